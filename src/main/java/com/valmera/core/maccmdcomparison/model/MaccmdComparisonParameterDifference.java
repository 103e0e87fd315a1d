package com.valmera.core.maccmdcomparison.model;

import com.valmera.core.model.CoreEntity;

/**
 *	This entity represent the CPP comparison parameter result. It has the following Properties:
 * <ul>
 *  <li> comparisonId (int): the comparison ID to which the parameter belongs to</li>
 *  <li> differenceId (int): the difference ID to which the parameter belongs to</li>
 *  <li> headerId (int): the macro command header ID to which the parameter belongs to</li>
 *  <li> keyword : the keyword of the parameter.</li>
 * </ul>
 */
public class MaccmdComparisonParameterDifference extends CoreEntity {
	
	
	/**
	 *A Boolean which is set when a parameter has been moved.
	 */
	protected boolean isMoved;
	
	/**
	 *Specify the sequence number in the macro for the parameter. This value is only meaningful when the parameter has been moved.
	 */
	protected int sequenceNumberInMacroReference;
	
	/**
	 *Specify the sequence number in the macro for the parameter. This value is only meaningful when the parameter has been moved.
	 */
	protected int sequenceNumberInMacroCompared;
	
	/**
	 *The keyword of the parameter.
	 */
	protected String keyword;
	
	/**
	 *The type of difference this entity is representing, such as:<ul>
	 *<li>*NEWPRM</li>
	 *<li>*DLTPRM</li>
	 *<li>*MOVED </li>
	 *</ul>
	 */
	protected String comparison_result;
	
	/**
	 * Together with differenceId, headerId and keyword, this ID forms the identity used by equals
	 * and hashCode. The diff codes, the moved flag, the sequence numbers and comparison_result
	 * play no part, so two records with the same four values are equal even when their results
	 * differ.
	 */
	protected int comparisonId;
	
	protected int differenceId;
	
	protected int headerId;
	
	/**The comparison of parameter text in the both macros (reference and compared):
	 * <ul>
	 * <li>No difference will be set to <code>0</code></li>
	 * <li>Difference detected on the parameter, but no equivalent to compare it with will be set to <code>1</code></li>
	 * <li>Difference detected on the parameter and its equivalent has also made needed changes will be set to <code>2</code></li>
	 * </ul>*/
	protected String diffParameterText;

	/** The comparison of the held property of the parameter in the both macros (reference and compared).*/
	protected String diffParameterHeld;

	
	/**The comparison of the "used for simultaneity control" property of the parameter in the both macros (reference and compared).*/
	protected String diffUsedForSimulActivControl;
	
	/**The comparison of the substitution variable property of the parameter in the both macros (reference and compared).*/
	protected String diffSubstitutionVariable;
	
	/**
	 * Counted by getDifferenceCount like the other diff fields. Its getter is named
	 * getDiffParmeterType while its setter is setDiffParameterType.
	 */
	protected String diffParameterType;

	
	/**Specify the length of the parameter, each line read in this field is coded as follows:
	 * <ul>
	 * <li><code>0 - </code>No difference,</li>
	 * <li><code>1 - </code>Difference detected on the parameter, but no equivalent to compare it with.</li>
	 * <li><code>2 - </code>Difference detected on the parameter and its equivalent has also made needed changes.</li>
	 * </ul>*/
	protected String diffParameterLength;
	
	/**The comparison of the default value in the both macros (reference and compared):
	 * <ul>
	 * <li>No difference will be set to <code>0</code></li>
	 * <li>Difference detected on the parameter, but no equivalent to compare it with will be set to <code>1</code></li>
	 * <li>Difference detected on the parameter and its equivalent has also made needed changes will be set to <code>2</code>*/
	protected String diffDefaultValue;
	
	/**The comparison of possible values of the parameter in the both macros (reference and compared):
	 * <ul>
	 * <li>No difference will be set to <code>0</code></li>
	 * <li>Difference detected on the parameter, but no equivalent to compare it with will be set to <code>1</code></li>
	 * <li>Difference detected on the parameter and its equivalent has also made needed changes will be set to <code>2</code>*/
	protected String diffPossibleValues;
	
	/**The comparison of the minimum number of value in the both macros (reference and compared):
	 * <ul>
	 * <li>No difference will be set to <code>0</code></li>
	 * <li>Difference detected on the parameter, but no equivalent to compare it with will be set to <code>1</code></li>
	 * <li>Difference detected on the parameter and its equivalent has also made needed changes will be set to <code>2</code>*/
	protected String diffMinNumberOfValues;
	
	/**The comparison of the maximum number of value in the both macros (reference and compared):
	 * <ul>
	 * <li>No difference will be set to <code>0</code></li>
	 * <li>Difference detected on the parameter, but no equivalent to compare it with will be set to <code>1</code></li>
	 * <li>Difference detected on the parameter and its equivalent has also made needed changes will be set to <code>2</code></li>
	 * </ul>*/
	protected String diffMaxNumberOfValues;

	
	/**
	 *Returns the number of difference for the the given parameter 
	 *@return an <class>int</class> which is the number of difference.
	 */
	public int getDifferenceCount(){
	
		// Each of the ten diff fields adds one when testDifference accepts it, and the moved flag
		// adds one more, so the result ranges from 0 to 11. Example: diffDefaultValue "2",
		// diffParameterText "1", every other field "0" or null, and isMoved true give 3.
		int count = 0;
		// A non-numeric field value makes testDifference throw NumberFormatException, which
		// propagates out of this method with no count returned.
		if (testDifference(this.getDiffDefaultValue()))
			count +=1;
		if (testDifference(this.getDiffMaxNumberOfValues()))
			count +=1;
		if (testDifference(this.getDiffMinNumberOfValues()))
			count +=1;
		if (testDifference(this.getDiffParameterHeld()))
			count +=1;
		if (testDifference(this.getDiffParameterLength()))
			count +=1;
		if (testDifference(this.getDiffParameterText()))
			count +=1;
		if (testDifference(this.getDiffParmeterType()))
			count +=1;
		if (testDifference(this.getDiffSubstitutionVariable()))
			count +=1;
		if (testDifference(this.getDiffUsedForSimulActivControl()))
			count +=1;
		if (testDifference(this.getDiffPossibleValues()))
			count +=1;
		// The move counts on its own, so a moved parameter whose property codes are all 0 or null
		// still yields 1.
		if (this.getIsMoved())
			count +=1;
			
		return count;
	}
	
	/**
	 *Test the difference value (equals to 1 OR 2 => there is at least one difference)
	 *@param value the value of the difference
	 *@return <code>boolean</code> true:there is at lest one difference, false: no difference
	 */
	public static boolean testDifference(String value){
		
		// Only the codes 1 and 2 count as a difference; null, "0" and any other integer such as
		// "3" give false. Integer.parseInt does not trim, so an empty string or a padded value
		// like " 1" throws NumberFormatException instead of returning false.
		boolean b= false; 
		if (value!=null)
			if (((Integer.parseInt(value)==2)||(Integer.parseInt(value)==1)))
				b=true;
		return b;
	}
	
	
	/**
	 * Getter of  the comparisonId (Comparison ID)
	 * @return an <code>int</code> which is the comparisonId
	 */
	public int getComparisonId() {
		return comparisonId;
	}
	
	/**
	 * Setter of  the Comparison ID
	 * @param  comparisonId an <code>int</code> which is the Comparison ID
	 */
	public void setComparisonId(int comparisonId) {
		this.comparisonId = comparisonId;
	}
	
	/**
	 * Getter of  the headerId
	 * @return an <code>int</code> which is the headerId
	 */
	public int getHeaderId() {
		return headerId;
	}
	
	/**
	 * Setter of  the headerId
	 * @param  headerId an <code>int</code> which is the headerId
	 */
	public void setHeaderId(int headerId) {
		this.headerId = headerId;
	}
	
	/**
	 * Getter of  the differenceId
	 * @return an <code>int</code> which is the differenceId
	 */
	public int getDifferenceId() {
		return differenceId;
	}
	
	/**
	 * Setter of  the Difference ID
	 * @param  differenceId an <code>int</code> which is the Difference ID
	 */
	public void setDifferenceId(int differenceId) {
		this.differenceId = differenceId;
	}
	
	/**
	 * Getter of the keyword
	 * @return a <code>String</code>, the keyword of the parameter
	 */
	public String getKeyword() {
		return keyword;
	}

	
	/**
	 * Setter of the keyword
	 * @param keyword the keyword of the parameter
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	
	/**
	 * Getter of the result comparison
	 * @return a <code>String</code>, the result of the comparison between parameters
	 */
	public String getComparison_result () {
		// MaccmdComparisonParameterEntities.load trims this value before matching it against
		// *DLTPRM, *MOVED and *NEWPRM, so trailing spaces are tolerated there; a null result makes
		// that trim throw NullPointerException. MaccmdComparisonParameterEntity.equals compares it
		// untrimmed.
		return comparison_result;
	}

	
	/**
	 * Setter of the result of the macro command comparison
	 * @param comparisonResult the result of the macro command comparison
	 */	
	public void setComparison_result (String comparisonResult) {
		this.comparison_result = comparisonResult;
	}
	
	
	/**
	 * Getter of the boolean which specify if a parameter has been moved
	 * @return a <code>boolean</code>, the boolean which specify if a parameter has been moved
	 */
	public boolean getIsMoved () {
		return isMoved;
	}
	
	
	/**
	 * Setter of the boolean which specify if a parameter has been moved
	 * @param moved the boolean which specify if a parameter has been moved
	 */
	public void setIsMoved (boolean moved) {
		this.isMoved = moved;
	}
	
	
	/**
	 * Getter of the sequence number for the parameter in macro reference
	 * @return an <code>int</code> which is the sequence number for the parameter in macro reference
	 */
	public int getSequenceNumberInMacroReference() {
		return sequenceNumberInMacroReference;
	}

	
	/**
	 * Setter the sequence number for the parameter in macro reference
	 * @param value an <code>int</code> which is the sequence number for the parameter in macro reference
	 */
	public void setSequenceNumberInMacroReference(int value) {
		this.sequenceNumberInMacroReference = value;
	}
	
	/**
	 * Getter of the sequence number for the parameter in macro compared
	 * @return an <code>int</code> which is the sequence number for the parameter in macro compared
	 */
	public int getSequenceNumberInMacroCompared() {
		return sequenceNumberInMacroCompared;
	}

	
	/**
	 * Setter the sequence number for the parameter in macro compared
	 * @param value an <code>int</code> which is the sequence number for the parameter in macro compared
	 */
	public void setSequenceNumberInMacroCompared(int value) {
		this.sequenceNumberInMacroCompared = value;
	}
	
	
	/**
	 * Getter of the difference value of the text default parameter description 
	 * @return an <code>String</code> which is the difference value of the text default parameter description 
	 */
	public String getDiffParameterText() {
		return diffParameterText;
	}

	
	/**
	 * Setter the difference value of the text default parameter description 
	 * @param difference an <code>String</code> which is the difference value of the text parameter description 
	 */
	public void setDiffParameterText(String difference) {
		this.diffParameterText = difference;
	}

	
	
	/**
	 * Getter of the difference value of the parameter held 
	 * @return an <code>String</code> which is the difference value of the parameter held
	 */
	public String getDiffParameterHeld() {
		return diffParameterHeld;
	}

	
	/**
	 * Setter the difference value of the parameter held 
	 * @param difference an <code>String</code> which is the difference value of the parameter held 
	 */
	public void setDiffParameterHeld(String difference) {
		this.diffParameterHeld = difference;
	}

	
	/**
	 * Getter of the difference value of the parameter Used for simultaneity control  
	 * @return an <code>String</code> which is the difference value of the parameter Used for simultaneity control 
	 */
	public String getDiffUsedForSimulActivControl() {
		return diffUsedForSimulActivControl;
	}

	
	/**
	 * Setter the difference value of the parameter Used for simultaneity control   
	 * @param used an <code>String</code> which is the difference value of the parameter Used for simultaneity control   
	 */
	public void setDiffUsedForSimulActivControl(String used) {
		this.diffUsedForSimulActivControl = used;
	}

	
	/**
	 * Getter of the difference value of the parameter is a substitution variable
	 * @return an <code>String</code> which is the difference value of the parameter is a substitution variable 
	 */
	public String getDiffSubstitutionVariable() {
		return diffSubstitutionVariable;
	}

	
	/**
	 * Setter the difference value of the parameter is a substitution variable 
	 * @param sub an <code>String</code> which is the difference value of the parameter is a substitution variable   
	 */
	public void setDiffSubstitutionVariable(String sub) {
		this.diffSubstitutionVariable = sub;
	}
	
	
	/**
	 * Getter of the difference value of the parameter type
	 * @return an <code>String</code> which is the difference value of the parameter type
	 */
	public String getDiffParmeterType() {
		return diffParameterType;
	}

	
	/**
	 * Setter the difference value of the parameter type
	 * @param t an <code>String</code> which is the difference value of the parameter type
	 */
	public void setDiffParameterType(String t) {
		this.diffParameterType = t;
	}
	
	
	/**
	 * Getter of the difference value of the parameter length
	 * @return an <code>String</code> which is the difference value of the parameter length
	 */
	public String getDiffParameterLength() {
		return diffParameterLength;
	}

	
	/**
	 * Setter the difference value of the parameter length
	 * @param l an <code>String</code> which is the difference value of the parameter length
	 */
	public void setDiffParameterLength(String l) {
		this.diffParameterLength = l;
	}
	
	
	/**
	 * Getter of the difference value of the parameter default value
	 * @return an <code>String</code> which is the difference value of the parameter default value
	 */
	public String getDiffDefaultValue() {
		return diffDefaultValue;
	}

	
	/**
	 * Setter the difference value of the parameter default value
	 * @param dv an <code>String</code> which is the difference value of the parameter default value
	 */
	public void setDiffDefaultValue(String dv) {
		this.diffDefaultValue = dv;
	}
	
	
	/**
	 * Getter of the difference value of the parameter possible values
	 * @return an <code>String</code> which is the difference value of the parameter possible values
	 */
	public String getDiffPossibleValues() {
		return diffPossibleValues;
	}

	
	/**
	 * Setter the difference value of the parameter possible values
	 * @param pv an <code>String</code> which is the difference value of the parameter possible values
	 */
	public void setDiffPossibleValues(String pv) {
		this.diffPossibleValues = pv;
	}
	
	
	/**
	 * Getter of the difference value of the parameter minimum number of values
	 * @return an <code>String</code> which is the difference value of the parameter minimum number of values
	 */
	public String getDiffMinNumberOfValues() {
		return diffMinNumberOfValues;
	}

	
	/**
	 * Setter the difference value of the parameter minimum number of values
	 * @param min an <code>String</code> which is the difference value of the parameter minimum number of values  
	 */
	public void setDiffMinNumberOfValues(String min) {
		this.diffMinNumberOfValues = min;
	}
	
	
	/**
	 * Getter of the difference value of the parameter maximum number of values
	 * @return an <code>String</code> which is the difference value of the parameter maximum number of values
	 */
	public String getDiffMaxNumberOfValues() {
		return diffMaxNumberOfValues;
	}

	
	/**
	 * Setter the difference value of the parameter maximum number of values
	 * @param max an <code>String</code> which is the difference value of the parameter maximum number of values
	 */
	public void setDiffMaxNumberOfValues(String max) {
		this.diffMaxNumberOfValues = max;
	}
	
	
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Mixes the same four fields that equals compares, so equal objects get equal hash codes.
		// Example: all three IDs 0 and a null keyword give 1, then 31, 961, 29791 and finally
		// 923521.
		result = prime * result + this.comparisonId;
		result = prime * result + this.differenceId;
		result = prime * result + this.headerId;
		result = prime * result + ((this.keyword == null) ? 0 : this.keyword.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An instanceof test rather than a class test, so a subclass instance with the same IDs
		// and keyword compares equal to an instance of this class.
		if (!(obj instanceof MaccmdComparisonParameterDifference))
			return false;
		MaccmdComparisonParameterDifference other = (MaccmdComparisonParameterDifference) obj;
		if (this.comparisonId != other.comparisonId)
			return false;
		if (this.differenceId != other.differenceId)
			return false;
		if (this.headerId != other.headerId)
			return false;
		// A null keyword equals only another null keyword, matching the 0 that hashCode uses for
		// it.
		if (this.keyword == null) {
			if (other.keyword != null)
				return false;
		} else if (!this.keyword.equals(other.keyword))
			return false;
		return true;
	}

	/**
	 * Always null; this entity supplies no label.
	 */
	@Override
	public String getLabel() {
		return null;
	}

}
