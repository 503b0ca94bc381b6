/*
 * Builds HTML fragments from SQL queries through OwaUtility and checks the pooled connections of
 * SwisSqlConnection against the H2 database. A class-level setup fills two tables once. Each
 * OwaUtility call then takes a query or table name and a Vector, and the test compares the
 * returned Vector item by item, so markup tags and typed column values sit in separate elements.
 * The pool test relies on getConnection returning null once both slots are taken, and on
 * closeConnection putting a pooled connection back rather than closing it.
 */
package com.mimevex.plsql.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.adventnet.swissql.SwisSqlConnection;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs on the H2 database named in ./conf/JDBCConnection.conf.
 */
public class OwaUtilityTest
{
	@BeforeClass
	public static void fillTable() throws Exception
	{
		Connection con = JDBCConnection.getConnection();
		Statement st = con.createStatement();
		// Dropping first lets the file database be reused across runs without duplicate-table
		// errors.
		st.execute("drop table if exists owa_items");
		st.execute("create table owa_items(id integer, name varchar(20), url varchar(40))");
		st.execute("insert into owa_items values (1, 'Ann', 'ann.html'), (2, 'Bob', null)");
		st.execute("drop table if exists owa_days");
		st.execute("create table owa_days(d date, note varchar(20))");
		st.execute("insert into owa_days values (date '2024-03-01', 'Opening')");
		// The OwaUtility calls take no connection, so the rows are committed here before this
		// connection is closed.
		con.commit();
		assertEquals("SA", JDBCConnection.getUserName(con));
		JDBCConnection.closeConnection(con);
	}

	@Test
	public void convertedCodePrintsQueryRowsAsHtml() throws Exception
	{
		// The Vector holds one element per tag or cell value, with no header row: two rows of two
		// columns give 2 + 2 × 8 = 18 elements.
		Vector html = OwaUtility.cellsprint("select id, name from owa_items order by id", 10, "", new Vector());
		List expected = Arrays.asList("<TABLE BORDER>", "<TR>", "<TD>", Long.valueOf(1), "</TD>", "<TD>", "Ann", "</TD>", "</TR>",
			"<TR>", "<TD>", Long.valueOf(2), "</TD>", "<TD>", "Bob", "</TD>", "</TR>", "</TABLE>");
		assertEquals(expected, html);
		// Three columns make each row 2 + 3 × 3 = 11 elements, so two rows plus the TABLE tags
		// give 24.
		assertEquals(24, OwaUtility.tableprint("owa_items", "", new Vector()).size());
		// Numeric cells stay as Java objects: the fixed-scale cast is expected as a BigDecimal and
		// the double as a Double.
		assertEquals(Arrays.asList("<TABLE BORDER>", "<TR>", "<TD>", new java.math.BigDecimal("12.5"), "</TD>", "<TD>", Double.valueOf(2.25), "</TD>", "</TR>", "</TABLE>"),
			OwaUtility.cellsprint("select cast(12.5 as number(6,2)), cast(2.25 as double) from dual", 10, "", new Vector()));
	}

	@Test
	public void printsDateColumnsAsDates() throws Exception
	{
		assertEquals(Arrays.asList("<TABLE BORDER>", "<TR>", "<TD>", java.sql.Date.valueOf("2024-03-01"), "</TD>", "<TD>", "Opening", "</TD>", "</TR>", "</TABLE>"),
			OwaUtility.cellsprint("select d, note from owa_days", 10, "", new Vector()));
	}

	@Test
	public void listsCalendarsAndDateChoosers() throws Exception
	{
		assertEquals(Arrays.asList("<SELECT NAME = pick SIZE = 1 MULTIPLE>", "<OPTION VALUE= 1>Ann", "<OPTION VALUE= 2>Bob", "</SELECT>"),
			OwaUtility.listPrint("select id, name from owa_items order by id", "pick", 1, true, new Vector()));
		// The first column goes straight into a TD and the second is linked to the third; Bob's
		// null url gives a bare name without an A tag.
		Vector calendar = OwaUtility.calendarprint("select id, name, url from owa_items order by id", true, new Vector());
		assertEquals(Arrays.asList("<TABLE BORDER>", "<TR>", "<TD>1</TD>", "<TD>", "<A HREF= ann.html>", "Ann", "</A>", "</TD>", "</TR>",
			"<TR>", "<TD>2</TD>", "<TD>", "Bob", "</TD>", "</TR>", "</TABLE>"), calendar);
		// The row limit of 1 cuts the two-row result to one row: 2 + (2 + 3) = 7 elements.
		assertEquals(7, OwaUtility.cellsprint("select id from owa_items order by id", 1, "", new Vector()).size());
		Vector chooser = OwaUtility.choose_date("when", java.sql.Date.valueOf("2021-05-07"), new Vector());
		assertEquals(4 + 31 + 12 + 100 + 4, chooser.size());
		// Index 1 holds the SELECT tag, so one element comes before it.
		assertEquals("<SELECT NAME=\"when\" SIZE=\"1\">", chooser.get(1));
	}

	@Test
	public void pooledConnectionsReturnToTheirSlots() throws Exception
	{
		SwisSqlConnection pool = SwisSqlConnection.getInstance();
		assertSame(pool, SwisSqlConnection.getInstance());
		Connection first = pool.getConnection();
		Connection second = pool.getConnection();
		assertNotNull(second);
		// With two connections out, the pool hands back null rather than waiting.
		assertNull(pool.getConnection());
		pool.closeConnection(first);
		// A pooled connection closed through the pool goes back to its slot still open, and it is
		// handed out again as the same object.
		assertSame(first, pool.getConnection());
		assertTrue(!first.isClosed());

		Connection extra = pool.getConnection("jdbc:h2:./target/runtimedb", "sa", "sa");
		// A connection opened with an explicit URL is not pooled, so closeConnection really closes
		// it.
		pool.closeConnection(extra);
		assertTrue(extra.isClosed());

		pool.closeAllConnections();
		assertTrue(first.isClosed());
		assertTrue(second.isClosed());
	}
}
