/*
 * Model item for one object in a repository: its source location, compile source, module, library,
 * type and description, plus a linked source member and a list of procedures. Both constructors
 * create an empty linked member and an empty procedure list for the same repository. The two load
 * methods fill the procedures: each clears the list, then either calls RepositoryConnector or adds
 * a single *MAIN entry. duplicate copies the descriptive fields into a new object, and checkEquals
 * compares name, library and type.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.connectors.RepositoryResult;

public class IUnitObject extends AbstractIUnitItem {

	private String name;
	private String attribute;
	private String sourceMbrName;
	private String sourceFile;
	private String sourceLibrary;
	private String sourceCmpFile;
	private String sourceCmpLibrary;
	private String sourceModule;
	private String objectLibrary;
	private String objectType;
	private String description;

	/**
	 * Created in both constructors and not copied by duplicate.
	 */
	private IUnitSourceMember linkedMember;
	private IUnitProcedures procedures;

	private boolean isExtPrcUsed;

	public IUnitObject(Repository parentRepository, int identifier, String name, String description, String attribute,
		String objectType) {
		super(parentRepository, identifier);
		this.attribute = attribute;
		this.name = name;
		this.description = description;
		this.objectType = objectType;
		this.linkedMember = new IUnitSourceMember(parentRepository);
		this.procedures = new IUnitProcedures(parentRepository, this);
	}

	/**
	 * The identifier starts at -1; duplicate builds through this constructor and then fills in the
	 * fields.
	 */
	public IUnitObject(Repository parentRepository) {
		super(parentRepository, -1);
		this.linkedMember = new IUnitSourceMember(parentRepository);
		this.procedures = new IUnitProcedures(parentRepository, this);
	}

	public IUnitSourceMember getLinkedMember() {
		return linkedMember;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSourceMbrName() {
		return sourceMbrName;
	}

	public void setSourceMbrName(String sourceMbrName) {
		this.sourceMbrName = sourceMbrName;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public String getSourceLibrary() {
		return sourceLibrary;
	}

	public void setSourceLibrary(String sourceLibrary) {
		this.sourceLibrary = sourceLibrary;
	}

	public String getSourceCmpFile() {
		return sourceCmpFile;
	}

	public String getSourceCmpLibrary() {
		return sourceCmpLibrary;
	}

	public void setSourceCmpFile(String sourceCmpFile) {
		this.sourceCmpFile = sourceCmpFile;
	}

	public void setSourceCmpLibrary( String sourceCmpLibrary ){
		this.sourceCmpLibrary = sourceCmpLibrary;
	}

	public String getSourceModule() {
		return sourceModule;
	}

	public void setSourceModule(String sourceModule) {
		this.sourceModule = sourceModule;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public int getIdentifier() {
		return identifier;
	}

	@Override
	public void setIdentifier(int identifier) {
		this.identifier = identifier;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public String getObjectLibrary() {
		return objectLibrary;
	}

	public void setObjectLibrary(String objectLibrary) {
		this.objectLibrary = objectLibrary;
	}

	public boolean isExtPrcUsed() {
		return isExtPrcUsed;
	}

	public void setExtPrcUsed(boolean isExtPrcUsed) {
		this.isExtPrcUsed = isExtPrcUsed;
	}

	public IUnitProcedures getProcedures() {
		if (procedures == null) {
			procedures = new IUnitProcedures(parentRepository, this);
		}
		return procedures;
	}

	/**
	 * @param keepId
	 *            : whether id should be kept for the duplicated object
	 * @return the duplicated object
	 */
	public IUnitObject duplicate(Repository newParentRepository, boolean keepId) {
		// The clone comes from the one-argument constructor, so it gets its own empty linked
		// member and procedure list instead of this object's. A null newParentRepository keeps the
		// current repository, and with keepId false the clone keeps identifier -1.
		Repository repository = getParentRepository();
		if (newParentRepository != null)
			repository = newParentRepository;
		IUnitObject clone = new IUnitObject(repository);
		if (keepId) {
			clone.setIdentifier(getIdentifier());
		}
		clone.setName(getName());
		clone.setAttribute(getAttribute());
		clone.setSourceFile(getSourceFile());
		clone.setSourceLibrary(getSourceLibrary());
		clone.setSourceMbrName(getSourceMbrName());
		clone.setSourceCmpFile(getSourceCmpFile());
		clone.setSourceCmpLibrary(getSourceCmpLibrary());
		clone.setSourceModule(getSourceModule());
		clone.setExtPrcUsed(isExtPrcUsed());
		clone.setObjectLibrary(getObjectLibrary());
		clone.setObjectType(getObjectType());
		clone.setDescription(getDescription());
		return clone;
	}

	public RepositoryResult loadProceduresFromRepository(String procedureNames) {
		// Clearing first means the connector's result replaces, rather than adds to, the previous
		// procedures; procedureNames is passed through unchanged.
		getProcedures().clear();
		RepositoryConnector connector = RepositoryConnector.getInstance();
		return connector.procedureDiscoverFromRepository(this, procedureNames);
	}

	public RepositoryResult loadProceduresFromObject() {
		getProcedures().clear();
		// objectType must be non-null; the test trims and ignores case, so " *module " also takes
		// the connector path.
		if (objectType.trim().equalsIgnoreCase("*MODULE") || objectType.trim().equalsIgnoreCase("*SRVPGM")) {
			RepositoryConnector connector = RepositoryConnector.getInstance();
			return connector.procedureDiscoverFromObject(this);
		} else {
			// Any other type, for example *PGM, gets a single *MAIN procedure built with 0 and
			// reports success without using the connector.
			IUnitProcedure procedure = new IUnitProcedure(0, this, "*MAIN");
			this.procedures.add(procedure);
			return new RepositoryResult(true);
		}
	}

	@Override
	public String getIconID() {
		// objectType is trimmed and compared without regard to case. For *FILE the attribute must
		// also be non-null; an unlisted attribute such as SAVF, or any unlisted type, falls
		// through to "OBJECT".
		if (objectType.trim().equalsIgnoreCase("*MODULE")) {
			return "COMPONENT_TYPE_MODULE";
		} else if (objectType.trim().equalsIgnoreCase("*PGM")) {
			return "COMPONENT_TYPE_PGM";
		} else if (objectType.trim().equalsIgnoreCase("*SRVPGM")) {
			return "COMPONENT_TYPE_SRVPGM";
		} else if (objectType.trim().equalsIgnoreCase("*BNDDIR")) {
			return "COMPONENT_TYPE_BNDDIR";
		} else if (objectType.trim().equalsIgnoreCase("*FILE")) {
			if (attribute.trim().equalsIgnoreCase("DSPF")) {
				return "COMPONENT_TYPE_DSPF";
			} else if (attribute.trim().equalsIgnoreCase("PRTF")) {
				return "COMPONENT_TYPE_PRTF";
			} else if (attribute.trim().equalsIgnoreCase("PF")) {
				return "COMPONENT_TYPE_PF";
			} else if (attribute.trim().equalsIgnoreCase("LF")) {
				return "COMPONENT_TYPE_LF";
			}
		}
		return "OBJECT";
	}

	@Override
	public String getLabel() {
		return null;
	}

	/**
	 * Check if objects are equal
	 * 
	 * @return - boolean value
	 */
	public boolean checkEquals(Object object) {
		// Not an equals override, so hash-based collections and hashCode ignore it.
		if (this == object) {
			return true;
		}
		// getClass is used instead of instanceof, so an instance of a subclass never matches an
		// IUnitObject.
		if (object == null || getClass() != object.getClass()) {
			return false;
		}
		IUnitObject iUnitObject = (IUnitObject) object;

		// Only name, library and type count; they are compared exactly, untrimmed and
		// case-sensitive, and this object's three fields must be non-null.
		if (name.equals(iUnitObject.name) && objectLibrary.equals(iUnitObject.objectLibrary)
			&& objectType.equals(iUnitObject.objectType)) {
			return true;

		} else
			return false;
	}
}
