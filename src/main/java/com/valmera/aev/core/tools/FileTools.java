/*
 * Small file helpers over commons-io: creating a file along with its directories, quiet deletion,
 * and a rename that replaces its target.
 */
package com.valmera.aev.core.tools;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Local file helpers.
 */
public class FileTools {

	/**
	 * Creates the file, and its missing parent directories.
	 * 
	 * @return false if the file already existed.
	 */
	public static boolean createNewFile(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			// forceMkdir throws IOException if the directory cannot be made or a file stands in
			// its place.
			FileUtils.forceMkdir(parent);
		}
		return file.createNewFile();
	}

	/**
	 * Deletes a file or a whole directory; never throws.
	 */
	public static boolean deleteFile(File file) {
		return FileUtils.deleteQuietly(file);
	}

	/**
	 * Renames source to target, replacing target when it exists.
	 */
	public static boolean renameTo(File source, File target) {
		if (target.exists()) {
			deleteFile(target);
		}
		return source.renameTo(target);
	}
}
