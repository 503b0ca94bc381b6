/*
 * Checked exception whose fixed message reports a bad argument to a call.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class BadArgumentException extends java.lang.Exception
{
	public BadArgumentException()
	{
		super("BAD_ARGUMENT: a bad argument was passed to the call");
	}
}
