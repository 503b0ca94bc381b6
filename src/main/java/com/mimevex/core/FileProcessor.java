package com.mimevex.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileProcessor
{
	/**
	 * Rewrites the file in place with every line end, \n, \r or \r\n, as the platform's line
	 * separator. Dictionary text rows carry their own line ends and println adds another, so a
	 * generated file can mix them.
	 */
	public void process(File file) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(file));
		StringBuffer text = new StringBuffer();
		String line;
		while ((line = reader.readLine()) != null)
			text.append(line).append(System.lineSeparator());
		reader.close();
		FileWriter writer = new FileWriter(file);
		writer.write(text.toString());
		writer.close();
	}
}
