package com.mimevex.plsql.runtime.functions;

public class LogClause {
	/**
	 * print is the method used to print the message passed as parameter to the
	 * Console.
	 * 
	 * @param msg
	 */
	public static void print(String msg) {
		// Writes to standard output with a line separator; no prefix or level is added.
		System.out.println(msg);
	}
}
