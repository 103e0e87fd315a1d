package iunit.utilities.xml.managers;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.connection.Instance;
import com.valmera.core.tools.ArcadCodec;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.iunit.rdi.core.ResourceUtils;
import com.valmera.iunit.rdi.core.junit.project.model.DatabaseConfigModel;
import com.valmera.iunit.rdi.core.utils.IUnitKeyStore;

import iunit.utilities.xml.XMLUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class to parse DatabaseConfigContentXML file.
 * This is a static class, so we only have static methods.
 *
 */
public class DatabaseConfigContentXMLParser {
 
	/**
	 * This is a private constructor to avoid instance creation.
	 */
	private DatabaseConfigContentXMLParser() {
		
	}
	
	/**
	 * get IBMi details - Parse the DatabaseConfigContentXML
	 * and create DatabaseConfigModel object. This model object contains
	 * all details about current connection
	 * 
	 * @param filePath - DatabaseConfigContentXML File path.
	 * @return DatabaseConfigModel - instance of the DatabaseConfigModel or null.
	 */
	public static DatabaseConfigModel getIBMiDetails(String  filePath) {
		// Any exception in this block, including a required element that cannot be read, prints
		// the connection error and its cause and ends the JVM with status 1, so callers never
		// receive a partly filled model.
		try {
			DatabaseConfigModel databaseConfigModel = new DatabaseConfigModel();
			
			// Read the database configuration file.
			Document mutDBDocument = XMLUtils.loadXMLFromFile(new File(filePath));
			
			Element iunitElement = XMLTools.getRoot(mutDBDocument); // root element
	
			// Read the server name from 'servername' element of the configuration file.
			Element serverElement = XMLTools.getElement(iunitElement, "servername");
			// servername, username, password, ccsid and ssl are read without a null check, so they
			// are required.
			databaseConfigModel.setServerName(serverElement.getTextContent()) ;
			
			// Read the user name for current connection.
			Element userElement = XMLTools.getElement(iunitElement, "username");
			databaseConfigModel.setUserName(userElement.getTextContent()) ;
	
			// Read the encoded password 
			Element pwdElement = XMLTools.getElement(iunitElement, "password");
			
			// Set the decoded password in databaseConfigModel.
			databaseConfigModel.setPassword(decyptPassword(pwdElement.getTextContent())) ;
	
			// Get CCSID value from the configuration file
			Element ccsidElement = XMLTools.getElement(iunitElement, "ccsid");
			databaseConfigModel.setCcsid(ccsidElement.getTextContent());
	
			// Get SSL option (true or false) from the configuration file
			Element useSSLElement = XMLTools.getElement(iunitElement, "ssl");
			// parseBoolean is true only for "true" in any case; an empty element or text with
			// surrounding whitespace such as " true" gives false.
			databaseConfigModel.setUseSSL(Boolean.parseBoolean(useSSLElement.getTextContent()));
	
			// Get the language library path from the configuration file
			Element languageLibraryElement = XMLTools.getElement(iunitElement, "languagelibrary");
			
			// If languagelibrary information is present, the instance details are read as well.
			if(languageLibraryElement!=null) {
				// When languagelibrary is present, an instance element is required, with
				// productionlibrary, code, description, iASP, iASPDatabase and languagelibraries
				// children. The top-level iASP is not read in this branch.
				databaseConfigModel.setLanguageLibrary(languageLibraryElement.getTextContent());
				
				Element instanceElement = XMLTools.getElement(iunitElement, "instance");
				
				Element prodLibElement = XMLTools.getElement(instanceElement, "productionlibrary");
				String productionLibrary= prodLibElement.getTextContent();
				
				Element instanceCodeElement = XMLTools.getElement(instanceElement, "code");
				String instanceCode = instanceCodeElement.getTextContent();
				
				Element instanceDescElement = XMLTools.getElement(instanceElement, "description");
				String instanceDescription = instanceDescElement.getTextContent();
				
				Element instanceiASPElement = XMLTools.getElement(instanceElement, "iASP");
				String iASP = instanceiASPElement.getTextContent();
				
				Element instanceiASPDBElement = XMLTools.getElement(instanceElement, "iASPDatabase");
				String iASPDatabase = instanceiASPDBElement.getTextContent();
				
				HashMap<String, String> availableLanguageLibraries = new HashMap<String, String>();
				Element languageLibrariesElement = XMLTools.getElement(instanceElement, "languagelibraries");
				
				List<Element> languageLibraryList = XMLTools.getElements(languageLibrariesElement, "languagelibrary");
				// Each languagelibrary entry maps its key attribute to its value attribute; a
				// repeated key keeps the last value.
				for(Element lib: languageLibraryList) {
					String libLabel = lib.getAttribute("key");
					String libvalue = lib.getAttribute("value");
					availableLanguageLibraries.put(libLabel, libvalue);
				}
				
				Instance instance = new Instance(instanceCode, instanceDescription, productionLibrary , iASP, iASPDatabase, availableLanguageLibraries);
				databaseConfigModel.setInstance(instance);
				
			}
			else {
				// Get the iASP name from the configuration file
				Element iAspElement = XMLTools.getElement(iunitElement, "iASP");
				// This is read only when there is no languagelibrary element.
				databaseConfigModel.setIAsp(iAspElement.getTextContent()) ;
			}
	
			// Get the code coverage path from the configuration file
			Element codeCoverageElement = XMLTools.getElement(iunitElement, "codecoveragepath");
			if (codeCoverageElement != null) {
				databaseConfigModel.setCodeCovPath(codeCoverageElement.getTextContent());		
			}		
			
			// Get the Repository information from the configuration file
			Element repositoryElement = XMLTools.getElement(iunitElement, "repository");
			// This runs after the iASP is set above, so a repository element overrides that value
			// with its own ASP name.
			if(repositoryElement!=null) {
				// get aspname value from repository node.
				String aspName = getAttributeValue(repositoryElement, "aspname");
				String isVersion = getAttributeValue(repositoryElement, "versionselected");
				boolean isVersionRepository = Boolean.parseBoolean(isVersion);
	
	
				/*
				 * If it is version repository then get value from version repository node 
				 */
				if(isVersionRepository) {
					// With versionselected true, the aspname of the versionrepository child
					// replaces the repository's own aspname.
					Element versionRepositoryElement = XMLTools.getElement(repositoryElement, "versionrepository");
					aspName = getAttributeValue(versionRepositoryElement, "aspname");
				}
	
				// *SYSTEM is stored as *SYSBAS. The comparison is case-sensitive, so other
				// spellings are kept as they are.
				if("*SYSTEM".equals(aspName.trim())) {
					aspName = "*SYSBAS";
				}
				databaseConfigModel.setIAsp(aspName);
			}
	
			return databaseConfigModel;

		} catch(Exception err) {
			System.err.println(ResourceUtils.getPropertyValue("connection.information.not.available.error"));
			err.printStackTrace();
			/*
			 * When connection details are not found, just exit the program.
			 */
			System.exit(1);
		}

		return null;
	}
	
	/**
	 * DOM returns an empty string for a missing attribute, so an absent attribute gives "". Values
	 * are trimmed.
	 */
	static String getAttributeValue(Element e,String name) {
		String attributeValue = e.getAttribute(name);
		if(attributeValue!=null) {
			return  attributeValue.trim();
		}
		return "";
	}
	

	/**
	 * Decrypt the incoming password.
	 * @param encryptedPassword - password to decrypt.
	 * @return String - decrypted password.
	 */
	private static String decyptPassword(String encryptedPassword) {
		String password = "";
		/*
		 * Here encryptedPassword may be encrypted with
		 * ArcadCodec or IUnitKeyStore
		 */
		try {

			// The keystore is tried first. An empty result means it could not decrypt the value,
			// and the ArcadCodec decoding below is used instead.
			IUnitKeyStore keyStore = new IUnitKeyStore();
			password = keyStore.decryptPassword(encryptedPassword);
			if (!password.isEmpty()) {
				return password;
			}
			
			/*
			 * If the above code can't decrypt it, the password may be encoded with
			 * ArcadCodec, so it is decoded with ArcadCodec
			 */
			return decodePassword(encryptedPassword);
		} catch (Exception err) {
			// On failure the error is recorded and the current value of password is returned. This
			// is the empty string if the keystore call threw.
			MessageManager.addException(err);
		}
		return password;
	}

	/**
	 * Decode the incoming password.
	 * @param hashedPassword - encrypted password to decode.
	 * @return String - decoded password or empty.
	 */
	private static String decodePassword(String hashedPassword) {
		String password = null;
		try {
			// The value is first treated as hex text. If decrypting those bytes yields an empty
			// string, the raw bytes of the string in the platform default charset are decrypted
			// instead.
			byte[] b = CoreStringTools.hexToBytes(hashedPassword);
			ArcadCodec codec = new ArcadCodec();
			password = codec.decrypt(b);
			if (password.isEmpty()) {
				b = hashedPassword.getBytes();
				password = codec.decrypt(b);
			}
		} catch (Exception err) {
			MessageManager.addException(err);
		}
		// A failed decode gives an empty string, never null, and the result is trimmed.
		if (password == null) {
			password = "";
		}
		return password.trim();
	}
}
