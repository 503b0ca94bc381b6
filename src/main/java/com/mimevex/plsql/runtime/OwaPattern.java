/*
 * Text matching on plain strings. amatch reports the position just after a match, and change
 * counts occurrences of a substring. match tests a line against a pattern that may hold one '*'
 * wildcard, and one form records each matching word in a Vc_Arr as a backreference. The flag "i"
 * lowercases both sides before the String forms of match and matchingString compare them. The
 * overloads taking a Pattern or a Multi_Line return a fixed 0 or false.
 */
package com.mimevex.plsql.runtime;

import java.util.StringTokenizer;

public class OwaPattern
{
	/**
	 * Only the flag "i" makes regionMatches ignore case; any other flag compares exactly. Example:
	 * line "say Hello", startLocation 4, pattern "hello", flag "i" matches, giving 4 + 5 = 9. A
	 * startLocation past the end of the line gives 0.
	 */
	public static int amatch(String line, int startLocation, String pattern, String isCaseSensitive)
	{
		int index = 0;
		boolean flag = false;
		if (isCaseSensitive.equals("i"))
		{
			flag = true;
		}
		// Returns the position after the pattern when it stands at startLocation, else 0.
		if (line.regionMatches(flag, startLocation, pattern, 0, pattern.length()))
		{
			index = startLocation + pattern.length();
		}

		return index;
	}
	
	public static int amatch(String line, int startLocation, Pattern pattern, boolean isCaseSensitive)
	{
		return 0;
	}


	/**
	 * Only the text from startlocation on is searched, through matchingString, and a startlocation
	 * past the end throws StringIndexOutOfBoundsException. The match goes into backref under key
	 * "0", lowercased under "i". Example: line "go Run now", start 3, pattern "run", flag "i":
	 * "run now" holds "run", so the result is 3 + 0 + 3 = 6.
	 */
	public static int amatch(String line, int startlocation, String pattern, Vc_Arr backref,String isCaseSensitive)
	{
		int index = 0;
		String newline = line.substring(startlocation);
		String matchString = matchingString(newline,pattern,isCaseSensitive);
		if(matchString != null)
		{
			backref.put("" + index ,matchString);
			// The position after the match, found in the line as matchingString compared it.
			index = startlocation + (isCaseSensitive.equals("i") ? newline.toLowerCase() : newline).indexOf(matchString) + matchString.length();
		}
		return index;
	}

	public static int amatch(String line, int startLocation, Pattern pattern, Vc_Arr backref, String isCaseSensitive)
	{
		return 0;
	}


	/**
	 * Occurrences are found by exact comparison, whatever the flag. The flag "i" returns 1 when
	 * from_str occurs and 0 otherwise. Every other flag, "g" included, returns the number of
	 * matches; for example, "a-b-c" with "-" gives three pieces and a count of 2.
	 */
	public static int change(String line, String from_str, String to_str, String isCaseSensitive)
	{
		// The line is cut at each whole from_str, so there is one piece more than there are matches.
		String[] lineTokens = line.split(java.util.regex.Pattern.quote(from_str), -1);
		int totalTokens = lineTokens.length;
		int returnCount = 0;
        		if(isCaseSensitive.equals("g"))
		{
			line = String.join(to_str, lineTokens);
		}
		else if(isCaseSensitive.equals("i"))
		{
			if(totalTokens > 1)
               				{
				line = line.replaceFirst(java.util.regex.Pattern.quote(from_str), java.util.regex.Matcher.quoteReplacement(to_str));
				returnCount = 1;
			}
			return returnCount;
		}
		return totalTokens-1;
	}
	
	public static int change(Multi_Line line, String from_str, String to_str, boolean isCaseSensitive)
	{
		return 0;
	}

	/**
	 * Uses the case-insensitive flag "i".
	 */
	public static boolean match(String line, String pattern)
	{
		return match(line, pattern, "i");
	}
	
	/**
	 * A pattern without '*' or '_' matches anywhere in the line as a substring. A pattern with '*'
	 * is cut at its first star into a prefix and a suffix, and it matches when some
	 * whitespace-separated word starts with the prefix and ends with the suffix. Example: "the cat
	 * sat" with "c*t" matches on "cat". A pattern with three or more non-empty pieces between
	 * stars, such as "a*b*c", never matches.
	 */
	public static boolean match(String line, String pattern, String iscaseSensitive)
	{
		boolean flag = false;
		if (iscaseSensitive.equals("i"))
		{
			line = line.toLowerCase();
			pattern = pattern.toLowerCase();
		}
		if (pattern.indexOf("*") == -1 && pattern.indexOf("_") == -1)
		{
			if ((line.indexOf(pattern) != -1))
			{
				flag = true;
			}
		}
		else
		{
			if (pattern.indexOf("*") != -1)
			{
				StringTokenizer lineTokenizer = new StringTokenizer(line);
				StringTokenizer patternTokens = new StringTokenizer(pattern,"*");
				if (patternTokens.countTokens() <= 2)
				{
					int indexOfWildCard = pattern.indexOf("*");
					String newpattern = pattern.substring(0,indexOfWildCard);
					while (lineTokenizer.hasMoreElements())
					{
						String lineToken = lineTokenizer.nextToken();
						if (lineToken.startsWith(newpattern) && (lineToken.endsWith(pattern.substring(indexOfWildCard + 1))))
						{
							flag = true;
						}
					}
				}
			}
		}
		return flag;
	}


	public static boolean match(String line, Pattern pattern, String isCaseSensitive)
	{
		return false;
	}

	/**
	 * Each matching whitespace-separated word is stored in backref under "1", "2" and so on, in
	 * order. Words are compared exactly. Without '*', a word must equal the pattern.
	 */
	public static boolean match(String line, String pattern, Vc_Arr backref, String isCaseSensitive)
	{
		String lineToken = "";
		int index = 0;
		boolean flag = false;
		if (pattern.indexOf("*") == -1)
		{
			StringTokenizer lineTokenizer = new StringTokenizer(line);
			while (lineTokenizer.hasMoreTokens())
			{
               				lineToken = lineTokenizer.nextToken();
				if (lineToken.equals(pattern))
				{
					backref.put("" + ++index, lineToken);
					flag = true;
				}
			}
		}
		else 
		{
			if(pattern.indexOf("*") != -1)
			{
				StringTokenizer lineTokenizer = new StringTokenizer(line);
				StringTokenizer patternTokens = new StringTokenizer(pattern,"*");
				if (patternTokens.countTokens() <= 2)
				{
					int indexOfWildCard = pattern.indexOf("*");
					String newpattern = pattern.substring(0,indexOfWildCard);
					while (lineTokenizer.hasMoreElements())
					{
						lineToken = lineTokenizer.nextToken();
						// A leading star needs only the suffix and a trailing star only the
						// prefix; otherwise a word needs both. Example: "*ing" over "sing a ring"
						// stores "sing" at "1" and "ring" at "2".
						if ((indexOfWildCard == 0) && (lineToken.endsWith(pattern.substring(1))))
						{
							backref.put("" + ++index, lineToken);
							flag = true;
						}
						else if ((indexOfWildCard == pattern.length() - 1)&& (lineToken.startsWith(newpattern)))
						{
							backref.put("" + ++index, lineToken);
							flag = true;
						}
						else
						{
							String patternBeforeStar = pattern.substring(0,indexOfWildCard);
							String patternAfterStar = pattern.substring(indexOfWildCard + 1);
							if (lineToken.startsWith(patternBeforeStar) && (lineToken.endsWith(patternAfterStar)))
							{
								backref.put("" + ++index, lineToken);
								flag = true;
							}
						}
	               				}
				}
			}
		}
		return flag;
	}

	public static boolean match(Multi_Line line, String pattern,RowList rList,String isCaseSensitive)
	{
		return false;
	}

	public static boolean match(Multi_Line line, Pattern pattern, RowList rList, String isCaseSensitive)
	{
		return false;
	}

	public void getpat(String toPattern, Pattern pattern)
	{
		// Stored under key "1", replacing any entry already there.
		pattern.put("1",toPattern);
	}

	/**
	 * Runs the same test as match(line, pattern, flag) but returns what matched. That is the
	 * pattern itself for a plain pattern, lowercased under "i", or the first matching word for a
	 * starred pattern. It returns null when nothing matches.
	 */
	private static String matchingString(String line, String pattern, String iscaseSensitive)
	{

		if (iscaseSensitive.equals("i"))
		{
			line = line.toLowerCase();
			pattern = pattern.toLowerCase();
		}
		if (pattern.indexOf("*") == -1 && pattern.indexOf("_") == -1)
		{
			if ((line.indexOf(pattern) != -1))
			{
				return pattern;
			}
		}
		else
		{
			if (pattern.indexOf("*") != -1)
			{
				StringTokenizer lineTokenizer = new StringTokenizer(line);
				StringTokenizer patternTokens = new StringTokenizer(pattern,"*");
				if (patternTokens.countTokens() <= 2)
				{
					int indexOfWildCard = pattern.indexOf("*");
					String newpattern = pattern.substring(0,indexOfWildCard);
					while (lineTokenizer.hasMoreElements())
					{
						String lineToken = lineTokenizer.nextToken();
						if (lineToken.startsWith(newpattern) && (lineToken.endsWith(pattern.substring(indexOfWildCard + 1))))
						{
							return lineToken;
						}
					}
				}
			}
		}
		return null;


	}




}
