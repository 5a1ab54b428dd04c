/*
 * Holds app-wide constants and shared state on the Application object: two index values, RSS feed
 * addresses for news, learning-English zones and a podcast, and a static map from display labels
 * to feed addresses. The map is filled once when the class is loaded, so every reader sees the
 * same entries. The two message lists live on the single Application instance for as long as the
 * process does.
 */
package com.dalvora.voaenglish;

import android.app.Application;

import com.dalvora.database.Message;

import java.util.HashMap;
import java.util.List;

public class VoaApp extends Application {
	
	/**
	 * Plain int tags for the two sources; nothing in this class reads them, so their meaning is
	 * set by the code that compares against them.
	 */
	public static final int INDEX_VOA = 1;
	public static final int INDEX_ESL = 2;

	/**
	 * News feeds share one base query that asks for 25 items, and the variants differ only by a
	 * zoneid parameter. The last entry in this group is not put into categories, so it is reached
	 * only through the constant itself.
	 */
	public static final String CATEGORY_NEWS = "http://www.voanews.com/rss/?count=25";
	public static final String CATEGORY_NEWS_USA = "http://www.voanews.com/rss/?count=25&zoneid=599";
	public static final String CATEGORY_NEWS_AFRICA = "http://www.voanews.com/rss/?count=25&zoneid=612";
	public static final String CATEGORY_NEWS_AMERICAS = "http://www.voanews.com/rss/?count=25&zoneid=616";
	public static final String CATEGORY_NEWS_ASIA = "http://www.voanews.com/rss/?count=25&zoneid=600";
	public static final String CATEGORY_NEWS_EUROPE = "http://www.voanews.com/rss/?count=25&zoneid=611";
	public static final String CATEGORY_NEWS_MIDDLEEAST = "http://www.voanews.com/rss/?count=25&zoneid=598";
	public static final String CATEGORY_NEWS_ARTSANDENTERTAINMENT = "http://www.voanews.com/rss/?count=25&zoneid=602";
	public static final String CATEGORY_NEWS_ECONOMY = "http://www.voanews.com/rss/?count=25&zoneid=605";
	public static final String CATEGORY_NEWS_SCIENCE = "http://www.voanews.com/rss/?count=25&zoneid=621";
	public static final String CATEGORY_NEWS_HEALTH = "http://www.voanews.com/rss/?count=25&zoneid=607";
    public static final String CATEGORY_NEWS_TEST = "http://192.168.1.105/~devuser/xml/voa.xml";

	public static final String CATEGORY_LEARNING = "http://learningenglish.voanews.com/rss/?count=25";
	public static final String CATEGORY_LEARNING_USA = "http://learningenglish.voanews.com/rss/?count=25&zoneid=958";
	public static final String CATEGORY_LEARNING_WORLD = "http://learningenglish.voanews.com/rss/?count=25&zoneid=957";
	public static final String CATEGORY_LEARNING_ARTSENTERTAINMENT = "http://learningenglish.voanews.com/rss/?count=25&zoneid=965";
	public static final String CATEGORY_LEARNING_HEALTH = "http://learningenglish.voanews.com/rss/?count=25&zoneid=955";
	public static final String CATEGORY_LEARNING_EDUCATION = "http://learningenglish.voanews.com/rss/?count=25&zoneid=959";
	public static final String CATEGORY_LEARNING_BUSINESS = "http://learningenglish.voanews.com/rss/?count=25&zoneid=956";
	public static final String CATEGORY_LEARNING_AGRICULTURE = "http://learningenglish.voanews.com/rss/?count=25&zoneid=1554";
	public static final String CATEGORY_LEARNING_SCIENCETECHNOLOGY = "http://learningenglish.voanews.com/rss/?count=25&zoneid=954";
	public static final String CATEGORY_LEARNING_WORDSSTORIES = "http://learningenglish.voanews.com/rss/?count=25&zoneid=987";
	
	/**
	 * The podcast feed is also left out of categories.
	 */
	public static final String CATEGORY_ESL = "http://feeds.feedburner.com/EnglishAsASecondLanguagePodcast";
	
	
	/**
	 * Maps a display label to a feed address. It is a public, mutable HashMap, so its iteration
	 * order does not follow the order of the put calls, and any caller may change it for every
	 * other reader.
	 */
	public static final HashMap<String, String> categories = new HashMap<>();

	static {

		// Learning labels carry a Learning- prefix and news labels a News- prefix; lookups must
		// use the keys exactly as spelled here.
		categories.put("Learning-All", CATEGORY_LEARNING);
		categories.put("Learning-USA", CATEGORY_LEARNING_USA);
		categories.put("Learning-World", CATEGORY_LEARNING_WORLD);
		categories.put("Learning-Art&Entertainment",
				CATEGORY_LEARNING_ARTSENTERTAINMENT);
		categories.put("Learning-Health", CATEGORY_LEARNING_HEALTH);
		categories.put("Learning-Education", CATEGORY_LEARNING_EDUCATION);
		categories.put("Learning-Business", CATEGORY_LEARNING_BUSINESS);
		categories
				.put("Learning-Agricaulture", CATEGORY_LEARNING_AGRICULTURE);
		categories.put("Learning-ScienceTechnology",
				CATEGORY_LEARNING_SCIENCETECHNOLOGY);
		categories
				.put("Learning-WordStroy", CATEGORY_LEARNING_WORDSSTORIES);

		categories.put("News-all", CATEGORY_NEWS);
		categories.put("News-USA", CATEGORY_NEWS_USA);
		categories.put("News-Africa", CATEGORY_NEWS_AFRICA);
		categories.put("News-Americas", CATEGORY_NEWS_AMERICAS);
		categories.put("News-Asia", CATEGORY_NEWS_ASIA);
		categories.put("News-Europe", CATEGORY_NEWS_EUROPE);
		categories.put("News-MiddleEast", CATEGORY_NEWS_MIDDLEEAST);
		categories
				.put("News-Art&Entertainment", CATEGORY_NEWS_ARTSANDENTERTAINMENT);
		categories.put("News-Economy", CATEGORY_NEWS_ECONOMY);
		categories.put("News-Science", CATEGORY_NEWS_SCIENCE);
		categories.put("News-Health", CATEGORY_NEWS_HEALTH);

	}

    /**
     * Null until other code assigns them; as fields of the Application they outlive any single
     * activity.
     */
    public List<Message> voaNews;
    public List<Message> eslPods;
}
