package com.valmera.core.model;

import com.valmera.core.collections.ArcadConnectedCollection;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ConversionConnector;

import java.util.ArrayList;

/**
 * Define an headless object to centralize all conversions in 5250Plus Server. 
 *
 */
public class Conversions extends ArcadConnectedCollection {
	
	/**
	 * The single shared instance is created when the class loads. Every lookup below reads from
	 * it, even when called on another Conversions object.
	 */
	private static Conversions instance = new Conversions();
	/**
	 * Stays false until populate reports success, so a failed load is retried on the next
	 * getInstance call.
	 */
	private boolean isPopulated = false;
	
	/**
	 * Use for add conversion.
	 * 
	 * @param c
	 */
	public void add(final Conversion c) {
		super.addItem(c);
		// The item gets the collection's connector, and the conversion connector is fetched first
		// if none is set yet.
		c.setConnector(getConnector());
	}
	
	@Override
	public ArcadConnector getConnector() {
		// The conversion connector is taken from the container on first use; a connector set
		// earlier is kept.
		if (super.getConnector() == null) {
			super.setConnector(ArcadConnectorContainer.getConversionConnector());
		}
		return super.getConnector();
	}

	/**
	 * Load the conversions through the conversion connector.
	 * 
	 * @return true if all value are populated correctly
	 */
	private boolean populate() {
		// The connector fills this collection, and the cast requires it to be a
		// ConversionConnector.
		return ((ConversionConnector)getConnector()).getConversions(this);
	}
	
	/**
	 * Get the compilation type for a source and object type. 
	 * 
	 * @param sourceType PF, LF, CLP, SQL, RPGLE,.etc. 
	 * @param objectType FILE, PGM,.etc; It's beginning by *
	 * @return the compilation type, or an empty string if none matches.
	 */
	public static String getCompilationType(final String sourceType,final String objectType) {
		// getInstance triggers loading first. The first conversion matching both trimmed values
		// wins, and the comparison is case-sensitive. A null argument throws NullPointerException.
		int count = getInstance().count();
		for (int i = 0; i < count; i++) {
			  Conversion c = (Conversion) instance.items(i);
			  if (c.getSourceType().trim().equals(sourceType.trim())  
			      && c.getObjectType().trim().equals(objectType.trim())) {
				 return c.getCompilType();
			  }
		}
		return "";
	}
	/**
	 * Knowing if update is allowed of the header conversion. 
	 * 
	 * @param sourceType PF, LF, CLP, SQL, RPGLE,.etc.
 	 * @param objectType FILE, PGM,.etc; It's beginning by *
	 * @return  true or false.
	 */
	public static boolean isUpdateHeaderAllowed(final String sourceType,final String objectType) {
		int count = getInstance().count();
		for (int i = 0; i < count; i++) {
			  Conversion c = (Conversion) instance.items(i);
			  if (c.getSourceType().trim().equals(sourceType.trim())  && c.getObjectType().trim().equals(objectType.trim())) {
				 // Only an exact "Y" counts, with no trimming or case folding of the flag.
				 return c.getUpdateHeader().equals("Y");
			  }
		}
		// Also false when no conversion matches the pair.
		return false;
	}
	
	/**
	 * Get the conversion id for a source and object type. 
	 * 
	 * @param sourceType PF, LF, CLP, SQL, RPGLE,.etc.
     * @param objectType FILE, PGM,.etc; It's beginning by *
	 *
	 * @return the conversion id.
	 */
	public int getId(final String sourceType, final String objectType) {
		// This looks up the shared instance, not this object, and returns -1 when nothing matches.
		int count = getInstance().count();
		for (int i = 0; i < count; i++) {
			Conversion c = (Conversion) instance.items(i);
			if ((c.getSourceType().trim()).equals(sourceType.trim())  
			    && (c.getObjectType().trim()).equals(objectType.trim())) {
				return c.getId();
			}
		}
		return -1;
	}
	
	/**
	 * Get Object Type for a source and compilation type. 
	 * 
	 * @param sourceType PF, LF, CLP, SQL, RPGLE,.etc.
	 * @param compilType the compilation type (don't need to begin with *
	 * 
	 * @return the object type.
	 */
	public String getObjectType(final String sourceType, final String compilType) {
		// This does not call getInstance, so it only sees conversions already loaded. It returns
		// null when nothing matches.
		for (int i = 0; i < instance.count(); i++) {
			Conversion c = (Conversion) instance.items(i);
			if (c.getSourceType().trim().equals(sourceType.trim()) 
			    && c.getCompilType().trim().equals(compilType.trim())) {
				return c.getObjectType();
			}
		}
		return null;
	}
	
	/**
	 * Create array of source type.
	 * 
	 * @return String[]
	 */
	public String[] getSourceType() {
		ArrayList <String> l = new ArrayList <String>();
		for (int i = 0; i < instance.count(); i++) {
			Conversion c = (Conversion) instance.items(i);
			// Values are trimmed and upper-cased before the duplicate check, so "rpgle " and
			// "RPGLE" are listed once, in first-seen order.
			if ((l.indexOf(c.getSourceType().trim().toUpperCase()) == -1)) {
				l.add(c.getSourceType().trim().toUpperCase());
			}
    	}
		String res[] = new String[l.size()];
        for (int i = 0; i < l.size(); i++) {
        	res[i] = l.get(i);
        }
		return res;
	}

	/**
	 * Create array of source type with the object Type. 
	 * 
	 * @param objectType
	 * @return String[]
	 */
	public String[] getSourceType(final String objectType) {
		ArrayList <String> l = new ArrayList <String>();
		// Only the exact, untrimmed "*NONE" returns every source type. Any other value filters on
		// object type, trimmed and case-insensitive.
		if (objectType.equals("*NONE")) {
			for (int i = 0; i < instance.count(); i++) {
				Conversion c = (Conversion) instance.items(i);
				if ((l.indexOf(c.getSourceType().trim().toUpperCase()) == -1)) {
					l.add(c.getSourceType().trim().toUpperCase());
				}
	    	}
		} else {
		for (int i = 0; i < instance.count(); i++) {
			Conversion c = (Conversion) instance.items(i);
			if ((c.getObjectType().trim().toUpperCase().equals(objectType.trim().toUpperCase()))
						&& (l.indexOf(c.getSourceType().trim().toUpperCase()) == -1)) {
				l.add(c.getSourceType().trim().toUpperCase());
			}
    	 }
		}
		String res[] = new String[l.size()];
        for (int i = 0; i < l.size(); i++) {
        	res[i] = l.get(i);
        }
		return res;
	}

	/**
	 * Create array of object type. 
	 * 
	 * @return String[]
	 */
	public String[] getObjectType() {
		ArrayList <String> l = new ArrayList <String>();
		for (int i = 0; i < instance.count(); i++) {
			Conversion c = (Conversion) instance.items(i);
			String objType = c.getObjectType().trim().toUpperCase();
			// Blank object types are left out of the list.
			if (!(objType.equals("")) && (l.indexOf(objType) == -1)) {
				l.add(objType);
			}
    	}
		String res[] = new String[l.size()];
        for (int i = 0; i < l.size(); i++) {
        	res[i] = l.get(i);
        }
		return res;
	}

	/**
	 * Create array of object type with the source Type 
	 * 
	 * @param sourceType
	 * @return String[]
	 */
	public String[] getObjectType(final String sourceType) {
		ArrayList <String> l = new ArrayList <String>();
		for (int i = 0; i < instance.count(); i++) {
			Conversion c = (Conversion) instance.items(i);
			if (c.getSourceType().trim().toUpperCase().equals(sourceType.trim().toUpperCase())) {
				String objType = c.getObjectType().trim().toUpperCase();
			if (!(objType.equals("")) && (l.indexOf(objType) == -1)) {
				l.add(objType);
			}
			}
    	}
		String res[] = new String[l.size()];
        for (int i = 0; i < l.size(); i++) {
        	res[i] = l.get(i);
        }
		return res;
	}

	/**
	 * 
	 * @return the Conversions static object
	 */
	public static Conversions getInstance() {
		// Loading is retried on each call until one succeeds. After that the data is never
		// reloaded.
		if (!instance.isPopulated()) {
			instance.setPopulated(instance.populate());
		}
		return instance;
	}

	/**
	 * @return the isPopulated
	 */
	private boolean isPopulated() {
		return isPopulated;
	}

	/**
	 * @param isPopulated the isPopulated to set
	 */
	private void setPopulated(final boolean isPopulated) {
		this.isPopulated = isPopulated;
	}
}
