package com.dalvora.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * TextView which support selection of texts
 * 
 * The TextView can listen double click on word and inform the listeners.
 * 
 * 
 */
public class SelectableTextView extends EditText {

	/**
	 * TextView that reports a word picked by double click to every registered listener.
	 */
	private List<SelectWordListener> listeners = new ArrayList<SelectWordListener>();
	private long firstClickTime = -1;
	private long secondClickTime = -1;
	private final static int DOUBLE_CLICK_TIME_PERIOD = 1000;
	private boolean doubleClickFlag = false;

	public SelectableTextView(Context context) {
		this(context, null);
	}

	public SelectableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		this.setBackgroundColor(Color.TRANSPARENT);
	};

	public void addSelectListener(SelectWordListener newListener) {
		this.listeners.add(newListener);
	}

	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
	};

	@Override
	protected boolean getDefaultEditable() {
		// Not editable, so the text can be selected but not typed into.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int line = 0;
		Layout layout = getLayout();
		
		switch (action) {
		// two presses within the time period count as a double click
		case MotionEvent.ACTION_DOWN:
			// The window is measured from the first press of a pair. It moves forward when a press
			// comes more than 1000 ms later, and a completed double click clears it.
			if (firstClickTime == -1) {
				firstClickTime = System.currentTimeMillis();
			} else {
				secondClickTime = System.currentTimeMillis();
				if (secondClickTime - firstClickTime <= DOUBLE_CLICK_TIME_PERIOD) {
					this.doubleClickFlag = true;
				} else {
					firstClickTime = secondClickTime;
					this.doubleClickFlag = false;
				}
			}
			if (!this.doubleClickFlag)
				return false;
			break;
		case MotionEvent.ACTION_MOVE:
				return false;

		case MotionEvent.ACTION_UP:
			if (!this.doubleClickFlag)
				return false;
			
			// Converts the touch point to a text offset, with vertical scrolling taken into
			// account.
			line = layout.getLineForVertical(getScrollY() + (int) event.getY());
			int currentOffset = layout.getOffsetForHorizontal(line, (int) event.getX());
			String currentSelectString = null;
			// The first and last characters are excluded, so the lookups at currentOffset - 1 and
			// currentOffset + 1 stay in range.
			if (currentOffset > 0 && currentOffset < getEditableText().length() - 1) {
				int count = 0;
				count++;
				String tempSelect = getEditableText().subSequence(currentOffset, currentOffset + 1).toString();
				// Widens forward while the text holds only letters and hyphens. For "one two
				// three" tapped at offset 5, the end comes out as 7 and the start as 4, which
				// selects "two". A loop that stops at either end of the text still matching
				// keeps its last step.
				while (currentOffset + count < getEditableText().length() && tempSelect.matches("[\\-a-zA-Z]+")) {
					count++;
					tempSelect = getEditableText().subSequence(currentOffset, currentOffset + count).toString();
				}
				if (!tempSelect.matches("[\\-a-zA-Z]+"))
					count--;
				int end = currentOffset + count;
				count = 0;
				count++;
				tempSelect = getEditableText().subSequence(currentOffset - 1, currentOffset).toString();
				while (currentOffset - count > 0 && tempSelect.matches("[\\-a-zA-Z]+")) {
					count++;
					tempSelect = getEditableText().subSequence(currentOffset - count, currentOffset).toString();
				}
				if (!tempSelect.matches("[\\-a-zA-Z]+"))
					count--;
				int start = currentOffset - count;

				// If no word lies around the offset, nothing is selected and listeners receive
				// null.
				if (end > start) {
					Selection.setSelection(getEditableText(), start, end);
					currentSelectString = getEditableText().subSequence(start, end) + "";
				}
			}
			for (SelectWordListener listener : listeners)
				listener.updateSelectWord(currentSelectString);
			// The double click is complete, so the next press starts a new pair.
			this.doubleClickFlag = false;
			firstClickTime = -1;
			break;
		default:
			break;
		}
		return true;
	}
}
