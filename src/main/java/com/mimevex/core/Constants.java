/*
 * Shared product name, edition and version strings, plus the platform's file separator.
 */
package com.mimevex.core;

import java.io.File;

public class Constants
{
	public static final String FILE_SEPARATOR = File.separator;
	public static final String PRODUCT_NAME = "PL2JMigrator";
	public static final String PRODUCT_EDITION = "Standard";
	public static final String PRODUCT_VERSION = "1.0";
}
