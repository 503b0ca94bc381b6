/*
 * Checks date arithmetic, rounding and truncation on java.sql.Date values that keep a time of day.
 * The helper d builds a date from a timestamp string, and s prints it with seconds, so the tests
 * see the time part that Date.toString would hide. Week formats are tested with years whose first
 * day falls on different weekdays, and with the default locale changed, to show that week starts
 * come from the date rather than from the calendar settings.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertEquals;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;

public class DateFunctionsTest
{
	static Date d(String s)
	{
		// Ten-character strings are date-only, so midnight is appended for Timestamp.valueOf to
		// accept them; longer strings may carry seconds and millis.
		return new Date(Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s).getTime());
	}

	static String s(java.util.Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	@Test
	public void convertedCodeComputesDates()
	{
		// January has 31 days but February has no 31st, so the result is clamped to February 28.
		assertEquals("2021-02-28 00:00:00", s(DateFunctions.add_months(d("2021-01-31"), 1)));
		// A last day of a month maps to the last day of the target month: April 30 goes to May 31,
		// not May 30.
		assertEquals("2021-05-31 00:00:00", s(DateFunctions.add_months(d("2021-04-30"), 1)));
		assertEquals("2020-02-29 00:00:00", s(DateFunctions.last_day(d("2020-02-10"))));
		// Two whole months run from January 10 to March 10, plus the 5 days left over divided by
		// 31.
		assertEquals(2 + 5 / 31.0, DateFunctions.months_between(d("2021-03-15"), d("2021-01-10")), 1e-9);
		assertEquals(28.0, DateFunctions.daysBetween(d("2021-03-01"), d("2021-02-01")), 0);
	}

	@Test
	public void daysBetweenCountsDaysAcrossMonthsYearsAndLeapYears()
	{
		// December 30 to January 5 crosses the year end: 6 days.
		assertEquals(6.0, DateFunctions.daysBetween(d("2021-01-05"), d("2020-12-30")), 0);
		assertEquals(29.0, DateFunctions.daysBetween(d("2020-03-01"), d("2020-02-01")), 0);
		assertEquals(366.0, DateFunctions.daysBetween(d("2021-01-01"), d("2020-01-01")), 0);
		// The second date is subtracted from the first, so a later second date gives a negative
		// count.
		assertEquals(-1.0, DateFunctions.daysBetween(d("2021-01-01"), d("2021-01-02")), 0);
	}

	@Test
	public void newTimeMovesTheTimeToTheOtherZone()
	{
		// In June New York is four hours behind GMT, so noon becomes 08:00.
		assertEquals("2021-06-15 08:00:00", s(DateFunctions.new_time(d("2021-06-15 12:00:00"), "GMT", "America/New_York")));
	}

	@Test
	public void roundAndTruncToTheDayGoToMidnight()
	{
		Date afternoon = d("2021-05-17 15:30:00");
		assertEquals("2021-05-17 00:00:00", s(DateFunctions.trunc(afternoon)));
		// 15:30 is past noon, so rounding to the day goes to the next midnight.
		assertEquals("2021-05-18 00:00:00", s(DateFunctions.round(afternoon)));
		assertEquals("2021-05-17 00:00:00", s(DateFunctions.trunc(afternoon, "DD")));
		assertEquals("2021-05-18 00:00:00", s(DateFunctions.round(afternoon, "J")));
		assertEquals("2021-05-17 00:00:00", s(DateFunctions.round(d("2021-05-17 09:30:00"), "DDD")));
		Date withMillis = d("2021-05-17 15:30:00.250");
		// Truncation also clears the 250 millis, since equality compares the whole time value.
		assertEquals(d("2021-05-17"), DateFunctions.trunc(withMillis));
		assertEquals(d("2021-05-18"), DateFunctions.round(withMillis, "DD"));
	}

	@Test
	public void nextDayIsAlwaysAfterTheDate()
	{
		// 2021-01-15 is itself a Friday, yet the result is the Friday after it.
		assertEquals("2021-01-22 00:00:00", s(DateFunctions.next_day(d("2021-01-15"), "FRIDAY")));
		assertEquals("2021-01-15 00:00:00", s(DateFunctions.next_day(d("2021-01-13"), "friday")));
		assertEquals("2021-01-17 00:00:00", s(DateFunctions.next_day(d("2021-01-15"), "Sunday")));
	}

	@Test
	public void monthsBetweenLastDaysIsWholeMonthsEitherWay()
	{
		assertEquals(-1.0, DateFunctions.months_between(d("2021-01-31"), d("2021-02-28")), 1e-9);
		// Both dates are last days of their months, so the difference is a whole month whatever
		// their day numbers.
		assertEquals(1.0, DateFunctions.months_between(d("2021-02-28"), d("2021-01-31")), 1e-9);
		// (1 − 3) + (15 − 10) / 31 = −2 + 5/31, which equals −(1 + 26/31).
		assertEquals(-(1 + 26 / 31.0), DateFunctions.months_between(d("2021-01-15"), d("2021-03-10")), 1e-9);
	}

	@Test
	public void weeksStartOnTheWeekdayOfTheFirstDay()
	{
		// 2021-01-01 is a Friday and 2021-05-01 a Saturday; 2021-05-17 is a Monday
		assertEquals("2021-05-14 00:00:00", s(DateFunctions.trunc(d("2021-05-17"), "WW")));
		// May 14 to May 17 is three days, under half a week, so rounding stays on the Friday.
		assertEquals("2021-05-14 00:00:00", s(DateFunctions.round(d("2021-05-17"), "WW")));
		// May 18 is four days after the Friday, so rounding moves on to the next Friday, May 21.
		assertEquals("2021-05-21 00:00:00", s(DateFunctions.round(d("2021-05-18"), "WW")));
		// W weeks start on the weekday of the month's first day, a Saturday here, so May 17 falls
		// in the week starting May 15.
		assertEquals("2021-05-15 00:00:00", s(DateFunctions.trunc(d("2021-05-17"), "W")));
		assertEquals("2021-05-15 00:00:00", s(DateFunctions.round(d("2021-05-17"), "W")));
		assertEquals("2021-05-22 00:00:00", s(DateFunctions.round(d("2021-05-19"), "W")));
	}

	@Test
	public void weeksDoNotDependOnTheLocalesFirstDayOfWeek()
	{
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.UK);
		try
		{
			// 2023-01-01 is a Sunday, 2023-05-15 a Monday, 2023-08-01 a Tuesday and 2023-08-06 a Sunday
			assertEquals("2023-05-14 00:00:00", s(DateFunctions.trunc(d("2023-05-15"), "WW")));
			assertEquals("2023-05-14 00:00:00", s(DateFunctions.round(d("2023-05-15"), "WW")));
			// DAY goes back to Sunday even though the UK locale starts its weeks on Monday.
			assertEquals("2023-05-14 00:00:00", s(DateFunctions.trunc(d("2023-05-15"), "DAY")));
			assertEquals("2023-05-14 00:00:00", s(DateFunctions.round(d("2023-05-15"), "DAY")));
			assertEquals("2023-08-01 00:00:00", s(DateFunctions.trunc(d("2023-08-06"), "W")));
		}
		finally
		{
			// The default locale is global, so it is restored even when an assertion fails.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void formatsPickTheUnit()
	{
		Date date = d("2051-08-20");
		// August 20 is past the middle of the month, so rounding goes to September.
		assertEquals("2051-09-01 00:00:00", s(DateFunctions.round(date, "MM")));
		assertEquals("2051-08-01 00:00:00", s(DateFunctions.trunc(date, "MON")));
		assertEquals("2051-08-01 00:00:00", s(DateFunctions.trunc(d("2051-08-20 15:30:00"), "MM")));
		assertEquals("2051-09-01 00:00:00", s(DateFunctions.round(d("2051-08-20 15:30:00"), "MM")));
		assertEquals("2052-01-01 00:00:00", s(DateFunctions.round(date, "YYYY")));
		assertEquals("2051-01-01 00:00:00", s(DateFunctions.trunc(date, "YEAR")));
		// Centuries start in years ending in 01; 2051 is past the middle of the century starting
		// in 2001, so it rounds up to 2101.
		assertEquals("2101-01-01 00:00:00", s(DateFunctions.round(date, "CC")));
		assertEquals("2001-01-01 00:00:00", s(DateFunctions.trunc(date, "CC")));
		// 2000 is still the last year of the century starting in 1901.
		assertEquals("1901-01-01 00:00:00", s(DateFunctions.trunc(d("2000-06-01"), "CC")));
		assertEquals("2001-01-01 00:00:00", s(DateFunctions.trunc(d("2024-05-20"), "SCC")));
		assertEquals("2025-01-01 00:00:00", s(DateFunctions.round(d("2024-09-09"), "SYYYY")));
		// August 20 lies in the later half of the quarter starting in July, so rounding goes to
		// October.
		assertEquals("2051-10-01 00:00:00", s(DateFunctions.round(date, "Q")));
		assertEquals("2051-07-01 00:00:00", s(DateFunctions.trunc(date, "Q")));
		// An unrecognised format leaves this midnight date unchanged.
		assertEquals("2051-08-20 00:00:00", s(DateFunctions.round(date, "xx")));
		assertEquals("2021-05-17 16:00:00", s(DateFunctions.round(d("2021-05-17 15:30:00"), "HH24")));
		assertEquals("2021-05-17 15:31:00", s(DateFunctions.round(d("2021-05-17 15:30:40"), "MI")));
	}
}
