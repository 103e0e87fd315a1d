package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.xmlengines.ConversionEngine;

import java.util.Iterator;

/**
 * Uses the same self-iterating pattern as ConfigurationModels. Lookups go through duplicate, so
 * this object's cursor stays where it is.
 */
public class ConversionEngines implements Iterator {
	//	 Attributes
	private CoreCollection engines;
	private int currentPosition;

	//	 Constructors
	public ConversionEngines() {
		this.engines = new CoreCollection();
		this.currentPosition = 0;
	}
	
	public ConversionEngines (CoreCollection collection) {
		// The empty collection made by this() is replaced at once; only the zeroed cursor is kept.
		this();
		this.engines = collection;
	}

	// Iterator methods
    public boolean hasNext() {
		if (this.currentPosition < this.engines.count())
			return true;
		this.currentPosition = 0;
		return false;
	}

	public Object next(){
		return this.engines.items(this.currentPosition++);
	}
	
	public void remove(){
		// Deletes the item last returned by next and steps the cursor back, so the following item
		// is not skipped.
		if (this.currentPosition > 0)
			this.engines.delete(--this.currentPosition);
	}
    
    //	 Methods

	/**
	 * Add a conversion engine on the parameter identifier <p>
	 * check if the identifier is unique, if that's it then the conversion engine is added to the engines <p>
	 * 
	 * @param engine
	 * 			conversion engine to add 
	 * 
	 * @return true if the conversion engine has been add, else false
	 */

	public boolean add (ConversionEngine engine) {
		if (this.isUnique(engine.getIdentifier())) {
			this.engines.addItem(engine);
			return true;
		}
		return false;
	}

	private boolean isUnique (int identifier) {
		// Return True if the identifier is unused
		ConversionEngine engine;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			engine = (ConversionEngine)it.next();
			// Engine identifiers are Integer, and intValue requires every stored engine to have a
			// non-null identifier here, as in get.
			if (engine.getIdentifier().intValue() == identifier)
				return false;
		}
		return true;
	}

	/**
	 * search a conversion engine on the parameter identifier <p>
	 * traversal of the engines: if the identifier is equal to that of the conversion engine found, then return it, else return null <p>
	 * 
	 * @param identifier
	 * 			conversion engine identifier to match
	 * 
	 * @return the conversion engine if it is found, else null
	 */

	public ConversionEngine searchEngineByIdentifier (Integer identifier) {
		ConversionEngine engine;
		for (Iterator it = this.duplicate() ; it.hasNext() ;) {
			engine = (ConversionEngine)it.next();
			// Unlike get, a null argument is allowed here and matches engines whose identifier is
			// null.
			if (identifier == null ? engine.getIdentifier() == null : identifier.equals(engine.getIdentifier()))
				return engine;
		}
		return null;
	}

	public ConversionEngines duplicate () {
		// Return a new collections to be able to conduct iteration
		return (new ConversionEngines(this.engines));
	}
	
	public int size () {
		int i = 0;
		// Counts by running a duplicate's cursor to the end, so this object's cursor stays where it is.
		ConversionEngines it = this.duplicate();
		while (it.hasNext()) {
			i++;
			it.next();
		}
		return i;
	}

	/**
	 * search a conversion engine on the parameter identifier <p>
	 * traversal of the engines: if the identifier is equal to that of the conversion engine found, then return it, else return null <p>
	 * 
	 * @param identifier
	 * 			conversion engine identifier to match
	 * 
	 * @return the conversion engine if it is found, else null
	 */

	public ConversionEngine get(int identifier){
		ConversionEngine engine;
		for (Iterator it = this.duplicate(); it.hasNext();){
			engine = (ConversionEngine)it.next();
			if (engine.getIdentifier().intValue() == identifier){
				return engine;
			}
		}
		return null;
	}

	/**
	 * Search a conversion engine on the parameter's name <p>
	 * traversal of the engines: if the name is equal to that of the conversion engine found <p>
	 * 
	 * @param aName
	 * 			conversion engine name to match
	 * 
	 * @return the conversion engine if it is found, else null
	 */

	public ConversionEngine getEngineByName(String aName){
		ConversionEngine engine;
		for (Iterator it = this.duplicate(); it.hasNext();){
			engine = (ConversionEngine)it.next();
			// The name match ignores case, and the first match in list order is returned.
			if (engine.getName().equalsIgnoreCase(aName)) {
				return engine;
			}
		}
		return null;
	}

}
