/*
 * Builds the app's top-level tab screen and runs start-up checks. onCreate adds one tab per entry
 * of the parallel arrays TAB_SCREENS and TAB_TITLES, each tab hosting its activity through an
 * Intent. It then shows a quit-only warning when Util.checkSdcard fails, stores a default storage
 * path on first launch, and warns again if Util.checkDirectory fails for that path. Last, unless
 * the user turned them off, it shows a paged tips dialog whose buttons keep or clear the show-tips
 * preference.
 */
package com.dalvora.voaenglish.screens;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.TabHost;

import com.dalvora.util.Util;
import com.dalvora.voaenglish.R;
import com.dalvora.widgets.TipsAdapter;

public class VoaTabActivity extends TabActivity {

  /**
   * Parallel with TAB_TITLES: index i gives a screen and its title, so both arrays need the same
   * length and order.
   */
  private static final Class<?>[] TAB_SCREENS = { PlayActivity.class, VoaActivity.class,
      VoaNewsActivity.class, EslActivity.class, NotepadActivity.class };
  private static final int[] TAB_TITLES = { R.string.tab_play_title, R.string.tab_voa_title,
      R.string.tab_news_title, R.string.tab_esl_title, R.string.tab_notepad_title };

  /**
   * Holds the tips pages; created only when tips are shown.
   */
  private ViewPager tipsPager;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    //shows the no title style
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The no-title request above must come before content is added, which super.onCreate starts
    // for a TabActivity; a later request throws.
    super.onCreate(savedInstanceState);
    // one tab per top-level screen
    TabHost tabHost = getTabHost();
    for (int i = 0; i < TAB_SCREENS.length; i++) {
      // The title is both the tab's tag and its visible label.
      String title = getString(TAB_TITLES[i]);
      tabHost.addTab(tabHost.newTabSpec(title).setIndicator(title)
          .setContent(new Intent(this, TAB_SCREENS[i])));
    }
    // The dialog does not stop onCreate; setup continues and the app closes only when the user
    // presses quit.
    if (!Util.checkSdcard()) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.warning)
          .setMessage(R.string.no_sdcard_warning)
          .setNegativeButton(R.string.quit,
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  finish();
                }

              }).show();
    }
    //首次启动时候设置存储路径
    SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
    // A missing key yields null, the first-launch case; the default is then built once and saved
    // for later launches.
    String defaultPath = sp.getString(Util.SHAREDPREFERENCE_KEY_DEFAULTPATH, null);
    if (defaultPath == null) {
      // E.g. with external storage at /sdcard this gives /sdcard/EasyEnglish.
      defaultPath = Environment.getExternalStorageDirectory() + "/EasyEnglish";
      sp.edit().putString(Util.SHAREDPREFERENCE_KEY_DEFAULTPATH, defaultPath).commit();
    }
    // Runs on every launch, also when the path came from preferences; failure shows a second
    // quit-only dialog.
    if (!Util.checkDirectory(defaultPath)) {
      new AlertDialog.Builder(this)
      .setTitle(R.string.warning)
      .setMessage(R.string.create_file_failed_warning)
      .setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      }).show();
    }
    // Tips default to shown when the key was never written; this reads the default preferences,
    // not the "setting" file used for the path.
    boolean showTipsFlag = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(Util.SHAREDPREFERENCE_KEY_SHOWTIPS, true);
    if (showTipsFlag) {
      tipsPager = new ViewPager(this);
      tipsPager.setAdapter(new TipsAdapter(this));
      // 首次进入显示提醒
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.tips_title);
      builder.setView(tipsPager);
      // Empty handler: the dialog closes and the flag stays true, so tips appear again next
      // launch.
      builder.setPositiveButton(R.string.tips_always_show, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
      });
      builder.setNegativeButton(R.string.tips_never_show, new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          SharedPreferences spdefault = PreferenceManager.getDefaultSharedPreferences(VoaTabActivity.this);
          // Only this button turns tips off for later launches.
          spdefault.edit().putBoolean(Util.SHAREDPREFERENCE_KEY_SHOWTIPS, false).commit();
        }
      });
      
      
      builder.show();
    }

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }
  
  
}
