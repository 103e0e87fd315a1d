/*
 * Wraps an IBM Toolbox IFSFile so that an IFS path can be shown as a tree node. listFiles builds
 * sorted child wrappers, getParentFile wraps the parent path, and getLabel and getIconID supply
 * the display text and icon key. The string constructor resolves the path against the shared
 * system returned by ArcadConnection.getAS400().
 */
package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.ibm.as400.access.IFSFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class IFSFileWrapper extends CoreEntity {

	private IFSFile ifsFile ;
	public IFSFileWrapper(String filename){
		this(new IFSFile(ArcadConnection.getAS400(),filename));
	}
	public IFSFileWrapper(IFSFile as400ifsFile){
		ifsFile = as400ifsFile;
	}
	
	/**
	 * When showfiles is false, only directories are kept. The result is sorted by IFSFile's
	 * natural ordering. An IOException is reported to MessageManager and yields an empty array, so
	 * a caller sees the same result as for an empty directory.
	 */
	public IFSFileWrapper[] listFiles(boolean showfiles){
		IFSFileWrapper[] a ;
		
		ArrayList<IFSFile> dirs = new ArrayList<IFSFile>();
		IFSFile list [];

		int i ;
		
		try {
			list = ifsFile.listFiles();
			for (i=0; i < list.length; i++) {
				if(!showfiles){
					if (list[i].isDirectory()) {
						dirs.add(list[i]);
					}
				}
				else
					dirs.add(list[i]);
			}
			Collections.sort(dirs);
			a = new IFSFileWrapper[dirs.size()];
			for (i=0; i <dirs.size(); i++){
				a[i] = new IFSFileWrapper(dirs.get(i));
			}
		}
		catch (IOException e) {
			MessageManager.addException(e,4).addDetail(8, "IFSFileWrapper.listFiles");
			return new IFSFileWrapper[0];
		}
		return a;
	}
	
	public IFSFileWrapper getParentFile() {
		// getParent gives a path string, so the parent is rebuilt through the string constructor
		// on the shared connection.
		return new IFSFileWrapper(ifsFile.getParent());
	}
	
	public String getPath(){
		return ifsFile.getPath();
	}
	
	public void getText(){

	}
	
	@Override
	public String getLabel() {
		// The root has an empty name, so it is labelled "/".
		String label = ifsFile.getName();
		if ((label!=null) &&
			(!label.equals(""))){
			return label;
		} else {
			return "/";
		}
	}
	@Override
	public String getIconID() {
		try {
			if (!ifsFile.isDirectory()){
				return "ICO_FILE";
			}
			else {
				return "ICO_FOLDER";
			}
		}
		catch(IOException e){
			// No icon key is given when the directory check fails.
			return "";
		}
	}
}
