/*
 * Holds the metadata of one index (level, number, owning table, flags, status and origin codes,
 * name, text, version and its field list) and passes every database operation to the index
 * connector from ArcadConnectorContainer. Status and origin are kept as ints that serve as
 * positions in the code arrays, so the string setters and getters convert through those arrays.
 * The field list is loaded on demand by populateFields, which getLabel calls when the index has no
 * name.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ArcadIndexConnector;
import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.Version;

import java.util.List;

public class ArcadIndex extends CoreEntity{
	private int levelId = -1;
	private int number = 0;
	private ArcadTable table = null;
	private boolean isConceptual = false;
	private boolean isFonctional = false;
	private int idType = 0;
	private int status = 0;
	private int origin = 0;
	private String name;
	private String text;
	private String dtcTableName = "";
	private Version version;
	private ArcadFields fields;
	
	public static final int STATUS_EMPTY = 0;
	public static final int STATUS_C = 1;
	public static final int STATUS_S = 2;
	public static final int STATUS_H = 3;
	
	public static final int ORIGIN_C = 0;
	public static final int ORIGIN_S = 1;
	
	public static final String MBR = "*MBR";
	
	/**
	 * The position of each code matches the STATUS_* constant of the same letter, and
	 * getStringStatus and setStatus(String) rely on that order.
	 */
	private static final String[] STATUS_VALUES = new String[] {
		"", // $NON-NLS-1$
	    "C", // $NON-NLS-1$
	    "S", // $NON-NLS-1$
	    "H" // $NON-NLS-1$
	};

	/**
	 * The position of each code matches ORIGIN_C and ORIGIN_S, and getStringOrigin and
	 * setOrigin(String) rely on that order.
	 */
	protected static final String[] ORIGIN_VALUES = new String[] {
	    "C", // $NON-NLS-1$
	    "S" // $NON-NLS-1$
	};
	
	@Override
	public ArcadConnector getConnector() {
		return ArcadConnectorContainer.getArcadIndexConnector();
	}
	
	/**
	 * The cast holds because getConnector returns the index connector; the boolean result is the
	 * connector's own.
	 */
	public boolean insert(Version level){
		return  ((ArcadIndexConnector) getConnector()).addIndex(this, level);
	}
	public boolean insertWithoutVersionLevel(){
		return  ((ArcadIndexConnector) getConnector()).addIndexWithoutVersionLevel(this);
	}

	public boolean updateWithoutVersionLevel(){
		return  ((ArcadIndexConnector) getConnector()).updateWithoutVersionLevel(this);
	}
	
	public boolean update(Version level){
		return  ((ArcadIndexConnector) getConnector()).update(this, level);
	}
	
	public boolean delete(Version level){
		return  ((ArcadIndexConnector) getConnector()).delete(this, level);
	}

	@Override
	public String getLabel(){
		
		// A null or empty name falls back to the field names, each prefixed with "/": fields A and
		// B give "/A/B", and no fields give "".
		if (getName()==null || getName().equalsIgnoreCase("")){
			// The fields are loaded only once; after populateFields they are never null, so the
			// branch below is taken even if loading returned false.
			if (fields==null)populateFields();
			String label=null;
			if (fields!=null){
				label= new String();
				for(int i=0; i<fields.count(); i++){
					label=label.concat("/" + ((ArcadField)fields.items(i)).getName());
				}
				return label;
			}
		}
		return getName();
	}
	
	@Override
	public IArcadCollectionItem duplicate() {
		// The copy shares the same table, version and fields objects rather than copies of them,
		// so changing the copy's field collection also changes this index's.
		ArcadIndex cl = new ArcadIndex();
		
		cl.setLevelId(getLevelId());
		cl.setNumber(getNumber());
		cl.setTable(getTable());
		cl.setConceptual(isConceptual);
		cl.setFonctional(isFonctional());
		cl.setIdType(getIdType());
		cl.setStatus(getStatus());
		cl.setOrigin(getOrigin());
		cl.setName(getName());
		cl.setText(getText());
		cl.setVersion(getVersion());
		cl.setDtcTableName(getDtcTableName());
		cl.setFields(getFields());		
		
		return cl;
	}
	
	public int getLevelId() {
		return levelId;
	}
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}
	public int getIdType() {
		return idType;
	}
	public void setIdType(int idType) {
		this.idType = idType;
	}
	public boolean isConceptual() {
		return isConceptual;
	}
	public void setConceptual(boolean isConceptual) {
		this.isConceptual = isConceptual;
	}
	public boolean isFonctional() {
		return isFonctional;
	}
	public void setFonctional(boolean isFonctional) {
		this.isFonctional = isFonctional;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public ArcadTable getTable() {
		return table;
	}
	public void setTable(ArcadTable table) {
		this.table = table;
	}
	public String getStringStatus(){
		// Values 0 to 3 map through the table, so 3 gives "H"; 4 or more falls back to "S".
		if (status<4){
			return getStatusValues()[status];
		}
		
		return "S";
	}
	public int getOrigin() {
		return origin;
	}
	public void setOrigin(int origin) {
		this.origin = origin;
	}
	public String getStringOrigin(){
		// Origin 0 gives "C" and 1 gives "S"; 2 or more also gives "S".
		if (origin<2){
			return ORIGIN_VALUES[origin];
		}
		
		return "S";
	}
	public Version getVersion() {
		return version;
	}
	public void setVersion(Version version) {
		this.version = version;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	/**
	 * Matching ignores case, so "h" sets 3; text matching no code leaves 0, STATUS_EMPTY, and ""
	 * also matches position 0.
	 */
	public void setStatus(String stat) {
		this.status = 0;
		for (int i = 0; i < getStatusValues().length; i++) {
			if (stat.equalsIgnoreCase(getStatusValues()[i])) {
				this.status = i;
				break;
			}
		}
	}
	/**
	 * Matching ignores case, so "s" sets 1; any unmatched text leaves 0, ORIGIN_C.
	 */
	public void setOrigin(String origin){
		this.origin=0;
		for(int i=0; i<ORIGIN_VALUES.length; i++){
			if(origin.equalsIgnoreCase(ORIGIN_VALUES[i])){
				this.origin=i;
				break;
			}
		}
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getDtcTableName() {
		return dtcTableName;
	}
	public void setDtcTableName(String dtcTableName) {
		this.dtcTableName = dtcTableName;
	}
	public ArcadFields getFields() {
		return fields;
	}
	public void setFields(ArcadFields fields) {
		this.fields = fields;
	}
	
	public boolean populateFields() {
		if (fields==null){
			// Not new ArcadFields(getTable()), which would make this subset the table's own fields.
			fields = new ArcadFields();
			fields.setTable(getTable());
		}

		// Clearing first keeps repeated calls from adding the same fields again.
		fields.clear();
		return ((ArcadIndexConnector) getConnector()).getIndexFields(this, fields);
	}
	
	/**
	 * Fills the caller's list through the connector; no state of this index is passed.
	 */
	public boolean getDtcTablesNames(List<String> tablesNames){
		return ((ArcadIndexConnector) getConnector()).getDtcTablesNames(tablesNames);
	}

	/**
	 * Returns the shared array itself, so writing into it changes the code mapping for every
	 * instance.
	 */
	public static String[] getStatusValues() {
		return STATUS_VALUES;
	}
	
}
