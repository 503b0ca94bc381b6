/*
 * Checked exception whose fixed message says the connection has no more data.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class EndOfInputException extends java.lang.Exception
{
	public EndOfInputException()
	{
		super("END_OF_INPUT: no more data is available from the connection");
	}
}
