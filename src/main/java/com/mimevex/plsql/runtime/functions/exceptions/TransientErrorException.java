/*
 * Checked exception with a fixed message for a transient error answered by the server.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class TransientErrorException extends java.lang.Exception
{
	public TransientErrorException()
	{
		super("TRANSIENT_ERROR: the server answered with a transient error");
	}
}
