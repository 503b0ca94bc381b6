/*
 * Drives dbms_job against an in-memory H2 database in Oracle mode that the job server also
 * connects to, then checks the JobTable row and the run counters. Setup loads the schema script
 * and starts the server once for the whole class. Tests share the database and the static counters
 * NightlyJob.runs and ReportJob.runs, so each test reads a counter first and waits for it to rise.
 * The helpers poll the table or a counter every 50 ms, up to about five seconds, before asserting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mimevex.plsql.runtime.JobServer;
import com.mimevex.plsql.runtime.ReportJob;
import com.mimevex.plsql.runtime.functions.dbms_job;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the job server on the Oracle stand-in: H2 in Oracle mode with stubs/oracle-stand-in.sql.
 * In the default package, because a job's class name is also the name of its method.
 */
public class dbms_jobTest
{
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so this connection
	 * and the server's see the same tables; NON_KEYWORDS=INTERVAL lets INTERVAL serve as a column
	 * name.
	 */
	static final String URL = "jdbc:h2:mem:jobs;MODE=Oracle;NON_KEYWORDS=INTERVAL;DB_CLOSE_DELAY=-1";
	static final long HOUR = 3600000L;
	static Connection db;

	@BeforeClass
	public static void startServer() throws Exception
	{
		db = DriverManager.getConnection(URL, "sa", "");
		db.createStatement().execute("RUNSCRIPT FROM 'stubs/oracle-stand-in.sql'");
		JobServer.setProbeInterval(100);
		JobServer.startServer(URL, "sa", "", "org.h2.Driver");
	}

	static Object[] row(int job) throws Exception
	{
		// The column order fixes the indexes used by await: 0 what, 1 next_time, 2 interval, 3
		// error, 4 status.
		PreparedStatement ps = db.prepareStatement("select what, next_time, \"INTERVAL\", error, status from JobTable where job = ?");
		ps.setInt(1, job);
		ResultSet rs = ps.executeQuery();
		// A missing row, as after remove, gives null.
		if (!rs.next())
			return null;
		return new Object[] {rs.getString(1), Long.valueOf(rs.getLong(2)), rs.getString(3), rs.getString(4), Integer.valueOf(rs.getInt(5))};
	}

	static void await(int job, int column, Object value) throws Exception
	{
		// Gives up after 100 polls of 50 ms and then asserts, so a timeout reports the last value;
		// the row must exist, since row returns null for a missing job.
		for (int i = 0; i < 100 && !value.equals(row(job)[column]); i++)
			Thread.sleep(50);
		assertEquals(value, row(job)[column]);
	}

	static void awaitRuns(int runs) throws Exception
	{
		// runs is an absolute target, so callers add to the count they read before acting.
		for (int i = 0; i < 100 && NightlyJob.runs < runs; i++)
			Thread.sleep(50);
		assertEquals(runs, NightlyJob.runs);
	}

	@Test
	public void theServerRunsADueJobAndReschedulesIt() throws Exception
	{
		int runs = NightlyJob.runs;
		long start = System.currentTimeMillis();
		int job = dbms_job.submit(0, "NightlyJob", new Date(), "sysdate+1");
		awaitRuns(runs + 1);
		// the run ends by setting the status back to IDLE together with the next time
		await(job, 4, Integer.valueOf(0));
		long next = ((Long)row(job)[1]).longValue();
		// sysdate+1 puts the next run about a day after the run; the bounds of 23 and 25 hours
		// after start allow for the time the run and the test took, so start plus 24 hours passes.
		assertTrue(next > start + 23 * HOUR && next < start + 25 * HOUR);
		assertTrue(JobServer.isRunning());
	}

	@Test
	public void aJobInAPackageRunsAndTheServerStartsAgainAfterShutdown() throws Exception
	{
		int reports = ReportJob.runs;
		// The job is named by its full class name, and its next date is an hour ahead, so only run
		// triggers it.
		int job = dbms_job.submit(0, "com.mimevex.plsql.runtime.ReportJob", new Date(System.currentTimeMillis() + HOUR));
		dbms_job.run(job);
		for (int i = 0; i < 100 && ReportJob.runs == reports; i++)
			Thread.sleep(50);
		assertEquals(reports + 1, ReportJob.runs);

		JobServer.shutdownServer();
		assertFalse(JobServer.isRunning());
		Thread.sleep(300);
		JobServer.startServer(URL, "sa", "", "org.h2.Driver");
		int runs = NightlyJob.runs;
		// A job submitted after the restart must still run, which shows the restarted server is
		// picking up due jobs.
		dbms_job.submit(0, "NightlyJob", new Date(), "sysdate+1");
		awaitRuns(runs + 1);
		assertTrue(JobServer.isRunning());
	}

	@Test
	public void runRunsAJobAtOnceAndAJobWithoutIntervalGoesFarAway() throws Exception
	{
		int runs = NightlyJob.runs;
		int job = dbms_job.submit(0, "NightlyJob", new Date(System.currentTimeMillis() + HOUR));
		dbms_job.run(job);
		awaitRuns(runs + 1);
		// The expected next time for a job with no interval is midnight on 1 January 4000 in the
		// JVM's local time zone.
		long year4000 = java.sql.Timestamp.valueOf("4000-01-01 00:00:00").getTime();
		await(job, 1, Long.valueOf(year4000));
	}

	@Test
	public void aBrokenJobIsNotRunUntilItIsUnbroken() throws Exception
	{
		int runs = NightlyJob.runs;
		int job = dbms_job.submit(0, "NightlyJob", new Date(System.currentTimeMillis() + HOUR), "sysdate+1");
		// Marking the job broken and then moving its next date to now must still not run it within
		// the 500 ms wait.
		dbms_job.broken(job, true);
		dbms_job.next_date(job, new Date());
		Thread.sleep(500);
		assertEquals(runs, NightlyJob.runs);
		dbms_job.broken(job, false);
		awaitRuns(runs + 1);
		// Waits for status 0 so the run has finished before the job is broken again.
		await(job, 4, Integer.valueOf(0));
		// Unbreaking with a date of now makes the job due again, so a second run follows.
		dbms_job.broken(job, true, null);
		dbms_job.broken(job, false, new Date());
		awaitRuns(runs + 2);
		dbms_job.remove(job);
	}

	@Test
	public void isubmitKeepsItsNumberAndAMissingClassIsWrittenAsTheError() throws Exception
	{
		// The test expects the error column to hold the job text once the class MissingJob is not
		// found.
		dbms_job.isubmit(88, "MissingJob");
		assertEquals("MissingJob", row(88)[0]);
		await(88, 3, "MissingJob");
		dbms_job.remove(88);
		assertEquals(null, row(88));
	}

	@Test
	public void changesTouchOnlyTheirColumns() throws Exception
	{
		Date later = new Date(System.currentTimeMillis() + 2 * HOUR);
		int job = dbms_job.submit(0, "NightlyJob", later, "sysdate+7");
		// what changes only the job text; the next time and interval checked afterwards stay as
		// submitted.
		dbms_job.what(job, "WeeklyJob");
		assertEquals("WeeklyJob", row(job)[0]);
		assertEquals(Long.valueOf(later.getTime()), row(job)[1]);
		assertEquals("sysdate+7", row(job)[2]);
		dbms_job.interval(job, "sysdate+1");
		assertEquals("sysdate+1", row(job)[2]);
		assertEquals("WeeklyJob", row(job)[0]);
		Date evenLater = new Date(later.getTime() + HOUR);
		dbms_job.next_date(job, evenLater);
		assertEquals(Long.valueOf(evenLater.getTime()), row(job)[1]);
		assertEquals("sysdate+1", row(job)[2]);
		// change sets all three columns at once.
		dbms_job.change(job, "NightlyJob", later, "sysdate+2");
		assertEquals("NightlyJob", row(job)[0]);
		assertEquals(Long.valueOf(later.getTime()), row(job)[1]);
		assertEquals("sysdate+2", row(job)[2]);
		// Submitting with the number of an existing job is expected to return job + 1, and
		// removing job leaves that second row in place.
		assertEquals(job + 1, dbms_job.submit(job, "NightlyJob", later));
		dbms_job.remove(job);
		assertFalse(row(job + 1) == null);
	}
}
