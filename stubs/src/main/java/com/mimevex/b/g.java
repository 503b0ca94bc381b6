package com.mimevex.b;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the conversion engine's line allowance: how many source lines may be converted.
 */
public class g
{
	private int allowed;
	private boolean unlimited;
	private int used;

	public void for_(int allowed)
	{
		this.allowed = allowed;
	}

	public void if_(boolean unlimited)
	{
		this.unlimited = unlimited;
	}

	/** The lines allowed. */
	public int do_()
	{
		return allowed;
	}

	/** Counts the lines of the files; with add they are taken from the allowance. */
	public int a(String[] files, boolean add) throws IOException
	{
		int count = 0;
		for (int i = 0; i < files.length; i++)
		{
			BufferedReader reader = new BufferedReader(new FileReader(files[i]));
			while (reader.readLine() != null)
				count++;
			reader.close();
		}
		if (add)
			used += count;
		return count;
	}

	/** The lines taken so far. */
	public int for_()
	{
		return used;
	}
}
