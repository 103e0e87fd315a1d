package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MiscConnector;
import com.valmera.core.managers.CoreFileManager;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.RequestNotSupportedException;
import com.ibm.as400.access.SpooledFile;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Enveloppe contenant toutes les propriétés du spoolFile.
 */
public class SpooledFileWrapper extends CoreEntity {

	private SpooledFile splf;
	private String userData;
	private String actualCreateDate;
	private String actualCreateTime;
	private String spoolFileNumber;
	
	/**
	 * Placeholders kept until doRead replaces them: a 7-character date and a 6-character time.
	 * getCreationDate tests against NULLDATE, so changing it changes that check.
	 */
	private static String NULLDATE = "0000000";
	private static String NULLTIME = "000000";
		
	/**
	 * Fichier de sortie du processus.
	 */
	protected String outputFileName;
	
	@Override
	public ArcadConnector getConnector() {
		if (super.getConnector() == null)
			super.setConnector(ArcadConnectorContainer.getMiscConnector());
		return super.getConnector();
	}

    /**
     * Constructeur.
     */
	public SpooledFileWrapper() {
		userData = "";
		actualCreateDate = NULLDATE;
		actualCreateTime = NULLTIME;
		spoolFileNumber = "";
	}


	/**
	 * Constructeur. 
	 * 
	 * @param splf Spool à envelopper
	 */
	public SpooledFileWrapper(SpooledFile splf) {
		// this() sets the placeholders first, so they remain if the attribute reads fail. splf is
		// assigned before read() so the read uses this spool.
		this();
		this.splf = splf;
		read();
	}

	@Override
	protected boolean doRead() {
		try {
			// Each call replaces one field. A failure part way through leaves the later fields at
			// their previous values.
			userData = splf.getStringAttribute(116);
			actualCreateDate = splf.getStringAttribute(34);
			actualCreateTime = splf.getStringAttribute(110);
			spoolFileNumber = String.valueOf(splf.getSingleIntegerAttribute(105)); 
			return true;
		} catch (AS400Exception as4e) {
			MessageManager.printStackTrace(as4e);
		} catch (AS400SecurityException as4se) {
			MessageManager.printStackTrace(as4se);
		} catch (ErrorCompletingRequestException ecre) {
			MessageManager.printStackTrace(ecre);
		} catch (IOException ioe) {
			MessageManager.printStackTrace(ioe);
		} catch (InterruptedException ie) {
			MessageManager.printStackTrace(ie);
		} catch (RequestNotSupportedException rnse) {
			MessageManager.printStackTrace(rnse);
		}
		return true;
	}
	
	/**
	 * Retourne le spoolFile utilisé.
	 * 
	 * @return le spoolFile
	 */
	public SpooledFile getSpooledFile() {
		return splf;
	}
	
	/**
	 * Retourne le nom du spool.
	 * 
	 * @return nom du spool
	 */
	@Override
	public String getLabel() {
		if (splf != null)
			return splf.getName();
		return "";
	}	
	
	/**
	 * Retourne le nom du spool.
	 * 
	 * @return nom du spool
	 */
	public String getName() {
		if (splf != null)
			return splf.getName();
		return "";
	}		
	
	/**
	 * Retourne le numéro du spool.
	 * 
	 * @return numéro du spool
	 */
	public int getNumber() {
		if (splf != null)
			return splf.getNumber();
		// -1 means no spool is wrapped.
		return -1;
	}		
	
	public String getUserData() {
		return userData;
	}
	
	/**
	 * Retourne la date de création du spool.
	 * 
	 * @return date de création du spool sous forme de chaîne (SSAAMMJJ)
	 */
	public String getCreationDate() {
		String s = actualCreateDate;
		// The all-zero placeholder returns eight zeros, so the result always has eight characters.
		if (s.equals(NULLDATE)) {
			return "0" + NULLDATE;
		}
		// The first character picks the century: "1" gives "20", anything else gives "19", and the
		// next six characters are kept. So "1YYMMDD" becomes "20YYMMDD" and "0YYMMDD" becomes
		// "19YYMMDD". A value shorter than seven characters throws
		// StringIndexOutOfBoundsException.
		if (s.substring(0, 1).equals("1"))
			s = "20" + s.substring(1, 7);
		else
			s = "19" + s.substring(1, 7);
		return s;
	}
	
	/**
	 * Retourne l'heure de création du spool.
	 * 
	 * @return heure de création du spool sous forme de chaîne
	 */
	public String getCreationTime() {
		return actualCreateTime;
	}
	
	/**
	 * Retourne la date actuelle de création du spool.
	 * 
	 * @return date actuelle de création du spool sous forme de chaîne (SSAAMMJJ)
	 */
	public String getActualCreationDate() {
		return getCreationDate();
	}	
	
	/**
	 * Suppression du spooledFile.
	 * 
	 * @return true si succès false sinon
	 */
	public boolean delete() {
		if (splf != null) {
			try {
				splf.delete();
				return true;
			} catch (AS400Exception as4e) {
				MessageManager.printStackTrace(as4e);
			} catch (AS400SecurityException as4se) {
				MessageManager.printStackTrace(as4se);
			} catch (ErrorCompletingRequestException ecre) {
				MessageManager.printStackTrace(ecre);
			} catch (IOException ioe) {
				MessageManager.printStackTrace(ioe);
			} catch (InterruptedException ie) {
				MessageManager.printStackTrace(ie);
			}
			return false;
		}
		return false;
	}
	

    /**
     * Retourne l'id de l'icone des spools.
     * 
	 * @return id de l'icone (pour les SPOOLS)
	 */
	@Override
	public String getIconID() {
		return "SPOOL";
	}	
	
	/**
	 * Retourne le numéro du spool choisi.
	 * 
	 * @return numéro du spool choisi
	 */
	public String getSpoolFileNumber() {
		return spoolFileNumber;
	}
	
	/**
	 * Écrit le contenu du spool dans le fichier indiqué.
	 */
	private void writeSpool(final String filename, final String spool) {
		try {
			// Each call overwrites the whole file. The bytes use the platform default charset.
			FileUtils.writeByteArrayToFile(new File(filename), spool.getBytes());
		}
		catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
	}
	
	/**
	 * Retourne le nom du fichier temporaire local où enregistrer le spool.
	 * Ce nom est mémorisé dès qu'il est généré.
	 * 
	 * @return nom du fichier où sera enregistré le spool
	 */
	public String getLocalFileName() {
		// The path is kept after the first call because File.createTempFile adds a unique part to
		// every name, so a second call would give a different path. Requires a wrapped spool. If
		// creation fails, null is returned and the next call tries again. The underscores keep the
		// prefix at the three characters or more that createTempFile requires.
		if (outputFileName == null) {
			StringBuilder fileName = new StringBuilder();
			fileName.append(splf.getName().trim()).append('_');
			fileName.append(splf.getNumber()).append('_');
			fileName.append(splf.getJobUser().trim()).append('_');
			fileName.append(splf.getJobNumber().trim()).append('_');
			fileName.append(splf.getJobName().trim());
			try
			{
				File tempFile = File.createTempFile(fileName.toString(), ".txt");
				outputFileName = tempFile.getAbsolutePath();
			}
			catch(IOException ioe) {
				MessageManager.printStackTrace(ioe);
			}
		}
		return outputFileName;
	}

	/**
	 * Sauvegarde le spool dans un fichier local.
	 * 
	 * @return true
	 */
	public boolean saveToFile() {
		// Order matters: the temporary "SPOOL" file is created with the spool's record length
		// before the copy command fills it. Its content is read after the copy, and it is deleted
		// last under the same name.
		final MiscConnector connector = (MiscConnector)getConnector();
		//Copier le spool dans le fichier temporaire SPOOL
		connector.createTemporarySQLFile("SPOOL", getRecordLength());
		String cpysplfCommand = ArcadCommands.spooledFileToFile(this);
		connector.executeCommandInSQL(cpysplfCommand);
		
		//Nom du fichier
		final String fileName = getLocalFileName();
		//Si le fichier existe, le supprimer
		if (CoreFileManager.fileExists(fileName.toString())) {
			// createTempFile already left an empty file at this path, and it is removed before the
			// content is written.
			CoreFileManager.deleteFile(fileName.toString());
		}
		
		final IStringProcessor processor = new IStringProcessor() {
			@Override
			public void process(final String spoolContent) {
				writeSpool(fileName, spoolContent);
			}};
		
		connector.getSpoolFileContent(processor);
		
		String deleteTempFileCommand = ArcadCommands.deleteTempFile("SPOOL");
		connector.executeCommandInSQL(deleteTempFileCommand);
		return true;
	}	
	
	/**
	 * Retourne la longueur d'enregistrement du spool.
	 * 
	 * @return longueur d'enregistrement du spool
	 */
	public int getRecordLength() {
		int recordLength = 0;
		try {
			// If the first attribute gives 0 or less, the second one, a float, is truncated to
			// int. On any exception the value reached so far is returned, which is 0 if the first
			// read failed.
			recordLength = splf.getIntegerAttribute(95);
			if (recordLength <= 0)
				recordLength = new Float(splf.getFloatAttribute(81).floatValue()).intValue();
		} catch(Exception iniSplfE) {
			MessageManager.printStackTrace(iniSplfE);
		} 
		return recordLength;
	}
}
