/*
 * An indexed table held in a Hashtable. A numeric index is stored as the text of its integer part,
 * so int, double and Number keys with the same integer part share one entry. first and last scan
 * every key, comparing numbers by value and anything else as text. size is the value of the
 * largest index rather than the entry count that count gives, and the put forms without an index
 * append at size()+1. next and prior step by whole numbers toward the last or first index.
 */
package com.mimevex.plsql.runtime;

import java.util.Enumeration;
import java.util.Hashtable;

public class PLSQLTableRecord
{
	private Hashtable hashTableStoringRecords = new Hashtable();
	private String className = null;
	
	public PLSQLTableRecord()
	{
	}
	public PLSQLTableRecord(String className)
	{
		this.className = className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public Object get(String index)
	{
		if (hashTableStoringRecords.containsKey(index))
		{
			return hashTableStoringRecords.get(index);
		}

		return null; 
	}

	/**
	 * The fraction is dropped toward zero, so 2.9 reads row "2".
	 */
	public Object get(double index)
	{
		// Keys are looked up as exists and delete use them: 1 and 1.0 both find "1".
		return get (""+(int)index);
	}

	/**
	 * Returns the smallest key, or null for an empty table. The enumeration's first key is the
	 * starting candidate, and every other String or Double key is checked against it.
	 */
	public Object first()
	{
		Object minimumValue = null;
		if(hashTableStoringRecords.size() > 0)
		{
			Enumeration indexValuesOfObjectsInHashtable = hashTableStoringRecords.keys();
			minimumValue = indexValuesOfObjectsInHashtable.nextElement();

			while(indexValuesOfObjectsInHashtable.hasMoreElements())
			{
				Object indexValue = indexValuesOfObjectsInHashtable.nextElement();
				if(indexValue instanceof Double)
				{
					Double doubleObject = (Double) indexValue;
					if(compare(doubleObject, minimumValue) < 0)
					{
						minimumValue = doubleObject;
					}
				}
				else if(indexValue instanceof String)
				{
					String stringKey = (String) indexValue;
					if(compare(stringKey, minimumValue) < 0)
					{
						minimumValue = stringKey;
					}
				}
			} 
		}
		else
		{	
			return null;
		}
		return minimumValue;
	}

	/**
	 * Works like first but returns the largest key. Example: keys "2", "10" and "9" give "10".
	 */
	public Object last()
	{
		Object largestValue = null;
		if(hashTableStoringRecords.size() > 0)
		{
			Enumeration indexValuesOfObjectsInHashtable = hashTableStoringRecords.keys();
			largestValue = indexValuesOfObjectsInHashtable.nextElement();

			while(indexValuesOfObjectsInHashtable.hasMoreElements())
			{
				Object indexValue = indexValuesOfObjectsInHashtable.nextElement();
				if(indexValue instanceof Double)
				{
					Double doubleObject = (Double) indexValue;
					if(compare(doubleObject, largestValue) > 0)
					{
						largestValue = doubleObject;
					}
				}
				else if(indexValue instanceof String)
				{
					String stringKey = (String) indexValue;
					if(compare(stringKey, largestValue) > 0)
					{
						largestValue = stringKey;
					}
				}
			} 
		}
		return largestValue;
	}

	// Indexes that are numbers compare in number order, other keys as text.
	private static int compare(Object key, Object other)
	{
		try
		{
			return Double.compare(Double.parseDouble(key.toString()), Double.parseDouble(other.toString()));
		}
		catch (NumberFormatException e)
		{
			return key.toString().compareTo(other.toString());
		}
	}


	/**
	 * Keys "1" and "5" give a count of 2 but a size of 5.
	 */
	public int count()
	{
		return hashTableStoringRecords.size();
	}

	public boolean exists(int index)
	{
		return exists(""+index);
	}

	public boolean exists(double index)
	{
		return exists((int)index);
	}

	public boolean exists(String index)
	{
		if(hashTableStoringRecords.containsKey(index))
		{
			return true;
		}
		return false;
	}

	public void delete()
	{
		hashTableStoringRecords.clear();
	}

	public void delete(int index)
	{
		hashTableStoringRecords.remove(""+index);
	}

	/**
	 * Removes integer keys from indexStart to indexEnd inclusive; a start above the end removes
	 * nothing.
	 */
	public void delete(int indexStart,int indexEnd)
	{
		for(int i=indexStart;i<=indexEnd;i++)
		{
			Object key = i + "";
			if(hashTableStoringRecords.containsKey(key))
			{
				hashTableStoringRecords.remove(key);
			}
		}
	}

	public void delete(double index)
	{
		delete((int)index);
	}

	public void delete(double indexStart, double indexEnd)
	{
		delete((int)indexStart,(int)indexEnd);
	}

	public void put(Object hashKey, Object hashValue)
	{
		// A number index is kept under its text, as put(int, Object) keeps it.
		if (hashKey instanceof Number)
			hashKey = "" + ((Number)hashKey).intValue();
		hashTableStoringRecords.put(hashKey, hashValue);
	}

	public void put(int hashKey, Object hashValue)
	{
		// Rows indexed by number are kept under the number's text, the key that get, exists and
		// delete look up.
		put("" + hashKey,hashValue);
	}

	public void put(double hashKey, Object hashValue)
	{
		put("" + (int)hashKey, hashValue);
	}

	// A value put without an index goes after the last one, at 1 in an empty table.
	public void put(double hashValue)
	{
		put(size() + 1, new Double(hashValue));
	}

	/**
	 * With keys "1" and "5", the text is stored at "6".
	 */
	public void put(String hashValue)
	{
		put(size() + 1, hashValue);
	}

	/**
	 * Returns the first existing whole index after startindex, as a Double, or null. Example: with
	 * keys "1", "4" and "7", next(1) tests 2, 3 and 4 and returns 4.0.
	 */
	public Object next(double startindex)
	{
		Object indexOfLast = last();
		if (indexOfLast != null)
		{
			double doubleIndex = Double.parseDouble(indexOfLast.toString());
			for (double index = startindex + 1; index <= doubleIndex; index++)
			{
				if (exists(index))
				{
					return new Double(index);
				}
			}
		}

		else
		{
			return null;
		}

		return null;
		
	}

	/**
	 * Steps down toward the first index. With the same keys, prior(7) returns 4.0.
	 */
	public Object prior(double lastindex)
	{
		Object indexOffirst = first();
		if(indexOffirst != null)
		{
			double doubleObject = Double.parseDouble(indexOffirst.toString());
			for(double index = lastindex - 1; index >= doubleObject; index--)
			{
				if(exists(index))
				{
					return new Double(index);
				}
			}
		}
		else
		{
			return null;
		}
		return null;
	}

	/**
	 * A non-numeric largest key makes parseDouble throw NumberFormatException.
	 */
	public int size()
	{
		Object lastIndex = last();
		if (lastIndex == null)
			return 0;
        	   	return (int) Double.parseDouble(lastIndex.toString());
	}


}
