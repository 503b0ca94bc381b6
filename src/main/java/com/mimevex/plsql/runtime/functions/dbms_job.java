/*
 * Maps PL/SQL-style job procedures onto static JobServer methods. The class holds no state of its
 * own, so the effect of each call rests entirely on JobServer. Overloads with fewer arguments fill
 * the gaps before forwarding: a missing interval or refresh date becomes null, and submit or
 * isubmit without a next date use the current time. submit returns JobServer.submit's int
 * unchanged, while isubmit, change, remove, broken and run return nothing. The instance and
 * user_export overloads have empty bodies and forward nothing.
 */
package com.mimevex.plsql.runtime.functions;

import com.mimevex.plsql.runtime.JobServer;

import java.util.Date;

/**
 * Static PL/SQL-style job procedures that forward to JobServer. The noParse, instance and force
 * arguments are accepted by the overloads but never forwarded.
 */
public class dbms_job {

	/**
	 * This is the widest submit form, and its result is whatever JobServer.submit returns for the
	 * four forwarded values.
	 */
	public static int submit(int job, String what, Date nextDate, String interval, boolean noParse, int instance, boolean force) {
		return JobServer.submit(job, what, nextDate, interval);
	}
	
	public static int submit(int job, String what, Date nextDate, String interval, boolean noParse, int instance) {
		return JobServer.submit(job, what, nextDate, interval);
	}
	
	public static int submit(int job, String what, Date nextDate, String interval, boolean noParse) {
		return JobServer.submit(job, what, nextDate, interval);
	}			
	
	/**
	 * Every submit overload ends in this same four-argument call, so only nextDate and interval
	 * can differ between them.
	 */
	public static int submit(int job, String what, Date nextDate, String interval) {
		return JobServer.submit(job, what, nextDate, interval);
	}		
	
	public static int submit(int job, String what, Date nextDate) {
		// An omitted interval is passed as null.
		return JobServer.submit(job, what, nextDate, null);
	}		
	public static int submit(int job, String what) {
		// An omitted next date defaults to the current time.
		return JobServer.submit(job, what, new Date(), null);
	}		

	/**
	 * isubmit takes the same argument lists and defaults as submit but gives nothing back to the
	 * caller.
	 */
	public static void isubmit(int job, String what, Date nextDate, String interval, boolean noParse, int instance, boolean force) {
		JobServer.isubmit(job, what, nextDate, interval);
	}
	
	public static void isubmit(int job, String what, Date nextDate, String interval, boolean noParse, int instance) {
		JobServer.isubmit(job, what, nextDate, interval);
	}
	
	public static void isubmit(int job, String what, Date nextDate, String interval, boolean noParse) {
		JobServer.isubmit(job, what, nextDate, interval);
	}			
	
	public static void isubmit(int job, String what, Date nextDate, String interval) {
		JobServer.isubmit(job, what, nextDate, interval);
	}		
	
	public static void isubmit(int job, String what, Date nextDate) {
		JobServer.isubmit(job, what, nextDate, null);
	}		
	/**
	 * new Date() is taken at call time, so the next date is the moment isubmit runs.
	 */
	public static void isubmit(int job, String what) {
		JobServer.isubmit(job, what, new Date(), null);                          
	}	
	
	/**
	 * Only the job number is forwarded; no other job fields are passed along here.
	 */
	public static void remove(int job) {
		JobServer.remove(job);
	}			
	
	public static void change(int job, String what, Date nextDate, String interval, boolean noParse, int instance, boolean force) {
		JobServer.change(job, what, nextDate, interval);
	}
	
	public static void change(int job, String what, Date nextDate, String interval, boolean noParse, int instance) {
		JobServer.change(job, what, nextDate, interval);
	}
	
	public static void change(int job, String what, Date nextDate, String interval, boolean noParse) {
		JobServer.change(job, what, nextDate, interval);
	}					
	
	public static void change(int job, String what, Date nextDate, String interval) {
		JobServer.change(job, what, nextDate, interval);
	}			
	
	/**
	 * Unlike the what, next_date and interval procedures, this keeps both what and nextDate and
	 * passes only interval as null.
	 */
	public static void change(int job, String what, Date nextDate) {
		JobServer.change(job, what, nextDate, null);
	}		
	public static void change(int job, String what) {
		// Omitted arguments are passed as null.
		JobServer.change(job, what, null, null);                          
	}		
	
	/**
	 * what, next_date and interval each pass only their own value. The other fields are passed as
	 * null.
	 */
	public static void what(int job, String what) {
		JobServer.change(job, what, null, null);                          
	}			
	
	public static void next_date(int job, Date nextDate) {
		JobServer.change(job, null, nextDate, null);                          
	}
	
	public static void interval(int job, String interval) {
		JobServer.change(job, null, null, interval);                          
	}			
	
	public static void instance(int job, int instance, boolean force) {
		
	}
	
	public static void instance(int job, int instance) {
		
	}		
	
	public static void broken(int job, boolean broken, Date nextRefresh) {
		JobServer.broken(job, broken, nextRefresh);
	}
	
	/**
	 * Without a refresh date, null is forwarded as nextRefresh.
	 */
	public static void broken(int job, boolean broken) {
		JobServer.broken(job, broken, null);
	}
	
	/**
	 * force is ignored. The job is run directly.
	 */
	public static void run(int job, boolean force) {
		JobServer.run(job);
	}
	
	/**
	 * This makes the same JobServer.run call as run(job, force), so the two forms behave alike.
	 */
	public static void run(int job) {
		JobServer.run(job);
	}		
	
	public static void user_export(int job, String what) {
		
	}
	
	public static void user_export(int job, String what, String affinity) {
		
	}		
}
