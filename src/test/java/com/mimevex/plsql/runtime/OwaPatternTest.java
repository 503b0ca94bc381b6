/*
 * Tests OwaPattern on short strings. match reports whether a pattern occurs anywhere, amatch
 * returns the position just past a match that must start at the given offset, or 0, and change
 * returns how many replacements it made. Passing a Vc_Arr collects the matched text.
 */
package com.mimevex.plsql.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OwaPatternTest
{
	@Test
	public void convertedCodeMatchesAndChangesText()
	{
		assertTrue(OwaPattern.match("foo BAR baz", "bar"));
		assertFalse(OwaPattern.match("foo bar baz", "qux"));
		assertEquals(5, OwaPattern.amatch("hello world", 0, "hello", ""));
		assertEquals(2, OwaPattern.change("a-b-c", "-", "+", "g"));
	}

	@Test
	public void amatchNeedsThePatternAtTheStart()
	{
		// From offset 6, WORLD matches only with the i flag, returning 6 + 5 = 11; without the
		// flag the result is 0.
		assertEquals(11, OwaPattern.amatch("hello world", 6, "WORLD", "i"));
		assertEquals(0, OwaPattern.amatch("hello world", 6, "WORLD", ""));
		assertEquals(0, OwaPattern.amatch("hello world", 1, "hello", ""));
		// With i instead of g only the first dash is changed, so there is one replacement.
		assertEquals(1, OwaPattern.change("a-b-c", "-", "+", "i"));
	}

	@Test
	public void changeCountsWholeMatchesAndWildcardsMatchWhereTheStarIs()
	{
		assertEquals(2, OwaPattern.change("a--b--c-d", "--", "+", "g"));
		assertEquals(1, OwaPattern.change("-a-", "-", "+", "i"));
		assertEquals(0, OwaPattern.change("", "-", "+", "i"));
		assertTrue(OwaPattern.match("foo bar", "*ar", ""));
		assertTrue(OwaPattern.match("foo bar", "fo*", ""));
		assertEquals(0, OwaPattern.amatch("foo bar", 0, "q*z", new Vc_Arr(), ""));
		assertEquals(0, OwaPattern.amatch("foo bar", 0, "b_r", new Vc_Arr(), ""));
		Vc_Arr words = new Vc_Arr();
		assertTrue(OwaPattern.match("bar bear baz", "ba*", words, ""));
		// Matches fill the array from index 1, bar and then baz, since bear does not start with
		// ba.
		assertEquals("baz", words.get(2));
		assertTrue(OwaPattern.match("bar bear", "*ar", words, ""));
	}

	@Test
	public void backrefsFillTheCallersArray()
	{
		Vc_Arr backref = new Vc_Arr();
		assertTrue(OwaPattern.match("foo bar baz", "bar", backref, ""));
		assertEquals("bar", backref.get(1));

		Vc_Arr words = new Vc_Arr();
		assertTrue(OwaPattern.match("bar bear baz", "b*r", words, ""));
		assertEquals("bar", words.get(1));
		assertEquals("bear", words.get(2));
		assertFalse(words.exists(3));

		Vc_Arr found = new Vc_Arr();
		assertEquals(11, OwaPattern.amatch("hello world", 6, "world", found, ""));
		// amatch stores its match at index 0, while match starts at 1.
		assertEquals("world", found.get(0));
		assertEquals(9, OwaPattern.amatch("key=Value", 4, "value", found, "i"));

		Pattern pattern = new Pattern();
		new OwaPattern().getpat("b*r", pattern);
		assertEquals("b*r", pattern.get(1));
	}
}
