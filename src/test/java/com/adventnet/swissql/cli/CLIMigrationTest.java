/*
 * Tests the command-line migration entry point in a child JVM and, in the last test, as an event
 * listener inside this JVM. Each child run works in a temporary folder that holds hello.sql and a
 * logs folder. It must exit with 0 within a minute, print nothing, and leave Out and Err log files
 * named after the input file. The tests check the banner and start lines, the licence text at the
 * end of the Err log, the recreation of a missing logs folder, and how earlier logs are kept
 * numbered up to ten.
 */
package com.adventnet.swissql.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.swissql.c.a;
import com.adventnet.swissql.c.b;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CLIMigrationTest
{
	static final String LICENCE = "LICENSE KEY NOT APPLIED. KINDLY START SWISSQL PRODUCT USING GUI TO REGISTER";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File logs;

	@Before
	public void makeWorkingFolder() throws Exception
	{
		logs = folder.newFolder("logs");
		Files.write(new File(folder.getRoot(), "hello.sql").toPath(), "BEGIN NULL; END;\n".getBytes());
	}

	/** Runs the command line in a child JVM, as a user starts it, in the temporary folder. */
	int run(String... args) throws Exception
	{
		// The child uses this JVM's java binary and class path, so it runs the same compiled
		// classes.
		List command = new ArrayList(Arrays.asList(new String[] {
			System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), CLIMigration.class.getName()}));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true).start();
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// Standard error is merged into standard output, so an empty string means the child
		// printed nothing to either stream.
		assertEquals("", new String(process.getInputStream().readAllBytes()));
		return process.exitValue();
	}

	String log(String name) throws Exception
	{
		return new String(Files.readAllBytes(new File(logs, name).toPath()));
	}

	@Test
	public void aRunLogsItsStartAndStopsAtTheLicence() throws Exception
	{
		assertEquals(0, run("hello.sql"));
		String out = log("PL2JMigratorOut_hello.log");
		// The banner line joins the product name, edition and version with no spaces:
		// PL2JMigrator, Standard and 1.0.
		assertTrue(out, out.startsWith("\n-------------------------------------------------------------------------\nPL2JMigratorStandard1.0\n"));
		assertTrue(out, out.endsWith("-------------------------------------------------------------------------\n\nInitializing Migration from CLI... ...\n"));
		assertTrue(log("PL2JMigratorErr_hello.log").endsWith("\n" + LICENCE + "\n"));
		assertFalse(new File(folder.getRoot(), "MigrationStatus.txt").exists());
	}

	@Test
	public void aMissingLogsFolderIsMade() throws Exception
	{
		assertTrue(logs.delete());
		assertEquals(0, run("hello.sql"));
		assertTrue(log("PL2JMigratorErr_hello.log").endsWith("\n" + LICENCE + "\n"));
	}

	@Test
	public void earlierLogsAreKeptNumbered() throws Exception
	{
		run("hello.sql");
		Files.write(new File(logs, "PL2JMigratorOut_hello.log").toPath(), "first run".getBytes());
		// Each run shifts the existing logs up one number. After the second run "first run" is in
		// hello1, and after the third it is in hello2. That leaves Out and Err each as the base
		// name, 1 and 2, for six files.
		run("hello.sql");
		run("hello.sql");
		assertEquals("first run", log("PL2JMigratorOut_hello2.log"));
		assertTrue(log("PL2JMigratorOut_hello1.log").endsWith("Initializing Migration from CLI... ...\n"));
		assertTrue(log("PL2JMigratorErr_hello2.log").endsWith(LICENCE + "\n"));
		assertEquals(6, logs.list().length);
	}

	@Test
	public void logsPastTenAreDropped() throws Exception
	{
		Files.write(new File(logs, "PL2JMigratorOut.log").toPath(), "newest".getBytes());
		for (int i = 1; i <= 10; i++)
			Files.write(new File(logs, "PL2JMigratorOut" + i + ".log").toPath(), ("run " + i).getBytes());
		// Without a file argument the log names have no suffix. The eleven seeded Out logs each
		// shift up one, so the one holding run 10 would become 11 and is dropped, while newest
		// becomes 1.
		run();
		assertEquals("newest", log("PL2JMigratorOut1.log"));
		assertEquals("run 9", log("PL2JMigratorOut10.log"));
		assertFalse(new File(logs, "PL2JMigratorOut11.log").exists());
		assertTrue(log("PL2JMigratorOut.log").endsWith("Initializing Migration from CLI... ...\n"));
		assertTrue(log("PL2JMigratorErr.log").endsWith(LICENCE + "\n"));
	}

	@Test
	public void theListenerReportsEachEventOnTheConsole() throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		System.setOut(new PrintStream(seen, true));
		CLIMigration migration;
		try
		{
			// the first use of the class keeps the console of this moment as its original output
			migration = new CLIMigration();
			migration.a(new a(this, 1, b.j, "hello.sql", ""));
			migration.a(new a(this, 2, b.m, "hello.sql", ""));
			assertFalse(migration.failed);
			migration.a(new a(this, 3, b.h, "hello.sql", "stopped"));
			migration.a(new a(this, 4, b.char_, "hello.sql", "failed"));
			// Only the error and failed events print the failure line, and the completion after
			// them prints nothing, so the expected text holds the failure line twice.
			migration.a(new a(this, 5, b.m, "hello.sql", ""));
		}
		finally
		{
			System.setOut(console);
		}
		String failure = "Migration Failed. Verify <product home>" + File.separator + "logs" + File.separator + "SwisSQLErr_.log for more details\n";
		assertEquals("Migration in progress ... \nMigration Completed Successfully.\n" + failure + failure, seen.toString());
		assertTrue(migration.failed);
	}
}
