package com.mimevex.license;

/**
 * Stand-in for the licence details. No licence is applied, so it grants nothing.
 */
public class a
{
	/** The lines the licence allows. */
	public int int_()
	{
		return 0;
	}

	/** Whether the licence allows any number of lines. */
	public boolean if_()
	{
		return false;
	}

	/** Whether the licence is unlimited. */
	public boolean null_()
	{
		return false;
	}

	/** The licensee. */
	public String d()
	{
		return null;
	}

	/** Whether the licence never expires. */
	public boolean new_()
	{
		return false;
	}
}
