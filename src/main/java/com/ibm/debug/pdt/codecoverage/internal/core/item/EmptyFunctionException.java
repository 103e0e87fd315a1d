package com.ibm.debug.pdt.codecoverage.internal.core.item;

/**
 * The {@code EmptyFunctionException} is an exception that is thrown when an empty function is detected.
 *
 */
public class EmptyFunctionException extends Exception
{
	/**
	 * Keep this value fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -6260232259315941680L;

	public EmptyFunctionException(String message)
	{
		super(message);
	}
	public EmptyFunctionException(Throwable e)
	{
		super(e);
	}
}
