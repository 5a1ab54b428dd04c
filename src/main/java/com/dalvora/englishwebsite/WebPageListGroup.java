/*
 * Groups WebPageList objects under one name, in the order they are added, with positional access
 * like WebPageList.
 */
package com.dalvora.englishwebsite;

import java.util.LinkedList;
import java.util.List;

public class WebPageListGroup {
	
	private String groupName;
	
	private List< WebPageList > webPageGroup;
	
	public WebPageListGroup( String groupName ) {
		
		this.groupName = groupName;
		
		// The list is stored through the setter. A later setWebPageGroup call replaces what index,
		// size and addWebPageList use, and passing null makes them throw.
		setWebPageGroup(new LinkedList< WebPageList >());
	}
	
	public void addWebPageList( WebPageList webPageList ) {
		
		webPageGroup.add( webPageList );
	}
	
	public WebPageList index( int index ) {
		
		return webPageGroup.get( index );
	}
	
	public int size() {
		
		return webPageGroup.size();
	}

	/**
	 * These accessors are package-private, so only code in this package can rename the group or
	 * swap its list.
	 */
	void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	String getGroupName() {
		return groupName;
	}

	void setWebPageGroup(List< WebPageList > webPageGroup) {
		this.webPageGroup = webPageGroup;
	}

	List< WebPageList > getWebPageGroup() {
		return webPageGroup;
	}

}
