/*
 * Checks file handles opened in a temporary folder. fopen takes a directory, a name and a mode;
 * put and put_line write, get_line and get_raw read, and fclose ends the handle, after which any
 * use raises InvalidFileHandleException. Reading a write handle or writing a read handle raises
 * InvalidOperationIOException. A name leaving the directory, or a missing file opened for reading,
 * raises InvalidPathException. fcopy, frename, fgetattr and fremove work on whole files by
 * directory and name.
 */
package com.mimevex.plsql.runtime.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.mimevex.plsql.runtime.functions.exceptions.InvalidFileHandleException;
import com.mimevex.plsql.runtime.functions.exceptions.InvalidOperationIOException;
import com.mimevex.plsql.runtime.functions.exceptions.InvalidPathException;
import com.mimevex.plsql.runtime.functions.exceptions.NoDataFoundException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class utl_fileTest
{
	/**
	 * JUnit makes a new folder for each test and deletes it afterwards, so files never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	String dir()
	{
		return folder.getRoot().getPath();
	}

	String read(String name) throws Exception
	{
		// Reads the file as raw text, so line endings are checked exactly.
		return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
	}

	void write(String name, String... lines) throws Exception
	{
		// Mode "w" replaces any earlier content.
		utl_file.file_type file = utl_file.fopen(dir(), name, "w");
		for (int i = 0; i < lines.length; i++)
			utl_file.put_line(file, lines[i]);
		utl_file.fclose(file);
	}

	@Test
	public void convertedCodeWritesAndReadsAFile() throws Exception
	{
		utl_file.file_type file = utl_file.fopen(dir(), "out.txt", "w");
		utl_file.put_line(file, "first");
		// Each %s takes the next argument, and the expected line shows the dollar sign and
		// backslash copied as written.
		utl_file.putf(file, "%s=%s", "a", "$1\\b");
		utl_file.new_line(file);
		utl_file.fclose(file);
		// Mode "a" keeps the existing lines and writes after them.
		file = utl_file.fopen(dir(), "out.txt", "a");
		utl_file.put_line(file, "last");
		utl_file.fclose(file);

		file = utl_file.fopen(dir(), "out.txt", "r");
		assertEquals("first", utl_file.get_line(file, ""));
		assertEquals("a=$1\\b", utl_file.get_line(file, ""));
		assertEquals("last", utl_file.get_line(file, ""));
		try
		{
			// Reading past the last line raises NoDataFoundException instead of returning null.
			utl_file.get_line(file, "");
			fail();
		}
		catch (NoDataFoundException expected)
		{
		}
		utl_file.fclose(file);
		assertFalse(utl_file.is_open(file));
	}

	@Test
	public void writeRewritesAndSizedReadsTakeOneLine() throws Exception
	{
		write("r.txt", "old text");
		write("r.txt", "ab", "cd");
		// The second write replaced "old text", and each line ends with a newline.
		assertEquals("ab\ncd\n", read("r.txt"));
		utl_file.file_type file = utl_file.fopen(dir(), "r.txt", "r");
		// With a length of 1 only "a" is read, and the rest of the line is left for the next call.
		assertEquals("a", utl_file.get_line(file, "", 1));
		assertEquals("b", utl_file.get_line(file, "", 100));
		byte[] data = new byte[4];
		utl_file.get_raw(file, data, 1);
		// One byte is read into the four-byte array, and the other three stay zero.
		assertEquals("c\0\0\0", new String(data));
		try
		{
			utl_file.get_line(file, "", 100);
			fail();
		}
		catch (NoDataFoundException expected)
		{
		}
		utl_file.fclose(file);
	}

	@Test
	public void badPathsAndHandlesAreRefused() throws Exception
	{
		// The first name leaves the folder; the second does not exist, so it cannot be opened for
		// reading.
		String[][] paths = {{"../escape.txt", "w"}, {"missing.txt", "r"}};
		for (int i = 0; i < paths.length; i++)
			try
			{
				utl_file.fopen(dir(), paths[i][0], paths[i][1]);
				fail(paths[i][0]);
			}
			catch (InvalidPathException expected)
			{
			}
		write("x.txt", "x");
		utl_file.file_type file = utl_file.fopen(dir(), "x.txt", "r");
		try
		{
			utl_file.put(file, "y");
			fail();
		}
		catch (InvalidOperationIOException expected)
		{
		}
		utl_file.fclose(file);
		try
		{
			utl_file.get_line(file, "");
			fail();
		}
		catch (InvalidFileHandleException expected)
		{
		}
		try
		{
			// A handle that is already closed cannot be closed again.
			utl_file.fclose(file);
			fail();
		}
		catch (InvalidFileHandleException expected)
		{
		}
		file = utl_file.fopen(dir(), "x.txt", "w");
		try
		{
			utl_file.get_line(file, "");
			fail();
		}
		catch (InvalidOperationIOException expected)
		{
		}
		// Closes the write handle still open from above.
		utl_file.fclose_all();
	}

	@Test
	public void fcopyCopiesTheLineRange() throws Exception
	{
		write("src.txt", "l1", "l2", "l3", "l4");
		utl_file.fcopy(dir(), "src.txt", dir(), "first3.txt", 1, 3);
		assertEquals("l1\nl2\nl3\n", read("first3.txt"));
		utl_file.fcopy(dir(), "src.txt", dir(), "second.txt", 2, 2);
		assertEquals("l2\n", read("second.txt"));
		utl_file.fcopy(dir(), "src.txt", dir(), "all.txt");
		assertEquals("l1\nl2\nl3\nl4\n", read("all.txt"));
		// An end past the last line copies up to the end of the file.
		utl_file.fcopy(dir(), "src.txt", dir(), "tail.txt", 3, 9);
		assertEquals("l3\nl4\n", read("tail.txt"));
	}

	@Test
	public void filesAreRenamedAndRemoved() throws Exception
	{
		write("a.txt", "a");
		write("b.txt", "b");
		// Without overwrite, an existing target is left as it was and no exception is raised.
		utl_file.frename(dir(), "a.txt", dir(), "b.txt", false);
		assertEquals("b\n", read("b.txt"));
		utl_file.frename(dir(), "a.txt", dir(), "b.txt", true);
		assertEquals("a\n", read("b.txt"));
		// Element 0 of the attributes tells whether the file exists.
		assertEquals(Boolean.TRUE, utl_file.fgetattr(dir(), "b.txt", false, 0, 0)[0]);
		// Element 1 is 2 here, the length of "a" plus its newline.
		assertEquals(Integer.valueOf(2), utl_file.fgetattr(dir(), "b.txt", false, 0, 0)[1]);
		utl_file.fremove(dir(), "b.txt");
		assertEquals(Boolean.FALSE, utl_file.fgetattr(dir(), "b.txt", false, 0, 0)[0]);
	}
}
