package com.valmera.core.model;

/**
 * Interface to process the String component of module.
 *
 */
public interface IStringProcessor
{
	/**
	 * Callback that receives one String at a time.
	 */
	public void process(String c);
}
