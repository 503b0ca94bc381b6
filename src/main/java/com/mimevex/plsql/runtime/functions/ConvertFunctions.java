/*
 * Static helpers that convert between text, numbers and dates in the style of PL/SQL conversion
 * functions. The number parser strips currency, sign-bracket, decimal and grouping marks according
 * to the mask before calling Double.parseDouble. The number formatter writes the digits of
 * Double.toString into the mask's 0 and 9 slots from right to left. The date formatter runs a
 * fixed chain of replace passes over a lowercased copy of the mask, longer tokens before the
 * shorter ones inside them. The date parser pairs mask tokens with value tokens and sets fields on
 * a Calendar, whose time becomes a java.sql.Date.
 */
package com.mimevex.plsql.runtime.functions;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Has no fields; the Calendar-based methods read the default time zone and locale, and to_date
 * also reads the current time.
 */
public class ConvertFunctions {

	/**
	 * Returns decimal ascii value of the ascii character.
	 */
	public static int ascii(String str) {
		// charAt(0) returns the first UTF-16 code unit, so a non-ASCII letter gives its code above
		// 127; an empty string throws StringIndexOutOfBoundsException.
		int i = str.charAt(0);
		return (i);
	}

	/**
	 * Returns decimal ascii value of the first character of the number's
	 * text.
	 */
	public static int ascii(double x) {
		// Double.toString always renders a decimal point or exponent, so 5 becomes "5.0" and gives
		// 53, while -2.5 gives 45 for '-'.
		Double value = new Double(x);
		String s = value.toString();
		return (s.charAt(0));
	}

	/**
	 * Takes the decimal ascii value and converts to its equivalent ascii
	 * character.
	 */
	public static String chr(int x) {
		// The cast keeps only the low 16 bits, so 65 gives "A" and 65601 also gives "A".
		char ch = (char) x;
		return String.valueOf(ch);
	}

	/**
	 * Takes the decimal ascii value and converts to its equivalent ascii
	 * character.
	 */
	public static String chr(double x) {
		// The int cast truncates toward zero first, so 65.9 gives "A".
		char ch = (char) (int) x;
		return String.valueOf(ch);
	}

	/**
	 * Converts the string to numeric value.
	 */
	public static double to_number(String x) {
		// Throws NumberFormatException for text that is not a Java double literal; surrounding
		// whitespace is accepted.
		return (Double.parseDouble(x));
	}

	/**
	 * Converts the string to a number given a particular formatting mask.
	 */
	public static double to_number(String str, String fmt) {
		// dec_str holds the fractional part, dot included, while the integer part has its commas
		// removed; flag set to 1 means the result is negated.
		String dec_str = null;
		int flag = 0;
		// Only the mask is uppercased, so mask letters match in any case while the value text is
		// matched as given.
		fmt = fmt.toUpperCase();
		// checking for $ & currency symbol
		if (str.indexOf("$") != -1 && fmt.indexOf("L") != -1) {
			// Turning '$' into a space and then dropping all spaces also removes any other spaces
			// in the value; only the first L of the mask is consumed.
			str = str.replace('$', ' ');
			str = str.replaceAll(" ", "");
			fmt = fmt.replaceFirst("L", "");
		}
		// checking for negative no.
		if (str.indexOf(">") != -1 && fmt.indexOf("PR") != -1) {
			// Both brackets are removed, but only a '>' in the value together with PR in the mask
			// triggers this; "<123>" with "999PR" yields -123.0.
			str = str.replaceAll("<", "");
			str = str.replaceAll(">", "");
			flag = 1;
			fmt = fmt.replaceFirst("PR", "");
		}

		// checking for decimal & truncating
		String temp_fmt;
		String temp_dec = new String();
		String temp_str;
		// temp_fmt is the mask from D onward, D included, and temp_dec the value from its dot
		// onward, or empty when there is no dot.
		if (fmt.indexOf("D") != -1) {
			temp_fmt = fmt.substring(fmt.indexOf("D"));
			if (str.indexOf(".") != -1) {
				temp_str = str.substring(str.indexOf("."));
				temp_dec = temp_str;
			}

			// The split only happens when the mask has at least as many fraction places as the
			// value; "1,234.56" with "9G999D99" compares 3 to 3, leaving fmt "9G999", str "1,234"
			// and dec_str ".56".
			if (temp_fmt.length() >= temp_dec.length()) {
				fmt = fmt.substring(0, fmt.indexOf("D"));
				if (str.indexOf(".") != -1) {
					dec_str = str.substring(str.indexOf("."));
					str = str.substring(0, str.indexOf("."));
				}
			}
		}
		// checking for comma sep
		if (fmt.indexOf("G") != -1) {
			// With a 0 in the mask, commas are dropped only when mask and value have equal length,
			// as "0G000" with "1,234"; a mask made of 9s drops them unconditionally.
			if (fmt.indexOf("0") != -1) {
				if (fmt.length() == str.length()) {
					str = str.replaceAll(",", "");
				}
			}

			else if (fmt.indexOf("9") != -1) {
				str = str.replaceAll(",", "");
			}
		}
		if (dec_str != null) {
			// The fraction is rejoined after comma removal, so "1,234" plus ".56" parses as
			// 1234.56.
			str = str.concat(dec_str);
		}
		// Any mark left in str, such as a comma not removed above, makes this throw
		// NumberFormatException.
		double intvalue = Double.parseDouble(str);
		if (flag == 1) {
			intvalue = -intvalue;
		}
		return (intvalue);
	}

	/**
	 * Converts a number to character.
	 */
	public static String to_char(double x) {
		String str = new String();
		// Large or small magnitudes come out in exponent form, e.g. 1.0E7.
		str = Double.toString(x);
		return str;
	}

	/**
	 * Converts a number to character value.
	 */
	public static String to_char(double x, String fmt) {
		// The mask must contain '.', otherwise indexOf returns -1 and substring throws; dec_fmt
		// keeps the dot, so its length minus one is the number of places.
		String dec_fmt = fmt.substring(fmt.indexOf("."));
		int dec_index = fmt.indexOf(".");
		// round off
		x = NumericFunctions.round(x, dec_fmt.length() - 1);
		String str = Double.toString(x);

		// The mask is edited in place so that every digit slot keeps the index it has in the mask,
		// with dec_index still pointing at the dot.
		StringBuffer str1 = new StringBuffer(fmt);
		// The fraction is padded with zeros to the mask's places: 1234.5 with "9999.99" gives
		// "1234.50".
		String fraction = str.substring(str.indexOf("."));
		while (fraction.length() < dec_fmt.length())
			fraction = fraction + "0";
		// Everything from the mask's dot to its end is replaced by the padded fraction.
		str1 = str1.replace(dec_index, dec_index + dec_fmt.length(), fraction);
		fmt = str1.toString();
		int index = 0;
		int switch_flag = 0;
		// Once a 0 appears in the integer part, every later 9 turns into 0, so "0999.9" becomes
		// "0000.9" and those slots stay 0 when digits run out.
		for (int i = 0; i < dec_index; i++) {
			if (str1.charAt(i) == '0') {
				switch_flag = 1;
			}
			if (switch_flag == 1 && str1.charAt(i) == '9') {
				str1.setCharAt(i, '0');
			}
		}
		// index starts at the last integer digit of the number's text and moves left as digits are
		// placed.
		index = str.indexOf(".") - 1;
		// Digits go right to left into 0 and 9 slots; commas are skipped while digits remain and
		// blanked afterwards: 1234.5 with "9,999.99" fills "1,234.50", and 5.5 with "9999.9"
		// leaves "   5.5".
		for (int i = dec_index; i >= 0; i--) {
			if (index >= 0 && (str1.charAt(i) == '0' || str1.charAt(i) == '9')) {
				str1.setCharAt(i, str.charAt(index));
				index--;
			}
			if (index < 0 && (str1.charAt(i) == '9' || str1.charAt(i) == ',')) {
				str1.setCharAt(i, ' ');
			}
		}
		fmt = str1.toString();
		// Removes the blanked slots and commas, so "   5.5" becomes "5.5"; with "0999.9" the kept
		// zeros give "0005.5".
		fmt = fmt.replaceAll(" ", "");
		// Digits left over mean the integer part is wider than the mask; replaceAll takes a
		// regular expression, so "." turns every character into '#', and one more '#' is appended:
		// 12345.6 with "999.9" gives "######".
		if (index >= 0) {
			fmt = fmt.replaceAll(".", "#");
			fmt = fmt + "#";
		}
		return fmt;
	}

	/**
	 * Converts the date value to char.
	 */
	public static String to_char(Date x) {
		// java.sql.Date.toString renders yyyy-mm-dd.
		return x.toString();
	}

	/**
	 * Converts the date value to character.
	 */
	public static String to_char(Date x, String fmt) {
		// The calendar uses the default time zone and locale, which decide the hour, day and era
		// read below.
		Calendar c = Calendar.getInstance();
		c.setTime(x);
		// fmt_main keeps the caller's casing; the name passes read it at positions found in the
		// lowercased fmt to choose lower, capitalized or upper output.
		String fmt_main = fmt;
		// toLowerCase all formatters
		String temp_fmt;
		fmt = fmt.toLowerCase();
		// The replacement is uppercase, so the lowercase passes that follow, such as "ad", no
		// longer match it.
		if (fmt.indexOf("bc") != -1) {
			int i = c.get(Calendar.ERA);
			if (i == GregorianCalendar.BC)
				temp_fmt = fmt.replaceAll("bc", "BC");
			else
				temp_fmt = fmt.replaceAll("bc", "AD");
			fmt = temp_fmt;
		}

		if (fmt.indexOf("ad") != -1) {
			int i = c.get(Calendar.ERA);
			if (i == GregorianCalendar.BC)
				temp_fmt = fmt.replaceAll("ad", "BC");
			else
				temp_fmt = fmt.replaceAll("ad", "AD");
			fmt = temp_fmt;
		}

		if (fmt.indexOf("b.c.") != -1) {
			int i = c.get(Calendar.ERA);
			if (i == GregorianCalendar.BC)
				temp_fmt = fmt.replaceAll("b.c.", "B.C");
			else
				temp_fmt = fmt.replaceAll("b.c.", "A.D");
			fmt = temp_fmt;
		}

		if (fmt.indexOf("a.d.") != -1) {
			int i = c.get(Calendar.ERA);
			if (i == GregorianCalendar.BC)
				temp_fmt = fmt.replaceAll("a.d.", "B.C");
			else
				temp_fmt = fmt.replaceAll("a.d.", "A.D");
			fmt = temp_fmt;
		}

		String temp;
		// Names go in as placeholders of the token's length, put back at the end, so that no later
		// pass changes them and positions stay aligned with fmt_main.
		String dayName = "", monthName = "";
		// Day names are padded to the nine letters of "Wednesday"; a first letter in lowercase
		// gives all lowercase, two uppercase letters give all uppercase, and "Day" keeps "Monday
		// ".
		if (fmt.indexOf("day") != -1) {
			int i = c.get(Calendar.DAY_OF_WEEK);
			temp = new String();
			switch (i) {
			case 1:
				temp = "Sunday   ";
				break;
			case 2:
				temp = "Monday   ";
				break;
			case 3:
				temp = "Tuesday  ";
				break;
			case 4:
				temp = "Wednesday";
				break;
			case 5:
				temp = "Thursday ";
				break;
			case 6:
				temp = "Friday   ";
				break;
			case 7:
				temp = "Saturday ";
				break;
			}
			// for lowercase as day
			if (Character.isLowerCase(fmt_main.charAt(fmt.indexOf("day")))) {
				temp = temp.toLowerCase();
			}
			// for All_Upper_Case
			if (Character.isUpperCase(fmt_main.charAt(fmt.indexOf("day")))
					&& Character.isUpperCase(fmt_main
							.charAt(fmt.indexOf("day") + 1))) {
				temp = temp.toUpperCase();
			}
			// fm trims the padding only when it comes before the token in the mask.
			if (fmt.indexOf("fm") != -1 && fmt.indexOf("fm") < fmt.indexOf("day")) {
				temp = temp.trim();
			}
			dayName = temp;
			// Parking the name keeps its letters from the later passes: "Monday" would otherwise
			// meet the mon pass and "Sunday" the y pass.
			temp_fmt = fmt.replaceAll("day", "\0\0\0");
			fmt = temp_fmt;
		}

		// The check needs spaces around dy, but the replacement below hits every "dy"; the
		// abbreviation is written straight into fmt, so the following passes scan its letters too.
		if (fmt.indexOf(" dy ") != -1) {
			int i = c.get(Calendar.DAY_OF_WEEK);
			temp = new String();
			switch (i) {
			case 1:
				temp = "Sun";
				break;
			case 2:
				temp = "Mon";
				break;
			case 3:
				temp = "Tue";
				break;
			case 4:
				temp = "Wed";
				break;
			case 5:
				temp = "Thu";
				break;
			case 6:
				temp = "Fri";
				break;
			case 7:
				temp = "Sat";
				break;
			}
			// for lowercase as dy
			if (Character.isLowerCase(fmt_main.charAt(fmt.indexOf("dy")))) {
				temp = temp.toLowerCase();
			}
			// for All_Upper_Case
			if (Character.isUpperCase(fmt_main.charAt(fmt.indexOf("dy")))
					&& Character.isUpperCase(fmt_main.charAt(fmt.indexOf("dy") + 1))) {
				temp = temp.toUpperCase();
			}
			temp_fmt = fmt.replaceAll("dy", temp);
			fmt = temp_fmt;

		}

		// Day of the week (1-7)
		if (fmt.indexOf(" d ") != -1) {
			// DAY_OF_WEEK counts from Sunday as 1, so a Wednesday gives 4.
			temp_fmt = fmt.replaceAll(" d ", " " + c.get(Calendar.DAY_OF_WEEK)
					+ " ");
			fmt = temp_fmt;
		}

		// Day of the year(1-366)
		if (fmt.indexOf(" ddd ") != -1) {
			// " ddd " holds no " d " with a space after the d, so the pass above leaves it; the
			// day of year is unpadded, e.g. 32 for 1 February.
			temp_fmt = fmt.replaceAll(" ddd ", " "
					+ c.get(Calendar.DAY_OF_YEAR) + " ");
			fmt = temp_fmt;
		}

		if (fmt.indexOf("hh24") != -1) {
			// HOUR runs 0 to 11, so adding 12 for PM gives 15 at 3 PM, 12 at noon and 00 at
			// midnight.
			int time = c.get(Calendar.HOUR);
			if (c.get(Calendar.AM_PM) == Calendar.PM) {
				temp_fmt = fmt.replaceAll("hh24", String.format("%02d", time + 12));
				fmt = temp_fmt;
			} else {
				temp_fmt = fmt.replaceAll("hh24", String.format("%02d", time));
				fmt = temp_fmt;
			}
		}

		// hh24 and hh12 must be replaced before the bare "hh" pass, or that pass would eat their
		// prefix and leave "24" or "12" behind. At noon and midnight HOUR is 0, shown as 12.
		String hour12 = String.format("%02d", c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR));
		if (fmt.indexOf("hh12") != -1) {
			temp_fmt = fmt.replaceAll("hh12", hour12);
			fmt = temp_fmt;
		}

		if (fmt.indexOf("hh") != -1) {
			temp_fmt = fmt.replaceAll("hh", hour12);
			fmt = temp_fmt;
		}

		// Either token prints the actual meridiem, so a mask with "pm" shows AM in the morning;
		// when both appear only "am" is replaced.
		if (fmt.indexOf("am") != -1) {
			int am = c.get(Calendar.AM_PM);
			if (am == Calendar.PM)
				temp_fmt = fmt.replaceAll("am", "PM");
			else
				temp_fmt = fmt.replaceAll("am", "AM");
			fmt = temp_fmt;
		}

		else if (fmt.indexOf("pm") != -1) {
			int am = c.get(Calendar.AM_PM);
			if (am == Calendar.PM)
				temp_fmt = fmt.replaceAll("pm", "PM");
			else
				temp_fmt = fmt.replaceAll("pm", "AM");
			fmt = temp_fmt;
		}

		// The replacement carries no trailing dot, so a mask "a.m." keeps its own last dot and
		// prints "P.M." after noon.
		if (fmt.indexOf("a.m") != -1) {
			int am = c.get(Calendar.AM_PM);
			if (am == Calendar.PM)
				temp_fmt = fmt.replaceAll("a.m", "P.M");
			else
				temp_fmt = fmt.replaceAll("a.m", "A.M");
			fmt = temp_fmt;
		}

		else if (fmt.indexOf("p.m") != -1) {
			int am = c.get(Calendar.AM_PM);
			if (am == Calendar.PM)
				temp_fmt = fmt.replaceAll("p.m", "P.M");
			else
				temp_fmt = fmt.replaceAll("p.m", "A.M");
			fmt = temp_fmt;
		}

		if (fmt.indexOf("ss") != -1) {
			// Seconds and minutes are zero-padded to two digits.
			temp_fmt = fmt.replaceAll("ss", String.format("%02d", c.get(Calendar.SECOND)));
			fmt = temp_fmt;
		}

		if (fmt.indexOf("mi") != -1) {
			temp_fmt = fmt.replaceAll("mi", String.format("%02d", c.get(Calendar.MINUTE)));
			fmt = temp_fmt;
		}

		// "month" is tested before "mon" because it contains it, and the else-if means only one of
		// the two is handled.
		if (fmt.indexOf("month") != -1) {
			temp = new String();
			if (c.get(Calendar.MONTH) == Calendar.JANUARY) {
				temp = "January   ";
			} else if (c.get(Calendar.MONTH) == Calendar.FEBRUARY) {
				temp = "February ";
			} else if (c.get(Calendar.MONTH) == Calendar.MARCH) {
				temp = "March    ";
			} else if (c.get(Calendar.MONTH) == Calendar.APRIL) {
				temp = "April    ";
			} else if (c.get(Calendar.MONTH) == Calendar.MAY) {
				temp = "May      ";
			} else if (c.get(Calendar.MONTH) == Calendar.JUNE) {
				temp = "June     ";
			} else if (c.get(Calendar.MONTH) == Calendar.JULY) {
				temp = "July     ";
			} else if (c.get(Calendar.MONTH) == Calendar.AUGUST) {
				temp = "August   ";
			} else if (c.get(Calendar.MONTH) == Calendar.SEPTEMBER) {
				temp = "September";
			} else if (c.get(Calendar.MONTH) == Calendar.OCTOBER) {
				temp = "October  ";
			} else if (c.get(Calendar.MONTH) == Calendar.NOVEMBER) {
				temp = "November ";
			} else if (c.get(Calendar.MONTH) == Calendar.DECEMBER) {
				temp = "December ";
			}
			// for lowercase as month
			if (Character.isLowerCase(fmt_main.charAt(fmt.indexOf("month")))) {
				temp = temp.toLowerCase();
			}
			// for All_Upper_Case
			if (Character.isUpperCase(fmt_main.charAt(fmt.indexOf("month")))
					&& Character.isUpperCase(fmt_main.charAt(fmt.indexOf("month") + 1))) {
				temp = temp.toUpperCase();
			}
			if (fmt.indexOf("fm") != -1 && fmt.indexOf("fm") < fmt.indexOf("month")) {
				temp = temp.trim();
			}
			monthName = temp;
			// Five placeholder characters for "month" against three for "mon" let the final step
			// tell them apart.
			temp_fmt = fmt.replaceAll("month", "\1\1\1\1\1");
			fmt = temp_fmt;
		}

		else if (fmt.indexOf("mon") != -1) {
			temp = new String();
			if (c.get(Calendar.MONTH) == Calendar.JANUARY) {
				temp = "Jan";
			} else if (c.get(Calendar.MONTH) == Calendar.FEBRUARY) {
				temp = "Feb";
			} else if (c.get(Calendar.MONTH) == Calendar.MARCH) {
				temp = "Mar";
			} else if (c.get(Calendar.MONTH) == Calendar.APRIL) {
				temp = "Apr";
			} else if (c.get(Calendar.MONTH) == Calendar.MAY) {
				temp = "May";
			} else if (c.get(Calendar.MONTH) == Calendar.JUNE) {
				temp = "Jun";
			} else if (c.get(Calendar.MONTH) == Calendar.JULY) {
				temp = "Jul";
			} else if (c.get(Calendar.MONTH) == Calendar.AUGUST) {
				temp = "Aug";
			} else if (c.get(Calendar.MONTH) == Calendar.SEPTEMBER) {
				temp = "Sep";
			} else if (c.get(Calendar.MONTH) == Calendar.OCTOBER) {
				temp = "Oct";
			} else if (c.get(Calendar.MONTH) == Calendar.NOVEMBER) {
				temp = "Nov";
			} else if (c.get(Calendar.MONTH) == Calendar.DECEMBER) {
				temp = "Dec";
			}
			// for lowercase as mon
			if (Character.isLowerCase(fmt_main.charAt(fmt.indexOf("mon")))) {
				temp = temp.toLowerCase();
			}
			// for All_Upper_Case
			if (Character.isUpperCase(fmt_main.charAt(fmt.indexOf("mon")))
					&& Character.isUpperCase(fmt_main.charAt(fmt.indexOf("mon") + 1))) {
				temp = temp.toUpperCase();
			}
			monthName = temp;
			temp_fmt = fmt.replaceAll("mon", "\1\1\1");
			fmt = temp_fmt;
		}

		if (fmt.indexOf("mm") != -1) {
			// Calendar.MONTH is zero-based, so March gives "03".
			temp_fmt = fmt.replaceAll("mm", String.format("%02d", c.get(Calendar.MONTH) + 1));
			fmt = temp_fmt;
		}

		if (fmt.indexOf("y,yyy") != -1) {
			// Dropping the first digit and inserting YEAR / 1000 gives 2024 as "2,024"; this runs
			// before the y passes, which would otherwise eat its letters.
			String yr = c.get(Calendar.YEAR) + "";
			yr = yr.substring(1, yr.length());
			temp_fmt = fmt.replaceAll("y,yyy", (c.get(Calendar.YEAR) / 1000)
					+ "," + yr);
			fmt = temp_fmt;
		}

		if (fmt.indexOf("syyyy") != -1) {
			// In the BC era Calendar.YEAR counts upward from 1, so 44 BC prints as "-44"; this
			// runs before "yyyy", which it contains.
			int i = c.get(Calendar.ERA);
			if (i == GregorianCalendar.BC) {
				temp_fmt = fmt
						.replaceAll("syyyy", (-c.get(Calendar.YEAR)) + "");
			} else {
				temp_fmt = fmt.replaceAll("syyyy", c.get(Calendar.YEAR) + "");
			}
			fmt = temp_fmt;
		}

		// Longest token first and only one branch runs; the slices count from the left, so 2024
		// gives "024" for yyy, "24" for yy and "4" for y as four-digit years.
		if (fmt.indexOf("yyyy") != -1) {
			temp_fmt = fmt.replaceAll("yyyy", c.get(Calendar.YEAR) + "");
			fmt = temp_fmt;
		} else if (fmt.indexOf("yyy") != -1) {
			String yr = c.get(Calendar.YEAR) + "";
			yr = yr.substring(1, yr.length());
			temp_fmt = fmt.replaceAll("yyy", yr);
			fmt = temp_fmt;
		} else if (fmt.indexOf("yy") != -1) {
			String yr = c.get(Calendar.YEAR) + "";
			yr = yr.substring(2, yr.length());
			temp_fmt = fmt.replaceAll("yy", yr);
			fmt = temp_fmt;
		} else if (fmt.indexOf("y") != -1) {
			temp_fmt = fmt.replaceAll("y", (c.get(Calendar.YEAR) % 10) + "");
			fmt = temp_fmt;
		}

		if (fmt.indexOf("dd") != -1) {
			// Day of month runs after the year passes and is zero-padded, so the 5th prints "05".
			temp_fmt = fmt.replaceAll("dd", String.format("%02d", c.get(Calendar.DATE)));
			fmt = temp_fmt;
		}
		if (fmt.indexOf("fm") != -1) {
			// fm is dropped only now because the day and month passes above still needed its
			// position.
			fmt = fmt.replaceAll("fm", "");
		}
		// The five-character month placeholder is replaced before the three-character one so no
		// part of it is read as the short form.
		return fmt.replace("\0\0\0", dayName).replace("\1\1\1\1\1", monthName).replace("\1\1\1", monthName);
	}

	/**
	 * Converts strings to date value. It assumes that the format of date is as
	 * the default date format.
	 */
	public static Date to_date(String date) {
		// Date.valueOf needs yyyy-[m]m-[d]d and throws IllegalArgumentException for anything else.
		return (Date.valueOf(date));
	}

	/**
	 * Converts date character to date value. It conforms to the formating mask
	 * if used.
	 */
	public static Date to_date(Date date, String mask) {
		// The text is yyyy-mm-dd, so the mask has to describe that layout, e.g. "yyyy-mm-dd".
		String d = date.toString();
		return to_date(d, mask);
	}

	/**
	 * Converts a character to date according to the mask specified.
	 */
	public static Date to_date(String date, String mask) {
		// Array position equals Calendar's zero-based month number, so a match at i sets month i
		// directly.
		String[] monArray = { "jan", "feb", "mar", "apr", "may", "jun", "jul",
				"aug", "sep", "oct", "nov", "dec" };
		String[] monthArray = { "january", "february", "march", "april",
				"may", "june", "july", "august", "september", "october",
				"november", "december" };

		// The calendar starts at the current instant, so any field the mask does not set,
		// including minutes, seconds and milliseconds, keeps its current value.
		Calendar c = Calendar.getInstance();
		// Clearing HOUR and AM_PM makes the time midnight unless the mask gives an hour.
		c.set(Calendar.HOUR, 0);
		c.set(Calendar.AM_PM, Calendar.AM);
		// Separators are dropped, so tokens pair by position: "dd-mon-yyyy" with "05-Mar-2024"
		// pairs dd with 05, mon with Mar and yyyy with 2024; the loop stops when either side runs
		// out.
		StringTokenizer st = new StringTokenizer(mask, " .,-_/:");
		StringTokenizer st_date = new StringTokenizer(date, " .,-_/:");

		// Condition 1 : walk the mask and date tokens side by side
		while (st.hasMoreTokens() && st_date.hasMoreTokens()) {
			String temp = st.nextToken();
			String temp_date = st_date.nextToken();
			// if token is dd
			if (temp.equalsIgnoreCase("dd")) {
				// Integer.parseInt throws NumberFormatException for non-digit text.
				c.set(Calendar.DATE, Integer.parseInt(temp_date));
			}
			// if token is mm
			else if (temp.equalsIgnoreCase("mm")) {
				// mm accepts either a number or a month name; a name that matches nothing leaves
				// the month unchanged.
				if (Character.isDigit(temp_date.charAt(0))) {
					c.set(Calendar.MONTH, Integer.parseInt(temp_date) - 1);
				}

				else {
					for (int i = 0; i < monArray.length; i++) {
						if (temp_date.equalsIgnoreCase(monArray[i])
								|| temp_date.equalsIgnoreCase(monthArray[i])) {
							c.set(Calendar.MONTH, i);
							break;
						}
					}
				}
			}
			// if token is yyyy
			else if (temp.equalsIgnoreCase("yyyy")) {
				c.set(Calendar.YEAR, Integer.parseInt(temp_date));
			} else if (temp.equalsIgnoreCase("yy")) {
				int yr = Integer.parseInt(temp_date);
				// Four-digit values are used as they are; shorter ones join the current century,
				// so in 2024 "7" gives 2007 and "99" gives 2099.
				if (yr / 1000 != 0) {
					c.set(Calendar.YEAR, yr);
				}

				else {
					Calendar c1 = Calendar.getInstance();
					int year = c1.get(Calendar.YEAR);
					year = (year / 100) * 100;
					yr = year + yr;
					c.set(Calendar.YEAR, yr);
				}
			} else if (temp.equalsIgnoreCase("mon")
					|| temp.equalsIgnoreCase("month")) {
				if (temp_date.equalsIgnoreCase("JAN")
						|| temp_date.equalsIgnoreCase("JANUARY")) {
					c.set(Calendar.MONTH, Calendar.JANUARY);
				} else if (temp_date.equalsIgnoreCase("FEB")
						|| temp_date.equalsIgnoreCase("FEBRUARY")) {
					c.set(Calendar.MONTH, Calendar.FEBRUARY);
				} else if (temp_date.equalsIgnoreCase("MAR")
						|| temp_date.equalsIgnoreCase("MARCH")) {
					c.set(Calendar.MONTH, Calendar.MARCH);
				} else if (temp_date.equalsIgnoreCase("APR")
						|| temp_date.equalsIgnoreCase("APRIL")) {
					c.set(Calendar.MONTH, Calendar.APRIL);
				} else if (temp_date.equalsIgnoreCase("MAY")) {
					c.set(Calendar.MONTH, Calendar.MAY);
				} else if (temp_date.equalsIgnoreCase("JUN")
						|| temp_date.equalsIgnoreCase("JUNE")) {
					c.set(Calendar.MONTH, Calendar.JUNE);
				} else if (temp_date.equalsIgnoreCase("JUL")
						|| temp_date.equalsIgnoreCase("JULY")) {
					c.set(Calendar.MONTH, Calendar.JULY);
				} else if (temp_date.equalsIgnoreCase("AUG")
						|| temp_date.equalsIgnoreCase("AUGUST")) {
					c.set(Calendar.MONTH, Calendar.AUGUST);
				} else if (temp_date.equalsIgnoreCase("SEP")
						|| temp_date.equalsIgnoreCase("SEPTEMBER")) {
					c.set(Calendar.MONTH, Calendar.SEPTEMBER);
				} else if (temp_date.equalsIgnoreCase("OCT")
						|| temp_date.equalsIgnoreCase("OCTOBER")) {
					c.set(Calendar.MONTH, Calendar.OCTOBER);
				} else if (temp_date.equalsIgnoreCase("NOV")
						|| temp_date.equalsIgnoreCase("NOVEMBER")) {
					c.set(Calendar.MONTH, Calendar.NOVEMBER);
				} else if (temp_date.equalsIgnoreCase("DEC")
						|| temp_date.equalsIgnoreCase("DECEMBER")) {
					c.set(Calendar.MONTH, Calendar.DECEMBER);
				}
			} else if (temp.equalsIgnoreCase("hh")
					|| temp.equalsIgnoreCase("hh12")) {
				// HOUR and AM_PM are combined only when the time is computed, so an am or pm token
				// later in the mask still applies to this hour.
				c.set(Calendar.HOUR, Integer.parseInt(temp_date));
			} else if (temp.equalsIgnoreCase("hh24")) {
				// With AM_PM held at AM, the default lenient Calendar turns HOUR 15 into 15:00.
				c.set(Calendar.HOUR, Integer.parseInt(temp_date));
			} else if (temp.equalsIgnoreCase("mi")) {
				c.set(Calendar.MINUTE, Integer.parseInt(temp_date));
			} else if (temp.equalsIgnoreCase("ss")) {
				c.set(Calendar.SECOND, Integer.parseInt(temp_date));
			} else if (temp.equalsIgnoreCase("am")
					|| temp.equalsIgnoreCase("pm")) {
				if (temp_date.equalsIgnoreCase("am"))
					c.set(Calendar.AM_PM, Calendar.AM);
				else if (temp_date.equalsIgnoreCase("pm"))
					c.set(Calendar.AM_PM, Calendar.PM);
			}
		}
		// Condition 2 : If the mask is MMDDYY and the date string has at
		// most 6 characters, parse the string as mmddyy
		if (mask.equalsIgnoreCase("mmddyy") && date.length() <= 6) {
			// The mask "mmddyy" contains no separators, so the loop saw it as one unmatched token;
			// a date shorter than four characters makes substring throw. "030524" becomes 5 March
			// 2024.
			String month = date.substring(0, 2);
			String day = date.substring(2, 4);
			String year = date.substring(4);
			int monthInInt = Integer.parseInt(month);
			int dayInInt = Integer.parseInt(day);
			if (year.length() == 2) {
				year = "20" + year;
			}
			int yearInInt = Integer.parseInt(year);
			c.set(Calendar.MONTH, monthInInt - 1);
			c.set(Calendar.DATE, dayInInt);
			c.set(Calendar.YEAR, yearInInt);
		}

		// The time of day stays in the millisecond value although java.sql.Date.toString shows
		// only the date.
		Date d = new Date(c.getTimeInMillis());
		return d;
	}

}
