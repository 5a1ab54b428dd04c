/*
 * A TextView that tells registered listeners its new text when set through setTextListened; plain
 * setText calls notify none.
 */
package com.dalvora.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NodeTextView extends TextView {
  /**
   * Listeners run in registration order; a listener added twice is called twice.
   */
  private List<SelectWordListener> listeners = new ArrayList<SelectWordListener>();

  public NodeTextView(final Context context) {
    this(context, null);
  }

  public NodeTextView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public void addSelectListener(SelectWordListener newListener) {
      listeners.add(newListener);
  }

  public void setTextListened(CharSequence text) {
    setText(text);
    for (SelectWordListener listener : listeners){
      // String.valueOf turns null text into the string "null".
      listener.updateSelectWord(String.valueOf(text));
    }
   
  }
}
