package com.adventnet.swissql.c;

/**
 * A migration event: its type is one of the constants of b.
 */
public class a
{
	private Object source;
	private int id;
	private String type;
	private String fileName;
	private String message;
	private long time = System.currentTimeMillis();

	public a(Object source, int id, String type, String fileName, String message)
	{
		this.source = source;
		this.id = id;
		this.type = type;
		this.fileName = fileName;
		this.message = message;
	}

	/** The event's number. */
	public int int_()
	{
		return id;
	}

	/** What raised the event. */
	public Object a()
	{
		return source;
	}

	/** The event's type, one of b's constants. */
	public String new_()
	{
		return type;
	}

	/** The message. */
	public String for_()
	{
		return message;
	}

	/** The file being migrated. */
	public String do_()
	{
		return fileName;
	}

	/** When the event was made, in milliseconds. */
	public long if_()
	{
		return time;
	}
}
