package com.mimevex.plsql.runtime.functions;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This package provides the Pre-defined general date functions, that are used
 * during the execution of Sql2Java translated java file.
 * 
 * 
 */
public class DateFunctions {

	/*
	 * Function Name : AddMonths
	 * Description : Adds month 
	 * @param Date - date, int - months
	 * Return Type: Date
	 */

    /**
     * add_months function
     * 
     * @param date
     * @param months
     * @return
     */
	public static Date add_months(Date date,int months)
	{
		// Adds months to date. If the input is the last day of its month, the result is set to the
		// last day of the target month: 30 Apr + 1 gives 31 May. Otherwise Calendar.add caps the
		// day, so 31 Jan + 1 gives 28 or 29 Feb. Day 28 of February matches the non-leap table
		// even in a leap year, so it also counts as a last day.
		boolean isLastDate = false;
		Calendar c;
		int setDate;
		int[] nonLeapYearLastDates = {31,28,31,30,31,30,31,31,30,31,30,31};
		int[] leapYearLastDates = {31,29,31,30,31,30,31,31,30,31,30,31};
		c = Calendar.getInstance();
		c.setTime(date);
		// Month and day are read before the add because the last-day test must use the original
		// month.
		int currentMonth = c.get(Calendar.MONTH);
		int currentDate = c.get(Calendar.DATE);
		setDate = currentDate;
		c.add(Calendar.MONTH,months);
		if((currentDate==nonLeapYearLastDates[currentMonth])||(currentDate==leapYearLastDates[currentMonth]))
			isLastDate=true;
		// Read again after the add so the table lookup uses the target month and year.
		currentMonth = c.get(Calendar.MONTH);
		int year = c.get(Calendar.YEAR);
		if(isLastDate)
		{
			// Only isLeapYear is used here, and it depends only on its argument, not on this
			// instance's own date.
			GregorianCalendar calendarObject=new GregorianCalendar();
			if(calendarObject.isLeapYear(year))
				setDate=leapYearLastDates[currentMonth];
			else
				setDate=nonLeapYearLastDates[currentMonth];
			c.set(Calendar.DATE,setDate);
		}
		return new Date(c.getTimeInMillis());
	}

	
	/*
	 * Function Name : LastDay
	 * Description : Returns the last Day of the month of the given Date
	 * @param Date - date
	 * Return Type: Date
	 */
   
    /**
     * This method returns the last day in a month for a given date.
     * @param date
     * @return
     */
	public static Date last_day(Date date){
		Calendar c;
		c = Calendar.getInstance();
		c.setTime(date);
		// getActualMaximum covers leap years (February gives 29 in a leap year). The time of day
		// is left unchanged.
		c.set(Calendar.DATE,c.getActualMaximum(Calendar.DATE));
		return new Date(c.getTimeInMillis());
	}
	
	/*
	 * Function Name : MonthsBetween
	 * Description : Returns the number of months between dates specified in
	 * in _date1 and in_date2.
	 * @param Date - in_date1, Date - in_date2
	 * Return Type: double
	 */

    /**
     * months_between function.
     * @param in_date1
     * @param in_date2
     * @return
     */
	public static double months_between(Date in_date1,Date in_date2){
		// Result is whole months plus leftover days over a fixed 31. It is positive when in_date1
		// is later. Example: 15 Mar vs 10 Jan gives 2 + 5/31 ≈ 2.161. If the later day is not
		// greater, one month is borrowed: 10 Mar vs 15 Jan gives 1 + (10+16)/31 ≈ 1.839. Equal
		// days give whole months: 15 Mar vs 15 Jan gives 1 + 31/31 = 2. Time of day does not enter
		// the arithmetic.
		double date_diff=0,date1,date2,month_diff,month1,month2,year1,year2,year_diff;
		Calendar c1,c2;
		c1=Calendar.getInstance();
		c1.setTime(in_date1);
		c2=Calendar.getInstance();
		c2.setTime(in_date2);
		// after compares full instants, so equal dates fall to the else branch.
		if(c1.after(c2))
		{
			month1=c1.get(Calendar.MONTH);
			month2=c2.get(Calendar.MONTH);
			month_diff=month1-month2;
			date1=c1.get(Calendar.DATE);
			date2=c2.get(Calendar.DATE);
			if((c1.getActualMaximum(Calendar.DATE)==date1)&&(c2.getActualMaximum(Calendar.DATE)==date2))
				date_diff = 0;
			else{
				if(date1>date2)
					date_diff = (date1-date2)/31;
				else
				{
					date_diff = (date1+(31-date2))/31;
					month_diff=month_diff-1;
				}
			}
			year1=c1.get(Calendar.YEAR);
			year2=c2.get(Calendar.YEAR);
			year_diff=12*(year1-year2);
			
			return (year_diff+month_diff+date_diff);
		
		}
		else
		{
			// Same steps with the operands swapped; the sum is negated at the end.
			month1=c2.get(Calendar.MONTH);
			month2=c1.get(Calendar.MONTH);
			month_diff=month1-month2;
			date1=c2.get(Calendar.DATE);
			date2=c1.get(Calendar.DATE);
			if((c2.getActualMaximum(Calendar.DATE)==date1)&&(c1.getActualMaximum(Calendar.DATE)==date2))
				date_diff = 0;
			else{
				if(date1>date2)
					date_diff = (date1-date2)/31;
				else
				{
					date_diff = (date1+(31-date2))/31;
					month_diff=month_diff-1;
				}
			}
			year1=c2.get(Calendar.YEAR);
			year2=c1.get(Calendar.YEAR);
			year_diff=12*(year1-year2);
			return -(year_diff+month_diff+date_diff);
		}
		
		
	}
	
	/*
	 * Function Name : NextDay
	 * Description : Returns the date of the next given weekday after the given date.
	 * @param Date - date, string - day
	 * Return Type: Date
	 */

    /**
     * next_day function.
     * @param date
     * @param day
     * @return
     */
	public static Date next_day(Date date,String day)
	{
		// The day name must be a full English weekday name; case is ignored. The search starts on
		// the day after date, so c1 keeps the original date for the check below.
		Calendar c,c1;
		int day_field=0;
		c = Calendar.getInstance();
		c.setTime(date);
		c1 = Calendar.getInstance();
		c1.setTime(date);
		c.add(Calendar.DAY_OF_MONTH,1);
		if(day.equalsIgnoreCase("SUNDAY"))
			day_field=Calendar.SUNDAY;
		else if(day.equalsIgnoreCase("MONDAY"))
			day_field=Calendar.MONDAY;
		else if(day.equalsIgnoreCase("TUESDAY"))
			day_field=Calendar.TUESDAY;
		else if(day.equalsIgnoreCase("WEDNESDAY"))
			day_field=Calendar.WEDNESDAY;
		else if(day.equalsIgnoreCase("THURSDAY"))
			day_field=Calendar.THURSDAY;
		else if(day.equalsIgnoreCase("FRIDAY"))
			day_field=Calendar.FRIDAY;
		else if(day.equalsIgnoreCase("SATURDAY"))
			day_field=Calendar.SATURDAY;
		
		c.set(Calendar.DAY_OF_WEEK,day_field);
		// set(DAY_OF_WEEK) stays within c's current week and may move back to date or before it; in
		// that case one week is added.
		if(!c.after(c1))
			c.add(Calendar.DAY_OF_MONTH,7);

		return new Date(c.getTimeInMillis());
	}
	
	/*
	 * Function Name : NewTime
	 * Description : Returns the date among two timezones provided.
	 * @param Date - date, string - zone1, string - zone2
	 * Return Type: Date
	 */

    /**
     * new_time function.
     * @param date
     * @param zone1
     * @param zone2
     * @return
     */
	public static Date new_time(Date date,String zone1,String zone2)
	{
		// The time read in zone1 is moved to the same instant's time in zone2. TimeZone.getTimeZone
		// returns GMT for an ID it does not recognise.
		long time = date.getTime();
		return new Date(time + TimeZone.getTimeZone(zone2).getOffset(time) - TimeZone.getTimeZone(zone1).getOffset(time));
	}
	
	/*
	 * Function Name : Round
	 * Description : Round the given date to the nearest day by change value to time 00:00:00.
	 * @param Date - date
	 * Return Type: Date
	 */

    /**
     * Round the given date to the nearest day by change value to time 00:00:00.
     * @param date
     * @return
     */
	public static Date round(Date date)
	{
		Calendar c;
		c=Calendar.getInstance();
		c.setTime(date);
		// Any time in the PM half moves to the next day before the time fields are cleared.
		if(c.get(Calendar.AM_PM)==Calendar.PM)
			c.add(Calendar.DAY_OF_MONTH,1);
		c.set(Calendar.HOUR_OF_DAY,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MILLISECOND,0);
		return new Date(c.getTimeInMillis());
	}
	
	/*
	 * Function Name : Trunc
	 * Description : Trunc the given date to the nearest day by change value to time 00:00:00.
	 * @param Date - date
	 * Return Type: Date
	 */

    /**
     * Trunc the given date to the nearest day by change value to time 00:00:00.
     * @param date
     * @return
     */
	public static Date trunc(Date date)
	{
		Calendar c;
		c=Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MILLISECOND,0);
		return new Date(c.getTimeInMillis());
	}
	
	/*
	 * Function Name : Round
	 * Description : Round the given date to the nearest day, nearest month, nearest year.
	 * @param Date - date, string - format
	 * Return Type: Date
	 */

    /**
     * Round the given date to the nearest day, nearest month, nearest year.
     * @param date
     * @param format
     * @return
     */
	public static Date round(Date date,String format)
	{
		// Format codes match without regard to case. An unrecognised code returns the input date
		// object itself. Units longer than a day start from the date at midnight.
		Calendar c;
		c = Calendar.getInstance();
		c.setTime(date);
		if(!format.matches("(?i)ddd|dd|j|hh|hh12|hh24|mi"))
			c.setTime(trunc(date));
		if(format.equalsIgnoreCase("month")||format.equalsIgnoreCase("mm")||format.equalsIgnoreCase("mon")||format.equalsIgnoreCase("rm")){
			// Day 16 onward rounds up to the 1st of the next month.
			if(c.get(Calendar.DAY_OF_MONTH)>15)
			{
				c.set(Calendar.DAY_OF_MONTH,1);
				c.add(Calendar.MONTH,1);
			}
			else
				c.set(Calendar.DAY_OF_MONTH,1);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("syyyy")||format.equalsIgnoreCase("yyyy")||format.equalsIgnoreCase("year")||format.equalsIgnoreCase("syear")||format.equalsIgnoreCase("yyy")||format.equalsIgnoreCase("yy")||format.equalsIgnoreCase("y")){
			// MONTH is zero-based, so values above 5 mean July onward, which rounds up to 1 Jan of
			// the next year.
			c.set(Calendar.DAY_OF_MONTH,1);
			if(c.get(Calendar.MONTH)>5)
				c.add(Calendar.YEAR,1);
			c.set(Calendar.MONTH,Calendar.JANUARY);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("cc")||format.equalsIgnoreCase("scc"))
		{
			// Years ending 51–99 go to the next century's year 01: 2051 gives 2101, and 2050 gives
			// 2001.
			int year=c.get(Calendar.YEAR);
			if(year%100>50)
				year=(year/100 + 1)*100+1;
			else
				year=(year/100)*100+1;
			c.set(Calendar.YEAR,year);
			c.set(Calendar.MONTH,Calendar.JANUARY);
			c.set(Calendar.DAY_OF_MONTH,1);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("q"))
		{
			// Months are zero-based, so month%3==0 is a quarter start. The third month rounds up.
			// The middle month rounds up after the 15th and otherwise goes back to the start: 20
			// May gives 1 Jul.
			int month=c.get(Calendar.MONTH);
			if(month%3!=0)
			{
				if(month%3==2)
					c.add(Calendar.MONTH,1);
				else if(month%3==1)
				{
					int in_date=c.get(Calendar.DATE);
					if (in_date>15)
						c.add(Calendar.MONTH,2);
					else
						c.add(Calendar.MONTH,-1);
				}
			}
			c.set(Calendar.DATE,1);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("day")||format.equalsIgnoreCase("dy")||format.equalsIgnoreCase("d"))
		{
			// DAY_OF_WEEK 1 is Sunday. Thursday (5) onward moves to the following Sunday.
			int day = c.get(Calendar.DAY_OF_WEEK);
			c.add(Calendar.DATE,1-day);
			if (day > 4)
				c.add(Calendar.DATE,7);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("ddd")||format.equalsIgnoreCase("dd")||format.equalsIgnoreCase("j"))
		{
			if(c.get(Calendar.AM_PM)==Calendar.PM)
				c.add(Calendar.DATE,1);
			c.set(Calendar.HOUR_OF_DAY,0);
			c.set(Calendar.MINUTE,0);
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MILLISECOND,0);
			return new Date(c.getTimeInMillis());
		}
		else if((format.equalsIgnoreCase("hh"))||(format.equalsIgnoreCase("hh12"))||(format.equalsIgnoreCase("hh24")))
		{
			// Adding to HOUR carries into the day when the hour is 23.
			if (c.get(Calendar.MINUTE)>=30)
				c.add(Calendar.HOUR,1);
			c.set(Calendar.MINUTE,0);
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MILLISECOND,0);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("mi"))
		{
			if (c.get(Calendar.SECOND)>=30)
				c.add(Calendar.MINUTE,1);
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MILLISECOND,0);
			return new Date(c.getTimeInMillis());
		}

		else if(format.equalsIgnoreCase("ww"))
		{
			// Weeks here start on the weekday of 1 January of the same year; c1 is used only to
			// find that weekday.
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			c1.set(Calendar.DAY_OF_YEAR,1);
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			int firstDayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
			c.add(Calendar.DATE,firstDayOfWeek-dayOfWeek);
			if(dayOfWeek < firstDayOfWeek)
				c.add(Calendar.DATE,-7);
			if((dayOfWeek-firstDayOfWeek+7)%7 > 3)
				c.add(Calendar.DATE,7);
			return new Date(c.getTimeInMillis());
		}

		else if(format.equalsIgnoreCase("w"))
		{
			// Weeks here start on the weekday of the 1st of the month.
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			c1.set(Calendar.DATE,1);
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			int firstDayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
			c.add(Calendar.DATE,firstDayOfWeek-dayOfWeek);
			if(dayOfWeek < firstDayOfWeek)
				c.add(Calendar.DATE,-7);
			if((dayOfWeek-firstDayOfWeek+7)%7 > 3)
				c.add(Calendar.DATE,7);
			return new Date(c.getTimeInMillis());
		}

		
		else return date;
	}
	
	/*
	 * Function Name : Trunc
	 * Description : Trunc the given date to the first day, first month, first year.
	 * @param Date - date, string - format
	 * Return Type: Date
	 */

    /**
     * Trunc the given date to the first day, first month, first year.
     * @param date
     * @param format
     * @return
     */
	public static Date trunc(Date date,String format)
	{
		// Uses the same format codes as round(Date, String). An unrecognised code returns the
		// input date object itself. Units of a day or more give midnight.
		Calendar c;
		c = Calendar.getInstance();
		c.setTime(date);
		if(!format.matches("(?i)hh|hh12|hh24|mi"))
			c.setTime(trunc(date));
		if(format.equalsIgnoreCase("month")||format.equalsIgnoreCase("mm")||format.equalsIgnoreCase("mon")||format.equalsIgnoreCase("rm")){
			c.set(Calendar.DAY_OF_MONTH,1);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("syyyy")||format.equalsIgnoreCase("yyyy")||format.equalsIgnoreCase("year")||format.equalsIgnoreCase("syear")||format.equalsIgnoreCase("yyy")||format.equalsIgnoreCase("yy")||format.equalsIgnoreCase("y")){
			c.set(Calendar.DAY_OF_MONTH,1);
			c.set(Calendar.MONTH,Calendar.JANUARY);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("cc")||format.equalsIgnoreCase("scc"))
		{
			int year=c.get(Calendar.YEAR);
			// Moves to year 01 of the century: 1999 and 2000 give 1901.
			year=((year-1)/100)*100+1;
			c.set(Calendar.YEAR,year);
			c.set(Calendar.MONTH,Calendar.JANUARY);
			c.set(Calendar.DAY_OF_MONTH,1);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("q"))
		{
			// Moves back to month 0, 3, 6 or 9, then to day 1: 20 May gives 1 Apr.
			int month=c.get(Calendar.MONTH);
			if(month%3!=0)
			{
				if(month%3==2)
					c.add(Calendar.MONTH,-2);
				else if(month%3==1)
					c.add(Calendar.MONTH, -1);
			}
			c.set(Calendar.DATE,1);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("day")||format.equalsIgnoreCase("dy")||format.equalsIgnoreCase("d"))
		{
			int day = c.get(Calendar.DAY_OF_WEEK);
			// Goes back to the Sunday (1) on or before the date, whatever day the locale's weeks start on.
			c.add(Calendar.DATE,1-day);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("ddd")||format.equalsIgnoreCase("dd")||format.equalsIgnoreCase("j"))
		{
			c.set(Calendar.HOUR_OF_DAY,0);
			c.set(Calendar.MINUTE,0);
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MILLISECOND,0);
			return new Date(c.getTimeInMillis());
		}
		else if((format.equalsIgnoreCase("hh"))||(format.equalsIgnoreCase("hh12"))||(format.equalsIgnoreCase("hh24")))
		{
			c.set(Calendar.MINUTE,0);
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MILLISECOND,0);
			return new Date(c.getTimeInMillis());
		}
		else if(format.equalsIgnoreCase("mi"))
		{
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MILLISECOND,0);
			return new Date(c.getTimeInMillis());
		}

		else if(format.equalsIgnoreCase("ww"))
		{
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			c1.set(Calendar.DAY_OF_YEAR,1);
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			int firstDayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
			c.add(Calendar.DATE,firstDayOfWeek-dayOfWeek);
			if(dayOfWeek < firstDayOfWeek)
				c.add(Calendar.DATE,-7);
			return new Date(c.getTimeInMillis());
		}

		else if(format.equalsIgnoreCase("w"))
		{
			Calendar c1 = Calendar.getInstance();
			c1.setTime(date);
			c1.set(Calendar.DATE,1);
			int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
			int firstDayOfWeek = c1.get(Calendar.DAY_OF_WEEK);
			c.add(Calendar.DATE,firstDayOfWeek-dayOfWeek);
			if(dayOfWeek < firstDayOfWeek)
				c.add(Calendar.DATE,-7);
			return new Date(c.getTimeInMillis());
		}
		else return date;
	}
	
	
	
	/**
	 * Returns -1 when in_date1 is before in_date2.
	 */
	public static double daysBetween(Date in_date1,Date in_date2){
		int[] nonLeapYearLastDates = {31,28,31,30,31,30,31,31,30,31,30,31};
		int[] leapYearLastDates = {31,29,31,30,31,30,31,31,30,31,30,31};
		int i,date_diff=0,year1,year2,month1,month2;
		Calendar c1,c2;
		c1 = Calendar.getInstance();
		c1.setTime(in_date1);
		c2 = Calendar.getInstance();
		c2.setTime(in_date2);
		GregorianCalendar gregCalendar = new GregorianCalendar();
		year1=c1.get(Calendar.YEAR);year2=c2.get(Calendar.YEAR);
		month1=c1.get(Calendar.MONTH);month2=c2.get(Calendar.MONTH);
		// -1 is returned whenever in_date1 is before in_date2.
		if (in_date1.before(in_date2))
			return -1;
		else
		{
			for(i=year2+1;i<year1;i++)
			{
				if(gregCalendar.isLeapYear(i))
					date_diff+=366;
				else
					date_diff+=365;
			}
			if(year1==year2)
			{
				for(i=month2;i<month1;i++)
				{
					if(gregCalendar.isLeapYear(year1))
						date_diff+=leapYearLastDates[i];
					else
						date_diff+=nonLeapYearLastDates[i];
				}
				date_diff-=c2.get(Calendar.DATE);
				date_diff+=c1.get(Calendar.DATE);
			}
			else
			{
				for(i=month2;i<12;i++)
				{
					if(gregCalendar.isLeapYear(year2))
						date_diff+=leapYearLastDates[i];
					else
						date_diff+=nonLeapYearLastDates[i];
				}
				date_diff-=c2.get(Calendar.DATE);
				for(i=0;i<month1;i++)
				{
					if(gregCalendar.isLeapYear(year1))
						date_diff+=leapYearLastDates[i];
					else
						date_diff+=nonLeapYearLastDates[i];
				}
				date_diff+=c1.get(Calendar.DATE);
			}
			return date_diff;
		}
	}
	
}
