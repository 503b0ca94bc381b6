/*
 * Checks a buffered text output. put adds to the current line, new_line finishes it, and get_line
 * and get_lines take finished lines in the order written. get_line returns the text with a status:
 * 0 for a line, or 1 with an empty text when none remain. get_lines returns a list and its count,
 * and disable drops the buffer and ignores writes until enable.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class dbms_outputTest
{
	/**
	 * Returns an enabled buffer holding each argument as a finished line.
	 */
	static dbms_output lines(String... lines)
	{
		dbms_output output = new dbms_output();
		output.enable();
		for (int i = 0; i < lines.length; i++)
		{
			output.put(lines[i]);
			output.new_line();
		}
		return output;
	}

	@Test
	public void convertedCodeBuffersLinesAndReadsThemBack()
	{
		dbms_output output = new dbms_output();
		output.enable();
		output.put("Hello, ");
		output.put("world");
		output.new_line();
		assertEquals(Arrays.asList("Hello, world", 0), output.get_line());
		assertEquals(Arrays.asList("", 1), output.get_line());
	}

	@Test
	public void getLineTakesEachLineOnce()
	{
		dbms_output output = lines("L1", "L2", "L3");
		assertEquals("L1", output.get_line().get(0));
		assertEquals("L2", output.get_line().get(0));
		output.put("L4");
		output.new_line();
		// A line written after reading began is still taken after the earlier ones.
		assertEquals("L3", output.get_line().get(0));
		assertEquals("L4", output.get_line().get(0));
		assertEquals(1, output.get_line().get(1));
	}

	@Test
	public void getLinesTakesLinesInOrder()
	{
		dbms_output output = lines("L1", "L2", "L3", "L4");
		assertEquals(Arrays.asList(Arrays.asList("L1", "L2"), 2), output.get_lines(2));
		// Asking for five when two remain returns those two and the count 2.
		assertEquals(Arrays.asList(Arrays.asList("L3", "L4"), 2), output.get_lines(5));
		assertEquals(Arrays.asList(new ArrayList(), 0), output.get_lines(1));
	}

	@Test
	public void displayPrintsANullLineAsOneEmptyLine()
	{
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(printed, true));
		try
		{
			// A null line prints as an empty line, and the word null inside a line prints as
			// nothing, leaving two spaces.
			lines(null, "a null b").display();
		}
		finally
		{
			// Restoring System.out in finally keeps a failed assertion from leaving output
			// captured.
			System.setOut(out);
		}
		String nl = System.lineSeparator();
		assertEquals(nl + "a  b" + nl, printed.toString());
	}

	@Test
	public void disabledOutputKeepsNothing()
	{
		dbms_output output = lines("L1");
		output.disable();
		output.put("x");
		output.new_line();
		assertEquals(Arrays.asList("", 1), output.get_line());
		assertEquals(Arrays.asList(new ArrayList(), 0), output.get_lines(1));
		output.enable();
		// Enabling again does not bring back L1, which disable discarded.
		assertEquals(1, output.get_line().get(1));
	}
}
