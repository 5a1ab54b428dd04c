/*
 * Adds favourite tracks as rows of the favourite table through one shared database helper.
 * getInstance builds that helper on first use and returns the same object afterwards.
 */
package com.dalvora.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Favourite tracks, by title and location. Only the first call's context is kept.
 */
public class FavouriteEnglishFactory {
	private static FavouriteEnglishFactory self;
	private VoaDatabaseHelper dbHelper;

	private FavouriteEnglishFactory(Context context) {
		dbHelper = new VoaDatabaseHelper(context);
	}

	public static FavouriteEnglishFactory getInstance(Context context) {
		if (self == null) {
			self = new FavouriteEnglishFactory(context);
		}
		return self;
	}

	public boolean insertFavourite(String title, String uri) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("title", title);
		value.put("uri", uri);
		// SQLiteDatabase.insert returns the new row id, or -1 when the row could not be stored, so
		// success is any other value.
		long id = db.insert("favourite", null, value);
		return id != -1;
	}
}
