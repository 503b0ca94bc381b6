/*
 * Lock helpers with fixed results: checksum and get_rowid return 0, store_values does nothing, and
 * verify_values returns false.
 */
package com.mimevex.plsql.runtime;

public class OwaLock
{
	public static int checksum(String owner,String tablename, int rowid)
	{
		return 0;
	}
	public static int get_rowid(Vc_Arr vc_arr)
	{
		return 0;
	}
	public static void store_values(String owner,String tablename, int rowid)
	{
	}
	public boolean verify_values(Vc_Arr pOldValues)
	{
		return false;
	}
}
