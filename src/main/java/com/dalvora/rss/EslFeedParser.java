package com.dalvora.rss;

import com.dalvora.database.Message;

import java.util.List;

/**
 * Reads the ESL podcast feed as the VOA parser does, through its own temp file; an episode's
 * enclosure is its mp3, so it becomes the audio path, and each item gets source "ESL".
 */
public class EslFeedParser extends VoaSaxFeedParser {

	public EslFeedParser(String feedUrl) {
		super(feedUrl, "esl.xml");
	}

	@Override
	public List<Message> parse() {
		List<Message> messages = super.parse();
		for (Message m : messages) {
			m.setSource("ESL");
			if (m.getImagePaths() != null) {
				m.setAudioPath(m.getImagePaths().get(0));
				m.setImagePaths(null);
			}
		}
		return messages;
	}
}
