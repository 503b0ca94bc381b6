/*
 * Tests OracleDatabaseObjects against an in-memory H2 database in Oracle mode. Its dictionary
 * tables are created by the script in stubs and filled once with a small schema owned by SA, plus
 * one table and one view owned by HR. Each test connects a fresh exporter to the same URL and
 * points it at a temporary folder. It then checks the generated scripts, metadata files, process
 * flow, project file and report by exact or partial text.
 */
package com.mimevex.database.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mimevex.project.gui.PL2JSQLJDBCProxy;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exports a small schema from the Oracle stand-in: H2 in Oracle mode with
 * stubs/oracle-stand-in.sql, whose dictionary tables are filled here.
 */
public class OracleDatabaseObjectsTest
{
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the exporter's
	 * own connection sees the rows inserted through db.
	 */
	static final String URL = "jdbc:h2:mem:dictionary;MODE=Oracle;DB_CLOSE_DELAY=-1";
	static Connection db;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs once for the class; the tests only read these rows, so they all share them.
	 */
	@BeforeClass
	public static void describeSchema() throws Exception
	{
		db = DriverManager.getConnection(URL, "sa", "");
		Statement st = db.createStatement();
		st.execute("RUNSCRIPT FROM 'stubs/oracle-stand-in.sql'");
		// Each entry is an INSERT tail that the loop below completes. The data holds several edge
		// cases: DEPT_ID has no precision, EMP_MGR_FK references EMP's own key, and EMP_ID_NN is a
		// plain NOT NULL check. BROKEN is INVALID, SYS_EMP points at a table owned by SYS, and the
		// doubled quotes in the NAME check store a single quote.
		String[] rows = {
			"ALL_OBJECTS(OWNER, OBJECT_NAME, OBJECT_TYPE, STATUS, OBJECT_ID) VALUES"
				+ " ('SA', 'EMP', 'TABLE', 'VALID', 1), ('SA', 'DEPT', 'TABLE', 'VALID', 2), ('SA', 'EMP_NAME_IX', 'INDEX', 'VALID', 3),"
				+ " ('SA', 'EMP_SEQ', 'SEQUENCE', 'VALID', 4), ('SA', 'EMP_V', 'VIEW', 'VALID', 5), ('SA', 'GET_BONUS', 'FUNCTION', 'VALID', 6),"
				+ " ('SA', 'RAISE_SALARY', 'PROCEDURE', 'VALID', 7), ('SA', 'BROKEN', 'PROCEDURE', 'INVALID', 8), ('SA', 'EMP_TRG', 'TRIGGER', 'VALID', 9),"
				+ " ('SA', 'PAY', 'PACKAGE', 'VALID', 10), ('SA', 'PAY', 'PACKAGE BODY', 'VALID', 11), ('SA', 'ADDRESS_T', 'TYPE', 'VALID', 12),"
				+ " ('SA', 'NUM_LIST', 'TYPE', 'VALID', 13), ('HR', 'JOBS', 'TABLE', 'VALID', 14), ('HR', 'JOBS_V', 'VIEW', 'VALID', 15)",
			"ALL_TABLES(OWNER, TABLE_NAME) VALUES ('SA', 'EMP'), ('SA', 'DEPT'), ('HR', 'JOBS')",
			"ALL_TAB_COLUMNS(OWNER, TABLE_NAME, COLUMN_NAME, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, DATA_DEFAULT, NULLABLE, COLUMN_ID) VALUES"
				+ " ('SA', 'EMP', 'ID', 'NUMBER', 22, 10, 0, NULL, 'N', 1), ('SA', 'EMP', 'NAME', 'VARCHAR2', 30, NULL, NULL, NULL, 'Y', 2),"
				+ " ('SA', 'EMP', 'DEPT_ID', 'NUMBER', 22, NULL, NULL, NULL, 'Y', 3), ('SA', 'EMP', 'HIRED', 'DATE', 7, NULL, NULL, 'SYSDATE', 'Y', 4),"
				+ " ('SA', 'EMP', 'MGR_ID', 'NUMBER', 22, 10, 0, NULL, 'Y', 5),"
				+ " ('SA', 'DEPT', 'ID', 'NUMBER', 22, 10, 0, NULL, 'N', 1), ('SA', 'EMP_V', 'ID', 'NUMBER', 22, 10, 0, NULL, 'N', 1),"
				+ " ('SA', 'EMP_V', 'NAME', 'VARCHAR2', 30, NULL, NULL, NULL, 'Y', 2), ('HR', 'JOBS', 'TITLE', 'VARCHAR2', 20, NULL, NULL, NULL, 'Y', 1),"
				+ " ('HR', 'JOBS_V', 'TITLE', 'VARCHAR2', 20, NULL, NULL, NULL, 'Y', 1)",
			"ALL_CONSTRAINTS(OWNER, CONSTRAINT_NAME, CONSTRAINT_TYPE, TABLE_NAME, SEARCH_CONDITION, R_CONSTRAINT_NAME, DELETE_RULE) VALUES"
				+ " ('SA', 'EMP_PK', 'P', 'EMP', NULL, NULL, NULL), ('SA', 'DEPT_PK', 'P', 'DEPT', NULL, NULL, NULL),"
				+ " ('SA', 'EMP_DEPT_FK', 'R', 'EMP', NULL, 'DEPT_PK', 'CASCADE'), ('SA', 'EMP_MGR_FK', 'R', 'EMP', NULL, 'EMP_PK', 'NO ACTION'), ('SA', 'EMP_ID_NN', 'C', 'EMP', 'ID IS NOT NULL', NULL, NULL),"
				+ " ('SA', 'EMP_NAME_CK', 'C', 'EMP', 'NAME <> ''X''', NULL, NULL)",
			"ALL_CONS_COLUMNS(OWNER, CONSTRAINT_NAME, TABLE_NAME, COLUMN_NAME, POSITION) VALUES"
				+ " ('SA', 'EMP_PK', 'EMP', 'ID', 1), ('SA', 'DEPT_PK', 'DEPT', 'ID', 1), ('SA', 'EMP_DEPT_FK', 'EMP', 'DEPT_ID', 1), ('SA', 'EMP_MGR_FK', 'EMP', 'MGR_ID', 1),"
				+ " ('SA', 'EMP_ID_NN', 'EMP', 'ID', NULL), ('SA', 'EMP_NAME_CK', 'EMP', 'NAME', NULL)",
			"ALL_INDEXES(OWNER, INDEX_NAME, UNIQUENESS) VALUES ('SA', 'EMP_NAME_IX', 'UNIQUE')",
			"ALL_IND_COLUMNS(INDEX_OWNER, INDEX_NAME, TABLE_NAME, COLUMN_NAME, COLUMN_POSITION) VALUES"
				+ " ('SA', 'EMP_NAME_IX', 'EMP', 'NAME', 1), ('SA', 'EMP_NAME_IX', 'EMP', 'ID', 2)",
			"ALL_SEQUENCES(SEQUENCE_OWNER, SEQUENCE_NAME, MIN_VALUE, MAX_VALUE, INCREMENT_BY) VALUES ('SA', 'EMP_SEQ', 1, 999, 1)",
			"ALL_VIEWS(OWNER, VIEW_NAME, TEXT) VALUES ('SA', 'EMP_V', 'SELECT ID, NAME FROM EMP'), ('HR', 'JOBS_V', 'SELECT TITLE FROM JOBS')",
			"ALL_SOURCE(OWNER, NAME, TYPE, TEXT) VALUES"
				+ " ('SA', 'GET_BONUS', 'FUNCTION', 'FUNCTION get_bonus RETURN NUMBER IS' || CHR(10)), ('SA', 'GET_BONUS', 'FUNCTION', 'BEGIN RETURN 1; END;' || CHR(10)),"
				+ " ('SA', 'RAISE_SALARY', 'PROCEDURE', 'PROCEDURE raise_salary IS' || CHR(10)), ('SA', 'RAISE_SALARY', 'PROCEDURE', 'BEGIN NULL; END;' || CHR(10)),"
				+ " ('SA', 'BROKEN', 'PROCEDURE', 'PROCEDURE broken IS BEGIN x; END;' || CHR(10)),"
				+ " ('SA', 'PAY', 'PACKAGE', 'PACKAGE pay IS PROCEDURE run; END;' || CHR(10)), ('SA', 'PAY', 'PACKAGE BODY', 'PACKAGE BODY pay IS PROCEDURE run IS BEGIN NULL; END; END;' || CHR(10))",
			"ALL_TRIGGERS(OWNER, TRIGGER_NAME, DESCRIPTION, TRIGGER_BODY) VALUES ('SA', 'EMP_TRG', 'EMP_TRG BEFORE INSERT ON EMP FOR EACH ROW', 'BEGIN NULL; END;')",
			"ALL_DEPENDENCIES(OWNER, NAME, TYPE, REFERENCED_NAME, REFERENCED_TYPE) VALUES ('SA', 'RAISE_SALARY', 'PROCEDURE', 'GET_BONUS', 'FUNCTION')",
			"ALL_TYPE_ATTRS(OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, LENGTH, PRECISION, SCALE) VALUES"
				+ " ('SA', 'ADDRESS_T', 'STREET', 'VARCHAR2', 30, NULL, NULL), ('SA', 'ADDRESS_T', 'NO', 'NUMBER', NULL, 5, 0)",
			"ALL_COLL_TYPES(OWNER, TYPE_NAME, COLL_TYPE, UPPER_BOUND, ELEM_TYPE_NAME) VALUES ('SA', 'NUM_LIST', 'VARYING ARRAY', 10, 'NUMBER')",
			"ALL_SYNONYMS(OWNER, SYNONYM_NAME, TABLE_OWNER, TABLE_NAME, DB_LINK) VALUES ('SA', 'STAFF', 'SA', 'EMP', NULL), ('SA', 'SYS_EMP', 'SYS', 'EMP', NULL)",
		};
		for (int i = 0; i < rows.length; i++)
			st.execute("INSERT INTO " + rows[i]);
	}

	@AfterClass
	public static void closeDatabase() throws Exception
	{
		db.close();
	}

	/**
	 * Mapping the platform line separator to \n lets the expected text use \n on any platform.
	 */
	String read(File dir, String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(dir, path).toPath())).replace(System.lineSeparator(), "\n");
	}

	OracleDatabaseObjects connected(File outputDir) throws Exception
	{
		OracleDatabaseObjects objects = new OracleDatabaseObjects();
		objects.connect("org.h2.Driver", URL, "sa", "", false);
		objects.setOutputDir(outputDir.getPath());
		return objects;
	}

	@Test
	public void exportsTheSchemaIntoAProject() throws Exception
	{
		// The folder name Shop also names the project file, Shop.swissql, and the report,
		// ShopSchemaReport.log.
		File project = new File(folder.getRoot(), "Shop");
		OracleDatabaseObjects objects = connected(project);
		objects.execute("ALL");
		objects.writeProject();

		String emp = read(project, "PLSQL/Table/EMP.sql");
		// ID has precision 10 and scale 0 and NULLABLE N, so it becomes NUMBER(10,0) NOT NULL.
		// DEPT_ID has no precision, so its length 22 gives NUMBER(22,0). HIRED's default SYSDATE
		// is written as DEFAULT SYSDATE.
		assertTrue(emp, emp.startsWith("CREATE TABLE EMP (\nID NUMBER(10,0) NOT NULL,\nNAME VARCHAR2(30),\nDEPT_ID NUMBER(22,0),\nHIRED DATE DEFAULT SYSDATE,\nMGR_ID NUMBER(10,0)\n"));
		assertTrue(emp, emp.contains(", CONSTRAINT EMP_PK PRIMARY KEY (ID)\n"));
		assertTrue(emp, emp.contains(", CONSTRAINT EMP_DEPT_FK FOREIGN KEY (DEPT_ID) REFERENCES DEPT(ID) ON DELETE CASCADE\n"));
		// MGR_ID references EMP's own key; its NO ACTION rule gives no ON DELETE clause, unlike
		// the CASCADE rule above.
		assertTrue(emp, emp.contains(", CONSTRAINT EMP_MGR_FK FOREIGN KEY (MGR_ID) REFERENCES EMP(ID)\n"));
		assertTrue(emp, emp.contains(", CONSTRAINT EMP_NAME_CK CHECK (NAME <> 'X')\n"));
		// EMP_ID_NN only says ID IS NOT NULL, which the column already shows, so it must not
		// appear as a constraint.
		assertFalse(emp, emp.contains("EMP_ID_NN"));
		// Each source row ends in CHR(10) and another line end follows it, so every source line is
		// followed by a blank one.
		assertEquals("CREATE OR REPLACE PROCEDURE raise_salary IS\n\nBEGIN NULL; END;\n\n", read(project, "PLSQL/Procedure/RAISE_SALARY.sql"));
		// BROKEN has status INVALID, so its script goes to an Invalid subfolder and it is left out
		// of the process flow.
		assertTrue(new File(project, "PLSQL/Procedure/Invalid/BROKEN.sql").exists());
		// Index columns follow COLUMN_POSITION, NAME 1 then ID 2, and UNIQUENESS gives UNIQUE.
		assertEquals("CREATE UNIQUE INDEX EMP_NAME_IX ON EMP(NAME, ID)\n", read(project, "PLSQL/Index/EMP_NAME_IX.sql"));
		// START WITH comes from MIN_VALUE 1; MAX_VALUE 999 does not appear.
		assertEquals("CREATE SEQUENCE EMP_SEQ INCREMENT BY 1 START WITH 1\n", read(project, "PLSQL/Sequence/EMP_SEQ.sql"));
		assertEquals("CREATE OR REPLACE VIEW EMP_V(ID,NAME) AS \nSELECT ID, NAME FROM EMP\n", read(project, "PLSQL/View/EMP_V.sql"));
		assertEquals("CREATE OR REPLACE TRIGGER EMP_TRG BEFORE INSERT ON EMP FOR EACH ROW\nBEGIN NULL; END;\n", read(project, "PLSQL/Trigger/EMP_TRG.sql"));
		// NO has precision 5 and scale 0, giving NUMBER(5,0); STREET's length 30 gives
		// VARCHAR2(30).
		assertEquals("CREATE TYPE ADDRESS_T AS OBJECT \n(\n STREET VARCHAR2(30), NO NUMBER(5,0)\n)\n", read(project, "PLSQL/UDT/ADDRESS_T.sql"));
		// COLL_TYPE VARYING ARRAY with UPPER_BOUND 10 becomes VARRAY (10) of the element type.
		assertEquals("CREATE TYPE NUM_LIST AS VARRAY (10)\n OF NUMBER\n", read(project, "PLSQL/UDT/NUM_LIST.sql"));

		List flow = Arrays.asList(read(project, "PLSQL/ProcessFlow/ActualProcessFlow.sql").split("\n"));
		// DEPT must come before EMP because EMP_DEPT_FK references DEPT_PK; EMP's reference to
		// itself does not block it.
		assertTrue(flow.toString(), flow.indexOf("PLSQL/Table/DEPT.sql") < flow.indexOf("PLSQL/Table/EMP.sql"));
		// The ALL_DEPENDENCIES row makes RAISE_SALARY depend on GET_BONUS.
		assertTrue(flow.toString(), flow.indexOf("PLSQL/Function/GET_BONUS.sql") < flow.indexOf("PLSQL/Procedure/RAISE_SALARY.sql"));
		assertFalse(flow.contains("PLSQL/Procedure/BROKEN.sql"));
		String projectFile = read(project, "Shop.swissql");
		assertTrue(projectFile, projectFile.startsWith("<SwisSQL Migration Shop Project User: SA >\n"));
		assertTrue(projectFile, projectFile.contains("\t\t<File : Procedure/RAISE_SALARY.sql />\n"));
		String report = read(project, "ShopSchemaReport.log");
		// Two tables, because HR's JOBS is not counted; one procedure, because BROKEN is invalid
		// and only RAISE_SALARY is left.
		assertTrue(report, report.contains("Total Tables                    :=2\n"));
		assertTrue(report, report.contains("Total Procedures                :=1\n"));
		assertTrue(report, report.contains("Total Lines                     :=" + objects.getTotalLines() + "\n"));
		// 4 + 11 table lines, 1 + 1 index and sequence, 2 view, 4 + 4 function and procedure, 2 + 2 package
		// and body, 2 trigger, 4 + 2 types
		assertEquals(39, objects.getTotalLines());
		objects.disconnect();
	}

	@Test
	public void writesTheMetadataFilesAndCopiesThem() throws Exception
	{
		OracleDatabaseObjects objects = connected(folder.getRoot());
		// Exporting only procedures still writes both metadata files.
		objects.execute("PROCEDURE");
		String metadata = read(folder.getRoot(), "PLSQL/MetaData/DatabaseMetaDataFile.conf");
		// ID is in EMP_PK, so PRIMARY_KEY is 1; NAME is in no primary key and gets 0 below.
		assertTrue(metadata, metadata.startsWith("TABLE_NAME=: EMP\nCOLUMN_NAME=: ID\nTYPE_NAME=: NUMBER(10,0)\nPRIMARY_KEY=: 1\n"));
		assertTrue(metadata, metadata.contains("COLUMN_NAME=: NAME\nTYPE_NAME=: VARCHAR2(30)\nPRIMARY_KEY=: 0\n"));
		assertTrue(metadata, metadata.contains("USER_TYPE_NAME=: ADDRESS_T\nATTR_NAME=: NO\nATTR_TYPE_NAME=: NUMBER(5,0)\n"));
		String synonyms = read(folder.getRoot(), "PLSQL/MetaData/Synonyms.conf");
		// Only STAFF is listed; SYS_EMP, which points at a table owned by SYS, is left out.
		assertEquals("SYNONYM_NAME=: STAFF\nTABLE_NAME=: EMP\nTABLE_OWNER=: SA\n", synonyms);
		// Both files are also copied under conf/internal_conf, relative to the working folder,
		// with the same text.
		assertEquals(metadata, read(new File("conf/internal_conf"), "DatabaseMetaDataFile.conf"));
		assertEquals(synonyms, read(new File("conf/internal_conf"), "Synonyms.conf"));
	}

	@Test
	public void connectsThroughTheJdbcProxyAndReadsOneOwner() throws Exception
	{
		OracleDatabaseObjects objects = connected(folder.getRoot());
		// Reconnecting through the proxy driver class after connect returns true.
		assertTrue(objects.connectWithDriver(PL2JSQLJDBCProxy.class));
		// The owner is given in lower case, yet it selects HR's rows.
		objects.setSchemaOwner("hr");
		objects.execute("TABLE");
		assertEquals("CREATE TABLE JOBS (\nTITLE VARCHAR2(20)\n)\n", read(folder.getRoot(), "PLSQL/Table/JOBS.sql"));
		assertFalse(new File(folder.getRoot(), "PLSQL/Table/EMP.sql").exists());
		String metadata = read(folder.getRoot(), "PLSQL/MetaData/DatabaseMetaDataFile.conf");
		// With owner HR, the metadata no longer lists SA's type ADDRESS_T.
		assertFalse(metadata, metadata.contains("ADDRESS_T"));
		objects.execute("VIEW");
		assertEquals("CREATE OR REPLACE VIEW JOBS_V(TITLE) AS \nSELECT TITLE FROM JOBS\n", read(folder.getRoot(), "PLSQL/View/JOBS_V.sql"));

		OracleDatabaseObjects withProperties = new OracleDatabaseObjects();
		withProperties.connectWithProperties("org.h2.Driver", URL, "sa", "", new Properties(), false);
		assertTrue(withProperties.connectWithDriverProperties(PL2JSQLJDBCProxy.class, new Properties()));
		assertFalse(withProperties.getConnection().isClosed());
		withProperties.disconnect();
		assertTrue(withProperties.getConnection().isClosed());
	}
}
