package com.valmera.core.managers;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.FileTools;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.model.Revision;
import com.valmera.core.model.Revisions;
import com.valmera.core.model.Token;
import com.valmera.core.tools.FilePathTools;
import com.valmera.core.tools.IfsTools;
import com.valmera.core.tools.ZipTools;
import com.ibm.as400.access.IFSFileInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Gère le fichier (zip) de conservation des différents enregistrements et des
 * données associées concernant un composant.
 */
public class RevisionManager
{
	
	/** Extension pour les fichiers ZIP des archives des sources des composants. */
	public static final String ZIPEXT = "zar";

	/** Instance unique de singleton. */
	public static final RevisionManager instance = new RevisionManager();

	/** Format de la date en tête du nom des enregistrements. */
	private static final String D_PATTERN = "yyyyMMddHHmmss";
	
	/**
	 * Private so that the only instance is the shared one in the instance field.
	 */
	private RevisionManager()
	{
		super();
	}

	/**
	 * Génère le nom de fichier Revision correspondant au nom du composant :
	 * ajout d'une autre extension Si c'est un fichier temporaire (pour le
	 * rename).
	 * 
	 * @param componentName
	 *            Nom du composant
	 * @param tmpFile
	 *            Vrai si on demande un nom de fichier Revision temporaire
	 * exemple "VBL.LIB\SOURCE1.SRC" => "VBL.LIB\SOURCE1SRC.zar" De plus,
	 * si c'est un nom de fichier temporaire, l'extension zar est remplacée par
	 * tmp extension zar et pas à la suite.
	 */
	private static String revisionFileNameFromComponentName(String componentName, boolean tmpFile)
	{
		String res;
		String firstPart;
		String lastPart;

		// The directory part is kept as is. Only dots in the last part are removed, so the zar
		// extension added below is the only one. Example: "VBL.LIB\SOURCE1.SRC" gives
		// "VBL.LIB\SOURCE1SRC.zar".
		firstPart = FilePathTools.extractFirstPart(componentName, '\\');
		lastPart = FilePathTools.extractLastPart(componentName, '\\');
		lastPart = StringTools.substitute(lastPart, ".", "");
		if (tmpFile)
		{
			// For a temporary name the input is already a revision file name. Example:
			// "C:\Temp\SOURCE1SRC.zar" loses its dot, then "zar", and becomes
			// "C:\Temp\SOURCE1SRCtmp.zar", so it never matches the file it replaces.
			if (lastPart.endsWith(ZIPEXT))
			{
				lastPart = StringTools.substitute(lastPart, ZIPEXT, "");
			}
			res = firstPart.concat("\\").concat(lastPart).concat("tmp.").concat(ZIPEXT);
		}
		else
		{
			res = firstPart.concat("\\").concat(lastPart).concat(".").concat(ZIPEXT);
		}
		return res;
	}
	
	/**
	 * Génère le nom de fichier Revision correspondant au nom du composant :
	 * ajout d'une autre extension
	 * 
	 * @param componentName
	 *            Nom du composant exemple "VBL.LIB\SOURCE1.SRC" =>
	 *            "VBL.LIB\SOURCE1SRC.zar"
	 */
	public static String revisionFileNameFromComponentName(String componentName)
	{
		return revisionFileNameFromComponentName(componentName, false);
	}

	private static final Format dateFormat = DateFormats.instance(D_PATTERN);

	/**
	 * Width of the zero-padded token id in entry names. getFileInfo and
	 * revisionFileNameToVersionFileName rely on this fixed layout.
	 */
	private static final int ID_LENGTH = 9;

	/**
	 * Genère le nom de l'enregistrement à ajouter dans le fichier de conservation.<br>
	 * exemple "VBL.LIB\CONSOLE.cmd" => 20110214210302ID000000129CONSOLE.cmd 14 premier caractères => Date 9
	 * caractères suivants => ID du Token (0 si pas de token)
	 * 
	 * @param componentName
	 *            nom du composant
	 */
	private static String revisionEntryNameFromComponentName(String componentName, int tokenId)
	{
		// Layout is 14 date characters, then "ID", then 9 digits, then the component's short name.
		// Example: token 129 gives "20110214210302ID000000129CONSOLE.cmd".
		StringBuilder res = new StringBuilder("");
		// Date
		res.append(dateFormat.format(new Date()));
		// ID
		res.append("ID").append(StringTools.completion(String.valueOf(tokenId), '0', ID_LENGTH, true));
		// Nom
		res.append(FilePathTools.extractLastPart(componentName, '\\'));
		return res.toString();
	}

	/**
	 * Ajoute le source venant du serveur dans le fichier de conservation <br>
	 * le nom du source doit comporter toute sa qualification : bibliothèque, fichier, membre (sans oublier l'extension).<br>
	 * Exemple : ARSACTAR.LIB\SOURCE.SRC
	 * 
	 * @param componentName
	 *            - nom complet du composant sur le serveur
	 * @param revisionFileName
	 *            - nom du fichier zip local où l'on ajoute le fichier
	 * @param tokenId
	 *            - identifiant du token
	 * @return boolean - vrai si la copie du fichier dans la conservation s'est
	 *         bien terminée
	 */
	private static boolean addFileInHistoric(String componentName, String revisionFileName, int tokenId)
	{
		FileOutputStream revisionOut = null;
		ZipOutputStream zipOut = null;
		IFSFileInputStream ifsIn = null;
		Enumeration<? extends ZipEntry> oldEntries = null;
		boolean tmpFile = true;
		ZipEntry currEntry = null;
		boolean newFile = false;
		String revisionFileNameTmp;
		File test;
		File toBeDeleted;
		File toBeRenamed;
		byte[] buf = new byte[2048];

		try
		{
			// A zip cannot be appended in place. An existing archive is rewritten into this
			// temporary file and then swapped in. A new archive is written directly under its
			// final name.
			revisionFileNameTmp = revisionFileNameFromComponentName(revisionFileName, tmpFile);
			test = new File(revisionFileName);
			newFile = !test.exists();
			if (newFile)
			{
				revisionOut = new FileOutputStream(revisionFileName);
			}
			else
			{
				revisionOut = new FileOutputStream(revisionFileNameTmp);
			}
			zipOut = new ZipOutputStream(new BufferedOutputStream(revisionOut));
			if (!newFile)
			{
				try(ZipFile oldZipFileTr=new ZipFile(revisionFileName))
				{
					oldEntries = oldZipFileTr.entries();
					// Both limits apply to the whole archive. totalSize is not reset between
					// entries, so it caps the summed size of every old entry, not each one alone.
					int entryCount = 0;
					long totalSize = 0;
					while (oldEntries.hasMoreElements())
					{
						entryCount++;
						ZipTools.checkTooManyFiles(entryCount);
						// Old entries are copied in their original order before the new one. This
						// keeps revision numbers, which are 1-based positions in the zip, stable.
						currEntry = (ZipEntry) oldEntries.nextElement();
						InputStream entryIn = oldZipFileTr.getInputStream(currEntry);
						zipOut.putNextEntry(new ZipEntry(currEntry.getName()));
						int c = entryIn.read(buf);
						while (c != -1)
						{
							totalSize += c;
							ZipTools.checkMaxFileSize(totalSize);
							zipOut.write(buf, 0, c);
							c = entryIn.read(buf);
						}
						zipOut.flush();
						zipOut.closeEntry();
						entryIn.close();
					}
				}
			}
		
			// The new entry always goes last, so it gets the highest revision number.
			ifsIn = new IFSFileInputStream(ArcadConnection.getAS400(), IfsTools.convertFileNameToComponentName(componentName));
			String entryName = RevisionManager.revisionEntryNameFromComponentName(componentName, tokenId);
			zipOut.putNextEntry(new ZipEntry(entryName));
			int bytesRead;
			while ((bytesRead = ifsIn.read(buf)) != -1)
			{
				zipOut.write(buf, 0, bytesRead);
			}
			zipOut.closeEntry();
			// Termine l'archive avant de remplacer l'ancien fichier
			zipOut.close();
			// The old archive must be deleted before the rename. If the delete fails the method
			// returns false, and the temporary file is left on disk.
			if (!newFile)
			{
				toBeDeleted = new File(revisionFileName);
				if (toBeDeleted.delete())
				{
					toBeRenamed = new File(revisionFileNameTmp);
					FileTools.renameTo(toBeRenamed, toBeDeleted);
					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return true;
			}
		}
		catch (Exception ex)
		{
			// Any failure, including a limit exceeded in ZipTools, is reported here and gives
			// false. No exception reaches the caller.
			MessageManager.addException(ex, 4).addDetail(8, "File : " + componentName);
			return false;
		}
		finally
		{
			closeCloseable(revisionOut);
			closeCloseable(zipOut);
			closeCloseable(ifsIn);
		}
	}

	private static Revision getFileInfo(String entryFileName)
	{
		Revision revision = new Revision();
		// Characters 16 to 24 hold the padded token id: 14 date characters plus "ID". A name
		// shorter than 25 characters or with non-digits there throws.
		int tokenId = Integer.valueOf(entryFileName.substring(16, 25));
		revision.setTokenId(tokenId); 
		revision.setRevDate(entryFileName.substring(0, 14));
		return revision;
	}

	private static String getTempDir()
	{
		String tempdir;
		tempdir = System.getProperty("java.io.tmpdir");
		// Always ends the path with a backslash, because callers concatenate a bare file name onto
		// it.
		if (!tempdir.endsWith("\\"))
			tempdir = tempdir + "\\";
		return tempdir;
	}

	private static void checkInsideFolder(String folderName, String fileName) throws IOException
	{
		String base = new File(folderName).getCanonicalPath();
		// The trailing separator makes the prefix test match whole folders only. Without it a base
		// of "C:\Temp" would also accept "C:\Temp2\x".
		if (!base.endsWith(File.separator))
		{
			base = base + File.separator;
		}
		// Canonical paths resolve ".." segments, so an entry name that climbs out of the folder
		// fails the prefix test.
		String target = new File(fileName).getCanonicalPath();
		if (!target.startsWith(base))
		{
			throw new IOException("Entry outside of target folder: " + fileName);
		}
	}

	private static void closeCloseable(Closeable closeable)
	{
		// Null is accepted, so finally blocks can pass streams that were never opened. Close
		// errors are ignored.
		if (closeable == null)
		{
			return;
		}
		try
		{
			closeable.close();
		}
		catch (IOException ignored)
		{
		}
	}

	/**
	 * Ajoute le component venant du serveur dans le fichier de conservation <br>
	 * le nom du component doit comporter toute sa qualification : bibliothèque, fichier, membre (sans oublier l'extension).<br>
	 * Exemple : ARSACTAR.LIB\SOURCE.SRC
	 * 
	 * @param componentName
	 *            - nom complet du composant sur le serveur
	 * @param token
	 *            - le token
	 * @return boolean - vrai si la copie du fichier dans la conservation s'est
	 *         bien terminée
	 */
	public static boolean addInRevisionFile(String componentName, Token token)
	{
		boolean res = false;
		// The server archive is copied to the temp folder, updated there, then copied back only if
		// the update worked. The local copy is deleted whatever the outcome.
		String revisionFileName = revisionFileNameFromComponentName(componentName);
		String localRevisionFileName = getLocalRevisionFileName(revisionFileName);
		File localRevisionFile = new File(localRevisionFileName);
		boolean copied = true;
		// copie le fichier local de conservation si il existe
		if (CoreFileManager.fileExists(revisionFileName))
		{
			copied = CoreFileManager.copyFile(revisionFileName, localRevisionFileName);
		}
		//Appelle la méthode de copie dans le dossier de conservation dans un fichier local
		if (!copied)
		{
			res = false;
		}
		else if(token == null)
		{
			// Without a token the entry records id 0.
			res = addFileInHistoric(componentName, localRevisionFileName, 0);
		}
		else
		{
			res = addFileInHistoric(componentName, localRevisionFileName, token.getId());
		}
		//Enfin envoi le fichier local dans sur le serveur
		res = res && CoreFileManager.copyFile(localRevisionFileName, revisionFileName);
		FileTools.deleteFile(localRevisionFile);
	
		if (! res)
		{
			MessageManager.addMessage(Labels.resString("ExtractAction.addInArchive"), 8, Labels.resString("ExtractMessage.addInArchiveFailed"));
		}
		return res;
	}

	public static String getLocalRevisionFileName(String revisionFileName)
	{
		String tempdir = getTempDir();
		String revisionShortFileName = FilePathTools.extractLastPart(revisionFileName, '\\');
		return tempdir + revisionShortFileName;
	}

	//Retourne les informations de historisation du composant
	public static Revisions getRevisions(String componentName)
	{
		Revisions revisions = new Revisions();
		String revisionFileName = revisionFileNameFromComponentName(componentName);
		String localRevisionFileName = getLocalRevisionFileName(revisionFileName);
		Token token = new Token();
		boolean res = false;
		ZipEntry entry;
		ZipFile zf;
		Enumeration<? extends ZipEntry> entries;
		Revision rev;
		int i = 0;
		try
		{
			File localRevisionFile = new File(localRevisionFileName);
			//Récupére le fichier de conservation s'il existe
			if (CoreFileManager.fileExists(revisionFileName))
			{
				res = CoreFileManager.copyFile(revisionFileName, localRevisionFileName);
			}
			else
			{
				res = false;
			}
			//S'il est copié ouvre le fichier zip
			if (res)
			{
				zf = new ZipFile(localRevisionFileName);
				entries = zf.entries();

				while (entries.hasMoreElements())
				{
					// Numbering starts at 1 in entry order, matching the revisionNumber that
					// findZipEntry expects.
					i++;
					entry = (ZipEntry) entries.nextElement();
					rev = getFileInfo(entry.getName());
					rev.setNumber(i);
					token.setId(rev.getTokenId());
					//récupère les informations concernant l'utilisateur qui à enregistré le document
					token.read();
					rev.setUserName(token.getUserName());
					revisions.addItem(rev);
				}
				zf.close();
			}
			FileTools.deleteFile(localRevisionFile);
		}
		catch (IOException ioe)
		{
			MessageManager.addExceptionBeta(ioe);
		}
		
		return revisions;
	}

	/**
	 * Renvoie le nom du fichier de version correspondant au numéro de révision passé en argument.
	 * @param revisionFileName  - nom complet du fichier de conservation, les nom des membres du fichier ont une forme du style "20110215103022ID000000272CONSOLE.cmd"
	 * @param revisionNumber - numéro de version du membre à extraire
	 * @return le nom du fichier de version, ou null si la révision est introuvable
	 */
	public static String revisionFileNameToVersionFileName(String revisionFileName, int revisionNumber)
	{
		String versionFileName = null;

		try (InputStream input = new BufferedInputStream(new FileInputStream(revisionFileName));
			ZipInputStream zipInput = new ZipInputStream(input))
		{
			ZipEntry zipEntry = findZipEntry(zipInput, revisionNumber);
			if (zipEntry != null)
			{
				String embeddedName = zipEntry.getName();
				// Skips the 25-character prefix (14 date + 9 id + "ID") to recover the component's
				// short name.
				embeddedName = embeddedName.substring(D_PATTERN.length() + ID_LENGTH + 2);
				versionFileName = FilePathTools.extractFirstPart(revisionFileName, '\\') + '\\' + embeddedName;
			}
		}
		catch (IOException ioe)
		{
			MessageManager.addException(ioe);
		}

		return versionFileName;
	}
	
	/**
	 * Returns the entry at 1-based position revisionNumber, with the stream positioned on its
	 * data. Returns null when revisionNumber is 0 or less, or beyond the last entry.
	 */
	static ZipEntry findZipEntry(ZipInputStream zipIn, int revisionNumber) throws IOException {

		try {
			ZipEntry zipEntry = null;
			int i = 0;
			while ((zipEntry = zipIn.getNextEntry()) != null)
			{
				i++;
				if (i == revisionNumber)
				{
					return zipEntry;
				}
			}
			return null;
		} catch (IOException e) {
			MessageManager.addAndPrintException(e);
			throw e;
		}
	}

	/**
	 *  extrait le fichier correspondant au numéro de version passé en argument, et le copie dans un autre emplacement 
	 *  temporaire (sous le nom de l'enregistrement dans le fichier de conservation).
	 *  
	 * @param versionComponentFileName  - nom complet du composant
	 * @param revisionNumber - numéro de version à extraire
	 * @param targetFileName - nom du fichier cible où seront stockées les données, éventuellement complètées ou écrasée si existant.
	 *                   Si le nom de fichier est "", le nom est auto-généré dans le dossier TMP en y ajoutant le nom
	 *                   de l'enregistrement dans le fichier de conservation
	 * @return boolean - vrai si ca c'est bien passé
	 */
	public static boolean extractRevisionToFileName(String versionComponentFileName, int revisionNumber, String targetFileName)
	{
		boolean res = false, ok = true;
		String localRevisionFileName;
		ZipEntry zipEntry;
		String message = Labels.resString("ExtractMessage.replacementFailed");
		String revisionFileName = revisionFileNameFromComponentName(versionComponentFileName);
		FileOutputStream targetOut = null;
		InputStream input = null;
		ZipInputStream zipInput = null;
		// Generation du fichier de conservation dans le dossier temp
		if (CoreFileManager.fileExists(revisionFileName))
		{
			// S'il existe on le télécharge
			try
			{
				localRevisionFileName = getLocalRevisionFileName(revisionFileName);
				ok = CoreFileManager.copyFile(revisionFileName, localRevisionFileName);
				if (ok)
				{
					input = new BufferedInputStream(new FileInputStream(localRevisionFileName));
					zipInput = new ZipInputStream(input);
					zipEntry = findZipEntry(zipInput, revisionNumber);
					if (zipEntry != null)
					{
						// A null target only checks that the revision exists. Nothing is written,
						// yet true is returned.
						if (targetFileName != null)
						{
							if (targetFileName.isEmpty())
							{
								String targetFolder = FilePathTools.extractFirstPart(localRevisionFileName, '\\');
								targetFileName = targetFolder.concat("\\").concat(zipEntry.getName());
								// The entry name comes from the archive and is joined onto the
								// temp folder. This check rejects names that would resolve outside
								// that folder.
								checkInsideFolder(targetFolder, targetFileName);
							}
							// An existing target file is overwritten.
							targetOut = new FileOutputStream(targetFileName);
							byte[] buffer = new byte[512];
							int len = 0;
							// Copie le contenu de l'enregistrement dans le fichier cible
							while ((len = zipInput.read(buffer)) != -1)
							{
								targetOut.write(buffer, 0, len);
							}
						}
						res = true;
					}
				}
			}
			catch (IOException ioe)
			{
				// The exception text replaces the default message shown below.
				message = ioe.getMessage();
			}
			finally
			{
				closeCloseable(zipInput);
				closeCloseable(input);
				closeCloseable(targetOut);
			}
		}
		if (! res)
		{
			MessageManager.addMessage(Labels.resString("ExtractAction.replace"), 8, message);
		}
		return res;
	}

	public static boolean extractRevisionToFileName(String versionComponentFileName, int revisionNumber)
	{
		return extractRevisionToFileName(versionComponentFileName, revisionNumber, "");
	}

}
