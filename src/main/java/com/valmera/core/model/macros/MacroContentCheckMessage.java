package com.valmera.core.model.macros;

import com.valmera.core.api.model.APIReturnMessage;
import com.valmera.core.api.result.APIResult;
import com.valmera.core.model.CoreEntity;

import org.apache.commons.lang3.StringUtils;

/**
 * Represent an APIReturnMessage that occured in an error or status message during a Macro Command syntax check.
 * 
 */
public class MacroContentCheckMessage extends CoreEntity {

	/** Contains the error message informations */
	protected APIReturnMessage returnMessage;

	/** The command sequence in wich the error ocured. */
	protected String sequence;
	
	/**
	 * Instantiate a new MacroContentCheckMessage. will extract all required informations from the APIResult.
	 * @param result
	 * 		received from the Check procedure.
	 */
	public MacroContentCheckMessage(APIResult result) {
		// Message details come from the API result; the sequence is read separately and defaults
		// to an empty string when absent.
		returnMessage = new APIReturnMessage(result);
		sequence = result.getString("AART124F1.T24_NSEQ", "");
	}
	
	/**
	 * @return the return code, see {@link APIReturnMessage#getReturnCode()}
	 */
	public int getReturnCode() {
		return returnMessage.getReturnCode();
	}
	
	/**
	 * @return the Message ID associated to this message.
	 */
	public String getMessageId() {
		return returnMessage.getMessageId();
	}

	public String getLevel1Text() {
		return returnMessage.getLevel1Text();
	}
	
	public String getLevel2Text() {
		return returnMessage.getLevel2Text();
	}
	
	/**
	 * @return
	 * 		the errorous field name.
	 * @see APIReturnMessage#getFieldName()
	 */
	public String getFieldName() {
		return returnMessage.getFieldName();
	}
	
	public String getProcedureName(){
		return returnMessage.getProcedureName();
	}

	/**
	 * @return
	 * 		the errorous sequence number (in character).
	 * @see #getSequenceNumber()
	 */
	public String getSequence() {
		return sequence;
	}
	
	/**
	 * Return the sequence number (in integer).
	 * @return 
	 * 		the errorous sequence number.
	 */
	public int getSequenceNumber() {
		// Blank gives -1; otherwise the text must be a decimal integer, or Integer.parseInt throws
		// NumberFormatException.
		if (!StringUtils.isBlank(sequence))
			return Integer.parseInt(sequence);
		return -1; 
	}

	/* (non-Javadoc)
	 * @see com.valmera.core.model.CoreEntity#getLabel()
	 */
	@Override
	public String getLabel() {
		// Prefixes the level 1 text with its sequence, e.g. "20 - text", only when a sequence
		// exists.
		if (StringUtils.isBlank(sequence)) {
			return getLevel1Text();
		} else {
			return new StringBuilder(getSequence()).append(" - ").append(getLevel1Text()).toString();
		}
	}
}
