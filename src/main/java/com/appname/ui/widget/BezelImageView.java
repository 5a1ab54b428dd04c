package com.appname.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon of a news row.
 */
public class BezelImageView extends ImageView {
	public BezelImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
