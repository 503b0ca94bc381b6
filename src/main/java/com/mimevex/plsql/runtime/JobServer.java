/*
 * Runs a job scheduler backed by the database table JobTable. Each row names a class to run, its
 * next run time in epoch milliseconds, an interval expression and a status. Static methods submit,
 * change, break, remove or immediately run jobs over one shared auto-commit connection that opens
 * lazily from static settings. Starting the server creates the table if needed and launches a
 * daemon thread. While SERVER_RUNNING holds, the daemon polls for due IDLE rows, rewrites their
 * next time and starts one dispatcher thread per job. A dispatcher marks its job IN_PROGRESS,
 * invokes the class's static method, records the error text and sets the job back to IDLE.
 */
package com.mimevex.plsql.runtime;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class JobServer{

    /**
     * Milliseconds the daemon sleeps between polls. The daemon rereads it on each pass, so
     * setProbeInterval takes effect on the next sleep.
     */
    private static int PROBE_INTERVAL = 1000;

    /**
     * Values of the status column. The daemon picks only IDLE rows, a dispatcher holds a row at
     * IN_PROGRESS while it runs, and broken sets BROKEN.
     */
    private static final int  IDLE = 0;
    private static final int  IN_PROGRESS = 1;
    private static final int  BROKEN = 2;

    /**
     * Set inside the startup task and cleared by shutdownServer. The daemon loop ends when it
     * reads false, and the no-argument constructor schedules a start only while it is false.
     */
    private static boolean    SERVER_RUNNING = false;

    /**
     * These settings are static, so the four-argument constructor overwrites them for every later
     * getConnection. getConnection reads them only while no connection is open.
     */
    private static String     url = "jdbc:oracle:thin:@dbhost.example:1521:ora8";
    private static String     userName = "jobuser";
    private static String     password = "<password>";
    private static String     driverName = "oracle.jdbc.driver.OracleDriver";
    private static Connection connection = null;

    /**
     * Per-instance statements that getPreparedStatement caches. The submit and remove statements
     * are static because the methods that use them are static.
     */
    private PreparedStatement    nextTimeStatement=null,stateStatement=null,errorStatement=null;
    private static PreparedStatement submitStatement = null;
    private static PreparedStatement removeStatement = null;
    private        Hashtable        inProgressJobs = new Hashtable();

    /**
     * Schedules start() on the Swing event thread instead of running it here, so the connection
     * and daemon come up after the constructor returns. The flag is set inside that task, just
     * before start.
     */
    protected JobServer()
    {
	if(SERVER_RUNNING == false)
	{
	    Runnable newThread = new Runnable(){
		public void run(){
		    SERVER_RUNNING = true;
		    start();
		}
	    };
	    SwingUtilities.invokeLater(newThread);
	}
    }

    /**
     * Overwrites the static settings, then builds a separate no-argument instance, and that
     * instance is the one that schedules start and owns the daemon.
     */
    protected JobServer(String url, String userName, String password, String driverName)
    {
	this.url = url;
	this.userName = userName;
	this.password = password;
	this.driverName = driverName;
	new JobServer();
    }

    public static void startServer(String url, String userName, String password, String driverName)
    {
	new JobServer( url,  userName,  password,  driverName);
    }

    /**
     * Does nothing unless a connection is open and the flag is set. Clearing the static statements
     * makes submit and remove prepare new ones on the next connection.
     */
    public static void shutdownServer()
    {
	if(connection != null && isRunning() == true)
	{
	    try
	    {
		connection.close();
		// The daemon ends at its next probe; a later start opens a new connection.
		connection = null;
		submitStatement = null;
		removeStatement = null;
		SERVER_RUNNING = false;
	    }
	    catch(SQLException e)
	    {
		//Shut down operation not completed.
		e.printStackTrace();
		return;
	    }
	}
    }

    public static boolean isRunning()
    {
	return SERVER_RUNNING;
    }


    public static void setProbeInterval(int millis)
    {
	PROBE_INTERVAL = millis;
    }


    /**
     * Inserts the columns in the order job, what, next_time, interval, broken, error, status. The
     * job starts unbroken, with an empty error and status IDLE, so the daemon picks it up once
     * next_time passes. next_date must not be null. In the table initializeEnvironment creates,
     * job is the primary key, so a repeated id makes the insert fail, and the error is only
     * printed.
     */
    public static void isubmit(int job, String what, Date next_date, String interval)
    {
	try
	{
	    if(submitStatement == null)
	    {
		String sql = "insert into JobTable values(?, ?, ?, ?, ?, ?, ?)";
		submitStatement = getConnection().prepareStatement(sql);
	    }
	    submitStatement.setInt(1,job);
	    submitStatement.setString(2,what);
	    submitStatement.setLong(3, next_date.getTime());
	    submitStatement.setString(4, interval);
	    submitStatement.setBoolean(5,false);
	    submitStatement.setString(6, "");
	    submitStatement.setInt(7,IDLE);
	    submitStatement.execute();

	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * The job argument is ignored; generateJobID supplies the id as one more than the largest id
     * in the table. With ids 3 and 7 it gives 8, and an empty table gives 1, because max returns
     * SQL NULL and getInt reads that as 0.
     */
    public static int submit(int job, String what, Date next_date, String interval)
    {
	// Generate a JobID
	int jobID = generateJobID();
	isubmit( jobID,  what,  next_date, interval);
	return jobID;
    }

    public static void remove(int job)
    {
	try
	{
	    if(removeStatement == null)
	    {
		String sql = "delete from JobTable where job = ?";
		removeStatement = getConnection().prepareStatement(sql);
	    }
	    removeStatement.setInt(1,job);
	    removeStatement.execute();
	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * Runs a job now, outside its schedule. A new instance fetches the row and, if it exists,
     * starts a dispatcher thread. Building that instance also schedules a server start when the
     * flag is false.
     */
    public static void run(int jobID)
    {
	JobServer server = new JobServer();
	new JobDespatcher(server).dispatch(jobID);
    }

    /**
     * The SET list is built only from non-null arguments, and the values are bound in the same
     * order. For example, given next_date and interval, the SQL sets next_time and then interval:
     * the time binds to 1, the interval to 2 and job to 3. When all three are null, the method
     * returns before any SQL runs.
     */
    public static void change(int job, String what, Date next_date, String interval)
    {
	try
	{
	    if(what == null && next_date == null && interval == null)
		return ;
	    String sql = "update JobTable set ";

	    if(what != null)
		sql = sql+"what=?";

	    if(next_date!=null)
	    {
		if( sql.endsWith("set "))
		    sql = sql+" next_time=?";
		else
		    sql = sql+" , next_time=?";
	    }

	    if(interval!=null)
	    {
		if(sql.endsWith("set "))
		    sql = sql+" interval=?";
		else
		    sql = sql+" , interval=?";
	    }

	    sql=sql+" where job=?";

	    PreparedStatement ps = getConnection().prepareStatement(sql);
	    int index = 1;
	    if(what != null)
		ps.setString(index++, what);
	    if(next_date != null)
		ps.setLong(index++, next_date.getTime());
	    if(interval != null)
		ps.setString(index++, interval);
	    ps.setInt(index, job);
	    ps.execute();
	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	}
    }

    public static void broken(int job, boolean broken, Date next_date)
    {
	// A broken job gets the BROKEN status, which the daemon does not run; unbroken, it is IDLE
	// again, from next_date when one is given.
	try
	{
	    PreparedStatement ps = getConnection().prepareStatement("update JobTable set broken=?, status=? where job=?");
	    ps.setBoolean(1, broken);
	    ps.setInt(2, broken ? BROKEN : IDLE);
	    ps.setInt(3, job);
	    ps.execute();
	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	}
	// When unbroken with a null next_date, change returns at once and next_time stays as it was.
	if(!broken)
	    change(job, null, next_date, null);
    }

    /**
     * Reads one row by id. It returns null when there is no such row or the query fails.
     */
    private Job fetchJob(int job)
    {
	try
	{
	    String sql = "select * from JobTable where job="+job;
	    Statement st=getStatement();
	    ResultSet rs = st.executeQuery(sql);
	    if(rs.next() == false)
		return null;
	    else
	    {
		String what = rs.getString("what");
		String interval = rs.getString("interval");
		long nextTime = rs.getLong("next_time");
		int state = rs.getInt("status");
		return new Job(job, what, nextTime, interval, state);
	    }
	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	    return null;
	}

    }

    private static int generateJobID()
    {
	try
	{
	    String sql = "select max(job) from JobTable";
	    Statement statement = getConnection().createStatement();
	    ResultSet rs = statement.executeQuery(sql);
	    if(rs.next())
		return rs.getInt(1)+1;
	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	}
	return (int)Math.random();
    }

    /**
     * The database evaluates the interval as an SQL expression, such as sysdate+1, selected from
     * dual and formatted as day, month, year and time. That text is then parsed back into epoch
     * milliseconds. A null interval gives 0.
     */
    private static long parseInterval(String interval)
    {
	try
	{
	    if(interval ==  null)
		return 0;

	    String sql = "select to_char("+ interval +",'dd:mm:yyyy hh24:mi:ss')" + " from dual";
	    Statement statement = getConnection().createStatement();
	    ResultSet rs = statement.executeQuery(sql);
	    if(rs.next())
	    {
		String parsedInterval = rs.getString(1);
		statement.close();
		try
		{
		    SimpleDateFormat format = new SimpleDateFormat("dd:MM:yy H:mm:ss");
		    return format.parse(parsedInterval).getTime();
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	}
	return (int)Math.random();
    }

    /**
     * Runs on the Swing event thread. It opens the shared connection, checks for or creates
     * JobTable, and only then starts the daemon, so polling follows the table check.
     */
    private void start()
    {
	getConnection();
	initializeEnvironment();
	JobDaemon daemon = new JobDaemon(this);
	daemon.start();
	System.out.println("Job daemon started....");
    }

    private void setParams(String[] args)
    {

	if(args.length >= 1)
	    url = args[0];
	if(args.length >= 2)
	    userName = args[1];
	if(args.length == 3)
	    password = args[2];
	if(args.length == 4 )
	    driverName = args[3];
	else
	    driverName = "sun.jdbc.odbc.JdbcOdbcDriver";
    }

    /**
     * Looks for tables named like JOBTABLE% in the schema of the upper-cased user name and creates
     * JobTable only when none is found. The column types are Oracle's. next_time holds epoch
     * milliseconds, and status holds one of the three state values.
     */
    private void initializeEnvironment()
    {
	try
	{
	    DatabaseMetaData metaData = connection.getMetaData();
	    ResultSet rs = metaData.getTables(null, userName.toUpperCase(), "JOBTABLE%", new String[] {"TABLE"});
	    if(rs.next() == false)
	    {
		String sql = "create table JobTable" +
		    "(job integer primary key," +
		    "what varchar2(3000)," +
		    "next_time integer," +
		    "interval varchar2(100)," +
		    "broken number(1)," +
		    "error varchar2(3000)," +
		    "status number(1))";
		Statement statement = getConnection().createStatement();
		statement.executeUpdate(sql);
	    }
	}
	catch (SQLException exp)
	{
	    exp.printStackTrace();
	}
    }

    /**
     * Opens the shared connection once and reuses it until shutdownServer clears it. A missing
     * driver class is ignored, and the connection is still attempted. If that attempt fails, null
     * is returned and the next call tries again. Auto-commit is on, so each update takes effect at
     * once.
     */
    private static Connection getConnection()
    {
	if(connection == null)
	{
	    try
	    {
		Class.forName(driverName);
	    }
	    catch(ClassNotFoundException exp)
	    {
		//Driver not found.
	    }
	    try
	    {
		connection = DriverManager.getConnection(url,userName,password);
		connection.setAutoCommit(true);
	    }
	    catch (SQLException e)
	    {
		e.printStackTrace();
	    }
	}
	return connection;
    }

    private Statement getStatement()
    {
	try
	{
	    return getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_UPDATABLE);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Returns the cached statement for 1, 2 or 3 and prepares it on first use. Any other number,
     * or a failure, gives null.
     */
    private PreparedStatement getPreparedStatement(int statementNumber)
    {
	try
	{
	    switch(statementNumber)
	    {
	    case 1:// update the Jobtable for the next sleep cycle
		if(nextTimeStatement==null)
		{
		    String sql = "update JobTable set next_time=? where job=?";
		    nextTimeStatement = getConnection().prepareStatement(sql);
		}
		return nextTimeStatement;
	    case 2://update the state and next time of the Job
		if(stateStatement ==null)
		{
		    String sql = "update JobTable set status=?,  next_time=? where job=?";
		    stateStatement = getConnection().prepareStatement(sql);
		}
		return stateStatement;
	    case 3://write any error that occurred
		if(errorStatement == null)
		{
		    String sql = "update JobTable set error=? where job=?";
		    errorStatement = getConnection().prepareStatement(sql);
		}
		return errorStatement;
	    default:
		return null;
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	    return null;
	}
    }

    /**
     * Selects IDLE rows whose next_time is at or before now and builds a Job for each. Before
     * returning, it rewrites their next_time from the interval, so a later poll finds them only
     * when that new time comes. At now=5000, a row with next_time 4000 is returned and its time is
     * replaced by parseInterval's result.
     */
    private Vector fetchScheduledJobs()
    {
	Vector jobs = new Vector();
	try
	{

	    Statement statement = getStatement();
	    long currentTime = System.currentTimeMillis();
	    String sql = "select * from JobTable where next_time <= " +
		currentTime + " and status ="+IDLE;

	    ResultSet rs = statement.executeQuery(sql);
	    int jobID;
	    String what;
	    String interval;
	    long thisTime;
	    while(rs.next())
	    {
		jobID = rs.getInt("Job");
		what = rs.getString("what");
		thisTime = rs.getLong("next_time");
		interval = rs.getString("interval");
		Job job = new Job(jobID, what, thisTime, interval, IDLE);
		jobs.add(job);
	    }
	    statement.close();
	    updateJobTable(jobs, currentTime);
	}
	catch (Exception e)
	{
	    e.printStackTrace();//The connection to the database did not succeed
	}
	return jobs;
    }

    private void updateJobTable(Vector jobs, long currentTime)
    {
	//1. Update JobTable with nextTime given the interval
	//Note: interval itself should be date manipulation.eg: to_date(sysdate+1:'DD:MON:YYYY HH24:Mi:SS');
	try
	{
	    jobs = (Vector) jobs.clone();
	    PreparedStatement ps = getPreparedStatement(1);
	    for(int loopIndex=0; loopIndex<jobs.size(); loopIndex++)
	    {
		Job job = (Job)jobs.get(loopIndex);
		long nextTime = parseInterval(job.getInterval());
		int jobID = job.getJobID();
		ps.setLong(1,nextTime);
		ps.setInt(2,jobID);
		ps.execute();
	    }
	}
	catch(Exception e)
	{
	    e.printStackTrace();
	}
    }

    // The dispatchers share this server's statements, so one update runs at a time.
    private synchronized void refreshJobState(Job job, int state)
    {
	try
	{
	    // IN_PROGRESS keeps the job's current next_time. IDLE stores a new time from the interval,
	    // or, when the interval is null, empty or "0", the fixed date 1 January 4000, so a one-off
	    // job is not picked again.
	    PreparedStatement ps = getPreparedStatement(2);
	    ps.setInt(1, state);
	    long nextTime=0;
	    if(job.getInterval() != null && !job.getInterval().equalsIgnoreCase("") && !job.getInterval().equalsIgnoreCase("0"))
	    {
		nextTime = parseInterval(job.getInterval());
	    }
	    else
	    {
		String date = "01:01:4000";
		SimpleDateFormat format = new SimpleDateFormat("dd:MM:yyyy");
		try
		{
		    nextTime = format.parse(date).getTime();
		}
		catch (ParseException e)
		{
		    e.printStackTrace();
		}
	    }
	    if(state == IDLE)
		ps.setLong(2,nextTime);
	    else
		ps.setLong(2,job.getNextTime());
	    ps.setInt(3,job.getJobID());
	    ps.execute();
	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	}
    }


    private synchronized void writeErrorForJob(Job job, String error)
    {
	try
	{
	    // An empty string clears the error after a successful run.
	    PreparedStatement ps = getPreparedStatement(3);
	    ps.setString(1, error);
	    ps.setInt(2,job.getJobID());
	    ps.execute();
	}
	catch (SQLException e)
	{
	    e.printStackTrace();
	}
    }

    /**
     * One thread per job run. dispatch fills job and starts the thread only when a job is found,
     * so run always has one. Each instance can be started only once.
     */
    private static class JobDespatcher extends Thread
    {

	Job job = null;
	private final JobServer jobServer;

	private JobDespatcher(JobServer jobServer)
	{
	    this.jobServer = jobServer;
	    job = null;
	}

	public void dispatch(int jobID)
	{
	    job = jobServer.fetchJob(jobID);
	    if(job == null)
		return ;
	    start();
	}

	/**
	 * Jobs from the daemon carry their class name. A job whose what is null is reloaded from the
	 * table first.
	 */
	public void dispatch(Job job)
	{
	    this.job = job;
	    if(job.what == null)
	    {
		this.job = jobServer.fetchJob(job.getJobID());
		if(this.job == null)
		    return ;
	    }
	    start();
	}

	/**
	 * The job is marked IN_PROGRESS only after its class loads, and then the static no-argument
	 * method runs. For example, what "pkg.Nightly" calls pkg.Nightly.Nightly(). After the call,
	 * the error column is cleared or filled. The job ends IDLE with a new next time even when its
	 * class is missing, in which case it was never marked IN_PROGRESS.
	 */
	public  void run()
	{
	    try
	    {
		String className = job.getWhat();
		Class jobClass = Class.forName(className);
		try
		{
		    jobServer.refreshJobState(job,IN_PROGRESS);
		    // The job's method is named as its class is, without the package.
		    jobClass.getDeclaredMethod(jobClass.getSimpleName(), null).invoke(null, null);
		    jobServer.writeErrorForJob(job,"");
		}
		catch(Exception e)
		{
		    jobServer.writeErrorForJob(job,e.toString());
		    e.printStackTrace();
		}
	    }
	    catch(ClassNotFoundException notFound)
	    {
		jobServer.writeErrorForJob(job,notFound.getMessage());
	    }
	    jobServer.refreshJobState(job,IDLE);
	}
    }

    /**
     * Polls until shutdownServer clears the flag. Any exception, including an interrupted sleep,
     * ends the loop and the daemon for good.
     */
    private static class JobDaemon extends Thread
    {
	private final JobServer jobServer;
	private JobDaemon(JobServer jobServer)
	{
	    this.jobServer = jobServer;
	}

	public void run()
	{
	    try
	    {
		while (isRunning())
		{
		    Vector jobs =  jobServer.fetchScheduledJobs();
		    for(int loopIndex=0; loopIndex<jobs.size(); loopIndex++)
		    {
			JobDespatcher despatcher = new JobDespatcher(jobServer);
			Job job = (Job)jobs.get(loopIndex);
			jobServer.inProgressJobs.put(new Integer(despatcher.hashCode()),despatcher);
			despatcher.dispatch(job);
		    }
		    Thread.sleep(PROBE_INTERVAL);
		}
	    }
	    catch(Exception exp)
	    {
		//Error occured while monitoring schedule for job execution in the server.
		exp.printStackTrace();
	    }
	}
    }

    /**
     * Snapshot of one JobTable row: what is the class name to run, and nextTime is in epoch
     * milliseconds.
     */
    private class Job
    {
	private int job;
	private String what = "";
	private long nextTime;
	private String interval;
	private int state;

	public Job(int job, String what, long nextTime, String interval, int state)
	{
	    this.job = job;
	    this.what = what;
	    this.nextTime = nextTime;
	    this.interval = interval;
	    this.state = state;
	}

	/**
	 * what keeps its default empty string rather than null, so dispatch(Job) would not reload this
	 * job from the table.
	 */
	public Job(int job)
	{
	    this.job = job;
	}

	public int getJobID()
	{
	    return job;
	}

	public String getWhat()
	{
	    return this.what;
	}

	public long getNextTime()
	{
	    return this.nextTime;
	}

	public String getInterval()
	{
	    return interval;
	}

	public int getState()
	{
	    return this.state;
	}


    }
}
