/*
 * Tests that exportFunctionScripts writes one ADV_-prefixed .db2 script for each known name in the
 * static functionNames list, and returns a list with one entry per script written.
 */
package com.mimevex.plsql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BuiltInFunctionsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesOneScriptPerKnownName() throws Exception
	{
		String dir = folder.getRoot().getPath() + File.separator;
		// The padded, lower-case name still yields ADV_ORACLE_LPAD.db2, while NOT_A_FUNCTION
		// yields no script.
		BuiltInFunctions.functionNames.add(" oracle_lpad ");
		BuiltInFunctions.functionNames.add("ORA_MONTHS_BETWEEN");
		BuiltInFunctions.functionNames.add("NOT_A_FUNCTION");
		ArrayList scripts = BuiltInFunctions.exportFunctionScripts(dir);
		assertEquals(2, scripts.size());
		assertEquals(BuiltInFunctions.LPAD_SQL, new String(Files.readAllBytes(new File(dir, "ADV_ORACLE_LPAD.db2").toPath())));
		assertTrue(new File(dir, "ADV_ORA_MONTHS_BETWEEN.db2").exists());
		assertEquals(2, folder.getRoot().list().length);

		BuiltInFunctions.functionNames.add("ORACLE_LPAD");
		// A second export into the same folder returns nothing, even with ORACLE_LPAD added again.
		assertEquals(0, BuiltInFunctions.exportFunctionScripts(dir).size());
		// The list is static, so it is emptied for later tests.
		BuiltInFunctions.functionNames.clear();
	}
}
