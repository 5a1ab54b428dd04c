/*
 * Opens the app's single SQLite file at version 1. On first open only, it creates the two tables
 * that the message and favourite factories write to.
 */
package com.dalvora.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the downloaded messages and the favourite tracks.
 */
public class VoaDatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "voa.db";
	private static final int DB_VERSION = 1;

	public VoaDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id INTEGER PRIMARY KEY makes SQLite assign row ids itself, so the factories insert
		// without one. file_name lets MessageFactory find a message by the name of its downloaded
		// file.
		db.execSQL("CREATE TABLE message(_id INTEGER NOT NULL PRIMARY KEY,title TEXT,link TEXT,audio_path TEXT,file_name TEXT);");
		db.execSQL("CREATE TABLE favourite(_id INTEGER NOT NULL PRIMARY KEY,title TEXT,uri TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
