/*
 * Static helpers that implement SQL-style string functions on Java strings, using 1-based
 * positions: substring, search, capitalization, character translation, trimming and padding. In
 * substr and instr, a negative start counts from the end of the string. instr handles that case by
 * searching the reversed text and mapping the match position back. The numeric trim and pad
 * overloads turn the number into text, apply the String version, and parse the result back, giving
 * 0 when parsing fails. The class holds no state, so each call stands alone.
 */
package com.mimevex.plsql.runtime.functions;

import java.util.Date;
import java.util.StringTokenizer;

public class StringFunctions
{
	/**
	 * Returns the text from a 1-based start to the end: substr("hello", 3) gives "llo". A start
	 * beyond length+1 makes substring throw.
	 */
	public static String substr(String source,int from_index)
	{
		// This test is true only for negative values. A start of 0 counts as 1.
		if(Math.abs(from_index) != from_index){
			return negativeIndexSubstr(source, from_index);
		}
		return source.substring(Math.max(from_index-1, 0));
	}
	public static String substr(String source, int from_index, int to_index)
	{
		if(Math.abs(from_index) != from_index){
			return negativeIndexSubstr(source, from_index, to_index);
		}
		// Starts 0 and 1 both map to index 0, so substr("hello", 0, 2) gives "he".
		from_index = Math.max(from_index-1, 0);
		// The third argument is a length, which is turned into an exclusive end. Example:
		// substr("hello", 2, 3) works on 1..4 and gives "ell". An end past the string's length
		// gives the rest of the string.
		to_index = from_index+to_index;
		if(source.length()<=to_index){
			return source.substring(from_index);
		}else{
			return source.substring(from_index,to_index);
		}

	}
	/**
	 * Counts back from the end: "hello" with -2 starts at index 3 and gives "lo". A magnitude
	 * above the length gives a negative index, and substring throws.
	 */
	private static String negativeIndexSubstr(String source,int negativeIndex)
	{
		int lengthOfsource = source.length();
		int indexToGet = (lengthOfsource+negativeIndex);
		return source.substring(indexToGet);
	}

	/**
	 * Example: "hello", -3, 2 starts at index 2, ends at 4 and gives "ll". A length that runs past
	 * the end returns the rest of the string.
	 */
	private static String negativeIndexSubstr(String source, int negativeIndex, int endIndex)
	{
		int lengthOfSource = source.length();
		int indexToGet = (lengthOfSource+negativeIndex);
		endIndex = indexToGet+endIndex;
		if(source.length()<=endIndex){
			return source.substring(indexToGet);
		}else{
			return source.substring(indexToGet,endIndex);
		}
	}
	/**
	 * The casts truncate toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
	 */
	public static String substr(String source,double from_index, double to_index){
		return substr(source,(int)from_index,(int)to_index);
	}
	public static String substr(String source,double from_index){
		return substr(source,(int)from_index);
	}

	/**
	 * The loop skips no_of_occur - 1 matches, restarting one character after each match start, so
	 * overlapping matches count: instr("aaa", "aa", 1, 2) finds 0, resumes at 1 and returns 2. A
	 * count of 1 or less skips the loop, and any missing match gives 0.
	 */
	public static int instr(String source,String str,int from_index,int no_of_occur)
	{
		if(from_index != Math.abs(from_index)){
			return negativeIndexinstr(source, str, from_index, no_of_occur);
		}

		int i = 1;
		// Converts to a 0-based index. A start of 0 becomes -1, which indexOf treats as 0.
		from_index -= 1;
		int index = from_index;
		for(;i < no_of_occur;i++)
		{
			index = source.indexOf(str,index);
			if(index == -1)
				return 0;
			index++;
		}
		return source.indexOf(str, index) + 1;
	}

	/**
	 * indexOf gives -1 when the target is absent, so not found becomes 0 and a match at the very
	 * start becomes 1.
	 */
	public static int instr(String source,String str){
		return source.indexOf(str)+1;
	}

	public static int instr(String source,String str,int from_index)	{
		if(Math.abs(from_index) != from_index){
			return negativeIndexinstr(source, str, from_index);
		}
		// Same 0-based conversion as the four-argument form; the +1 turns a not-found -1 into 0.
		from_index -= 1;
		return source.indexOf(str,from_index) + 1;
	}

	/**
	 * A negative start searches the reversed source for the reversed target. The position is then
	 * mapped back to where the match starts in the source; not found stays 0.
	 */
	private static int negativeIndexinstr(String source,String searchString, int from_index){
		int sourcelength = source.length();
		StringBuffer sourcebuffer = new StringBuffer(source);
		StringBuffer searchbuffer = new StringBuffer(searchString);
		source = sourcebuffer.reverse().toString();
		searchString = searchbuffer.reverse().toString();

		from_index = Math.abs(from_index);
		int indexOfreverse = instr(source, searchString, from_index);
		// Example: "abcab", "ab", -1. The reversed text "bacba" has "ba" at position 1, and 5 - 1
		// - 2 + 2 = 4, which is where "ab" starts in the source.
		int indexFromLast  = indexOfreverse == 0 ? 0 : sourcelength - indexOfreverse - searchString.length() + 2;
		return indexFromLast;
	}

	/**
	 * Uses the same mapping as the three-argument form. Because the reversed text is scanned from
	 * its front, the nth occurrence is counted from the end of the source.
	 */
	private static int negativeIndexinstr(String source,String searchString, int from_index,int occurrence){
		int sourcelength = source.length();
		StringBuffer sourcebuffer = new StringBuffer(source);
		StringBuffer searchbuffer = new StringBuffer(searchString);
		source = sourcebuffer.reverse().toString();
		searchString = searchbuffer.reverse().toString();

		from_index = Math.abs(from_index);
		int indexOfreverse = instr(source, searchString, from_index, occurrence);
		int indexFromLast  = indexOfreverse == 0 ? 0 : sourcelength - indexOfreverse - searchString.length() + 2;
		return indexFromLast;
	}
	public static String initcap(String str){
		// Words are split on space, comma, underscore, hyphen, slash and backslash, and each is
		// replaced where it stands, after the words before it. An empty string throws in
		// substring(0,1).
		StringTokenizer st = new StringTokenizer(str," ,_-/\\");
		// With one token, only the first character of the whole string is capitalized, so " abc"
		// stays " abc". Each token is re-capitalized by a recursive call, which always takes that
		// branch.
		if(st.countTokens() > 1){
			int pos = 0;
			while(st.hasMoreTokens()){
				String str1 = st.nextToken();
				// Searching from pos finds the next occurrence of a repeated word, so "ab ab"
				// becomes "Ab Ab".
				pos = str.indexOf(str1, pos);
				str = str.substring(0, pos) + initcap(str1) + str.substring(pos + str1.length());
				pos += str1.length();
			}
		}else{
			String s = str.substring(0,1).toUpperCase();
			str = s + str.substring(1).toLowerCase();
		}
		return str;
	}

	/**
	 * Each character is mapped once, by its first place in source. Example: translate("ab", "ab",
	 * "bc") gives "bc". Destination characters beyond the source length are ignored, and source
	 * characters with no destination counterpart are deleted: translate("a-b", "-b", "_") gives "a_".
	 */
	public static String translate(String str,String source,String destination)
	{
		StringBuffer result = new StringBuffer();
		for(int i = 0;i < str.length();i++)
		{
			int at = source.indexOf(str.charAt(i));
			// Characters absent from source are kept as they are: translate("xa", "a", "b") gives
			// "xb".
			if(at < 0)
				result.append(str.charAt(i));
			else if(at < destination.length())
				result.append(destination.charAt(at));
		}
		return result.toString();
	}

	/**
	 * An empty or already trimmed string is returned as the same instance.
	 */
	public static String lTrim(String str){
		int count = str.length();
		int len = count;
		int st = 0;
		char[] val = str.toCharArray();
		// Control characters are stripped along with spaces.
		while ((st < len) && (val[st] <= ' ')) {
			st++;
		}
		return ((st > 0) || (len < count)) ? str.substring(st, len) : str;
	}
	public static Date lTrim(Date str){
		return str;
	}
	/**
	 * The text of an int has no leading whitespace, so the value comes back unchanged. A parse
	 * failure is swallowed and gives 0; the long and double overloads work the same way.
	 */
	public static int lTrim(int str){
		int i=0;
		try{
			i = Integer.parseInt(lTrim(String.valueOf(str)));
		}catch(Exception e){}
		return i;
	}
	public static long lTrim(long str){
		long l=0;
		try{
			l = Long.parseLong(lTrim(String.valueOf(str)));
		}catch(Exception e){}
		return l;
	}
	public static double lTrim(double str){
		double d=0;
		try{
			d = Double.parseDouble(lTrim(String.valueOf(str)));
		}catch(Exception e){}
		return d;
	}
	/**
	 * Strips leading characters found anywhere in trimstring: lTrim("xyxab", "xy") gives "ab". An
	 * empty trimstring strips nothing.
	 */
	public static String lTrim(String str,String trimstring){
		int count = str.length();
		int len = count;
		int st = 0;
		char[] val = str.toCharArray();
		while ((st < len) && (trimstring.indexOf(val[st])!=-1)) {
			st++;
		}
		return ((st > 0) || (len < count)) ? str.substring(st, len) : str;
	}

	/**
	 * Only len moves here, dropping trailing characters up to a space: "ab \t" gives "ab".
	 */
	public static String rTrim(String str){
		int count = str.length();
		int len = count;
		int st = 0;
		char[] val = str.toCharArray();
		while ((st < len) && (val[len - 1] <= ' ')) {
			len--;
		}
		return ((st > 0) || (len < count)) ? str.substring(st, len) : str;
	}
	public static Date rTrim(Date str){
		return str;
	}
	public static int rTrim(int str){
		int i=0;
		try{
			i = Integer.parseInt(rTrim(String.valueOf(str)));
		}catch(Exception e){}
		return i;
	}
	public static long rTrim(long str){
		long l=0;
		try{
			l = Long.parseLong(rTrim(String.valueOf(str)));
		}catch(Exception e){}
		return l;
	}
	public static double rTrim(double str){
		double d=0;
		try{
			d = Double.parseDouble(rTrim(String.valueOf(str)));
		}catch(Exception e){}
		return d;
	}
	/**
	 * rTrim("abyxy", "xy") gives "ab". An all-trimmable string shrinks to empty, with the st < len
	 * guard stopping at zero.
	 */
	public static String rTrim(String str,String trimstring){
		int count = str.length();
		int len = count;
		int st = 0;
		char[] val = str.toCharArray();
		while ((st < len) && (trimstring.indexOf(val[len - 1])!=-1)) {
			len--;
		}
		return ((st > 0) || (len < count)) ? str.substring(st, len) : str;
	}


	/**
	 * A count not above the length truncates instead: lPad("hello", 3) gives "hel", while
	 * lPad("ab", 5) gives "   ab". A negative count makes substring throw.
	 */
	public static String lPad(String str,int count){
		StringBuffer sb = new StringBuffer();
		if(count > str.length()){
			for(int i= 0;i<(count-str.length());i++){
				sb.append(" ");
			}
			sb.append(str);
			return sb.toString();
		}else{
			return str.substring(0,count);
		}
	}
	/**
	 * Spaces are trimmed before parsing, but truncation can change the value: lPad(42, 1) pads
	 * nothing, keeps "4" and returns 4.
	 */
	public static int lPad(int str,int count){
		int i=0;
		try{
			i = Integer.parseInt(lPad(String.valueOf(str),count).trim());
		}catch(Exception e){}
		return i;
	}
	public static long lPad(long str,int count){
		long l=0;
		try{
			l = Long.parseLong(lPad(String.valueOf(str),count).trim());
		}catch(Exception e){}
		return l;
	}
	/**
	 * No trim is needed here, because Double.parseDouble ignores surrounding whitespace itself.
	 * lPad(1.25, 3) keeps "1.2" and returns 1.2.
	 */
	public static double lPad(double str,int count){
		double d=0;
		try{
			d = Double.parseDouble(lPad(String.valueOf(str),count));
		}catch(Exception e){}
		return d;
	}
	public static String lPad(String str,int count,String addstring){
		StringBuffer sb = new StringBuffer();
		if(count > str.length()){
			int numberOfCharToAdd = (count - str.length());
			int addStringLength = addstring.length();
			// The gap is filled with whole copies of addstring, then a prefix of it: lPad("ab", 7,
			// "xy") adds 5 characters as "xyxy" plus "x", giving "xyxyxab".
			int addStringloop = numberOfCharToAdd/addStringLength;
			int addcharloop   = numberOfCharToAdd%addStringLength;
			for(int i = 0;i<addStringloop;i++){
				sb.append(addstring);
			}
			for(int i = 0;i<addcharloop;i++){
				sb.append(addstring.charAt(i));
			}

			sb.append(str);
			return sb.toString();
		}else{
			return str.substring(0,count);
		}
	}

	/**
	 * Mirrors lPad, with the spaces after the text and the same truncation to the first count
	 * characters.
	 */
	public static String rPad(String str,int count){
		StringBuffer sb = new StringBuffer();
		if(count > str.length()){
			sb.append(str);
			for(int i= 0;i<(count-str.length());i++){
				sb.append(" ");
			}
			return sb.toString();
		}else{
			return str.substring(0,count);
		}
	}
	public static int rPad(int str,int count){
		int i=0;
		try{
			// rPad(42, 1) likewise truncates to "4" and returns 4.
			i = Integer.parseInt(rPad(String.valueOf(str),count).trim());
		}catch(Exception e){}
		return i;
	}
	public static long rPad(long str,int count){
		long l=0;
		try{
			l = Long.parseLong(rPad(String.valueOf(str),count).trim());
		}catch(Exception e){}
		return l;
	}
	public static double rPad(double str,int count){
		double d=0;
		try{
			d = Double.parseDouble(rPad(String.valueOf(str),count));
		}catch(Exception e){}
		return d;
	}
	public static String rPad(String str,int count,String addstring){
		StringBuffer sb = new StringBuffer();
		if(count > str.length()){
			sb.append(str);
			// Whole copies are appended until the length reaches count, then the excess is cut
			// off: rPad("ab", 5, "xy") builds "abxyxy" and returns "abxyx".
			while(count > sb.length()){
				sb.append(addstring);
			}
			str = sb.toString();
			if(count < sb.length()){
				return str.substring(0,count);
			}else{
				return str;
			}

		}else{
			return str.substring(0,count);
		}
	}
	/**
	 * String.trim strips the same characters (code point up to a space) that lTrim and rTrim
	 * remove.
	 */
	public static String trim(String str){
		return str.trim();
	}
	public static Date trim(Date str){
		return str;
	}
	public static int trim(int str){
		int i=0;
		try{
			i = Integer.parseInt(trim(String.valueOf(str)));
		}catch(Exception e){}
		return i;
	}
	public static long trim(long str){
		long l=0;
		try{
			l = Long.parseLong(trim(String.valueOf(str)));
		}catch(Exception e){}
		return l;
	}
	public static double trim(double str){
		double d=0;
		try{
			d = Double.parseDouble(trim(String.valueOf(str)));
		}catch(Exception e){}
		return d;
	}

	/**
	 * @param str String to inspect
	 * @param trimstring String with characters to trim
	 */
	public static String trim(String str,String trimstring){
		// The left pass runs first, then the right pass on what remains: trim("xaxx", "x") gives
		// "a".
		str = lTrim(str,trimstring);
		return rTrim(str,trimstring);
	}
}
