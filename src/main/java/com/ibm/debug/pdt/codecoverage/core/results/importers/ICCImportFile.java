package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatementData;

import java.io.File;

/**
 * Interface supporting import to a source file.
 */
public interface ICCImportFile extends ICCFile, ICCImportStatementData, ICCImportFlowPointParent
{
	/**
	 * Set a file path if it is different from FS path.
	 * 
	 * @param file
	 */
	public void setFile(File file);

	/**
	 * Set a file path if it is different from FS path.
	 * 
	 * @param file
	 * @param ignoreMissingFile
	 *            - do not require the file to exist
	 */
	public void setFile(File file, boolean ignoreMissingFile);

	/**
	 * Set the relative path for the source file when in a Zip file along with {@link ICCFile#setPath(String)}
	 * 
	 * @param path
	 */
	public void setSourceZipPath(String path);

	/**
	 * Set the a source path to look for the file. Do not use with a Zip file.
	 * 
	 * @param directory
	 */
	public void setSourceDirectory(String directory);

	/**
	 * Set the language for this source file
	 * 
	 * @param language
	 *            - ICCLang
	 */
	public void setLanguage(int language);

	/**
	 * Set the executable lines.
	 * 
	 * @param lines
	 * @throws CCImportException
	 *             - duplicate lines or invalid ordering
	 */
	public void addLines(Integer[] lines) throws CCImportException;

	/**
	 * Set the hit lines.
	 * 
	 * @param downloadId
	 * @param lines
	 */
	public void addHitLines(int downloadId, Integer[] lines);

	/**
	 * Set the qualified name for a file in the module.
	 * 
	 * @param qname
	 */
	public void setQualifiedName(String qname);

	/**
	 * Set the name to use when resolving PDF.
	 * 
	 * @param name
	 */
	public void setBaseFileName(String name);

	/**
	 * Set the name to use when resolving the PDF. Do not use both BaseName and BaseFileName.
	 * 
	 * @param name
	 */
	public void setBaseName(String name);

	/**
	 * Adds a part to this file. Part must be added after all statements are added.
	 * 
	 * @param part
	 *            {@link ICCImportPart}
	 * @return success - true if part was added to this file, else false.
	 */
	public boolean addPart(ICCImportPart part);

	/**
	 * Sets the source file signature. This method must be called after {@link #setFile(File)}.
	 * 
	 * @param signature
	 */
	public void setSignature(byte[] signature);

	/**
	 * Set the encoding for the source file.
	 * 
	 * @param encoding
	 */
	public void setEncoding(String encoding);
}
