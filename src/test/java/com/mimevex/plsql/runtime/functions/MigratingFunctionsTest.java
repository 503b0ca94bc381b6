/*
 * Checks null substitution, least and greatest over primitive and Object arrays, day arithmetic on
 * java.sql.Date, and the utl_raw byte casts.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Date;

import org.junit.Test;

public class MigratingFunctionsTest
{
	@Test
	public void convertedCodeHandlesNullsListsAndDateArithmetic()
	{
		assertEquals("x", MigratingFunctions.nvl((String)null, "x"));
		// For an int, -1 stands for null, so 5 is returned.
		assertEquals(5, MigratingFunctions.nvl(-1, 5));
		assertEquals(1, MigratingFunctions.least(new int[] {3, 1, 2}));
		assertEquals(3.5, MigratingFunctions.greatest(new double[] {3.5, 1, 2}), 0);
		assertEquals("2021-02-04", MigratingFunctions.plusDateFormatter(Date.valueOf("2021-01-30"), 5).toString());
		// 2021 is not a leap year, so five days back from March 3 lands on February 26.
		assertEquals("2021-02-26", MigratingFunctions.minusDateFormatter(Date.valueOf("2021-03-03"), 5).toString());
	}

	@Test
	public void objectListsCompareDatesOrStrings()
	{
		Object[] dates = {Date.valueOf("2021-03-01"), Date.valueOf("2021-01-01"), Date.valueOf("2021-02-01")};
		// Dates in an Object array are compared by time, and strings by text order.
		assertEquals("2021-01-01", MigratingFunctions.least(dates).toString());
		assertEquals("2021-03-01", MigratingFunctions.greatest(dates).toString());
		assertEquals("pear", MigratingFunctions.greatest(new Object[] {"apple", "pear", "fig"}));
		assertEquals("apple", MigratingFunctions.least(new String[] {"fig", "apple"}));
		assertEquals("2021-03-31", MigratingFunctions.plusDateFormatter(Date.valueOf("2021-01-31"), Date.valueOf("2020-11-30")).toString());
		// The 2.9 days are cut to 2 whole days, so December 31 becomes January 2.
		assertEquals("2021-01-02", MigratingFunctions.PlusDateFormatter(Date.valueOf("2020-12-31"), 2.9).toString());
	}

	@Test
	public void utlRawCastsTextToBytes()
	{
		// The bytes are those of String.getBytes with the platform default charset.
		assertArrayEquals("abc".getBytes(), utl_raw.cast_to_raw("abc"));
		assertEquals(3, utl_raw.length(utl_raw.cast_to_raw("abc")));
		// A null string gives null rather than an empty array.
		assertNull(utl_raw.cast_to_raw(null));
	}
}
