/*
 * Checked exception with a fixed message for a failed network connection.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class NetworkErrorException extends java.lang.Exception
{
	public NetworkErrorException()
	{
		super("NETWORK_ERROR: the network connection failed");
	}
}
