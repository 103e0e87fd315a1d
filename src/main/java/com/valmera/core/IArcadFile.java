/*
 * Declares file operations named like java.io.File's: existence, timestamps, creation, deletion,
 * permissions and directory listing. Most can throw IOException, while the path and name accessors
 * cannot, and setting the timestamp may also be vetoed.
 */
package com.valmera.core;

import java.beans.PropertyVetoException;
import java.io.IOException;

public interface IArcadFile {

	long lastModified() throws IOException;
	
	boolean setLastModified(long newMod) throws IOException, PropertyVetoException;
	
	boolean exists() throws IOException;
		
	boolean isFile() throws IOException;
	
	boolean delete() throws IOException;
	
	String getParent();
	
	boolean mkdir() throws IOException;
	
	boolean mkdirs() throws IOException;
	
	boolean setReadOnly() throws IOException;
	
	String getAbsolutePath();
	
	boolean canWrite() throws IOException;
	
	String getPath();
	
	boolean isDirectory() throws IOException;

	IArcadFile[] listIFiles() throws IOException;
	
	boolean canRead() throws IOException;
	
	String getName();
	
}
