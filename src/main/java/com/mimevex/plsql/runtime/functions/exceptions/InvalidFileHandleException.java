/*
 * Checked exception with a fixed message for an invalid file handle.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class InvalidFileHandleException extends java.lang.Exception
{
	public InvalidFileHandleException()
	{
		super("INVALID_FILEHANDLE: the file handle is invalid");
	}
}
