/*
 * Keeps one SQLiteDatabase handle per DBType slot and runs SQL against them. openDB must be called
 * for a type before any query on it. The int type argument is used both as the DBType ordinal and
 * as the index into dbList, so 0 is the save database, 1 and 2 the game databases and 3 the text
 * database. Writes go through transactions, and reads are copied out of a Cursor into a String[][]
 * table.
 */
package com.talsarel.e130xes;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseControl {
	/**
	 * DB_MAX.ordinal() is 4, giving one slot for each real database; DB_MAX itself only marks the
	 * count.
	 */
	private SQLiteDatabase[] dbList = new SQLiteDatabase[DBType.DB_MAX.ordinal()];
	
	public enum DBType
	{
		DB_SAVE, DB_GAME, DB_GAME1, DB_TEXT, DB_MAX
	
	};
	
	DatabaseControl()
	{
		
	}	
	public void openDB(int type) throws SQLException 
	{
		String DBPathName = "";
		
		// An ordinal outside 0..4 throws ArrayIndexOutOfBoundsException here; DB_MAX falls to
		// default, leaves the path empty and opens nothing.
		switch (DBType.values()[type])
		{
		case DB_SAVE:
			DBPathName = SqliteManager.DB_SAVE;
			break;

		case DB_GAME:
			DBPathName = SqliteManager.DB_GAME;
			break;

		case DB_GAME1:
			DBPathName = SqliteManager.DB_GAME1;
			break;

		case DB_TEXT:
			DBPathName = SqliteManager.DB_TEXT;
			break;

		default:
			break;
		}
		
		if (!DBPathName.isEmpty())
		{
			// Opens an existing file read-write; without a create flag openDatabase throws if the
			// file is absent, which is why SqliteManager copies the files in first.
			dbList[type] = SQLiteDatabase.openDatabase(SqliteManager.DB_PATH + DBPathName, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.NO_LOCALIZED_COLLATORS); 
		}
	}
	
	public void closeDB(int type)
	{
		if(dbList[type] != null)
		{
			dbList[type].close();
		}
	}
	
	/**
	 * Runs one statement in its own transaction and returns whether it was saved; on
	 * SQLiteException it is logged, endTransaction rolls it back and false is returned.
	 */
	public boolean nonReturnQueryFromDB(int type, String execQuery)
	{
		dbList[type].beginTransaction();
		try
		{
			dbList[type].execSQL(execQuery);
			dbList[type].setTransactionSuccessful();
			return true;
		}
		
		catch(SQLiteException e)
		{
			Log.d("SQLITE", e.getMessage());
			return false;
		}
		finally
		{
			dbList[type].endTransaction();
		}
	}
	
	/**
	 * All statements commit together or not at all: the first failure stops the loop, rolls
	 * back the ones already run and returns false.
	 */
	public boolean nonReturnQuerysFromDB(int type, String[] querys)
	{
		dbList[type].beginTransaction();
		try
		{
			for (int i = 0; i < querys.length; i++)
			{
				dbList[type].execSQL(querys[i]);
			}
			dbList[type].setTransactionSuccessful();
			return true;
		}
		
		catch(SQLiteException e)
		{
			Log.d("SQLITE", e.getMessage());
			return false;
		}
		finally
		{
			dbList[type].endTransaction();
		}
	}
	

	
	public String[][] returnDataFromDB(int type, String execQuery)
	{
		return returnDataFromDB(dbList[type], execQuery);
	}
	
	public String[][] returnDataFromDB(SQLiteDatabase DBPointer, String execQuery)
	{
		Cursor c = DBPointer.rawQuery(execQuery,null);
		c.moveToFirst();
		ArrayList<ArrayList<String>> dList = new ArrayList<ArrayList<String>>();
		int cIndex = 0;
		
		while( !c.isAfterLast() ) {
			dList.add(new ArrayList<String>());
			
	        for(int i=0;i<c.getColumnCount();i++)
	        {
	        	String data = c.getString(i);
	        	dList.get(cIndex).add(data);
	        }
	        c.moveToNext();
	        cIndex++;
	    }
		
		c.close();
		
		// Sizes the table by row and column count, so a 2-row, 3-column result becomes
		// String[2][3]; SQL NULL values are turned into empty strings below.
		String [][] retList = new String[c.getCount()][c.getColumnCount()];
		
	    for (int i = 0; i < dList.size(); i ++)
		{
			ArrayList<String> aList = dList.get(i);
			
			for(int j = 0; j < aList.size(); j++)
			{
				if (aList.get(j) == null)
				{
					retList[i][j] = "";
				}
				else
				{
					retList[i][j] = aList.get(j);
				}
			}
		}
	    
	    dList.clear();
	    
		return retList;
	}
}
