package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;
import com.valmera.core.model.macros.MacroParameter;

/**
 * This entity represents a synchronized parameter between two <code>MacroParameters</code>: a reference of a macro command to be compared and a new instance of this macro command to be synchronized, compared to its reference.
 * 
 * In practice a couple of <code>MacroParameter</code> will have:
 * <ul>
 * <li> one <code>MacroParameter</code> representing a null instance.
 * <li> another <code>MacroParameter</code> representing an existent instance, always empty if the parameter compared is a new instance.
 *</ul> 
 * 
 * In case of an existent (already present) instance, they can have a {@link MaccmdComparisonParameterDifference}.
 */

public  class MaccmdComparisonParameterEntity extends CoreEntity implements Comparable<MaccmdComparisonParameterEntity>{

	
	protected MacroParameter reference;
	protected MacroParameter compared;
	protected MaccmdComparisonParameterDifference difference;
	/**
	 * Read directly by MaccmdComparisonParameterEntities.isHasChanged. It starts false and only
	 * setHasChanged changes it.
	 */
	protected boolean hasChanged=false;	
	
	
	/**
	 *Creates a Couple of <code>MacroParameter</code> (reference and compared) and the {@link MaccmdComparisonParameterDifference} between them (if any with null instance in other case). 
	 * @param reference a  <code>MacroParameter</code> which is reference parameter
	 * @param compared a  <code>MacroParameter</code> compared to the reference parameter
	 * @param difference a  <code>MaccmdComparisonParameterDifference</code> to which the two <code>MacroParameter</code> have been matched 
	 */
	public MaccmdComparisonParameterEntity(MacroParameter reference, MacroParameter compared,MaccmdComparisonParameterDifference difference) {
		super();
		this.reference = reference;
		this.compared = compared;
		this.difference=difference;
	}

	
	/**
	 *Creates a Couple of new default <code>MacroParameter</code> (reference and compared) without any {@link MaccmdComparisonParameterDifference}. 
	 */
	public MaccmdComparisonParameterEntity() {
		super();
		this.reference=MacroParameter.newMacroParameter();
		this.compared=MacroParameter.newMacroParameter();
		this.difference=null;
	}
	
	/**
	 * Creates a new <code>MaccmdComparisonParameterEntity</code> after an <b>add operation</b> of a new <code>MacroParameter</code> to a Macro Command. 
	 * @return a <code>MaccmdComparisonParameterEntity</code> with new default <code>MacroParameter</code> instances for the reference and the compared, and no difference.
	 */
	public static MaccmdComparisonParameterEntity newMaccmdComparisonParameterEntity(){
		return new MaccmdComparisonParameterEntity();
	}
		
	public boolean hasChanged (){
		return hasChanged;
	}
	
	/**
	 * Setter of the Boolean telling if the <code>MacroParameter</code> has changed.
	 * @param hasChanged <code>true</code>, if the parameter has been updated with a property change, nothing otherwise.
	 */
	public void setHasChanged (boolean hasChanged){
		this.hasChanged =hasChanged;
	}
	
	/**
	 * Getter of the reference <code>MacroParameter</code>.
	 * @return a <code>MacroParameter</code> which is reference parameter of the couple
	 */
	public MacroParameter getReference() {
		return reference;
	}

	/**
	 * Setter of the reference <code>MacroParameter</code>.
	 * @param reference <code>MacroParameter</code> which is reference parameter
	 */
	public void setReference(MacroParameter reference) {
		this.reference = reference;
	}
	
	/**
	 * Getter of the compared <code>MacroParameter</code>.
	 * @return a <code>MacroParameter</code> which compared to the reference parameter of the couple
	 */
	public MacroParameter getCompared() {
		return compared;
	}
	
	/**
	 * Setter of the compared <code>MacroParameter</code>.
	 * @param compared <code>MacroParameter</code> which is compared to the reference parameter
	 */
	public void setCompared(MacroParameter compared) {
		this.compared = compared;
	}
	
	/**
	 * Getter of the {@link MaccmdComparisonParameterDifference} between the two <code>MacroParameter</code> of the couple.
	 * @return a  {@link MaccmdComparisonParameterDifference} between the two <code>MacroParameter</code> of the couple.
	 */
	public MaccmdComparisonParameterDifference getDifference() {
		return difference;
	}


	/**
	 * Setter of the {@link MaccmdComparisonParameterDifference} between the two <code>MacroParameter</code> of the couple.
	 * @param difference {@link MaccmdComparisonParameterDifference} between the two <code>MacroParameter</code> of the couple.
	 */
	public void setDifference(MaccmdComparisonParameterDifference difference) {
		this.difference = difference;
	}


	@Override
	public String getLabel() {
		return null;
	}

	@Override
	/**
	 *This methods compares the two <code>MacroParameter</code> according to their:
	 * <ul>
	 * <li> Reference parameter (<code>NewSequence</code>) (having order given priority).
	 * <li> Compared parameter (<code>NewSequence</code>), used when the reference sequence is 0:
	 * case [1)Reference =0 AND other reference=0]: the compared sequences are compared
	 * case [2)Reference =0 AND other reference IS NOT 0]: the compared sequence is compared with the other reference sequence
	 * case [3)Reference IS NOT 0 AND other reference =0 ]: the reference sequence is compared with the other compared sequence
	 * case [4)Reference IS NOT 0 AND other reference IS NOT 0]: the reference sequences are compared</li>
	 *</ul>
	 * @param o the other {@link MaccmdComparisonParameterEntity}.
	 * @return -1 when the current entity is less than <code>o</code>, 1 when it's greater than <code>o</code>, 0 otherwise
	 */
	public int compareTo(MaccmdComparisonParameterEntity o) {
		
		// A sequence of 0 marks the blank side of a pair. Entries are placed by reference sequence
		// and fall back to the compared sequence when the reference is blank.
		if (this==o) return 0;
		
		if (getReference().getNewSequence()==0){ // case [1)Reference =0 AND other reference=0] and case [2)Reference =0 AND other reference IS NOT 0]
			
			// case [1)Reference =0 AND other reference=0]
			if (o.getReference().getNewSequence()==0){
				
				// Equal compared sequences compare as equal from both sides.
				if(getCompared().getNewSequence()==o.getCompared().getNewSequence())
						return 0; // means Two parameters are both null or new
				if(getCompared().getNewSequence()<o.getCompared().getNewSequence())
						return -1;
				else if(getCompared().getNewSequence()>o.getCompared().getNewSequence()) 
					return 1;
			}
			// case [2)Reference =0 AND other reference IS NOT 0]
			else {
				// Example: this compared 2 against another entry with reference 2 and a matching
				// keyword returns 1, placing the other entry first. With different keywords, the
				// method reaches return 0.
				if(getCompared().getNewSequence()==o.getReference().getNewSequence()){ // same sequence: the reference half of a moved pair goes first
					if(o.getReference().getKeyword().equals(getCompared().getKeyword()))
						return 1;
				} else {
					// Example: this compared 1 against another reference 4 returns -1.
					if(getCompared().getNewSequence()<o.getReference().getNewSequence())
							return -1;
					else if(getCompared().getNewSequence()>o.getReference().getNewSequence()) 
							return 1;
				}
			}
		} 
		else {
			// case [3)Reference IS NOT 0 AND other reference =0 ]
			if (o.getReference().getNewSequence()==0){
				
				// Equal sequences return -1 only when the keywords match, which puts the reference
				// half of a moved pair first; different keywords fall through to 0. A null
				// reference keyword throws NullPointerException.
				if(getReference().getNewSequence()==o.getCompared().getNewSequence()){ //=> if 2 parameters from different MacroParameters
					if(getReference().getKeyword().equals(o.getCompared().getKeyword()))
						return -1;
				} else { 
					if(getReference().getNewSequence()<o.getCompared().getNewSequence())
							return -1;
					else if(getReference().getNewSequence()>o.getCompared().getNewSequence()) 
								return 1;
				}
			}
			// case [4)Reference IS NOT 0 AND other reference IS NOT 0]
			else{
				// Two entries with the same reference sequence compare as 0.
				if(getReference().getNewSequence()<o.getReference().getNewSequence())
					return -1;
				else if(getReference().getNewSequence()>o.getReference().getNewSequence()) 
							return 1;
			}
		}
		return 0;
	}

	
		@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the parameter and difference objects themselves, while equals compares only the
		// parameter keywords and the difference's comparison result.
		result = prime * result
				+ ((compared == null) ? 0 : compared.hashCode());
		result = prime * result
				+ ((difference == null) ? 0 : difference.hashCode());
		result = prime * result
				+ ((reference == null) ? 0 : reference.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof MaccmdComparisonParameterEntity))
			return false;
		MaccmdComparisonParameterEntity other = (MaccmdComparisonParameterEntity) obj;
		// Parameters are compared by keyword only, here and for reference below. A non-null
		// parameter on this side against a null one in obj throws NullPointerException rather than
		// returning false.
		if (compared == null) {
			if (other.compared != null)
				return false;
		} else if (!compared.getKeyword().equals(other.compared.getKeyword()))
			return false;
		if (reference == null) {
			if (other.reference != null)
				return false;
		} else if (!reference.getKeyword().equals(other.reference.getKeyword()))
			return false;
		
		if (difference == null){
			if (other.difference != null)
				return false;
		} else {
			// A difference on only one side makes the entries unequal.
			if (difference!=null && other.difference==null) return false;
			// Results are compared only when both are non-null; if either is null the differences
			// count as matching, so "*MOVED" against null gives true. There is no trimming, so
			// "*MOVED" and "*MOVED " differ.
			if (difference.getComparison_result()!=null && other.getDifference().getComparison_result()!= null){
				if (!difference.getComparison_result().equals(other.getDifference().getComparison_result()))
					return false;
			}	
		}
			
		return true;
	}

	
}
