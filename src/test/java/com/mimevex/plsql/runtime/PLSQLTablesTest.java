/*
 * Checks the index-by tables. Vc_Arr, Pattern, RowList and Multi_Line store values under keys that
 * may be put as strings and read as numbers, and getPLSQLTableRecordObject exposes the
 * PLSQLTableRecord behind a wrapper, so rows put through either are counted together.
 * PLSQLTableRecord orders keys numerically, reports size() as the highest index, appends unkeyed
 * values after the last one, and answers next and prior with Double keys. OwaText edits the last
 * row of a Multi_Line in place.
 */
package com.mimevex.plsql.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PLSQLTablesTest
{
	@Test
	public void convertedCodeKeepsRowsInPLSQLTables()
	{
		Vc_Arr names = new Vc_Arr();
		names.put("1", "Ann");
		names.put("2", "Bob");
		// A row put under the string "1" is found with the int 1.
		assertEquals("Ann", names.get(1));
		assertEquals("Bob", names.get(2));
		assertEquals("1", names.first());
		assertEquals("2", names.last());
		assertTrue(names.exists(2));
		assertFalse(names.exists(3));
		// A missing index reads as null rather than throwing.
		assertNull(names.get(3));
	}

	@Test
	public void everyWrapperReadsItsRowsByIndex()
	{
		Pattern pattern = new Pattern();
		RowList rows = new RowList();
		Multi_Line lines = new Multi_Line();
		pattern.put("3", "p");
		rows.put("3", "r");
		lines.put("3", "m");
		assertEquals("p", pattern.get(3));
		assertEquals("r", rows.get(3));
		assertEquals("m", lines.get(3));
		Vc_Arr array = new Vc_Arr();
		array.put("3", "v");
		assertEquals("v", new Multi_Line(array, 1, false).get(3));

		PLSQLTableRecord table = pattern.getPLSQLTableRecordObject();
		table.put("4", "q");
		table.put("5", "s");
		// The record is the one behind pattern, so its row "3" counts along with the two put here:
		// 3.
		assertEquals(3, table.count());
		// Deletes the range 4 to 5, with both ends included.
		table.delete(4, 5);
		assertEquals(1, table.count());
		// The double 3.0 matches the row put under "3".
		table.delete(3.0);
		assertEquals(0, table.count());
	}

	@Test
	public void rowsPutByNumberAreFoundByNumberInNumberOrder()
	{
		PLSQLTableRecord table = new PLSQLTableRecord();
		table.put(10, "ten");
		table.put(2, "two");
		table.put(7.0, "seven");
		assertEquals("ten", table.get(10));
		assertEquals("seven", table.get(7.0));
		assertTrue(table.exists(2));
		// Keys order as numbers: "2" comes before "10", although it would come after as text.
		assertEquals("2", table.first());
		assertEquals("10", table.last());
		// size() is the highest index, 10, not the three rows that count() would give.
		assertEquals(10, table.size());
		assertEquals(7.0, table.next(2));
		assertEquals(7.0, table.prior(10));
		// next past the last index and prior before the first both give null.
		assertNull(table.next(10));
		assertNull(table.prior(2));
		table.delete(7);
		assertEquals(10.0, table.next(2));
	}

	@Test
	public void valuesPutWithoutAnIndexGoAfterTheLastAndDoubleIndexesAreFound()
	{
		PLSQLTableRecord table = new PLSQLTableRecord();
		assertEquals(0, table.size());
		table.put("one");
		// Each unkeyed put goes after the last index, so an empty table takes 1 and then 2.
		table.put("two");
		assertEquals("one", table.get(1));
		assertEquals("two", table.get(2));
		table.put(new Double(5), "five");
		assertTrue(table.exists(5));
		assertEquals(5.0, table.next(2));
		table.delete(5);
		assertEquals(2, table.count());
	}

	@Test
	public void owaTextAppendsToTheLastRow()
	{
		Multi_Line text = new Multi_Line();
		text.put("1", "first");
		text.put("2", "Hello");
		// With true, the text is appended to the last row, row 2.
		OwaText.add2Multi(", world", text, true);
		OwaText.add2Multi("!", text, true);
		assertEquals("Hello, world!", text.get(2));
		// With false, the last row is replaced and no row is added, so count stays 2.
		OwaText.add2Multi("Bye", text, false);
		assertEquals("Bye", text.get(2));
		assertEquals("first", text.get(1));
		assertEquals(2, text.getPLSQLTableRecordObject().count());
		assertNull(OwaText.new_row_list().first());
		assertNull(new OwaText().stream2multi("text").last());
	}
}
