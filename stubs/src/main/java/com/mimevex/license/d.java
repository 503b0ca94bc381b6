package com.mimevex.license;

/**
 * Stand-in for the licence check. It always refuses: no licence key is applied, and there is no
 * way to apply one.
 */
public class d
{
	/** The expiry date. */
	public static String if_ = null;

	/** Whether a licence key is applied. */
	public boolean goto_()
	{
		return false;
	}

	/** Whether the key is registered. */
	public boolean null_()
	{
		return false;
	}

	/** Whether the key is for this version. */
	public boolean void_()
	{
		return false;
	}

	/** The licence status. */
	public String b()
	{
		return "No Licence";
	}

	/** Whether the licence is limited in time. */
	public boolean case_()
	{
		return false;
	}

	/** Whether the copy is licensed rather than an evaluation. */
	public static boolean long_()
	{
		return false;
	}

	/** Whether the evaluation has expired. */
	public static boolean for_()
	{
		return true;
	}

	/** Whether the licence information is correct. */
	public static boolean int_()
	{
		return false;
	}
}
