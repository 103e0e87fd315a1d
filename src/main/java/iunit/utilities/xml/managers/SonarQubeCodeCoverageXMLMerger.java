package iunit.utilities.xml.managers;

import com.valmera.aev.core.tools.XMLTools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The class is an SonarQube Code Coverage XML Merger which responsible for
 * merging all the xml files that belongs to same path into one XML file.
 * 
 */
public class SonarQubeCodeCoverageXMLMerger {

	/**
	 * xmlFileList and sourcePathList are parallel: entry i of one belongs to entry i of the other.
	 * They must always be added to and removed from together.
	 */
	private static List<File> xmlFileList = new ArrayList<File>(); // Temporary in-memory file list
	private static List<String> sourcePathList = new ArrayList<String>(); // Source path of each file in xmlFileList
	private static final String cc_reports = "./cc_reports/";
	/**
	 * This is resolved against the working directory once, when the class is loaded.
	 */
	static String ccReportPath = new File(cc_reports).getAbsolutePath();

	/*
	 * The XML files from cc_reports directory that belong to the same source path
	 * are merged into ccsonar_<date time>.xml files, and a sonar-project.properties
	 * file listing all resulting reports is written.
	 */
	public static void sonarQubeXMLMerger() {
		// Both lists are reset on every call so entries from an earlier run are not merged again.
		xmlFileList = new ArrayList<File>();
		sourcePathList = new ArrayList<String>();
		File folder = new File(ccReportPath);
		// The file list is taken once, so merged files written into the same folder during this
		// run are not read again.
		List<File> files = listFilesForFolder(folder);

		for (int j = 0; j < files.size(); j++) {
			File mainFile = files.get(j);
			String filePath = "";
			try {
				// If the path cannot be read, filePath stays empty, and such files are grouped
				// together under the empty path.
				filePath = getFilePathFromXml(mainFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// The first file has no earlier entry to match.
			if (j > 0) {

				int index;
				index = sourcePathList.indexOf(filePath);

				if (index != -1) {
					File prevFile = xmlFileList.get(index);
					File mergedFile = null;
					try {
						mergedFile = SonarQubeCodeCoverageXMLMerger.mergeTwoXMLFiles(mainFile, prevFile,
								filePath);
					} catch (FileNotFoundException | ParserConfigurationException e) {
						e.printStackTrace();
					}

					// When the merge succeeds, both inputs are deleted and the earlier entry is removed; the merged file is
					// then added at the end under the same path. Example: a.xml and c.xml with
					// path P and b.xml with path Q end as [b.xml, merged] with paths [Q, P].
					if (mergedFile != null) {
						SonarQubeCodeCoverageXMLMerger.deleteOldFiles(mainFile, prevFile, index);
						mainFile = mergedFile;
					}
				}
			}
			xmlFileList.add(mainFile);
			sourcePathList.add(filePath);
		}

		if (xmlFileList.size() > 0) {

			// Remove the existing properties file
			File existingSonarProperty = new File(ccReportPath + "/sonar-project.properties");
			// The properties file is rewritten from scratch whenever reports remain.
			existingSonarProperty.delete();

			// create string array to store path of all generated xml files
			String[] codeCoveragePaths = new String[xmlFileList.size()];

			for (int j = 0; j < xmlFileList.size(); j++) {
				File newFile = xmlFileList.get(j);
				codeCoveragePaths[j] = newFile.getAbsolutePath();
			}

			// create a Properties object
			Properties props = new Properties();
			props.put("sonar.projectKey", "");
			props.put("sonar.projectName", "");
			props.put("sonar.projectVersion", "1.0");
			props.put("sonar.sourceEncoding", "UTF-8");
			props.put("sonar.projectBaseDir", "");
			props.put("sonar.sources", "src");
			// This lists every remaining report by absolute path, separated by commas.
			props.put("sonar.coverageReportPaths", String.join(",", Arrays.asList(codeCoveragePaths)));
	        try (OutputStream os = Files.newOutputStream(Paths.get(ccReportPath + "/sonar-project.properties"))){
	            store(os, null, props);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
		}
	}

    public static synchronized void store(OutputStream out, String comments,Properties props)	throws IOException {
    try (OutputStreamWriter writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
	       for(String key : props.stringPropertyNames()) {
	            String value = props.getProperty(key);
	            // Empty values are written with the key prefixed by '#'. For example,
	            // sonar.projectKey with "" becomes the line "#sonar.projectKey=". Keys and values
	            // are written as they are, without the escaping Properties.store applies, one per
	            // line with the platform line separator. The comments argument is not written.
	            if(value.equalsIgnoreCase("")) {
	            	key="#" + key;
	            }
	            writer.write(key + "=" + value + System.lineSeparator());
	        }
	    }
	}
	
	public static List<File> listFilesForFolder(File folder) {
		List<File> files = new ArrayList<File>();
		// folder must be an existing directory, because listFiles returns null otherwise.
		for (File fileEntry : folder.listFiles()) {
			int i = fileEntry.getName().lastIndexOf('.');
			String p = "";
			// i > 0 means a name whose only dot is its first character, such as ".xml", has no
			// extension. The extension check ignores case, so "A.XML" is accepted.
			if (i > 0) {
				p = fileEntry.getName().substring(i + 1);
			}
			if (p.equalsIgnoreCase("xml")) {
				files.add(fileEntry);
			}
		}

		return files;
	}

	private static String getFilePathFromXml(File mainFile) throws FileNotFoundException {
		Document mainDoc = XMLTools.loadXMLFromFile(mainFile);
		Element mainRootNode = XMLTools.getRoot(mainDoc);
		// Only the path attribute of the first file element identifies the report.
		Element mainFileNode = XMLTools.getElement(mainRootNode, "file");
		return getAttributeValue(mainFileNode, "path");
	}

	public static String getAttributeValue(Element e, String name) {
		String attributeValue = e.getAttribute(name);
		if (attributeValue != null) {
			return attributeValue.trim();
		}
		return "";
	}

	public static Map<String, String> mergerXml(List<Element> fileNodeList) {
		Map<String, String> retValue = new HashMap<String, String>();
		// Every line is kept once, keyed by lineNumber. A covered value of "true" in any case
		// replaces an earlier value, so a line covered in either file is kept as covered, and
		// lines uncovered in both are kept as uncovered.
		for (int i = 0; i < fileNodeList.size(); i++) {
			Element fileNode1 = fileNodeList.get(i);
			List<Node> lineNodeList1 = XMLTools.getChildNodes(fileNode1);

			for (int j = 0; j < lineNodeList1.size(); j++) {

				if (lineNodeList1.get(j).getNodeType() == Node.ELEMENT_NODE) {
					Element lineNode1 = (Element) lineNodeList1.get(j);
					String covered = getAttributeValue(lineNode1, "covered");
					String lineNumber = getAttributeValue(lineNode1, "lineNumber");
					if (covered.equalsIgnoreCase("true") || !retValue.containsKey(lineNumber)) {
						retValue.put(lineNumber, covered);
					}
				}

			}
		}

		return retValue;
	}

	public static String getLocalDateTime() {
		LocalDateTime localDateTime = LocalDateTime.now();
		// This gives 8 date digits, an underscore, then 9 digits of hours, minutes, seconds and
		// milliseconds.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmssSSS");
		return localDateTime.format(formatter);
	}

	/**
	 * Delete both files and remove the entry at the given index from the lists.
	 * 
	 * @param xmlFile - file to delete.
	 * @param xmlFile1 - file to delete.
	 * @param i - index of the entry to remove.
	 */
	private static void deleteOldFiles(File xmlFile, File xmlFile1, int i) {
		xmlFile.delete();
		xmlFile1.delete();
		xmlFileList.remove(i);
		sourcePathList.remove(i);
	}

	/**
	 * Merge the lines of two coverage files into a new file.
	 * 
	 * @param xmlFile1 - first coverage file.
	 * @param xmlFile2 - second coverage file.
	 * @param filePath - source path of both files.
	 * @return the merged file.
	 * @throws FileNotFoundException
	 * @throws ParserConfigurationException
	 */
	public static File mergeTwoXMLFiles(File xmlFile1, File xmlFile2, String filePath)
			throws FileNotFoundException, ParserConfigurationException {

		Document xmlDoc1 = XMLTools.loadXMLFromFile(xmlFile1);
		Document xmlDoc2 = XMLTools.loadXMLFromFile(xmlFile2);
		Element rootNode1 = XMLTools.getRoot(xmlDoc1);
		Element rootNode2 = XMLTools.getRoot(xmlDoc2);

		/*
		 * Get the file element of both files in a list.
		 */
		Element fileNodeXML1 = XMLTools.getElement(rootNode1, "file");
		Element fileNodeXML2 = XMLTools.getElement(rootNode2, "file");

		List<Element> elementList = new ArrayList<Element>();
		elementList.add(fileNodeXML1);
		elementList.add(fileNodeXML2);
		Map<String, String> returnXML = mergerXml(elementList);

		Document xmlTemplateDoc = XMLTools.createNewXMLDocument();
		Element root = xmlTemplateDoc.createElement("coverage");
		root.setAttribute("filecreated", getLocalDateTime());
		root.setAttribute("version", "1");

		Element fileElement = xmlTemplateDoc.createElement("file");
		fileElement.setAttribute("path", filePath);

		root.appendChild(fileElement);

		// lineToCover elements follow HashMap iteration order, not line-number order, and carry
		// the covered value as it was read.
		for (Map.Entry<String, String> entry : returnXML.entrySet()) {
			Element actualValueNode = XMLTools.addElement(fileElement, "lineToCover");
			actualValueNode.setAttribute("covered", entry.getValue());
			actualValueNode.setAttribute("lineNumber", entry.getKey());
		}

		xmlTemplateDoc.appendChild(root);

		String pathForFile = ccReportPath + File.separator + "ccsonar_" + getLocalDateTime() + ".xml";
		File fileForFilePath = new File(pathForFile);
		for (int n = 1; fileForFilePath.exists(); n++) {
			fileForFilePath = new File(ccReportPath + File.separator + "ccsonar_" + getLocalDateTime() + "_" + n + ".xml");
		}
		XMLTools.writeXMLDocumentToFile(xmlTemplateDoc, fileForFilePath, "UTF-8");
		return fileForFilePath;
	}

}
