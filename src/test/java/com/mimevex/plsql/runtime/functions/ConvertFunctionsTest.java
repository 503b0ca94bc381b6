/*
 * Checks character, number and date conversions driven by format masks. These cover ascii and chr,
 * and to_number reading group, decimal, currency and angle-bracket negative marks. They also cover
 * to_char padding, rounding and overflow, and to_date reading names, times and two-digit years.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConvertFunctionsTest
{
	@Test
	public void convertedCodeConvertsValues()
	{
		assertEquals(65, ConvertFunctions.ascii("A"));
		// The fraction is dropped, so 65.9 gives the character of 65.
		assertEquals("A", ConvertFunctions.chr(65.9));
		assertEquals(1234.5, ConvertFunctions.to_number("1,234.50", "9G999D99"), 0);
		// 1234.567 is rounded to the two places in the mask.
		assertEquals("1,234.57", ConvertFunctions.to_char(1234.567, "9,999.99"));
		assertEquals("2021-05-07", ConvertFunctions.to_date("07-May-2021", "dd-mon-yyyy").toString());
	}

	@Test
	public void toNumberReadsCurrencyAndNegativeMasks()
	{
		assertEquals(-12, ConvertFunctions.to_number("<12>", "99PR"), 0);
		assertEquals(12, ConvertFunctions.to_number("$12", "L99"), 0);
	}

	@Test
	public void toCharPadsTheFractionAndMarksOverflow()
	{
		assertEquals("1234.50", ConvertFunctions.to_char(1234.5, "9999.99"));
		assertEquals("0012.30", ConvertFunctions.to_char(12.3, "0099.99"));
		// A value too wide for the mask comes out as a row of # signs.
		assertEquals("######", ConvertFunctions.to_char(12345, "999.9"));
	}

	@Test
	public void toCharOfDatesGivesTwoDigitFieldsAndWholeNames()
	{
		assertEquals("2021-05-07 15:04:09", ConvertFunctions.to_char(DateFunctionsTest.d("2021-05-07 15:04:09"), "YYYY-MM-DD HH24:MI:SS"));
		assertEquals("12:30 PM", ConvertFunctions.to_char(DateFunctionsTest.d("2021-05-07 12:30:00"), "HH12:MI AM"));
		// fm drops the padding, so Friday and May have no trailing spaces.
		assertEquals("Friday, 07 May 2021", ConvertFunctions.to_char(DateFunctionsTest.d("2021-05-07"), "fmDay, DD Month YYYY"));
		// Without fm the day name is padded to nine characters, "monday" plus three spaces,
		// followed by the mask's own space; the letter case follows the mask.
		assertEquals("monday    MAY", ConvertFunctions.to_char(DateFunctionsTest.d("2021-05-10"), "day MON"));
	}

	@Test
	public void toDateReadsTimesAndMmddyy()
	{
		assertEquals("2021-05-07 15:30:45", DateFunctionsTest.s(ConvertFunctions.to_date("07/05/2021 15:30:45", "dd/mm/yyyy hh24:mi:ss")));
		// A two-digit year 21 is read as 2021.
		assertEquals("2021-05-07", ConvertFunctions.to_date("050721", "MMDDYY").toString());
		assertEquals("2021-05-07", ConvertFunctions.to_date("07 MAY 21", "dd month yy").toString());
	}
}
