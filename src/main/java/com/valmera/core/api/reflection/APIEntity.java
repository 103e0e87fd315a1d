package com.valmera.core.api.reflection;

import com.valmera.core.api.result.APIResult;

/**
 * The mapper calls doBeforeFileMapping before filling the entity and doAfterEntityMapping after
 * filling it. Returning false reports that the step failed.
 */
public interface APIEntity {

	/**
	 * Called before filling the entity in order to add input data to the entity
	 * @return true if the process is correct
	 */
	public abstract boolean doBeforeFileMapping();

	/**
	 * Called after filling the entity in order to process the retrieved data
	 * @return true if the process is correct
	 */
	public abstract boolean doAfterEntityMapping(APIResult apiResult);

}
