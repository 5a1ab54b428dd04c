/*
 * Creates and versions the SQLite database file that holds the single note table NoteFactory reads
 * and writes, and rebuilds that table empty when the version changes.
 */
package com.dalvora.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDatabaseHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "note.db";
	/**
	 * Raising this number makes onUpgrade run on an existing database, which drops the note table
	 * and every stored note.
	 */
	private static final int DB_VERSION = 2;

	public NoteDatabaseHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE note(_id INTEGER NOT NULL PRIMARY KEY,word TEXT,translation TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS note");
		onCreate(db);
	}

}
