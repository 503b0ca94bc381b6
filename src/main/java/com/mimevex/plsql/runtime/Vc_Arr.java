package com.mimevex.plsql.runtime;

/**
 * PL/SQL table of varchar values, the OWA vc_arr type. It keeps its rows the way RowList does.
 */
public class Vc_Arr extends RowList
{
}
