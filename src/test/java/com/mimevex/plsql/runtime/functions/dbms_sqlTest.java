/*
 * Checks dynamic SQL cursors against an in-memory H2 database filled before each test. open_cursor
 * gives a number, and parse ties it to a statement on the given connection. bind_variable and
 * define_column set named inputs and typed outputs, execute or execute_and_fetch runs the
 * statement, and fetch_rows with column_value reads rows until 0 is returned. Each cursor keeps
 * its own statement, so one can be parsed and run while another is being fetched, and close_cursor
 * ends its use.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mimevex.plsql.runtime.TooManyRowsException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class dbms_sqlTest
{
	Connection conn;

	@Before
	public void fillTable() throws Exception
	{
		// The named in-memory database lives only while a connection to it is open, so each test
		// starts from a fresh emp table.
		conn = DriverManager.getConnection("jdbc:h2:mem:dbms_sql;MODE=Oracle", "sa", "");
		conn.createStatement().execute("create table emp(id int primary key, name varchar(20))");
		conn.createStatement().execute("insert into emp values (1, 'Ann'), (2, 'O''Brien'), (3, 'Christopher')");
	}

	@After
	public void dropTable() throws Exception
	{
		// Closing the only connection discards the in-memory database and its tables.
		conn.close();
	}

	/**
	 * Opens a cursor and parses the statement on this test's connection.
	 */
	int cursor(String sql) throws SQLException
	{
		int c = dbms_sql.open_cursor();
		dbms_sql.parse(c, sql, conn);
		return c;
	}

	@Test
	public void convertedCodeFetchesRowsOfABoundQuery() throws Exception
	{
		int c = cursor("select id, name from emp where id > :minid order by id");
		dbms_sql.bind_variable(c, "minid", 1);
		dbms_sql.define_column(c, 1, "int");
		// A String column defined with size 5 returns only its first five characters.
		dbms_sql.define_column(c, 2, "String", 5);
		// Execute returns 0 for a query, because rows are counted only by fetching.
		assertEquals(0, dbms_sql.execute(c));
		List rows = new ArrayList();
		while (dbms_sql.fetch_rows(c) > 0)
			rows.add(dbms_sql.column_value(c, 1, "int") + ":" + dbms_sql.column_value(c, 2, "String"));
		// Names are cut to five characters: "O'Brien" becomes "O'Bri" and "Christopher" becomes
		// "Chris".
		assertEquals(Arrays.asList("2:O'Bri", "3:Chris"), rows);
		assertEquals(2, dbms_sql.last_row_count());
		assertEquals(true, dbms_sql.is_open(c));
		dbms_sql.close_cursor(c);
	}

	@Test
	public void executeAndFetchWithExactAllowsOneRowAtMost() throws Exception
	{
		int c = cursor("select name from emp where name = :name");
		dbms_sql.bind_variable(c, "name", "O'Brien");
		dbms_sql.define_column(c, 1, "String");
		// With exact set, the one matching row is fetched and the count 1 is returned.
		assertEquals(1, dbms_sql.execute_and_fetch(c, true));
		assertEquals("O'Brien", dbms_sql.column_value(c, 1, "String"));
		dbms_sql.close_cursor(c);

		c = cursor("select name from emp where id > 5");
		assertEquals(0, dbms_sql.execute_and_fetch(c, true));
		// With no rows, later fetches keep returning 0.
		assertEquals(0, dbms_sql.fetch_rows(c));
		assertEquals(0, dbms_sql.fetch_rows(c));
		dbms_sql.close_cursor(c);

		c = cursor("select name from emp");
		// Without exact, three matching rows still fetch only the first, and 1 is returned.
		assertEquals(1, dbms_sql.execute_and_fetch(c, false));
		try
		{
			// The same cursor is executed again, and with exact set the three rows raise
			// TooManyRowsException.
			dbms_sql.execute_and_fetch(c, true);
			fail();
		}
		catch (TooManyRowsException expected)
		{
		}
		dbms_sql.close_cursor(c);
	}

	@Test
	public void ddlRunsAtParseAndDmlAtExecuteAfterItsBindsWithDateLiterals() throws Exception
	{
		int c = cursor("create table t (id int, name varchar(20), hired date)");
		// The DDL already ran at parse, and execute reports 0 rows.
		assertEquals(0, dbms_sql.execute(c));
		dbms_sql.close_cursor(c);
		c = cursor("insert into t(id, name, hired) values (:id, :name, :hired)");
		dbms_sql.bind_variable(c, "id", 1);
		dbms_sql.bind_variable(c, "name", "Ann");
		dbms_sql.bind_variable(c, "hired", java.sql.Date.valueOf("2021-05-07"));
		// The insert runs only here, after all three binds, and reports one row.
		assertEquals(1, dbms_sql.execute(c));
		dbms_sql.close_cursor(c);
		c = cursor("select name from t where hired > :since");
		dbms_sql.bind_variable(c, "since", java.sql.Date.valueOf("2020-01-01"));
		dbms_sql.define_column(c, 1, "String");
		assertEquals(1, dbms_sql.execute_and_fetch(c, true));
		assertEquals("Ann", dbms_sql.column_value(c, 1, "String"));
		dbms_sql.close_cursor(c);
	}

	@Test
	public void twoOpenCursorsKeepTheirOwnStatements() throws Exception
	{
		int reader = cursor("select id from emp order by id");
		dbms_sql.define_column(reader, 1, "int");
		dbms_sql.execute(reader);
		int writer = dbms_sql.open_cursor();
		assertTrue(reader != writer);
		List ids = new ArrayList();
		while (dbms_sql.fetch_rows(reader) > 0)
		{
			ids.add(dbms_sql.column_value(reader, 1, "int"));
			// The writer is parsed again each round while the reader's rows are still being
			// fetched.
			dbms_sql.parse(writer, "update emp set name = 'N' || id where id = :id", conn);
			// column_value for "int" is expected to give an Integer.
			dbms_sql.bind_variable(writer, "id", ((Integer)ids.get(ids.size() - 1)).intValue());
			assertEquals(1, dbms_sql.execute(writer));
		}
		assertEquals(Arrays.asList(1, 2, 3), ids);
		dbms_sql.close_cursor(reader);
		// After the reader is closed, the writer still runs its last parse with id 3 bound.
		assertEquals(1, dbms_sql.execute(writer));
		dbms_sql.close_cursor(writer);
	}

	@Test
	public void bindNamesThatStartAnotherBindNameKeepTheirOwnPlaces() throws Exception
	{
		int c = cursor("select name from emp where id = :id or id = :id2");
		dbms_sql.bind_variable(c, "id", 1);
		// :id is a prefix of :id2, yet each bind reaches only its own name.
		dbms_sql.bind_variable(c, "id2", 3);
		dbms_sql.define_column(c, 1, "String");
		dbms_sql.execute(c);
		dbms_sql.fetch_rows(c);
		assertEquals("Ann", dbms_sql.column_value(c, 1, "String"));
		dbms_sql.fetch_rows(c);
		assertEquals("Christopher", dbms_sql.column_value(c, 1, "String"));
		dbms_sql.close_cursor(c);
		assertEquals(false, dbms_sql.is_open(c));
		// A cursor can be closed without ever being parsed.
		dbms_sql.close_cursor(dbms_sql.open_cursor());
	}

	@Test
	public void undefinedColumnsAndUnsizedStringsAndDates() throws Exception
	{
		int c = cursor("select name, date '2021-05-07', cast(null as date) from emp where id = 3");
		dbms_sql.define_column(c, 1, "String");
		dbms_sql.define_column(c, 2, "Date");
		dbms_sql.define_column(c, 3, "Date");
		dbms_sql.execute(c);
		dbms_sql.fetch_rows(c);
		assertEquals("Christopher", dbms_sql.column_value(c, 1, "String"));
		assertEquals("2021-05-07", dbms_sql.column_value(c, 2, "Date").toString());
		// A SQL null in a Date column comes back as null.
		assertEquals(null, dbms_sql.column_value(c, 3, "Date"));
		try
		{
			// Column 4 was never selected or defined.
			dbms_sql.column_value(c, 4, "String");
			fail();
		}
		catch (SQLException expected)
		{
			// The failure is identified by its error code, not its message.
			assertEquals(519, expected.getErrorCode());
		}
		dbms_sql.close_cursor(c);
	}
}
