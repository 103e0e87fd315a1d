/*
 * Describes an ILE procedure at a version. It holds the procedure's names, keywords, the exporting
 * program, prototype and module components, and a parameter list that is created lazily. Reads and
 * updates go through the ILEConnector that getConnector installs on first use. duplicate and
 * assignTo build a copy whose three components carry their own duplicated Version objects.
 * Equality uses tags in tag mode and otherwise compares the module plus the name without regard to
 * case.
 */
package com.valmera.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ILEConnector;
import com.valmera.core.model.xref.link.AbstractXRefLink;
import com.valmera.core.tools.INodeEntity;

public class ILEProcedure extends CoreEntity implements INodeEntity {
	private Version version;
	
	/**
	 * id, internalNumber and occurence start at -1.
	 */
	private int id = -1;
	private int internalNumber = -1;
	private String name = "";
	private String externalName = "";
	private String internalName="";
	private String description = "";
	private String keyword1 = "";
	private String keyword2 = "";
	private String keyword3 = "";
	private String keyword4 = "";
	private int occurence = -1;
	private String lastModified = "";
	/**
	 * This starts as null, and hasNoDescription is true only for an empty string. A procedure
	 * whose description was never set therefore does not report as undescribed.
	 */
	private String functionalDescription = null;
	/**
	 * These three components are created up front because assignTo copies into the target's
	 * components without null checks.
	 */
	private Component exportingProgram = new Component();
	private Component prototype = new Component();
	private Component module = new Component();
	
	private ILEProcedureParameters parameters;
	
	private boolean procedureExists = false;
	/**
	 * This field is not copied by assignTo or duplicate.
	 */
	private String selectedPrcVersion;
	
	
	
	public String getSelectedPrcVersion() {
		return selectedPrcVersion;
	}

	public void setSelectedPrcVersion(String selectedPrcVersion) {
		this.selectedPrcVersion = selectedPrcVersion;
	}

	public Component getExportingProgram() {
		return exportingProgram;
	}

	public void setExportingProgram(Component exportingProgram) {
		this.exportingProgram = exportingProgram;
	}


	/**
	 * assignTo passes this link by reference, so a copy shares it with its source.
	 */
	private AbstractXRefLink link = null;
	
	public ILEProcedure() {
		// The two-argument constructor calls this(), so every instance gets this icon.
		setIconID("ICO_PROC");
	}
	
	@Override
	public IArcadCollectionItem duplicate() {
		ILEProcedure ip = new ILEProcedure(getVersion(), getName());
		assignTo(ip);
		return ip;
	}
	
	/**
	 * Each component is copied with Component.assignTo, then its Version is replaced by a
	 * duplicate so the copy does not share it with the source. The target's own version and
	 * parameters are left as they were.
	 */
	public void assignTo(ILEProcedure c) {
		c.setLevel(getLevel());
		c.setIconID(getIconID());
		c.setTag(getTag());
		c.setName(name);
		c.setId(id);
		c.setInternalNumber(internalNumber);
		c.setExternalName(externalName);
		c.setDescription(description);
		c.setKeyword1(keyword1);
		c.setKeyword2(keyword2);
		c.setKeyword3(keyword3);
		c.setKeyword4(keyword4);
		c.setOccurence(occurence);
		c.setLastModified(lastModified);
		c.setFunctionalDescription(functionalDescription);
		getExportingProgram().assignTo(c.getExportingProgram());
		if (getExportingProgram().getVersion() != null) {
			c.getExportingProgram().setVersion((Version) getExportingProgram().getVersion().duplicate());
		}
		getPrototype().assignTo(c.getPrototype());
		if (getPrototype().getVersion() != null) {
			c.getPrototype().setVersion((Version) getPrototype().getVersion().duplicate());
		}
		getModule().assignTo(c.getModule());
		if (getModule().getVersion() != null) {
			c.getModule().setVersion((Version) getModule().getVersion().duplicate());
		}
		c.setLink(link);
		
		c.setInternalName(internalName);
	}
	
	public ILEProcedure(Version version, String name) {
		this();
		this.version = version;
		// A null name leaves the default empty string.
		if (name != null) {
			this.name = name;
		}
	}
	
	public ArcadConnector getConnector() {
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getILEConnector());
		}
		return super.getConnector();
	}
	
	/**
	 * queryLevel is passed to the connector unchanged along with this procedure.
	 */
	public boolean read(Version queryLevel) {
		return ((ILEConnector) getConnector()).read(this, queryLevel);
	}
	
	public boolean readParameters() {
		// getParameters creates an empty list if none exists, so the connector always receives a
		// list to fill.
		return ((ILEConnector) getConnector()).getProcedureParameters(getParameters());
	}
	
	public boolean updateDescription() {
		return ((ILEConnector) getConnector()).updateProcedureDescription(this);
	}

	public boolean updateInformation() {
		return ((ILEConnector) getConnector()).updateProcedureInformation(this);
	}
	
	public String getLabel() {
		return name;
	}

	
	public String getKeyword4() {
		return keyword4;
	}

	public void setKeyword4(String keyword4) {
		this.keyword4 = keyword4;
	}
	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
		
	public Component getModule() {
		return module;
	}

	public void setModule(Component module) {
		this.module = module;
	}

	
	public String getName() {
		return name;
	}
	
	@Override
	public void setName(String string) {
		name = string;
	}
	
	public int getOccurence() {
		return occurence;
	}
	
	public void setOccurence(int occurence) {
		this.occurence = occurence;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getExternalName() {
		return externalName;
	}
	
	public void setExternalName(String externalName) {
		this.externalName = externalName;
	}
	
	public String getFunctionalDescription() {
		return functionalDescription;
	}
	
	public void setFunctionalDescription(String functionalDescription) {
		this.functionalDescription = functionalDescription;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getInternalNumber() {
		return internalNumber;
	}
	
	public void setInternalNumber(int internalNumber) {
		this.internalNumber = internalNumber;
	}
	
	public String getKeyword1() {
		return keyword1;
	}
	
	public void setKeyword1(String keyword1) {
		this.keyword1 = keyword1;
	}
	
	public String getKeyword2() {
		return keyword2;
	}
	
	public void setKeyword2(String keyword2) {
		this.keyword2 = keyword2;
	}
	
	public String getKeyword3() {
		return keyword3;
	}
	
	public void setKeyword3(String keyword3) {
		this.keyword3 = keyword3;
	}
	
	public Version getVersion() {
		return version;
	}
	
	public void setVersion(Version version) {
		this.version = version;
	}
	
	public Component getPrototype() {
		return prototype;
	}
	
	public void setPrototype(Component prototype) {
		this.prototype = prototype;
	}
	
	public ILEProcedureParameters getParameters() {
		if (parameters == null) {
			parameters = new ILEProcedureParameters();
		}
		return parameters;
	}

	public void setParameters(ILEProcedureParameters parameters) {
		this.parameters = parameters;
	}
	
	public boolean hasNoDescription() {
		return "".equals(functionalDescription);
	}
	
	/**
	 * Information is written first, and the description only if that succeeds. If the second step
	 * fails, the information stays written and false is returned.
	 */
	public boolean updateDocumentation() {
		boolean result = false;
		result = ((ILEConnector) getConnector()).updateProcedureInformation(this);
		if (result) {
			result = ((ILEConnector) getConnector()).updateProcedureDescription(this);
		}
		return result;
	}

	public boolean procedureExists() {
		return procedureExists;
	}

	public void setProcedureExists(boolean procedureExists) {
		this.procedureExists = procedureExists;
	}

	public AbstractXRefLink getLink() {
		return link;
	}

	public void setLink(AbstractXRefLink link) {
		this.link = link;
	}
	
	@Override
	public boolean equals(Object arg0) {
		ILEProcedure cmp = null;
		if (arg0 instanceof ILEProcedure) {
			cmp = (ILEProcedure) arg0;
		}
		if (cmp != null) {
			if (isUseTagEquality()) {
				if (cmp.getTag() == getTag()){
					return true;
				} else {
					return false;
				}
			} else {
				return equalsItem((IArcadCollectionItem) arg0);
			}
		}
		return super.equals(arg0);
	}
	
	@Override
	public boolean equalsWithLevel(IArcadCollectionItem c) {
		// The && short-circuits, so the cast runs only after equals has returned true. The levels
		// must then match exactly.
		if (equals(c) &&
				(((ILEProcedure) c).getLevel() == getLevel())) {
			return true;
		}
		return false;
	}

	
	@Override
	public boolean equalsItem(IArcadCollectionItem c) {
		// The cast throws for any argument that is not an ILEProcedure. The names "getProc" and
		// "GETPROC" match when the modules match under Component.equalsItem.
		ILEProcedure p = (ILEProcedure) c;
		boolean res = (p.getModule().equalsItem(module)) && (p.getName().equalsIgnoreCase(name));
		return res;
	}

	public String getInternalName() {
		return internalName;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}
}
