package iunit.utilities.xml;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.ResourceUtils;
import com.valmera.iunit.rdi.core.model.Repository;
import com.valmera.iunit.rdi.core.model.RepositoryLibraries;
import com.valmera.iunit.rdi.core.model.RepositoryLibrary;
import com.valmera.iunit.rdi.core.utils.IUnitJSONParser;
import com.valmera.iunit.rdi.core.utils.MappingTestCaseValues;
import com.valmera.iunit.rdi.core.xml.manager.mock.MockDependencyXMLContentParser;
import com.valmera.iunit.rdi.core.xml.manager.testcases.TestCaseParameterKeyXMLContentParser;
import com.valmera.iunit.rdi.core.xml.manager.testcases.TestCaseXMLContentParser;

import iunit.utilities.xml.managers.DatabaseConfigLibrariesParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML utility to read and parse data form xml files to IUNIT test case model
 *
 */
public class XMLUtils {

	/** The LOGGER */
	private static final Logger LOGGER = Logger.getLogger(XMLUtils.class.getName());
	 
	/**
	 * Will get the test data from xml file and prepare the data that needs to
	 * be parse by junitParameters mechanism in to list.
	 * 
	 * @param filePrefix - xml files location and prefix of the file    
	 * @return list of test data 
	 */
	public static Collection<String[]> getTestData(String filePrefix) {
		List<String[]> records = new ArrayList<String[]>();
		
		try {
			System.out.println(ResourceUtils.getPropertyValue("testcase.execution.read.xml"));
			
			// Skips "resources" (9 chars) plus one separator, so "src/resources/pkg/Calc" yields
			// "pkg/Calc" (index 4 + 10 = 14); filePrefix must contain "resources" followed by a
			// separator.
			String testCasePath = filePrefix.substring(filePrefix.indexOf("resources") + 10);
			
			String testCaseFile = "testcases" + File.separator + testCasePath + ".xml";
			
			File file = new File(testCaseFile);
			
			Document document = loadXMLFromFile(new File(file.getAbsolutePath()));
	        Element rootNode = XMLTools.getRoot(document);
	        Element testCaseNode = XMLTools.getElement(rootNode, "testcase");
	        boolean isVariableAdded  = false;
	        Element variablesNode = XMLTools.getElement(testCaseNode, "variables");
	        Element mockVariablesNode = XMLTools.getElement(testCaseNode, "mockVariables");
	        
	        if (variablesNode != null) {
	        	// Whitespace text between tags counts as a child, so a node holding only
	        	// whitespace still sets the flag.
	        	isVariableAdded = variablesNode.getChildNodes().getLength() > 0 ? true : false;
	        }
	        
	        if (!isVariableAdded && mockVariablesNode != null) {
	        	isVariableAdded = mockVariablesNode.getChildNodes().getLength() > 0 ? true : false;
	        }
	        
	        String variableValue = "";
	        Element variableValueNode = XMLTools.getElement(testCaseNode, "variableValues");
	        // Variable values are passed only when variables or mock variables are present;
	        // otherwise the value stays empty.
	        if (isVariableAdded && variableValueNode != null) {
	        	variableValue = variableValueNode.getTextContent();
	        }
	        
			String inputFilePath = filePrefix + "_input.xml";
			String expectedFilePath = filePrefix + "_expected.xml";
			String compareFilePath = filePrefix + "_compare.xml";
			File inputFile = new File(new File(inputFilePath).getAbsolutePath());
			File expectedFile = new File(new File(expectedFilePath).getAbsolutePath());
			File compareFile = new File(new File(compareFilePath).getAbsolutePath());
	        // All three data files must exist; if any is missing, only the variable-only row can
	        // be produced.
	        boolean fileExists = inputFile.exists() && expectedFile.exists() && compareFile.exists();        
	
	        if (fileExists) {        
		        Document inputDoc = loadXMLFromFile(new File(inputFilePath));
		        Document expectedDoc = loadXMLFromFile(new File(expectedFilePath));
		        Document compareDoc = loadXMLFromFile(new File(compareFilePath));
				
		        List<String> inputList = new ArrayList<String>();
				Element root = XMLTools.getRoot(inputDoc);
				List<Node> elements = XMLTools.getChildNodes(root);
				for (int i = 0; i < elements.size(); i++) {
					// Type 1 is Node.ELEMENT_NODE, so text and comment nodes between elements are
					// skipped.
					if (elements.get(i).getNodeType() == 1) {
						Element inputNode = (Element) elements.get(i);
						inputList.add(inputNode.getTextContent());
					}
				}
				
				int paramIndex = 0;
				List<String> expectedList = new ArrayList<String>();
				root = XMLTools.getRoot(expectedDoc);
				elements = XMLTools.getChildNodes(root);
				Map<Integer, Map<Integer, String>> expectedKeyMap = loadDatabaseKeys(filePrefix);
				for (int i = 0; i < elements.size(); i++) {
					if (elements.get(i).getNodeType() == 1) {			
						Element expectedNode = (Element) elements.get(i);
						// Replacement happens only when a key file was found; otherwise the raw
						// text is kept.
						if (expectedNode.getTextContent().contains("DB_Record_Key_") && (expectedKeyMap != null)) {
							expectedList.add(replaceKeyWithValue(expectedNode.getTextContent(), expectedKeyMap.get(paramIndex)));							
						} 
						else {
							expectedList.add(expectedNode.getTextContent());
						}
						// Counts only element children, so paramIndex matches the 0-based
						// parameter index used as the key in the key file.
						paramIndex++;
					}
				}
				
				List<String> compList = new ArrayList<String>();
				root = XMLTools.getRoot(compareDoc);
				elements = XMLTools.getChildNodes(root);
				for (int i = 0; i < elements.size(); i++) {
					if (elements.get(i).getNodeType() == 1) {
						Element compNode = (Element) elements.get(i);
						compList.add(compNode.getTextContent());
					}
				}
				
				for (int i = 0; i < inputList.size(); i++) {
					String inputValue;
					String expectedValue;
					String compValue;
					inputValue = inputList.get(i);
					// Expected file may hold fewer entries than the input file; missing ones
					// become null.
					expectedValue = i < expectedList.size() ? expectedList.get(i) : null;
					// The compare file must hold at least as many elements as the input file;
					// otherwise the exception path ends the JVM.
					compValue = compList.get(i);
					// Row width is 4 with variables and 3 without, so the consuming test method's
					// parameter count must match.
					if (isVariableAdded) {
						String data[] = { inputValue, expectedValue, compValue, variableValue };
						records.add(data);
					} else {
						String data[] = { inputValue, expectedValue, compValue};
						records.add(data);
					}
				}
	        }
	                
	        if (!fileExists) {
	        	if (isVariableAdded) {
	            	// With no data files but variables present, one row of empty strings is added
	            	// so the test still runs once.
	            	String data[] = { "", "", "", variableValue };
	            	records.add(data);
	                } else {
	            	System.err.println(ResourceUtils.getPropertyValue("testcase.execution.data.not.available"));
	            }
	        }
		} 
			
		catch (Exception err) {
			System.err.println(ResourceUtils.getPropertyValue("testcase.execution.error"));
			// Any failure ends the JVM with a failure status instead of returning records.
			System.exit(1);
		}
		return records;
	}
	
	/**
	 * Will read the test case and execution repository informations details
	 * from xml file and return the test case model.
	 * 
	 * @param xmlFilename   - xml file name
	 * @param repository    - variable that holds repository information
	 */
	public static void getTestCaseModelFromXML(String xmlFilename, Repository repository) {

		try {

			TestCaseXMLContentParser parser = new TestCaseXMLContentParser(repository, false);
        
			loadXmlDocument(xmlFilename, parser);

			// load the mock details
			xmlFilename = xmlFilename.replaceFirst("testcases", "mockTestCases");
			// Takes the segment after the first "/" up to the next "/", so
			// "mockTestCases/pkg/Calc.xml" gives "pkg"; only "/" separators are recognised.
			String packageName = xmlFilename.substring(xmlFilename.indexOf("/") + 1);

			if (packageName.indexOf("/") < 0) {
				// No package folder means a single space is stored as the package name.
				packageName = " ";
			} else {
				packageName = packageName.substring(0, packageName.indexOf("/"));
			}

			repository.getTestCase().setPackageName(packageName);

			File mockFile = new File(new File(xmlFilename).getAbsolutePath());

			// Mock file is optional; without it no mock dependencies are loaded.
			if (mockFile.exists()) {
				MockDependencyXMLContentParser mockParser = new MockDependencyXMLContentParser(repository.getTestCase());
				loadXmlDocument(xmlFilename, mockParser);
			}

			// to bypass the test case variable option, here setting it to empty
			repository.getTestCase().getVariables().setVariableJson("");

		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.toString(), e);
		}

	}
	
	/**
	 * Will read the test case key details which are available in a separate xml file and return test case key model.
	 * 
	 * @param xmlFilename - xml file name
	 * @return map which key as parameter index and value map which holds the map entries of key as si. number and value as key.
	 */
	public static Map<Integer, Map<Integer,String>> getTestCaseKeysFromXML(String xmlFilename) {
		// Stays null when the key file does not exist, which callers test to skip key replacement.
		Map<Integer, Map<Integer,String>> expectedKeyMap = null;
		try {
			File file = new File(xmlFilename);
			File dbFile = new File(file.getAbsolutePath());
			boolean fileExists = dbFile.exists();
			if (fileExists) {
				expectedKeyMap = new HashMap<Integer, Map<Integer, String>>();
				// The parser fills the map passed to it.
				TestCaseParameterKeyXMLContentParser parser = new TestCaseParameterKeyXMLContentParser(expectedKeyMap);
				loadXmlDocument(file.getAbsolutePath(), parser);
			}
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.toString(), e);
		}   
		return expectedKeyMap;
	}
	
	/**
     * Read the test case keys values which will be used by the test case methods based on position
     * 
     * @param xmlFilename
     * @param paramIndex
     * @return
     */
	public static Map<Integer,String> getTestCaseKeysFromXML(String xmlFilename, int paramIndex) {
		
		try {
			File file = new File(xmlFilename);
			File dbFile = new File(file.getAbsolutePath());
			boolean fileExists = dbFile.exists();
			if(!fileExists) {
				return null;
			}
			
			Document dbKeyDoc = loadXMLFromFile(new File(xmlFilename));
			Element root = XMLTools.getRoot(dbKeyDoc);
			// Element names are per parameter, for example "paramIndex_0".
			Element paramIndexNode = XMLTools.getElement(root, "paramIndex_" + paramIndex);
			HashMap<Integer, String> dbKeyMap = new HashMap<Integer, String>();
			for (Element keyNode : XMLTools.getElements(paramIndexNode, "key")) {
				int id = getIntAttributeValue(keyNode, "id");
				String value = keyNode.getTextContent();
				dbKeyMap.put(id, value);
			}
			return dbKeyMap; 
		}
		catch(Exception e) {
		   // Any failure, including a parse error, returns null just like a missing file.
		   return null; 
		}
	}
	
	/**
	 * Will read the configuration file to find the libraries details and create
	 * the model object for libraries.
	 * 
	 * @param repository - repository details model 
	 */
	public static void getLibrariesFromXML(Repository repository) {	
		try {
			DatabaseConfigLibrariesParser parser = new DatabaseConfigLibrariesParser(repository);
			// Relative path, resolved against the working directory.
			loadXmlDocument("config/database_config.xml", parser);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.toString(), e);
		}
	}
	
	/**
     * Will read the database configuration file to find the libraries which are external to IUNIT
     * 
     * @param repository - repository details model 
     */
    public static void getExternalLibraries(Repository repository) {           
        try {            
            // Relative path, resolved against the working directory; any failure leaves the
            // library lists unchanged.
            Document document = loadXMLFromFile(new File("config/database_config.xml"));
            Element rootNode = XMLTools.getRoot(document);
            Element librariesNode = XMLTools.getElement(rootNode, "libraries");
            if (librariesNode != null) {
                // Object libraries are loaded before source libraries, each tagged with its type
                // code.
                loadLibraryNode(librariesNode, "objectlibraries", "O", repository.getObjectLibraries());
                loadLibraryNode(librariesNode, "sourcelibraries", "S", repository.getSourceLibraries());
            }
        } catch (Exception e) {
        	// no action required here
        }

    }
	
	
    /**
     * Will parse the xml file to get the libraries detail that needs to be updates
     * 
     * @param root
     * @param elementName
     * @param type
     * @param libraries
     */
    public static void loadLibraryNode(Element root, String elementName, String type, RepositoryLibraries libraries) {
        Element parentLibNode = XMLTools.getElement(root, elementName);

        List<Node> elements = XMLTools.getChildNodes(parentLibNode);

        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getNodeType() == 1) {         
                Element libNode = (Element) elements.get(i);
                // Missing order attribute gives -1.
                int order = getIntAttributeValue(libNode, "order");
                String name = getAttributeValue(libNode,"name");
                RepositoryLibrary library = new RepositoryLibrary(order,type,name);
                libraries.add(library);
            }
        }  
    }
    
    /**
     * Replace the database record keys found in the given value with the values from the map
     * 
     * @param inValue
     * @param dbKeyMap
     * @return
     */
	private static String replaceKeyWithValue(String inValue, Map<Integer, String> dbKeyMap) {
    	String changedValue = inValue;
    	List<MappingTestCaseValues> values = IUnitJSONParser.readJSON(inValue,false);
    	if (values != null) {    	    	
			for (int i = 0; i < values.size(); i++) {					
				String value = values.get(i).getValue();
				if (value.startsWith("DB_Record_Key_")) {
					// "DB_Record_Key_" is 14 characters, so "DB_Record_Key_3" gives id 3; a
					// non-numeric suffix throws NumberFormatException.
					int id = Integer.valueOf(value.substring(14));
					String base64Value = dbKeyMap.get(id);
					// Replaces every occurrence in the whole text, not just this value; each id
					// must be present in dbKeyMap, since String.replace throws on a null
					// replacement.
					changedValue = changedValue.replace(value, base64Value);
				}				
			}
		}
    	return changedValue;
    }
	
    /**
     * Will read the database key xml file and return the key map
     * 
     * @param filePrefix
     * @return
     */
    private static Map<Integer, Map<Integer, String>> loadDatabaseKeys(String filePrefix) {                   
		// "src/resources/pkg/Calc" becomes "src/db_records/pkg/Calc_Key.xml"; only the first
		// "resources/" with a forward slash is replaced.
		String filePath = filePrefix.replaceFirst("resources/", "db_records/") + "_Key.xml";
		return getTestCaseKeysFromXML(filePath);
	}
	
	/**
	 * Will load the expected result of xml by parsing the xml and create the map of strings to return
	 * 
	 * @param filePath
	 * @return
	 */
	public static Map<Integer,String> loadExpectedResults(String filePath) {
	    
		int paramIndex=0;
		Map<Integer,String> expectedList = new HashMap<Integer,String>();
		try {
	        Document document = loadXMLFromFile(new File(filePath));		
			Element root = XMLTools.getRoot(document);
			List<Node> elements = XMLTools.getChildNodes(root);
			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i).getNodeType() == 1) {			
					Element expectedNode = (Element) elements.get(i);
					// Keys start at 0 and count only element children, matching the parameter
					// index.
					expectedList.put(paramIndex++, expectedNode.getTextContent());				
				}
			}
			return expectedList;
		}
		catch(Exception err) {
			// Any failure returns null, whereas a root with no elements gives an empty map.
			return null;
		}
	}
	
	 /**
     * Will be used to create the xml file using the IXMLContentProvider.
     * 
     * @param filePath - file name with path
     * @param content  - xml details
     */
    public static void createXmlDocument(String filePath, IXMLContentProvider content) {
        try {
            Document document = getDocumentBuilderFactory().newDocumentBuilder().newDocument();
            Element rootNode = document.createElement(content.getRootName());
            content.provide(document, rootNode);
            // The provider fills the root before it is attached to the document.
            document.appendChild(rootNode);        
            XMLTools.writeXMLDocumentToFile(document, new File(filePath), content.getEncoding());
        } catch (Exception e) {
        	 LOGGER.log(Level.SEVERE, e.toString(), e);
        }
       
    }
	
	/**
	 * Will return the int value of the attribute name passed
	 * @param node
	 * @param attributeName
	 * @return
	 */
	 public static int getIntAttributeValue(Element node, String attributeName) {
        String atrValue = getAttributeValue(node, attributeName);
        // DOM returns "" for an absent attribute, so missing or blank values give -1; non-numeric
        // text throws NumberFormatException.
        if (!"".equals(atrValue)){
            return Integer.valueOf(getAttributeValue(node, attributeName));
        }
        return -1;
    }
	 
	/**
	 * Will return the string value of the attribute name passed
	 */
	 public static String getAttributeValue(Element e, String name) {
			String attributeValue = e.getAttribute(name);
			// Value is trimmed, so surrounding spaces never reach Integer.valueOf.
			if (attributeValue != null)
				return attributeValue.trim();
			return "";
	}
	
	/**
	 * Will Loads an {@link Document} from a {@link File}.
	 * 
	 * @param file    - xml filename
	 * @return        -document object
	 * @throws FileNotFoundException
	 */
    public static Document loadXMLFromFile(File file) throws FileNotFoundException {
        // Will load file as {@link Document} from the {@link File}
        File xmlFile = new File(file.getAbsolutePath());
        
        // FileReader decodes with the platform default charset, not the encoding declared in the
        // XML.
        return loadXMLFromReader(new FileReader(xmlFile));
           
    }
    
    /**
     * Will load the xml document from the given {@link Reader}. 
     * 
     * @param reader   - {@link Reader}
     * @return
     */
    public static Document loadXMLFromReader(Reader reader) {

        Document document = null;       
		
        // Closing the wrapper also closes the given reader once parsing ends, so callers cannot
        // reuse it.
        try (BufferedReader bufferedReader = new BufferedReader(reader)) {
            DocumentBuilder builder = getDocumentBuilderFactory().newDocumentBuilder();
            // Parses from the original reader; the buffered wrapper only serves to close it.
            InputSource is = new InputSource(reader);
            document = builder.parse(is);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.toString(), e);
        }
                       
        // Null when parsing fails; the error is only logged.
        return document;
    }
    
    /**
     * Will provide the {@link DocumentBuilderFactory}.
     */
    private static DocumentBuilderFactory getDocumentBuilderFactory()
            throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Any document with a DOCTYPE is rejected, which also prevents external entities from
        // being resolved; a parser without this feature throws ParserConfigurationException.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        return factory;

    }
    
    /**
     * Loads the xml from the {@link File} whose path is delivered by (@code xmlFilename) using the specific implementation of provided {@link IXMLContentParser}.
     * 
     * @param xmlFilename    - xml filename
     * @param parser         - implementation of parser that is provided
     * @return	             - true if the document is successfully loaded, otherwise false.
     * @throws FileNotFoundException
     */
    static boolean loadXmlDocument(String xmlFilename, IXMLContentParser parser) throws FileNotFoundException {
        
    	File file = new File(xmlFilename);
        Document document = loadXMLFromFile(file);
        Element rootNode = XMLTools.getRoot(document);
        return parser.parse(rootNode);       
    }
}
