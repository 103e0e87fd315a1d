/*
 * A link entry of an ILE object: a module, service program or binding directory under a master
 * component. It is stored through ILEConnector with add-then-read on insert. assignTo copies the
 * persisted fields into another link. toComponent turns the link into a Component at the version
 * its type calls for. getOverlayID marks links locked in a version.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.ILEConnector;

public class ILELink extends ILEObject {
	public final static String ILELINK_MODULE="*MODULE";
	public final static String ILELINK_SRVPGM = "*SRVPGM";
	public final static String ILELINK_BNDDIR = "*BNDDIR";
	
	/**
	 * getIleTypes returns this array itself, so a caller that writes into it changes the shared
	 * list.
	 */
	private static final String[] ILE_TYPES = new String[] {ILELINK_MODULE,ILELINK_SRVPGM,ILELINK_BNDDIR};
	private String name = "";
	private String library ="";
	/**
	 * A new link is a module until setType changes it.
	 */
	private String type = ILELINK_MODULE;
	private boolean entryPoint = false;
	private String application ="";
	private String sourceVersion="";
	private String objectVersion="";
	private boolean objectExists = false;
	private String text ="";
	private boolean lockedInVersion = false;
	private String sourceType = "";
	private String used = "";
	private String activation = "";
	public ILELink(){
		super();
	}
	public ILELink(Component masterComponent) {
		super(masterComponent);
	}

	public String getLabel() {
		// For example, name "PGM1" with type "*MODULE" gives "PGM1[*MODULE]".
		return (name + '[' + type + ']');
	}

	public String getApplication() {
		return application;
	}

	public boolean isEntryPoint() {
		return entryPoint;
	}

	public String getLibrary() {
		return library;
	}

	public String getName() {
		return name;
	}

	public boolean isObjectExists() {
		return objectExists;
	}

	public String getObjectVersion() {
		return objectVersion;
	}

	public String getSourceVersion() {
		return sourceVersion;
	}

	public String getText() {
		return text;
	}

	public String getType() {
		return type;
	}

	public void setApplication(String string) {
		application = string;
	}

	public void setEntryPoint(boolean b) {
		entryPoint = b;
	}

	public void setLibrary(String string) {
		library = string;
	}

	public void setName(String string) {
		name = string;
	}

	public void setObjectExists(boolean b) {
		objectExists = b;
	}

	public void setObjectVersion(String string) {
		objectVersion = string;
	}

	public void setSourceVersion(String string) {
		sourceVersion = string;
	}

	public void setText(String string) {
		text = string;
	}

	public void setType(String string) {
		type = string;
	}

	@Override
	public boolean check() {
		return ((ILEConnector) getConnector()).getCheckLink(this);
	}
	
	/**
	 * The following are not copied: lockedInVersion, used, and the inherited fields other than
	 * order number, record number and action code (master component, line number, valid flag,
	 * error message, deleted flag).
	 */
	public void assignTo(ILELink toAssign) {
		toAssign.setOrderNumber(getOrderNumber()); 
		toAssign.setRecordNumber(getRecordNumber()); 
		toAssign.setName(getName()); 
		toAssign.setType(getType()); 
		toAssign.setApplication(getApplication()); 
		toAssign.setLibrary(getLibrary());
		toAssign.setEntryPoint(isEntryPoint());
		toAssign.setSourceVersion(getSourceVersion());
		toAssign.setObjectVersion(getObjectVersion()); 
		toAssign.setActionCode(getActionCode());
		toAssign.setObjectExists(isObjectExists()); 
		toAssign.setText(getText()); 
		toAssign.setSourceType(getSourceType());
		toAssign.setActivation(getActivation());		
	}		

	@Override
	public boolean insert() {
		// The link is reloaded only after a successful add. A failed add returns false.
		boolean res = ((ILEConnector) getConnector()).link_add(this);
		if (res) {
			return read();
		}
		return false;
	}

	@Override
	public boolean update() {
		return ((ILEConnector) getConnector()).link_update(this);
	}

	@Override
	protected boolean doRead() {
		return ((ILEConnector) getConnector()).link_read(this);
	}

	@Override
	public boolean delete() {
		return ((ILEConnector) getConnector()).link_delete(this);
	}

	@Override
	public String getOverlayID() {
		// A null return means no overlay is drawn.
		if (lockedInVersion) {
			return "OVR_LOCKED";
		}
		return null;
	}
	
	public boolean isLockedInVersion() {
		return this.lockedInVersion;
	}
	
	public void setLockedInVersion(boolean b) {
		this.lockedInVersion = b;
	}
	
	public Component toComponent() {
		// Without an application no Version can be built, so there is no component.
		if ("".equals(application)) {
			return null;
		}
		String versionNumber;
		// A module takes its source version, while a service program or binding directory takes
		// its object version. For example, type "*SRVPGM" with objectVersion "02" gives "02", and
		// an empty value becomes "*NONE".
		if (ILELINK_MODULE.equals(getType())) {
			versionNumber = sourceVersion;
		} else {
			versionNumber = objectVersion;
		}
		if (versionNumber.equals("")) {
			versionNumber = "*NONE";
		}
		Component c = new Component(new Version(application,"0",versionNumber));
		c.setName(getName());
		c.setObjectType(getType());
		c.setSourceType(getSourceType());
		c.read_sourceLocalization();
		return c;
	}
	public String getSourceType() {
		return sourceType;
	}
	public void setSourceType(String string) {
		sourceType = string;
	}
	public String getUsed() {
		return used;
	}
	public void setUsed(String used) {
		this.used = used;
	}
	public String getActivation() {
		return activation;
	}
	public void setActivation(String activation) {
		this.activation = activation;
	}
	public static String[] getIleTypes() {
		return ILE_TYPES;
	}

}
