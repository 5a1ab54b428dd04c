/*
 * Shows the notepad fragment as a sub-screen and forwards its add and delete actions and Back to
 * it. Back finishes the screen only when the fragment does not consume it.
 */
package com.dalvora.voaenglish.screens;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.appname.ui.BaseSinglePaneActivity;
import com.dalvora.voaenglish.R;

/**
 * Hosts NotepadFragment; its actions add a note and toggle delete mode.
 */
public class NotepadActivity extends BaseSinglePaneActivity {
	NotepadFragment fragment;

	@Override
	protected Fragment onCreatePane() {
		// Held for the menu and Back handlers. The base class skips onCreatePane when restoring,
		// which leaves this null, and onBackPressed checks for that.
		fragment = new NotepadFragment();
		return fragment;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getActivityHelper().setupSubActivity();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.add_menu_items, menu);
		getMenuInflater().inflate(R.menu.delete_menu_items, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true after add or delete marks the item handled; any other item goes to the
		// base class.
		if (item.getItemId() == R.id.menu_add) {
			fragment.addNote();
		} else if (item.getItemId() == R.id.menu_delete) {
			fragment.triggerDeleteMode();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (fragment != null && fragment.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}
}
