/*
 * A checked exception whose no-argument form supplies a default too-many-rows message.
 */
package com.mimevex.plsql.runtime;

public class TooManyRowsException extends java.lang.Exception
{
	public TooManyRowsException()
	{
		this("The SQL statement returned more than requested number of rows");
	}

	public TooManyRowsException(String s)
	{
		super(s);
	}
}
