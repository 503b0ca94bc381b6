/*
 * Checked exception with a fixed message for an invalid open mode.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class InvalidModeException extends java.lang.Exception
{
	public InvalidModeException()
	{
		super("INVALID_MODE: the open mode is invalid");
	}
}
