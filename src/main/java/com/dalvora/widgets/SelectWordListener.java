/*
 * Receives each word chosen by a double tap, or null.
 */
package com.dalvora.widgets;

public interface SelectWordListener {
	
	public void updateSelectWord(String word);
}
