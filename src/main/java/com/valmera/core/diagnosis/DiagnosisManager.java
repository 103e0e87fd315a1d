/*
 * Collects diagnosis reports from registered IDiagnosisProvider objects and writes one file per
 * provider. The singleton registers itself, which reports the Java system properties, and then
 * MessageManager's default provider. exportFullDiagnosisToDirectory asks each provider in
 * registration order for a file name and content, and deletes any file that ends up empty.
 * exportFullDiagnosisToZip runs that export into a fresh temporary directory, zips it into the
 * target directory under a timestamped name, and removes the temporary directory.
 */
package com.valmera.core.diagnosis;

import com.valmera.aev.core.messages.IDiagnosisProvider;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.FileTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.tools.ZipTools;

import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class DiagnosisManager implements IDiagnosisProvider {
	
	/**
	 * Registration order is export order, and contains() uses equals, so an equal provider is
	 * never held twice.
	 */
	protected ArrayList<IDiagnosisProvider> diagnosisProviders;
	
	/**
	 * The holder class is initialised only on the first getInstance() call, so the singleton is
	 * built lazily and JVM class initialisation makes the creation thread-safe.
	 */
	protected static class DiagnosisManagerHolder {
		protected static DiagnosisManager diagnosisManagerSingleton = new DiagnosisManager();
	}
	
	public static DiagnosisManager getInstance() {
		return DiagnosisManagerHolder.diagnosisManagerSingleton;
	}

	protected DiagnosisManager() {
		diagnosisProviders = new ArrayList<IDiagnosisProvider>();		
		addDiagnosisProvider(this);
		addDiagnosisProvider(MessageManager.getDefault());
	}
	
	public void addDiagnosisProvider(IDiagnosisProvider diagnosisProvider) {
		if (!diagnosisProviders.contains(diagnosisProvider)) {
			diagnosisProviders.add(diagnosisProvider);
		}
	}
	
	public void removeDiagnosisProvider(IDiagnosisProvider diagnosisProvider) {
		if (diagnosisProviders.contains(diagnosisProvider)) {
			diagnosisProviders.remove(diagnosisProvider);
		}
	}

	@Override
	public String getDiagnosisFileName() {
		return "General_diagnosis.log";
	}

	@Override
	public String getDiagnosisContent() {
		
		// Lines are separated by a carriage return only.
		final char ln = '\r';
		
		StringBuilder buffer = new StringBuilder();
		
		// Java properties
		buffer.append("= Java properties =");
		for (Map.Entry<Object, Object> entry : System.getProperties().entrySet()) {
			buffer.append(ln).append(entry.getKey()).append(" => ").append(entry.getValue());
		}
		
		return buffer.toString();
	}

	public void exportFullDiagnosisToDirectory(File targetDirectory) {
		try {
			FileUtils.forceMkdir(targetDirectory);
			for (IDiagnosisProvider provider : diagnosisProviders) {
				File file = new File(targetDirectory.getAbsolutePath() + File.separatorChar + provider.getDiagnosisFileName());
				// Deleting first ensures a stale file from an earlier export never survives. A
				// later provider that returns the same file name replaces the earlier provider's
				// file.
				if (file.exists())
					FileTools.deleteFile(file);
				// An IOException from one provider is logged and the loop goes on with the next
				// provider. Any other exception reaches the outer catch and ends the whole export.
				try {
					FileUtils.writeStringToFile(file, provider.getDiagnosisContent(), ArcadProperty.getEncoding());
					// A provider that returns empty content leaves no file behind.
					if (file.length() == 0)
						FileTools.deleteFile(file);
				} catch (IOException e) {
					MessageManager.printStackTrace(e);
				}
			}
		} catch (Exception e) {
			MessageManager.printStackTrace(e);
		}
	}
	
	private final Format YMDHMS_FORMAT = DateFormats.instance("yyyyMMddhhmmss");

	/**
	 * Create a zip file in <code>targetDirectory</code> containing all the diagnosis files.
	 *  
	 * @param targetDirectory
	 * @return the path of the created zip file
	 * 
	 * @throws IOException
	 */
	public String exportFullDiagnosisToZip(String targetDirectory) throws IOException {
		// Create temp directory
		File tempDir = File.createTempFile("DIAGNOSIS", "");
		// createTempFile reserves a unique name as a plain file. Deleting it and calling mkdirs
		// turns that name into a directory.
		FileTools.deleteFile(tempDir);
		tempDir.mkdirs();
		// Get diagnosis
		DiagnosisManager.getInstance().exportFullDiagnosisToDirectory(tempDir);
		// Compress diagnosis to target directory
		String zipFile = targetDirectory + File.separatorChar + "ArcadDiagnosis_" + YMDHMS_FORMAT.format(new Date()) + ".zip";
		// For targetDirectory "/tmp", the result is "/tmp/ArcadDiagnosis_<timestamp>.zip". The
		// separator is always added, so a target that already ends with one gets a doubled
		// separator.
		ZipTools.zipFolder(tempDir.getAbsolutePath(), zipFile);
		FileUtils.deleteDirectory(tempDir);
		return zipFile;
	}
	
}
