/*
 * Checked exception with a fixed message for an operating system read error.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class ReadErrorException extends java.lang.Exception
{
	public ReadErrorException()
	{
		super("READ_ERROR: an operating system error occurred during the read");
	}
}
