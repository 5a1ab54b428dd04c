/*
 * Stores and reads notes in the SQLite note table through NoteDatabaseHelper, behind one shared
 * instance returned by getInstance. Each operation opens the database through the helper, runs one
 * insert, delete, update or query, and closes the database before returning. Writes report success
 * as a boolean: an insert fails on an SQLException, and deletes and updates fail when no row
 * matched. Reads rebuild Note objects from the word and translation columns only, so row ids are
 * not carried into them.
 */
package com.dalvora.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

public class NoteFactory implements NoteDao {
	private NoteDatabaseHelper dbHelper; // Using NoteDatabaseHelper 
	/**
	 * Shared instance, created on the first getInstance call and then kept.
	 */
	private static NoteFactory self; // Singleton pattern 
	/**
	 * Kept so that reset can build a new helper on the same context.
	 */
	private Context context;
	
	private NoteFactory(Context context) {
		this.context = context;
		dbHelper = new NoteDatabaseHelper(context);
	}
	
	/**
	 * Only the context given on the first call is used; contexts passed on later calls are
	 * ignored.
	 */
	public static NoteFactory getInstance(Context context) {
		if( self == null ) {
			self = new NoteFactory(context);
		}
		return self;
	}

	public boolean insertNote(String word, String translation) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("word", word);
		value.put("translation", translation);
		try {
			// _id is left unset, so SQLite assigns a new row id to the INTEGER PRIMARY KEY column.
			db.insertOrThrow("note", "_id", value);
		} catch (SQLException e) {
			e.printStackTrace();
			db.close();
			return false;
		}
		db.close();
		result = true;
		return result;
	}
	
	public boolean insertNote(Note note) {
		return insertNote(note.getWord(), note.getTranslation());
	}

	public boolean deleteNote(long id) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The id is bound as text, so 5 becomes "5". The method returns true only if at least one
		// row was removed.
		long count = db.delete("note", "_id=?", new String[] { id + "" });
		if (count > 0) {
			db.close();
			result = true;
		} else {
			db.close();
			result = false;
		}
		return result;
	}
	
	// delete note by word 
	public boolean deleteNote(String word) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every row with exactly this word is removed, so duplicates are deleted together. A null
		// word becomes the text "null" here.
		long count = db.delete("note", "word=?", new String[] { word + "" });
		if (count > 0) {
			db.close();
			result = true;
		} else {
			db.close();
			result = false;
		}
		return result;
	}
	
	// clear the whole table 
	public boolean deleteNotes() {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null where clause removes all rows, so an already empty table yields false.
		long count = db.delete("note", null, null);
		if (count > 0) {
			db.close();
			result = true;
		} else {
			db.close();
			result = false;
		}
		return result;
	}

	public boolean updateNote(long id, String word, String translation) {
		boolean result = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues value = new ContentValues();
		value.put("word", word);
		value.put("translation", translation);
		// The id is written into the clause rather than bound, so id 7 gives _id=7. As the primary
		// key, it matches at most one row.
		long count = db.update("note", value, "_id=" + id, null);
		if (count > 0) {
			db.close();
			result = true;
		} else {
			db.close();
			result = false;
		}
		return result;
	}

	public Note getNoteById(long id) {
		Note note = null;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only word and translation are fetched, and the _id filter lets at most one row through.
		Cursor cursor = db.query(true, "note", new String[] { "word", "translation" }, "_id=" + id, null, null, null, null, null);
		if (cursor != null) {
			// On an empty result this move fails, and the getCount check below turns that case
			// into null.
			cursor.moveToFirst();
			int indexWord = cursor.getColumnIndex("word");
			int indexTranslation = cursor.getColumnIndex("translation");
			// With no stored row, or a column absent from the result (index -1), null is returned.
			if (cursor.getCount() > 0 && indexWord > -1 && indexTranslation > -1) {
				String word = cursor.getString(indexWord);
				String translation = cursor.getString(indexTranslation);
				cursor.close();
				db.close();
				note = new Note(word, translation);
			} else {
				cursor.close();
				db.close();
				return null;
			}
		} else {
			db.close();
			return null;
		}
		return note;
	}

	public List<Note> getAllNotes() {
		// With distinct set, rows whose word and translation are equal come back as one Note, so
		// the list can be shorter than the table.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(true, "note", new String[] { "word",
				"translation" }, null, null, null, null, null, null);
		List<Note> notes = new LinkedList<Note>();
		if (cursor != null) {
			cursor.moveToFirst();
			// On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is returned.
			while (!cursor.isAfterLast()) {
				int indexWord = cursor.getColumnIndex("word");
				int indexTranslation = cursor.getColumnIndex("translation");
				if (indexWord > -1 && indexTranslation > -1) {
					String word = cursor.getString(indexWord);
					String translation = cursor.getString(indexTranslation);
					notes.add(new Note(word, translation));
					cursor.moveToNext();
				} else {
					cursor.close();
					db.close();
					// When a column is missing, null is returned rather than the notes gathered so
					// far.
					return null;
				}
			}
			cursor.close();
			db.close();
		} else {
			db.close();
			return null;
		}
		return notes;
	}
	
	/**
	 * Closes the current helper and replaces it with a new one on the stored context, and later
	 * calls go through the new helper.
	 */
	public void reset() {
		if( dbHelper != null )
			dbHelper.close();
		dbHelper = new NoteDatabaseHelper(context); // Using NoteDatabaseHelper 
	}
	
	// Using the close() function to close the database. 
	public void close() {
		// dbHelper is not cleared here, so later operations still use this same helper.
		if( dbHelper != null ) {
			dbHelper.close();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		if( dbHelper != null ) {
			dbHelper.close();
		}
		super.finalize();
	}

}
