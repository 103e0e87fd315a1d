/*
 * Local java.io.File that also implements IArcadFile, returning its directory entries as ArcadFile
 * objects.
 */
package com.valmera.core;

import java.io.File;
import java.io.IOException;

public class ArcadFile extends File implements IArcadFile {

	
	private static final long serialVersionUID = -1103930236595279811L;

	public ArcadFile(String pathname) {
		super(pathname);
	}
	
	public ArcadFile(File file){
		this(file.getAbsolutePath());
	}

	@Override
	public IArcadFile[] listIFiles() throws IOException {
		// Must be called on a readable directory, because listFiles returns null otherwise and
		// files.length then throws NullPointerException.
		File[] files = super.listFiles();
		IArcadFile[] newFiles = new IArcadFile[files.length];
		for (int i = 0 ; i < files.length ; i++) {
			ArcadFile arcadFile = new ArcadFile(files[i]);
			newFiles[i] = arcadFile;
		}
		return newFiles;
	}

}
