package com.dalvora.media;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The text file beside a track. Name and content stay null when no file is at the path.
 */
public class Lyric {
	private String name;
	private String content;

	public Lyric(String path) {
		File file = new File(path);
		if (file.isFile()) {
			try {
				byte[] data = new byte[(int) file.length()];
				DataInputStream is = new DataInputStream(new FileInputStream(file));
				is.readFully(data);
				is.close();
				content = new String(data, "UTF-8");
				name = file.getName();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
