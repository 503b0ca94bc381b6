/*
 * Checked exception with a fixed message saying no more data could be read.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class NoDataFoundException extends java.lang.Exception
{
	public NoDataFoundException()
	{
		super("NO_DATA_FOUND: no more data could be read");
	}
}
