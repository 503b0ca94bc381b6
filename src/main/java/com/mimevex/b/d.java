package com.mimevex.b;

import com.mimevex.core.Constants;

/**
 * The product strings.
 */
public class d
{
	public static String f = Constants.PRODUCT_NAME;
	public static String i = Constants.PRODUCT_EDITION;
	public static String void_ = Constants.PRODUCT_VERSION;
	/** The source language. */
	public static String w = "PL/SQL";
	/** The generated language. */
	public static String e = "Java";
}
