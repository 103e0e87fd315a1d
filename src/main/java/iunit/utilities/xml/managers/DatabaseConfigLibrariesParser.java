/*
 * Fills a caller-supplied Repository from a "configuration" XML root. parse copies the attributes
 * of the "repository" element and then fills the object, source and execution library lists
 * through addLibraries. When versionselected is true, it also builds a second Repository from the
 * nested "versionrepository" element and attaches it as the selected version repository. The
 * repository passed to the constructor is written in place, so a caller reads the results from its
 * own object.
 */
package iunit.utilities.xml.managers;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.model.Repository;
import com.valmera.iunit.rdi.core.model.RepositoryLibraries;
import com.valmera.iunit.rdi.core.model.RepositoryLibrary;

import java.util.List;

import org.w3c.dom.Element;

/**
 * 
 * out of the Database XML will be parse and all info will be filled.
 *
 */
public class DatabaseConfigLibrariesParser implements IXMLContentParser {
	/**
	 * Target set by the constructor; parse sets its fields and adds libraries to its existing
	 * lists instead of replacing them.
	 */
	private Repository repository;

	/**
	 * 
	 * @param repository - repository to fill.
	 */
	public DatabaseConfigLibrariesParser(Repository repository) {
		this.repository = repository;
	}

	public String getRootName() {
		return "configuration";
	}

	protected String getAttributeValue(Element e, String name) {
		String attributeValue = e.getAttribute(name);
		if (attributeValue != null) {
			return attributeValue.trim();
		}
		return "";
	}

	protected int getIntAttributeValue(Element e, String name) {
		int retValue;
		// The attribute text is trimmed first, so identifier=" 12 " yields 12. A missing attribute
		// gives an empty string under DOM getAttribute, and Integer.valueOf then throws
		// NumberFormatException, which propagates out of parse.
		retValue = Integer.valueOf(getAttributeValue(e, name));
		return retValue;
	}

	public boolean parse(Element root) {
		Element element = XMLTools.getElement(root, "repository");
		if (element != null) {
			repository.setName(getAttributeValue(element, "name"));
			repository.setDescription(getAttributeValue(element, "description"));
			repository.setAspName(getAttributeValue(element, "aspname"));
			repository.setLinkedApplicationName(getAttributeValue(element, "application"));
			repository.setLinkedEnvironment(getAttributeValue(element, "environment"));
			repository.setLinkedVersion(getAttributeValue(element, "version"));
			repository.setLastSyncDate(getAttributeValue(element, "lastsynchronizationdate"));
			
			Element librariesNode = XMLTools.getElement(element, "libraries");
			

			// The last argument is the type letter stored in each created library: "O" for object,
			// "S" for source and "L" for execution libraries.
			addLibraries(repository.getObjectLibraries(), librariesNode, "objectlibraries", "objectlibrary", "O");
			addLibraries(repository.getSourceLibraries(), librariesNode, "sourcelibraries", "sourcelibrary", "S");
			addLibraries(repository.getExecutionLibraries(), librariesNode, "executionlibraries", "executionlibrary",
					"L");

			
			// Boolean.valueOf is true only for "true" in any letter case. A missing or other value
			// gives false and skips the version branch.
			boolean versionSelected=Boolean.valueOf(getAttributeValue(element, "versionselected"));
			
			if (versionSelected)
			{
			Element versionRepository = XMLTools.getElement(element, "versionrepository");
			Repository repositoryTemp = new Repository();
			repositoryTemp.setIdentifier(getIntAttributeValue(versionRepository, "identifier"));
			repositoryTemp.setName(getAttributeValue(versionRepository, "name"));
			repositoryTemp.setDescription(getAttributeValue(versionRepository, "description"));
			repositoryTemp.setAspName(getAttributeValue(versionRepository, "aspname"));
			// Application, environment and last sync date are taken from the outer repository
			// element, while identifier, name, description, aspname and version come from
			// versionrepository.
			repositoryTemp.setLinkedApplicationName(getAttributeValue(element, "application"));
			repositoryTemp.setLinkedEnvironment(getAttributeValue(element, "environment"));
			repositoryTemp.setLinkedVersion(getAttributeValue(versionRepository, "version"));
			repositoryTemp.setLastSyncDate(getAttributeValue(element, "lastsynchronizationdate"));
			
			librariesNode = XMLTools.getElement(versionRepository, "libraries");
			 addLibraries(repositoryTemp.getObjectLibraries(), librariesNode, "objectlibraries", "objectlibrary","O");
			 addLibraries(repositoryTemp.getSourceLibraries(), librariesNode, "sourcelibraries", "sourcelibrary","S");
			 addLibraries(repositoryTemp.getExecutionLibraries(), librariesNode, "executionlibraries",
			  "executionlibrary", "L");
			 
			repository.setSelectedVersionRepository(repositoryTemp);
			}

		}
	    // Returns true even when no repository element exists, in which case the repository is
	    // left untouched.
	    return true;
	}

	/**
	 * Add the libraries found under the given list element to the target.
	 * 
	 * @param pTarget - libraries to fill.
	 * @param pLibrariesNode - 'libraries' element.
	 * @param pList - name of the list element.
	 * @param pLibElementName - name of each library element.
	 * @param libType - library type.
	 */
	private void addLibraries(RepositoryLibraries pTarget, Element pLibrariesNode, String pList,
			String pLibElementName,String libType) {
		Element element;
		String s;
		String names;

		element = XMLTools.getElement(pLibrariesNode, pList);
		List<Element> children = XMLTools.getElements(element, pLibElementName);

		for (Element child : children) {
			// Integer.parseInt throws NumberFormatException on an absent or non-numeric order. For
			// example, order="3" name="MYLIB" under objectlibrary becomes RepositoryLibrary(3,
			// "O", "MYLIB").
			s = child.getAttribute("order");
			names = child.getAttribute("name");
			RepositoryLibrary libNew = new RepositoryLibrary(Integer.parseInt(s),libType,names);			
			pTarget.add(libNew);
		}
	}

}
