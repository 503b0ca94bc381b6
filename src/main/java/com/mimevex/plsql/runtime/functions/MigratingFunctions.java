package com.mimevex.plsql.runtime.functions;

import java.sql.Date;
import java.util.Calendar;

/**
 * This package provides the Pre-defined General Functions that are used during
 * the execution of translated java files.
 * 
 */
public class MigratingFunctions {

	/*
	 * Function Name : Nvl Description : Method used for handling Null
	 * scenario.(For String).
	 * @param string - value,string - replacement Return Type: string
	 */
   
   /**
    * Method used for handling Null scenario.(For String).
    * @param str
    * @param replacement
    * @return
    */
	public static String nvl(String str,String replacement){
		// Only null is replaced; an empty string is returned as it is.
		if (str!=null)
			return str;
		else
			return replacement;
	}

	/*
	 * Function Name : Nvl Description : Method used for handling Null
	 * scenario.(For Integer).
	 * @param int - value,int - replacement Return Type: int
	 */

    /**
     * Method used for handling Null scenario.(For Integer).
     * @param value
     * @param replacement
     * @return
     */
	public static int nvl(int value,int replacement){
		// In the primitive overloads -1 stands for null, so a real -1 is replaced as well: nvl(-1,
		// 5) gives 5.
		if(value!=-1)
			return value;
		else
			return replacement;
	}
	
	
	/*
	 * Function Name : Nvl Description : Method used for handling Null
	 * scenario.(For Date).
	 * @param Date - value,Date - replacement Return Type: Date
	 */
   
    /**
     * Method used for handling Null scenario.(For Date).
     * @param date1
     * @param date2
     * @return
     */
	public static Date nvl(Date date1, Date date2){
		if(date1!=null)
			return date1;
		else
			return date2;
	}

	
	/*
	 * Function Name : Nvl Description : Method used for handling Null
	 * scenario.(For Double).
	 * @param Double - value,Double - replacement Return Type: Double
	 */

    /**
     * Method used for handling Null scenario.(For Double).
     * @param value
     * @param replacement
     * @return
     */
	public static double nvl(double value,double replacement){
		// NaN is not equal to -1, so it is returned unchanged.
		if(value!=-1)
			return value;
		else
			return replacement;
	}
	
	
	/*
	 * Function Name : Nvl Description : Method used for handling Null
	 * scenario.(For Float).
	 * @param Float - value,Float - replacement Return Type: Float
	 */

    /**
     * Method used for handling Null scenario.(For Float).
     * @param value
     * @param replacement
     * @return
     */
	public static float nvl(float value,float replacement){
		if(value!=-1)
			return value;
		else
			return replacement;
	}
	
	
	/*
	 * Function Name : Nvl Description : Method used for handling Null
	 * scenario.(For Long).
	 * @param long - value,long - replacement Return Type: long
	 */
   
    /**
     * Method used for handling Null scenario.(For Long).
     * @param value
     * @param replacement
     * @return
     */
	public static long nvl(long value,long replacement){
		if(value!=-1)
			return value;
		else
			return replacement;
	}
	
	
	/*
	 * Function Name : Least Description : Returns minimum value from the
	 * array.(For Integer) @param Array Return Type: int
	 */

    /**
     * Returns minimum value from the array.(For Integer)
     * @param list
     * @return
     */
	public static int least(int[] list){
		// An empty array throws ArrayIndexOutOfBoundsException. A one-element array returns that
		// element. The loop compares list[i+1], so it covers every element from the second on.
		int least_var = list[0];
		for(int i=0;i<list.length-1;i++){
			if (least_var > list[i+1])
				least_var = list[i+1];
		}
		return least_var;
	}


	/*
	 * Function Name : Least Description : Returns minimum value from the
	 * array.(For Double) @param Array Return Type: double
	 */
   
    /**
     * Returns minimum value from the array.(For Double)
     * @param list
     * @return
     */
	public static double least(double[] list){
		double least_var = list[0];
		for(int i=0;i<list.length-1;i++){
			if (least_var > list[i+1])
				least_var = list[i+1];
		}		
		return least_var;
	}


	/*
	 * Function Name : Least Description : Returns minimum value from the
	 * array.(For String) @param Array Return Type: String
	 */

    /**
     * Returns minimum value from the array.(For String)
     * @param list
     * @return
     */
	public static String least(String[] list){
		String result = list[0];
		for(int i=0;i<list.length-1;i++)
			{
				// Ordering is String.compareTo, which is case-sensitive. A null element throws
				// NullPointerException.
				if (result.compareTo(list[i+1])>0)
					result = list[i+1];
			}
		return result;
	}
	
	/*
	 * Function Name : Least Description : Returns minimum value from the
	 * array.(For Object) @param Array Return Type: Object
	 */
   
    /**
     * Returns minimum value from the array.(For Object)
     * @param list
     * @return
     */
	public static Object least	(Object[] list){
		// The type is chosen from the first element only. If it is a Date, every element must be a
		// Date; otherwise every element must be a String, or the cast throws ClassCastException.
		if(list[0] instanceof Date){
			Calendar c1 = Calendar.getInstance();
			c1.setTime((Date)list[0]);
			Calendar c2 = Calendar.getInstance();
			for(int i=0;i<list.length-1;i++){
				c2.setTime((Date)list[i+1]);
				if (c1.after(c2))
					c1.setTime(c2.getTime());
			}
			// The result is a new Date built from the smallest instant, not the array element
			// itself.
			return new Date(c1.getTimeInMillis());
		} else {
			String result = (String)list[0];
			for(int i=0;i<list.length-1;i++)
				{
					if (((Comparable)
						result).compareTo(list[i+1])>0)
						result = (String)list[i+1];
				}
			return result;
		}
	}
	
	
	/*
	 * Function Name : Greatest Description : Returns maximum value from the
	 * array.(For Integer) @param Array Return Type: int
	 */
   
    /**
     * Returns maximum value from the array.(For Integer)
     * @param list
     * @return
     */
	public static int greatest(int[] list){
		// Same scan as least with the comparison reversed; on ties the earlier element is kept.
		int least_var = list[0];
		for(int i=0;i<list.length-1;i++){
			if (least_var < list[i+1])
				least_var = list[i+1];
		}
		return least_var;
	}


	/*
	 * Function Name : Greatest Description : Returns maximum value from the
	 * array.(For Double) @param Array Return Type: double
	 */
   
    /**
     * Returns maximum value from the array.(For Double)
     * @param list
     * @return
     */
	public static double greatest(double[] list){
		double least_var = list[0];
		for(int i=0;i<list.length-1;i++){
			if (least_var < list[i+1])
				least_var = list[i+1];
		}		
		return least_var;
	}


	/*
	 * Function Name : Greatest Description : Returns maximum value from the
	 * array.(For String) @param Array Return Type: String
	 */

    /**
     * Returns maximum value from the array.(For String)
     * @param list
     * @return
     */
	public static String greatest(String[] list){
		String result = list[0];
		for(int i=0;i<list.length-1;i++)
			{
				if (result.compareTo(list[i+1])<0)
					result = list[i+1];
			}
		return result;
	}
	

	/*
	 * Function Name : Greatest Description : Returns maximum value from the
	 * array.(For Object) @param Array Return Type: Object
	 */
   
    /**
     * Returns maximum value from the array.(For Object)
     * @param list
     * @return
     */
	public static Object greatest(Object[] list){
		// The type is chosen from the first element, with the same casting rules as
		// least(Object[]).
		if(list[0] instanceof Date){
			Calendar c1 = Calendar.getInstance();
			c1.setTime((Date)list[0]);
			Calendar c2 = Calendar.getInstance();
			for(int i=0;i<list.length-1;i++){
				c2.setTime((Date)list[i+1]);
				if (c1.before(c2))
					c1.setTime(c2.getTime());
			}
			return new Date(c1.getTimeInMillis());
		} else {
			String result = (String)list[0];
			for(int i=0;i<list.length-1;i++)
				{
					if (((Comparable)
						result).compareTo(list[i+1])<0)
						result = (String)list[i+1];
				}
			return result;
		}
	}
	
	/*
	 * Adds the given number of days to a date.
	 */

    /**
     * Adds the given number of days to a date.
     * @param dateObj
     * @param value
     * @return
     */
	public static Date plusDateFormatter(Date dateObj , int value){
		Calendar calendarObject = Calendar.getInstance();
		calendarObject.setTime(dateObj);
		int currentValue = calendarObject.get(Calendar.DAY_OF_MONTH);
		int changeValue = currentValue + value;
		// Days outside the month's range roll over because Calendar is lenient by default: 30 Jan
		// + 5 gives day 35, which is 4 Feb. Negative values move backwards.
		calendarObject.set( Calendar.DAY_OF_MONTH,changeValue);
		Date returnDate=new Date(calendarObject.getTimeInMillis());
		return returnDate;
	}
	
	
	/*
	 * Adds the whole months between two dates to the first date.
	 */

    /**
     * Adds the whole months between two dates to the first date.
     * @param date1
     * @param date2
     * @return
     */
	public static Date plusDateFormatter(Date date1,Date date2){
		Calendar calendarObjectOne = Calendar.getInstance();
		calendarObjectOne.setTime(date1);
		Calendar calendarObjectTwo = Calendar.getInstance();
		calendarObjectTwo.setTime(date2);
		// The cast truncates toward zero: 2.7 months gives 2, and -1.8 gives -1.
		int monthDiff =  (int)DateFunctions.months_between(date1,date2);
		return DateFunctions.add_months(date1, monthDiff);		
	}
	
	
	/*
	 * Adds the given number of days (truncated to an integer) to a date.
	 */

    /**
     * Adds the given number of days (truncated to an integer) to a date.
     * @param dateObj
     * @param value
     * @return
     */
	public static Date PlusDateFormatter(Date dateObj , double value){
		// The cast truncates toward zero: 2.9 gives 2, and -2.9 gives -2.
		int doubleToIntValue = (int)value;
		return plusDateFormatter(dateObj,doubleToIntValue);
	}
	
	/*
	 * Subtracts the given number of days from a date.
	 */

    /**
     * MinusDateFormatter
     * @param dateObj
     * @param value
     * @return
     */
	public static Date minusDateFormatter(Date dateObj , int value){
		Calendar calendarObject = Calendar.getInstance();
		calendarObject.setTime(dateObj);
		int currentValue = calendarObject.get(Calendar.DAY_OF_MONTH);
		int changeValue = currentValue - value;		
		// A negative or zero day rolls back into the previous month: day 3 - 5 = -2 becomes 29 of
		// the prior month if that month has 31 days.
		calendarObject.set(Calendar.DAY_OF_MONTH,changeValue);
		Date returnDate=new Date(calendarObject.getTimeInMillis());
		return returnDate;
	}
}
