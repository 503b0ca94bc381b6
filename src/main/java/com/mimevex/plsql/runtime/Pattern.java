/*
 * Keeps pattern entries in its own PLSQLTableRecord and forwards each call to it. Keys therefore
 * follow that table's rules: numbers are stored as integer text, and first and last compare by
 * value.
 */
package com.mimevex.plsql.runtime;

public class Pattern
{
    private PLSQLTableRecord PLSQLTableRecordObject;

    public Pattern()
    {
        PLSQLTableRecordObject = new PLSQLTableRecord();
    }

    public void put(Object hashKey, Object hashValue)
    {
        PLSQLTableRecordObject.put(hashKey, hashValue);
    }

    public Object last()
    {
        return PLSQLTableRecordObject.last();
    }

    public Object first()
    {
        return PLSQLTableRecordObject.first();
    }

    public Object get(int index)
    {
        return PLSQLTableRecordObject.get(index);
    }

    public boolean exists(int index)
    {
        return PLSQLTableRecordObject.exists(index);
    }

    /**
     * next(1) returns the next existing whole index after 1, as a Double, or null.
     */
    public Object next(int index)
    {
        return PLSQLTableRecordObject.next(index);
    }

    public PLSQLTableRecord getPLSQLTableRecordObject()
    {
        return PLSQLTableRecordObject;
    }
}
