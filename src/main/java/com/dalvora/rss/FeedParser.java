/*
 * Contract for feed parsers: parse returns the messages read from a feed.
 */
package com.dalvora.rss;

import com.dalvora.database.Message;

import java.util.List;

public interface FeedParser {
	List<Message> parse();
}
