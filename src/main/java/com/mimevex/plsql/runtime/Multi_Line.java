/*
 * Wraps one Vc_Arr and forwards put, first, last, exists, get and getPLSQLTableRecordObject to it.
 * The three-argument constructor keeps the caller's array as this object's store, so later puts
 * through this object reach the caller's array.
 */
package com.mimevex.plsql.runtime;

public class Multi_Line
{

	private Vc_Arr vcArrObj = null;
	public Multi_Line()
	{
		vcArrObj = new Vc_Arr();
	}

	public Multi_Line(Vc_Arr vcArrObj, int rows, boolean partial_row)
	{
		this.vcArrObj = vcArrObj;
	}

	public void put(Object key, Object value)
	{
		vcArrObj.put(key,value);
	}

	public Object last()
	{
		return vcArrObj.last();
	}

	public Object first()
	{
		return vcArrObj.first();
	}


	public boolean exists(int index)
	{
		return vcArrObj.exists(index);
	}

	public Object get(int index)
	{
		return vcArrObj.get(index);
	}

	public PLSQLTableRecord getPLSQLTableRecordObject()
	{
		return vcArrObj.getPLSQLTableRecordObject();
	}


}
