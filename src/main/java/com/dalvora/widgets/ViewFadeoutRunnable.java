/*
 * Fades a view from opaque to transparent over the given number of milliseconds, then sets it to
 * GONE; because it is a Runnable, it can be posted with a delay.
 */
package com.dalvora.widgets;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dalvora.util.MyLog;

public class ViewFadeoutRunnable implements Runnable{
	
	private static final String TAG = "ViewFadeoutRunnable";
	private View view;
	private long ms;
	
	public ViewFadeoutRunnable(View view, long milliseconds) {
		this.view = view;
		this.ms = milliseconds;
	}
	
	@Override
	public void run() {
		MyLog.i(TAG, "start to fade out "+view.toString());
		AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(this.ms);
		fadeOut.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {}
			
			@Override
			public void onAnimationRepeat(Animation animation) {}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Without a fill-after setting, the view returns to full opacity when the
				// animation ends; setting it to GONE keeps it hidden and frees its layout space.
				view.setVisibility(View.GONE);				
			}
		});
		this.view.startAnimation(fadeOut);
	}

}
