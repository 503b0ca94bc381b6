package com.mimevex.core.db;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Orders tables so that each one comes after the tables its foreign keys reference.
 */
public class TableSorter
{
	/**
	 * orderTables works on the relation map alone, so nothing has to be read from the database
	 * before it.
	 */
	public static void loadTables(String[] names, Connection con, String catalog, String schema)
	{
	}

	/**
	 * relationMap maps a table to the list of tables it references. Returns every name once, each
	 * after the names it references and otherwise in the given order. A cycle, a table that
	 * references itself included, is broken where it is met.
	 */
	public static List orderTables(Map relationMap, String[] names)
	{
		List known = Arrays.asList(names);
		List ordered = new ArrayList();
		List visiting = new ArrayList();
		for (int i = 0; i < names.length; i++)
			place(names[i], relationMap, known, ordered, visiting);
		return ordered;
	}

	private static void place(String name, Map relationMap, List known, List ordered, List visiting)
	{
		if (ordered.contains(name) || visiting.contains(name))
			return;
		visiting.add(name);
		List referenced = (List)relationMap.get(name);
		if (referenced != null)
			for (int i = 0; i < referenced.size(); i++)
				if (known.contains(referenced.get(i)))
					place((String)referenced.get(i), relationMap, known, ordered, visiting);
		ordered.add(name);
	}
}
