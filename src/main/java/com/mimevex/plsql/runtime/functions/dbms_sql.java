/*
 * Emulates a cursor-handle API for running dynamic SQL over JDBC. open_cursor stores a new
 * instance in the static list sql_table and returns its index, which every other method takes back
 * as a double, truncated to int, to find that instance. The expected order is open_cursor, then
 * parse to store the SQL text and create a statement, then bind_variable calls that rewrite the
 * text by replacing :name placeholders with literals, then execute or execute_and_fetch, with
 * define_column and column_value to read rows, and finally close_cursor. All cursors share the
 * static list, the handle counter and the last row count.
 */
package com.mimevex.plsql.runtime.functions;

import com.mimevex.plsql.runtime.TooManyRowsException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.regex.Matcher;

public class dbms_sql
{
	/**
	 * Next handle to hand out; open_cursor inserts at this index, which works while it equals the
	 * list size.
	 */
	public static int count=0;
	public static ArrayList sql_table=new ArrayList();
	public int cursor_value=0;
	private String swissql = null;
	public ResultSet rs = null;
	public Statement stmt = null;
	/**
	 * Set to 1 by parse when the statement was DDL and has already run.
	 */
	public int flag=0;
	/**
	 * Maps a column position, as a string such as "3", to the type given to define_column.
	 */
	public java.util.Hashtable variable_list= new Hashtable();
	/**
	 * Shared by all cursors, so it holds the row number from whichever cursor fetched last.
	 */
	public static int row_count=0;
	
	/**
	 * When true, parse creates scroll-insensitive, updatable statements.
	 */
	public static boolean useUpdateableResultSet = true;
	
//	DBMS_SQL.BIND_VARIABLE
	 public static void bind_variable(double cur_value,String variable,int value)
	 {
		 
		 dbms_sql str=(dbms_sql)sql_table.get(new Double(cur_value).intValue());
				
		 if(str.swissql.indexOf(":"+variable) !=-1)	{									
		 // The lookahead stops a name from matching inside a longer one: binding id to 7 turns
		 // ":id = 1" into "7 = 1" but leaves ":idx" alone.
		 str.swissql=str.swissql.replaceAll(":"+variable+"(?!\\w)",value+"");
		}
	 }
	 /**
	  * out_val_size is ignored; the value is bound like the plain overload.
	  */
	 public static void bind_variable(double cur_value,String variable,int value,Double out_val_size)
	 {
		 
		 dbms_sql.bind_variable(cur_value,variable,value);
				
	 }	
	 public static void bind_variable(double cur_value,String variable,String value)
	 {
		 
		 dbms_sql str=(dbms_sql)sql_table.get(new Double(cur_value).intValue());
						 
		 if(str.swissql.indexOf(":"+variable) !=-1)	{								
		 // quoteReplacement keeps any $ or \ in the literal from being read as a group reference
		 // by replaceAll.
		 str.swissql=str.swissql.replaceAll(":"+variable+"(?!\\w)",Matcher.quoteReplacement(toSqlLiteral(value)));
		}
	 }
	 private static String toSqlLiteral(String value)
	 {
		 if(value == null)
			 return "NULL";
		 // Embedded quotes are doubled, so O'Brien becomes 'O''Brien'.
		 return "'" + value.replace("'", "''") + "'";
	 }
	  public static void bind_variable(double cur_value,String variable,String value,Double out_val_size)
	 {
	  		 
	  dbms_sql.bind_variable(cur_value,variable,value);
	 				
	 }
	 public static void bind_variable(double cur_value,String variable,java.sql.Date value)
	 {
		 
		 dbms_sql str=(dbms_sql)sql_table.get(new Double(cur_value).intValue());
						 
		 if(str.swissql.indexOf(":"+variable) !=-1)	{								
		 // The date's string form, such as 2020-01-31, goes into a DATE literal; a null date
		 // becomes the bare word null.
		 str.swissql=str.swissql.replaceAll(":"+variable+"(?!\\w)",value == null ? "null" : "DATE '"+value+"'");
		}
	 }
	 public static void bind_variable(double cur_value,String variable,java.sql.Date value,Double out_val_size)
	 {
		   
		 dbms_sql.bind_variable(cur_value,variable,value);
				
	 }  
	 
	 public static void bind_variable_char(double cur_value,String variable,String value)
	 {
		 dbms_sql.bind_variable(cur_value,variable,value);
	 }
	 public static void bind_variable_char(double cur_value,String variable,String value,Double out_val_size)
		{dbms_sql.bind_variable_char(cur_value,variable,value);
				
		}
	
	public static int open_cursor()
	{
		dbms_sql sqlw=new dbms_sql();
 		sql_table.add(count,sqlw);
 		// Returns the current count and then increments it, so the first cursor is 0.
 		return count++;
	}
	public static void close_cursor(double cur_value) throws SQLException
	{
		// The slot is emptied, not removed, so the other cursors keep their handles.
		dbms_sql del=(dbms_sql) sql_table.set(new Double(cur_value).intValue(), null);
		
		
		if(del!=null)
		{
			if(del.rs != null)
				(del.rs).close();
			if(del.stmt != null)
				(del.stmt).close();
 		}
	}
	public static void parse(double cur_value,String swissql,Connection conn) throws SQLException
	{
		dbms_sql sqlp_tab=(dbms_sql) sql_table.get(new Double(cur_value).intValue());
		sqlp_tab.swissql = swissql;
		
		if (useUpdateableResultSet) {
			sqlp_tab.stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_UPDATABLE);
		} else {
			sqlp_tab.stmt = conn.createStatement();
		}
		// DDL runs at parse, as Oracle runs it; flag marks it as done for execute. Queries and DML
		// run at execute, after their binds.
		sqlp_tab.flag=0;
		// Lowercasing makes the match case-insensitive, and (?s) lets the rest span lines; the
		// keyword must be followed by whitespace, so "create\ntable t" counts as DDL.
		if(swissql != null && swissql.trim().toLowerCase().matches("(?s)(create|alter|drop|truncate|grant|revoke|rename|comment)\\s.*"))
		{
			sqlp_tab.stmt.execute(sqlp_tab.swissql);
			sqlp_tab.flag=1;
		}
		sql_table.set(new Double(cur_value).intValue(),sqlp_tab);
	}
	public static int fetch_rows(int cur_value) throws SQLException
	{
		dbms_sql sqlf_tab=(dbms_sql) sql_table.get(new Double(cur_value).intValue());
		// rs must already be set by execute or execute_and_fetch; each call advances one row and
		// returns 1 while rows remain.
		if(sqlf_tab.rs.next())
		{
			if(!sqlf_tab.rs.isBeforeFirst())
			{
				row_count=sqlf_tab.rs.getRow();
				return 1;
			}
						
		}
		return 0;	
	}
	public static int execute_and_fetch(double cur_value, boolean exact) throws SQLException, TooManyRowsException 
	{
		dbms_sql sqlf_tab=(dbms_sql) sql_table.get(new Double(cur_value).intValue());
		// Runs the stored text, with binds already applied, and replaces any earlier result set.
		sqlf_tab.rs=sqlf_tab.stmt.executeQuery(sqlf_tab.swissql);
		sql_table.set(new Double(cur_value).intValue(),sqlf_tab);
		boolean found = sqlf_tab.rs.next();
		// getRow gives 0 when there is no current row, so an empty result records 0.
		row_count=sqlf_tab.rs.getRow();
		// exact allows one row at most: a second row raises too-many-rows.
		if(exact)
			if(found && !sqlf_tab.rs.isLast())
				throw new TooManyRowsException();
		
		if(found)
			return 1;
		return 0;
	}
	
	
	public static  void  define_column(double cur_value,int column_position, String column_type)
	{
		dbms_sql dcol_tab=(dbms_sql) sql_table.get(new Double(cur_value).intValue());
		dcol_tab.variable_list.put(column_position+"",column_type);
	}
	
	// Sized columns are stored as "String<size>" so column_value can truncate the result
	public static  void  define_column(double cur_value,int column_position, String column_type,int size)
	{
		dbms_sql dcol_tab=(dbms_sql) sql_table.get(new Double(cur_value).intValue());
		// The given type is discarded; only the size is kept, e.g. size 10 stores "String10".
		dcol_tab.variable_list.put(column_position+"","String"+size);
	}
	
	public static int execute(double cur_value) throws SQLException
	{
		dbms_sql sqle_tab=(dbms_sql) sql_table.get(new Double(cur_value).intValue());
		// DDL already ran at parse. A query returns 0 once its result set exists; other
		// statements return the number of rows processed.
		if(sqle_tab.flag==1)
			return 0;
		// execute returns false for DML, whose update count is the result; a query keeps its
		// result set for fetch_rows.
		if(!sqle_tab.stmt.execute(sqle_tab.swissql))
			return sqle_tab.stmt.getUpdateCount();
		sqle_tab.rs=sqle_tab.stmt.getResultSet();
		return 0;
	}
	
	public static Object column_value(double cur_value,int column_position,String datatype) throws SQLException
	{
		dbms_sql sqlo_tab=(dbms_sql) sql_table.get(new Double(cur_value).intValue());
	
		String pos = column_position+"";
		
		// A column must be defined first, otherwise an SQLException with vendor code 519 is
		// thrown.
		if(sqlo_tab.variable_list!=null && sqlo_tab.variable_list.containsKey(pos))
		{
			if(datatype.equals("int"))
				return new Integer(sqlo_tab.rs.getInt(column_position));
			else if(datatype.equals("double"))
				return new Double(sqlo_tab.rs.getDouble(column_position));
			else if(datatype.equals("String"))
			{
				String result = sqlo_tab.rs.getString(column_position);
				String columnType = (String)(sqlo_tab.variable_list.get(column_position+""));
				if(columnType.startsWith("String") && columnType.length() > 6)
				{
					// Skips the six characters of "String" to read the size stored by the sized
					// define_column, e.g. "String10" gives 10 and a longer value is cut to its
					// first 10 characters. A plain "String" has no size and is not cut.
					int size = Integer.parseInt(columnType.substring(6, columnType.length()));
					if(result != null && size < result.length())
					{
						result = result.substring(0, size);	
					}
				}
				return result;
				
			}
			else if(datatype.equals("Date"))
			{
				
				java.sql.Timestamp value = sqlo_tab.rs.getTimestamp(column_position);
				// Reading as a timestamp keeps the time of day in the returned Date's
				// milliseconds.
				return value == null ? null : new java.sql.Date(value.getTime());
				
			}
			else
				return sqlo_tab.rs.getString(column_position);
						
		}
		else
		{
			throw new SQLException("variable not in list","not in list",519);
		}
				
	}

	public static int last_row_count()
	{
		return row_count;
	}

public static boolean is_open(double cursor_value)
		{
			dbms_sql sqlio_tab=(dbms_sql) sql_table.get(new Double(cursor_value).intValue());
			// A cursor counts as open only after a query has produced a result set, not merely
			// after open_cursor; a closed cursor is not open.
			if(sqlio_tab==null || sqlio_tab.rs==null)
				return false;
			else
				return true;
		}





}
