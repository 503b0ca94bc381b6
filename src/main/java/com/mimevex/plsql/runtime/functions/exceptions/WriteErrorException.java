/*
 * Checked exception with a fixed message for an operating system write error.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class WriteErrorException extends java.lang.Exception
{
	public WriteErrorException()
	{
		super("WRITE_ERROR: an operating system error occurred during the write");
	}
}
