package com.mimevex.plsql.runtime;

/**
 * A job in a package: the server invokes the static method named like its class, without the
 * package.
 */
public class ReportJob
{
	public static volatile int runs = 0;

	public static void ReportJob()
	{
		runs++;
	}
}
