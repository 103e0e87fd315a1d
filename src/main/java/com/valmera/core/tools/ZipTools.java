package com.valmera.core.tools;

import com.valmera.aev.core.messages.MessageManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/**
 * Manipulation simplifiée des fichiers Zip
 */
public class ZipTools {

	private static final int BUFFER_SIZE = 4096;
	/**
	 * 1048576 bytes is 1 MiB, the cap on total bytes extracted per unzip call. The entry cap is
	 * 8192.
	 */
	public static final int MAX_ZIP_FILE_SIZE = 1048576;
	public static final int MAX_ZIP_ENTRY_COUNT = 8192;

	/**
	 * Returns false instead of throwing. Any failure, such as a folderToZip that is not a
	 * directory (listFiles then gives null), is reported through MessageManager.
	 */
	public static boolean zipFolder(String folderToZip, String zipFile) {
		try {
			File rootDirectory = new File(folderToZip);
			List<File> fileList = new ArrayList<File>();
			getAllFiles(rootDirectory, fileList);
			writeZipFile(zipFile, rootDirectory, fileList, null);
			return true;
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return false;
	}

	/**
	 * Adds files and directories depth-first. writeZipFile later skips the directories, so empty
	 * folders are not stored.
	 */
	protected static void getAllFiles(final File dir, final List<File> fileList) {
		for (final File file : dir.listFiles()) {
			fileList.add(file);
			if (file.isDirectory()) {
				getAllFiles(file, fileList);
			}
		}
	}

	/**
	 * When given, repositoryRoot must be a canonical path prefix of every file, since entry names
	 * are cut at its length.
	 */
	protected static void writeZipFile(final String zipFile, final File directoryToZip, final List<File> fileList, final String repositoryRoot)
			throws IOException {


		final FileOutputStream   fos = new FileOutputStream(zipFile, false);
		final ZipOutputStream zos = new ZipOutputStream(fos);


		for (final File file : fileList) {
			if (!file.isDirectory()) { // we only zip files, not directories
				addToZip(directoryToZip, file, zos, repositoryRoot);
			}
		}

		zos.close();
		fos.close();
	}


	protected static void addToZip(final File directoryToZip, final File file, final ZipOutputStream zos, final String repositoryRoot) throws FileNotFoundException,
	IOException {

		final FileInputStream fis = new FileInputStream(file);
		String zipFilePath = "";
		// we want the zipEntry's path to be a relative path that is relative
		// to the directory being zipped, so chop off the rest of the path
		if(repositoryRoot == null) { 
			// The +1 drops the separator: directory /a/b and file /a/b/c/d.txt give the entry
			// c/d.txt.
			zipFilePath = file.getCanonicalPath().substring(directoryToZip.getCanonicalPath().length() + 1, file.getCanonicalPath().length());
		}
		else {
			zipFilePath = file.getCanonicalPath().substring(repositoryRoot.length() + 1, file.getCanonicalPath().length());
		}
		final ZipEntry zipEntry = new ZipEntry(zipFilePath);
		zos.putNextEntry(zipEntry);

		byte[] bytes = new byte[BUFFER_SIZE];
		int length;
		while ((length = fis.read(bytes)) >= 0) {
			zos.write(bytes, 0, length);
		}
		zos.closeEntry();
		fis.close();
	}

	// Guards against decompression bombs.
	public static void checkMaxFileSize(final long totalSize) throws ZipException {
		if (totalSize > MAX_ZIP_FILE_SIZE) {
			throw new ZipException("File being unzipped is too big");
		}
	}

	public static void checkTooManyFiles(final int entryCount) throws ZipException {
		if (entryCount > MAX_ZIP_ENTRY_COUNT) {
			throw new ZipException("Too many files to unzip");
		}
	}

	public static void unzip(final InputStream zipFileStream, final String destDirectory) throws IOException {
		unzip(zipFileStream, destDirectory, false);
	}
	
	/**
	 * Extracts a zip stream to a directory specified
	 * by destDirectory (will be created if does not exists)
	 * @param zipFileStream InputStream to zip file
	 * @param destDirectory directory to store the unzipped file
	 * @param ignoreZipCheck skips the entry count and total size checks
	 * @throws IOException
	 */
	public static void unzip(final InputStream zipFileStream, final String destDirectory, final boolean ignoreZipCheck) throws IOException {
		final File destDir = new File(destDirectory);
		if (!destDir.exists()) {
			destDir.mkdir();
		}
		final ZipInputStream zipIn = new ZipInputStream(zipFileStream);
		ZipEntry entry = zipIn.getNextEntry();
		// The trailing separator makes the prefix test exact, so /dest2/x does not pass as inside
		// /dest.
		final String slashedDestDirectory = new File(destDirectory).getCanonicalPath() + File.separator;

		int entryCount = 0;
		long totalSize = 0;

		// iterates over entries in the zip file
		while (entry != null) {
			if(!ignoreZipCheck){
				// Entries are counted before extraction, so the 8193rd entry throws.
				entryCount += 1;
				checkTooManyFiles(entryCount);
			}

			final String filePath = slashedDestDirectory + entry.getName();
			if (!entry.isDirectory()) {
				// if the entry is a file, extract it
				File unZippedFile = new File(filePath);
				// Rejects entries whose names, like ../x, resolve outside destDirectory.
				if (!unZippedFile.getCanonicalPath().startsWith(slashedDestDirectory)) {
					throw new ZipException("Destination path has been tampered with");
				}

				totalSize += extractFile(zipIn, filePath, ignoreZipCheck ? -1 : totalSize);
				if(!ignoreZipCheck) { 
					checkMaxFileSize(totalSize);
				}
			} else {
				// if the entry is a directory, make the directory
				final File dir = new File(filePath);
				dir.mkdir();
			}
			zipIn.closeEntry();
			entry = zipIn.getNextEntry();
		}
		zipIn.close();
	}

	/**
	 * Extracts a zip entry (file entry)
	 * @param zipIn input zip stream
	 * @param filePath destination path for the extracted file
	 * @return the number of bytes written
	 * @throws IOException
	 */
	protected static long extractFile(final ZipInputStream zipIn, final String filePath) throws IOException {
		return extractFile(zipIn, filePath, -1);
	}

	// A non-negative priorSize applies MAX_ZIP_FILE_SIZE to priorSize plus the bytes written so far.
	private static long extractFile(final ZipInputStream zipIn, final String filePath, final long priorSize) throws IOException {
		// openOutputStream creates missing parent directories, so file entries need no preceding
		// directory entry.
		final BufferedOutputStream bos = new BufferedOutputStream(FileUtils.openOutputStream(new File(filePath)));
		final byte[] bytesIn = new byte[BUFFER_SIZE];
		int read = 0;
		long fileSize = 0;
		while ((read = zipIn.read(bytesIn)) != -1) {
			fileSize += read;
			if (priorSize >= 0 && priorSize + fileSize > MAX_ZIP_FILE_SIZE) {
				bos.close();
				checkMaxFileSize(priorSize + fileSize);
			}
			bos.write(bytesIn, 0, read);
		}
		bos.close();
		return fileSize;
	}

}
