package com.mimevex;

import com.mimevex.b.g;

/**
 * Stand-in for the PL/SQL to Java conversion engine, which is not part of this source. It has only
 * the members that the command line calls and converts nothing.
 */
public class a
{
	/** The project name for the metadata file; null takes the shipped metadata file. */
	public static String a = null;

	private static g allowance = new g();

	public a(int mode)
	{
	}

	/** The engine's line allowance. */
	public static g do_()
	{
		return allowance;
	}

	/** The licence details, which the licence stand-in always refuses. */
	public static com.mimevex.license.a char_()
	{
		return new com.mimevex.license.a();
	}

	/** Prepares the engine; the stand-in has nothing to prepare. */
	public static void int_() throws Exception
	{
	}

	public void a(String[] files, String destDir, String options)
	{
		throw new UnsupportedOperationException("The PL/SQL to Java conversion engine is not part of this build");
	}
}
