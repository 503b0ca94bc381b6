package com.mimevex.plsql.runtime.functions;

import java.sql.Date;

/**
 * This package provides the Pre-defined Numeric functions, that are used
 * during the execution of Sql2Java translated java file.
 * 
 * 
 */
public class NumericFunctions {


	/**
	 * Function name: round 
	 * Description: returns a number rounded to the nearest
	 * whole number
	 * Input parameters:double 
	 * Output: double
	 */
	
    /**
     * round function 
     * @param val
     * @return
     */
public static double round(double val){
	// Math.round rounds halves up toward positive infinity: 2.5 gives 3, and -2.5 gives -2.
	return Math.round(val);
}


/*
 * Function name: round Description: round the given date to the nearest day Input
 * parameters: java.sql.Date Output: java.sql.Date
 */

	/**
	 * round function	 
	 * @param date
	 * @return
	 */
public static Date round(Date date){
	return DateFunctions.round(date);
}

	
/*
 * Function name: round Description: round the given date to the nearest Day, Month,
 * Year Input parameters: java.sql.Date, String Output: java.sql.Date
 */

    /**
     * round function
     * @param date
     * @param format
     * @return
     */
public static Date round(Date date,String format){
	return DateFunctions.round(date, format);
}


		
     /**
      * cosh function
      * @param num1
      * @return
      */
public static double cosh(double num1){
	// exp overflows to infinity once |num1| passes about 710.
	return (Math.exp(num1)+Math.exp(-num1))/2;
}
		
		
/**
 *Function name: sinh
 * Description: returns the hyperbolic sine value of a number Input parameters: double
 */

     /**
      * sinh function
      * @param num1
      * @return
      */
public static double sinh(double num1){
	return (Math.exp(num1)-Math.exp(-num1))/2;
}


/**
 * tanh function Description: returns the hyperbolic tangent value of a number
 * Input parameters: double
 */

   /**
    * tanh function
    * @param num1
    * @return
    */
public static double tanh(double num1){
	double temp1,temp2;
	temp1 = (Math.exp(num1)+Math.exp(-num1))/2;
	temp2 = (Math.exp(num1)-Math.exp(-num1))/2;
	return temp2/temp1;
}


/**
 * Function name: sign 
 * Description: Returns the sign of dval: -1, 0, or 1
 *  Input parameters: double 
 *  Output:int
 */

    /**
     * sign function.
     * @param dval
     * @return
     */
public static int sign(double dval){
	if(dval>0)
		return 1;
	else if(dval<0)
		return -1;
	else
		return 0;		
}

/**
 * Function name: round 
 * Description: returns a number rounded to a certain 
 * number of decimal places 
 * Input parameters:double, double 
 * Output: double
 */

  /**
   * round function
   * @param in
   * @param dec
   * @return
   */
public static double round(double in, double dec)
{
	// The places value is truncated toward zero: 1.9 gives 1.
	int x = (new Double(dec)).intValue();
	return (round(in,x));
	
}


     /**
      * round function
      * @param in
      * @param dec
      * @return
      */
public static double round(double in, int dec)
{
	// Non-negative dec scales up: round(3.14159, 2) gives 314, then 3.14. Negative dec scales
	// down: round(1234, -2) gives 12, then 1200. The scaled value must fit in a long.
	if(Math.abs(dec)== dec)
	{
		long z1 = Math.round(in*Math.pow(10,dec));
		return (z1/Math.pow(10,dec));
	}
	else
	{
		dec = Math.abs(dec);
		long z1= Math.round(in/Math.pow(10,dec));
		return (z1*Math.pow(10,dec));
	}
}


/**
 * Function name: truncate 
 * Description: To Fetch the Truncate Vale of Decimals
 * Input parameters:double, double 
 * Output: double
 */


     /**
      * trunc function
      * @param in
      * @param dec
      * @return
      */
public static double trunc(double in, double dec)
{
	int x = (new Double(dec)).intValue();
	return (trunc(in,x));
	
}


   /**
    * trunc function
    * @param in
    * @param dec
    * @return
    */
public static double trunc(double in, int dec)
{
	if(Math.abs(dec)== dec)
	{
		// longValue truncates toward zero: trunc(-2.57, 1) gives -25, then -2.5.
		long z1 = (new Double(in*Math.pow(10,dec))).longValue();
		return (z1/Math.pow(10,dec));
	}
	else
	{
		
		dec = Math.abs(dec);
		
		// The long cast truncates toward zero before floor is applied: trunc(1250, -2) gives 12,
		// then 1200.
		long z1= (new Double(Math.floor((long)(in/Math.pow(10,dec))))).longValue();
		
		return (z1*Math.pow(10,dec));
	}
		
}


    /**
     * trunc function.
     * @param in
     * @return
     */
public static int trunc(double in)
{
	Double z = new Double(in);
	// intValue truncates toward zero. NaN gives 0, and values out of range clamp to the int
	// limits.
	return z.intValue();
}

/**
 * Function name: truncate Description: Truncates the given date and returns
 * return date Input parameters: java.sql.Date Output: java.sql.Date
 */

   /**
    * trunc function
    * @param date
    * @return
    */
public static Date trunc(Date date){
	return DateFunctions.trunc(date);		
}

 
/**
 * Function name: truncate Description: Truncates the date based on the format
 * Input parameters: java.sql.Date, String Output: java.sql.Date
 */
		 

    /**
     * trunc function
     * @param date
     * @param format
     * @return
     */
public static Date trunc (Date date, String format){			
	return DateFunctions.trunc(date, format); 		
}


/**
 * Function name: Log Description: Returns the logarithm, base m, of a positive
 * value Input parameters: double, double Output: double
 */

    /**
     * Log function
     * @param base
     * @param x
     * @return
     */
public static double Log(double base, double x){
	// Change of base: Log(2, 8) = ln 8 / ln 2 = 3. Base 1 divides by zero.
	return (Math.log(x)/Math.log(base));
}


}
