package com.dalvora.media;

/**
 * An audio track: its name, description, file location or URL, and its lyric, which may be null.
 */
public class Music {
	private String name;
	private String description;
	private String location;
	private Lyric lyric;

	public Music(String name, String description, String location, Lyric lyric) {
		this.name = name;
		this.description = description;
		this.location = location;
		this.lyric = lyric;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Lyric getLyric() {
		return lyric;
	}

	public void setLyric(Lyric lyric) {
		this.lyric = lyric;
	}
}
