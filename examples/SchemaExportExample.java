/*
 * Seeds the dictionary tables of an in-memory H2 database in Oracle mode with one table, EMP with
 * two columns, and one procedure, RAISE_SALARY. It then runs OracleDatabaseObjects against the
 * same URL to export every object type into target/SchemaExport, writes the project, and prints
 * the EMP table script and the schema report.
 */
import com.mimevex.database.model.OracleDatabaseObjects;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Exports a tiny schema, a table and a procedure, from the Oracle stand-in (H2 in Oracle mode with
 * stubs/oracle-stand-in.sql) into target/SchemaExport, then prints the schema report. Run from the
 * root folder.
 */
public class SchemaExportExample
{
	public static void main(String[] args) throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after a connection closes, so the
		// exporter's own connection sees these rows.
		String url = "jdbc:h2:mem:oracle;MODE=Oracle;DB_CLOSE_DELAY=-1";
		Connection db = DriverManager.getConnection(url, "sa", "");
		Statement st = db.createStatement();
		st.execute("RUNSCRIPT FROM 'stubs/oracle-stand-in.sql'");
		st.execute("INSERT INTO ALL_OBJECTS(OWNER, OBJECT_NAME, OBJECT_TYPE, STATUS, OBJECT_ID) VALUES"
			+ " ('SA', 'EMP', 'TABLE', 'VALID', 1), ('SA', 'RAISE_SALARY', 'PROCEDURE', 'VALID', 2)");
		st.execute("INSERT INTO ALL_TABLES(OWNER, TABLE_NAME) VALUES ('SA', 'EMP')");
		st.execute("INSERT INTO ALL_TAB_COLUMNS(OWNER, TABLE_NAME, COLUMN_NAME, DATA_TYPE, DATA_LENGTH, DATA_PRECISION, DATA_SCALE, NULLABLE, COLUMN_ID) VALUES"
			+ " ('SA', 'EMP', 'ID', 'NUMBER', 22, 10, 0, 'N', 1), ('SA', 'EMP', 'SALARY', 'NUMBER', 22, 10, 2, 'Y', 2)");
		// Each source row ends with CHR(10), a line feed of its own.
		st.execute("INSERT INTO ALL_SOURCE(OWNER, NAME, TYPE, TEXT) VALUES"
			+ " ('SA', 'RAISE_SALARY', 'PROCEDURE', 'PROCEDURE raise_salary IS' || CHR(10)),"
			+ " ('SA', 'RAISE_SALARY', 'PROCEDURE', 'BEGIN UPDATE emp SET salary = salary * 1.1; END;' || CHR(10))");

		File project = new File("target/SchemaExport");
		OracleDatabaseObjects objects = new OracleDatabaseObjects();
		objects.connect("org.h2.Driver", url, "sa", "", false);
		objects.setOutputDir(project.getAbsolutePath());
		objects.execute("ALL");
		objects.writeProject();
		objects.disconnect();

		System.out.println();
		System.out.println(new String(Files.readAllBytes(new File(project, "PLSQL/Table/EMP.sql").toPath())));
		// The report name is the project folder name followed by SchemaReport.log.
		System.out.println(new String(Files.readAllBytes(new File(project, "SchemaExportSchemaReport.log").toPath())));
	}
}
