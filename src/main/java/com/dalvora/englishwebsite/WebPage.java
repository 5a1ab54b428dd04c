/*
 * Holds the name, URL and type text of one web page as plain mutable fields.
 */
package com.dalvora.englishwebsite;

/**
 * WebPage: info about a practice web page 
 *
 */
public class WebPage {
	private String webPageName;
	private String webPageUrl;
	private String webType;

	/**
	 * All three fields stay null until their setters are called.
	 */
	public WebPage() {

	}

	/**
	 * Sets name, URL and type through the setters, in that order.
	 */
	public WebPage(String webPageName, String webPageUrl, String webType) {
		this.setWebPageName(webPageName);
		this.setWebPageUrl(webPageUrl);
		this.setWebType(webType);
	}

	public void setWebPageName(String webPageName) {
		this.webPageName = webPageName;
	}

	public String getWebPageName() {
		return webPageName;
	}

	public void setWebPageUrl(String webPageUrl) {
		this.webPageUrl = webPageUrl;
	}

	public String getWebPageUrl() {
		return webPageUrl;
	}
	
	public String getWebType() {
		return webType;
	}

	public void setWebType(String webType) {
		this.webType = webType;
	}
}
