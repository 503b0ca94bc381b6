/*
 * Recreates a three-row employee table, then drives a dynamic SQL cursor the way converted PL/SQL
 * would: parse with a named bind, bind the minimum salary, define both result columns by type,
 * execute, and fetch until fetch_rows returns zero or less. Each row becomes one padded line that
 * goes to a dbms_output buffer and to a utl_file report in target. The report is then closed and
 * reopened for reading so its first line can be printed.
 */
import com.mimevex.plsql.runtime.JDBCConnection;
import com.mimevex.plsql.runtime.functions.ConvertFunctions;
import com.mimevex.plsql.runtime.functions.StringFunctions;
import com.mimevex.plsql.runtime.functions.dbms_output;
import com.mimevex.plsql.runtime.functions.dbms_sql;
import com.mimevex.plsql.runtime.functions.utl_file;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Written as a converted PL/SQL procedure would be: it lists the employees above a salary into
 * DBMS_OUTPUT and a report file. Run from the root folder, which holds conf/JDBCConnection.conf.
 */
public class RuntimeExample
{
	public static void main(String[] args) throws Exception
	{
		Connection conn = JDBCConnection.getConnection();
		Statement st = conn.createStatement();
		st.execute("drop table if exists example_emp");
		st.execute("create table example_emp(id integer, name varchar(30), salary double)");
		// With the bound minimum of 4000, only two of these rows qualify: cy young at 5150.25,
		// then ann smith at 4200.5.
		st.execute("insert into example_emp values (1, 'ann smith', 4200.5), (2, 'bob jones', 3100), (3, 'cy young', 5150.25)");
		conn.commit();

		dbms_output output = new dbms_output();
		output.enable();
		utl_file.file_type report = utl_file.fopen("target", "salaries.txt", "w");

		int cursor = dbms_sql.open_cursor();
		dbms_sql.parse(cursor, "select name, salary from example_emp where salary > :min_salary order by salary desc", conn);
		// The bind name is given without the colon that the SQL text uses.
		dbms_sql.bind_variable(cursor, "min_salary", 4000);
		dbms_sql.define_column(cursor, 1, "String", 30);
		dbms_sql.define_column(cursor, 2, "double");
		dbms_sql.execute(cursor);
		while (dbms_sql.fetch_rows(cursor) > 0)
		{
			// The casts follow define_column: column 1 was defined as String and column 2 as
			// double.
			String name = StringFunctions.rPad(StringFunctions.initcap((String)dbms_sql.column_value(cursor, 1, "String")), 12);
			String salary = StringFunctions.lPad(ConvertFunctions.to_char(((Double)dbms_sql.column_value(cursor, 2, "double")).doubleValue(), "9,999.99"), 9);
			output.put(name + salary);
			output.new_line();
			utl_file.put_line(report, name + salary);
		}
		dbms_sql.close_cursor(cursor);
		utl_file.fclose(report);
		output.display();

		report = utl_file.fopen("target", "salaries.txt", "r");
		System.out.println("First line of target/salaries.txt: " + utl_file.get_line(report, ""));
		utl_file.fclose(report);
		JDBCConnection.closeConnection(conn);
	}
}
