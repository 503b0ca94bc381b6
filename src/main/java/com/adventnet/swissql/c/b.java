package com.adventnet.swissql.c;

/**
 * The migration event types, as returned by a.new_().
 */
public class b
{
	/** Migration in progress. */
	public static final String j = "MIGRATION_IN_PROGRESS";
	/** Migration completed. */
	public static final String m = "MIGRATION_COMPLETED";
	/** The migration of a file failed. */
	public static final String char_ = "MIGRATION_FAILED";
	/** The migration stopped on an error. */
	public static final String h = "MIGRATION_ERROR";
}
