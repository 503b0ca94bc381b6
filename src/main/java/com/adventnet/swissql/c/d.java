package com.adventnet.swissql.c;

import java.util.Vector;

/**
 * The channel that carries migration events to their listeners.
 */
public class d
{
	private static d channel = new d();
	private Vector listeners = new Vector();

	public static d do_()
	{
		return channel;
	}

	/** Registers a listener. */
	public void if_(e listener)
	{
		listeners.add(listener);
	}
}
