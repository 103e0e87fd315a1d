package com.valmera.core.exporters;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.ArcadProperty;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.managers.CoreFileManager;
import com.valmera.core.model.macros.MacroCommand;
import com.valmera.core.model.macros.MacroInstance;
import com.valmera.core.model.macros.MacroInstances;
import com.valmera.core.model.macros.MacroLogItems;
import com.valmera.core.model.macros.MacroParameters;
import com.valmera.core.model.macros.MacroSequences;
import com.valmera.core.model.macros.MacroVariables;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.SaveFile;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The Macro command exporter is a class built for different kind of exports of macro commands.<br>
 * <p>
 * A Macro command can be exported as follows : <ul>
 * <li>SAVF: a save file will be generated in QTEMP, copied to a stream file in the IFS /tmp directory,
 * then downloaded to a local temporary file.</li>
 * <li>JSON/XML: the Macro command will be written to a local temporary file.</li>
 * </ul>
 *
 */
public class MacroCommandExporter {

	/**
	 * String.format(ASAVMACCMD,
	 * String macroCommandLibrary, String macroCommandName, String macroType, String saveLog, String targetRelease)
	 */
	protected static final String ASAVMACCMD = "ASAVMACCMD MACRO(%1$s/%2$s) MACROTYPE(%3$s) DEV(*SAVF) SAVLOG(%4$s) EXECRST(*NO) SAVFLIB(QTEMP) TGTRLS(%5$s)";

	/**
	 * String.format(ADUPMACCMD,
	 * String macroCommandLibrary, String macroCommandName, String macroType)
	 */
	protected static final String ADUPMACCMD = "ADUPMACCMD MACRO(%1$s/%2$s) MACROTYPE(%3$s) TOMACRO(QTEMP/*FROMMAC) REPLACE(*YES) DUPLOG(*YES)";

	/**
	 * String.format(ACLRMACLOG,
	 * String macroCommandLibrary, String macroCommandName, String macroType)
	 */
	protected static final String ACLRMACLOG = "ACLRMACLOG MACRO(%1$s/%2$s) MACROTYPE(%3$s) INSTANCE(*DFT) REORG(*AVAIL) MAXDATE(*CURRENT)";

	/**
	 * String.format(CPYTOSTMF,
	 * String saveFilePath, String archiveFilePath)
	 */
	protected static final String CPYTOSTMF = "CPYTOSTMF FROMMBR('%1$s') TOSTMF('%2$s') STMFOPT(*REPLACE)";

	/**
	 * SAVF export format
	 */
	public static final String EXPORT_SAVF = "SAVF";

	/**
	 * XML export format
	 */
	public static final String EXPORT_XML = "XML";

	/**
	 * JSON export format
	 */
	public static final String EXPORT_JSON = "JSON";

	/**
	 * Export formats list
	 */
	protected static final String[] EXPORT_FORMATS = new String[] {EXPORT_SAVF, EXPORT_XML, EXPORT_JSON};

	/**
	 * Created eagerly and shared. The class keeps no per-export state, so one instance serves
	 * every caller.
	 */
	private static MacroCommandExporter _instance = new MacroCommandExporter();

	/**
	 * Retrieve the Macro command exporter instance.<br>
	 *
	 * @return The Macro command exporter instance.
	 */
	public static MacroCommandExporter getInstance() {
		return _instance;
	}

	/**
	 * Export the Macro Command to the specified format.<br>
	 * The content is saved for the current release.<br>
	 *
	 * @param macroCommand The Macro command to export.
	 * @param exportFormat The format in which to export the macro command.
	 * @param instancesToKeep Number of instances to keep with the exported object. If equal to 0 the instances won't be exported.
	 * @return Is the macro export successful.
	 */
	public boolean exportMacroCommand(final MacroCommand macroCommand,
			final String exportFormat, final int instancesToKeep) {
		// The default post processor returns the export flag unchanged and ignores the file and
		// the error.
		return exportMacroCommand(macroCommand, exportFormat, instancesToKeep,
				"*CURRENT", new ExporterPostProcessor() {
					@Override
					public boolean doAfterExport(final boolean exportTerminated, final Object... options) {
						return exportTerminated;
					}
				});
	}

	/**
	 * Export the Macro Command to the specified format.<br>
	 * A post processing method is called after the export.<br>
	 *
	 * @param macroCommand The Macro command to export.
	 * @param exportFormat The format in which to export the macro command.
	 * @param instancesToKeep Number of instances to keep with the exported object. If equal to 0 the instances won't be exported.
	 * @param targetRelease The IBM i version to which the content will be converted.
	 * @param postProcessor ExporterPostProcessor for operation to
	 *            be done after exporting.
	 * @return Is the macro export successful.
	 */
	public boolean exportMacroCommand(final MacroCommand macroCommand, final String exportFormat, final int instancesToKeep, final String targetRelease, final ExporterPostProcessor postProcessor) {

		boolean result = false;
		File file = null;
		// Stays empty on success. It holds the exception message on failure and is passed as the
		// second option.
		String error = "";
		try {
			// Format names match ignoring case. An unknown format leaves file null, so the result
			// is false with an empty error.
			if (exportFormat.equalsIgnoreCase(EXPORT_SAVF)) {
				file = exportToSAVF(macroCommand, exportFormat, instancesToKeep, targetRelease);
			} else if (exportFormat.equalsIgnoreCase(EXPORT_XML)) {
				file = exportToXML(macroCommand, exportFormat, instancesToKeep);
			} else if (exportFormat.equalsIgnoreCase(EXPORT_JSON)) {
				file = exportToJSON(macroCommand, exportFormat, instancesToKeep);
			}

			// A file that was created and then removed still counts as a failure.
			result = file != null && file.exists();

		} catch (final Exception e) {
			error = e.getMessage();
		}

		// Always called, on success and on failure. The options are the file (null if none was
		// produced) and then the error text.
		return postProcessor.doAfterExport(result, file, error);
	}

	/**
	 * Exports Macro Command to a save file.
	 *
	 * @param macroCommand The Macro command to export.
	 * @param exportFormat The format in which to export the macro command.
	 * @param instancesToKeep Number of instances to keep with the exported object. If equal to 0 the instances won't be exported.
	 * @param targetRelease The IBM i version to which the content will be converted.
	 * @return The local temporary file.
	 * @throws Exception If something went wrong in the export process.
	 */
	protected File exportToSAVF(MacroCommand macroCommand, final String exportFormat, final int instancesToKeep, final String targetRelease) throws Exception {

		// Zero or negative means no instances. No log is saved, and no QTEMP duplicate is made.
		final boolean keepInstances = instancesToKeep > 0;

		final AS400 ibmi = ArcadConnection.getAS400();

		final String savLog = keepInstances ?  "*YES" : "*NO";

		final ArrayList<AS400Message> messages = new ArrayList<>();
		boolean proceed = true;

		// Trimming is needed only when fewer instances are wanted than the macro keeps. Only a
		// QTEMP copy is changed, never the original macro.
		if (keepInstances && instancesToKeep < macroCommand.getNumberOfLogToKeep()) {
			// Duplicate the Macro command to QTEMP.
			final String duplicateCommand = String.format(ADUPMACCMD, macroCommand.getCommandLibrary(), macroCommand.getName(), macroCommand.getType());
			// messages is shared by every command in this method, so an error text may include
			// output from earlier steps.
			proceed = ArcadConnection.getDefault().executeCommand(ibmi, duplicateCommand, null, messages);
			if (!proceed) {
				throw new Exception(IBMiTools.concatenateAS400Messages(messages));
			}

			// Read the duplicate from QTEMP then update it with the desired number of instances to keep.
			macroCommand = new MacroCommand("QTEMP", macroCommand.getName());
			macroCommand.read();
			macroCommand.setNumberOfLogToKeep(instancesToKeep);
			proceed = macroCommand.update();
			if (!proceed) {
				throw new Exception(macroCommand.getReturnMessage().toString());
			}

			// Process the ACLRMACLOG command on the duplicate in QTEMP for the clear log command to clear the appropriate instances.
			final String clearLogCommand = String.format(ACLRMACLOG, macroCommand.getCommandLibrary(), macroCommand.getName(), macroCommand.getType());
			// This must follow update(), because the clear relies on the lowered keep count.
			proceed = ArcadConnection.getDefault().executeCommand(ibmi, clearLogCommand, null, messages);
			if (!proceed) {
				throw new Exception(IBMiTools.concatenateAS400Messages(messages));
			}
		}


		// The export is made from the Macro command, or from its duplicate in QTEMP.

		SaveFile saveFile = null;
		IFSFile streamFile = null;
		File localFile = null;
		try {
			// Temporary IFS stream file receiving the save file content.
			streamFile = new IFSFile(ibmi, "/tmp", macroCommand.getName() + ".savf");

			// Process the ASAVMACCMD to SAVF in QTEMP.
			saveFile = new SaveFile(ibmi, "QTEMP", macroCommand.getMacroFilePrefix() + "Z");
			// The save file is named after the macro file prefix plus Z and placed in QTEMP, so it
			// lives only in the current job.
			final String exportCommand = String.format(ASAVMACCMD, macroCommand.getCommandLibrary(), macroCommand.getName(), macroCommand.getType(), savLog, targetRelease);
			final String copyToStream = String.format(CPYTOSTMF, saveFile.getPath(), streamFile.getAbsolutePath());
			// Each step runs only if the previous one succeeded. The copy runs only if the save
			// actually produced the save file.
			proceed = proceed &&
					ArcadConnection.getDefault().executeCommand(ibmi, exportCommand, null, messages)
					&& saveFile.exists()
					&& ArcadConnection.getDefault().executeCommand(ibmi, copyToStream, null, messages);
			if (proceed) {
				// Copy the stream file to a local temporary file.
				localFile = File.createTempFile(macroCommand.getName(), ".savf");
				// Removed when the JVM exits, so a caller that needs the file longer must copy it.
				localFile.deleteOnExit();
				if (!CoreFileManager.copyIFSFile(streamFile, localFile)) {
					throw new Exception(Labels.resString("file.download.failed", localFile.getCanonicalPath(), streamFile.getCanonicalPath(), streamFile.getSystem().getSystemName()));
				}
			} else {
				throw new Exception(IBMiTools.concatenateAS400Messages(messages));
			}

		} catch (final Exception e) {
			throw e;
		} finally {
			// Remove the remote export elements.
			if (streamFile != null && (streamFile.exists())) {
				streamFile.delete();
			}
			if (saveFile != null && saveFile.exists()) {
				saveFile.delete();
			}
		}

		return localFile;
	}

	/**
	 * Export Macro Command to a XML file in the temporary directory.<br>
	 * The Macro's instances will also be exported (from the parameter specified).
	 *
	 * @param macroCommand The Macro command to export.
	 * @param exportFormat The format in which to export the macro command.
	 * @param instancesToKeep Number of instances to keep with the exported object. If equal to 0 the instances won't be exported.
	 * @return The local temporary file.
	 * @throws Exception If something went wrong in the export process.
	 */
	protected File exportToXML(final MacroCommand macroCommand, final String exportFormat, final int instancesToKeep) throws Exception {
		// Start with the macro export.
		Document macroXML = macroCommand.toXML(true);
		// Assumes the first child of the document is its root element; every section is appended
		// under it.
		Element rootNode = (Element) macroXML.getFirstChild();

		// Retrieving all children elements if not empty.
		MacroParameters parameters = macroCommand.getParameters();
		if (!parameters.isEmpty()) {
			Node parametersXML = parameters.toXML(true).getFirstChild();
			// Each sub-document's root must be adopted into macroXML before appending, because DOM
			// refuses nodes owned by another document.
			macroXML.adoptNode(parametersXML);
			rootNode.appendChild(parametersXML);
		}
		MacroVariables variables= macroCommand.getVariables();
		if (!variables.isEmpty()) {
			Node variablesXML = variables.toXML(true).getFirstChild();
			macroXML.adoptNode(variablesXML);
			rootNode.appendChild(variablesXML);
		}
		MacroSequences sequences = macroCommand.getSequences();
		if (!sequences.isEmpty()) {
			Node sequencesXML = sequences.toXML(true).getFirstChild();
			macroXML.adoptNode(sequencesXML);
			rootNode.appendChild(sequencesXML);
		}

		// Now retrieve the instances if needed.
		if (instancesToKeep > 0) {
			MacroInstances instances = new MacroInstances(macroCommand);
			instances.load();
			if (instances.load() && !instances.isEmpty()) {
				// If we got some instances, we need to export them.
				Element macroInstancesXML = macroXML.createElement("MacroInstances");
				// Keeps the last instances of the list. For example, 7 loaded with 3 to keep gives
				// stopAt 4, so indexes 6, 5 and 4 are exported in that order. The value is clamped
				// to 0 when fewer instances exist than requested.
				int stopAt = instances.count() - instancesToKeep;
				if (stopAt < 0) {
					stopAt = 0;
				}
				// Adding from the last instance backwards.
				for (int i = instances.count(); i > stopAt; i--) {
					MacroInstance instance = instances.get(i - 1);
					final Document macroInstanceXML = instance.toXML(true);
					Element instanceRootNode = (Element) macroInstanceXML.getFirstChild();

					// Retrieving all children elements if not empty.
					variables= instance.getVariables();
					if (!variables.isEmpty()) {
						Node variablesXML = variables.toXML(true).getFirstChild();
						macroInstanceXML.adoptNode(variablesXML);
						instanceRootNode.appendChild(variablesXML);
					}
					MacroLogItems logs = instance.getLogItems();
					if (!logs.isEmpty()) {
						Node logsXML = logs.toXML(true).getFirstChild();
						macroInstanceXML.adoptNode(logsXML);
						instanceRootNode.appendChild(logsXML);
					}

					// Adopted like the other sub-documents, since the instance root belongs to its
					// own document.
					macroXML.adoptNode(instanceRootNode);
					macroInstancesXML.appendChild(instanceRootNode);
				}

				// Added only when instances were found; otherwise the element is left out
				// entirely.
				rootNode.appendChild(macroInstancesXML);
			}
		}

		final File localFile = File.createTempFile(macroCommand.getName(), ".xml");
		localFile.deleteOnExit();
		// XML is always written in UTF-8, unlike the JSON export, which uses the configured
		// encoding.
		XMLTools.writeXMLDocumentToFile(macroXML, localFile, StandardCharsets.UTF_8.name());

		return localFile;
	}

	/**
	 * Export Macro Command to a JSON file in the temporary directory.<br>
	 * The Macro's instances will also be exported (from the parameter specified).
	 *
	 * @param macroCommand The Macro command to export.
	 * @param exportFormat The format in which to export the macro command.
	 * @param instancesToKeep Number of instances to keep with the exported object. If equal to 0 the instances won't be exported.
	 * @return The local temporary file.
	 * @throws Exception If something went wrong in the export process.
	 */
	protected File exportToJSON(final MacroCommand macroCommand, final String exportFormat, final int instancesToKeep) throws Exception {
		// Start with the macro export.
		StringBuilder json = new StringBuilder("{");
		// Built by hand. A section key is written only when it is not empty, so readers must treat
		// a missing key as empty.
		json.append("\"header\":").append(macroCommand.toJSON(true));

		// Retrieving all children elements if not empty.
		MacroParameters parameters = macroCommand.getParameters();
		if (!parameters.isEmpty()) {
			json.append(",\"parameters\":").append(parameters.toJSON(true));
		}
		MacroVariables variables= macroCommand.getVariables();
		if (!variables.isEmpty()) {
			json.append(",\"variables\":").append(variables.toJSON(true));
		}
		MacroSequences sequences = macroCommand.getSequences();
		if (!sequences.isEmpty()) {
			json.append(",\"sequences\":").append(sequences.toJSON(true));
		}

		// Now retrieve the instances if needed.
		if (instancesToKeep > 0) {
			MacroInstances instances = new MacroInstances(macroCommand);
			instances.load();
			if (instances.load() && !instances.isEmpty()) {
				// If we got some instances, we need to export them.
				json.append(",\"instances\":[");
				String sep = "";
				int stopAt = instances.count() - instancesToKeep;
				if (stopAt < 0) {
					stopAt = 0;
				}
				// Adding from the last instance backwards.
				for (int i = instances.count(); i > stopAt; i--) {
					MacroInstance instance = instances.get(i - 1);

					// Drop the closing brace so that children can be appended.
					String instanceJSON = instance.toJSON(true);
					// Assumes toJSON returns an object whose last character is the closing brace.
					instanceJSON = instanceJSON.substring(0, instanceJSON.length() - 1);

					variables= instance.getVariables();
					if (!variables.isEmpty()) {
						instanceJSON += ",\"variables\":" + variables.toJSON(true);
					}

					MacroLogItems logs = instance.getLogItems();
					if (!logs.isEmpty()) {
						instanceJSON += ",\"logs\":" + logs.toJSON(true);
					}
					instanceJSON += "}";

					// sep is empty for the first instance and a comma after that, which keeps the
					// array well formed.
					json.append(sep + instanceJSON);
					sep = ",";
				}

				json.append("]");
			}
		}


		json.append("}");

		final File localFile = File.createTempFile(macroCommand.getName(), ".json");
		localFile.deleteOnExit();
		// Written in ArcadProperty.getEncoding(), not in fixed UTF-8 like the XML export.
		FileUtils.writeStringToFile(localFile, json.toString(), ArcadProperty.getEncoding());

		return localFile;
	}

	/**
	 * Retrieve the authorized export formats.
	 *
	 * @return The authorized export formats.
	 */
	public static String[] getExportFormats() {
		// Returns the internal array, not a copy, so changing an element changes the formats for
		// every caller.
		return EXPORT_FORMATS;
	}

}
