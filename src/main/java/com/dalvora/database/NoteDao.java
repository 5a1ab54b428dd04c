/*
 * Declares the note storage operations on word and translation pairs, with each write reporting
 * success as a boolean.
 */
package com.dalvora.database;

import java.util.List;

public interface NoteDao {
	public boolean insertNote(String word, String translation);
	public boolean deleteNote(long id);
	public boolean updateNote(long id, String word, String translation);
	public Note getNoteById(long id);
	public List<Note> getAllNotes();
	public boolean deleteNote(String word);
}
