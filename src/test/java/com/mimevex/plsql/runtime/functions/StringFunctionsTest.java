/*
 * Checks substring, search, case, translate, trim and pad functions. Positions are 1-based,
 * negative positions count back from the end, and 0 acts as 1.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringFunctionsTest
{
	@Test
	public void convertedCodeWorksOnStrings()
	{
		assertEquals("ell", StringFunctions.substr("hello", 2, 3));
		assertEquals("ello", StringFunctions.substr("hello", 2));
		// The second b of "abab" is at position 4.
		assertEquals(4, StringFunctions.instr("abab", "b", 1, 2));
		assertEquals("Hello World", StringFunctions.initcap("hello WORLD"));
		// b has no partner in the target string, so it is removed.
		assertEquals("a_", StringFunctions.translate("a-b", "-b", "_"));
		assertEquals("x ", StringFunctions.lTrim("\t x "));
		// Five pad characters are needed, so "xyz" repeats to "xyzxy" before "ab".
		assertEquals("xyzxyab", StringFunctions.lPad("ab", 7, "xyz"));
		assertEquals("abxyzxy", StringFunctions.rPad("ab", 7, "xyz"));
		assertEquals("b", StringFunctions.trim("aabaa", "a"));
	}

	@Test
	public void negativePositionsCountFromTheEnd()
	{
		assertEquals("llo", StringFunctions.substr("hello", -3));
		assertEquals("ll", StringFunctions.substr("hello", -3, 2));
		// A start of -1 searches backward from the last character, so the last l, at 4, is found.
		assertEquals(4, StringFunctions.instr("hello", "l", -1));
		assertEquals(3, StringFunctions.instr("hello", "ll", -1));
		assertEquals(0, StringFunctions.instr("hello", "z", -1));
		assertEquals("lo", StringFunctions.substr("hello", -2, 5));
		// Counting backward, the second l is at 3.
		assertEquals(3, StringFunctions.instr("hello", "l", -1, 2));
	}

	@Test
	public void substrStartsAtOneForZeroAndStopsAtTheEnd()
	{
		assertEquals("hello", StringFunctions.substr("hello", 0));
		assertEquals("he", StringFunctions.substr("hello", 0, 2));
		assertEquals("llo", StringFunctions.substr("hello", 3, 10));
	}

	@Test
	public void translateMapsEachCharacterOnce()
	{
		// Each character is mapped once from the original: a to b and b to c give "bc", not "cc".
		assertEquals("bc", StringFunctions.translate("ab", "ab", "bc"));
	}

	@Test
	public void instrGivesZeroWhenTheOccurrenceIsMissing()
	{
		assertEquals(0, StringFunctions.instr("abc", "a", 1, 3));
		assertEquals(0, StringFunctions.instr("abc", "z", 2));
		assertEquals(4, StringFunctions.instr("abcb", "b", 3));
	}

	@Test
	public void initcapCapitalisesEachWordWhereItStands()
	{
		assertEquals("Ab B", StringFunctions.initcap("ab b"));
		// A hyphen starts a new capital, but a dot does not.
		assertEquals("A.b-C", StringFunctions.initcap("a.b-c"));
	}

	@Test
	public void padAndTrimOfNumbersKeepTheNumber()
	{
		// A number comes back as a number rather than as a padded string.
		assertEquals(5, StringFunctions.lPad(5, 3));
		assertEquals(5, StringFunctions.rPad(5, 3));
		assertEquals(5L, StringFunctions.lPad(5L, 3));
		assertEquals(5L, StringFunctions.rPad(5L, 3));
		// Padding to fewer digits cuts the number: 1234 to length 2 gives 12.
		assertEquals(12, StringFunctions.lPad(1234, 2));
		assertEquals(2.5, StringFunctions.lPad(2.5, 6), 0);
		assertEquals("he", StringFunctions.rPad("hello", 2));
	}
}
