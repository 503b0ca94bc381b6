/*
 * Builds HTML as strings appended to the caller's Vector, and each method returns that same
 * vector. calendarprint, cellsprint and listPrint run a SQL query on one static connection, which
 * setConnection opens on first use. tableprint queries a whole table through cellsprint, and
 * choose_date needs no database.
 */
package com.mimevex.plsql.runtime;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

public class OwaUtility
{
    /**
     * Shared by every query method; it is opened once and reused on later calls.
     */
    private static Connection conn=null;
	public static void setConnection() throws ClassNotFoundException,
			SQLException
	{
		if (conn == null)
		{
            		conn = JDBCConnection.getConnection();
		}
	}

	/**
	 * Reads columns 1, 2 and 3 of each row as date text, link text and destination, and writes one
	 * two-cell table row per result row. When the destination is null, the link text is written
	 * without an anchor.
	 */
	public static Vector calendarprint(String sqlQuery, boolean dayFormat, Vector calendarPrintVector)
			throws SQLException, ClassNotFoundException
	{
		setConnection();
		Statement stmt = null;
		stmt = conn
				.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
		ResultSet sqlQueryResult = stmt.executeQuery(sqlQuery);

		calendarPrintVector.add("<TABLE BORDER>");

		while (sqlQueryResult.next())
		{
			String dateString = sqlQueryResult.getString(1);
			String linkText = sqlQueryResult.getString(2);
			String destination = sqlQueryResult.getString(3);
			calendarPrintVector.add("<TR>");
			calendarPrintVector.add("<TD>" + dateString + "</TD>");
			calendarPrintVector.add("<TD>");
			if (destination == null)
			{
				calendarPrintVector.add(linkText);

			}
			else
			{
				calendarPrintVector.add("<A HREF= " + destination + ">");
				calendarPrintVector.add(linkText);
				calendarPrintVector.add("</A>");
			}
			calendarPrintVector.add("</TD>");
			calendarPrintVector.add("</TR>");

		}
		calendarPrintVector.add("</TABLE>");
		stmt.close();

		return calendarPrintVector;
	}

	/**
	 * Writes one table row per result row and one cell per column. Example: 3 columns and 2 rows
	 * at maxRows 1 give 13 entries: TABLE, TR, three TD/value/TD triples, /TR and /TABLE. A
	 * maxRows of 0 or less gives only the two table tags.
	 */
	public static Vector cellsprint(String sqlQuery, int maxRows,
			String format, Vector printVector) throws SQLException,
			ClassNotFoundException
	{
		setConnection();
		Statement stmt = null;
		stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
		ResultSet sqlQueryResult = stmt.executeQuery(sqlQuery);
		ResultSetMetaData sqlQueryMetaData = sqlQueryResult.getMetaData();

		printVector.add("<TABLE BORDER>");

		// At most maxRows rows are printed.
		for (int row = 0; row < maxRows && sqlQueryResult.next(); row++)
		{
			printVector.add("<TR>");
			for (int columnCount = 1; columnCount <= sqlQueryMetaData
					.getColumnCount(); columnCount++)
			{
				printVector.add("<TD>");
				// Text types add a String and INTEGER or SMALLINT add a Long, with SQL NULL
				// becoming 0. NUMERIC, FLOAT and DOUBLE add what getObject returns, and DATE or
				// TIMESTAMP add a java.sql.Date. Any other type leaves the cell empty.
				switch (sqlQueryMetaData.getColumnType(columnCount))
				{

					case Types.LONGVARCHAR:
					case Types.VARCHAR:
						printVector.add(sqlQueryResult.getString(columnCount));
						break;
					case Types.INTEGER:
					case Types.SMALLINT:
						printVector.add(new Long(sqlQueryResult.getLong(columnCount)));
						break;
					case Types.NUMERIC:
					case Types.FLOAT:
					case Types.DOUBLE:
						printVector.add(sqlQueryResult.getObject(columnCount));
						break;
					case Types.TIMESTAMP:
					case Types.DATE:

						printVector.add(sqlQueryResult.getDate(columnCount));
						break;
				}
				printVector.add("</TD>");
			}
			printVector.add("</TR>");
		}
		printVector.add("</TABLE>");
		stmt.close();
		return printVector;
	}

	public static Vector cellsprint(String sqlQuery, int maxRows,
			String format, int skipRows, Boolean moreRows, Vector printVector)
			throws ClassNotFoundException, SQLException
	{
		return cellsprint(sqlQuery, maxRows, format, printVector);
	}

	/**
	 * Writes three selects that share the name formName: days 1 to 31, months 1 to 12, and the 100
	 * years of the loop. That adds 151 entries in all.
	 */
	public static Vector choose_date(String formName, Date displayDate, Vector printVector)
	{
		String[] monthArray = "JAN,FEB,MAR,APR,MAY,JUN,JUL,AUG,SEP,OCT,NOV,DEC"
				.split(",");
		printVector.add("<FORM>");

		printVector.add("<SELECT NAME=\"" + formName + "\" SIZE=\"1\">");
		for (int date = 1; date <= 31; date++)
			printVector
					.add("<OPTION value= \"" + date + "\" >" + date);
		printVector.add("</SELECT>");

		printVector.add("<SELECT NAME=\"" + formName + "\" SIZE=\"1\">");
		for (int month = 1; month <= 12; month++)
			printVector.add("<OPTION value=\"" + month + "\">" + monthArray[month - 1]);
		printVector.add("</SELECT>");

		printVector.add("<SELECT NAME=\"" + formName + "\" SIZE=\"1\">");
		for (int year = 1950; year < 2050; year++)
			printVector.add("<OPTION value=\"" + year + "\">" + year);
		printVector.add("</SELECT>");

		printVector.add("</FORM>");
		return printVector;
	}

	/**
	 * Column 1 becomes each option's value and column 2 its label. Example: "pick", 5 and true
	 * open the list with "<SELECT NAME = pick SIZE = 5 MULTIPLE>".
	 */
	public static Vector listPrint(String sqlQuery, String formName,
			int formSize, boolean multipleSelection, Vector printVector)
			throws ClassNotFoundException, SQLException
	{

		setConnection();
		Statement stmt = null;
		stmt = conn
				.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
		ResultSet sqlQueryList = stmt.executeQuery(sqlQuery);

		printVector.add("<SELECT NAME = " + formName + " SIZE = " + formSize + (multipleSelection ? " MULTIPLE" : "") + ">");

		while (sqlQueryList.next())
		{
			printVector.add("<OPTION VALUE= "
					+ sqlQueryList.getString(1) + ">"
					+ sqlQueryList.getString(2));
		}
		printVector.add("</SELECT>");
		stmt.close();
		return printVector;
	}

	/**
	 * Prints every column of tableName, at most 100 rows.
	 */
	public static Vector tableprint(String tableName, String format,int tableType, String cColumn, String cClause, String cCalias,int rowMin, int rowMax, Vector printVector)
			throws ClassNotFoundException, SQLException
	{
		String sqlQuery = "SELECT * FROM " + tableName;
		return cellsprint(sqlQuery, 100, format, printVector);
	}

	public static Vector tableprint(String tableName, String format, Vector printVector)
			throws ClassNotFoundException, SQLException
	{
		String sqlQuery = "SELECT * FROM " + tableName;
		return cellsprint(sqlQuery, 100, format, printVector);
	}

}
