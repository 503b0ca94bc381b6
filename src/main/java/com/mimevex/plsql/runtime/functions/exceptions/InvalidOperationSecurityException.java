/*
 * Checked exception with the INVALID_OPERATION prefix whose message reports that file access was
 * denied.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class InvalidOperationSecurityException extends java.lang.Exception
{
	public InvalidOperationSecurityException()
	{
		super("INVALID_OPERATION: access to the file was denied");
	}
}
