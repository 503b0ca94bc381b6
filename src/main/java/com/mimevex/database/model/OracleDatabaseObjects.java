/*
 * Exports the schema objects of an Oracle database over JDBC as one SQL script per object under an
 * output directory, then writes a run-order file, a project descriptor and a line-count report. A
 * caller connects with one of the connect methods, sets the output directory with setProjectName
 * or setOutputDir, optionally sets a schema owner, calls execute or fetchObjects for each object
 * type, and finally calls writeProject. On the first fetch, initialize builds every query string
 * once, using the USER_* dictionary views without an owner or owner-filtered ALL_* views with one.
 * Each fetcher fills parallel name and status lists that writeProjectFiles later reads to order
 * and count the scripts. The fields currentFile, currentOutput, currentPrinter and currentName
 * hold whichever file is being written, so steps on one instance run one after another.
 */
package com.mimevex.database.model;

import com.mimevex.core.Constants;
import com.mimevex.core.FileProcessor;
import com.mimevex.core.LineCounter;
import com.mimevex.core.db.DatabaseObjects;
import com.mimevex.core.db.TableSorter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class OracleDatabaseObjects implements DatabaseObjects
{

	/**
	 * Oracle object type names, read by position when queries are built: 0 to 3 are FUNCTION,
	 * PACKAGE, PACKAGE BODY and PROCEDURE, 7 is INDEX, 8 SEQUENCE and 9 TYPE. Indexes 0 to 3 also
	 * fill the TYPE value of the source and dependency queries and the REFERENCED_TYPE list of
	 * dependencyTypeClause, so reordering the array changes what every one of those queries
	 * selects.
	 */
	private String objectTypes[] =
	{
		"FUNCTION", "PACKAGE", "PACKAGE BODY", "PROCEDURE", "TRIGGER", "VIEW", "TABLE", "INDEX",
		"SEQUENCE", "TYPE"
	};

	/**
	 * Query texts are assigned by initialize. Many are prefixes that end inside an open string
	 * literal, and the caller appends an escaped object name and then a closing piece such as
	 * quoteSuffix, columnOrderClause or indexOrderClause.
	 */
	private String functionQuery = null;
	private String packageQuery = null;
	private String packageBodyQuery = null;
	private String procedureQuery = null;
	private String triggerQuery = null;
	private String viewQuery = null;
	private String tableQuery = null;
	private String tableRelationQuery = null;
	private String indexQuery = null;
	private String sequenceQuery = null;
	private String synonymQuery = null;
	private String pendingQuery = null;
	private String columnQuery = null;
	private String columnOrderClause = null;
	private String nestedTableQuery = null;
	private String nestedColumnClause = null;
	private String primaryKeyQuery;
	private String udtQuery = null;
	private String attributeQuery = null;
	private String collectionTypeQuery = null;
	private String sourceQuery = null;
	private String sourceNameClause = null;
	private String quoteSuffix = null;
	private String constraintQuery = null;
	private String unusedText = null;
	private String constraintColumnsQuery = null;
	private String triggerBodyQuery = null;
	private String viewTextQuery = null;
	private String indexColumnQuery = null;
	private String sequenceDetailQuery = null;
	private String indexOrderClause = null;
	/**
	 * Parallel lists: the status at index i belongs to the name at index i, and a status of VALID
	 * (any case) sends the script to the type's main directory rather than its Invalid
	 * subdirectory. The fetchers append to these lists and never clear them, so fetching the same
	 * type twice on one instance lists each object twice.
	 */
	private ArrayList functionNames;
	private ArrayList functionStatuses;
	private ArrayList packageNames;
	private ArrayList packageStatuses;
	private ArrayList packageBodyNames;
	private ArrayList packageBodyStatuses;
	private ArrayList procedureNames;
	private ArrayList procedureStatuses;
	private ArrayList triggerNames;
	private ArrayList triggerStatuses;
	private ArrayList viewNames;
	private ArrayList viewStatuses;
	private ArrayList tableNames;
	private ArrayList tableStatuses;
	private ArrayList indexNames;
	private ArrayList indexStatuses;
	private ArrayList sequenceNames;
	private ArrayList sequenceStatuses;
	private ArrayList udtNames;
	private ArrayList udtStatuses;
	/**
	 * Maps an escaped table name to the list of its primary-key column names. writeMetaData fills
	 * it on the first table lookup and reuses the stored list for later lookups.
	 */
	private Hashtable primaryKeysByTable;
	private File currentFile;
	private FileOutputStream currentOutput;
	private PrintStream currentPrinter;
	/**
	 * Maps one-letter Oracle CONSTRAINT_TYPE codes to the DDL words that fetchTables writes, for
	 * example R to FOREIGN KEY; the constructor fills it.
	 */
	private Hashtable constraintTypeNames;
	private FileProcessor fileProcessor;
	/**
	 * Total number of lines across the listed scripts, stored by writeProjectFiles and returned by
	 * getTotalLines.
	 */
	private int totalLines;
	/**
	 * True until writeMetaData finishes. The PL/SQL fetchers and fetchTables check it so the
	 * metadata and synonym files are written once per instance.
	 */
	private boolean metaDataPending;
	/**
	 * Set by initialize; each public or fetch entry point checks it so the query strings are built
	 * before first use.
	 */
	private boolean initialized;
	private String userName;
	private Properties connectionProperties;
	/**
	 * When true, fetchTables writes the metadata files after the tables if they are still pending;
	 * when false, only the PL/SQL fetchers trigger that write.
	 */
	public boolean metaDataOnTables;
	private String driverClassName;
	private String connectionUrl;
	private String userLogin;
	private String userPassword;
	/**
	 * Set to true in the constructor and never reassigned in this class, so getConnection goes
	 * straight to returning the stored connection.
	 */
	private boolean reflectiveConnect;
	/**
	 * One shared Statement runs most queries. Under JDBC, running a new query on a Statement
	 * closes the ResultSet it returned before, which is why every fetcher reads all of its names
	 * into lists before it runs the per-object queries.
	 */
	private Connection connection;
	private Statement statement;
	private Class driverClass;
	private String unusedFilter;
	private String schemaOwner;
	private String outputDir;
	/**
	 * Prefix of the view column-name query; queryColumnNames appends the escaped name and the
	 * ordering. With a schema owner, initialize replaces it with an ALL_TAB_COLUMNS form that
	 * carries a ? placeholder for the owner.
	 */
	String columnListQueryPrefix = "select column_name from user_tab_columns where table_name ='";
	/**
	 * Table names in the order returned by TableSorter.orderTables in fetchTables;
	 * writeProjectFiles reads it to list table scripts and removes entries that are missing from
	 * tableNames.
	 */
	List orderedTables;

	/**
	 * Sets default state, creates the empty lists and fills the constraint code map; it does no
	 * database work, because initialize runs later on the first fetch.
	 */
	public OracleDatabaseObjects()
	{
		primaryKeysByTable = new Hashtable();
		fileProcessor = null;
		totalLines = 0;
		metaDataPending = true;
		initialized = false;
		userName = null;
		connectionProperties = null;
		metaDataOnTables = true;
		driverClassName = null;
		connectionUrl = null;
		userLogin = null;
		userPassword = null;
		reflectiveConnect = true;
		connection = null;
		statement = null;
		driverClass = null;
		unusedFilter = null;
		schemaOwner = null;
		outputDir = null;
		functionNames = new ArrayList();
		functionStatuses = new ArrayList();
		packageNames = new ArrayList();
		packageStatuses = new ArrayList();
		packageBodyNames = new ArrayList();
		packageBodyStatuses = new ArrayList();
		procedureNames = new ArrayList();
		procedureStatuses = new ArrayList();
		triggerNames = new ArrayList();
		triggerStatuses = new ArrayList();
		viewNames = new ArrayList();
		viewStatuses = new ArrayList();
		tableNames = new ArrayList();
		tableStatuses = new ArrayList();
		indexNames = new ArrayList();
		indexStatuses = new ArrayList();
		sequenceNames = new ArrayList();
		sequenceStatuses = new ArrayList();
		udtNames = new ArrayList();
		udtStatuses = new ArrayList();
		currentName = new String();
		currentOutput = null;
		currentPrinter = null;
		currentFile = null;
		constraintTypeNames = new Hashtable();
		fileProcessor = new FileProcessor();
		// Only the codes listed here resolve; any other CONSTRAINT_TYPE gives null from the map,
		// which fetchTables would concatenate as the text null.
		constraintTypeNames.put("P", "PRIMARY KEY");
		constraintTypeNames.put("C", "CHECK");
		constraintTypeNames.put("R", "FOREIGN KEY");
		constraintTypeNames.put("U", "UNIQUE");
		constraintTypeNames.put("V", "WITH CHECK OPTION");
		constraintTypeNames.put("O", "WITH READ ONLY");
	}

	/**
	 * Reads the login user name and product version from the connection metadata, then builds
	 * every query for the owner or no-owner case. Any failure in that read, including a null
	 * connection, is caught and printed, and dbVersion stays null, which selects the non-Oracle7
	 * query variants. userName is later written into the project descriptor.
	 */
	public void initialize()
	{
		// The flag is set before any work, so a failure partway through is not retried on the next
		// call.
		initialized = true;
		String dbVersion = null;
		try
		{
			java.sql.DatabaseMetaData metaData = connection.getMetaData();
			userName = metaData.getUserName();
			dbVersion = metaData.getDatabaseProductVersion();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// Without a schema owner the USER_* views are queried, otherwise the ALL_* views filtered by owner.
		if (schemaOwner == null)
		{
			functionQuery =
				"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" +
				objectTypes[0] + "'";
			packageQuery =
				"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" +
				objectTypes[1] + "'";
			packageBodyQuery =
				"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" +
				objectTypes[2] + "'";
			procedureQuery =
				"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" +
				objectTypes[3] + "'";
			triggerQuery =
				"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" +
				objectTypes[4] + "'";
			viewQuery =
				"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[5] +
				"' order by object_id, created";
			// Returns one row per foreign key: the first column is the table that holds the
			// foreign-key constraint and the second is the table owning the constraint it
			// references.
			tableRelationQuery = "select b.table_name, a.table_name from user_constraints a, user_constraints b where b.constraint_type ='R' and b.r_constraint_name=a.constraint_name";

			// A version string starting with Oracle7 selects queries without the NESTED and
			// GENERATED filters that the other branch applies.
			if (dbVersion != null && dbVersion.trim().startsWith("Oracle7"))
			{
				tableQuery = "SELECT b.table_name, a.status from user_objects a, user_tables b where a.object_type = 'TABLE' and a.object_name = b.table_name order by object_id";
				// Indexes whose name equals a constraint name are left out; those created for
				// primary-key or unique constraints usually share the constraint name, and
				// fetchTables already writes such constraints inside CREATE TABLE.
				indexQuery =
					"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[7] +
					"' AND OBJECT_NAME NOT IN(SELECT CONSTRAINT_NAME FROM USER_CONSTRAINTS) ";
				sequenceQuery =
					"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" +
					objectTypes[8] + "'";
				// Only TYPE objects that have attributes or a collection definition are listed,
				// matching the two ways fetchUserTypes can write a type.
				udtQuery =
					"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[9] +
					"' AND " +
					" (OBJECT_NAME IN (SELECT TYPE_NAME FROM USER_TYPE_ATTRS) OR OBJECT_NAME IN (SELECT TYPE_NAME FROM USER_COLL_TYPES))";
			}
			else
			{
				// nested='NO' drops the storage tables behind nested-table columns, and
				// GENERATED='N' on indexes and types drops system-generated objects.
				tableQuery = "SELECT b.table_name, a.status from user_objects a, user_tables b where a.object_type = 'TABLE' AND b.nested='NO' and a.object_name = b.table_name order by object_id";
				indexQuery =
					"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[7] +
					"' AND GENERATED='N' AND OBJECT_NAME NOT IN(SELECT CONSTRAINT_NAME FROM USER_CONSTRAINTS) ";
				sequenceQuery =
					"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE OBJECT_TYPE = '" +
					objectTypes[8] + "'";
				udtQuery =
					"SELECT OBJECT_NAME, STATUS FROM USER_OBJECTS WHERE GENERATED='N' AND OBJECT_TYPE = '" + objectTypes[9] + "' AND " +
					" (OBJECT_NAME IN (SELECT TYPE_NAME FROM USER_TYPE_ATTRS) OR OBJECT_NAME IN (SELECT TYPE_NAME FROM USER_COLL_TYPES))";
			}

			// A full source query is sourceQuery + type + sourceNameClause + escaped name +
			// quoteSuffix, for example SELECT TEXT FROM USER_SOURCE WHERE TYPE = 'FUNCTION' AND
			// NAME = 'F1'.
			sourceQuery = "SELECT TEXT FROM USER_SOURCE WHERE TYPE = '";
			sourceNameClause = "' AND NAME = '";
			quoteSuffix = "'";
			triggerBodyQuery = "SELECT DESCRIPTION, TRIGGER_BODY FROM USER_TRIGGERS WHERE TRIGGER_NAME='";
			viewTextQuery = "SELECT TEXT FROM USER_VIEWS WHERE VIEW_NAME ='";
			columnQuery = "SELECT COLUMN_NAME, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, DEFAULT_LENGTH, DATA_DEFAULT, NULLABLE  FROM USER_TAB_COLUMNS WHERE  TABLE_NAME = '";
			columnOrderClause = "' ORDER BY COLUMN_ID";
			// Unlike the others this prefix ends after the equals sign with no quote;
			// writeMetaData adds the surrounding quotes itself.
			primaryKeyQuery = "select distinct b.column_name from  user_constraints a, user_cons_columns b where a.constraint_type='P' and a.constraint_name=b.constraint_name and a.table_name=";
			nestedTableQuery = "SELECT TABLE_NAME FROM USER_NESTED_TABLES WHERE TABLE_TYPE_NAME = '";
			nestedColumnClause = "' AND PARENT_TABLE_COLUMN = '";
			// Yields one row per constraint column; the EXISTS test keeps only columns that also
			// appear in the table-columns view. fetchTables appends the table name, quoteSuffix
			// and an ORDER BY on column position.
			constraintQuery = " SELECT A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, B.COLUMN_NAME, A.SEARCH_CONDITION, A.R_CONSTRAINT_NAME, A.DELETE_RULE  FROM USER_CONSTRAINTS A, USER_CONS_COLUMNS B  WHERE EXISTS (SELECT * FROM USER_TAB_COLUMNS C WHERE C.TABLE_NAME = B.TABLE_NAME AND C.COLUMN_NAME = B.COLUMN_NAME)  AND  A.CONSTRAINT_NAME = B.CONSTRAINT_NAME AND A.TABLE_NAME = '";
			constraintColumnsQuery = "SELECT TABLE_NAME, column_name FROM USER_CONS_COLUMNS WHERE CONSTRAINT_NAME = '";
			// Completed as dependencyQuery + type + sourceNameClause + name +
			// dependencyTypeClause, reusing sourceNameClause as glue, for example ... TYPE
			// ='PROCEDURE' AND NAME = 'P1' AND REFERENCED_TYPE IN ('FUNCTION','PACKAGE','PACKAGE
			// BODY','PROCEDURE').
			dependencyQuery = "SELECT REFERENCED_TYPE, REFERENCED_NAME FROM USER_DEPENDENCIES WHERE TYPE ='";
			dependencyTypeClause = "' AND REFERENCED_TYPE IN ('" +
				objectTypes[0] + "','" + objectTypes[1] + "','" + objectTypes[2] +
				"','" + objectTypes[3] + "')";
			// The synonym query is the same in both branches: it always reads ALL_SYNONYMS across
			// owners and skips synonyms whose target belongs to the listed system schemas.
			synonymQuery = "SELECT SYNONYM_NAME,TABLE_NAME,TABLE_OWNER,DB_LINK FROM ALL_SYNONYMS WHERE TABLE_OWNER NOT IN('SYS','SYSTEM','WMSYS','ORDSYS','MDSYS','CTXSYS','XDB','WKSYS','OLAPSYS','OMWB_EMULATION','EXFSYS','SYSMAN','DMSYS')";
			// Ends with a TYPE_NAME filter; fetchUserTypes completes it per type, while
			// writeMetaData cuts the filter off to list every attribute.
			attributeQuery = "SELECT ATTR_NAME, ATTR_TYPE_NAME, LENGTH, ATTR_TYPE_MOD, TYPE_NAME, PRECISION, SCALE FROM USER_TYPE_ATTRS WHERE TYPE_NAME ='";
			collectionTypeQuery = "SELECT COLL_TYPE, UPPER_BOUND, ELEM_TYPE_NAME, TYPE_NAME FROM USER_COLL_TYPES WHERE TYPE_NAME ='";
			indexColumnQuery = "SELECT A.TABLE_NAME, A.COLUMN_NAME, B.UNIQUENESS FROM USER_IND_COLUMNS A, USER_INDEXES B WHERE A.INDEX_NAME = B.INDEX_NAME AND B.INDEX_NAME ='";
			indexOrderClause = "' ORDER BY A.COLUMN_POSITION";
			sequenceDetailQuery = "SELECT MIN_VALUE, INCREMENT_BY, MAX_VALUE FROM USER_SEQUENCES WHERE SEQUENCE_NAME ='";
			headerPrefix = "/* @(#)./  ";
			headerText = " - Generated by Acme PL2TSQL Conversion tool.*/\n/*\n * Acme PL2TSQL Migration tool\n * Copyright 2002-2003 Acme Software, All rights reserved. \n * ACME PROPRIETARY/CONFIDENTIAL. Use is subject to license terms. \n * This SQL file is generated by Acme PL2TSQL product. This SQL file can be \n * used for commercial purposes only after obtaining a valid commercial license \n * for the Acme PL2TSQL product from Acme Software. \n * Contact sales@acme.example for more information. \n */\n\n\n";
			bannerTop = "/***************************************************************\n";
			bannerBottom = "****************************************************************/";
		}
		else
		{
			// Dictionary views store unquoted names in upper case, so the owner is upper-cased to
			// match, for example scott becomes SCOTT; quotes are doubled because the value is
			// spliced into string literals below.
			schemaOwner = escapeQuotes(schemaOwner.toUpperCase());
			// View column lists come from the owner's tables; queryColumnNames binds the owner.
			columnListQueryPrefix = "select column_name from all_tab_columns where owner=? and table_name ='";
			functionQuery =
				"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[0] +
				"' AND OWNER='" + schemaOwner + "'";
			packageQuery =
				"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[1] +
				"' AND OWNER='" + schemaOwner + "'";
			packageBodyQuery =
				"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[2] +
				"' AND OWNER='" + schemaOwner + "'";
			procedureQuery =
				"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[3] +
				"' AND OWNER='" + schemaOwner + "'";
			triggerQuery =
				"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[4] +
				"' AND OWNER='" + schemaOwner + "'";
			viewQuery =
				"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[5] +
				"' AND OWNER='" + schemaOwner + "' order by object_id, created";
			// Both sides of the constraint join are filtered to the owner, so only foreign keys
			// between that owner's own tables are returned.
			tableRelationQuery =
				"select b.table_name, a.table_name from all_constraints a, all_constraints b where b.constraint_type ='R' and b.r_constraint_name=a.constraint_name and a.owner='" +
				schemaOwner + "' and b.owner='" + schemaOwner + "'";
			if (dbVersion != null && dbVersion.trim().startsWith("Oracle7"))
			{
				tableQuery =
					"SELECT b.table_name, a.status from all_objects a, all_tables b where a.object_type = 'TABLE' AND a.object_name = b.table_name and a.owner='" +
					schemaOwner + "' and b.owner='" + schemaOwner + "'" +
					"order by object_id";
				indexQuery =
					"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OWNER='" + schemaOwner +
					"' AND OBJECT_TYPE = '" + objectTypes[7] +
					"' AND OBJECT_NAME NOT IN(SELECT CONSTRAINT_NAME FROM ALL_CONSTRAINTS WHERE OWNER='" +
					schemaOwner + "') ";
				sequenceQuery =
					"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[8] +
					"' AND OWNER='" + schemaOwner + "'";
				udtQuery =
					"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[9] +
					"' AND " +
					" (OBJECT_NAME IN (SELECT TYPE_NAME FROM ALL_TYPE_ATTRS WHERE OWNER='" + schemaOwner +
					"')  OR OBJECT_NAME IN (SELECT TYPE_NAME FROM ALL_COLL_TYPES WHERE OWNER='" + schemaOwner +
					"')) AND OWNER='" + schemaOwner + "'";
			}
			else
			{
				tableQuery =
					"SELECT b.table_name, a.status from all_objects a, all_tables b where" +
					" a.object_type = 'TABLE' AND b.nested='NO' and a.object_name = b.table_name and a.owner='" +
					schemaOwner + "' and b.owner='" + schemaOwner + "'order by object_id";
				indexQuery =
					"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OWNER='" + schemaOwner +
					"' AND OBJECT_TYPE = '" + objectTypes[7] + "' AND GENERATED='N' AND OBJECT_NAME NOT IN(" +
					"SELECT CONSTRAINT_NAME FROM ALL_CONSTRAINTS WHERE OWNER='" + schemaOwner + "') ";
				sequenceQuery =
					"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE OBJECT_TYPE = '" + objectTypes[8] +
					"' AND OWNER='" + schemaOwner + "'";
				udtQuery =
					"SELECT OBJECT_NAME, STATUS FROM ALL_OBJECTS WHERE GENERATED='N' AND OBJECT_TYPE = '" +
					objectTypes[9] + "' AND " +
					" (OBJECT_NAME IN (SELECT TYPE_NAME FROM ALL_TYPE_ATTRS WHERE OWNER='" + schemaOwner +
					"')  OR OBJECT_NAME IN (SELECT TYPE_NAME FROM ALL_COLL_TYPES WHERE OWNER='" + schemaOwner +
					"')) AND OWNER='" + schemaOwner + "'";
			}
			// The owner filter sits before TYPE so that sourceNameClause and quoteSuffix complete
			// the query exactly as in the no-owner branch.
			sourceQuery = "SELECT TEXT FROM ALL_SOURCE WHERE OWNER='" +
				schemaOwner + "' AND TYPE = '";
			sourceNameClause = "' AND NAME = '";
			quoteSuffix = "'";
			triggerBodyQuery =
				"SELECT DESCRIPTION, TRIGGER_BODY FROM ALL_TRIGGERS WHERE OWNER='" + schemaOwner + "' AND TRIGGER_NAME='";
			viewTextQuery = "SELECT TEXT FROM ALL_VIEWS WHERE OWNER='" +
				schemaOwner + "' AND VIEW_NAME ='";
			columnQuery =
				"SELECT COLUMN_NAME, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, DEFAULT_LENGTH, DATA_DEFAULT, NULLABLE  FROM ALL_TAB_COLUMNS WHERE OWNER='" +
				schemaOwner + "'" + " AND TABLE_NAME = '";
			columnOrderClause = "' ORDER BY COLUMN_ID";
			primaryKeyQuery =
				"select distinct b.column_name from  all_constraints a, all_cons_columns b where a.constraint_type='P' and a.constraint_name=b.constraint_name and a.OWNER='" +
				schemaOwner + "' and  a.table_name=";
			nestedTableQuery =
				"SELECT TABLE_NAME FROM ALL_NESTED_TABLES WHERE OWNER='" + schemaOwner + "' AND TABLE_TYPE_NAME = '";
			nestedColumnClause = "' AND PARENT_TABLE_COLUMN = '";
			constraintQuery =
				" SELECT A.CONSTRAINT_NAME, A.CONSTRAINT_TYPE, B.COLUMN_NAME, A.SEARCH_CONDITION, A.R_CONSTRAINT_NAME, A.DELETE_RULE  FROM ALL_CONSTRAINTS A, ALL_CONS_COLUMNS B WHERE A.OWNER='" +
				schemaOwner + "' AND B.OWNER='" + schemaOwner + "'" +
				" AND EXISTS (SELECT * FROM ALL_TAB_COLUMNS C WHERE C.TABLE_NAME = B.TABLE_NAME AND C.COLUMN_NAME = B.COLUMN_NAME AND C.OWNER='" +
				schemaOwner + "') " +
				" AND  A.CONSTRAINT_NAME = B.CONSTRAINT_NAME AND A.TABLE_NAME = '";
			constraintColumnsQuery =
				"SELECT TABLE_NAME, column_name FROM ALL_CONS_COLUMNS WHERE OWNER='" + schemaOwner + "' AND CONSTRAINT_NAME = '";
			dependencyQuery =
				"SELECT REFERENCED_TYPE, REFERENCED_NAME FROM ALL_DEPENDENCIES WHERE OWNER='" +
				schemaOwner + "' AND TYPE ='";
			dependencyTypeClause = "' AND REFERENCED_TYPE IN ('" +
				objectTypes[0] + "','" + objectTypes[1] + "','" + objectTypes[2] +
				"','" + objectTypes[3] + "')";
			synonymQuery = "SELECT SYNONYM_NAME,TABLE_NAME,TABLE_OWNER,DB_LINK FROM ALL_SYNONYMS WHERE TABLE_OWNER NOT IN('SYS','SYSTEM','WMSYS','ORDSYS','MDSYS','CTXSYS','XDB','WKSYS','OLAPSYS','OMWB_EMULATION','EXFSYS','SYSMAN','DMSYS')";
			attributeQuery =
				"SELECT ATTR_NAME, ATTR_TYPE_NAME, LENGTH, ATTR_TYPE_MOD, TYPE_NAME, PRECISION, SCALE FROM ALL_TYPE_ATTRS WHERE OWNER='" +
				schemaOwner + "' AND TYPE_NAME ='";
			collectionTypeQuery =
				"SELECT COLL_TYPE, UPPER_BOUND, ELEM_TYPE_NAME, TYPE_NAME FROM ALL_COLL_TYPES WHERE OWNER='" +
				schemaOwner + "' AND TYPE_NAME ='";
			indexColumnQuery =
				"SELECT A.TABLE_NAME, A.COLUMN_NAME, B.UNIQUENESS FROM ALL_IND_COLUMNS A, ALL_INDEXES B WHERE A.INDEX_OWNER='" +
				schemaOwner + "' AND B.OWNER='" + schemaOwner +
				"' AND A.INDEX_NAME = B.INDEX_NAME AND B.INDEX_NAME ='";
			indexOrderClause = "' ORDER BY A.COLUMN_POSITION";
			sequenceDetailQuery =
				"SELECT MIN_VALUE, INCREMENT_BY, MAX_VALUE FROM ALL_SEQUENCES WHERE SEQUENCE_OWNER='" +
				schemaOwner + "' AND SEQUENCE_NAME ='";
			headerPrefix = "/* @(#)./  ";
			headerText = " - Generated by Acme PL2TSQL Conversion tool.*/\n/*\n * Acme PL2TSQL Migration tool\n * Copyright 2002-2003 Acme Software, All rights reserved. \n * ACME PROPRIETARY/CONFIDENTIAL. Use is subject to license terms. \n * This SQL file is generated by Acme PL2TSQL product. This SQL file can be \n * used for commercial purposes only after obtaining a valid commercial license \n * for the Acme PL2TSQL product from Acme Software. \n * Contact sales@acme.example for more information. \n */\n\n\n";
			bannerTop = "/***************************************************************\n";
			bannerBottom = "****************************************************************/";
		}
	}

	/**
	 * Must be called before the first fetch, because initialize reads the owner once when it
	 * builds the query strings; a null owner selects the USER_* views of the login user.
	 */
	public void setSchemaOwner(String schemaOwner)
	{
		this.schemaOwner = schemaOwner;
	}

	/**
	 * Loads the named driver class, which under the usual JDBC pattern registers it with
	 * DriverManager, then opens the connection and the shared Statement. The URL and credentials
	 * are kept in fields so that getConnection and the reflective connect methods can reuse them.
	 */
	public boolean connectDirect(String driverClassName, String connectionUrl, String userLogin, String userPassword, boolean reflect)
		throws ClassNotFoundException, SQLException, Exception
	{
		this.driverClassName = driverClassName;
		this.connectionUrl = connectionUrl;
		this.userLogin = userLogin;
		this.userPassword = userPassword;
		if (driverClassName != null)
			Class.forName(driverClassName);
		connection = DriverManager.getConnection(connectionUrl, userLogin, userPassword);
		statement = connection.createStatement();
		return true;
	}

	/**
	 * Adds the login and password to the caller's Properties object, changing it, under the keys
	 * user and password, then connects with those properties.
	 */
	public boolean connectDirectWithProperties(String driverClassName, String connectionUrl, String userLogin, String userPassword, Properties info, boolean reflect)
		throws ClassNotFoundException, SQLException, Exception
	{
		this.driverClassName = driverClassName;
		this.connectionUrl = connectionUrl;
		this.userLogin = userLogin;
		this.userPassword = userPassword;
		if (driverClassName != null)
			Class.forName(driverClassName);
		if (userLogin != null)
			info.put("user", userLogin);
		if (userPassword != null)
			info.put("password", userPassword);
		connection = DriverManager.getConnection(connectionUrl, info);
		statement = connection.createStatement();
		return true;
	}

	/**
	 * Connects through a driver helper class by reflection: it calls loadDriver(String) with the
	 * stored driverClassName on one new instance, then getConnection(String, String, String) with
	 * the stored URL, login and password on a second instance. Those fields come from an earlier
	 * connectDirect call and are null otherwise. The class needs a public no-argument constructor,
	 * and exceptions thrown by the invoked methods arrive wrapped in InvocationTargetException.
	 */
	public boolean connectReflective(Class drvClassName)
		throws ClassNotFoundException, SQLException, Exception
	{
		driverClass = drvClassName;

		Class types[] = {
			String.class
		};

		Method mthds = driverClass.getMethod("loadDriver", types);

		Object parms[] = {
			driverClassName
		};

		Object drvrInstance = driverClass.newInstance();
		mthds.invoke(drvrInstance, parms);

		Class types1[] = {
			String.class,
			String.class,
			String.class
		};
		Method mthds1 = driverClass.getMethod("getConnection", types1);
		Object parms1[] = {
			connectionUrl, userLogin, userPassword
		};
		Object drvrInstance1 = driverClass.newInstance();
		connection = (Connection)mthds1.invoke(drvrInstance1, parms1);
		statement = connection.createStatement();
		return true;
	}

	/**
	 * Works like connectReflective, but first puts any stored login and password into info and
	 * then calls getConnection(String, Properties) on the helper class.
	 */
	public boolean connectReflectiveWithProperties(Class drvClassName, Properties info)
		throws ClassNotFoundException, SQLException, Exception
	{
		driverClass = drvClassName;

		Class types[] = {
			String.class
		};

		Method mthds = driverClass.getMethod("loadDriver", types);

		Object parms[] = {
			driverClassName
		};
		if (userLogin != null)
			info.put("user", userLogin);
		if (userPassword != null)
			info.put("password", userPassword);
		Object drvrInstance = driverClass.newInstance();
		mthds.invoke(drvrInstance, parms);

		Class types1[] = {
			String.class,
			Properties.class
		};

		Method mthds1 = driverClass.getMethod("getConnection", types1);

		Object parms1[] = {
			connectionUrl, info
		};
		Object drvrInstance1 = driverClass.newInstance();
		connection = (Connection)mthds1.invoke(drvrInstance1, parms1);
		statement = connection.createStatement();
		return true;
	}

	/**
	 * With reflectiveConnect false, a fresh DriverManager connection is returned without being
	 * stored, or a helper class opens one and stores it in the connection field. With the flag
	 * true, the stored connection is returned unchanged.
	 */
	public Connection getConnection()
		throws ClassNotFoundException, SQLException, Exception
	{
		if (!reflectiveConnect)
		{
			if (driverClass == null)
			{
				if (driverClassName != null)
					Class.forName(driverClassName);
				return DriverManager.getConnection(connectionUrl, userLogin, userPassword);
			}
			else
			{
				Class types[] = {
					String.class
				};

				Method mthds = driverClass.getMethod("loadDriver", types);

				Object parms[] = {
					driverClassName
				};

				Object drvrInstance = driverClass.newInstance();
				mthds.invoke(drvrInstance, parms);

				Class types1[] = {
					String.class,
					String.class,
					String.class
				};
				Method mthds1 = driverClass.getMethod("getConnection", types1);
				Object parms1[] = {
					connectionUrl, userLogin, userPassword
				};
				Object drvrInstance1 = driverClass.newInstance();
				connection = (Connection)mthds1.invoke(drvrInstance1, parms1);
			}
		}
		return connection;
	}

	/**
	 * Writes each stored function's source to Function/<name>.sql or Function/Invalid/<name>.sql.
	 * The names and statuses are read first, then each object's source rows are fetched and the
	 * first row gets CREATE OR REPLACE in front, so FUNCTION f1 RETURN NUMBER becomes CREATE OR
	 * REPLACE FUNCTION f1 RETURN NUMBER. Every finished file goes to fileProcessor. The package,
	 * package-body and procedure fetchers follow the same steps with their own object type.
	 */
	private void fetchFunctions()
		throws Exception
	{
		if (!initialized)
			initialize();
		// Writes the metadata and synonym files on the first PL/SQL fetch if fetchTables has not
		// already done so; that write runs the table query again.
		if (metaDataPending)
			writeMetaData();
		try
		{
			long st = System.currentTimeMillis();
			ResultSet rset = statement.executeQuery(functionQuery);
			while (rset.next())
			{
				String tmp = rset.getString(1);
				functionNames.add(tmp);
				System.out.println("FUNCTION fetched from ORACLE source database: " + tmp);
				functionStatuses.add(rset.getString(2));
			}
			rset.close();
			System.out.println("Total number of FUNCTIONS fetched: " + functionNames.size());
			// mkdirs on the Invalid directory also creates its parent, so both the valid and
			// invalid targets exist before any file is opened.
			currentFile = new File(outputDir + "/PLSQL/Function/Invalid");
			currentFile.mkdirs();
			for (int i = 0; i < functionNames.size(); i++)
			{
				currentName = functionNames.get(i).toString();
				if (functionStatuses.get(i).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/Function/", currentName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/Function/Invalid/", currentName + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				int j = 0;
				// The per-object query replaces the shared statement's previous result, which is
				// safe only because the name list was fully read and closed above.
				ResultSet rs = statement.executeQuery(sourceQuery + objectTypes[0] + sourceNameClause + escapeQuotes(currentName) + quoteSuffix);
				while (rs.next())
				{
					String line = rs.getString(1);
					// j only marks whether the first source row has been printed; later rows are
					// copied unchanged.
					if (j == 0)
					{
						currentPrinter.println("CREATE OR REPLACE " + line);
						j++;
					}
					else
					{
						currentPrinter.println(line);
					}
				}
				rs.close();
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			long et = System.currentTimeMillis();
			System.out.println("Execution Time for fetching Functions: " + (et - st));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Writes package specifications from the source view with the PACKAGE type, following the same
	 * steps as fetchFunctions. The timer starts after the list query, so the printed time covers
	 * the list loop and the per-package writes only.
	 */
	private void fetchPackages()
		throws Exception
	{
		if (!initialized)
			initialize();
		if (metaDataPending)
			writeMetaData();
		try
		{
			ResultSet rset = statement.executeQuery(packageQuery);
			long st = System.currentTimeMillis();
			while (rset.next())
			{
				String tmp = rset.getString(1);
				packageNames.add(tmp);
				System.out.println("PACKAGE fetched from ORACLE source database: " + tmp);
				packageStatuses.add(rset.getString(2));
			}
			rset.close();
			System.out.println("Total number of PACKAGES fetched: " + packageNames.size());
			currentFile = new File(outputDir + "/PLSQL/Package/Invalid");
			currentFile.mkdirs();
			for (int u = 0; u < packageNames.size(); u++)
			{
				currentName = packageNames.get(u).toString();
				if (packageStatuses.get(u).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/Package/", currentName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/Package/Invalid", currentName + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				int j = 0;
				ResultSet rs = statement.executeQuery(sourceQuery + objectTypes[1] + sourceNameClause + escapeQuotes(currentName) + quoteSuffix);
				while (rs.next())
				{
					String line = rs.getString(1);
					if (j == 0)
					{
						currentPrinter.println("CREATE OR REPLACE " + line);
						j++;
					}
					else
					{
						currentPrinter.println(line);
					}
				}
				rs.close();
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			long et = System.currentTimeMillis();
			System.out.println("Execution Time for fetching Packages: " + (et - st));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Writes package bodies from the source view with the PACKAGE BODY type, following the same
	 * steps as fetchFunctions.
	 */
	private void fetchPackageBodies()
		throws Exception
	{
		if (!initialized)
			initialize();
		if (metaDataPending)
			writeMetaData();
		try
		{
			long st = System.currentTimeMillis();
			ResultSet rset = statement.executeQuery(packageBodyQuery);
			while (rset.next())
			{
				String tmp = rset.getString(1);
				packageBodyNames.add(tmp);
				System.out.println("PACKAGEBODY fetched from ORACLE source database: " + tmp);
				packageBodyStatuses.add(rset.getString(2));
			}
			rset.close();
			System.out.println("Total number of PACKAGEBODY fetched: " + packageBodyNames.size());
			currentFile = new File(outputDir + "/PLSQL/PackageBody/Invalid");
			currentFile.mkdirs();
			for (int i = 0; i < packageBodyNames.size(); i++)
			{
				currentName = packageBodyNames.get(i).toString();
				if (packageBodyStatuses.get(i).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/PackageBody/", currentName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/PackageBody/Invalid", currentName + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				int j = 0;
				ResultSet rs = statement.executeQuery(sourceQuery + objectTypes[2] + sourceNameClause + escapeQuotes(currentName) + quoteSuffix);
				while (rs.next())
				{
					String line = rs.getString(1);
					if (j == 0)
					{
						currentPrinter.println("CREATE OR REPLACE " + line);
						j++;
					}
					else
					{
						currentPrinter.println(line);
					}
				}
				rs.close();
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			long et = System.currentTimeMillis();
			System.out.println("Execution Time for fetching PackageBody: " + (et - st));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Writes procedures from the source view with the PROCEDURE type, following the same steps as
	 * fetchFunctions.
	 */
	private void fetchProcedures()
		throws Exception
	{
		if (!initialized)
			initialize();
		if (metaDataPending)
			writeMetaData();
		try
		{
			long st = System.currentTimeMillis();
			ResultSet rset = statement.executeQuery(procedureQuery);
			while (rset.next())
			{
				String tmp = rset.getString(1);
				procedureNames.add(tmp);
				System.out.println("PROCEDURE fetched from ORACLE source database: " + tmp);
				procedureStatuses.add(rset.getString(2));
			}
			rset.close();
			System.out.println("Total number of PROCEDURES fetched: " + procedureNames.size());
			currentFile = new File(outputDir + "/PLSQL/Procedure/Invalid");
			currentFile.mkdirs();
			for (int i = 0; i < procedureNames.size(); i++)
			{
				currentName = procedureNames.get(i).toString();
				if (procedureStatuses.get(i).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/Procedure/", currentName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/Procedure/Invalid", currentName + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				int j = 0;
				ResultSet rs = statement.executeQuery(sourceQuery + objectTypes[3] + sourceNameClause + escapeQuotes(currentName) + quoteSuffix);
				while (rs.next())
				{
					String line = rs.getString(1);
					if (j == 0)
					{
						currentPrinter.println("CREATE OR REPLACE " + line);
						j++;
					}
					else
					{
						currentPrinter.println(line);
					}
				}
				rs.close();
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			long et = System.currentTimeMillis();
			System.out.println("Execution Time for fetching Procedures: " + (et - st));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Rebuilds each trigger from the trigger view's DESCRIPTION and TRIGGER_BODY columns rather
	 * than from the source view. The first description gets CREATE OR REPLACE TRIGGER in front and
	 * each body is printed trimmed after its description. A trigger whose output file cannot be
	 * opened is reported and skipped, and the loop goes on with the next trigger.
	 */
	private void fetchTriggers()
		throws Exception
	{
		if (!initialized)
			initialize();
		if (metaDataPending)
			writeMetaData();
		try
		{
			long st = System.currentTimeMillis();
			ResultSet rset = statement.executeQuery(triggerQuery);
			while (rset.next())
			{
				String tmp = rset.getString(1);
				triggerNames.add(tmp);
				System.out.println("TRIGGER fetched from ORACLE source database: " + tmp);
				triggerStatuses.add(rset.getString(2));
			}
			rset.close();
			System.out.println("Total number of TRIGGER fetched: " + triggerNames.size());
			currentFile = new File(outputDir + "/PLSQL/Trigger/Invalid");
			currentFile.mkdirs();
			for (int i = 0; i < triggerNames.size(); i++)
			{
				currentName = triggerNames.get(i).toString();
				if (triggerStatuses.get(i).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/Trigger/", currentName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/Trigger/Invalid", currentName + ".sql");
				// For example, a trigger name that contains a path separator names a directory
				// that does not exist, and opening the stream then throws FileNotFoundException.
				try
				{
					currentOutput = new FileOutputStream(currentFile);
				}
				catch (FileNotFoundException fnfe)
				{
					fnfe.printStackTrace();
					continue;
				}
				currentPrinter = new PrintStream(currentOutput);
				ResultSet rs = statement.executeQuery(triggerBodyQuery + escapeQuotes(currentName) + quoteSuffix);
				int j = 0;
				while (rs.next())
				{
					String description = rs.getString(1);
					String triggerBody = rs.getString(2);
					if (j == 0)
					{
						currentPrinter.println("CREATE OR REPLACE TRIGGER " + description);
						j++;
					}
					else
					{
						currentPrinter.println(description.trim());
					}
					currentPrinter.println(triggerBody.trim());
				}
				rs.close();
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			long et = System.currentTimeMillis();
			System.out.println("Execution Time for fetching Triggers: " + (et - st));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Writes each view as CREATE OR REPLACE VIEW name(cols) AS followed by the stored view text; a
	 * view named MY VIEW with columns A and B starts CREATE OR REPLACE VIEW "MY VIEW"(A,B) AS.
	 * Unlike the PL/SQL fetchers it does not trigger the metadata write.
	 */
	private void fetchViews()
		throws Exception
	{
		if (!initialized)
			initialize();
		try
		{
			long st = System.currentTimeMillis();
			ResultSet rs = statement.executeQuery(viewQuery);
			while (rs.next())
			{
				String tmp = rs.getString(1);
				System.out.println("VIEW fetched from ORACLE source database: " + tmp);
				viewNames.add(tmp);
				viewStatuses.add(rs.getString(2));
			}
			rs.close();
			int sz = viewNames.size();
			System.out.println("Total number of views fetched: " + sz);
			currentFile = new File(outputDir + "/PLSQL/View/Invalid");
			currentFile.mkdirs();
			for (int l = 0; l < sz; l++)
			{
				currentName = viewNames.get(l).toString();
				if (viewStatuses.get(l).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/View", currentName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/View/Invalid", currentName + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				String query = viewTextQuery + escapeQuotes(currentName) + quoteSuffix;
				// The column list comes from a separate PreparedStatement, so building it does not
				// disturb the shared statement; the view-text query runs afterwards.
				String t = getColumnList(currentName);
				ResultSet rset = statement.executeQuery(query);
				String temp = currentName;
				// A name containing a space is wrapped in double quotes so that the header still
				// parses as one identifier.
				if (currentName.indexOf(" ") != -1)
					temp = "\"" + currentName + "\"";
				currentPrinter.println("CREATE OR REPLACE VIEW " + temp + t + " AS ");
				// Each TEXT row is printed as its own line until the result set is exhausted.
				for (; rset.next(); currentPrinter.println(rset.getString(1)));
				rset.close();
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			long et = System.currentTimeMillis();
			System.out.println("Execution Time for fetching Views: " + (et - st));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Joins the view's column names into a parenthesised list, for example three columns give
	 * (A,B,C). When no columns are found it returns an empty string, and the view header then
	 * carries no column list.
	 */
	private String getColumnList(String tableName)
		throws SQLException
	{
		String colNames[] = queryColumnNames(tableName);
		if (colNames.length == 0)
			return "";
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < (colNames.length); i++)
		{
			sb.append(colNames[i]);
			if (i + 1 != colNames.length)
				sb.append(",");
		}

		sb.append(")");
		return sb.toString();
	}

	/**
	 * Runs the column-name query on its own PreparedStatement and closes it before returning, so
	 * the shared statement's open result is not affected. In owner mode the prefix has one ?
	 * placeholder, which is bound to schemaOwner; in user mode there is no placeholder and nothing
	 * is bound. The table name is escaped and spliced into the text, not bound, and the names come
	 * back ordered by column_id.
	 */
	private String[] queryColumnNames(String tableName)
		throws SQLException
	{
		StringBuffer query = new StringBuffer(columnListQueryPrefix);
		query.append(escapeQuotes(tableName)).append("' order by column_id");
		java.sql.PreparedStatement columnStatement = connection.prepareStatement(query.toString());
		if (schemaOwner != null)
			columnStatement.setString(1, schemaOwner);
		ResultSet rset = columnStatement.executeQuery();
		List colList = new ArrayList();
		while (rset.next())
			colList.add(rset.getString(1));
		rset.close();
		columnStatement.close();
		return (String[])colList.toArray(new String[colList.size()]);
	}

	/**
	 * Writes DatabaseMetaDataFile.conf with KEY=: value lines: for each table column TABLE_NAME,
	 * COLUMN_NAME, TYPE_NAME and PRIMARY_KEY, then USER_TYPE_NAME, ATTR_NAME and ATTR_TYPE_NAME
	 * for object-type attributes. It copies that file to conf/internal_conf, then writes
	 * Synonyms.conf and copies it the same way. metaDataPending is cleared only at the very end,
	 * so a failure anywhere leaves it set and the next PL/SQL fetch tries again.
	 */
	private void writeMetaData()
		throws Exception
	{
		try
		{
			// The table list is read again here because this method can run before fetchTables has
			// run.
			tableNames = new ArrayList();
			ResultSet rset = statement.executeQuery(tableQuery);
			while (rset.next())
			{
				tableNames.add(rset.getString(1));
				tableStatuses.add(rset.getString(2));
			}
			rset.close();
			currentFile = new File(outputDir + "/PLSQL/MetaData/");
			currentFile.mkdirs();
			currentFile = new File(outputDir + "/PLSQL/MetaData/", "DatabaseMetaDataFile.conf");

			currentOutput = new FileOutputStream(currentFile);
			currentPrinter = new PrintStream(currentOutput);
			ResultSet rs = null;
			String colName = "";
			String colType = "";
			String tblName = "";
			String userTypeName = "";
			String attrName = "";
			String attrType = "";
			String attrLength = "";
			for (int i = 0; i < tableNames.size(); i++)
			{
				String name = escapeQuotes(tableNames.get(i).toString());
				if (!primaryKeysByTable.containsKey(name))
				{
					ArrayList arraylist = new ArrayList();
					// Primary-key columns are looked up once per table and kept in
					// primaryKeysByTable; the query prefix ends at a.table_name= and the quotes
					// are added here.
					ResultSet pkrs = statement.executeQuery(primaryKeyQuery + "'" + name.trim() + "'");
					while (pkrs.next())
						arraylist.add(pkrs.getString(1));
					pkrs.close();
					primaryKeysByTable.put(name, arraylist);
				}
				String dataLen = "";
				String prec = "";
				String scale = "";
				rs = statement.executeQuery(columnQuery + name + columnOrderClause);
				while (rs.next())
				{
					tblName = tableNames.get(i).toString();
					colName = rs.getString(1);
					currentPrinter.println("TABLE_NAME=: " + tblName);
					currentPrinter.println("COLUMN_NAME=: " + colName);
					colType = rs.getString(2);
					dataLen = rs.getString(3);
					// NUMBER uses precision and scale when the precision is known, for example 10
					// and 2 give TYPE_NAME=: NUMBER(10,2). Without a precision, as for a plain
					// NUMBER column with DATA_LENGTH 22 and no scale, it falls back to
					// NUMBER(22,0).
					if (colType.equalsIgnoreCase("number"))
					{
						prec = rs.getString(4);
						scale = rs.getString(5);
						if (prec != null)
							colType = "TYPE_NAME=: " + colType + "(" + prec + "," + (scale != null ? scale : "0") + ")";
						else
							colType = "TYPE_NAME=: " + colType + "(" + dataLen + "," + (scale != null ? scale : "0") + ")";
					}
					else
					if (colType.equalsIgnoreCase("char") || colType.toUpperCase().indexOf("VARCHAR") != -1 || colType.equalsIgnoreCase("raw") || colType.equalsIgnoreCase("nchar"))
						colType = "TYPE_NAME=: " + colType + "(" + dataLen + ")";
					else
						colType = "TYPE_NAME=: " + colType;
					// Character and RAW types carry their length, so VARCHAR2 with length 30 is
					// written as VARCHAR2(30); any other type, such as DATE, is written bare.
					currentPrinter.println(colType);
					// PRIMARY_KEY is 1 when the column name is in the table's stored key list and
					// 0 otherwise, including when no list is found for the table.
					if (primaryKeysByTable.get(tblName) != null && ((ArrayList)primaryKeysByTable.get(tblName)).contains(colName))
						currentPrinter.println("PRIMARY_KEY=: 1");
					else
						currentPrinter.println("PRIMARY_KEY=: 0");
				}
				rs.close();
			}
			// Attribute query without its type filter lists the attributes of all object types, of
			// the schema owner when one is set.
			rs = statement.executeQuery(attributeQuery.substring(0, attributeQuery.lastIndexOf(schemaOwner == null ? "WHERE" : "AND") - 1));
			while (rs.next())
			{
				attrName = rs.getString(1);
				attrType = rs.getString(2);
				attrLength = rs.getString(3);
				userTypeName = rs.getString(5);
				String prec = rs.getString(6);
				String scale = rs.getString(7);
				currentPrinter.println("USER_TYPE_NAME=: " + userTypeName);
				currentPrinter.println("ATTR_NAME=: " + attrName);
				// NUMBER attributes follow the column rule, except that when both precision and
				// length are null the bare NUMBER is written; CHAR and VARCHAR attributes get
				// their length, and all other types are written unchanged.
				if (attrType.equalsIgnoreCase("number"))
					if (prec != null)
						attrType = attrType + "(" + prec + "," + (scale != null ? scale : "0") + ")";
					else
						attrType = attrType + (attrLength == null ? "" : "(" + attrLength + "," + (scale != null ? scale : "0") + ")");
				else
				if (attrType.equalsIgnoreCase("char") || attrType.toUpperCase().indexOf("VARCHAR") != -1)
					attrType = attrType + "(" + attrLength + ")";
				currentPrinter.println("ATTR_TYPE_NAME=: " + attrType);
			}
			rs.close();
			currentPrinter.close();
			currentOutput.close();
			fileProcessor.process(currentFile);
			// Copy the metadata file into the internal configuration directory.
			FileInputStream fin = new FileInputStream(currentFile);
			// The path is relative to the process's working directory, and conf/internal_conf must
			// already exist, because FileOutputStream does not create missing parent directories.
			File finalFile = new File("conf/internal_conf/DatabaseMetaDataFile.conf");
			FileOutputStream fout = new FileOutputStream(finalFile);
			// The file is copied in 256-byte chunks, writing only the count read each time, until
			// read returns -1 at end of file.
			byte buffer[] = new byte[256];
			int read = 0;
			for (; (read = fin.read(buffer)) != -1; fout.write(buffer, 0, read));
			fout.close();
			fin.close();
			currentFile = new File(outputDir + "/PLSQL/MetaData/", "Synonyms.conf");
			FileOutputStream fouts = new FileOutputStream(currentFile);
			currentPrinter = new PrintStream(fouts);
			rs = statement.executeQuery(synonymQuery);
			String synNames = "";
			String objects = "";
			String objOwners = "";
			String objDb = "";
			// Keyed by synonym name alone, so rows with the same synonym name from different
			// owners collapse to whichever row came last; Hashtable key order is unspecified, so
			// Synonyms.conf lists entries in no fixed order.
			Hashtable synonymTable = new Hashtable();
			while (rs.next())
			{
				synNames = rs.getString(1);
				objects = rs.getString(2);
				objOwners = rs.getString(3);
				objDb = rs.getString(4);
				ArrayList arrl = new ArrayList();
				arrl.add(objects);
				arrl.add(objOwners);
				arrl.add(objDb);
				synonymTable.put(synNames, arrl);
			}

			rs.close();
			ResultSet tmrs = null;
			for (Enumeration enmr = synonymTable.keys(); enmr.hasMoreElements();)
			{
				String key = (String)enmr.nextElement();
				ArrayList ar = (ArrayList)synonymTable.get(key);
				objects = (String)ar.get(0);
				objOwners = (String)ar.get(1);
				objDb = (String)ar.get(2);
				// Synonyms over database links take their owner from the link's user.
				if (objOwners == null)
				{
					// If several link rows match, the last USERNAME read becomes the owner; if
					// none match, the owner stays null and is printed as such.
					tmrs = statement.executeQuery("SELECT USERNAME FROM ALL_DB_LINKS WHERE DB_LINK='" + (objDb != null ? escapeQuotes(objDb) : objDb) + "'");
					while (tmrs.next())
						objOwners = tmrs.getString(1);
				}
				currentPrinter.println("SYNONYM_NAME=: " + key);
				currentPrinter.println("TABLE_NAME=: " + objects);
				currentPrinter.println("TABLE_OWNER=: " + objOwners);
			}

			if (tmrs != null)
				tmrs.close();
			currentPrinter.close();
			fouts.close();
			FileInputStream fins = new FileInputStream(currentFile);
			File finalFiles = new File("conf/internal_conf/Synonyms.conf");
			FileOutputStream foutfin = new FileOutputStream(finalFiles);
			byte buffer2[] = new byte[256];
			int in1 = 0;
			for (; (in1 = fins.read(buffer2)) != -1; foutfin.write(buffer2, 0, in1));
			foutfin.close();
			fins.close();
			// Reached only when both files have been written and copied.
			metaDataPending = false;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Writes one CREATE TYPE script per listed type. A type with attributes becomes CREATE TYPE T
	 * AS OBJECT followed by the attribute list in parentheses. A type without attributes is looked
	 * up as a collection and becomes, for example, CREATE TYPE T AS VARRAY (10) OF NUMBER. header,
	 * content and isVarray carry across loop passes and are reset after each type is written or
	 * skipped.
	 */
	private void fetchUserTypes()
		throws Exception
	{
		if (!initialized)
			initialize();
		try
		{
			ResultSet resultset = statement.executeQuery(udtQuery);
			while (resultset.next())
			{
				udtNames.add(resultset.getString(1));
				udtStatuses.add(resultset.getString(2));
			}
			resultset.close();
			ResultSet rs1 = null;
			String attrName = "";
			String attrType = "";
			String attrLength = "";
			String attrTypeMod = "";
			String prec = "";
			String scale = "";
			String content = "";
			String header = "";
			boolean isVarray = true;
			currentFile = new File(outputDir + "/PLSQL/UDT/Invalid");
			currentFile.mkdirs();
			for (int i = 0; i < udtNames.size(); i++)
			{
				// All type names were read and the list result closed above, because this per-type
				// query replaces the shared statement's result.
				rs1 = statement.executeQuery(attributeQuery + escapeQuotes(udtNames.get(i).toString()) + quoteSuffix);
				while (rs1.next())
				{
					// Any attribute row marks the type as an object type, so its list is written
					// inside parentheses.
					isVarray = false;
					if (header.trim().equalsIgnoreCase(""))
					{
						String userType = udtNames.get(i).toString();
						header = "CREATE TYPE " + userType + " AS OBJECT ";
					}
					attrName = rs1.getString(1);
					attrType = rs1.getString(2);
					attrLength = rs1.getString(3);
					attrTypeMod = rs1.getString(4);
					prec = rs1.getString(6);
					scale = rs1.getString(7);
					// A non-null ATTR_TYPE_MOD is written before the type name. Each attribute
					// ends with a comma, for example ID NUMBER(5,0), NAME VARCHAR2(20), and the
					// last comma is cut off before writing.
					if (attrType.equalsIgnoreCase("number"))
					{
						if (prec != null)
							content = content + attrName + " " + (attrTypeMod != null ? attrTypeMod + " " : "") + attrType + "(" + prec + "," + (scale != null ? scale : "0") + "), ";
						else
							content = content + attrName + " " + (attrTypeMod != null ? attrTypeMod + " " : "") + attrType + (attrLength == null ? "" : "(" + attrLength + "," + (scale != null ? scale : "0") + ")") + ", ";
					}
					else
					if (attrType.equalsIgnoreCase("char") || attrType.toUpperCase().indexOf("VARCHAR") != -1)
						content = content + " " + attrName + " " + (attrTypeMod != null ? attrTypeMod + " " : "") + attrType + "(" + attrLength + "), ";
					else
						content = content + " " + attrName + " " + (attrTypeMod != null ? attrTypeMod + " " : "") + attrType + ", ";
				}
				rs1.close();
				// Types without attributes are collection types (VARRAY or nested table).
				if (content.trim().equalsIgnoreCase(""))
				{
					rs1 = statement.executeQuery(collectionTypeQuery + escapeQuotes(udtNames.get(i).toString()) + quoteSuffix);
					while (rs1.next())
					{
						isVarray = true;
						String Attr = rs1.getString(3);
						if (header.equalsIgnoreCase(""))
						{
							String userType = udtNames.get(i).toString();
							attrType = rs1.getString(1);
							// COLL_TYPE VARYING ARRAY is written as VARRAY with the UPPER_BOUND in
							// parentheses; other collection kinds, such as TABLE, are used as the
							// dictionary reports them.
							if (attrType.trim().equalsIgnoreCase("VARYING ARRAY"))
								attrType = "VARRAY (" + rs1.getString(2) + ")";
							header = "CREATE TYPE " + userType + " AS " + attrType;
							content = " OF " + Attr;
						}
						else
						{
							// A further collection row only appends its element type after a
							// comma.
							content = content + "," + Attr;
						}
					}
					rs1.close();
				}
				// A type with neither attributes nor a collection row gets no file; header is
				// reset so that it does not carry over to the next type.
				if (content.trim().equalsIgnoreCase(""))
				{
					header = "";
					continue;
				}
				if (udtStatuses.get(i).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/UDT/",
						udtNames.get(i).toString() + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/UDT/Invalid/",
						udtNames.get(i).toString() + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				currentPrinter.println(header);
				if (!isVarray)
					currentPrinter.println("(");
				// lastIndexOf finds the trailing separator rather than the comma inside
				// NUMBER(5,0); a collection's OF clause has no comma and is written unchanged.
				if (content.lastIndexOf(',') != -1)
					content = content.substring(0, content.lastIndexOf(','));
				currentPrinter.println(content);
				if (!isVarray)
					currentPrinter.println(")");
				content = "";
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
				header = "";
			}

		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Reads the tables, passes their names to TableSorter, builds a map of foreign-key relations
	 * and stores the order returned by TableSorter.orderTables for writeProjectFiles. Each table
	 * is then written as CREATE TABLE with one line per column, followed by its constraints as
	 * comma-led CONSTRAINT clauses and a closing parenthesis. Finally the metadata files are
	 * written if they are still pending and metaDataOnTables allows it.
	 */
	private void fetchTables()
		throws Exception
	{
		if (!initialized)
			initialize();
		try
		{
			tableNames = new ArrayList();
			long st = System.currentTimeMillis();
			ResultSet rset = statement.executeQuery(tableQuery);
			long et = System.currentTimeMillis();
			System.out.println("Execution Time for Query1: " + (et - st));
			while (rset.next())
			{
				String tmp = rset.getString(1);
				System.out.println("TABLE fetched from ORACLE source database: " + tmp);
				tableNames.add(tmp);
				tableStatuses.add(rset.getString(2));
			}
			rset.close();
			int sz = tableNames.size();
			System.out.println("Total number of tables fetched: " + sz);
			String names[] = new String[sz];
			names = (String[])tableNames.toArray(names);
			TableSorter.loadTables(names, connection, null, null);
			st = System.currentTimeMillis();
			ResultSet resultset1 = statement.executeQuery(tableRelationQuery);
			et = System.currentTimeMillis();
			System.out.println("Execution Time for Query2: " + (et - st));
			Map relationMap = new HashMap();
			String parentTable = "";
			String childTable = "";
			// The key is the table holding a foreign key and the value lists the tables it
			// references, without duplicates; if ORDERS has two foreign keys to CUSTOMERS, the map
			// holds ORDERS mapped to [CUSTOMERS].
			while (resultset1.next())
			{
				parentTable = resultset1.getString(1);
				childTable = resultset1.getString(2);
				List childTables = (List)relationMap.get(parentTable);
				if (childTables == null)
				{
					childTables = new ArrayList();
					relationMap.put(parentTable, childTables);
				}
				if (!childTables.contains(childTable))
					childTables.add(childTable);
			}
			resultset1.close();

			this.orderedTables = TableSorter.orderTables(relationMap, names);
			System.out.println("Ordered tables list obtained. Number: " + orderedTables.size());
			currentFile = new File(outputDir + "/PLSQL/Table/Invalid");
			currentFile.mkdirs();
			String temp = "";
			String temp1 = "";
			String tableName = "";
			String tmpls[] = null;
			st = System.currentTimeMillis();
			for (int k = 0; k < sz; k++)
			{
				tableName = tableNames.get(k).toString();
				boolean nameIsQuoted = false;
				String tableNameTemp = "\"" + tableName + "\"";
				// A name with a single quote, slash, backslash, equals sign or dollar sign is
				// written double-quoted in the CREATE TABLE line, for example EMP$HIST becomes
				// "EMP$HIST".
				if (tableName.indexOf("'") != -1 || tableName.indexOf("/") != -1 || tableName.indexOf("\\") != -1 || tableName.indexOf("=") != -1 || tableName.indexOf("$") != -1)
					nameIsQuoted = true;
				String tempTableName	 =	tableName;
				if(tempTableName!=null && tempTableName.indexOf("'")!=-1)
				{
					String a = tempTableName.substring(0,tempTableName.indexOf("'"));
					String b = tempTableName.substring(tempTableName.indexOf("'") + 1,tempTableName.length());
					tempTableName = a + "'" + b;
				}
				// Slashes and backslashes are removed from the file name so that the name cannot
				// create subdirectories, for example A/B is written to AB.sql; writeProjectFiles
				// strips them the same way so that its list matches.
				if(tempTableName !=null && (tempTableName.indexOf("\\") != -1 || tempTableName.indexOf("/") != -1))
					tempTableName  = tempTableName.replaceAll("[/\\\\]+","");
				// The escaped name is used inside the string literals of the column and constraint
				// queries.
				String name = escapeQuotes(tableName);
				if (tableStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/Table/" + tempTableName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/Table/Invalid/" + tempTableName + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				ArrayList notNullColumns = new ArrayList();
				if (nameIsQuoted)
					currentPrinter.println("CREATE TABLE " + tableNameTemp + " (");
				else
					currentPrinter.println("CREATE TABLE " + name + " (");
				ResultSet rs2 = statement.executeQuery(columnQuery + name + columnOrderClause);
				String colname = "";
				String coltype = "";
				String collen = "";
				String 		colnull		= "";
				String outputline = "";
				colname = "";
				coltype = "";
				collen = "";
				String colprec = "";
				String colscale = "";
				String tempColname = "";
				// The next row is read before the current line is printed, so a trailing comma is
				// added only when another column follows; with three columns only the first two
				// lines end in a comma.
				boolean hasColumns = rs2.next();
				while (hasColumns)
				{
					tempColname = rs2.getString(1);
					colname = tempColname;
					if (tempColname.indexOf(" ") != -1)
						colname = "\"" + tempColname + "\"";
					coltype = rs2.getString(2);
					collen = rs2.getString(3);
					if (coltype.equalsIgnoreCase("number"))
					{
						colprec = rs2.getString(4);
						colscale = rs2.getString(5);
						if (colprec != null)
							outputline = colname + " " + coltype + "(" + colprec + "," + (colscale != null ? colscale : "0") + ")";
						else
							outputline = colname + " " + coltype + "(" + collen + "," + (colscale != null ? colscale : "0") + ")";
					}
					else
					if (coltype.equalsIgnoreCase("char") || coltype.toUpperCase().indexOf("VARCHAR") != -1 || coltype.equalsIgnoreCase("raw") || coltype.equalsIgnoreCase("nchar"))
						outputline = colname + " " + coltype + "(" + collen + ")";
					else
						outputline = colname + " " + coltype;
					// DATA_DEFAULT is copied as the dictionary stores it.
					String defVal = rs2.getString(7);
					if (defVal != null)
						outputline = outputline + " DEFAULT " + defVal;
					colnull = rs2.getString(8);
					// Any NULLABLE value other than Y adds NOT NULL, and the raw column name is
					// kept so that the matching system NOT NULL check can be skipped below.
					if (!colnull.equalsIgnoreCase("Y"))
					{
						outputline = outputline + " NOT NULL";
						notNullColumns.add(tempColname);
					}
					hasColumns = rs2.next();
					if (hasColumns)
						outputline = outputline + ",";
					currentPrinter.println(outputline);
				}

				rs2.close();
				// Ordering by column position keeps the columns of a multi-column key in key order
				// as rows are merged into the same clause.
				ResultSet rset1 = statement.executeQuery(constraintQuery + name + quoteSuffix + " order by B.position");
				String constraintName = "";
				// Maps a constraint name to its clause text, each starting with a comma so that it
				// can follow the last column line; Hashtable value order is unspecified, so the
				// constraints appear in no fixed order.
				Hashtable htb = new Hashtable();
				String constraints[] = null;
				String constraintType = "";
				String columnName = "";
				String searchCondition = "";
				String cName = "";
				String delRule = "";
				while (rset1.next())
				{
					constraintName = rset1.getString(1);
					constraintType = rset1.getString(2);
					columnName = rset1.getString(3);
					searchCondition = rset1.getString(4);
					cName = rset1.getString(5);
					delRule = rset1.getString(6);
					if (!htb.containsKey(constraintName))
					{
						// For a column SAL declared NOT NULL, a check constraint whose condition
						// is "SAL" IS NOT NULL or SAL IS NOT NULL is skipped; any other check
						// becomes , CONSTRAINT CK1 CHECK (sal > 0).
						if (constraintType.equalsIgnoreCase("C"))
						{
							// NOT NULL checks already written with the column are skipped.
							String searchCond2 = "\"" + columnName + "\" IS NOT NULL";
							String searchCond3 = columnName + " IS NOT NULL";
							if (notNullColumns.contains(columnName) && (searchCondition.equalsIgnoreCase(searchCond2) || searchCondition.equalsIgnoreCase(searchCond3)))
								continue;
							htb.put(constraintName, ", CONSTRAINT " + constraintName + " " + constraintTypeNames.get(constraintType) + " (" + searchCondition + ")");
						}
						else
						if (constraintType.equalsIgnoreCase("R"))
						{
							// A separate Statement is needed because rset1 on the shared statement
							// is still being read, and a new query there would close it.
							Statement stmt = connection.createStatement();
							// The referenced constraint's rows give its table and columns: the
							// first row starts TABLE(COL, later rows add ,COL, and a closing
							// parenthesis ends the list. A key on DEPTNO referencing DEPT
							// therefore becomes , CONSTRAINT FK1 FOREIGN KEY (DEPTNO) REFERENCES
							// DEPT(DEPTNO), and a delete rule such as CASCADE adds ON DELETE
							// CASCADE while NO ACTION adds nothing.
							ResultSet res2 = stmt.executeQuery(constraintColumnsQuery + escapeQuotes(cName) + quoteSuffix + " order by position");
							String colsList = "";
							for (int u = 0; res2.next(); u++)
								if (u == 0)
								{
									temp = res2.getString(1);
									String tempFK = temp + "(";
									temp = res2.getString(2);
									colsList = tempFK + temp;
								}
								else
								{
									temp = res2.getString(2);
									colsList = colsList + "," + temp;
								}

							colsList = colsList + ")";
							if (!colsList.trim().equalsIgnoreCase(""))
							{
								String values1 = ", CONSTRAINT " + constraintName + " " + constraintTypeNames.get(constraintType) + " (" + columnName + ") REFERENCES " + colsList;
								if (delRule != null && !delRule.equalsIgnoreCase("NO ACTION"))
									values1 = values1 + " ON DELETE " + delRule;
								htb.put(constraintName, values1);
							}
							res2.close();
							stmt.close();
						}
						else
						{
							// Primary-key, unique and other non-check, non-foreign constraints
							// start as a single-column list such as , CONSTRAINT PK1 PRIMARY KEY
							// (ID).
							htb.put(constraintName, ", CONSTRAINT " + constraintName + " " + constraintTypeNames.get(constraintType) + " (" + columnName + ")");
						}
						continue;
					}
					// Further rows of a known constraint add their column to it.
					if (constraintType.equalsIgnoreCase("R"))
					{
						// The stored clause is cut at its first closing parenthesis, which ends
						// the local column list, and rebuilt with this column and a freshly
						// queried reference list: FOREIGN KEY (A) REFERENCES T(X,Y) becomes
						// FOREIGN KEY (A, B) REFERENCES T(X,Y).
						String prevForeignKeyConstraints = (String)htb.get(constraintName);
						temp = prevForeignKeyConstraints.substring(0, prevForeignKeyConstraints.indexOf(')')) ;
						Statement stmt1 = connection.createStatement();
						ResultSet res1 = stmt1.executeQuery(constraintColumnsQuery + escapeQuotes(cName) + quoteSuffix + " order by position");
						String colsList1 = "";
						for (int z = 0; res1.next(); z++)
							if (z == 0)
							{
								temp1 = res1.getString(1);
								String tempFK1 = temp1 + "(";
								temp1 = res1.getString(2);
								colsList1 = tempFK1 + temp1;
							}
							else
							{
								temp1 = res1.getString(2);
								colsList1 = colsList1 + "," + temp1;
							}

						colsList1 = colsList1 + ")";
						if (!colsList1.trim().equalsIgnoreCase(""))
						{
							String values1 = temp + ", " + columnName + ") REFERENCES " + colsList1;
							if (delRule != null && !delRule.equalsIgnoreCase("NO ACTION"))
								values1 = values1 + " ON DELETE " + delRule;
							htb.put(constraintName, values1);
						}
						res1.close();
						stmt1.close();
						continue;
					}
					// Later rows of a check constraint are ignored; for other types the column is
					// added inside the list, so PRIMARY KEY (A) becomes PRIMARY KEY (A, B).
					if (!constraintType.equalsIgnoreCase("C"))
					{
						String s2 = "";
						String prevFB = (String)htb.get(constraintName);
						s2 = prevFB.substring(0, prevFB.indexOf(')')) ;
						htb.put(constraintName, s2 + ", " + columnName + ")");
					}
				}
				rset1.close();
				Object objs[] = htb.values().toArray();
				for (int j = 0; j < objs.length; j++)
					currentPrinter.println((String)objs[j]);

				currentPrinter.println(")");
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			et = System.currentTimeMillis();
			System.out.println("Execution Time for Query3: " + (et - st));
			// Running after the tables means that later PL/SQL fetches find metaDataPending
			// cleared and skip the second write.
			if (metaDataPending && metaDataOnTables)
				writeMetaData();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Writes one CREATE INDEX statement per listed index, with its columns in position order and
	 * UNIQUE when the index is unique; for example IDX1 on EMP(ENAME, SAL) becomes CREATE UNIQUE
	 * INDEX IDX1 ON EMP(ENAME, SAL). Statements are keyed by table name, and a later column is
	 * added by cutting the last built statement at its first closing parenthesis and appending the
	 * column.
	 */
	public void fetchIndexes()
		throws Exception
	{
		if (!initialized)
			initialize();
		try
		{
			ResultSet rscol = statement.executeQuery(indexQuery);
			long st = System.currentTimeMillis();
			while (rscol.next())
			{
				String tmp = rscol.getString(1);
				System.out.println("INDEX fetched from ORACLE source database: " + tmp);
				indexNames.add(tmp);
				indexStatuses.add(rscol.getString(2));
			}
			rscol.close();
			currentFile = new File(outputDir + "/PLSQL/Index/Invalid");
			currentFile.mkdirs();
			String value = "";
			int sz = indexNames.size();
			String singleQuoteMark="'";
			System.out.println("Total number of indexes fetched: " + sz);
			for (int i = 0; i < sz; i++)
			{
				currentName = indexNames.get(i).toString();
				String tempIndexName = currentName;
				if(tempIndexName !=  null && tempIndexName.indexOf(singleQuoteMark)!=-1)
				{
					String a = tempIndexName.substring(0,tempIndexName.indexOf(singleQuoteMark));
					String b = tempIndexName.substring(tempIndexName.indexOf(singleQuoteMark) +1,tempIndexName.length());
					tempIndexName = a + singleQuoteMark + b;
				}
				// Path separators are removed from the file name in the same way as for tables, so
				// the names listed by writeProjectFiles match the files written here.
				if(tempIndexName !=  null && (tempIndexName.indexOf("\\")!=-1 || tempIndexName.indexOf("/") !=-1)){
					tempIndexName = tempIndexName.replaceAll("[/\\\\]+","");
				}
				if (indexStatuses.get(i).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/Index", tempIndexName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/Index/Invalid", tempIndexName + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				rscol = statement.executeQuery(indexColumnQuery + escapeQuotes(currentName) + indexOrderClause);
				String tableName1 = "";
				Hashtable constraintTypes_ = new Hashtable();
				String statements[] = null;
				String tempTableName = "";
				String tempColName = "";
				String tempIdxType = "";
				while (rscol.next())
				{
					tableName1 = rscol.getString(1);
					tempTableName = tableName1;
					// A table name containing a space is double-quoted in the ON clause.
					if (tableName1.indexOf(" ") != -1)
						tempTableName = "\"" + tableName1 + "\"";
					String colName = rscol.getString(2);
					String colType = rscol.getString(3);
					if (!constraintTypes_.containsKey(tableName1))
					{
						value = "CREATE " + (colType.equalsIgnoreCase("UNIQUE") ? "UNIQUE " : "") + "INDEX " + currentName + " ON " + tempTableName + "(" + colName + ")";
						constraintTypes_.put(tableName1, value);
						continue;
					}
					tempColName = colName;
					tempIdxType = value;
					value = tempIdxType.substring(0, tempIdxType.indexOf(")")) + ", " + tempColName + ")";
					constraintTypes_.put(tableName1, value);
				}
				Object objs[] = constraintTypes_.values().toArray();
				for (int j = 0; j < constraintTypes_.size(); j++)
					currentPrinter.println(objs[j]);

				rscol.close();
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			long et = System.currentTimeMillis();
			System.out.println("Execution Time for fetching Index: " + (et - st));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Writes each sequence as CREATE SEQUENCE name INCREMENT BY n START WITH m, taking m from
	 * MIN_VALUE, for example INCREMENT BY 1 START WITH 1. If the detail query returns no row, the
	 * line ends after INCREMENT BY.
	 */
	private void fetchSequences()
		throws Exception
	{
		if (!initialized)
			initialize();
		try
		{
			ResultSet rscol = statement.executeQuery(sequenceQuery);
			long st = System.currentTimeMillis();
			while (rscol.next())
			{
				String tmp = rscol.getString(1);
				sequenceNames.add(tmp);
				System.out.println("SEQUENCE fetched from ORACLE source database: " + tmp);
				sequenceStatuses.add(rscol.getString(2));
			}
			rscol.close();
			System.out.println("Total number of SEQUENCES fetched: " + sequenceNames.size());
			currentFile = new File(outputDir + "/PLSQL/Sequence/Invalid");
			currentFile.mkdirs();
			for (int i = 0; i < (sequenceNames.size()); i++)
			{
				currentName = sequenceNames.get(i).toString();
				if (sequenceStatuses.get(i).toString().equalsIgnoreCase("VALID"))
					currentFile = new File(outputDir + "/PLSQL/Sequence", currentName + ".sql");
				else
					currentFile = new File(outputDir + "/PLSQL/Sequence/Invalid", currentName + ".sql");
				currentOutput = new FileOutputStream(currentFile);
				currentPrinter = new PrintStream(currentOutput);
				ResultSet rs2 = statement.executeQuery(sequenceDetailQuery + escapeQuotes(currentName) + quoteSuffix);
				String min = "";
				String inc = "";
				String outputline = "CREATE SEQUENCE " + currentName + " INCREMENT BY ";
				if (rs2.next())
				{
					min = rs2.getString(1);
					inc = rs2.getString(2);
					outputline = outputline + inc + " START WITH " + min;
				}
				currentPrinter.println(outputline);
				rs2.close();
				currentPrinter.close();
				currentOutput.close();
				fileProcessor.process(currentFile);
			}

			long et = System.currentTimeMillis();
			System.out.println("Execution Time for fetching Sequences: " + (et - st));
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Picks the next free ProjectN name under the Projects directory in the working directory.
	 * Entries without Project are skipped and a non-numeric suffix leaves ret unchanged. With
	 * Project1 and Project3 present, num reaches 3 and the result is Project4; with only Project1,
	 * ret is 1, so the result is Project2; with no directory or an empty one, the result is
	 * Project1.
	 */
	public String nextProjectName()
	{
		currentFile = new File("Projects");
		int num = 1;
		int ret = 0;
		if (currentFile.isDirectory())
		{
			String names[] = currentFile.list();
			for (int i = 0; i < (names.length); i++)
			{
				String tmp = "";
				if (names[i].lastIndexOf("Project") == -1)
					continue;
				tmp = names[i].substring(names[i].lastIndexOf("Project") + 7, names[i].length());
				if (!tmp.trim().equalsIgnoreCase(""))
				{
					try
					{
						ret = Integer.parseInt(names[i].substring(names[i].indexOf("Project") + 7, names[i].length()));
					}
					catch (NumberFormatException nfe) { }
				}
				if (num < ret)
					num = ret;
			}

			if (num > 1 || ret != 0)
				num++;
		}
		return "Project" + num;
	}

	/**
	 * Creates Projects/<name> under the working directory and stores its absolute path as the
	 * output directory; the last path part later names the project files.
	 */
	public void setProjectName(String name)
	{
		currentFile = new File("Projects/" + name);
		currentFile.mkdirs();
		outputDir = currentFile.getAbsolutePath();
	}

	/**
	 * Stores the path only; the fetchers create the subdirectories they need with mkdirs, and
	 * writeProjectFiles takes the project name from the text after the last
	 * Constants.FILE_SEPARATOR.
	 */
	public void setOutputDir(String outputDir)
	{
		this.outputDir = outputDir;
	}

	public String getOutputDir()
	{
		return outputDir;
	}

	/**
	 * Matches name without regard to case against ALL or one type keyword. PACKAGEBODY and
	 * SEQUENCES must be spelled exactly so, and an unknown name does nothing. ALL runs views,
	 * tables, indexes, sequences, types and then PL/SQL, so the tables, and with them the metadata
	 * file, are written before any PL/SQL. On any failure the connection is closed and the
	 * exception rethrown; if closing fails too, that exception is thrown instead.
	 */
	public void fetchObjects(String name)
		throws Exception
	{
		if (!initialized)
			initialize();
		try
		{
			if (name.equalsIgnoreCase("ALL"))
			{
				fetchViews();
				fetchTables();
				fetchIndexes();
				fetchSequences();
				fetchUserTypes();
				fetchFunctions();
				fetchPackages();
				fetchPackageBodies();
				fetchProcedures();
				fetchTriggers();
			}
			else
			if (name.equalsIgnoreCase("FUNCTION"))
				fetchFunctions();
			else
			if (name.equalsIgnoreCase("PACKAGE"))
				fetchPackages();
			else
			if (name.equalsIgnoreCase("PACKAGEBODY"))
				fetchPackageBodies();
			else
			if (name.equalsIgnoreCase("PROCEDURE"))
				fetchProcedures();
			else
			if (name.equalsIgnoreCase("TRIGGER"))
				fetchTriggers();
			else
			if (name.equalsIgnoreCase("VIEW"))
				fetchViews();
			else
			if (name.equalsIgnoreCase("UDT"))
				fetchUserTypes();
			else
			if (name.equalsIgnoreCase("TABLE"))
				fetchTables();
			else
			if (name.equalsIgnoreCase("INDEX"))
				fetchIndexes();
			else
			if (name.equalsIgnoreCase("SEQUENCES"))
				fetchSequences();
		}
		catch (Exception exception)
		{
			try
			{
				if (!connection.isClosed())
					connection.close();
			}
			catch (Exception e)
			{
				throw e;
			}
			exception.printStackTrace();
			throw exception;
		}
	}

	/**
	 * Builds the ordered list of valid scripts and writes it three ways: ActualProcessFlow.sql
	 * with one PLSQL/<Type>/<name>.sql line per entry, a project descriptor in outputDir, and a
	 * SchemaReport.log with counts and total lines. The order is tables in foreign-key order, then
	 * indexes, sequences, views, functions, packages, triggers, procedures, package bodies and
	 * types. Referenced PL/SQL objects are inserted ahead of the objects that use them.
	 */
	public void writeProjectFiles()
		throws Exception
	{
		if (!initialized)
			initialize();
		try
		{
			String content = null;
			String value = null;
			int tables = 0;
			int indexes = 0;
			int seq = 0;
			int views = 0;
			int fns = 0;
			int procs = 0;
			int pkgs = 0;
			int triggers = 0;
			ArrayList list = new ArrayList();
			currentFile = new File(outputDir + "/PLSQL/ProcessFlow/");
			currentFile.mkdirs();
			currentFile = new File(outputDir + "/PLSQL/ProcessFlow/", "ActualProcessFlow.sql");
			currentOutput = new FileOutputStream(currentFile);
			currentPrinter = new PrintStream(currentOutput);
			ResultSet rs = null;
			// orderedTables is null when fetchTables has not run, and then no table entries are
			// listed.
			if (orderedTables != null)
				for (int n = 0; n < orderedTables.size(); n++)
				{
					String t = (String)orderedTables.get(n);
					// The table's status is found through its position in tableNames; an ordered
					// name that is not in that list is removed.
					int k = tableNames.indexOf(t);
					if (k == -1)
					{
						orderedTables.remove(n);
					}
					else
					if (tableStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						tables++;
						String temporderedTables = orderedTables.get(n).toString();
						if (temporderedTables!=null && (temporderedTables.indexOf("\\") != -1 || temporderedTables.indexOf("/") != -1)){
							temporderedTables  = temporderedTables.replaceAll("[/\\\\]+","");
						}
						list.add("Table/" + temporderedTables);
					}
				}

			if (indexNames != null)
			{
				int k = 0;
				for (; k < indexNames.size(); k++)
					if (indexStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						indexes++;
						String temp = indexNames.get(k).toString();
						if(temp != null && (temp.indexOf("\\")!=-1 || temp.indexOf("/")!=-1)){
							temp = temp.replaceAll("[/\\\\]+","");
						}
						list.add("Index/" + temp);
					}

			}
			if (sequenceNames != null)
			{
				for (int k = 0; k < sequenceNames.size(); k++)
				{
					if (sequenceStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						seq++;
						list.add("Sequence/" + sequenceNames.get(k).toString());
					}
				}

			}
			if (viewNames != null)
			{
				for (int k = 0; k < viewNames.size(); k++)
				{
					if (viewStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						views++;
						list.add("View/" + viewNames.get(k).toString());
					}
				}

			}
			// Referenced PL/SQL objects are listed before the objects that depend on them.
			if (functionNames != null)
			{
				for (int k = 0; k < functionNames.size(); k++)
				{
					if (functionStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						fns++;
						// Each dependency row names a referenced function, package, package body
						// or procedure; it is listed before the current function only if it was
						// fetched into its name list and is not listed yet. If F1 calls procedure
						// P1, Procedure/P1 is added before Function/F1, and the procedure loop
						// later finds P1 already present and skips it.
						rs = statement.executeQuery(dependencyQuery + objectTypes[0] + sourceNameClause + escapeQuotes(functionNames.get(k).toString()) + dependencyTypeClause);
						while (rs.next())
						{
							content = rs.getString(1);
							value = rs.getString(2);
							if (content.equalsIgnoreCase(objectTypes[0]) && functionNames.contains(value) && !list.contains("Function/" + value))
							{
								list.add("Function/" + value);
								continue;
							}
							if (content.equalsIgnoreCase(objectTypes[1]) && packageNames.contains(value) && !list.contains("Package/" + value))
							{
								list.add("Package/" + value);
								continue;
							}
							if (content.equalsIgnoreCase(objectTypes[2]) && packageBodyNames.contains(value) && !list.contains("PackageBody/" + value))
							{
								list.add("PackageBody/" + value);
								continue;
							}
							if (content.equalsIgnoreCase(objectTypes[3]) && procedureNames.contains(value) && !list.contains("Procedure/" + value))
								list.add("Procedure/" + value);
						}

						// The function itself is added only if a dependency of an earlier object
						// has not already listed it.
						if (!list.contains("Function/" + functionNames.get(k).toString()))
							list.add("Function/" + functionNames.get(k).toString());
						rs.close();
					}
				}

			}
			if (packageNames != null)
			{
				for (int k = 0; k < packageNames.size(); k++)
				{
					// Invalid packages are skipped before their dependency query runs, and valid
					// packages are not counted in any of the report totals.
					if (!packageStatuses.get(k).toString().equalsIgnoreCase("VALID"))
						continue;
					rs = statement.executeQuery(dependencyQuery + objectTypes[1] + sourceNameClause + escapeQuotes(packageNames.get(k).toString()) + dependencyTypeClause);
					while (rs.next())
					{
						content = rs.getString(1);
						value = rs.getString(2);
						if (content.equalsIgnoreCase(objectTypes[0]) && functionNames.contains(value) && !list.contains("Function/" + value))
						{
							list.add("Function/" + value);
							continue;
						}
						if (content.equalsIgnoreCase(objectTypes[1]) && packageNames.contains(value) && !list.contains("Package/" + value))
						{
							list.add("Package/" + value);
							continue;
						}
						if (content.equalsIgnoreCase(objectTypes[2]) && packageBodyNames.contains(value) && !list.contains("PackageBody/" + value))
						{
							list.add("PackageBody/" + value);
							continue;
						}
						if (content.equalsIgnoreCase(objectTypes[3]) && procedureNames.contains(value) && !list.contains("Procedure/" + value))
							list.add("Procedure/" + value);
					}

					if (!list.contains("Package/" + packageNames.get(k).toString()))
						list.add("Package/" + packageNames.get(k).toString());
					rs.close();
				}

			}
			if (triggerNames != null)
			{
				for (int k = 0; k < triggerNames.size(); k++)
					if (triggerStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						triggers++;
						list.add("Trigger/" + triggerNames.get(k).toString());
					}

			}
			if (procedureNames != null)
			{
				for (int k = 0; k < procedureNames.size(); k++)
				{
					if (procedureStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						procs++;
						rs = statement.executeQuery(dependencyQuery + objectTypes[3] + sourceNameClause + escapeQuotes(procedureNames.get(k).toString()) + dependencyTypeClause);
						while (rs.next())
						{
							content = rs.getString(1);
							value = rs.getString(2);
							if (content.equalsIgnoreCase(objectTypes[0]) && functionNames.contains(value) && !list.contains("Function/" + value))
							{
								list.add("Function/" + value);
								continue;
							}
							if (content.equalsIgnoreCase(objectTypes[1]) && packageNames.contains(value) && !list.contains("Package/" + value))
							{
								list.add("Package/" + value);
								continue;
							}
							if (content.equalsIgnoreCase(objectTypes[2]) && packageBodyNames.contains(value) && !list.contains("PackageBody/" + value))
							{
								list.add("PackageBody/" + value);
								continue;
							}
							if (content.equalsIgnoreCase(objectTypes[3]) && procedureNames.contains(value) && !list.contains("Procedure/" + value))
								list.add("Procedure/" + value);
						}

						if (!list.contains("Procedure/" + procedureNames.get(k).toString()))
							list.add("Procedure/" + procedureNames.get(k).toString());
						rs.close();
					}
				}

			}
			if (packageBodyNames != null)
			{
				for (int k = 0; k < packageBodyNames.size(); k++)
				{
					if (packageBodyStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						// pkgs is incremented in this package-body loop, so the report's Total
						// Packages line is the number of valid package bodies.
						pkgs++;
						rs = statement.executeQuery(dependencyQuery + objectTypes[2] + sourceNameClause + escapeQuotes(packageBodyNames.get(k).toString()) + dependencyTypeClause);
						while (rs.next())
						{
							content = rs.getString(1);
							value = rs.getString(2);
							if (content.equalsIgnoreCase(objectTypes[0]) && functionNames.contains(value) && !list.contains("Function/" + value))
								list.add("Function/" + value);
							if (content.equalsIgnoreCase(objectTypes[1]) && packageNames.contains(value) && !list.contains("Package/" + value))
								list.add("Package/" + value);
							if (content.equalsIgnoreCase(objectTypes[2]) && packageBodyNames.contains(value) && !list.contains("PackageBody/" + value))
								list.add("PackageBody/" + value);
							if (content.equalsIgnoreCase(objectTypes[3]) && procedureNames.contains(value) && !list.contains("Procedure/" + value))
								list.add("Procedure/" + value);
						}

						if (!list.contains("PackageBody/" + packageBodyNames.get(k).toString()))
							list.add("PackageBody/" + packageBodyNames.get(k).toString());
						rs.close();
					}
				}

			}
			if (udtNames != null)
			{
				for (int k = 0; k < udtNames.size(); k++)
					if (udtStatuses.get(k).toString().equalsIgnoreCase("VALID"))
					{
						list.add("UDT/" + udtNames.get(k).toString());
					}

			}
			// Each entry becomes a path relative to outputDir, for example PLSQL/Table/EMP.sql,
			// followed by the closing banner line.
			for (int k = 0; k < list.size(); k++)
				currentPrinter.println("PLSQL/" + list.get(k).toString() + ".sql");

			currentPrinter.println(bannerBottom);
			// The project name is the text after the last Constants.FILE_SEPARATOR in outputDir;
			// with a separator of / and an outputDir of /work/Projects/Project4 it is Project4.
			String projName = outputDir.substring(outputDir.lastIndexOf(Constants.FILE_SEPARATOR) + 1, outputDir.length());
			File projfile = new File(outputDir, projName + ".swissql");
			FileOutputStream fos = new FileOutputStream(projfile);
			PrintWriter pwri = new PrintWriter(fos);
			if (userName != null)
				pwri.println("<SwisSQL Migration " + projName + " Project User: " + userName + " >");
			else
				pwri.println("<SwisSQL Migration " + projName + " Project >");
			pwri.println("\t<Directory>");
			pwri.println("\t\t<Project directory : " + projName + " />");
			// A directory entry appears for every type with any fetched names, including invalid
			// ones, while the file entries below list only the ordered valid scripts.
			if (tableNames.size() > 0)
				pwri.println("\t\t<Table directory : Table />");
			if (indexNames.size() > 0)
				pwri.println("\t\t<Index directory : Index />");
			if (viewNames.size() > 0)
				pwri.println("\t\t<Views directory : View />");
			if (sequenceNames.size() > 0)
				pwri.println("\t\t<Sequence directory : Sequence />");
			if (functionNames.size() > 0)
				pwri.println("\t\t<Function directory : Function />");
			if (procedureNames.size() > 0)
				pwri.println("\t\t<Procedure directory : Procedure />");
			if (packageNames.size() > 0)
				pwri.println("\t\t<Package directory : Package />");
			if (packageBodyNames.size() > 0)
				pwri.println("\t\t<Package Body directory : PackageBody />");
			if (triggerNames.size() > 0)
				pwri.println("\t\t<Trigger directory : Trigger />");
			if (udtNames.size() > 0)
				pwri.println("\t\t<UDT directory : UDT />");
			pwri.println("\t\t<ProcessFlow directory : ProcessFlow />");
			pwri.println("\t</Directory>");
			pwri.println("\t<File>");
			for (int k = 0; k < list.size(); k++)
				pwri.println("\t\t<File : " + list.get(k).toString() + ".sql />");

			pwri.println("\t</File>");
			pwri.println("</SwisSQL Migration " + projName + " Project >");
			pwri.close();
			fos.close();
			fileProcessor.process(projfile);
			File reportFile = new File(outputDir, projName + "SchemaReport.log");
			FileOutputStream fos1 = new FileOutputStream(reportFile);
			PrintWriter pwriter = new PrintWriter(fos1);
			pwriter.println("\t" + Constants.PRODUCT_NAME + " " + Constants.PRODUCT_EDITION + " " + Constants.PRODUCT_VERSION + "  Imported Schema Report " + "\n----------------------------------------------------------------------\n\n");
			pwriter.println("\tTotal Tables                    :=" + tables + "\n");
			pwriter.println("\tTotal Indexes                    :=" + indexes + "\n");
			pwriter.println("\tTotal Sequences                 :=" + seq + "\n");
			pwriter.println("\tTotal Functions                 :=" + fns + "\n");
			pwriter.println("\tTotal Procedures                :=" + procs + "\n");
			pwriter.println("\tTotal Packages                  :=" + pkgs + "\n");
			pwriter.println("\tTotal Triggers                  :=" + triggers + "\n");
			pwriter.println("\tTotal Views                     :=" + views + "\n");
			// Each listed script is opened again from outputDir/PLSQL/<entry>.sql to count its
			// lines, and the sum is reported and stored for getTotalLines.
			LineCounter fc = new LineCounter();
			int num = 0;
			for (int k = 0; k < list.size(); k++)
			{
				int linescount = fc.countLines(new File(outputDir + "/PLSQL/" + list.get(k).toString() + ".sql"));
				num += linescount;
			}

			pwriter.println("----------------------------------------------------------------------");
			pwriter.println("\tTotal Lines                     :=" + num);
			pwriter.println("----------------------------------------------------------------------");
			pwriter.close();
			fos1.close();
			fileProcessor.process(reportFile);
			setTotalLines(num);
			fileProcessor.process(currentFile);
			currentPrinter.close();
			currentOutput.close();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			throw exception;
		}
	}

	private void setTotalLines(int i)
	{
		totalLines = i;
	}

	/**
	 * Returns 0 until writeProjectFiles has completed on this instance.
	 */
	public int getTotalLines()
	{
		return totalLines;
	}

	/**
	 * Delegates to writeProjectFiles, which should run after all fetches so that the name lists
	 * are complete.
	 */
	public void writeProject()
		throws Exception
	{
		writeProjectFiles();
	}

	/**
	 * Fetches the named object type through fetchObjects; the return value is null in every case.
	 */
	public Object execute(String name)
		throws Exception
	{
		fetchObjects(name);
		return null;
	}

	/**
	 * Delegates to connectDirect.
	 */
	public boolean connect(String driverClassName, String connectionUrl, String userLogin, String userPassword, boolean reflect)
		throws ClassNotFoundException, SQLException, Exception
	{
		return connectDirect(driverClassName, connectionUrl, userLogin, userPassword, reflect);
	}

	/**
	 * Delegates to connectDirectWithProperties, which adds the login and password to info.
	 */
	public boolean connectWithProperties(String driverClassName, String connectionUrl, String userLogin, String userPassword, Properties info, boolean reflect)
		throws ClassNotFoundException, SQLException, Exception
	{
		return connectDirectWithProperties(driverClassName, connectionUrl, userLogin, userPassword, info, reflect);
	}

	/**
	 * Delegates to connectReflective, which uses the URL and credentials stored by an earlier
	 * direct connect.
	 */
	public boolean connectWithDriver(Class drvClassName)
		throws ClassNotFoundException, SQLException, Exception
	{
		return connectReflective(drvClassName);
	}

	/**
	 * Delegates to connectReflectiveWithProperties.
	 */
	public boolean connectWithDriverProperties(Class drvClassName, Properties info)
		throws ClassNotFoundException, SQLException, Exception
	{
		return connectReflectiveWithProperties(drvClassName, info);
	}

	/**
	 * Closes the connection if it is still open; calling it before any connect method leaves
	 * connection null, and isClosed then throws NullPointerException.
	 */
	public void disconnect()
		throws ClassNotFoundException, SQLException, Exception
	{
		if (!connection.isClosed())
			connection.close();
	}

	/**
	 * Returns a new list of display labels on each call; these labels are not the keywords that
	 * fetchObjects matches.
	 */
	public ArrayList getObjectTypeNames()
	{
		ArrayList arlst = new ArrayList();
		arlst.add("Tables");
		arlst.add("Indexes");
		arlst.add("Views");
		arlst.add("Procedures");
		arlst.add("Functions");
		arlst.add("Packages");
		arlst.add("Package Body");
		arlst.add("Triggers");
		arlst.add("Sequences");
		arlst.add("Metadata");
		arlst.add("User Defined Datatypes");
		return arlst;
	}

	public String buildJdbcUrl(String hostname, String sid)
	{
		return "jdbc:oracle:thin:@" + hostname + ":1521:" + sid;
	}

	/**
	 * Doubles each single quote so the value can sit inside an SQL string literal, for example
	 * O'NEIL becomes O''NEIL. A value without quotes is returned as the same object, and a null
	 * value throws NullPointerException on the indexOf call.
	 */
	public String escapeQuotes(String oldValue)
	{
		String newValue = oldValue;
		if (oldValue.indexOf("'") != -1)
		{
			StringBuffer tmpValue = new StringBuffer();
			for (int l = 0; l < oldValue.length(); l++)
			{
				char chr = oldValue.charAt(l);
				if (chr == '\'')
					tmpValue.append("''");
				else
					tmpValue.append(chr);
			}

			newValue = tmpValue.toString();
		}
		return newValue;
	}

	/**
	 * Banner and header texts are assigned in initialize; writeProjectFiles prints bannerBottom at
	 * the end of the run-order file.
	 */
	private String headerPrefix;
	private String headerText;
	private String bannerTop;
	private String bannerBottom;
	/**
	 * Name of the object whose file is currently being written, set in each fetch loop.
	 */
	private String currentName;
	/**
	 * Dependency query prefix and its REFERENCED_TYPE filter, built in initialize and completed
	 * per object in writeProjectFiles.
	 */
	private String dependencyQuery;
	private String dependencyTypeClause;

}
