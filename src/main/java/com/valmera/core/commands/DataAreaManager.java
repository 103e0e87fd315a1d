/*
 * Wraps one IBM i data area, picked at construction as a character, decimal or logical data area
 * from a type string, and exposes typed reads, metadata and a typed write. Each typed getter first
 * checks the concrete data area class, so asking for a value of the wrong kind yields null or -1
 * rather than an error. Toolbox exceptions are caught, handed to MessageManager.addException at
 * level 4, and turned into the same null, -1 or false results, so callers cannot tell a failed
 * call from a kind mismatch.
 */
package com.valmera.core.commands;

import com.valmera.aev.core.messages.MessageManager;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.CharacterDataArea;
import com.ibm.as400.access.DataArea;
import com.ibm.as400.access.DecimalDataArea;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.IllegalObjectTypeException;
import com.ibm.as400.access.LogicalDataArea;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.QSYSObjectPathName;

import java.io.IOException;
import java.math.BigDecimal;

public class DataAreaManager {

	private String library = "";
	private String name = "";
	/**
	 * Stays null when the type matches none of *CHAR, *DEC or *LGL, for example *LDA; then the
	 * typed getters return null or -1 and save returns false.
	 */
	private DataArea dtaara = null;
	private String type = null;
	/**
	 * Not assigned by the constructor; only setSystem sets it, and the data area built in the
	 * constructor uses the constructor argument instead.
	 */
	private AS400 system;

	public DataAreaManager (AS400 system, String type, String library, String name){

		this.name = name;
		this.library = library;
		this.type = type;
		
		// The path is built once here from the constructor arguments; setLibrary, setName and
		// setType later change only the fields used by getLabel, not the data area that reads and
		// writes go to.
		QSYSObjectPathName path = new QSYSObjectPathName(library, name, "DTAARA");
		// Matching ignores case, so "*char" also selects a character data area; type must not be
		// null or this call throws NullPointerException.
		if (type.equalsIgnoreCase(IDTAARAConsts.TYPE_CHAR))
			dtaara = new CharacterDataArea(system, path.getPath());
		else if (type.equalsIgnoreCase(IDTAARAConsts.TYPE_DEC))
			dtaara = new DecimalDataArea(system,path.getPath());
		else if (type.equalsIgnoreCase(IDTAARAConsts.TYPE_LGL))
			dtaara = new LogicalDataArea(system, path.getPath());
		}
	
	/**
	 * @return the library
	 */
	public String getLibrary() {
		return library;
	}
	
	/**
	 * @param library : the library to set
	 */
	public void setLibrary(String library) {
		this.library = library;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name : the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the dtaara
	 */
	public DataArea getDtaara() {
		return dtaara;
	}
	
	/**
	 * @param dtaara : the dtaara to set
	 */
	public void setDtaara(DataArea dtaara) {
		this.dtaara = dtaara;
	}
	
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * @param type : the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the system
	 */
	public AS400 getSystem() {
		return system;
	}

	/**
	 * @param system : the system to set
	 */
	public void setSystem(AS400 system) {
		this.system = system;
	}
	
	/**
	 * @return label
	 */
	public String getLabel(){
		// For example library LIB1, name AREA1 and type *DEC give "LIB1/AREA1 (*DEC)".
		return library +  "/" + name + " (" + type + ")";
	}

	/**
	 * Get the length of the DataArea
	 * @return length, or -1 on error
	 */
	public int getLength(){
		try {
			return this.dtaara.getLength();
		} catch (AS400SecurityException e) {
			MessageManager.addException(e, 4);
		} catch (ErrorCompletingRequestException e) {
			MessageManager.addException(e, 4);
		} catch (IllegalObjectTypeException e) {
			MessageManager.addException(e, 4);
		} catch (InterruptedException e) {
			MessageManager.addException(e, 4);
		} catch (IOException e) {
			MessageManager.addException(e, 4);
		} catch (ObjectDoesNotExistException e) {
			MessageManager.addException(e, 4);
		}
		// Reached only after an exception was reported, so -1 marks failure rather than a real
		// length.
		return -1;
	}

	/**
	 * Get number of decimal of a *DEC DataArea
	 * @return number of decimal position 
	 */
	public int getDecimalNumber(){
		// Character and logical areas skip straight to -1, the same value a failed call returns.
		if (this.dtaara instanceof DecimalDataArea){
			try {
				return ((DecimalDataArea)this.dtaara).getDecimalPositions();
			} catch (AS400SecurityException e) {
				MessageManager.addException(e, 4);
			} catch (ErrorCompletingRequestException e) {
				MessageManager.addException(e, 4);
			} catch (IllegalObjectTypeException e) {
				MessageManager.addException(e, 4);
			} catch (InterruptedException e) {
				MessageManager.addException(e, 4);
			} catch (IOException e) {
				MessageManager.addException(e, 4);
			} catch (ObjectDoesNotExistException e) {
				MessageManager.addException(e, 4);
			}
		}
		return -1;
	}
	
	/** 
	 * Get the boolean value of a *LGL DataArea
	 * @return boolean value
	 */
	public Boolean getBooleanValue(){
		// Returns a boxed Boolean so null can mean "not a logical area or the read failed",
		// distinct from a stored false.
		if (this.dtaara instanceof LogicalDataArea){
			try {
				return ((LogicalDataArea)this.dtaara).read();
			} catch (AS400SecurityException e) {
				MessageManager.addException(e, 4);
			} catch (ErrorCompletingRequestException e) {
				MessageManager.addException(e, 4);
			} catch (IllegalObjectTypeException e) {
				MessageManager.addException(e, 4);
			} catch (InterruptedException e) {
				MessageManager.addException(e, 4);
			} catch (IOException e) {
				MessageManager.addException(e, 4);
			} catch (ObjectDoesNotExistException e) {
				MessageManager.addException(e, 4);
			}
		}
		return null;
	}
	
	/** get BigDecimal value of a *DEC DataArea
	 * @return BigDecimal value
	 */
	public BigDecimal getBigDecimalValue(){
		if (this.dtaara instanceof DecimalDataArea){
			try {
				return ((DecimalDataArea)this.dtaara).read();
			} catch (AS400SecurityException e) {
				MessageManager.addException(e, 4);
			} catch (ErrorCompletingRequestException e) {
				MessageManager.addException(e, 4);
			} catch (IllegalObjectTypeException e) {
				MessageManager.addException(e, 4);
			} catch (InterruptedException e) {
				MessageManager.addException(e, 4);
			} catch (IOException e) {
				MessageManager.addException(e, 4);
			} catch (ObjectDoesNotExistException e) {
				MessageManager.addException(e, 4);
			}
		}
		return null;		
	}
	
	/**
	 * get String value if DataArea is *CHAR
	 * @return String value
	 */
	public String getStringValue(){
		if (this.dtaara instanceof CharacterDataArea){
			try {
				return ((CharacterDataArea)this.dtaara).read();
			} catch (AS400SecurityException e) {
				MessageManager.addException(e, 4);
			} catch (ErrorCompletingRequestException e) {
				MessageManager.addException(e, 4);
			} catch (IllegalObjectTypeException e) {
				MessageManager.addException(e, 4);
			} catch (InterruptedException e) {
				MessageManager.addException(e, 4);
			} catch (IOException e) {
				MessageManager.addException(e, 4);
			} catch (ObjectDoesNotExistException e) {
				MessageManager.addException(e, 4);
			}
		}
		return null;
	}

	/**
	 * Writes only when the value's class matches the data area kind: a String to a character area,
	 * a Boolean to a logical area, a BigDecimal to a decimal area. Any other pairing, including a
	 * null value, returns false without contacting the system, for example passing "12" to a
	 * decimal area.
	 */
	private boolean internalSave(Object value) throws AS400SecurityException, ErrorCompletingRequestException, InterruptedException, 
	IOException, ObjectDoesNotExistException{
		if (dtaara instanceof CharacterDataArea && value instanceof String){
			String modifiedValue = (String) value;
			((CharacterDataArea)this.dtaara).write(modifiedValue);
		}else if (dtaara instanceof LogicalDataArea && value instanceof Boolean){
			Boolean modifiedValue = (Boolean) value;
			((LogicalDataArea)this.dtaara).write(modifiedValue);
		}else if (dtaara instanceof DecimalDataArea && value instanceof BigDecimal){
			BigDecimal modifiedValue = (BigDecimal) value;
			((DecimalDataArea)this.dtaara).write(modifiedValue);
		}else 
			return false;
				
		return true;
	}
	
	/**
	 * Save modifications
	 * @return true if the value was written
	 */
	public boolean save (Object value) {
		// Delegates to internalSave so its checked exceptions are caught here; each is reported at
		// level 4 and turns into false, the same result as a type mismatch.
		try {
			return internalSave(value);
		} catch (AS400SecurityException e) {
			MessageManager.addException(e, 4);
		} catch (ErrorCompletingRequestException e) {
			MessageManager.addException(e, 4);
		} catch (InterruptedException e) {
			MessageManager.addException(e, 4);
		} catch (IOException e) {
			MessageManager.addException(e, 4);
		} catch (ObjectDoesNotExistException e) {
			MessageManager.addException(e, 4);
		}
		return false;
	}
}
