/*
 * Checked exception with a fixed message for an invalid file location or name.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class InvalidPathException extends java.lang.Exception
{
	public InvalidPathException()
	{
		super("INVALID_PATH: the file location or name is invalid");
	}
}
