/*
 * Keeps one shared, fixed-size pool of JDBC connections configured from conf/JDBCConnection.conf.
 * getInstance builds the single instance, and its constructor runs init, which reads the
 * properties and opens every pooled connection up front. Three parallel arrays track the slots:
 * free, freeCons for idle connections and busyCons for lent ones. getConnection() moves a
 * connection from freeCons to busyCons, and closeConnection moves it back. Connections from the
 * URL overloads sit outside the pool and are kept in junkCons, so closeConnection closes them for
 * real.
 */
package com.adventnet.swissql;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public class SwisSqlConnection{
    
    /**
     * These defaults apply only if the file cannot be read. Once it loads, a missing string key
     * sets its field to null, while the numeric and flag fields keep these values unless their key
     * is present.
     */
    private String drivername="org.gjt.mm.mysql.Driver";
    private String url="";
    private String username="";
    private String password="";    
    private int poolSize=1;
    private int maxPoolSize=1;        
    private boolean resize=false;        
    private int resizeInterval=1;    
    
    /**
     * free[i] is i+1 while slot i can be lent and 0 while it is out, so slot 0 still reads as free
     * under the free[i] > 0 test.
     */
    private int[] free;    
    private Object[] freeCons;
    private Object[] busyCons;
    private ArrayList junkCons = new ArrayList();

    private boolean initialized = false;
    
    private SwisSqlConnection(){
	init();
    }

    private void init(){
	try{
	    String filename="conf/JDBCConnection.conf";
	    
	    FileInputStream fis=new FileInputStream( new File(filename));
	    Properties props=new Properties();
	    props.load(fis);
	    
	    drivername=props.getProperty("DriverName");
	    url=props.getProperty("DatabaseURL");
	    username=props.getProperty("UserName");
	    password=props.getProperty("PassWord");
	    
	    String temp=null;
	    if((temp=props.getProperty("PoolSize"))!=null){
		poolSize=Integer.parseInt(temp);
	    }
	    if((temp=props.getProperty("MaximumPoolSize"))!=null){
		maxPoolSize=Integer.parseInt(temp);
	    }
	    if((temp=props.getProperty("Resize"))!=null){
		resize=Boolean.valueOf(temp).booleanValue();
	    }
	    if((temp=props.getProperty("ResizeInterval"))!=null){
		resizeInterval=Integer.parseInt(temp);
	    }
	    
	}catch(Exception e){
	    System.err.println("Unable to load JDBCConfiguration.conf "+e.getMessage());
	}
	
	// This runs even if the file failed to load, using the default size of 1. If opening a
	// connection throws, that slot and all later ones stay null with free 0, so they are never
	// lent. initialized is still set, so the lazy init calls do not retry.
	try{
	    free=new int[poolSize];

	    freeCons=new Object[poolSize];
	    busyCons=new Object[poolSize];

	    Class.forName(drivername);

	    for(int i=0; i<poolSize ; i++){
		freeCons[i]=DriverManager.getConnection(url,username,password);
		free[i] = i+1;
	    }            
	}catch(Exception e){
	    System.out.println("Unable to load DriverManager--> Please ensure that the required jars are in classpath :: Reason "+e.getMessage());
	}
	initialized = true;
    }
    
    private static SwisSqlConnection swissqlConnection = null;
    
    public static SwisSqlConnection getInstance(){
	if(swissqlConnection==null){
	    swissqlConnection = new SwisSqlConnection();
	}
	return swissqlConnection;
    }
    
    public Connection getConnection() throws SQLException{
	if(!initialized){
	    init();
	}
	// Lends the first free slot in index order. When every slot is lent, it returns null at once
	// instead of waiting or opening more.
	for(int i=0; i<poolSize ; i++){
	    if (free[i] > 0)
		{
		    free[i] = 0;
		    busyCons[i] = freeCons[i];
		    freeCons[i] = null;
		    return (Connection)busyCons[i];
		}
	}
	return null;
    }
    
    public Connection getConnection(String url) throws SQLException{
	if(!initialized){
	    init();
	}
	Connection con = DriverManager.getConnection(url);
	junkCons.add(con);
	return con;
    }
    
    public Connection getConnection(String url,String username,String password) 
	throws SQLException{
	if(!initialized){
	    init();
	}
	Connection con = DriverManager.getConnection(url,username,password);
	junkCons.add(con);
	return con;
    }
    
    public void closeConnection(Connection conn) throws ClassNotFoundException,SQLException{
	if(junkCons.contains(conn)){
	    junkCons.remove(junkCons.indexOf(conn));
	    conn.close();                                   
	}
	else{
	    
	    int i,j;
	    i=-1;
	    for(j=0; j<freeCons.length; j++)                   
		if(busyCons[j] != null && busyCons[j].equals(conn)){	
		    i=j;
		}
	    
	    if (i!=-1){
		// mark the pooled slot as available again
		free[i] = i+1;
		freeCons[i] = conn;
		busyCons[i] = null;
	    }	
	    else{
		conn.close();
	    }
	}
    }
    
    public void closeAllConnections(){
	int i, j;
	// A close that throws stops the rest. The arrays keep their closed references, and junkCons is
	// left alone.
	i=freeCons.length;
	j=busyCons.length;
	
	try{
	    for(int x=0; x<i; x++){
		Connection conn = (Connection)freeCons[x];
		if(conn != null){
		    conn.close();
		}
	    }
	    for(int x=0; x<j; x++){
		Connection conn = (Connection)busyCons[x];
		if(conn != null){
		    conn.close();
		}
	    }
	}catch(Exception e){
	    System.err.println("Error while closing connections :: " + e.getMessage());
	}
    }
}
