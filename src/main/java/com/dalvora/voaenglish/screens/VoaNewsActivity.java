/*
 * Single-pane screen that hosts a VoaNewsFragment, asks it to refresh news and redraws it when a
 * sync-finished broadcast arrives. onPostCreate registers the receiver, starts the first refresh
 * and turns the refresh indicator on; the receiver turns it off again. The category to refresh is
 * the last updated one stored in default preferences, or VoaApp.CATEGORY_NEWS when none is stored.
 */
package com.dalvora.voaenglish.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.appname.ui.BaseSinglePaneActivity;
import com.dalvora.voaenglish.R;
import com.dalvora.voaenglish.VoaApp;

public class VoaNewsActivity extends BaseSinglePaneActivity {
	ParsedRssReceiver parsedRssReceiver;
	VoaNewsFragment fragment;
	
	@Override
	protected Fragment onCreatePane() {
		// Kept in a field so the receiver, menu and back handling can reach the fragment; it stays
		// null until the base class calls this.
		fragment = new VoaNewsFragment();
		return fragment;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActivityHelper().setupSubActivity();
		parsedRssReceiver = new ParsedRssReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.dalvora.voaenglish.syncnews.end");
		// The receiver is registered before the refresh starts, so a sync that ends quickly still
		// reaches it.
		registerReceiver(parsedRssReceiver, intentFilter);
		triggerRefresh();
		onRefreshing(true);
	}

	private class ParsedRssReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (fragment != null) {
				fragment.onInitVoaNews();
				onRefreshing(false);
			} else {
				Toast.makeText(VoaNewsActivity.this, "Refresh failed Please refresh again!", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Skips unregistering if onPostCreate never ran and the receiver was never registered.
		if (parsedRssReceiver != null) {
			unregisterReceiver(parsedRssReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.refresh_menu_items, menu);
		getMenuInflater().inflate(R.menu.categery_menu_items, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_categery) {
			if (fragment != null) {
				fragment.showCategoryMenu();
			} else {
				Toast.makeText(this, "No category now", Toast.LENGTH_LONG).show();
			}
		} else if (item.getItemId() == R.id.menu_refresh) {
			// Unlike the first refresh, this one does not switch the refresh indicator on.
			triggerRefresh();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void triggerRefresh() {
		if (fragment != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			fragment.triggerRefreshNews(sp.getString("LastUpdateCategory", VoaApp.CATEGORY_NEWS));
		} else {
			Toast.makeText(this, "Refresh failed Please refresh again!", Toast.LENGTH_LONG).show();
		}
	}
	
	public void onRefreshing(boolean refreshing) {
		getActivityHelper().setRefreshActionButtonCompatState(refreshing);
	}

	@Override
	public void onBackPressed() {
		// The fragment gets the back key first; the activity handles it only when the fragment
		// returns false.
		if (fragment != null && fragment.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
