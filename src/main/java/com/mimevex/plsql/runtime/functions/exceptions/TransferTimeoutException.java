/*
 * Checked exception with a fixed message for a read that got no data before the timeout.
 */
package com.mimevex.plsql.runtime.functions.exceptions;

public class TransferTimeoutException extends java.lang.Exception
{
	public TransferTimeoutException()
	{
		super("TRANSFER_TIMEOUT: no data was read before the timeout");
	}
}
