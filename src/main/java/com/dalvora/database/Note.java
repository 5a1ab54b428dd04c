package com.dalvora.database;

/**
 * A word and its translation, as the notepad stores them.
 */
public class Note {
	private String word;
	private String translation;

	public Note(String word, String translation) {
		this.word = word;
		this.translation = translation;
	}

	public String getWord() {
		return word;
	}

	public String getTranslation() {
		return translation;
	}
}
