/*
 * A row list backed by its own PLSQLTableRecord, with each method forwarding to it.
 * getPLSQLTableRecordObject returns that same table, so changes made through it show here.
 */
package com.mimevex.plsql.runtime;

public class RowList
{
	private PLSQLTableRecord PLSQLTableRecordObject;
	public RowList()
	{
		PLSQLTableRecordObject = new PLSQLTableRecord();
	}

	public void put(Object hashKey, Object hashValue)
	{
		PLSQLTableRecordObject.put(hashKey,hashValue); 
	}

	public Object last()
	{
		return PLSQLTableRecordObject.last();
	}

	public Object first()
	{
		return PLSQLTableRecordObject.first();
	}
	public boolean exists(int index)
	{
		return PLSQLTableRecordObject.exists(index);
	}
	public Object get(int index)
	{
		return PLSQLTableRecordObject.get(index);
	}
	public PLSQLTableRecord getPLSQLTableRecordObject()
	{
		return PLSQLTableRecordObject;
	}
	
}
