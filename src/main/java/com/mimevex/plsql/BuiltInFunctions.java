/*
 * Keeps SQL scripts that create user-defined scalar functions copying common date, string, padding
 * and file-writing built-ins, and writes the requested ones to disk. Callers first add function
 * names to the shared static set functionNames, then call exportFunctionScripts with a directory
 * prefix. That method maps each name to one script constant and writes the script to its own .db2
 * file. Every script holds one or more CREATE FUNCTION statements, each closed by a line holding
 * '@' rather than ';', because the compound bodies use ';' between their own statements. Overloads
 * in one script share a function name and differ only in their SPECIFIC names.
 */
package com.mimevex.plsql;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Has only static members, so it is used without creating an instance; the script constants are
 * fixed text and functionNames is the only state that changes.
 */
public class BuiltInFunctions {
	/**
	 * Counts whole months from the year and month fields, then adds (day(D1) - day(D2)) / 31 as a
	 * fraction. The fraction is 0 only when both dates are the last day of their month, which is
	 * tested by day(D + 1 day) = 1. Example: D1 2024-03-15 and D2 2024-01-10 give 0*12 + 3 - 1 +
	 * 5/31, about 2.161. D1 2024-02-29 and D2 2024-01-31 give exactly 1.
	 */
	public static final String MONTHS_BETWEEN_SQL = "CREATE FUNCTION ORA_MONTHS_BETWEEN (D1 TIMESTAMP, D2 TIMESTAMP)\n"
			+ "RETURNS Double\n" + "LANGUAGE SQL\n" + "SPECIFIC MONTHS_BETWEENdate\n" + "DETERMINISTIC\n"
			+ "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n" + "RETURN\n"
			+ "	(year(D1) - year(D2)) * 12 + month(D1) - month(D2) +\n" + "	CASE\n"
			+ "	WHEN day(D1 + 1 day) = 1 and day(D2 + 1 day) = 1 THEN 0\n"
			+ "	ELSE double(day(D1) - day(D2)) / 31\n" + "END\n" + "	@\n" + "";

	/**
	 * A start date on the last day of its month maps to the last day of the target month; any
	 * other date uses plain month arithmetic. For D 2024-02-29 and N 1, D + 1 month is 2024-03-29,
	 * adding 4 days gives 2024-04-02, and subtracting its day number, 2, gives 2024-03-31.
	 */
	public static final String ADD_MONTHS_SQL = "CREATE FUNCTION ORACLE_ADD_MONTHS (D TIMESTAMP, N integer)\n"
			+ "RETURNS TIMESTAMP\n" + "LANGUAGE SQL\n" + "SPECIFIC ADD_MONTHS_Oracle\n" + "DETERMINISTIC\n"
			+ "NO EXTERNAL ACTION\n" + "CONTAINS SQL\n" + "RETURN\n" + "	CASE\n"
			+ "	WHEN day(D + 1 day) = 1 THEN (D + N month + 4 days) - day(D + N month + 4 days) days\n"
			+ "	ELSE D + N month\n" + "	END\n" + "	@\n" + "";

	/**
	 * Walks C1 one character at a time. NewFlag is 1 when the character is one of the 62 listed
	 * letters and digits, because SIGN turns the LOCATE position into 0 or 1. Flag carries the
	 * previous character's NewFlag and starts at 0, so the first character counts as following a
	 * separator.
	 */
	public static final String INITCAP_SQL = "CREATE FUNCTION ORACLE_INITCAP (C1 VarChar(4000))\n"
			+ "RETURNS VarChar(4000)\n" + "SPECIFIC INITCAPOracle\n" + "LANGUAGE SQL\n" + "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n" + "DETERMINISTIC\n" + "BEGIN ATOMIC\n"
			+ "	DECLARE AN Char(62) DEFAULT 'abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789';\n"
			+ "	DECLARE C1L Integer;\n" + "	DECLARE Pos, Flag, NewFlag Integer;\n" + "	DECLARE RetVal VarChar(4000);\n"
			+ "	SET C1L = LENGTH(C1);\n" + "	SET (Pos, Flag, RetVal) = (1, 0, '');\n" + "	WHILE Pos <= C1L DO\n"
			+ "		SET NewFlag = SIGN(LOCATE(SUBSTR(C1,Pos,1),AN));\n" + "		SET RetVal = RetVal\n"
			+ "		|| CASE\n"
			+ "			WHEN Flag = 0 AND NewFlag = 1 THEN UPPER(SUBSTR(C1,Pos,1))\n"
			+ "			WHEN Flag = 1 AND NewFlag = 1 THEN LOWER(SUBSTR(C1,Pos,1))\n"
			+ "			ELSE SUBSTR(C1,Pos,1)\n" + "		END;\n"
			+ "		SET (Pos, Flag) = (Pos + 1, NewFlag);\n" + "	END WHILE;\n" + "	RETURN RetVal;\n" + "END\n"
			+ "@\n" + "";

	/**
	 * The four-argument form finds the M-th occurrence. It searches forward from N when N > 0,
	 * otherwise backward from LENGTH(C1)+N+1, so N -1 starts at the last character.
	 * (1-SIGN(M-R)) is 1 only when all M matches were found and 0 otherwise, so a short search
	 * returns 0. Example: C1 'abcabc', C2 'bc', N 1, M 2
	 * returns 5. With N -1 and M 1 it also returns 5.
	 */
	public static final String INSTRB_SQL = "CREATE FUNCTION ORACLE_INSTRB (C1 VarChar(4000), C2 VarChar(4000))\n"
			+ "RETURNS Integer\n" + "SPECIFIC INSTRBOracleParm2\n" + "LANGUAGE SQL\n" + "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n" + "DETERMINISTIC\n" + "RETURN\n" + "LOCATE(C2, C1)\n" + "@\n" + "\n"
			+ "CREATE FUNCTION ORACLE_INSTRB(C1 VarChar(4000), C2 VarChar(4000), N integer, M integer)\n"
			+ "RETURNS Integer\n" + "SPECIFIC INSTRBOracle4Param\n" + "LANGUAGE SQL\n" + "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n" + "DETERMINISTIC\n" + "BEGIN ATOMIC\n" + "DECLARE Pos, R, C2L Integer;\n"
			+ "SET C2L = LENGTH(C2);\n" + "IF N > 0 THEN\n" + "	SET (Pos, R) = (N, 0);\n"
			+ "	WHILE R < M AND Pos > 0 DO\n" + "		SET Pos = LOCATE(C2,C1,Pos);\n" + "		IF Pos > 0 THEN\n"
			+ "			SET (Pos, R) = (Pos + 1, R + 1);\n" + "		END IF;\n" + "	END WHILE;\n"
			+ "	RETURN (Pos - 1)*(1-SIGN(M-R));\n" + "ELSE\n" + "	SET (Pos, R) = (LENGTH(C1)+N+1, 0);\n"
			+ "	WHILE R < M AND Pos > 0 DO\n" + "		IF SUBSTR(C1,Pos,C2L) = C2 THEN\n"
			+ "			SET R = R + 1;\n" + "		END IF;\n" + "		SET Pos = Pos - 1;\n" + "	END WHILE;\n"
			+ "	RETURN (Pos + 1)*(1-SIGN(M-R));\n" + "END IF;\n" + "END\n" + "@\n";

	/**
	 * Moves one month ahead, then steps back by that date's day number, which lands on the last
	 * day of D's own month and keeps the time of day. For D 2024-01-15, D + 1 month is 2024-02-15,
	 * and subtracting 15 days gives 2024-01-31.
	 */
	public static final String LAST_DAY_SQL = "CREATE FUNCTION ORACLE_LASTDAY (D TIMESTAMP)\n"
			+ "RETURNS TIMESTAMP\n" + "LANGUAGE SQL\n" + "SPECIFIC LAST_DAYDate\n" + "DETERMINISTIC\n"
			+ "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n" + "RETURN\n" + "D + 1 month - day(D + 1 month) day\n" + "@\n"
			+ "";

	/**
	 * Adds 12 hours, then keeps the 10-character date prefix of CHAR and sets the time to midnight,
	 * so noon and later round up to the next day.
	 */
	public static final String ROUND_SQL = "CREATE FUNCTION ORACLE_ROUND(inTS Timestamp)\n" + "RETURNS Timestamp\n"
			+ "LANGUAGE SQL\n" + "SPECIFIC ROUND_Timestamp1\n" + "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n"
			+ "DETERMINISTIC\n" + "RETURN\n"
			+ "	TIMESTAMP(SUBSTR(CHAR(inTS + 12 hours), 1, 10) || '-00.00.00.000000')\n" + "@\n" + "";

	/**
	 * Counts characters rather than bytes. A byte whose hex code falls in one of the three listed
	 * ranges starts a two-byte character, so i moves by 2 while n, the character count, moves by
	 * 1. A pos of zero or less is treated as 1. The loop stops at the end of the input or when n
	 * reaches posn + len. Example: 'abcdef', pos 2, len 3 sets ispos to 2 when n is 2 and stops
	 * with i 5 and n 5, returning SUBSTR(instr, 2, 3), which is 'bcd'.
	 */
	public static final String SUBSTR_SQL = "CREATE FUNCTION ORACLE_SUBSTR (instr VARCHAR(4000), pos Integer, len Integer)\n"
			+ "RETURNS varchar(2000)\n"
			+ "SPECIFIC SUBSTR_Oracle\n"
			+ "LANGUAGE SQL\n"
			+ "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n"
			+ "DETERMINISTIC\n"
			+ "BEGIN ATOMIC\n"
			+ "	DECLARE posn, iLen, epos Integer;\n"
			+ // epos - position when done
			"	DECLARE i, n, ispos Integer;\n"
			+ // i - input pointer, ispos - input start pos
			"	SET posn = CASE WHEN pos > 0 THEN pos ELSE 1 END;\n"
			+ "	SET iLen = LENGTH(instr);\n"
			+ "	SET epos = posn + len;\n"
			+ "	SET (i, n) = (1, 1);\n"
			+ "	WHILE i <= iLen AND n < epos DO\n"
			+ "		IF n = posn THEN\n"
			+ "			SET ispos = i;\n"
			+ "		END IF;\n"
			+ "		IF hex(substr(instr,i,1)) between '81' and '9F'\n"
			+ "		OR hex(substr(instr,i,1)) between 'E0' and 'EF'\n"
			+ "		OR hex(substr(instr,i,1)) between 'F0' and 'FC' THEN\n"
			+ "			SET i = i + 2;\n"
			+ "		ELSE\n"
			+ "			SET i = i + 1;\n"
			+ "		END IF;\n"
			+ "		SET n = n + 1;\n"
			+ "	END WHILE;\n"
			+ "	RETURN SUBSTR(instr ,ispos ,i-ispos);\n"
			+ "END\n"
			+ "@\n"
			+ "\n"
			+ "CREATE FUNCTION ORACLE_SUBSTR (instr VARCHAR(4000), pos Integer)\n"
			+ "RETURNS varchar(2000)\n"
			+ "SPECIFIC SUBSTR_Oracle_2\n"
			+ "LANGUAGE SQL\n"
			+ "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n"
			+ "DETERMINISTIC\n"
			+ "	RETURN ORACLE_SUBSTR(instr, pos, LENGTH(instr) - pos + 1)\n" + "@\n" + "";

	/**
	 * Builds the result by rewriting the format in a fixed order, so each token is replaced before
	 * a later search could match inside it. MM comes before MON, MI before SS, SSSSS before SS,
	 * and the D tokens last. MON is held as '~~~' until the end, so no later search matches
	 * inside the month's name, and DAY takes the place of its three letters. insert() rewrites
	 * only the first match; replace() rewrites every
	 * occurrence of the exact-case token chosen by the substr('hhHH', ...) trick. digits() of an
	 * integer gives ten characters, so substr(...,9,2) keeps the last two. For YY, Len grows by
	 * one per following Y, up to 4. Year 2024 with YYYY gives digits '0000002024' and
	 * substr(...,7,4), which is '2024'. In 12-hour form mod(hour+11,12)+1 maps 0 to 12 and 13 to
	 * 1. A time of exactly midnight prints '00'. The result is capped at 254 characters.
	 */
	public static final String TO_CHAR_SQL = "CREATE FUNCTION ORACLE_TO_CHAR (D TImestamp, FMT Varchar(50))\n"
			+ "RETURNS Varchar(254)\n" + "SPECIFIC TO_CHARTIMESTAMP\n" + "LANGUAGE SQL\n" + "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n" + "NOT DETERMINISTIC\n" + "BEGIN ATOMIC\n"
			+ "	DECLARE Retv    VARCHAR(254) DEFAULT ' ';\n" + "	DECLARE Pos     INTEGER DEFAULT 1;\n"
			+ "	DECLARE Len     INTEGER DEFAULT 2;\n" + "	SET Retv = FMT;\n"
			+ "	-- ********** x1 *** x1 *** x1 *** x1 *** x1 ***********\n"
			+ "	--SET Pos = posstr(upper(Retv),'D');\n" + "	--IF Pos > 0 THEN\n"
			+ "	--   SET Retv = CASE\n" + "	--              WHEN substr(upper(Retv),Pos,3) = 'DAY' THEN\n"
			+ "	--                   insert(Retv,Pos,3,dayname(D))\n"
			+ "	--              WHEN substr(upper(Retv),Pos,2) = 'DY' THEN\n"
			+ "	--                   insert(Retv,Pos,2,substr(dayname(D),1,3))\n" + "	--              ELSE\n"
			+ "	--                   insert(Retv,Pos,1,substr(digits(dayofweek(D)),10,1))\n"
			+ "	--              END;\n" + "	--END IF;\n"
			+ "	-- ********** x1 *** x1 *** x1 *** x1 *** x1 ***********\n"
			+ "	-- ********** x2 *** x2 *** x2 *** x2 *** x2 ***********\n"
			+ "	--SET Pos = posstr(upper(Retv),'MON');\n" + "	--IF Pos > 0 THEN\n"
			+ "	--   SET Retv = CASE\n" + "	--              WHEN substr(upper(Retv),Pos,5) = 'MONTH' THEN\n"
			+ "	--                   insert(Retv,Pos,5,monthname(D))\n" + "	--              ELSE\n"
			+ "	--                   insert(Retv,Pos,3,substr(monthname(D),1,3))\n" + "	--              END;\n"
			+ "	--END IF;\n"
			+ "	-- ********** x2 *** x2 *** x2 *** x2 *** x2 ***********\n"
			+ "	SET Pos = posstr(upper(Retv),'MM');\n" + "	IF Pos > 0 THEN\n"
			+ "		SET Retv = insert(Retv,Pos,2,substr(digits(month(D)),9,2));\n" + "	END IF;\n"
			+ "	SET Pos = posstr(upper(Retv),'MON');\n" + "	IF Pos > 0 THEN\n"
			+ "		SET Retv = insert(Retv,Pos,3,'~~~');\n" + "	END IF;\n"
			+ "	SET Pos = posstr(upper(Retv),'YY');\n" + "	IF Pos > 0 THEN\n"
			+ "		SET Len = 2 + posstr(upper(substr(Retv,Pos+2,1)),'Y') + posstr(upper(substr(Retv,Pos+3,1)),'Y');\n"
			+ "		SET Retv = insert(Retv,Pos,Len,substr(digits(year(D)),11-Len,Len));\n" + "	END IF;\n"
			+ "	IF posstr(upper(Retv),'HH') > 0 THEN\n" + "		SET Retv = CASE\n"
			+ "			WHEN posstr(upper(Retv),'HH24') > 0 THEN\n"
			+ "				replace(Retv,substr('hh24HH24',1+4*sign(posstr(Retv,'HH24')),4),substr(digits(hour(D)),9,2))\n"
			+ "			WHEN time(D) = '00:00:00' THEN\n"
			+ "				replace(Retv,substr('hhHH',1+2*sign(posstr(Retv,'HH')),2),'00')\n" + "	ELSE\n"
			+ "		replace(Retv,substr('hhHH',1+2*sign(posstr(Retv,'HH')),2),substr(digits(mod(hour(D)+11,12)+1),9,2))\n"
			+ "			END;\n" + "	END IF;\n" + "	IF posstr(upper(Retv),'MI') > 0 THEN\n"
			+ "		SET Retv = replace(Retv,substr('miMI',1+2*sign(posstr(Retv,'MI')),2),substr(digits(minute(D)),9,2));\n"
			+ "	END IF;\n" + "	IF posstr(upper(Retv),'SSSSS') > 0 THEN\n"
			+ "		SET Retv = replace(Retv,substr(' ' || Retv,posstr(upper(Retv),'SSSSS')+1,5),substr(digits(midnight_seconds(D)),6,5));\n"
			+ "	END IF;\n" + "	IF posstr(upper(Retv),'SS') > 0 THEN\n"
			+ "		SET Retv = replace(Retv,substr(' ' || Retv,posstr(upper(Retv),'SS')+1,2),substr(digits(second(D)),9,2));\n"
			+ "	END IF;\n" + "	IF hour(D) < 12 THEN\n" + "		SET Retv = replace(Retv,'PM','AM');\n"
			+ "		SET Retv = replace(Retv,'P.M.','A.M.');\n" + "	ELSE\n"
			+ "		SET Retv = replace(Retv,'AM','PM');\n" + "		SET Retv = replace(Retv,'A.M.','P.M.');\n"
			+ "	END IF;\n" + "	SET Pos = posstr(upper(Retv),'D');\n" + "	IF Pos > 0 THEN\n"
			+ "		SET Retv = CASE WHEN posstr(upper(Retv),'DAY') > 0 THEN\n"
			+ "			insert(Retv,posstr(upper(Retv),'DAY'),3,UPPER(dayname(D)))\n"
			+ "		WHEN posstr(upper(Retv),'DD') > 0 THEN\n" + "			CASE\n"
			+ "			WHEN upper(substr(Retv,Pos+2,1)) = 'D' THEN\n"
			+ "			insert(Retv,Pos,3,substr(digits(dayofyear(D)),8,3))\n" + "	ELSE\n"
			+ "		insert(Retv,Pos,2,substr(digits(day(D)),9,2))\n" + "			END\n"
			+ "		WHEN posstr(upper(Retv),'D') > 0 THEN\n"
			+ "			insert(Retv,Pos,1,substr(digits(dayofweek(D)),10,1))\n" + "		END;\n" + "	END IF;\n"
			+ "	RETURN replace(Retv,'~~~',UPPER(substr(monthname(D),1,3)));\n" + "END\n" + "@\n";
	/**
	 * Walks the format and the input together, with Fpos in the format and Cpos in the input. Each
	 * recognised token takes its field from the input, and any other format character moves both
	 * cursors on by one. nonDigits is the input with blanks turned to '*', digits to blanks and
	 * lower-case letters to upper case, padded with '@'. So 6 minus the LTRIM length of six
	 * characters at Cpos is the number of digits that follow, capped at 6. Fields left unset keep
	 * their defaults, year 0001, month 01, day 01 and 00:00:00.
	 */
	public static final String TO_DATE_SQL = "CREATE FUNCTION ORACLE_TO_DATE (inCH Varchar(50), inFMT Varchar(50))\n"
			+ "RETURNS Timestamp\n"
			+ "SPECIFIC TO_DATEMyOracle\n"
			+ "LANGUAGE SQL\n"
			+ "CONTAINS SQL\n"
			+ "EXTERNAL ACTION\n"
			+ "DETERMINISTIC\n"
			+ "BEGIN ATOMIC\n"
			+ "	DECLARE RetDate    DATE;\n"
			+ "	DECLARE RetTime    TIME;\n"
			+ "	DECLARE cYear      CHAR(4)     default '0001';\n"
			+ // Assign default values in case the picture string
			"	DECLARE cMonth     CHAR(2)     default '01';\n"
			+ // does not specify them, as Oracle does.
			"	DECLARE cDay       VARCHAR(2)  default '01';\n"
			+ "	DECLARE cHour      VARCHAR(2)  default '00';\n"
			+ "	DECLARE cMinute    VARCHAR(2)  default '00';\n"
			+ "	DECLARE cSecond    VARCHAR(2)  default '00';\n"
			+ "	DECLARE cDayOfYear CHAR(3)     default '';\n"
			+ "	DECLARE MidnightSecond INTEGER default NULL;\n"
			+ "	DECLARE adjustHour INTEGER     default 0;\n"
			+ "	DECLARE FMT        CHAR(50)    default '';\n"
			+ // Date picture format - upper case
			"	DECLARE FMTlen     INTEGER     default 1;\n"
			+ "	DECLARE nonDigits  CHAR(50)    default '';\n"
			+ // For scanning the date to translate all
			// non-blanks to zeros.
			"	DECLARE Diag_text  VARCHAR(70) default '';\n"
			+ "	DECLARE Fpos       INTEGER;\n"
			+ "	DECLARE Cpos       INTEGER;\n"
			+ // Pointers to current position in Format &
			"	DECLARE Nlen       INTEGER;\n"
			+ // Character string.
			"	DECLARE Flen       INTEGER;\n"
			+ // Number of characters to extract for a specific format item.
			"	SET FMT    = TRANSLATE(inFMT);\n"
			+ "	SET FMTlen = LENGTH(inFMT);\n"
			+ "	SET nonDigits = TRANSLATE(inCH, '*          ABCDEFGHIJKLMNOPQRSTUVWXYZ', ' 0123456789abcdefghijklmnopqrstuvwxyz') || '@@@@@@';\n"
			+ "	SET Fpos = 1;\n" + "	SET Cpos = 1;\n" + "	MainLoop: WHILE Fpos <= FMTlen DO\n"
			+ "		SET Nlen = 6 - LENGTH(LTRIM(SUBSTR(nonDigits, Cpos, 6)));\n"
			+ "		IF SUBSTR(FMT, Fpos, 2) = 'YY' THEN\n" + "			IF SUBSTR(FMT, Fpos, 4) = 'YYYY' THEN\n"
			+ "				SET cYear = SUBSTR(inCH, Cpos, 4);\n" + "				SET Fpos = Fpos + 4;\n"
			+ "				SET Cpos = Cpos + 4;\n" + "			ELSEIF SUBSTR(FMT, Fpos, 3)= 'YYY' THEN\n"
			+ "				SET cYear = '2' || SUBSTR(inCH, Cpos, 3);\n" + "				SET Fpos = Fpos + 3;\n"
			+ "				SET Cpos = Cpos + 3;\n" + "			ELSE\n"
			+ "				SET cYear = '20' || SUBSTR(inCH, Cpos, 2);\n" + "				SET Fpos = Fpos + 2;\n"
			+ "				SET Cpos = Cpos + 2;\n" + "			END IF;\n" + // case
			"		ELSEIF SUBSTR(FMT, Fpos, 2) = 'DD' THEN\n" + "			IF SUBSTR(FMT, Fpos, 3) ='DDD' THEN\n"
			+ "				 if(Nlen > 3) then\n" + "					set Nlen = 3;\n" + "				end if;\n"
			+ "				SET cDayOfYear = SUBSTR('000', 1, 3 - Nlen) || SUBSTR(inCH, Cpos, Nlen);\n"
			+ "				SET Fpos = Fpos + 3;\n" + "				SET Cpos = Cpos + Nlen;\n" + "			ELSE\n"
			+ "				 if(Nlen > 2) then\n" + "					set Nlen = 2;\n" + "				end if;\n"
			+ "				SET cDay = SUBSTR('00', 1, 2 - Nlen) || SUBSTR(inCH, Cpos, Nlen);\n"
			+ "				SET Fpos = Fpos + 2;\n" + "				SET Cpos = Cpos + Nlen;\n" + "			END IF;\n"
			+ // nested if
			"		ELSEIF SUBSTR(FMT, Fpos, 2) = 'MM'THEN\n"
			+ "			SET cMonth = SUBSTR(inCH, Cpos, 2);\n" + "			SET Fpos = Fpos + 2;\n"
			+ "			SET Cpos = Cpos + 2;\n" + "		ELSEIF SUBSTR(FMT, Fpos, 2) = 'HH'THEN\n"
			+ "				 if(Nlen > 2) then\n" + "					set Nlen = 2;\n" + "				end if;\n"
			+ "			SET cHour = SUBSTR(inCH, Cpos, Nlen);\n"
			+ "			IF SUBSTR(FMT, Fpos, 4) ='HH24' THEN\n" + "				SET Fpos = Fpos + 4;\n"
			+ "			ELSE\n" + "				IF cHour = '12' THEN\n"
			+ "					SET cHour = '00';\n" + "				END IF;\n" + "				SET Fpos = Fpos + 2;\n"
			+ "			END IF;\n" + // Hour
			"			SET Cpos = Cpos + Nlen;\n" + "			ELSEIF SUBSTR(FMT, Fpos, 2) = 'MI'THEN\n"
			+ "				 if(Nlen > 2) then\n" + "					set Nlen = 2;\n" + "				end if;\n"
			+ "				SET cMinute = SUBSTR('00', 1, 2 - Nlen) || SUBSTR(inCH, Cpos, Nlen);\n"
			+ "				SET Fpos = Fpos + 2;\n" + "				SET Cpos = Cpos + Nlen;\n"
			+ "			ELSEIF SUBSTR(FMT, Fpos, 2) = 'SS'THEN\n"
			+ "				IF SUBSTR(FMT, Fpos, 5) = 'SSSSS'THEN\n" + "				 if(Nlen > 5) then\n"
			+ "					set Nlen = 5;\n" + "				end if;\n"
			+ "					SET MidnightSecond  = INTEGER(SUBSTR(inCH, Cpos, Nlen));\n"
			+ "					SET Fpos = Fpos + 5;\n" + "					SET Cpos = Cpos + Nlen;\n" + "				ELSE\n"
			+ "					SET cSecond = SUBSTR('00', 1, 2 - Nlen) || SUBSTR(inCH, Cpos, Nlen);\n"
			+ "					SET Fpos = Fpos + 2;\n" + "					SET Cpos = Cpos + Nlen;\n"
			+ "				END IF;\n" + // Second, Midnight second
			"			ELSEIF SUBSTR(FMT, Fpos, 3) = 'MON'THEN\n"
			+ "				IF SUBSTR(FMT, Fpos, 5) = 'MONTH' THEN\n" + "					SET cMonth = CASE SUBSTR(nonDigits, Cpos, 9)\n"
			+ "					WHEN 'JANUARY**' THEN '01'\n" + "					WHEN 'FEBRUARY*' THEN '02'\n"
			+ "					WHEN 'MARCH****' THEN '03'\n" + "					WHEN 'APRIL****' THEN '04'\n"
			+ "					WHEN 'MAY******' THEN '05'\n" + "					WHEN 'JUNE*****' THEN '06'\n"
			+ "					WHEN 'JULY*****' THEN '07'\n" + "					WHEN 'AUGUST***' THEN '08'\n"
			+ "					WHEN 'SEPTEMBER' THEN '09'\n" + "					WHEN 'OCTOBER**' THEN '10'\n"
			+ "					WHEN 'NOVEMBER*' THEN '11'\n" + "					WHEN 'DECEMBER*' THEN '12'\n"
			+ "					ELSE 'XX'\n" + "					END;\n" + "				IF cMonth = 'XX' THEN\n"
			+ "					SET Diag_text = 'Specified month\"'|| SUBSTR(nonDigits, Cpos, 9) ||'\"is invalid.';\n"
			+ "					SIGNAL SQLSTATE 'U1843' SET MESSAGE_TEXT = Diag_text;\n" + "				END IF;\n"
			+ "				SET Fpos = Fpos + 5;\n" + "				SET Cpos = Cpos + 9;\n" + "				ELSE\n"
			+ "					SET cMonth = CASE SUBSTR(nonDigits, Cpos, 3)\n" + "					WHEN 'JAN' THEN '01'\n"
			+ "					WHEN 'FEB' THEN '02'\n" + "					WHEN 'MAR' THEN '03'\n"
			+ "					WHEN 'APR' THEN '04'\n" + "					WHEN 'MAY' THEN '05'\n"
			+ "					WHEN 'JUN' THEN '06'\n" + "					WHEN 'JUL' THEN '07'\n"
			+ "					WHEN 'AUG' THEN '08'\n" + "					WHEN 'SEP' THEN '09'\n"
			+ "					WHEN 'OCT' THEN '10'\n" + "					WHEN 'NOV' THEN '11'\n"
			+ "					WHEN 'DEC' THEN '12'\n" + "					ELSE            'YY'\n"
			+ "					END;\n" + "				IF cMonth = 'YY' THEN\n"
			+ "					SET Diag_text = 'Specified month\"' || SUBSTR(nonDigits, Cpos, 3) || '\"is invalid.';\n"
			+ "					SIGNAL SQLSTATE 'U1843' SET MESSAGE_TEXT = Diag_text;\n" + "				END IF;\n"
			+ "				SET Fpos = Fpos + 3;\n" + "				SET Cpos = Cpos + 3;\n" + "			END IF;\n" + // Month
			"			ELSEIF SUBSTR(FMT, Fpos, 1) = 'A' THEN\n"
			+ "				IF SUBSTR(FMT, Fpos, 4) = 'A.M.' THEN\n"
			+ "					IF SUBSTR(nonDigits, Cpos,4) = 'P.M.' THEN\n"
			+ "						SET adjustHour = 12;\n" + "					END IF;\n"
			+ "					SET Fpos = Fpos + 4;\n" + "					SET Cpos = Cpos + 4;\n" + "				ELSE\n"
			+ "					IF SUBSTR(nonDigits, Cpos,2) = 'PM' THEN\n"
			+ "						SET adjustHour = 12;\n" + "					END IF;\n"
			+ "					SET Fpos = Fpos + 2;\n" + "					SET Cpos = Cpos + 2;\n" + "				END IF;\n"
			+ // AM/PM
			"			ELSE\n"
			+ "				SET Fpos = Fpos + 1;\n"
			+ "				SET Cpos = Cpos + 1;\n" + // skip everything else
			"			END IF;\n" + "		END WHILE;\n" + // end main loop
			"		IF cDayOfYear <> '' THEN\n" + "			SET RetDate = DATE(cYear || cDayOfYear);\n"
			+ "			-- SET RetDate = cYear || cDayOfYear;\n" + "		ELSE\n"
			+ "			SET RetDate = DATE(cYear || '-' || cMonth || '-' || cDay);\n"
			+ "			--   SET RetDate = cYear || '-' || cMonth || '-' || cDay;\n" + "		END IF;\n"
			+ "		IF MidnightSecond IS NOT NULL THEN\n" + "			SET RetTime = TIME('00:00:00') + (MidnightSecond) SECONDS;\n"
			+ "			--   SET RetTime = 'MidnightSecond';\n" + "		ELSE\n"
			+ "			SET RetTime = TIME(cHour || ':' || cMinute || ':' || cSecond);\n"
			+ "			--   SET RetTime = cHour || ':' || cMinute || ':' || cSecond;\n" + "	END IF;\n"
			+ "	SET RetTime = RetTime + (adjustHour) HOURS;\n" + "	RETURN TIMESTAMP(RetDate, RetTime);\n"
			+ "	--RETURN RetDate || '%' || RetTime || '%' || CHAR(adjustHour) || '%' || COALESCE(CHAR(MidnightSecond), '***');\n"
			+ "END\n" + "@\n";

	/**
	 * Const_Tbl reduces BLT to its first character, upper-cased by one-argument TRANSLATE, so
	 * 'Both', 'b' and 'B' all select both ends. Trail removes matching characters from the end one
	 * row at a time, and Int_Result keeps the row with the smallest Seq. Lead then removes
	 * matching characters from the start of that result. Example: ('xxabxx', 'B', 'x') gives Trail
	 * rows of length 6, 5 and 4, so Int_Result is 'xxab'. Lead then yields 'xxab', 'xab' and 'ab',
	 * and the row with the largest Seq, 'ab', is returned.
	 */
	public static final String TRIM_SQL = "CREATE FUNCTION ORACLE_TRIM (STR VarChar(2000), BLT VarChar(8), SC VarChar(1))\n"
			+ "RETURNS VARCHAR(2000)\n" + "SPECIFIC TRIM_3PARAM\n"
			+ "LANGUAGE SQL\n"
			+ "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n"
			+ "DETERMINISTIC\n"
			+ "RETURN \n"
			+ "	WITH\n"
			+ "	Const_Tbl (BLT_N, SC_N) AS (\n"
			+ "	VALUES (translate(substr(BLT,1,1)), char(SC,1))\n"
			+ // normalise BLT to 1 character & String Character
			"	)\n"
			+ "\n"
			+
			// Find trailing characters. Trail returns Str reduced in length
			// while the character was found at the end
			"	,Trail (Seq, Trim) AS (\n"
			+ "	VALUES (length(Str), Str)\n"
			+ // position to end of the String, initial String
			"	UNION ALL\n"
			+ "	SELECT Seq-1, substr(Trim,1,Seq-1)\n"
			+ "	FROM Trail\n"
			+ "	,Const_Tbl\n"
			+ // Chop off one character from the String
			"	WHERE Seq > 0\n"
			+ // stop when no more characters untested
			"	AND (BLT_N = 'T' OR BLT_N = 'B')\n"
			+ // Check only if Trailing or Both
			"	AND substr(Trim,Seq,1) = SC_N\n"
			+ // Check character value
			"	)\n"
			+ "\n"
			+ // The row with min(Seq) holds the string with all trailing
			// String Characters trimmed
			"	,Int_Result (Trim_L, Trim) AS (\n"
			+ "	SELECT Seq, Trim\n"
			+ "	FROM Trail\n"
			+ "	WHERE Seq = (Select min(Seq) From Trail)\n"
			+
			// Now lead by one character at a time while advancing start position until the
			// character no longer matches the String Character
			"	)\n"
			+ "\n"
			+ // Find leading characters. Lead returns Str reduced in length
			// while the character was found at the start
			"	,Lead (Seq, Trim) AS (\n"
			+ "	SELECT 1, Trim\n"
			+ "	FROM Int_Result\n"
			+ "	UNION ALL\n"
			+ "	SELECT Seq+1, substr(Pre.Trim,2,Trim_L-Seq)\n"
			+ "	FROM Lead       Pre\n"
			+ "	,Int_Result IR\n"
			+ "	,Const_Tbl\n"
			+ // Drop one character from the start, adjust length by current position
			"	WHERE Seq <= 2000 \n"
			+ // stop when no characters untested, arbitrary but well above longest varchar possible
			"	AND Seq < Trim_L\n"
			+ // stop when all the characters have been checked
			"	AND (BLT_N = 'L' OR BLT_N = 'B')\n"
			+ // Check only if Leading or Both
			"	AND substr(Pre.Trim,1,1) = SC_N\n"
			+ // Check character value
			"	)\n"
			+ "\n"
			+
			// Gather maximum value of Seq where Trim will still be correct based on leading
			// removal. It is possible that no leading character was found at all
			"	SELECT Trim\n"
			+ "	FROM  Lead\n"
			+ "	WHERE Seq = (SELECT max(Seq) FROM Lead)\n"
			+ "@\n"
			+ "\n"
			+ "CREATE FUNCTION ORACLE_TRIM (STR VarChar(2000))\n"
			+ "RETURNS VARCHAR(2000)\n"
			+ "SPECIFIC TRIM_1PARAM\n"
			+ "LANGUAGE SQL\n"
			+ "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n"
			+ "DETERMINISTIC\n"
			+ "RETURN \n" + "	ORACLE_TRIM(STR,'B',' ')\n" + "@\n" + "";

	/**
	 * Both forms rely on CHAR(inTS) starting 'yyyy-mm-dd-hh.mm', so a prefix of 4, 7, 10, 13 or 16
	 * characters truncates to year, month, day, hour or minute. Jan01 is built from the
	 * seven-character yyyyddd form. CC gives year 01 of the century: 2024 gives 2001. WW and W step
	 * back to the last day with the weekday of 1 January or of the 1st of the month. The DAY formats
	 * step back to the day whose DAYOFWEEK is 1. An unlisted Fmt matches no WHEN and returns null.
	 */
	public static final String TRUNC_SQL = "CREATE FUNCTION ORACLE_TRUNC(inTS Timestamp)\n" + "RETURNS Timestamp\n"
			+ "LANGUAGE SQL\n" + "SPECIFIC TRUNC_1PARAM\n" + "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n"
			+ "DETERMINISTIC\n" + "RETURN\n"
			+ "	TIMESTAMP(SUBSTR(CHAR(inTS), 1, 10) || '-00.00.00.000000')\n" + "@\n" + "\n"
			+ "CREATE FUNCTION ORACLE_TRUNC(inTS Timestamp, Fmt VarChar(5))\n" + "RETURNS Timestamp\n"
			+ "LANGUAGE SQL\n" + "SPECIFIC TRUNC_2PARAM\n" + "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n"
			+ "DETERMINISTIC\n" + "BEGIN ATOMIC\n" + "	DECLARE Jan01, Mon01 DATE;\n"
			+ "	SET Jan01 = DATE(SUBSTR(CHAR(inTS),1,4)||'001');\n" + "	SET Mon01 = DATE(inTS) - (DAY(inTS)-1) DAYS;\n"
			+ "	RETURN\n" + "	CASE\n" + "	WHEN UCASE(Fmt) IN ('CC', 'BCC') THEN\n"
			+ "		TIMESTAMP(SUBSTR(DIGITS((YEAR(inTS)-1)/100),9,2) || '01-01-01-00.00.00.000000')\n"
			+ "	WHEN UCASE(Fmt) IN ('SYYYY', 'YYYY', 'YEAR', 'SYEAR', 'YYY', 'YY', 'Y') THEN\n"
			+ "		TIMESTAMP(SUBSTR(CHAR(inTS),1, 4) || '-01-01-00.00.00.000000')\n"
			+ "	WHEN UCASE(Fmt) IN ('MONTH', 'MON', 'MM', 'RM') THEN\n"
			+ "		TIMESTAMP(SUBSTR(CHAR(inTS),1, 7) || '-01-00.00.00.000000')\n"
			+ "	WHEN UCASE(Fmt) IN ('DDD', 'DD', 'J') THEN\n"
			+ "		TIMESTAMP(SUBSTR(CHAR(inTS),1,10) || '-00.00.00.000000')\n"
			+ "	WHEN UCASE(Fmt) = 'WW' THEN\n"
			+ "		TIMESTAMP(CHAR(DATE(inTS) - MOD(DAYOFWEEK(inTS)-DAYOFWEEK(Jan01)+7,7) DAYS,ISO) || '-00.00.00.000000')\n"
			+ "	WHEN UCASE(Fmt) = 'W' THEN\n"
			+ "		TIMESTAMP(CHAR(DATE(inTS) - MOD(DAYOFWEEK(inTS)-DAYOFWEEK(Mon01)+7,7) DAYS,ISO) || '-00.00.00.000000')\n"
			+ "	WHEN UCASE(Fmt) IN ('DAY', 'DY', 'D') THEN\n"
			+ "		TIMESTAMP(CHAR(DATE(inTS) - (DAYOFWEEK(inTS)-1) DAYS,ISO) || '-00.00.00.000000')\n"
			+ "	WHEN UCASE(Fmt) IN ('HH', 'HH12', 'HH24') THEN\n"
			+ "		TIMESTAMP(SUBSTR(CHAR(inTS),1,13) || '.00.00.000000')\n"
			+ "	WHEN UCASE(Fmt) = 'MI' THEN\n" + "		TIMESTAMP(SUBSTR(CHAR(inTS),1,16) || '.00.000000')\n"
			+ "	END;\n" + "\n" + "END\n" + "@\n" + "";

	// File System
	public static final String PUT_LINE_SQL = "CREATE FUNCTION UTL_FILE_PUT_LINE( fileName VARCHAR(255), strValue VARCHAR(32672), mode VARCHAR(2))\n"
			+ "RETURNS INTEGER\n" + "SPECIFIC UTL_FILE_PUT_LINE\n" + "EXTERNAL NAME 'os_calls!writeFileFromParams'\n"
			+ "LANGUAGE C\n" + "PARAMETER STYLE SQL\n" + "DETERMINISTIC\n" + "NOT FENCED\n"
			+ "RETURNS NULL ON NULL INPUT\n" + "NO SQL\n" + "EXTERNAL ACTION\n" + "SCRATCHPAD\n"
			+ "DISALLOW PARALLEL\n" + "FINAL CALL\n" + "@\n" + "";

	// RPAD
	public static final String RPAD_SQL = "CREATE FUNCTION ORACLE_RPAD (C1 VarChar(4000), N integer, C2 VarChar(4000))\n"
			+ "RETURNS VARCHAR(4000)\n" + "LANGUAGE SQL\n" + "SPECIFIC RPADBase\n" + "DETERMINISTIC\n"
			+ "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n" + "RETURN\n"
			+ "substr(C1 || repeat(C2,((sign(N-length(C1))+1)/2)"
			+ "*(N-length(C1)+length(C2))/(length(C2)+1-sign(length(C2)))),1,N)\n" + "@\n" + "\n"
			+ "CREATE FUNCTION ORACLE_RPAD (C1 VarChar(4000), N integer)\n" + "RETURNS VARCHAR(4000)\n"
			+ "LANGUAGE SQL\n" + "SPECIFIC RPADVarCharParm2\n" + "DETERMINISTIC\n" + "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n" + "RETURN\n" + "ORACLE_RPAD(C1,N,' ')\n" + "@\n" + "\n"
			+ "CREATE FUNCTION ORACLE_RPAD (I1 Integer, N integer, C2 Varchar(4000))\n" + "RETURNS VARCHAR(4000)\n"
			+ "LANGUAGE SQL\n" + "SPECIFIC RPADIntParm3\n" + "DETERMINISTIC\n" + "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n" + "RETURN\n" + "ORACLE_RPAD(rtrim(char(I1)),N,C2)\n" + "@\n" + "\n"
			+ "CREATE FUNCTION ORACLE_RPAD (I1 Integer, N integer)\n" + "RETURNS VARCHAR(4000)\n" + "LANGUAGE SQL\n"
			+ "SPECIFIC RPADIntParm2\n" + "DETERMINISTIC\n" + "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n" + "RETURN\n"
			+ "ORACLE_RPAD(rtrim(char(I1)),N,' ')\n" + "@\n" + "\n";

	// LPAD
	public static final String LPAD_SQL = "CREATE FUNCTION ORACLE_LPAD (C1 VarChar(4000), N integer, C2 VarChar(4000))\n"
			+ "RETURNS VARCHAR(4000)\n" + "LANGUAGE SQL\n" + "SPECIFIC LPADBase\n" + "DETERMINISTIC\n"
			+ "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n" + "RETURN\n" + "CASE\n"
			+ "  WHEN N > length(C1) THEN substr(repeat(C2,(N-length(C1)+length(C2))/"
			+ "(length(C2)+1-sign(length(C2)))),1,N-length(C1)) || C1\n"
			+ "  ELSE substr(C1,1,N)\n" + "END\n" + "@\n" + "\n"
			+ "CREATE FUNCTION ORACLE_LPAD (C1 VarChar(4000), N integer)\n" + "RETURNS VARCHAR(4000)\n"
			+ "LANGUAGE SQL\n" + "SPECIFIC LPADParm2\n" + "DETERMINISTIC\n" + "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n" + "RETURN\n" + "ORACLE_LPAD(C1,N,' ')\n" + "@\n" + "\n"
			+ "CREATE FUNCTION ORACLE_LPAD (I1 Integer, N integer, C2 Varchar(4000))\n" + "RETURNS VARCHAR(4000)\n"
			+ "LANGUAGE SQL\n" + "SPECIFIC LPADIntParm3\n" + "DETERMINISTIC\n" + "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n" + "RETURN\n" + "ORACLE_LPAD(rtrim(char(I1)),N,C2)\n" + "@\n" + "\n"
			+ "CREATE FUNCTION ORACLE_LPAD (I1 Integer, N integer)\n" + "RETURNS VARCHAR(4000)\n" + "LANGUAGE SQL\n"
			+ "SPECIFIC LPADIntParm2\n" + "DETERMINISTIC\n" + "CONTAINS SQL\n" + "NO EXTERNAL ACTION\n" + "RETURN\n"
			+ "ORACLE_LPAD(rtrim(char(I1)),N,' ')\n" + "@\n" + "\n";

	// New_time
	public static final String NEW_TIME_SQL = "CREATE FUNCTION ORACLE_NEW_TIME (D Timestamp, Z1 Varchar(3), Z2 Varchar(3))\n"
			+ "RETURNS Timestamp\n"
			+ "LANGUAGE SQL\n"
			+ "SPECIFIC NEW_TIMECommon\n"
			+ "DETERMINISTIC\n"
			+ "CONTAINS SQL\n"
			+ "NO EXTERNAL ACTION\n"
			+ "RETURN  D\n"
			+ "- DECIMAL(\n"
			+ "CASE ucase(Z1)\n"
			+ "WHEN 'AST' THEN -4\n"
			+ "WHEN 'ADT' THEN -3\n"
			+ "WHEN 'BST' THEN -11\n"
			+ "WHEN 'BDT' THEN -10\n"
			+ "WHEN 'CST' THEN -6\n"
			+ "WHEN 'CDT' THEN -5\n"
			+ "WHEN 'EST' THEN -5\n"
			+ "WHEN 'EDT' THEN -4\n"
			+ "WHEN 'GMT' THEN  0\n"
			+ "WHEN 'HST' THEN -10\n"
			+ "WHEN 'HDT' THEN -9\n"
			+ "WHEN 'MST' THEN -7\n"
			+ "WHEN 'MDT' THEN -6\n"
			+ "WHEN 'NST' THEN -3.3\n"
			+ "WHEN 'PST' THEN -8\n"
			+ "WHEN 'PDT' THEN -7\n"
			+ "WHEN 'YST' THEN -9\n"
			+ "WHEN 'YDT' THEN -8\n"
			+ "ELSE null\n"
			+ "END\n"
			+ "* 10000,6,0)\n"
			+ "+ DECIMAL(\n"
			+ "CASE ucase(Z2)\n"
			+ "WHEN 'AST' THEN -4\n"
			+ "WHEN 'ADT' THEN -3\n"
			+ "WHEN 'BST' THEN -11\n"
			+ "WHEN 'BDT' THEN -10\n"
			+ "WHEN 'CST' THEN -6\n"
			+ "WHEN 'CDT' THEN -5\n"
			+ "WHEN 'EST' THEN -5\n"
			+ "WHEN 'EDT' THEN -4\n"
			+ "WHEN 'GMT' THEN  0\n"
			+ "WHEN 'HST' THEN -10\n"
			+ "WHEN 'HDT' THEN -9\n"
			+ "WHEN 'MST' THEN -7\n"
			+ "WHEN 'MDT' THEN -6\n"
			+ "WHEN 'NST' THEN -3.3\n"
			+ "WHEN 'PST' THEN -8\n"
			+ "WHEN 'PDT' THEN -7\n"
			+ "WHEN 'YST' THEN -9\n"
			+ "WHEN 'YDT' THEN -8\n"
			+ "ELSE null\n"
			+ "END\n" + "* 10000,6,0)\n" + "@";

	/**
	 * Names of the functions to export, added by callers before exportFunctionScripts runs.
	 * Entries are cast to String, trimmed and matched without regard to case. Two entries that
	 * differ only in case or surrounding blanks map to the same file, and only the first one
	 * reached is written.
	 */
	public static HashSet functionNames = new HashSet();

	/**
	 * Writes one script file per recognised name into dir and returns the absolute paths of the
	 * files it created. dir is joined to the file name with no separator, so it must end with one.
	 * An unrecognised name, a file that already exists, or an entry that fails is skipped and left
	 * out of the list.
	 */
	public static ArrayList exportFunctionScripts(String dir) {
		ArrayList scripts = new ArrayList();
		// HashSet iteration order is unspecified, so the order of the returned paths is
		// unspecified too.
		Iterator itr = functionNames.iterator();
		while (itr.hasNext()) {
			// The try covers one entry at a time, so a bad entry or a failed write is reported and
			// the loop moves on to the next name.
			try {
				// A non-String entry throws ClassCastException here, which the catch below
				// reports.
				String name = ((String) itr.next()).trim();
				String content = null;
				// Each name tested must equal the name in its script's CREATE FUNCTION statement,
				// so the file name matches the function it creates; only ORA_MONTHS_BETWEEN uses
				// the ORA_ prefix instead of ORACLE_.
				if (name.equalsIgnoreCase("ORA_MONTHS_BETWEEN")) {
					content = BuiltInFunctions.MONTHS_BETWEEN_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_ADD_MONTHS")) {
					content = BuiltInFunctions.ADD_MONTHS_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_INITCAP")) {
					// In INITCAP_SQL, a letter or digit after a separator is upper-cased, one
					// after another letter or digit is lower-cased, and every other character is
					// copied unchanged. For example 'hello WORLD-x1' becomes 'Hello World-X1'.
					// Characters outside the 62 listed ones, such as accented letters, count as
					// separators.
					content = BuiltInFunctions.INITCAP_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_INSTRB")) {
					content = BuiltInFunctions.INSTRB_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_LASTDAY")) {
					content = BuiltInFunctions.LAST_DAY_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_ROUND")) {
					content = BuiltInFunctions.ROUND_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_SUBSTR")) {
					// The two-argument form in SUBSTR_SQL passes LENGTH(instr) - pos + 1 as the
					// length. That value is counted in bytes, but the loop also stops at the end
					// of the input, so the result runs to the end of the string. When pos is
					// beyond the last character, n never equals posn and ispos is never assigned.
					content = BuiltInFunctions.SUBSTR_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_TO_CHAR")) {
					content = BuiltInFunctions.TO_CHAR_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_TO_DATE")) {
					// In TO_DATE_SQL, YY and YYY build the year by prefixing '20' or '2' to the
					// digits read, and MM and YYYY always take a fixed 2 or 4 characters. Input
					// '5-03-2024' with format 'DD-MM-YYYY' gives Nlen 1 for the day, so cDay is
					// '05'. MONTH must match the name padded with blanks to nine characters,
					// because blanks appear as '*' in nonDigits. An unknown month name signals
					// SQLSTATE U1843. With HH, an input of '12' becomes '00', and a PM marker adds
					// 12 hours at the end. A non-empty DDD or SSSSS value replaces the calendar
					// date or the hour, minute and second fields.
					content = BuiltInFunctions.TO_DATE_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_TRIM")) {
					// The one-argument form in TRIM_SQL calls the three-argument form with 'B' and
					// a blank, so it strips blanks from both ends.
					content = BuiltInFunctions.TRIM_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_TRUNC")) {
					content = BuiltInFunctions.TRUNC_SQL;
				} else if (name.equalsIgnoreCase("UTL_FILE_PUT_LINE")) {
					// Unlike the other scripts, PUT_LINE_SQL has no SQL body; it declares a C
					// routine by its EXTERNAL NAME, and the statement fails unless that routine is
					// present on the server.
					content = BuiltInFunctions.PUT_LINE_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_NEW_TIME")) {
					// In NEW_TIME_SQL, each zone's hour offset is multiplied by 10000 and cast to
					// DECIMAL(6,0), which timestamp arithmetic reads as an hhmmss duration. The
					// offset of Z1 is subtracted and that of Z2 added, so EST to PST adds 5 hours
					// and then subtracts 8, a net change of minus 3 hours. A zone that is not
					// listed yields a null offset, so the result is null.
					content = BuiltInFunctions.NEW_TIME_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_LPAD")) {
					// In LPAD_SQL, C2 is repeated (N - length(C1) + length(C2)) / length(C2) times
					// and then cut to the missing length. When C2 is empty, length(C2) + 1 -
					// sign(length(C2)) makes the divisor 1 instead of 0. Example: 'ab', N 5, 'xy'
					// gives 5 / 2 = 2 copies, 'xyxy', which is cut to 'xyx', so the result is
					// 'xyxab'. When N is no more than the length of C1, C1 is cut to N. The
					// integer forms first turn I1 into text with rtrim(char(I1)).
					content = BuiltInFunctions.LPAD_SQL;
				} else if (name.equalsIgnoreCase("ORACLE_RPAD")) {
					// In RPAD_SQL, the factor (sign(N - length(C1)) + 1) / 2 is 1 only when N
					// exceeds the length of C1; when they are equal, integer division makes it 1/2
					// = 0. The padded text is then cut to N characters. Example: 'ab', N 5, 'xy'
					// gives 1 * 5 / 2 = 2 copies, so 'abxyxy' is cut to 'abxyx'.
					content = BuiltInFunctions.RPAD_SQL;
				}
				// content stays null for a name that no branch recognised, so nothing is written
				// for it.
				if (content != null) {
					// For example, dir '/tmp/out/' and name 'oracle_trim' give
					// '/tmp/out/ADV_ORACLE_TRIM.db2', while dir '/tmp/out' would give
					// '/tmp/outADV_ORACLE_TRIM.db2'.
					File scriptFile = new File(dir + "ADV_" + name.toUpperCase() + ".db2");
					// createNewFile returns false when the file already exists, so an existing
					// script is neither overwritten nor listed. A missing directory throws
					// IOException, which the catch reports.
					if (scriptFile.createNewFile()) {
						// FileWriter encodes the script with the platform default charset.
						FileWriter fw = new FileWriter(scriptFile);
						fw.write(content);
						fw.close();
						// The path is recorded only after the write and close have both returned
						// without throwing.
						scripts.add(scriptFile.getAbsolutePath());
					}
				}
			} catch (Exception e) {
				// The failure is printed and the name is left out of the returned list; no
				// exception reaches the caller.
				e.printStackTrace();
			}
		}
		// The list is empty when functionNames is empty or when no file was newly created.
		return scripts;
	}
}
