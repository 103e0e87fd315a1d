/*
 * Routes file operations on path strings to either a local file or a file in the host's integrated
 * file system (IFS), choosing by whether the path starts with the UNC prefix built from the
 * connection's NetServer name. createFile makes that choice, and the stream factories, copy,
 * delete, listing and date helpers all build on its result through the IArcadFile interface. The
 * AS400 connection and the UNC prefix are read once into static fields when the class loads and
 * are shared by every call. Most failures are caught and posted to MessageManager with severity 8,
 * after which a fallback value such as false, 0, 1, true or null is returned instead of throwing.
 * The methods at the end work on IFSFile and File objects directly instead of on path strings.
 */
package com.valmera.core.managers;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.FileTools;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.ArcadFile;
import com.valmera.core.ArcadIFSFile;
import com.valmera.core.IArcadFile;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.tools.IBMiTools;
import com.valmera.core.tools.IfsTools;
import com.valmera.core.tools.LogTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;

import java.beans.PropertyVetoException;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class CoreFileManager {

	public static final String ZIPEXT = ".zar";

	private static final CoreFileManager instance = new CoreFileManager();

	/**
	 * The host connection is fetched once, at class load, and every file built by createFile and
	 * uploadFile uses it for the life of the class.
	 */
	private static AS400 system = ArcadConnection.getAS400();

	/**
	 * Builds the upper-cased UNC prefix of the server: the first literal gives two backslashes,
	 * then the server name, then one backslash, so a server named host yields \\HOST\ as the
	 * pattern.
	 */
	private static String ifsPattern = new StringBuilder("\\\\")
			.append(ArcadConnection.getDefault().getNetServerName()).append("\\").toString().toUpperCase();

	/**
	 * Return default FileManager
	 */
	public static CoreFileManager getDefault() {
		return instance;
	}

	private static String translate(String s, Object... args) {
		return Labels.resString(s, args);
	}

	/**
	 * Upper-casing the name makes the prefix test case-insensitive against the upper-cased
	 * pattern; for example \\host\dir\a.txt counts as an IFS path while C:\dir\a.txt does not.
	 */
	private static boolean isIFSFile(String fileName) {
		return fileName.toUpperCase().startsWith(ifsPattern);
	}

	/**
	 * Never returns null; IFS names are converted to component form before ArcadIFSFile is built,
	 * and every other name goes straight to ArcadFile.
	 */
	public static IArcadFile createFile(String fileName) {
		IArcadFile file = null;
		if (isIFSFile(fileName)) {
			file = new ArcadIFSFile(system, IfsTools.convertFileNameToComponentName(fileName));
		} else {
			file = new ArcadFile(fileName);
		}

		return file;
	}

	/**
	 * Returns null for any IArcadFile that is neither an ArcadFile nor an ArcadIFSFile.
	 */
	private static InputStream createFileInputStream(IArcadFile file) throws AS400SecurityException, IOException {
		if (file instanceof ArcadFile) {
			return new FileInputStream((ArcadFile) file);
		} else if (file instanceof ArcadIFSFile) {
			return new IFSFileInputStream((ArcadIFSFile) file);
		} else
			return null;
	}

	/**
	 * Uses the same dispatch as createFileInputStream, including the null result for other
	 * implementations.
	 */
	private static OutputStream createFileOutputStream(IArcadFile file) throws AS400SecurityException, IOException {
		if (file instanceof ArcadFile) {
			return new FileOutputStream((ArcadFile) file);
		} else if (file instanceof ArcadIFSFile) {
			return new IFSFileOutputStream((ArcadIFSFile) file);
		} else
			return null;
	}

	/**
	 * Copy 'source' file in 'destination'.
	 * 
	 * @param source
	 *            avec le chemin
	 * @param destination
	 *            avec le chemin
	 * @return true if copy OK.
	 */
	public static boolean copyFile(String source, String destination) {
		return copyFile(source, destination, false);
	}

	/**
	 * Copies in a fixed order: open the source, delete an existing destination file, create
	 * missing parent directories, stream the bytes, close both streams, then copy the source date.
	 * Any IOException, PropertyVetoException or AS400SecurityException sets the result to false,
	 * and the error message is posted only when silentMode is false.
	 */
	public static boolean copyFile(String source, String destination, boolean silentMode) {

		boolean result = false;
		IArcadFile destFile = createFile(destination);
		IArcadFile sourceFile = createFile(source);
		Exception ex = null;

		InputStream in = null;
		OutputStream out = null;

		try {
			in = createFileInputStream(sourceFile);

			if (destFile.exists() && destFile.isFile()) {
				// deletes old file destination
				destFile.delete();
			}

			// The parent is rebuilt through createFile, which expects the file-name form, so the
			// parent of an IFSFile destination is first converted back from component form with
			// convertComponentNameToFileName.
			IArcadFile parent = createFile(
					((destFile instanceof IFSFile) ? IfsTools.convertComponentNameToFileName(destFile.getParent())
							: destFile.getParent()));
			if (!parent.exists()) {
				parent.mkdirs();
			}

			out = createFileOutputStream(destFile);
			writeOutputFromInputStream(in, out);

			// Streams are closed before the dates are set, so no pending write on the destination
			// moves its time afterwards. The finally block closes them again on the failure paths,
			// and closeCloseable ignores any IOException from a repeated close.
			closeCloseable(in);
			closeCloseable(out);

			// we keep modification date of source file
			keepModificationDate(sourceFile, destFile);

			result = true;
		} catch (IOException ioe) {
			ex = ioe;
			result = false;
		} catch (PropertyVetoException pve) {
			ex = pve;
			result = false;
		} catch (AS400SecurityException ase) {
			ex = ase;
			result = false;
		} finally {
			closeCloseable(in);
			closeCloseable(out);
		}

		if ((!result) && (!silentMode)) {
			generateCopyErrorMessage(source, destination, ex);
		}
		return result;
	}

	/**
	 * Both files get the source time truncated to whole seconds, so a later fileCompare sees them
	 * as equal; for example 12345678 ms becomes floor(12345.678) * 1000 = 12345000. The source
	 * file's own date is rewritten as well.
	 */
	private static void keepModificationDate(IArcadFile sourceFile, IArcadFile destFile) throws IOException,
			PropertyVetoException {
		// we arrondi to the second
		long lm = (long) (Math.floor(sourceFile.lastModified() / ((double) 1000)) * 1000);
		sourceFile.setLastModified(lm);
		destFile.setLastModified(lm);
	}

	/**
	 * Writes before it reads, so each chunk is written on the following pass. The first pass
	 * writes zero bytes, and the loop ends as soon as read returns -1 without another write. Each
	 * chunk is at most 65536 bytes.
	 */
	private static void writeOutputFromInputStream(InputStream in, OutputStream out) throws IOException {
		// Transfer bytes from in to out
		byte[] buffer = new byte[65536];

		int count = 0;
		do {
			out.write(buffer, 0, count);
			count = in.read(buffer, 0, buffer.length);
		} while (count != -1);
	}

	/**
	 * $1 and $2 in the translated text are replaced by the source and destination names, and the
	 * exception is attached only when it is not null.
	 */
	private static void generateCopyErrorMessage(String source, String destination, Exception ex) {
		String message = translate("FileManagerAction.copyFile");
		message = StringTools.substitute(message, "$1", source);
		message = StringTools.substitute(message, "$2", destination);

		Message msg = MessageManager.addMessage(message, 8,
				translate("FileManagerMessage.errorDuringCopingFile"));
		if (ex != null) {
			msg.addException(ex);
		}
	}

	/**
	 * Returns extension name of filename.<br>
	 * <br>
	 * Example of file name : "C:\aev\connection.xml"
	 * 
	 * @param fileName
	 *            file name
	 * @return return extension name of filename.
	 */
	public static String getExtension(String fileName) {
		// The whole path is searched, so the result keeps its dot (".xml" for
		// C:\aev\connection.xml). A dot in a folder name, with none in the file name, returns the
		// rest of the path from that dot.
		int pos = fileName.lastIndexOf(".");
		if (pos > -1)
			return fileName.substring(pos);
		else
			return "";
	}

	/**
	 * Return <b>true</b> if file 'fileName' exists, elsewhere returns
	 * <b>false</b>.
	 * 
	 * @param fileName
	 * @return true if file 'fileName' exists
	 */
	public static boolean fileExists(String fileName) {
		// An IOException is reported and answered with false, so a caller cannot tell an
		// unreachable file from an absent one.
		try {
			return createFile(fileName).exists();
		} catch (IOException e) {
			String message = translate("FileManagerAction.fileExists");
			message = StringTools.substitute(message, "$1", fileName);

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringVerifiingFile"));
			msg.addException(e);
		}

		return false;
	}

	/**
	 * Return last modification date of 'fileName'
	 * 
	 * @param fileName
	 * @return last modification date of 'fileName'
	 */
	public static long fileLastModified(String fileName) {
		// The time is truncated to whole seconds, as in keepModificationDate, so it matches the
		// dates set by copies; 0 is returned when the date cannot be read.
		IArcadFile file = createFile(fileName);

		try {
			// we arrondi to the second
			return (long) (Math.floor(file.lastModified() / ((double) 1000)) * 1000);
		} catch (IOException e) {
			String message = translate("FileManagerAction.fileLastModified");
			message = StringTools.substitute(message, "$1", fileName);

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringGettingLastModified"));
			msg.addException(e);
		}

		return 0;
	}

	/**
	 * Compare last modify date of files file1 and file2.
	 * 
	 * @param file1
	 * @param file2
	 * @return(1:file1 newer, -1:file1 older, 0:file1 as the same date than
	 *         file2)
	 */
	public static int fileCompare(String file1, String file2) {
		// Both times are truncated to whole seconds before comparing, so 5000 ms and 5999 ms both
		// become 5000 and return 0. If either date cannot be read, the error is posted and 1 is
		// returned.
		IArcadFile f1 = createFile(file1);
		IArcadFile f2 = createFile(file2);

		long lm1 = 0;
		long lm2 = 0;

		try {
			// we arrondi to the second
			lm1 = (long) (Math.floor(f1.lastModified() / ((double) 1000)) * 1000);
			lm2 = (long) (Math.floor(f2.lastModified() / ((double) 1000)) * 1000);
		} catch (IOException e) {
			generateComparisonErrorMessage(file1, file2, e);

			// file 1 is most recent by default
			return 1;
		}

		if (lm1 > lm2)
			return 1;
		else if (lm1 < lm2)
			return -1;
		else
			return 0;
	}

	private static void generateComparisonErrorMessage(String file1, String file2, Exception ex) {
		String message = translate("FileManagerAction.filesCompare");
		message = StringTools.substitute(message, "$1", file1);
		message = StringTools.substitute(message, "$2", file2);

		Message msg = MessageManager.addMessage(message, 8,
				translate("FileManagerMessage.errorDuringComparison"));
		msg.addException(ex);
	}

	/**
	 * Set file fileName read only.
	 * 
	 * @param fileName
	 * @return true if OK
	 */
	public static boolean setFileReadOnly(String fileName) {
		// A false return from setReadOnly and an IOException post the same message, and only the
		// exception case attaches it.
		boolean result = false;
		IOException ioe = null;

		try {
			result = createFile(fileName).setReadOnly();
		} catch (IOException e) {
			ioe = e;
			result = false;
		}

		if (!result) {
			String message = translate("FileManagerAction.setFileReadOnly");
			message = StringTools.substitute(message, "$1", fileName);

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringSettingReadOnly"));
			if (ioe != null) {
				msg.addException(ioe);
			}
		}

		return result;
	}

	/**
	 * Delete directory 'directoryName'.<br>
	 * This method delete recursively sub-directories.
	 * 
	 * @param directoryName
	 * @return true if delete is OK.
	 */
	public static boolean removeDirectory(String directoryName) {

		// Directories are emptied depth first by recursing on each child's path, then deleted. The
		// returned value reflects only the delete of this entry itself, while each level that
		// fails posts its own message.
		IOException ioe = null;
		boolean result = false;
		IArcadFile file = createFile(directoryName);

		try {
			if (!file.isFile()) {
				IArcadFile[] files = file.listIFiles();

				// call recursively
				for (int i = 0; i < files.length; i++)
					removeDirectory((files[i] instanceof IFSFile) ? IfsTools
							.convertComponentNameToFileName(files[i].getAbsolutePath()) : files[i].getAbsolutePath());

				// Finally, delete empty directory
				result = file.delete();
			} else {
				// Delete File
				result = file.delete();
			}

		} catch (IOException e) {
			ioe = e;
			result = false;
		}

		if (!result) {
			String message = translate("FileManagerAction.removeDirectory");
			message = StringTools.substitute(message, "$1", file.getAbsolutePath());

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringDeletingFile"));
			if (ioe != null) {
				msg.addException(ioe);
			}
		}
		return result;
	}

	/**
	 * Shared formatter for the timestamp that deleteFile puts in front of its log line; the
	 * pattern's hh is a 12-hour hour.
	 */
	private final static Format f = DateFormats.instance("yyyy MM dd hh:mm:ss z");

	/**
	 * Delete file 'fileName'
	 * 
	 * @param fileName
	 * @return true if delete is OK.
	 */
	public static boolean deleteFile(String fileName) {
		// The name is logged before the delete is tried, so the log records attempts whether or
		// not they succeed.
		LogTools.writeMessage(f.format(new Date()) + "deleteFile : " + fileName);
		IOException ioe = null;
		boolean result = false;

		try {
			result = createFile(fileName).delete();
		} catch (IOException e) {
			ioe = e;
			result = false;
		}

		if (!result) {
			String message = translate("FileManagerAction.deleteFile");
			message = StringTools.substitute(message, "$1", fileName);

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringDeletingFile"));
			if (ioe != null) {
				msg.addException(ioe);
			}
		}
		return result;
	}

	/**
	 * Depth-first walk that adds paths to entries: files are always added, and directories only
	 * when filesOnly is false. An entry that is neither a file nor a directory adds nothing and is
	 * not descended into.
	 */
	private static void getAllFiles(IArcadFile file, ArrayList<String> entries, boolean filesOnly) throws IOException {
		if (file.isFile()) {
			entries.add(file.getPath());
		} else if (file.isDirectory()) {
			if (!filesOnly)
				entries.add(file.getPath());

			// Get sub-directories
			IArcadFile[] kids = file.listIFiles();
			for (int i = 0; i < kids.length; i++)
				getAllFiles(kids[i], entries, filesOnly);
		}

	}

	/**
	 * Get all files of the directory 'fileOrFolderName' and sub-directories.
	 * 
	 * @param fileOrFolderName
	 * @return list of files
	 */
	public static ArrayList<String> getAllFiles(String fileOrFolderName) {

		// The IFS test uses the input name, and the collected paths of an IFS tree are converted
		// back with convertComponentNameToFileName so callers get names they can pass to
		// createFile. A missing root gives an empty list, while an IOException gives null after
		// its message.
		boolean isIFSFileOrFolder = isIFSFile(fileOrFolderName);

		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> winList = new ArrayList<String>();
		IArcadFile initialPath = createFile(fileOrFolderName);

		try {
			if (initialPath.exists()) {
				getAllFiles(initialPath, list, true);
			}
			// Il faut penser à convertir les noms IFS en nom système windows
			if (isIFSFileOrFolder) {
				for (int i = 0; i < list.size(); i++) {
					winList.add(IfsTools.convertComponentNameToFileName(list.get(i)));
				}
				return winList;
			} else
				return list;
		} catch (IOException e) {
			String message = translate("FileManagerAction.getAllFiles");
			message = StringTools.substitute(message, "$1", fileOrFolderName);

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringGetAllFiles"));
			msg.addException(e);
		}

		return null;
	}

	/**
	 * Duplication d'une structure de r√©pertoires de l'IFS vers le File system
	 * 
	 * @param ifsSourceRootFolder
	 * @param targetRootFolder
	 * @return true if OK
	 */
	public static boolean duplicateStructure(String ifsSourceRootFolder, String targetRootFolder) {
		// The target is the plain concatenation of both names, so the whole source path is
		// recreated under the target folder; for example C:\out and /home/a give C:\out/home/a.
		// Success means that folder exists afterwards, and the same translated message is posted
		// with severity 1 on success or 8 on failure.
		boolean result = false;

		try {
			/**
			 * Creation du fichier contenant l'arborescence complete du dossier
			 * IFS
			 */
			File targetDirectoryStructure = new File(targetRootFolder + ifsSourceRootFolder);
			FileUtils.forceMkdir(targetDirectoryStructure);
			result = targetDirectoryStructure.exists();
		} catch (Exception e) {
			com.valmera.aev.core.messages.MessageManager.addAndPrintException(e);
		}

		if (result) {
			com.valmera.aev.core.messages.MessageManager.addMessage(
					translate("FileManagerAction.duplicateStructure", ifsSourceRootFolder, targetRootFolder),
					1, "");
		} else {
			com.valmera.aev.core.messages.MessageManager.addMessage(
					translate("FileManagerAction.duplicateStructure", ifsSourceRootFolder, targetRootFolder),
					8, "");

		}
		return result;
	}

	/**
	 * Return <b>true</b> if directory 'directoryName' exists, elsewhere returns
	 * <b>false</b>.
	 * 
	 * @param directoryName
	 * @return true if directory 'directoryName' exists
	 */
	public static boolean directoryExists(String directoryName) {
		// Works the same for files and folders, since only exists is checked.
		try {
			return createFile(directoryName).exists();
		} catch (IOException e) {
			String message = translate("FileManagerAction.directoryExists");
			message = StringTools.substitute(message, "$1", directoryName);

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringCkeckingDirectory"));
			msg.addException(e);
		}
		return false;
	}

	/**
	 * Creates new directory 'directoryName'.
	 * 
	 * @param directoryName
	 * @return true if OK
	 */
	public static boolean createDirectory(String directoryName) {
		IOException ioe = null;
		boolean result = false;
		// An existing entry counts as success even when it is a file; otherwise mkdirs also
		// creates every missing parent.
		IArcadFile directory = createFile(directoryName);

		try {
			if (!directory.exists()) {
				result = createFile(directoryName).mkdirs();
			} else {
				result = true;
			}
		} catch (IOException e) {
			ioe = e;
			result = false;
		}

		if (!result) {
			String message = translate("FileManagerAction.createDirectory");
			message = StringTools.substitute(message, "$1", directoryName);

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringCreatingDirectory"));
			if (ioe != null) {
				msg.addException(ioe);
			}
		}
		return result;
	}

	/**
	 * Return <b>true</b> if file 'fileName' is read only.
	 * 
	 * @param fileName
	 * @return true if the file is read only or cannot be checked
	 */
	public static boolean isFileReadOnly(String fileName) {
		// Any failure to check answers true, so callers treat an unknown state as read-only.
		IArcadFile file = createFile(fileName);

		try {
			return !file.canWrite();
		} catch (IOException e) {
			String message = translate("FileManagerAction.isFileReadOnly");
			message = StringTools.substitute(message, "$1", fileName);

			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringIsFileReadOnly"));
			msg.addException(e);
		}

		return true;
	}

	/**
	 * Update the last modified date of all files in or under the directory
	 * directoryName or file directoryName.
	 * 
	 * @param directoryName
	 * @return number of file changed
	 */
	public static int updateLastModifiedDate(String directoryName) {
		// One timestamp, taken before the loop, is applied to every file, so all get the same
		// time. count includes only the files for which setLastModified returned true, and each
		// failure posts its own message naming the file.
		int count = 0;
		Exception ex = null;

		ArrayList<String> list = new ArrayList<String>();
		list = getAllFiles(directoryName);
		long now = System.currentTimeMillis();

		for (int i = 0; i < list.size(); i++) {

			String fileName = list.get(i);
			boolean result = true;
			IArcadFile file = createFile(fileName);
			try {
				if (!file.setLastModified(now)) {
					result = false;
				} else {
					count++;
				}
			} catch (IOException ioe) {
				ex = ioe;
				result = false;
			} catch (PropertyVetoException pve) {
				ex = pve;
				result = false;
			}

			if (!result) {
				Message msg = MessageManager.addMessage("Error setting LastModifiedDate", 8, "File : "
						+ fileName);
				if (ex != null)
					msg.addException(ex);
			}
		}

		return count;
	}

	/**
	 * Check if ifs is available.
	 * 
	 * @param directoryName
	 * @return true if check is ok.
	 */
	public static boolean isIFSAvailable(String directoryName) {
		// Unlike directoryExists, an IOException gives false without posting any message.
		try {
			return createFile(directoryName).exists();
		} catch (IOException e) {
			return false;
		}
	}

	private static void closeCloseable(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	/**
	 * Upload file from client to host
	 * 
	 * @param source
	 *            avec le chemin
	 * @param destination
	 *            avec le chemin, file must start with a /
	 * @return true if copy OK.
	 */
	public static boolean uploadFile(String source, String destination) {
		// Unlike copyFile, the destination is always built as an IFS file on the shared connection
		// from its raw name, and the source always as a local file, so neither name goes through
		// the prefix test. Errors are always reported, as there is no silent mode.
		boolean result = false;
		IArcadFile destFile = new ArcadIFSFile(system, destination);
		IArcadFile sourceFile = new ArcadFile(source);

		Exception ex = null;

		InputStream in = null;
		OutputStream out = null;

		try {
			in = createFileInputStream(sourceFile);

			if (destFile.exists() && destFile.isFile()) {
				// deletes old file destination
				destFile.delete();
			}

			IArcadFile parent = createFile((destFile instanceof IFSFile) ? IfsTools
					.convertComponentNameToFileName(destFile.getParent()) : destFile.getParent());
			if (!parent.exists()) {
				parent.mkdirs();
			}

			out = createFileOutputStream(destFile);
			writeOutputFromInputStream(in, out);

			closeCloseable(in);
			closeCloseable(out);

			// we keep modification date of source file
			keepModificationDate(sourceFile, destFile);

			result = true;
		} catch (IOException ioe) {
			ex = ioe;
			result = false;
		} catch (PropertyVetoException pve) {
			ex = pve;
			result = false;
		} catch (AS400SecurityException ase) {
			ex = ase;
			result = false;
		} finally {
			closeCloseable(in);
			closeCloseable(out);
		}

		if (!result) {
			generateCopyErrorMessage(source, destination, ex);
		}

		return result;
	}

	/**
	 * Recursively appends every non-directory entry below ifsFolder to the caller's list, opening
	 * a new IFSFile on each subdirectory's absolute path. An IOException is reported and keeps the
	 * entries added so far.
	 */
	public static void getAllIFSFiles(String ifsFolder, ArrayList<IFSFile> filesList) {

		try {
			IFSFile rootFolder = new IFSFile(ArcadConnection.getAS400(), ifsFolder);
			rootFolder.setPatternMatching(1);

			/**
			 * Let's scan the root folder
			 */
			IFSFile[] files = rootFolder.listFiles();
			for (IFSFile ifsObject : files) {

				if (ifsObject.isDirectory()) {
					getAllIFSFiles(ifsObject.getAbsolutePath(), filesList);
				} else {
					filesList.add(ifsObject);
				}

			}
		} catch (IOException e) {
			com.valmera.aev.core.messages.MessageManager.addAndPrintException(e);
		}
	}

	/**
	 * Same whole-second comparison as the String overload but without error handling.
	 * File.lastModified gives 0 for a missing file, so it compares as older than any file with a
	 * later time.
	 */
	public static int fileCompare(File file1, File file2) {
		long lm1 = (long) (Math.floor(file1.lastModified() / ((double) 1000)) * 1000);
		long lm2 = (long) (Math.floor(file2.lastModified() / ((double) 1000)) * 1000);
		if (lm1 > lm2)
			return 1;
		else if (lm1 < lm2)
			return -1;
		else
			return 0;
	}

	/**
	 * An existing local file is deleted first. Try-with-resources closes both streams, and
	 * copyLarge returns the byte count, which is never negative, so copyOK becomes true once the
	 * whole stream is copied. Any exception is reported and leaves false.
	 */
	public static boolean copyIFSFile(IFSFile ifsFile, File file) {
		boolean copyOK = false;
		if (file.exists()) {
			FileTools.deleteFile(file);
		}
		try {
			try (FileOutputStream output = FileUtils.openOutputStream(file);
					IFSFileInputStream input = new IFSFileInputStream(ifsFile);) {
				copyOK = IOUtils.copyLarge(input, output) > -1;
			}

		} catch (Exception e) {
			com.valmera.aev.core.messages.MessageManager.addAndPrintException(e);
		}

		return copyOK;
	}

	/**
	 * An existing destination is deleted; otherwise its parent folders are created. The copy runs
	 * only when createNewFile returns true, and any exception is reported and leaves false.
	 */
	public static boolean uploadIFSFile(File file, IFSFile destIFSFile) {
		boolean copyOK = false;
		try {
			boolean proceed = false;

			if (destIFSFile.exists()) {
				proceed = destIFSFile.delete();
			} else {
				if (destIFSFile.getParentFile() != null) {
					destIFSFile.getParentFile().mkdirs();
				}
			}

			proceed = destIFSFile.createNewFile();

			if (proceed) {
				try (final IFSFileOutputStream ifsOutput = new IFSFileOutputStream(destIFSFile);
						final FileInputStream input = FileUtils.openInputStream(file)) {
					copyOK = IOUtils.copyLarge(input, ifsOutput) > -1;
				}

			}

		} catch (Exception e) {
			com.valmera.aev.core.messages.MessageManager.addAndPrintException(e);
		}
		return copyOK;
	}

	public static boolean deleteIFSFile(IFSFile ifsFile) {

		boolean result = false;

		try {

			// Directories need the r option to remove their contents, and the f option keeps rm
			// from prompting or failing on missing entries.
			String options = ifsFile.isDirectory() ? "rf" : "f"; //$NON-NLS-1$ //$NON-NLS-2$
			// The canonical path is placed in double quotes in the shell command, so backslash,
			// double quote, dollar and backtick, the characters still special there, each get a
			// leading backslash; for example /a/b$c gives rm -f "/a/b\$c". The result is the value
			// from runShellCommand, or false after an exception.
			result = IBMiTools.runShellCommand(ifsFile.getSystem(), "rm -%1$s \"%2$s\"", options, ifsFile //$NON-NLS-1$
					.getCanonicalPath().replaceAll("([\\\\\"$`])", "\\\\$1")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Exception e) {
			com.valmera.aev.core.messages.MessageManager.addAndPrintException(e);
		}

		return result;
	}

}
