/*
 * Loads a JDBC driver class by name and opens connections through DriverManager, using the
 * URL-only call when no credentials or properties are given.
 */
package com.mimevex.project.gui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class PL2JSQLJDBCProxy
{
  public void loadDriver(String driver)
    throws SQLException, Exception
  {
    ClassLoader currentLoader = getClass().getClassLoader();
    
    // Passing true initializes the class, running its static initializer, which is where drivers
    // typically register with DriverManager.
    Class.forName(driver, true, currentLoader);
  }
  
  public Connection getConnection(String connectionURL, String name, String password)
    throws SQLException, Exception
  {
    Connection con = null;
    // The URL-only overload is used only when both are empty, so name "a" with password "" still
    // sends credentials; a null argument throws NullPointerException.
    if ((name.equals("")) && (password.equals(""))) {
      con = DriverManager.getConnection(connectionURL);
    } else {
      con = DriverManager.getConnection(connectionURL, name, password);
    }
    return con;
  }
  
  public Connection getConnection(String connectionURL, Properties props)
    throws SQLException, Exception
  {
    Connection con = null;
    // Empty props fall back to the URL-only overload, and null props throw NullPointerException.
    if (props.size() < 1) {
      con = DriverManager.getConnection(connectionURL);
    } else {
      con = DriverManager.getConnection(connectionURL, props);
    }
    return con;
  }
}
