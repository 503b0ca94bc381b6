/*
 * Helpers over Multi_Line and RowList. add2Multi writes a string into the row under the largest
 * key of the Multi_Line's table, either appending to that row or replacing it. The other methods
 * create new, empty RowList or Multi_Line objects, or call first and last without writing to the
 * vector.
 */
package com.mimevex.plsql.runtime;

import java.util.Vector;

public class OwaText
{
	public static void add2Multi(String stream, Multi_Line mline, boolean isAppend)
	{
		PLSQLTableRecord plsqlTableRecordObject = mline.getPLSQLTableRecordObject();
		// On an empty table last() is null, so the toString call below throws
		// NullPointerException. Example: rows "1"→"ab" and "2"→"cd", appending "ef", turns row "2"
		// into "cdef".
		Object largestIndexInHashTable = plsqlTableRecordObject.last();
		String largestIndexValue = (String) plsqlTableRecordObject.get(largestIndexInHashTable.toString());
		String insertValue = "";
		if (isAppend)
		{
			insertValue = largestIndexValue + stream;
			plsqlTableRecordObject.put(largestIndexInHashTable, insertValue);
		}
        	        else
        	        {
			insertValue = stream;
			plsqlTableRecordObject.put(largestIndexInHashTable, insertValue);
		}
	}
	public static void print_multi(Multi_Line mline, Vector htpToHtmlVector)
	{
		mline.first();
		mline.last();
	}
	public static RowList new_row_list()
	{
		return new RowList();
	}
	public static RowList new_row_list(RowList newList, Vector htpToHtmlVector)
	{
		newList = new RowList();
		return newList;
	}
	public static void print_row_list(RowList rowList, Vector htpToHtmlVector)
	{
		rowList.first();
		rowList.last();
	}
	public Multi_Line stream2multi(Object multiobjName)
	{
		multiobjName = new Multi_Line();
		return (Multi_Line)multiobjName; 
	}
}
