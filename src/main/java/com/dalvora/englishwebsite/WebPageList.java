/*
 * Keeps a named, ordered list of WebPage objects that grows only by appending, and
 * WebPageListGroup collects such lists in turn.
 */
package com.dalvora.englishwebsite;

import java.util.LinkedList;
import java.util.List;

/**
 * WebPageList: a list of WebPages 
 *
 */
public class WebPageList {
	
	private String listName;

	private List<WebPage> webPageList;
	
	public WebPageList( String listName ) {
		
		this.listName = listName;
		
		webPageList = new LinkedList<WebPage>();
	}
	
	public void addWebPage( WebPage webPage ) {
		
		webPageList.add( webPage );
	}
	
	/**
	 * The position is zero-based in insertion order, and a position outside 0 to size()-1 makes
	 * the list throw.
	 */
	public WebPage index( int index ) {
		
		return webPageList.get( index );
	}
	
	public int size() {
		
		return webPageList.size();
	}
	
	public void setListName( String listName ) {
		
		this.listName = listName;
	}
	
	public String getListName() {
		
		return listName;
	}
}
