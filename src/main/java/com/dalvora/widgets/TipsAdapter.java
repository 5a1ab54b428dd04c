/*
 * Builds a ViewPager's tip pages on demand as plain text views, pairing the title and message
 * strings at the same index. The pager adds and removes each page through instantiateItem and
 * destroyItem, and matches pages to their views by identity.
 */
package com.dalvora.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvora.voaenglish.R;

/**
 * One page per tip, its title above its message.
 */
public class TipsAdapter extends PagerAdapter {
	/**
	 * TITLES and MESSAGES must stay the same length and order, because getCount uses only TITLES
	 * and each position reads both arrays.
	 */
	private static final int[] TITLES = { R.string.tips_step1_title, R.string.tips_step2_title,
			R.string.tips_step3_title, R.string.tips_step4_title, R.string.tips_step5_title,
			R.string.tips_step6_title };
	private static final int[] MESSAGES = { R.string.tips_step1_message, R.string.tips_step2_message,
			R.string.tips_step3_message, R.string.tips_step4_message, R.string.tips_step5_message,
			R.string.tips_step6_message };
	private final Context context;

	public TipsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView page = new TextView(context);
		// Padding values are raw pixels, not dp.
		page.setPadding(20, 20, 20, 20);
		page.setText(context.getString(TITLES[position]) + "\n\n" + context.getString(MESSAGES[position]));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
