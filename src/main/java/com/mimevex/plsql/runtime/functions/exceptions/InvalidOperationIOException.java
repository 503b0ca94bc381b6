/*
 * Checked exception with the INVALID_OPERATION prefix, for a file that could not be opened or
 * operated on.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class InvalidOperationIOException extends java.lang.Exception
{
	public InvalidOperationIOException()
	{
		super("INVALID_OPERATION: the file could not be opened or operated on as requested");
	}
}
