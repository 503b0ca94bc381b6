package com.mimevex.plsql.runtime;

/**
 * This class contains global variables using in the converted PL/SQL packages
 */
public class GlobalVariables {    
    public static int ROWCOUNT = 0;

}
