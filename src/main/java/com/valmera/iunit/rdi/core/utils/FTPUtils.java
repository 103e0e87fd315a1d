package com.valmera.iunit.rdi.core.utils;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileReader;
import com.ibm.as400.access.IFSFileWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Utilities function for file transaction between local and remote
 */
public class FTPUtils {
	
	private FTPUtils() {}
	
	
	/**
	 * Download a remote given IFS file into a local file
	 * 
	 * @param ifsPath IFS remote path
	 * @param localPath Local path
	 * @return Success or fail
	 */
	public static boolean downloadFile(String ifsPath, String localPath){
		// The whole remote file is read as text into memory before anything is written locally.
		try {
            File localFile = new File(localPath);
            // Lines come back joined with the local line separator, with one after the last
            // line too.
            String str = readIfsFile(ifsPath);
            // FileWriter truncates the file anyway, so an existing file is overwritten.
            localFile.createNewFile();  //create an empty file
            try (BufferedWriter out = new BufferedWriter(new FileWriter(localFile))) {
                out.write(str);
            }

            return true;
			
		} catch (Exception e) {
			// Any failure, including a missing remote file, is logged and turned into false.
			MessageManager.addException(e, 4);
			return false;
		}
	}

	/**
	 * Download a remote non-text given IFS file into a local file
	 * 
	 * @param ifsPath IFS remote path
	 * @param localPath Local path
	 * @return Success or fail
	 */
	public static boolean downloadNonTextFile(String ifsPath, String localPath) {
		// Binary copy: bytes are written unchanged, with no line or charset conversion.
		try {	      
			if (localPath.substring(0, 5).equalsIgnoreCase("/tmp\\")) {
				localPath = localPath.replace("\\", "/");
			}
			File localFile = new File(localPath);
			IFSFile ifsFile = new IFSFile(ArcadConnection.getAS400(), ifsPath);
			
			// An existing local file is removed first so nothing is left over from it.
			if(localFile.exists()) {
				localFile.delete();
			}
			localFile.createNewFile();  //create an empty file
			
			return writeContent(ifsFile, localFile);
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			return false;
		}  	
	}

	private static boolean writeContent(IFSFile ifsFile, File localFile) {
		try {
			try (IFSFileInputStream fileInput = new IFSFileInputStream(ifsFile);
			     OutputStream output = new FileOutputStream(localFile)) {
				byte[] buf = new byte[1024];
				int bytesRead;
				// Copies in 1 KB chunks until read reports end of stream.
				while ((bytesRead = fileInput.read(buf)) > 0) {
					output.write(buf, 0, bytesRead);
				}
				return true;
			}
        } catch (AS400SecurityException | IOException e) {
            MessageManager.addException(e, 4);
            return false;
        }    
	}

	/**
	 * Download a remote given IFS file into a local file using the OVRDBF command
	 * 
	 * @param testCaseToDownload parameter for ovrdbf command
	 * @param localPath Local path
	 * @return Success or fail
	 */
	public static boolean downloadFileUsingOvrdbfCommand(IUnitObject testCaseToDownload, String localPath){
		try {
			// check if exists MBR File
			StringBuilder path = new StringBuilder();
			// Builds the member path, e.g. library A, file B and member C give
			// /QSYS.LIB/A.LIB/B.FILE/C.MBR.
			path.append("/QSYS.LIB/").append(testCaseToDownload.getSourceLibrary()).append(".LIB/").append(testCaseToDownload.getSourceFile()).append(".FILE/")
					.append(testCaseToDownload.getSourceMbrName()).append(".MBR");
		
			IFSFile memberFile = new IFSFile(ArcadConnection.getAS400(), path.toString());
	
			// A missing member returns false before the connector is called and before any local
			// file is created.
			if (!memberFile.exists()) {
				return false;
			}
	
			RepositoryConnector conn = RepositoryConnector.getInstance();
			String str = conn.testCaseReadFileUsingOvrdbfCommand(testCaseToDownload.getSourceLibrary(), testCaseToDownload.getSourceFile(),
					testCaseToDownload.getSourceMbrName());
			// A null read from the connector also leaves the local file untouched.
			if (str == null) {
				return false;
			}
	
            File localFile = new File(localPath);
			localFile.createNewFile();  //create an empty file
			try (BufferedWriter out = new BufferedWriter(new FileWriter(localFile))) {
                out.write(str);
            }

            return true;
			
		} catch (Exception e) {
			MessageManager.addException(e, 4);
			return false;
		}
	}

	/**
	 * Upload a local file into a remote IFS file
	 * 
	 * @param localPath Local path.
	 * @param ifsPath Remote  IFS path
	 * @return Success or fail
	 */
	public static boolean uploadFile(String localPath, String ifsPath) {
		try {
			File filePath = new File(localPath);
			
			File ftaFile = new File(filePath.getAbsolutePath());
			// Lines are re-joined with the local line separator, so the IFS copy gets this
			// platform's line endings and a trailing separator.
			try (BufferedReader bufferedReader = new BufferedReader(new FileReader(ftaFile))) {
		        String line;
		        StringBuilder fileContent = new StringBuilder();	
		        while ((line = bufferedReader.readLine()) != null) {
		            fileContent.append(line).append(System.lineSeparator());
		        }
		        
		        writeIfsFile(ifsPath, fileContent.toString());
		        return true;
			}
		} catch (Exception e) {
			MessageManager.addException(e, 4);
        	return false;
		}
	}
	
    /**
     * Write a string to a selected on ifsFile.
     * 
     * @param ifsFilename Absolute path + name of IFS file into in which to write
     * @param textContent String to write to file
     */
    public static void writeIfsFile(String ifsFilename, String textContent) throws IOException, AS400SecurityException {
        IFSFile ifsFile = new IFSFile(ArcadConnection.getAS400(), ifsFilename);
        ifsFile.createNewFile();
        try (IFSFileWriter ifsFileWriter = new IFSFileWriter(ifsFile);
             BufferedWriter bufferedOut = new BufferedWriter(ifsFileWriter)) {
            bufferedOut.write(textContent);
        }
    }
	
	/**
	 * Read content of an IFS file and stores piece by piece into a String
	 * @param ifsFilename IFSpath
	 * @return String containing file's string content
	 */
	public static String readIfsFile(String ifsFilename) throws AS400SecurityException, IOException {
		IFSFile ifsFile = new IFSFile(ArcadConnection.getAS400(), ifsFilename);
		// A missing file throws rather than returning an empty string, so callers can tell the two
		// apart.
		if (!ifsFile.exists()) {
			throw new FileNotFoundException();
		}
		
		try( IFSFileReader seriesInputFile = new IFSFileReader(ifsFile);
			 BufferedReader inputReader = new BufferedReader(seriesInputFile)) {		
			String lineSeparator = System.getProperty("line.separator");			
			String line;
			StringBuilder fileContent = new StringBuilder();		
			
			while ((line = inputReader.readLine()) != null) {
				fileContent.append(line).append(lineSeparator);
			}
			return fileContent.toString();		
		}
	}

}
