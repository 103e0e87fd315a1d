package com.valmera.core.importers;

import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.managers.CoreFileManager;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.SaveFile;
import com.ibm.as400.access.SaveFileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * It (re)import Macrocommands from :
 * <br />SAVF files
 * <br />XML files
 * <br />JSON files
 * 
 * There must be only one object per file.
 *
 */
public class MacroCommandImporter {
	
	/**
	 * Formatted with the library the macro was saved from, the macro name and the target library.
	 * The save file is read from QTEMP.
	 */
	protected static final String ARSTMACCMD = "ARSTMACCMD MACRO(%1$s/%2$s) MACROTYPE(*ONLY) DEV(*SAVF) RSTLOG(*YES) RSTLIB(%3$s) SAVFLIB(QTEMP)";
	/**
	 * Copies the uploaded stream file into the save file and replaces its previous content.
	 */
	protected static final String CPYFRMSTMF = "CPYFRMSTMF FROMSTMF('%1$s') TOMBR('%2$s') MBROPT(*REPLACE)";
	/**
	 * Shared instance. The class holds no fields of its own.
	 */
	private static MacroCommandImporter _instance = new MacroCommandImporter();
	public static MacroCommandImporter getInstance() {
		return _instance;
	}
	
	/**
	 * Import MacroCommand without any processor
	 * 
	 * @param importFile The import file
	 * @param targetLibrary Target library for MacroCommands
	 * @return true if import succeeded
	 */
	public boolean importMacroCommand(File importFile, String targetLibrary) {
		// Default processor. It always overwrites an existing macro and returns the import result
		// unchanged.
		return importMacroCommand (importFile, 
									targetLibrary, 
									new ImporterProcessor() {
										
										@Override
										public boolean overwriteExistingObject(Object... args) {
											return true;
										}
										
										@Override
										public boolean doAfterImport(boolean success, Object... args) {
											return success;
										}
									}
								);
	}
	
	/**
	 * Import MacroCommand according to its extension
	 * 
	 * @param importFile The import file
	 * @param targetLibrary Target library for MacroCommands
	 * @param importProcessor An {@link ImporterProcessor}
	 * @return true if import succeeded
	 */
	public boolean importMacroCommand(File importFile, String targetLibrary, ImporterProcessor importProcessor) {
		
		boolean result = false;
		MacroCommand macroCommand = null;
		String error = "";
		// The extension is matched case-insensitively. Any other extension leaves macroCommand
		// null, so the result is false with an empty error.
		String importFormat = FilenameUtils.getExtension(importFile.getName());
		try {
			if (importFormat.equalsIgnoreCase("SAVF") ) {
				macroCommand = importFromSAVF(importFile, targetLibrary, importProcessor);
			}else if (importFormat.equalsIgnoreCase("XML")) {
				macroCommand = importFromXML(importFile, targetLibrary, importProcessor);
			}else if (importFormat.equalsIgnoreCase("JSON")) {
				macroCommand = importFromJSON(importFile, targetLibrary, importProcessor);
			}
			
			result = (macroCommand != null);
			
		}catch(Exception e) {
			// The exception is not rethrown. Its message goes to the processor, which decides the
			// returned value.
			error = e.getMessage();
		}
		
		// Reached on every path, with the macro (null on failure) and the error text (empty when
		// nothing was thrown).
		return importProcessor.doAfterImport(result, macroCommand, error);
	}
	
	/**
	 * Import Macro command from SAVF files
	 * 
	 * @param savfFile SAVF File
	 * @param targetLibrary Target library for MacroCommand
	 * @return the imported MacroCommand
	 * @throws Exception 
	 */
    protected MacroCommand importFromSAVF(File savfFile, String targetLibrary, ImporterProcessor importProcessor) throws Exception  {
		AS400 as400 = ArcadConnection.getAS400();
		IFSFile streamFile = null;
		SaveFile saveFile = null;
		MacroCommand macroCommand = null; 
		
		try {
		    // Create the stream file on IBM i
			streamFile = new IFSFile(as400, "/tmp", UUID.randomUUID().toString());
			// A random UUID name under /tmp keeps separate imports from writing to the same stream
			// file.
			if (!CoreFileManager.uploadIFSFile(savfFile, streamFile)) {
				throw new Exception(Labels.resString("file.upload.failed",savfFile.getCanonicalPath(), streamFile.getCanonicalPath(), streamFile.getSystem().getSystemName()));
			}
			
			// Create the corresponding save file in QTEMP library
			ArrayList<AS400Message> messageList = new ArrayList<AS400Message>();
			// IBM i object names are at most 10 characters, so the base name is cut. For example,
			// MYMACROSAVE01.savf gives MYMACROSAV. An existing save file with that name is reused.
			saveFile = new SaveFile(as400, "QTEMP", StringUtils.truncate(FilenameUtils.getBaseName(savfFile.getName()), 10));
			if (!saveFile.exists()) {
				saveFile.create();
			}
			
			// Copy from stream file to save file
			String copyFromStream = String.format(CPYFRMSTMF, streamFile, saveFile.getPath());
			// messageList collects the IBM i messages, which become the exception text on failure.
			if (!ArcadConnection.getDefault().executeCommand(as400, copyFromStream, null, messageList)) {
				throw new Exception(IBMiTools.concatenateAS400Messages(messageList));
			}
			
			String savfOrigin = null;
			String macroName = null;
			SaveFileEntry[] listEntries = saveFile.listEntries();
			// Stops once both values are set, so the first *FILE entry whose name ends in H wins.
			for (int i=0;i<listEntries.length && (StringUtils.isBlank(savfOrigin) || StringUtils.isBlank(macroName));i++) {
				
				SaveFileEntry saveFileEntry = listEntries[i];
				String type = saveFileEntry.getType();
				String name = saveFileEntry.getName();
				if (type.equalsIgnoreCase("*file") && name.endsWith("H")) {
					// Keeps the first 9 characters and then removes underscores. For example,
					// MYMAC_XYZH gives MYMACXYZ.
					macroName = StringUtils.truncate(name, 9).replace("_", "");
					savfOrigin = saveFileEntry.getLibrary().trim();
				}
			}
			
			macroCommand = new MacroCommand(targetLibrary, macroName);
			// Rename file attached to macrocommand by adding a "Z" at the end
			saveFile.renameTo(new StringBuilder(String.valueOf(macroCommand.getMacroFilePrefix())).append("Z").toString());
			// Try restoring macro ?
			boolean macroExists = IBMiTools.objectExists(targetLibrary, macroName, "*CMD");
			// Restores when the command does not exist yet or the processor agrees to overwrite
			// it. Otherwise the macro is returned without a restore.
			if (!macroExists || (macroExists && importProcessor.overwriteExistingObject(targetLibrary, macroName) )) {
				String restoreMacro = String.format(ARSTMACCMD,  savfOrigin, macroName, targetLibrary);
				// Restore macrocommand in targetLibrary
				if (!ArcadConnection.getDefault().executeCommand(ArcadConnection.getAS400(), restoreMacro, null, messageList)) {
					throw new Exception(IBMiTools.concatenateAS400Messages(messageList));
				}
			}
		}catch(Exception e) {
			// Nothing is returned on failure; the exception propagates to importMacroCommand,
			// which reports it.
			macroCommand = null;
			throw e;
		}finally {
			// Delete save file and stream file if they exist
			if (saveFile!=null && saveFile.exists()) {
				// Cleanup runs on success and on failure.
				saveFile.delete();
			}
			
			if (streamFile!=null && streamFile.exists()) {
				streamFile.delete();
			}
		}
		
		
		return macroCommand;
	}

	/**
	 * Import Macro command from XML files
	 * 
	 * @param savfFile SAVF File
	 * @param targetLibrary Target library for MacroCommand
	 * @return the imported MacroCommand
	 * @throws Exception 
	 */	
    protected MacroCommand importFromXML(File savfFile, String targetLibrary, ImporterProcessor importProcessor) throws Exception {
		throw new Exception("Not implemented yet");
	}
	
	/**
	 * Import Macro command JSON files
	 * 
	 * @param savfFile SAVF File
	 * @param targetLibrary Target library for MacroCommand
	 * @return the imported MacroCommand
	 * @throws Exception 
	 */
	protected MacroCommand importFromJSON(File savfFile, String targetLibrary, ImporterProcessor importProcessor) throws Exception {
		throw new Exception("Not implemented yet");
	}
}
