package com.mimevex.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class LineCounter
{
	/**
	 * Returns the number of lines in the file; a last line without a line end counts too.
	 */
	public int countLines(File file) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(file));
		int lines = 0;
		while (reader.readLine() != null)
			lines++;
		reader.close();
		return lines;
	}
}
