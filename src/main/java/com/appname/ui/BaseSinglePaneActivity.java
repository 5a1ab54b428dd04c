package com.appname.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.dalvora.voaenglish.R;

/**
 * A screen that shows the one fragment onCreatePane gives in its container.
 */
public abstract class BaseSinglePaneActivity extends FragmentActivity {
	private ActivityHelper activityHelper = new ActivityHelper();
	protected Menu optionsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singlepane_empty);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.root_container, onCreatePane()).commit();
		}
	}

	protected abstract Fragment onCreatePane();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		activityHelper.showRefreshState();
		return super.onCreateOptionsMenu(menu);
	}

	public ActivityHelper getActivityHelper() {
		return activityHelper;
	}

	public void setActionBarTitle(CharSequence title) {
		getActionBar().setTitle(title);
	}

	public class ActivityHelper {
		private boolean refreshing;

		/**
		 * A screen below the entry screen shows its icon and title in the action bar.
		 */
		public void setupSubActivity() {
			ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
			}
		}

		/**
		 * While refreshing, the refresh action shows progress instead of its button; the state is
		 * kept for a menu made later.
		 */
		public void setRefreshActionButtonCompatState(boolean refreshing) {
			this.refreshing = refreshing;
			showRefreshState();
		}

		private void showRefreshState() {
			MenuItem refresh = optionsMenu == null ? null : optionsMenu.findItem(R.id.menu_refresh);
			if (refresh != null) {
				refresh.setActionView(refreshing ? new ProgressBar(BaseSinglePaneActivity.this) : null);
			}
		}
	}
}
