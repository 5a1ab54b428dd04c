package com.dalvora.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvora.util.Util;

/**
 * Messages whose audio has been downloaded. Only the first call's context is kept; the helper
 * keeps its one connection open, so the download thread and the screens can share it.
 */
public class MessageFactory {
	private static MessageFactory self;
	private VoaDatabaseHelper dbHelper;

	private MessageFactory(Context context) {
		dbHelper = new VoaDatabaseHelper(context);
	}

	public static MessageFactory getInstance(Context context) {
		if (self == null) {
			self = new MessageFactory(context);
		}
		return self;
	}

	/**
	 * Stores the message with the file name its downloaded audio has.
	 */
	public boolean insertMessage(Message message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("title", message.getTitle());
		value.put("link", message.getLink());
		value.put("audio_path", message.getAudioPath());
		value.put("file_name", Util.getUriFileName(message.getAudioPath()));
		long id = db.insert("message", null, value);
		return id != -1;
	}

	/**
	 * Whether a stored message's downloaded audio has this file name.
	 */
	public boolean containMessageByFileName(String fileName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("message", new String[] { "_id" }, "file_name=?",
				new String[] { fileName }, null, null, null);
		boolean result = cursor.getCount() > 0;
		cursor.close();
		return result;
	}
}
