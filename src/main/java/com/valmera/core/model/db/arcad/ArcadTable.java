/*
 * Represents a database table component with its id, field list and index list, and decides which
 * generic components count as tables. The load methods reuse an existing list, clear it, then
 * refill it through the matching connector, so repeated loads replace rather than append. The
 * static factories classify a component by source type, object type and attribute, then copy an
 * accepted one into a new table; anything else yields null.
 */
package com.valmera.core.model.db.arcad;

import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ArcadTableConnector;
import com.valmera.core.model.Application;
import com.valmera.core.model.Component;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.entity.impl.XRefComponent;

public class ArcadTable extends Component {

	private Integer id;
	private ArcadFields fields;
	private ArcadIndexes indexes;

	public ArcadTable() {
		super();
	}

	public ArcadTable(Version version, String name, String sourceType,
			String objectType) {
		super(version, name, sourceType, objectType);
	}

	public ArcadTable(Version linkedVersion) {
		super(linkedVersion);
	}

	public ArcadFields getFields() {
		return fields;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Override
	public ArcadConnector getConnector() {
		return ArcadConnectorContainer.getArcadTableConnector();
	}

	public boolean read(Version level) {
		return ((ArcadTableConnector) getConnector()).read(this, level);
	}
	
	public boolean readField(ArcadField field){
		return ((ArcadTableConnector) getConnector()).readField(field);
	}

	public void setFields(ArcadFields fields) {
		this.fields = fields;
	}

	public ArcadIndexes getIndexes() {
		return indexes;
	}

	/**
	 * Clearing before populate means only the current withExcluded choice shapes the result.
	 */
	public boolean loadIndexes(Version version, boolean withExcluded) {
		if (indexes == null) {
			indexes = new ArcadIndexes();
		}
		indexes.clear();

		return indexes.populate(this, version, withExcluded);
	}

	/**
	 * The new list registers itself on this table in its constructor, so populate takes the
	 * table-bound field query.
	 */
	public boolean loadFields(Version version) {
		if (fields == null) {
			fields = new ArcadFields(this);
		}
		fields.clear();

		return fields.populate(version);
	}

	public void setIndexes(ArcadIndexes indexes) {
		this.indexes = indexes;
	}

	/**
	 * Application codes are compared after trimming and names as stored, both ignoring case; the
	 * argument must not be null.
	 */
	public boolean isSameAs(ArcadTable table) {
        if (table.getApplicationCode().trim().equalsIgnoreCase(this.getApplicationCode().trim()) && table.getName().equalsIgnoreCase(this.getName())) {
        	return true;
        }else {
            return false;
        }
	}
	
	public static ArcadTable createTableFromComponent(Component cmp) {
		
		String stTable = "TABLE";
		String stPF = "PF";
		String stPF38 = "PF38";
		String stFILE = "*FILE";
	    boolean result = false;
	    
		// A component without a version gets one whose environment and version names are both
		// "*NONE", under its own application code.
		if (cmp.getVersion() == null) {
			cmp.setVersion(new Version(new Environment(new Application(cmp.getApplicationCode()), "*NONE"), "*NONE"));
		}

		// When both types are empty, or the source type is "*", the component is read first so the
		// test below sees real types.
		if ((cmp.getSourceType().equals("") && cmp.getObjectType().equals("")) || (cmp.getSourceType().equals("*"))) {
			cmp.read();
		}

	    // Accepted: source PF, TABLE or PF38 with object *FILE, or source *FILE with object *FILE
	    // when the attribute is PF, PF38 or TABLE. So PF with *FILE gives a table, while *FILE
	    // with *FILE and any other attribute gives null.
	    if (cmp.getSourceType().equalsIgnoreCase(stPF) && cmp.getObjectType().equalsIgnoreCase(stFILE)){
	    	result = true;
	    } else if (cmp.getSourceType().equalsIgnoreCase(stTable) && cmp.getObjectType().equalsIgnoreCase(stFILE)){
	    	result = true;
	    }else if (cmp.getSourceType().equalsIgnoreCase(stPF38) && cmp.getObjectType().equalsIgnoreCase(stFILE)){
	    	result = true;
	    }else if ((cmp.getSourceType().equalsIgnoreCase(stFILE) || cmp.getSourceType().equalsIgnoreCase(stFILE)) && cmp.getObjectType().equalsIgnoreCase(stFILE)){
	    		if (cmp.getAttribut().equalsIgnoreCase(stPF) || 
	    		    cmp.getAttribut().equalsIgnoreCase(stPF38)||
	    		    cmp.getAttribut().equalsIgnoreCase(stTable)){
	    			result = true;
	    		}
	    }

	    if (result) {
	    	ArcadTable table = new ArcadTable(cmp.getLinkedVersion());
	    	cmp.assignTo(table);
	    	return table;
		} else {
	    	return null;			
		}
	}
	
	
	/**
	 * Same type test as createTableFromComponent, but it neither sets a version nor reads the
	 * component, so empty types simply give false.
	 */
	public static boolean isAnArcadTable(Component cmp) {
		
		String stTable = "TABLE";
		String stPF = "PF";
		String stPF38 = "PF38";
		String stFILE = "*FILE";
	    boolean result = false;
	    
		
	    if (cmp.getSourceType().equalsIgnoreCase(stPF) && cmp.getObjectType().equalsIgnoreCase(stFILE)){
	    	result = true;
	    } else if (cmp.getSourceType().equalsIgnoreCase(stTable) && cmp.getObjectType().equalsIgnoreCase(stFILE)){
	    	result = true;
	    }else if (cmp.getSourceType().equalsIgnoreCase(stPF38) && cmp.getObjectType().equalsIgnoreCase(stFILE)){
	    	result = true;
	    }else if (cmp.getSourceType().equalsIgnoreCase(stFILE) && cmp.getObjectType().equalsIgnoreCase(stFILE)){
	    		if (cmp.getAttribut().equalsIgnoreCase(stPF) || 
	    		    cmp.getAttribut().equalsIgnoreCase(stPF38)||
	    		    cmp.getAttribut().equalsIgnoreCase(stTable)){
	    			result = true;
	    		}
	    }

		return result;
	}
	
	public static ArcadTable createTableFromXRefComponent(XRefComponent cmp) {
	    return createTableFromComponent(cmp.getLinkedComponent());
	}	
}
