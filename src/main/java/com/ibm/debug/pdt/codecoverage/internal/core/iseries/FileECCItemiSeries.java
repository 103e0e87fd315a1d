/*
 * Enhanced file item that runs the base initialisation, then opens the file named by
 * fSourceFullPath from the local file system and loads its parsed entry points into fParsed for
 * the file's language and part.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.item.FileECCItem;
import com.ibm.debug.pdt.codecoverage.internal.core.item.PartCCItem;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileECCItemiSeries extends FileECCItem {

	public FileECCItemiSeries(ViewFile file, PartCCItem part, CCData data) throws EngineConnectionException {
		super(file, part, data);
	}

	@Override	
	public void initFile(ViewFile file, PartCCItem part) throws EngineConnectionException {
		super.initFile(file, part);
		
		try {
			File f = new File(fSourceFullPath);
			InputStream is = new FileInputStream(f);
		
			fParsed = loadParsedEntryPoints(is, getLanguage(), part, file);
			
			is.close();
		} catch (IOException e) {
			// A missing or unreadable source file is logged rather than thrown, so construction
			// still succeeds and fParsed is left unchanged.
			CCUtilities.log(e);
		}
	}
}
