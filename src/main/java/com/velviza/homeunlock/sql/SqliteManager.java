/*
 * Wraps one writable handle to homeunlock.db, opened in the constructor through OpenHelper, which
 * creates the location and wifi tables when the database is first made. The wifi table holds a
 * network name, a BSSID and an active flag, where 1 means favourite. addWifiProfile inserts rows,
 * wifiExists scans for a name and BSSID match and copies the stored id and flag into the caller's
 * profile, getWifiProfileList reads every row, and updateWifi and removeWifi change rows by id.
 * Callers create an instance, use it, then call close; checkDB reopens the handle if it has been
 * closed.
 */
package com.velviza.homeunlock.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velviza.homeunlock.tools.WifiProfile;

import java.util.ArrayList;

/**
 * manage all sql operations
 *
 */
public class SqliteManager implements DataBaseConstants
{
	Context context;
	SQLiteDatabase db;

	public SqliteManager(Context context)
	{
		this.context = context;
		OpenHelper openHelper = new OpenHelper(context);
		db = openHelper.getWritableDatabase();		
	}

	public void addWifiProfile(WifiProfile wProfile)
	{
		Log.i("SqliteManager", "Addding in OuputQueue...");
		// Every inserted row gets active 1, so a newly seen network starts as favourite; nothing
		// here stops duplicates, so callers check wifiExists first.
		db.execSQL("INSERT INTO " + TABLE_WIFI + " ( " + ROW_WIFI_ESSID + " , " + ROW_WIFI_BSSID + " , " + ROW_WIFI_ACTIVE + " ) " + " VALUES "
				+ "( ? , ? , 1) ", new Object[] { wProfile.getName(), wProfile.getMac() });
	}

	public boolean wifiExists(WifiProfile profile)
	{
		boolean result = false;
		// Compares in Java rather than in a WHERE clause so that a null name or BSSID can still
		// match a stored null, which SQL equality would not.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_WIFI , null);
		if(cursor.moveToFirst())
		{
			do
			{
				// Column 0 is id because the table is created with id first.
				int id		= cursor.getInt(0);
				String name	= cursor.getString(cursor.getColumnIndex(ROW_WIFI_ESSID));
				String mac	= cursor.getString(cursor.getColumnIndex(ROW_WIFI_BSSID));
				int active	= cursor.getInt(cursor.getColumnIndex(ROW_WIFI_ACTIVE));
				boolean isActive = false;
				if (active == 1) isActive = true;


				// When several rows match, the last one read sets the profile's id and flag.
				if (sameValue(name, profile.getName()) && sameValue(mac, profile.getMac()))
				{					
					result = true;
					profile.setId(id);
					profile.setFavourite(isActive);					
				}				
			}
			while (cursor.moveToNext());
		}
		
		if (cursor != null && !cursor.isClosed()) {
	        cursor.close();
	    }
		return result;
	}

	private static boolean sameValue(String a, String b)
	{
		// Two nulls count as equal; null against any string does not.
		return (a == null) ? (b == null) : a.equals(b);
	}
	
	public ArrayList<WifiProfile> getWifiProfileList()
	{
		ArrayList<WifiProfile> wifiList = new ArrayList<WifiProfile>();
		// Sorts by name, then favourites first for equal names; columns 1 and 2 are read by
		// position, which relies on essid and bssid following id in the table definition.
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_WIFI+ " ORDER BY " + ROW_WIFI_ESSID +" ASC " + " , "+ ROW_WIFI_ACTIVE + " DESC" , null);
		if(cursor.moveToFirst())
		{
			do
			{
				int id		= cursor.getInt(0);
				String name	= cursor.getString(1);
				String mac	= cursor.getString(2);
				int active	= cursor.getInt(cursor.getColumnIndex(ROW_WIFI_ACTIVE));
				boolean isActive = false;
				if (active == 1) isActive = true;
				
				WifiProfile lProfile = new WifiProfile(id, name , mac);
				lProfile.setFavourite(isActive);

				wifiList.add(lProfile);
			}
			while (cursor.moveToNext());
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return wifiList;
	}
	
	public void updateWifi(WifiProfile wifiProfile)
	{
		int isFavourite = 0;
		if (wifiProfile.isFavourite()) isFavourite = 1;
		// Both values are ints, so they are concatenated straight into the SQL; a profile id
		// matching no row changes nothing.
		db.execSQL("UPDATE " + TABLE_WIFI + " SET " + ROW_WIFI_ACTIVE + "=" + isFavourite +" WHERE " + ROW_WIFI_ID +" = "+ wifiProfile.getId());
	}
	
	public void removeWifi(int id)
	{		
		Log.i("PROFILE DELETE", "id: "+ id);		
		db.execSQL("DELETE FROM " + TABLE_WIFI + " WHERE " + ROW_WIFI_ID +" = "+id);
	}

	public void close()
	{
		if (db != null ) db.close();
	}

	public void checkDB()
	{		
		// Replaces a closed handle with a fresh writable one; an open handle is kept.
		if (db.isOpen() == false)
		{
			OpenHelper openHelper = new OpenHelper(context);
			db = openHelper.getWritableDatabase();	
		}
	}
	
	public class OpenHelper extends SQLiteOpenHelper
	{
		public OpenHelper(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase database)
		{			
			// Runs only when the database file does not exist yet; "if not exists" keeps it from
			// failing if a table is already present.
			database.execSQL("CREATE TABLE if not exists " + TABLE_LOCATION + "(" + ROW_LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ROW_LOCATION_NAME + " TEXT "
					+ "," + ROW_LOCATION_LATITUDE + " INTEGER "+ "," + ROW_LOCATION_LONGITUDE + " INTEGER "+ "," + ROW_LOCATION_RANGE + " INTEGER )");
			
			database.execSQL("CREATE TABLE if not exists " + TABLE_WIFI + "(" + ROW_WIFI_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ROW_WIFI_ESSID + " TEXT "
					+ "," + ROW_WIFI_BSSID + " TEXT " + "," + ROW_WIFI_ACTIVE + " INTEGER )");
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
		{			
		}
	}


}
