/*
 * Holds the return code, message id, two message texts, field name and procedure name of a return
 * record, filled from an APIResult through the AARKRETF1 mappings on its fields. The constructor
 * hands the object to the shared APIMapper, and doAfterEntityMapping is the hook that cleans the
 * two message texts. Callers then test errorOccurred and read the getters.
 */
package com.valmera.core.api.model;

import com.valmera.core.api.reflection.APIEntity;
import com.valmera.core.api.reflection.APIFieldMapping;
import com.valmera.core.api.reflection.APIMapper;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.MessageFile;

import org.apache.commons.lang3.StringUtils;

public class APIReturnMessage implements APIEntity {
    /**
     * Each mapping names FILE.FIELD, matching a field of the AARKRETF1 catalog entry.
     */
    @APIFieldMapping("AARKRETF1.RET_NCOD")
    protected int returnCode;
    @APIFieldMapping("AARKRETF1.RET_CMSGID")
    protected String messageId;
    @APIFieldMapping("AARKRETF1.RET_CMSLV1")
    protected String level1Text;
    @APIFieldMapping("AARKRETF1.RET_CMSLV2")
    protected String level2Text;
    @APIFieldMapping("AARKRETF1.RET_JFLD")
    protected String fieldName;
	@APIFieldMapping("AARKRETF1.RET_JPRCNA")
	protected String procedureName;    
    
    public APIReturnMessage(APIResult apiResult) {
		APIMapper.getInstance().mapResultToEntity(apiResult, this);
	}

	/**
	 * Do nothing.
	 * @see APIEntity#doBeforeFileMapping()
	 */
	@Override
	public boolean doBeforeFileMapping() {
		return true;
	}

	/**
	 * Substitute formatting characters.
	 * @see APIEntity#doAfterEntityMapping(APIResult)
	 */
	@Override
	public boolean doAfterEntityMapping(APIResult apiResult) {
		// Blank or null texts are left as they are, so only real message text goes through the
		// substitution.
		if (!StringUtils.isBlank(this.level1Text)) {
			this.level1Text = MessageFile.substituteFormattingCharacters(this.level1Text);
		}
		
		if (!StringUtils.isBlank(this.level2Text)) {
			this.level2Text = MessageFile.substituteFormattingCharacters(this.level2Text);
		}
		
		return true;
	}
    
    /**
     * Any nonzero code, negative or positive, counts as an error. Zero means success, and an int
     * that was never mapped also stays zero.
     */
    public boolean errorOccurred(){
    	if (this.returnCode != 0){
    		return true;
    	}
    	else {
    		return false;
    	}
    }
    
    public int getReturnCode(){
    	return this.returnCode;
    }
    
    public String getMessageId(){
    	return this.messageId;
    }

    public String getLevel1Text() {
 		// Falls back to the procedure name when the level-1 text is null, empty or whitespace
 		// only.
 		return (!StringUtils.isBlank(this.level1Text)) ? this.level1Text : this.procedureName;
    }
    
    public String getLevel2Text() {
		return this.level2Text;
    }
    
    public String getFieldName() {
    	return this.fieldName;
    }
    
    public String getProcedureName() {
    	return this.procedureName;
    }
    
    @Override
    public String toString(){
    	// The message id is not coalesced, so a null id prints as null inside the brackets.
    	return String.format("%1$s [%2$s] %3$s %4$s %5$s %6$s", this.returnCode, this.messageId,
    			CoreStringTools.coalesce(this.level1Text, ""),
    			CoreStringTools.coalesce(this.level2Text, ""),
    			CoreStringTools.coalesce(this.fieldName, ""),
    			CoreStringTools.coalesce(this.procedureName, ""));
    }

	
}
