/*
 * Declares execution callbacks keyed by a function name and an id, covering before and after
 * execution, initialization, begin and progress, while end takes only the function name.
 */
package com.valmera.aev.core.model;

public interface IMonitor {

	public void beforeExecute(String function, int id);
	
	public void afterExecute(String function, int id);
	
	public void initialize(String function, int id);
	
	public void begin(String function, int id);
	
	public void progress(String function, int id);
	
	public void end(String function);
}
