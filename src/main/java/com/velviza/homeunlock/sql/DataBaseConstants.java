package com.velviza.homeunlock.sql;

/*CREATE TABLE if not exists wifi_table(
id INTEGER PRIMARY KEY AUTOINCREMENT,
essid TEXT ,
bssid TEXT ,
active INTEGER ) ;

CREATE TABLE if not exists location_table(
id INTEGER PRIMARY KEY AUTOINCREMENT,
path TEXT ,
filename INTEGER ,
size INTEGER ,
range INTEGER )
 */
public interface DataBaseConstants
{
	/**
	 * Changing DB_VERSION makes SQLiteOpenHelper call onUpgrade on existing databases instead of
	 * onCreate.
	 */
	public static final String DB_NAME = "homeunlock.db";
	public static final int DB_VERSION = 1;
	
	public static final String TABLE_WIFI	= "wifi_table";
	public static final String ROW_WIFI_ID	= "id";
	public static final String ROW_WIFI_ESSID	= "essid";
	public static final String ROW_WIFI_BSSID	= "bssid";
	public static final String ROW_WIFI_ACTIVE	= "active";
	
	public static final String TABLE_LOCATION	= "location_table";
	public static final String ROW_LOCATION_ID	= "id";
	/**
	 * These strings are the column names stored in the table, so renaming one breaks existing
	 * databases.
	 */
	public static final String ROW_LOCATION_NAME	= "path";
	public static final String ROW_LOCATION_LATITUDE	= "filename";
	public static final String ROW_LOCATION_LONGITUDE	= "size";
	public static final String ROW_LOCATION_RANGE	= "range";
}
