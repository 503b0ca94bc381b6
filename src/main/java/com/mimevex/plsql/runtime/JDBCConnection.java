/*
 * Holds static JDBC settings and opens connections with auto-commit turned off. When the class is
 * first used, a static initializer runs loadDriverConfiguration, which reads key=value lines from
 * ./conf/JDBCConnection.conf into the driver name, URL, user and password; the no-argument
 * getConnection uses those values. Each getConnection call opens a new connection and also stores
 * it in the public static con field, replacing any earlier one. A second loader reads the same
 * kinds of settings from an XML file.
 */
package com.mimevex.plsql.runtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

public class JDBCConnection{
    public static Connection con= null;
    private static String drivername=null;
    private static String url=null;
    private static String username=null;
    private static String password=null;
    
    
    static{
	// The loader prints and swallows its own errors, so the class still loads, with null settings,
	// when the file is missing.
	try{
	    loadDriverConfiguration();
	} catch(Exception e){
	    e.printStackTrace();
	}
    }
    
    // Not called from anywhere in this class.
    private static void loadDriverConfigurationFromXML(){
	String filename="conf/JDBCConfiguration.xml";
	
	boolean validation = false;  // set to true to enable validation
	boolean ignoreWhitespace = false;
	boolean ignoreComments = true;
	boolean putCDATAIntoText = false;
	boolean createEntityRefs = false;
	
	javax.xml.parsers.DocumentBuilderFactory dbf 
	    = javax.xml.parsers.DocumentBuilderFactory.newInstance();
	dbf.setNamespaceAware(true);
	dbf.setValidating(validation);
	dbf.setIgnoringComments(ignoreComments);
	dbf.setIgnoringElementContentWhitespace(ignoreWhitespace);
	dbf.setCoalescing(putCDATAIntoText);
	// The opposite of creating entity ref nodes is expanding them inline
	dbf.setExpandEntityReferences(!createEntityRefs);
	
	javax.xml.parsers.DocumentBuilder db = null;
	try {
    	    db=dbf.newDocumentBuilder();
	    org.w3c.dom.Document doc1 =null;
	    
	    doc1=db.parse(new File(filename));
	    // Only the first Oracle element is read. Its child groups Drivers, ConnectionURLs, Users
	    // and CLASSPATHs each hold entries whose first child text is the value.
	    org.w3c.dom.NodeList oracleList = doc1.getElementsByTagName("Oracle");
	    org.w3c.dom.Node oracle = oracleList.item(0);
	    org.w3c.dom.Node oracleChild;
	    Vector classpathsVectorO=new Vector();
	    for(oracleChild= oracle.getFirstChild(); oracleChild != null;
		oracleChild = oracleChild.getNextSibling()) {
		
		// Steps past a text node, such as whitespace, to the element after it; a trailing text
		// node ends the loop.
		if (oracleChild.getNodeType()==org.w3c.dom.Node.TEXT_NODE) {
		    oracleChild=oracleChild.getNextSibling();
		    if (oracleChild==null){
			break;
		    }
		}
		org.w3c.dom.Node drivers;
		for( drivers=oracleChild.getFirstChild();drivers!=null;
		     drivers=drivers.getNextSibling()){
		    if (drivers.getNodeType()==org.w3c.dom.Node.TEXT_NODE){
			drivers=drivers.getNextSibling();
			if (drivers==null){
			    break;
			}
		    }
		    
		    if (drivers.getParentNode().getNodeName()=="Drivers"){
			drivername=drivers.getFirstChild().getNodeValue();
		    }else if (drivers.getParentNode().getNodeName()=="ConnectionURLs"){
			url=drivers.getFirstChild().getNodeValue();
		    }else if (drivers.getParentNode().getNodeName()=="Users"){
			username=drivers.getFirstChild().getNodeValue();
		    } else if (drivers.getParentNode().getNodeName()=="CLASSPATHs"){
			classpathsVectorO.addElement(drivers.getFirstChild().getNodeValue());
		    }
		} // end of drivers loop
		// Joins the entries, each wrapped in double quotes and followed by a space, so a and b
		// give "a" "b" .
		String classpath = new String();
		for(int i=0;i<classpathsVectorO.size();i++){
		    classpath=classpath + "\"" + classpathsVectorO.elementAt(i) + "\" ";
		} // end of directory loop
	    } // end of the root oracle tag
	} catch(Exception e){
	    e.printStackTrace();
	}
    }
    
    public static void loadDriverConfiguration() throws IOException {
	try{
	    FileInputStream fis=new FileInputStream("./conf/JDBCConnection.conf");
	    InputStreamReader isr1=new InputStreamReader(fis);
	    BufferedReader br=new BufferedReader(isr1);

	    String str=br.readLine();

	    // Each line splits at its first '=' into a trimmed key and value. Unknown keys are
	    // skipped, and a repeated key keeps its last value; "UserName = app" sets username to
	    // "app". A blank line makes nextToken throw, which stops reading but keeps the values
	    // already read.
	    while(str!=null){
		StringTokenizer st=new StringTokenizer(str,"=");
		String string=st.nextToken().trim();
		// The value is all after the first '=', '=' included.
		String value=str.substring(str.indexOf('=')+1).trim();
		if(string.equals("DriverName")) {
		    drivername=value;
		}else if(string.equals("DatabaseURL")){
		    url=value;

		}else if(string.equals("UserName")){
		    username=value;

		}else if(string.equals("PassWord")){
		    password=value;
		}
		str=br.readLine();
	    }
	}catch(Exception e){
	    e.printStackTrace();
	}
    }

    /**
     * Opens a new connection with auto-commit off, so its work needs an explicit commit. The
     * connection is stored in con as well as returned.
     */
    public static Connection getConnection(String drivermanager,String url,String usrname,String pswd)   throws ClassNotFoundException,SQLException{

	Class.forName(drivermanager);
	con= DriverManager.getConnection(url,usrname,pswd);
	con.setAutoCommit(false);
	return con;
    }

    /**
     * Uses the settings the loader read. With no DriverName in the file, Class.forName receives
     * null and throws.
     */
    public static Connection getConnection() throws ClassNotFoundException,SQLException{
	Class.forName(drivername);
	con= DriverManager.getConnection(url,username,password);
 	con.setAutoCommit(false);
	return con;
    }


    /**
     * con keeps its value even when it is the connection closed here.
     */
    public static void closeConnection(Connection con) throws SQLException{
	con.close();
    }

    public static String getUserName(Connection con) throws SQLException{
	DatabaseMetaData dmd = con.getMetaData();
	return dmd.getUserName();
    }
}
