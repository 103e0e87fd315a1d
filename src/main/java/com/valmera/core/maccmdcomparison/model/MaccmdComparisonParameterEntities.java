package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.collections.ArcadEntityCollection;
import com.valmera.core.model.macros.MacroParameter;
import com.valmera.core.model.macros.MacroParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Collection of {@link MaccmdComparisonParameterEntity}, representing the Parameters of reference and compared macro commands.
 * It also gives access to the parameters of reference and modified macro commands compared.
 */
public class MaccmdComparisonParameterEntities extends ArcadEntityCollection<MaccmdComparisonParameterEntity> {

	protected MacroParameters referenceParameters;
	protected MacroParameters comparedParameters;
	protected List<MaccmdComparisonParameterDifference> differences = new ArrayList<MaccmdComparisonParameterDifference>();
	
/**
 * encapsulate Differences information to parameters
 * @param cppReference a <code>MacroParameters</code> representing the macro command to be referenced
 * @param cppCompared a <code>MacroParameters</code> representing the macro command to be modified once compared
 * @param differences a <code>List</code> containing all discovered differences
 */
	public MaccmdComparisonParameterEntities(MacroParameters cppReference,MacroParameters cppCompared,List<MaccmdComparisonParameterDifference> differences) {
		super();
		this.referenceParameters=cppReference;
		this.comparedParameters=cppCompared;
		// The caller's elements are copied into this collection's own list, so adding to or
		// removing from the caller's list afterwards does not change it. A null list makes addAll
		// throw NullPointerException.
		this.differences.clear();
		this.differences.addAll(differences);
		
	}
	
	/** get reference macro command
	 * @return a <code>MacroParameters</code> representing the macro command to be referenced
	 */
	public MacroParameters getReferenceParameters() {
		return referenceParameters;
	}

	/** set reference macro command
	 * @param referenceParameters a <code>MacroParameters</code> representing the macro command to be referenced
	 */
	public void setReferenceParameters(MacroParameters referenceParameters) {
		this.referenceParameters = referenceParameters;
	}

	/** get modified macro command
	 * @return a <code>MacroParameters</code> representing the macro command to be modified once compared
	 */
	public MacroParameters getComparedParameters() {
		return comparedParameters;
	}

	/** set modified macro command
	 * @param comparedParameters a <code>MacroParameters</code> representing the macro command to be modified once compared
	 */
	public void setComparedParameters(MacroParameters comparedParameters) {
		this.comparedParameters = comparedParameters;
	}

	/**
	 * test if any of the parameters are <code>MacroParameter</code> has changed
	 * @return <code>true</code> : if any of the <code>MacroParameter</code> as changed, <code>false</code>: otherwise
	 */
	public boolean isHasChanged(){
		
		for(MaccmdComparisonParameterEntity entity: this) {
			// A pair counts as changed when its flag is set or its compared parameter is new. The
			// loop stops at the first such pair, and an empty collection returns false.
			if(entity.hasChanged ||  entity.getCompared().isNew() ) 
				return true;
		}
		return false;
	}
	/**
	 * reorders all the {@link MaccmdComparisonParameterEntity} in the internal List
	 * @return Return <code>true</code> if the List has reordered, <code>false</code> otherwise
	 */
	public boolean reorder(){
		
		List<MaccmdComparisonParameterEntity> toAdd = new ArrayList<MaccmdComparisonParameterEntity>();
		toAdd.addAll(getList());
		// Entries are copied out before clear() and re-added after sorting with compareTo; an
		// empty collection is left as is and reports false.
		if (!(toAdd.isEmpty())){
			this.clear();
			Collections.sort(toAdd);
			this.addAll(toAdd);
		return true;
		}
		else 
			return false;
	}
	
	/**
	 * Load and synchronize in order (compared to reference) the parameters <code>MaccmdComparisonParameterEntity</code> services.
	 * @return <code>true</code> if the CPP has loaded <code>false</code> otherwise
	 */
	public boolean load(){
		
		List<MaccmdComparisonParameterEntity> list = new ArrayList<MaccmdComparisonParameterEntity>();
		int index;
		MaccmdComparisonParameterDifference difference;
		MacroParameter CorrespondingParm; 
		boolean reference = true;
		
		//Process the parameters present in reference: they can be deleted, moved, modified or unchanged
		for (MacroParameter r : referenceParameters){
			// Differences are matched by keyword alone and the first match wins. The reference and
			// compared parameters with the same keyword therefore share one difference record.
			index = getParameterDifference(r);
			if (index>=0){ // a difference was found
				difference = differences.get(index);
				// Trimmed so that padded result codes still hit the cases below; a null result
				// throws NullPointerException here.
				String comp_result = difference.getComparison_result().trim();
				switch (comp_result) {
				case "*DLTPRM": 
						//add parameter to be deleted
					list.add(new MaccmdComparisonParameterEntity(r,MacroParameter.newMacroParameter(),difference));
					break;	
				// A move produces two entries sharing one difference: the reference parameter
				// against a blank one, and a blank one against the compared parameter with the
				// same keyword.
				case "*MOVED": 
						//1-Add the parameter to be moved 
					list.add(new MaccmdComparisonParameterEntity(r,MacroParameter.newMacroParameter(),difference));
					// 2-Create and add the companion parameter to the parameter where a move has been made 
					CorrespondingParm = getCorrespondingParameter(r.getKeyword(), !reference);
					if (CorrespondingParm!=null)
						list.add(new MaccmdComparisonParameterEntity(MacroParameter.newMacroParameter(),CorrespondingParm,difference));
					break;
				// Any other result code pairs the parameter with its counterpart. When the
				// compared side has no parameter with that keyword, nothing is added for it.
				default: 
					CorrespondingParm = getCorrespondingParameter(r.getKeyword(), !reference);	
					if (CorrespondingParm!=null)
						list.add(new MaccmdComparisonParameterEntity(r,CorrespondingParm,difference));
				}
			}
			else{// no difference recorded for the parameter
				CorrespondingParm = getCorrespondingParameter(r.getKeyword(), !reference);
				if(CorrespondingParm!=null)
					list.add(new MaccmdComparisonParameterEntity(r,CorrespondingParm,null));
				else
					list.add(new MaccmdComparisonParameterEntity(r,MacroParameter.newMacroParameter(),null));								
			}
		}
		
		//Process to parameters present in compared and not in reference (only possible case, parameters has to be added)
		for (MacroParameter c : comparedParameters){
			
			// Only *NEWPRM differences add an entry here. Compared parameters with other codes
			// were paired in the reference loop when a reference parameter shared their keyword.
			index = getParameterDifference(c);
			if (index>=0){ 
				difference = differences.get(index);
				String comp_result = difference.getComparison_result().trim();
				switch (comp_result) {
				case "*NEWPRM": 
					list.add(new MaccmdComparisonParameterEntity(MacroParameter.newMacroParameter(),c,difference));
					break;
				}
			} else {
				// Without a difference, a compared parameter is added only when no reference
				// parameter has its keyword, so pairs built in the first loop are not added twice.
				CorrespondingParm = getCorrespondingParameter(c.getKeyword(), reference);
				if (CorrespondingParm==null)
					list.add(new MaccmdComparisonParameterEntity(MacroParameter.newMacroParameter(),c,null));
			}
		}
		
		boolean beLoad = !list.isEmpty();
		Collections.sort(list);
		addAll(list);
		// Runs after addAll, so every entry held by the collection, not only the ones just built,
		// gets this collection as parent.
		setParent();
		return beLoad;
	}
	
	
	/**
	 * Set the parent entity to  {@link MaccmdComparisonParameterEntity} to this {@link MaccmdComparisonParameterEntities}.
	 */
	private void setParent(){

		for(MaccmdComparisonParameterEntity m : this){
			m.setParent(this);
		}
	}
	
	/**
	 * search for a {@link MaccmdComparisonParameterDifference} associated to a {@link MacroParameter}, based on their keyword.
	 * @param parameter the parameter whose keyword is used for the search
	 * @return a <code>int</code> which is the index in differences table if the keyword has been find, -1 otherwise
	 */
	private int getParameterDifference(MacroParameter parameter){
		
		int index= -1;
		for (MaccmdComparisonParameterDifference d : differences){
			String keyword = d.getKeyword();
			// A difference with a null keyword throws NullPointerException here. indexOf uses
			// equals, which compares IDs and keyword, so it returns the first difference equal to
			// d.
			if (keyword.equals(parameter.getKeyword())){
				index =differences.indexOf(d);
				break;
			} 
		}
		return index;
	}
	
	/**
	 * search the parameter with the given keyword in the reference or compared parameters.
	 * @param keyword the keyword of the parameter
	 * @param reference <code>true</code> to search in the reference parameters, <code>false</code> in the compared ones
	 * @return the matching <code>MacroParameter</code>, or <code>null</code> if none
	 */
	private MacroParameter getCorrespondingParameter(String keyword, boolean reference){
		
		MacroParameter parameter = null;
		Iterator<MacroParameter> iter;
		MacroParameter parm;
		if(reference)
			iter = referenceParameters.iterator();
		else
			iter = comparedParameters.iterator();
		
		while (iter.hasNext()) {
			parm = iter.next();
			// An exact, case-sensitive keyword match returning the first hit; a parameter with a
			// null keyword throws NullPointerException.
			if (parm.getKeyword().equals(keyword))
			{
				parameter = parm;
				break;
			}
		}	
		return parameter;
	}
	
}
