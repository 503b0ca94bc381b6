package com.mimevex.plsql.runtime.functions;

import com.mimevex.plsql.runtime.functions.exceptions.InvalidFileHandleException;
import com.mimevex.plsql.runtime.functions.exceptions.InvalidModeException;
import com.mimevex.plsql.runtime.functions.exceptions.InvalidOperationIOException;
import com.mimevex.plsql.runtime.functions.exceptions.InvalidOperationSecurityException;
import com.mimevex.plsql.runtime.functions.exceptions.InvalidPathException;
import com.mimevex.plsql.runtime.functions.exceptions.NoDataFoundException;
import com.mimevex.plsql.runtime.functions.exceptions.ReadErrorException;
import com.mimevex.plsql.runtime.functions.exceptions.WriteErrorException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

/**
 * <p>
 * This class emulates the functionality looked in Oracle's corresponding class.
 * 
 * 
 */
public class utl_file {

	
	public static boolean isExist = false;
	public static int fileSize = 0;
	public static int blockSize = 0;

	private static Logger logger = Logger.getLogger(utl_file.class.getName());

	/**
	 * Function to check whether a file handle is open or not.
	 * 
	 * @param file
	 *            The file_type to be passed to check if it is open or not.
	 * @return Returns true if the file is open else false.
	 */
	public static boolean is_open(file_type file) throws Exception {

		// Handles are keyed by the file_type's hash code. file_type does not override hashCode, so
		// each fopen result has its own key, and every reference to that object finds the same
		// entry.
		Integer fileID = new Integer(file.hashCode());

		// If the file handle has been stored.
		if (file_type.getFileInstance().containsKey(fileID)) {
			// Unknown handles report false instead of throwing; after fclose the entry is gone, so
			// the result is false as well.
			return ((RandomAccessFile) file_type.getFileInstance()
					.get(fileID)).getChannel().isOpen();
		} else {
			return false;
		}
	}

	/**
	 * Function to close a file handle.
	 * 
	 * @param file
	 *            The file_type to be passed to close that file.
	 * @throws Exception
	 */
	public static void fclose(file_type file)
			throws InvalidFileHandleException, Exception {

		Integer fileID = new Integer(file.hashCode());

		// If the file handle has been stored.
		if (file_type.getFileInstance().containsKey(fileID)) {

			// Closing the file.
			((RandomAccessFile) file_type.getFileInstance()
					.get(fileID)).close();

			// Removal from the stored hash table collection
			// of file instances.
			file_type.getFileInstance().remove(fileID);

		} else {
			throw new InvalidFileHandleException();
		}
	}

	/**
	 * Function to close all open file handles.
	 * 
	 * @throws Exceptions
	 */
	public static void fclose_all() throws Exception {

		// Getting the available enumeration of set of files which
		// has been open.
		Enumeration keys = file_type.getFileInstance().keys();

		// Iterating over the enumeration to close all the open fiels.
		while (keys.hasMoreElements()) {
			// All handles are closed before the tables are dropped; dropping them alone would
			// leave the files open.
			Object key = keys.nextElement();
			((RandomAccessFile) file_type.getFileInstance()
					.get(key)).close(); // Closing the file.
		}

		// Reset the File Instance table.
		file_type.gcFileInstance();
	}

	/**
	 * Function to open a file if a handle.
	 * 
	 * @param directory
	 *            The directory where the file to be opened exists.
	 * @param fileName
	 *            The actual file name.
	 * @param open_mode
	 *            The mode in which the file should be opened.
	 * @return The file_type as the result of opening the file.
	 * @throws Exceptions
	 * @throws InvalidModeException
	 * @throws InvalidPathException
	 */
	public static file_type fopen(String directory, String fileName,
			String open_mode) throws InvalidPathException,
			InvalidModeException, InvalidOperationSecurityException, Exception {

		/*
		 * Settin up the file directory path.
		 */
		File path = resolveFile(directory, fileName);

		file_type fileType = new file_type();

		RandomAccessFile file = null;

		// The mode match ignores case, so "R" also opens read-only.
		if (open_mode.equalsIgnoreCase("r")) {

			try {
				file = new RandomAccessFile(path, "r");

				// The mode is stored before the handle; checkFileMode relies on every stored
				// handle having a mode entry here.
				file_type.getFileDetailsInstance().put(
						new Integer(fileType.hashCode()), "r");
			} catch (IllegalArgumentException illegalArgument) {
				throw new InvalidModeException();
			} catch (FileNotFoundException fileNotFound) {
				// A missing file in "r", a directory, or a path that cannot be created all surface
				// as FileNotFoundException.
				throw new InvalidPathException();
			} catch(SecurityException securityException) {
				throw new InvalidOperationSecurityException();
			}
		} else {

			// Every mode other than "r", including "w" and "a", opens read-write. "w" rewrites the
			// file from empty; other modes keep its content, and "a" moves the pointer to the end.
			try {
				file = new RandomAccessFile(path, "rw");
				if (open_mode.equalsIgnoreCase("w"))
					file.setLength(0);

				file_type.getFileDetailsInstance().put(
						new Integer(fileType.hashCode()), "rw");

				// Example: a 120-byte file opened in "a" starts writing at offset 120.
				if (open_mode.equalsIgnoreCase("a")) {
					long fileSize = file.length();
					file.seek(fileSize);
				}

			} catch (IllegalArgumentException illegalArgument) {
				throw new InvalidModeException();
			} catch (FileNotFoundException fileNotFound) {
				throw new InvalidPathException();
			} catch(SecurityException securityException) {
				throw new InvalidOperationSecurityException();
			}
		}

		// The handle is stored only after the open has succeeded, so a failed fopen leaves no
		// entry in this table.
		file_type.getFileInstance().put(new Integer(fileType.hashCode()),
				file);

		return fileType;
	}

	/**
	 * Function to open a file if a handle.
	 * 
	 * @param directory
	 *            The directory where the file to be opened exists.
	 * @param fileName
	 *            The actual file name.
	 * @param open_mode
	 *            The mode in which the file should be opened.
	 * @param max_linesize
	 *            The max number of bytes to be read while reading from the open
	 *            file handle.
	 * @return The file_type as the result of opening the file.
	 * @throws Exceptions
	 * @throws InvalidModeException
	 * @throws InvalidPathException
	 */
	public static file_type fopen(String directory, String fileName,
			String open_mode, int max_linesize) throws InvalidPathException,
			InvalidModeException, InvalidOperationSecurityException, Exception {
		// Reads are not bounded by max_linesize; only get_line's linesize argument limits a read.
		return fopen(directory, fileName, open_mode);
	}

	/**
	 * Function to open a file in NCHAR format.
	 * 
	 * @param directory
	 *            The directory where the file to be opened exists.
	 * @param fileName
	 *            The actual file name.
	 * @param open_mode
	 *            The mode in which the file should be opened.
	 * @param max_linesize
	 *            The max number of bytes to be read while reading from the open
	 *            file handle.
	 * @return The file_type as the result of opening the file.
	 * @throws Exceptions
	 * @throws InvalidModeException
	 * @throws InvalidPathException
	 */
	public static file_type fopen_nchar(String directory, String fileName,
			String open_mode, int max_linesize) throws InvalidPathException,
			InvalidModeException, InvalidOperationSecurityException, Exception {
		// This opens exactly like fopen; NCHAR data differs only in being read with get_line_nchar
		// and written with put_nchar.
		return fopen(directory, fileName, open_mode, max_linesize);
	}

	/**
	 * Function to get and read a line from a file handle.
	 * 
	 * @param file
	 *            The file_type on which from which the line is to be read.
	 * @param buffer
	 *            The string to which the data should be written.
	 */
	public static String get_line(file_type file, String buffer)
			throws InvalidFileHandleException, ReadErrorException,
			InvalidOperationIOException, NoDataFoundException, Exception {

		/*
		 * Collecting RandomAccessFile handle to read data from.
		 */
		RandomAccessFile fileToRead = ((RandomAccessFile) file_type
				.getFileInstance().get(new Integer(file.hashCode())));

		if (fileToRead == null) {
			throw new InvalidFileHandleException();
		}

		// get_line needs mode "r". A file opened in "w" or "a" is registered as "rw" and cannot be
		// read here.
		if (!checkFileMode(file, "r")) {
			throw new InvalidOperationIOException();
		}

		String data = null;

		try {

			// readLine stops at "\n", "\r" or "\r\n" and drops the terminator. It maps each byte
			// to one char, so multi-byte characters come back as separate chars.
			data = fileToRead.readLine();

		} catch (IOException io) {
			throw new ReadErrorException();
		}

		// Null means end of file; an empty line returns "".
		if (data == null) {
			throw new NoDataFoundException();
		}

		return data;

	}

	/**
	 * Function to get and read a line from a file handle.
	 * 
	 * @param file
	 *            The file_type on which from which the line is to be read.
	 * @param buffer
	 *            The string to which the data should be written.
	 * @param linesize
	 *            The number of bytes to be read.
	 * @return The string with as data that has been read.
	 */
	public static String get_line(file_type file, String buffer, int linesize)
			throws InvalidFileHandleException, ReadErrorException,
			InvalidOperationIOException, NoDataFoundException, Exception {

		/*
		 * Collecting RandomAccessFile handle to read data from.
		 */
		RandomAccessFile fileToRead = (RandomAccessFile) file_type
				.getFileInstance().get(new Integer(file.hashCode()));

		if (fileToRead == null) {
			throw new InvalidFileHandleException();
		}

		if (!checkFileMode(file, "r")) {
			throw new InvalidOperationIOException();
		}

		// One line, read as get_line(file, buffer) reads it, of at most linesize bytes; the rest
		// of a longer line is left for the next read.
		long start = fileToRead.getFilePointer();
		String stringData = get_line(file, buffer);
		if (stringData.length() > linesize) {
			stringData = stringData.substring(0, linesize);
			fileToRead.seek(start + linesize);
		}

		return stringData;
	}

	/**
	 * Function to get and read a line from a file handle.
	 * 
	 * @param file
	 *            The file_type on which from which the line is to be read.
	 * @param buffer
	 *            The string to which the data should be written.
	 * @param linesize
	 *            The number of bytes to be read.
	 * @param len
	 *            The length of the line buffer.
	 * @return The string with as data that has been read.
	 */
	public static String get_line(file_type file, String buffer, int linesize,
			int len) throws InvalidFileHandleException, ReadErrorException,
			InvalidOperationIOException, NoDataFoundException, Exception {
		// At most linesize bytes are read; len does not affect the result.
		return get_line(file, buffer, linesize);
	}

	/**
	 * Function to get the data in NCHAR format from the file handle.
	 * 
	 * @param file
	 *            The file from which the data is to be read.
	 * @param buffer
	 *            The data to be placed.
	 */
	public static String get_line_nchar(file_type file, String buffer)
			throws Exception {

		RandomAccessFile fileToRead = (RandomAccessFile) file_type
				.getFileInstance().get(new Integer(file.hashCode()));

		// readUTF expects a two-byte length followed by modified UTF-8, the layout put_nchar
		// writes, so text written by put cannot be read this way. At end of file readUTF throws
		// EOFException.
		return fileToRead.readUTF();
	}

	/**
	 * Function to get the data in NCHAR format from the file handle.
	 * 
	 * @param file
	 *            The file from which the data is to be read.
	 * @param buffer
	 *            The data to be placed.
	 * @param linesize
	 *            The number of characters to be read.
	 */
	public static String get_line_nchar(file_type file, String buffer,
			int linesize) throws Exception {

		// linesize does not affect the read; the record length comes from its own prefix.
		return get_line_nchar(file, buffer);
	}

	/**
	 * Function to get the data raw format from the file handle.
	 * 
	 * @param file
	 *            The file from which the data is to be read.
	 * @param data
	 *            The byte array to store the data.
	 * @param len
	 *            The number of characters to be read.
	 */
	public static void get_raw(file_type file, byte[] data, int len)
			throws InvalidFileHandleException, ReadErrorException,
			InvalidOperationIOException, NoDataFoundException, Exception {

		// The line read is copied into the caller's array, up to len bytes.
		byte[] fileData = get_line(file, "").getBytes();
		System.arraycopy(fileData, 0, data, 0, Math.min(len, fileData.length));
	}

	/**
	 * Function to add data to the file handle.
	 * 
	 * @param file
	 *            The file to be put to.
	 * @param data
	 *            The data to be added.
	 * @throws Exceptions
	 * @throws WriteErrorException
	 * @throws InvalidFileHandleException
	 * @throws InvalidOperationIOException
	 */
	public static void put(file_type file, String data)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {

		/*
		 * Collecting RandomAccessFile handle to write data to.
		 */
		RandomAccessFile fileToWrite = (RandomAccessFile) file_type
				.getFileInstance().get(new Integer(file.hashCode()));

		if (fileToWrite == null) {
			throw new InvalidFileHandleException();
		}

		// put needs mode "rw", so a file opened with "r" cannot be written.
		if (!checkFileMode(file, "rw")) {
			throw new InvalidOperationIOException();
		}

		try {
			// Text is encoded with the platform default charset and written at the current
			// pointer, overwriting any bytes already there. No terminator is added.
			fileToWrite.write(data.getBytes());
		} catch (IOException io) {
			throw new WriteErrorException();
		}
	}

	/**
	 * <p>
	 * Function to write data to a file which is in NCHAR format.
	 * </p>
	 * 
	 * @param file
	 *            The file handle
	 * @param data
	 *            The data to be written
	 */
	public static void put_nchar(file_type file, String data) throws Exception {

		((RandomAccessFile) file_type.getFileInstance().get(
				new Integer(file.hashCode()))).writeUTF(data);
	}

	/**
	 * Function to write RAW data to the file.
	 * 
	 * @param file
	 *            The file to which the data to be written.
	 * @param data
	 *            The data to be written.
	 */
	public static void put_raw(file_type file, byte[] data)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {
		// The bytes are decoded with the platform default charset, and put encodes them again.
		put(file, new String(data));
	}

	/**
	 * Function to write RAW data to the file.
	 * 
	 * @param file
	 *            The file to which the data to be written.
	 * @param data
	 *            The data to be written.
	 */
	public static void put_raw(file_type file, byte[] data, boolean flush)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {

		// RandomAccessFile has no write buffer of its own, so writes reach the file without a
		// separate flush step.
		put_raw(file, data);
	}

	/**
	 * <p>
	 * Function to write a "\n" line terminator to the file.
	 * </p>
	 * 
	 * @param file
	 *            The file to which the data to be written.
	 */
	public static void new_line(file_type file)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {
		put(file ,"\n");
	}

	/**
	 * Function to output a specified number of line terminator.
	 * 
	 * @param file
	 *            The file to which the data to be written.
	 */
	public static void new_line(file_type file, int lines)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {

		// Zero or a negative count writes nothing; each terminator is a separate one-byte write.
		for (int loopIndex = 0; loopIndex < lines; loopIndex++) {
			put(file,"\n");
		}
	}

	public static void put_line(file_type file, String data)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {
		// Data and terminator are two writes. If the second fails, the data stays in the file
		// without its line end.
		put(file, data);
		new_line(file);
	}

	public static void put_line(file_type file, String data, boolean flush)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {

		put_line(file, data);
	}

	public static void put_line_nchar(file_type file, String data)
			throws Exception {
		put_nchar(file, data);
		// The terminator goes through put as a plain byte after the length-prefixed record, and
		// put's mode check applies to it.
		new_line(file);
	}

	public static void putf(file_type file, String data)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {
		
		// With no arguments every "%s" becomes one space. Example: "a%sb%s" becomes "a b ".
		data = data.replaceAll("%s", " ");
		logger.log(Level.FINER, "Data : " + data);
		put(file, data);
	}

	public static void putf(file_type file, String data, String format1)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {
		// Each value is written as given, "$" and "\\" included. Unfilled placeholders stay
		// literal: putf(f, "%s-%s", "a") writes "a-%s".
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		logger.log(Level.FINER, "Data : " + data);
		put(file, data);
	}

	public static void putf(file_type file, String data, String format1,
			String format2) throws InvalidFileHandleException,
			InvalidOperationIOException, WriteErrorException, Exception {
		// Substitution runs on the already changed text. Example: "%s|%s" with "x%s" and "y" gives
		// "x%s|%s", then "xy|%s".
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format2));
		logger.log(Level.FINER, "Data : " + data);
		put(file, data);
	}

	public static void putf(file_type file, String data, String format1,
			String format2, String format3) throws InvalidFileHandleException,
			InvalidOperationIOException, WriteErrorException, Exception {
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format2));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format3));
		logger.log(Level.FINER, "Data : " + data);
		put(file, data);
	}

	public static void putf(file_type file, String data, String format1,
			String format2, String format3, String format4)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format2));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format3));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format4));
		put(file, data);
	}

	public static void putf(file_type file, String data, String format1,
			String format2, String format3, String format4, String format5)
			throws InvalidFileHandleException, InvalidOperationIOException,
			WriteErrorException, Exception {
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format2));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format3));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format4));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format5));
		put(file, data);
	}

	public static void putf_nchar(file_type file, String data)
			throws Exception {
		// As in putf without arguments, each "%s" becomes one space.
		data = data.replaceAll("%s", " ");
		put_nchar(file, data);
	}

	public static void putf_nchar(file_type file, String data, String format1)
			throws Exception {
		// The same substitution rules as putf apply; the result is written as one length-prefixed
		// record.
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		put_nchar(file, data);
	}

	public static void putf_nchar(file_type file, String data, String format1,
			String format2) throws Exception {
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format2));
		put_nchar(file, data);
	}

	public static void putf_nchar(file_type file, String data, String format1,
			String format2, String format3) throws Exception {
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format2));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format3));
		put_nchar(file, data);
	}

	public static void putf_nchar(file_type file, String data, String format1,
			String format2, String format3, String format4) throws Exception {
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format2));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format3));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format4));
		put_nchar(file, data);
	}

	public static void putf_nchar(file_type file, String data, String format1,
			String format2, String format3, String format4, String format5)
			throws Exception {
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format1));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format2));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format3));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format4));
		data = data.replaceFirst("%s", Matcher.quoteReplacement(format5));
		put_nchar(file, data);
	}

	/**
	 * force(false) pushes the file content to storage, though not necessarily metadata such as the
	 * modification time.
	 */
	public static void fflush(file_type file) throws Exception {

		((RandomAccessFile) file_type.getFileInstance().get(
				new Integer(file.hashCode()))).getChannel().force(false);
	}

	/**
	 * Without an offset the position is left unchanged.
	 */
	public static void fseek(file_type file) throws Exception {
		return;
	}

	/**
	 * The offset counts from the start of the file. Seeking past the end is allowed, and the file
	 * grows only when written there. A negative offset throws IOException.
	 */
	public static void fseek(file_type file, int offset) throws Exception {
		((RandomAccessFile) file_type.getFileInstance().get(
				new Integer(file.hashCode()))).seek(offset);
	}

	/**
	 * The two offsets are added. Example: 100 and 20 seek to byte 120; the sum has to be
	 * non-negative.
	 */
	public static void fseek(file_type file, int absoluteOffset,
			int relativeOffset) throws Exception {
		((RandomAccessFile) file_type.getFileInstance().get(
				new Integer(file.hashCode())))
				.seek(absoluteOffset + relativeOffset);
	}

	public static void fremove(String location, String fileName)
			throws Exception {

		/*
		 * Settin up the file directory path.
		 */
		File file = resolveFile(location, fileName);
		// resolveFile has already rejected names that lead outside location.
		file.delete();
	}

	/**
	 * <p>
	 * Copies contiguous files specified in byte format.
	 * </p>
	 * 
	 * @param location
	 *            The source file's location in absolute format
	 * @param fileName
	 *            The source file's name
	 * @param destLocation
	 *            The destination file's location in absolute format.
	 * @param destFileName
	 *            The destination file's name
	 */
	public static void fcopy(String location, String fileName,
			String destLocation, String destFileName) throws Exception {

		/*
		 * Settin up the file directory path.
		 */
		File file = resolveFile(location, fileName);
		File destFile = resolveFile(destLocation, destFileName);
		// The whole file is read into one array sized from its length.
		int fileSize = (int) file.length();
		byte[] data = new byte[fileSize];
		FileInputStream reader = new FileInputStream(file);
		reader.read(data, 0, fileSize);

		// Opening the stream creates the destination or truncates it to zero length.
		FileOutputStream writer = new FileOutputStream(destFile);
		writer.write(data);

		reader.close();
		writer.close();
	}

	/**
	 * <p>
	 * Copies contiguous files specified in line format.
	 * </p>
	 * 
	 * @param location
	 *            The source file's location in absolute format
	 * @param fileName
	 *            The source file's name
	 * @param destLocation
	 *            The destination file's location in absolute format.
	 * @param destFileName
	 *            The destination file's name
	 * @param startLine
	 *            The starting line of source file.
	 * @param endLine
	 *            The ending line of source file.
	 */
	public static void fcopy(String location, String fileName,
			String destLocation, String destFileName, int startLine, int endLine)
			throws Exception {

		File file = resolveFile(location, fileName);
		File destFile = resolveFile(destLocation, destFileName);

		BufferedReader reader = new BufferedReader(new FileReader(file));

		// The writer creates or truncates the destination even when no line is copied.
		FileWriter writer = new FileWriter(destFile);

		// Lines before startLine are read and skipped; each copied line keeps a line end. A file
		// shorter than endLine is copied to its end.
		if (startLine <= endLine) {
			for (int loopIndex = 1; loopIndex <= endLine; loopIndex++) {
				String data = reader.readLine();
				if (data == null)
					break;
				if (loopIndex >= startLine) {
					writer.write(data);
					writer.write("\n");
				}
			}
		}

		reader.close();
		writer.close();
	}

	/**
	 * <p>
	 * Function to get the offset of the current File.
	 * </p>
	 * 
	 * @param file
	 *            The file type for which the position is to be found out.
	 * @return Returns the integer offset position
	 */
	public static int fgetpos(file_type file) throws Exception {

		// This is the position of the next read or write, in bytes from the start of the file.
		return (int) ((RandomAccessFile) file_type.getFileInstance()
				.get(new Integer(file.hashCode()))).getFilePointer();
	}

	/**
	 * <p>
	 * Function to FRENAME files.
	 * </p>
	 * 
	 * @param location
	 *            The location where the source file exists.
	 * @param fileName
	 *            The source file name
	 * @param destLocation
	 *            The destination location of the file
	 * @param destFileName
	 *            The destination file name.
	 */
	public static void frename(String location, String fileName,
			String destLocation, String destFileName) throws Exception {
		File file1 = resolveFile(location, fileName);
		File file2 = resolveFile(destLocation, destFileName);

		file1.renameTo(file2);
	}

	/**
	 * <p>
	 * Overloaded version of the above method with one more parameter.
	 * </p>
	 * 
	 * @param location
	 *            The location where the source file exists.
	 * @param fileName
	 *            The source file name
	 * @param destLocation
	 *            The destination location of the file
	 * @param destFileName
	 *            The destination file name.
	 * @param overwrite
	 *            Whether an existing destination file may be replaced.
	 */
	public static void frename(String location, String fileName,
			String destLocation, String destFileName, boolean overwrite)
			throws Exception {
		File file1 = resolveFile(location, fileName);
		File file2 = resolveFile(destLocation, destFileName);

		// The rename happens only when the destination is absent or overwrite is true; otherwise
		// nothing changes and no error is raised.
		if (!file2.exists() || (file2.exists() && overwrite)) {
			file1.renameTo(file2);
		}
	}

	/**
	 * <p>
	 * Function to get the ATTRIBUTES of a file. An array is returned with three
	 * parameters :
	 * </p>
	 * <ol>
	 * <li>a) A boolean of whether the file exists</li>
	 * <li>b) A double having the size of the file in bytes.</li>
	 * <li>c) A double having the block size used by the file system.</li>
	 * </ol>
	 * 
	 * @param location
	 *            The location of the file
	 * @param fileName
	 *            The file name
	 */
	public static Object[] fgetattr(String location, String fileName,
			boolean exists, double destFileName, double blockSize)
			throws Exception {
		File file = resolveFile(location, fileName);

		// Java passes primitives by value, so results come back only in this array, as exists,
		// length and block size.
		Object[] returns = new Object[3];

		returns[0] = new Boolean(file.exists());
		// File.length is 0 for a missing file, so a missing file reports false and 0.
		returns[1] = new Double((int) file.length());
		// The same 8192 is reported for every file system.
		returns[2] = new Double(8192);

		return returns;
	}

	public static Object[] fgetattr(String location, String fileName,
			boolean exists, int destFileName, int blockSize) throws Exception {
		File file = resolveFile(location, fileName);

		Object[] returns = new Object[3];

		returns[0] = new Boolean(file.exists());
		returns[1] = new Integer((int) file.length());
		returns[2] = new Integer(8192);

		return returns;
	}

	/**
	 * <p>
	 * Function to get platform independent file separator value.
	 * </p>
	 * 
	 * @return The file path separator for the system
	 */
	private static String getFileSeparator() {
		return File.separator;
	}

	/**
	 * <p>
	 * Function to build the path of a file within its directory.
	 * </p>
	 */
	private static File resolveFile(String directory, String fileName)
			throws InvalidPathException, IOException {
		// The directory gets a trailing separator so the file name is appended as a child path,
		// not glued onto the directory's last name.
		String base = directory + getFileSeparator();
		File baseDir = new File(base).getCanonicalFile();
		File file = new File(base + fileName);
		// The canonical form resolves "..", "." and symbolic links. Walking its parents up to the
		// root shows whether the target lies inside the directory. Example: directory "/data" with
		// name "sub/a.txt" gives /data/sub/a.txt, whose parent chain reaches /data. Name
		// "../etc/x" gives /etc/x, which never does, so InvalidPathException is thrown.
		for (File parent = file.getCanonicalFile(); parent != null; parent = parent
				.getParentFile()) {
			if (parent.equals(baseDir)) {
				// The returned file keeps the path as built; only the containment check uses the
				// canonical form.
				return file;
			}
		}
		throw new InvalidPathException();
	}

	/**
	 * <p>
	 * Function to verify the mode in which the file was open.
	 * </p>
	 */
	private static boolean checkFileMode(file_type file, String mode) {

		// Callers check the instance table first. A handle found there was stored by fopen
		// together with its mode, so this lookup finds an entry.
		String fileMode = file_type.getFileDetailsInstance().get(
				new Integer(file.hashCode())).toString();

		return fileMode.equalsIgnoreCase(mode);
	}

	/**
	 * Instances carry no state of their own and serve only as keys into the two shared static
	 * tables.
	 */
	public static class file_type {

		private static Hashtable fileInstanceTable = null;

		private static Hashtable fileDetailsTable = null;

		/**
		 * The table is created on first use, and again after gcFileInstance has dropped it.
		 */
		public static Hashtable getFileInstance() {
			if (fileInstanceTable == null)
				fileInstanceTable = new Hashtable();
			return fileInstanceTable;
		}

		public static Hashtable getFileDetailsInstance() {
			if (fileDetailsTable == null)
				fileDetailsTable = new Hashtable();
			return fileDetailsTable;
		}

		/**
		 * Both tables are dropped without closing their files; fclose_all closes them first.
		 */
		public static void gcFileInstance() {
			fileInstanceTable = null;
			fileDetailsTable = null;
		}
	}
}
