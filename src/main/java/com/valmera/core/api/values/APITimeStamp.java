package com.valmera.core.api.values;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;

import java.text.ParseException;
import java.util.Date;

/**
 * Date codée dans l'API
 */
public class APITimeStamp {
	
	/**
	 * Empty timestamp as sent by the API; it is mapped to the epoch rather than to year 1.
	 */
	private final static String NULL_DATE = "0001-01-01-00.00.00.000000";
	
	protected Date value;
	
	protected String apiValue;
	
	/**
	 * Donne une valeur par défaut à 0 (soit le 01/01/1970 à 00:00:00 GMT)
	 */
	public APITimeStamp(){
		this(new Date(0));
	}
	
	public APITimeStamp(Date date){
		setValue(date);
	}
	
	public APITimeStamp(String value){
		setAPIValue(value);
	}
	
	/**
	 * Assigne une valeur au codage de l'API
	 */
	public void setAPIValue(String apiValue) {
		// apiValue must not be null. Both the empty marker and unparseable text give the epoch,
		// yet the text itself is kept for getAPIValue.
		if (apiValue.equals(NULL_DATE)){
			this.value = new Date(0);
		}else{
			try {
				this.value = DateFormats.timestampParse(apiValue);
			} catch (ParseException e) {
				this.value = new Date(0);
				MessageManager.addAndPrintException(e);
			}
		}
		this.apiValue = apiValue;
	}
	
	/**
	 * Donne une valeur
	 */
	public void setValue(Date value){
		// The Date is stored without a copy and formatted once here, so mutating it later leaves
		// apiValue out of step.
		this.value = value;
		this.apiValue = DateFormats.timestampFormat(value);
	}
	
	/**
	 * Retourne la représentation en date
	 */
	public Date toDate(){
		return value;
	}
	
	/**
	 * Retourne la représentation au codage de l'API
	 */
	public String getAPIValue(){
		return apiValue;
	}
	
	@Override
	public String toString(){
		return getAPIValue();
	}
	
	
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof APITimeStamp) {
			// Only the dates are compared, not the API text.
			return toDate().equals(((APITimeStamp) object).toDate());
		}
		return super.equals(object);
	}
}
