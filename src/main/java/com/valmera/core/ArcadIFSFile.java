/*
 * IBM i IFS file (JTOpen IFSFile) implementing IArcadFile, returning a directory's entries as
 * ArcadIFSFile objects on the same system.
 */
package com.valmera.core;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;

import java.io.IOException;

public class ArcadIFSFile extends IFSFile implements IArcadFile {

	private static final long serialVersionUID = -7975089506463938456L;

	public ArcadIFSFile(AS400 system, String name) {
		super(system, name);
	}

	public ArcadIFSFile(IFSFile file) {
		// Takes the system and absolute path of the given file, so the wrapper refers to the same
		// IFS entry.
		this(file.getSystem(), file.getAbsolutePath());
	}

	@Override
	public IArcadFile[] listIFiles() throws IOException {
		// Changes this object's pattern matching mode before listing, and the setting remains on
		// the object afterwards.
		setPatternMatching(1);
		IFSFile[] files = super.listFiles();
		IArcadFile[] newFiles = new IArcadFile[files.length];
		for (int i = 0 ; i < files.length ; i++) {
			ArcadIFSFile arcadIfsFile = new ArcadIFSFile(files[i]);
			newFiles[i] = arcadIfsFile;
		}
		return newFiles;
	}
	
	
}
