/*
 * Holds the field-name tag and the class list that DBOpenHelper reads to build tables.
 */
package com.qualedex.application.db;

/**
 * 数据库配置
 * 
 */
public class DBConfig {
	
	public static final String DB_TAG = "_d";
	
	public static final Class[] classes = {};
}
