/*
 * An attribute row, made of a type code and a value, that belongs to a master component. Every
 * persistence call is handed to the ILEConnector from getConnector. insert reloads the row after a
 * successful add. The static arrays supply the allowed choices: service programs accept type X on
 * top of the types allowed for ILE programs.
 */
package com.valmera.core.model;

import com.valmera.core.connectors.ILEConnector;

public class ILEAttribut extends ILEObject {
	public final static String ATTR_A="A";
	public final static String ATTR_C="C";
	public final static String ATTR_P="P";
	public final static String ATTR_X="X";
	public final static String ATTR_CMT="*";
	
	/**
	 * The static getters return these arrays themselves rather than copies. A caller that writes
	 * into one changes it for every later caller.
	 */
	private final static String[] ATTR_TYPES_ILEPGM = new String[] {ATTR_A,ATTR_C,ATTR_P,ATTR_CMT};
	private final static String[] ATTR_TYPES_SRVPGM = new String[] {ATTR_A,ATTR_C,ATTR_P,ATTR_X,ATTR_CMT};
	private final static String[] ATTR_A_VALUES=new String[]{"*NEW","*CALLER"};
	private final static String[] ATTR_P_VALUES=new String[]{"%EXEC","%EXECA","%EXECM","%EXECAM"};
	private final static String[] ATTR_X_VALUES=new String[]{"SRCFILE(XXXXXXXXXX) SRCMBR(YYYYYYYYYY)"};
	
	private String type = "";
	private String value = "";
	
public ILEAttribut(){
	super();
}
	public ILEAttribut(Component masterComponent) {
		super(masterComponent);
	}

	/**
	 * Attributes supply no label text.
	 */
	public String getLabel() {
		return null;
	}
	
	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}
	public void setType(String string) {
		type = string;
	}

	public void setValue(String string) {
		value = string;
	}
	
	@Override
	public boolean update() {
		// The cast assumes the connector is an ILEConnector. Any other connector throws
		// ClassCastException here and in the sibling methods.
		return ((ILEConnector) getConnector()).attribut_update(this);
	}

	@Override
	public boolean insert() {
		// read() is called only when the add succeeds, so the object is reloaded from the store. A
		// failed add returns false with no read.
		boolean res = ((ILEConnector) getConnector()).attribut_add(this);
		if (res) {
			return read();
		}
		return false;
	}

	@Override
	protected boolean doRead() {
		return ((ILEConnector) getConnector()).attribut_read(this);
	}

	@Override
	public boolean delete() {
		return ((ILEConnector) getConnector()).attribut_delete(this);
	}

	@Override
	public boolean check() {
		return ((ILEConnector) getConnector()).getCheckAttribut(this);
	}

	@Override
	public String getIconID() {
		return "ILEATTR";
	}
	public static String[] getAttrAValues() {
		return ATTR_A_VALUES;
	}
	public static String[] getAttrPValues() {
		return ATTR_P_VALUES;
	}
	public static String[] getAttrXValues() {
		return ATTR_X_VALUES;
	}
	public static String[] getAttrTypesIlepgm() {
		return ATTR_TYPES_ILEPGM;
	}
	public static String[] getAttrTypesSrvpgm() {
		return ATTR_TYPES_SRVPGM;
	}

}
