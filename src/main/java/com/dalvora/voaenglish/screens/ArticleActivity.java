/*
 * Puts the article fragment on screen as a sub-screen and routes the action bar items to it: audio
 * shows the player, download fetches the audio, and font opens the size settings. Back goes to the
 * fragment first, which may consume it, before the activity finishes.
 */
package com.dalvora.voaenglish.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.appname.ui.BaseSinglePaneActivity;
import com.dalvora.util.BlockUserProgressDialog;
import com.dalvora.voaenglish.R;

/**
 * Hosts ArticleFragment for the Message in the intent's "message" extra.
 */
public class ArticleActivity extends BaseSinglePaneActivity {
	BlockUserProgressDialog progressParsingWebsiteDialog;
	ArticleFragment fragment;

	/**
	 * Keeps the fragment for the menu and Back handlers. The base class calls onCreatePane only
	 * when there is no saved state, so after a restore this field stays null.
	 */
	@Override
	protected Fragment onCreatePane() {
		fragment = new ArticleFragment();
		return fragment;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActivityHelper().setupSubActivity();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.audio_menu_items, menu);
		getMenuInflater().inflate(R.menu.download_menu_items, menu);
		getMenuInflater().inflate(R.menu.font_menu_items, menu);
		// super stores the menu in optionsMenu and reapplies the refresh state, so all items are
		// inflated before it runs.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_audio) {
			fragment.showPlayer();
		} else if (item.getItemId() == R.id.menu_download) {
			fragment.download();
		} else if (item.getItemId() == R.id.menu_font) {
			fragment.onSetTextSize();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	public void hideActionBarButton(int menuItemId) {
		if (optionsMenu != null) {
			optionsMenu.findItem(menuItemId).setVisible(false);
		}
	}

	@Override
	public void onBackPressed() {
		if (fragment != null && fragment.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
