/*
 * Turns the downloaded RSS document into Message objects using Android's SAX element listeners.
 * Each field listener writes into the shared currentMessage, and the end of each item stores a
 * copy and starts a fresh Message. The url attribute of each enclosure is added to that message's
 * image path list. Exceptions from the download or the parse are only printed, so the returned
 * list holds the items finished before the failure, possibly none.
 */
package com.dalvora.rss;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.TextElementListener;
import android.util.Xml;

import com.dalvora.database.Message;
import com.dalvora.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class VoaSaxFeedParser extends BaseFeedParser {

	protected static final String TAG = "AndroidSaxFeedParser";

	/**
	 * Downloads to "voa.xml" in the temp folder.
	 */
	public VoaSaxFeedParser(String feedUrl) {
		super(feedUrl,"voa.xml");
	}

	protected VoaSaxFeedParser(String feedUrl, String fileName) {
		super(feedUrl,fileName);
	}

	@Override
	public List<Message> parse() {
		RootElement root = new RootElement("rss");
		final List<Message> messages = new ArrayList<Message>();
		Element channel = root.getChild("channel");
		// Only item elements directly under rss/channel are matched; the channel's own title and
		// link are ignored.
		Element item = channel.getChild(ITEM);
		item.setEndElementListener(new EndElementListener(){
			
			@Override
			public void end() {
		        // A new Message must follow the stored copy, so that the next item's fields are
		        // not written into the object already in the list.
		        messages.add(currentMessage.copy());
        		currentMessage = new Message();

			}
		});
		
        // The source is set here, so an item without a title keeps whatever source a new Message
        // has by default.
        item.getChild(TITLE).setEndTextElementListener(new EndTextElementListener(){
        	
			public void end(String body){
				currentMessage.setTitle(body);
				currentMessage.setSource("VOA");
				MyLog.d(TAG, "title="+body);
			}
		});
        item.getChild(LINK).setEndTextElementListener(new EndTextElementListener(){

			@Override
			public void end(String body) {
				currentMessage.setLink(body);
			}
        	
        });
        item.getChild(DESCRIPTION).setEndTextElementListener(new EndTextElementListener(){
			
			@Override
			public void end(String body){
				currentMessage.setDescription(body);
				MyLog.d(TAG, "des="+body);
			}
		});
        item.getChild(PUB_DATE).setEndTextElementListener(new EndTextElementListener(){

			@Override
			public void end(String body) {
				MyLog.d(TAG, "date="+body);
				currentMessage.setDate(body);
			}
        	
        });
        // The url is read from the start tag's attributes; an enclosure without one adds null, and
        // an item with several enclosures collects them all.
        item.getChild("enclosure").setTextElementListener(new TextElementListener(){

        	@Override
			public void start(Attributes attributes) {
				ArrayList<String> temp = currentMessage.getImagePaths();
				if (temp == null) {
					temp = new ArrayList<String>();
					currentMessage.setImagePaths(temp);
				}
				temp.add(attributes.getValue("url"));
			
			}

			@Override
			public void end(String body) {
			}

        });
        item.getChild(CATEGORY).setEndTextElementListener(new EndTextElementListener(){
        	public void end(String body){
				MyLog.d(TAG, "categery="+body);
        		currentMessage.setCategory(body);
        	}	
        });
		// Errors from getInputStream, including its RuntimeException, are caught here too.
		try {
			Xml.parse(this.getInputStream(), Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * Shared by every listener above and replaced after each item, which ties one parser to one
	 * parse at a time.
	 */
	private Message currentMessage = new Message();

}
