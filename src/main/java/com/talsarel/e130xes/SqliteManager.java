/*
 * Static front for the game's SQLite files. It owns one DatabaseControl, names the four database
 * files under the app's databases directory and forwards open, query and close calls by type
 * index. setContext must run before copyMissingDatabases. That method seeds absent files from
 * assets so that DatabaseControl.openDB, which opens without creating, can find them.
 */
package com.talsarel.e130xes;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SqliteManager {
	public static String DB_PATH = "/data/data/" + InfiniteSafe.PACKAGE_NAME + "/databases/";
	public static String DB_GAME = "gameData.database"; 
	public static String DB_GAME1 = "gameData1.database";
	public static String DB_SAVE = "saveDB.database";
	public static String DB_TEXT = "gameText.database";
	private static DatabaseControl myDBControl = new DatabaseControl();
	public static String purchaseID = "";
	
	// activity variables ///////////////////////////////////////////////////////
	private static Context myContext;
	private static InfiniteSafe _infiniteSafe = null;
	
	// Activity setup methods ///////////////////////////////////////////////////
	public static void setContext(Context ctx) { myContext = ctx; } // call from another method in the activity to pass it along
	public static void setInfiniteSafe(InfiniteSafe act) {_infiniteSafe = act;}
	
	/**
	 * Copies each database file that is missing under DB_PATH from the app's assets; a file that
	 * is already there, the player's save above all, is kept.
	 */
	public static void copyMissingDatabases()
	{
		new File(DB_PATH).mkdirs();
		for (String name : new String[] {DB_SAVE, DB_GAME, DB_GAME1, DB_TEXT})
		{
			File file = new File(DB_PATH + name);
			if (file.exists())
				continue;
			// The asset is opened before the output file, so a name missing from assets throws
			// here before any empty file is created, and the error is only logged.
			try (InputStream in = myContext.getAssets().open(name); OutputStream out = new FileOutputStream(file))
			{
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream, which ends the loop; each pass writes
				// only the n bytes just read.
				for (int n; (n = in.read(buffer)) > 0; )
					out.write(buffer, 0, n);
			}
			catch (IOException e)
			{
				Log.d("SQLITE", e.getMessage());
			}
		}
	}
	
	public static boolean openDB(int type)
	{
		try
		{
			myDBControl.openDB(type);
			return true;
		}
		catch(SQLiteException e)
		{
			// SQLiteException covers the missing-file case, so a caller gets false instead of a
			// crash, and that dbList slot is left unchanged.
			Log.d("SQLITE", e.getMessage());
			return false;
		}
	}
	
	public static String[][] returnDataFromDB(String execQuery, int type)
	{
		return myDBControl.returnDataFromDB(type, execQuery);
	}
	
	public static boolean nonReturnQueryFromDB(String execQuery, int type)
	{
		return myDBControl.nonReturnQueryFromDB(type, execQuery);
	}
	
	public static boolean nonReturnQuerysFromGameDB(String[] querys, int type)
	{
		return myDBControl.nonReturnQuerysFromDB(type, querys);
	}
	
	//////////////////////////////////////////////////////////////////////////////
	public static void closeDB(int type)
	{
		myDBControl.closeDB(type);
	}

}
