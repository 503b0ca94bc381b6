package com.adventnet.swissql.c;

/**
 * Listens to the migration events that the migration engine sends through the channel d.
 */
public interface e
{
	public void a(a event);
}
