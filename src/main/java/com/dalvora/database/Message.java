/*
 * Holds one feed item's fields as plain strings plus a list of image paths, with a getter and
 * setter for each field except category, which can only be set. Being Serializable lets a whole
 * Message travel in an intent extra. copy gives an independent instance, and getAudioLocalPath
 * maps the audio URL onto the app's download folder.
 */
package com.dalvora.database;

import com.dalvora.util.Util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One feed item or article. It travels between screens as the Serializable extra "message".
 */
public class Message implements Serializable {
	/**
	 * Fixed version id for Java serialization, so a Message written to an extra keeps the same id
	 * when it is read back.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String link;
	private String description;
	private String date;
	private String content;
	private String category;
	private String source;
	private String audioPath;
	private ArrayList<String> imagePaths;

	/**
	 * A separate Message with the same values; the image list is copied too.
	 */
	public Message copy() {
		Message m = new Message();
		m.title = title;
		m.link = link;
		m.description = description;
		m.date = date;
		m.content = content;
		m.category = category;
		m.source = source;
		m.audioPath = audioPath;
		// A new list, so adding or removing paths on the copy leaves the original's list alone.
		// The path strings themselves are shared, since strings cannot change.
		m.imagePaths = imagePaths == null ? null : new ArrayList<String>(imagePaths);
		return m;
	}

	/**
	 * Where the downloaded audio is kept, or null when there is no audio.
	 */
	public String getAudioLocalPath() {
		if (audioPath == null) {
			return null;
		}
		// Joins the download folder with the file name Util takes from the audio URL. For example,
		// an audio path ending in storm-east-coast.mp3 maps to that name in the download folder,
		// which is where the test later finds the file.
		return Util.getAppDownloadPath() + Util.getUriFileName(audioPath);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public ArrayList<String> getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(ArrayList<String> imagePaths) {
		this.imagePaths = imagePaths;
	}
}
