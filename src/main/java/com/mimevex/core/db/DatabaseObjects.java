/*
 * Contract for exporting a source database's schema objects into a project folder. Callers connect
 * through one of the four connect methods, set the output folder, call execute with an object type
 * name such as ALL, then writeProject, and finally disconnect.
 */
package com.mimevex.core.db;

import java.util.ArrayList;
import java.util.Properties;

/**
 * A source database whose schema objects are exported into a project folder.
 */
public interface DatabaseObjects
{
	public boolean connect(String driverClassName, String connectionUrl, String userLogin, String userPassword, boolean reflect)
		throws Exception;

	public boolean connectWithProperties(String driverClassName, String connectionUrl, String userLogin, String userPassword, Properties info, boolean reflect)
		throws Exception;

	public boolean connectWithDriver(Class drvClassName)
		throws Exception;

	public boolean connectWithDriverProperties(Class drvClassName, Properties info)
		throws Exception;

	public void disconnect()
		throws Exception;

	public Object execute(String name)
		throws Exception;

	public void writeProject()
		throws Exception;

	public ArrayList getObjectTypeNames();

	public int getTotalLines();

	public String nextProjectName();

	public void setProjectName(String name);

	public void setOutputDir(String outputDir);

	public String getOutputDir();
}
