/*
 * Shows the preference screen from R.xml.settings and handles clicks on four preferences by key:
 * the translation target language list, clearing cached files, an about dialog and a store page
 * for rating. onCreate reads the keys from string resources and both listeners compare against
 * them, so those strings must match the keys in the settings XML. The clear item empties the temp
 * folder, then deletes each download file that no stored message refers to, and reports the freed
 * space in a toast.
 */
package com.dalvora.voaenglish.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvora.database.MessageFactory;
import com.dalvora.util.MyLog;
import com.dalvora.util.Util;
import com.dalvora.voaenglish.R;

import java.io.File;

public class SettingsActivity extends PreferenceActivity implements OnPreferenceChangeListener,
														OnPreferenceClickListener {
	private static final String TAG = null;
	String targetLanguageKey;
	ListPreference targetLanguageListPreference;
	
	String rateKey;
	Preference rate;
	
	String aboutKey;
	Preference about;
	
	String clearKey;
	Preference clear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		targetLanguageKey = getResources().getString(R.string.translate_target_language_key);
		targetLanguageListPreference = (ListPreference) findPreference(targetLanguageKey);
		targetLanguageListPreference.setOnPreferenceChangeListener(this);
		targetLanguageListPreference.setOnPreferenceClickListener(this);
		
		aboutKey = getResources().getString(R.string.about_key);
		clearKey = getResources().getString(R.string.clear_key);
		rateKey = getResources().getString(R.string.rate_key);
		about = findPreference(aboutKey);
		clear = findPreference(clearKey);
		rate = findPreference(rateKey);
		about.setOnPreferenceClickListener(this);
		clear.setOnPreferenceClickListener(this);
		rate.setOnPreferenceClickListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		MyLog.v("SystemSetting", "preference is changed");
		MyLog.v("Key_SystemSetting", preference.getKey());
		if (preference.getKey().equals(targetLanguageKey)) {
			MyLog.v("SystemSetting", "list preference is changed");
			return true;
		}
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		MyLog.v("SystemSetting", "preference is clicked");
		MyLog.v("Key_SystemSetting", preference.getKey());
		if (preference.getKey().equals(targetLanguageKey)) {
			MyLog.v("SystemSetting", "list preference is clicked");
		} else if (preference.getKey().equals(clearKey)){
			//clear temp files and unreferenced download files
			long freeMemory =0;
			File temps = new File(Util.getAppTempPath());
			if(temps.isDirectory()){
				// The value Util.deleteFolder returns is treated as freed bytes; zero or less is
				// logged as a failure.
				freeMemory = Util.deleteFolder(temps.getAbsolutePath());
				if (freeMemory > 0) {
					// Bytes are divided by 1,000,000, so 2,500,000 freed bytes shows as 2.50.
					Toast.makeText(this, "Clear temp file success and free " + String.format("%.2f", freeMemory/1000000.0) + " M bytes memory", Toast.LENGTH_SHORT).show();
				}else{
					MyLog.e(TAG, "Internal error - deleate failed");
				}
			}else{
				MyLog.e(TAG, "Internal error - wrong temp file path");
			}
			File downloads = new File(Util.getAppDownloadPath());
			if(downloads.isDirectory()){
				freeMemory = 0;
				String[] files = downloads.list();
				MessageFactory mfac = MessageFactory.getInstance(this);
				for (int i = 0; i < files.length; i++) {
					// A download file stays while any message refers to its file name. Otherwise
					// its length is read before deleting, because length returns 0 once the file
					// is gone.
					if (!mfac.containMessageByFileName(files[i])) {//if no message in the database refers to the file, delete the file
						File tempDelete = new File(Util.getAppDownloadPath()+"/"+files[i]);
						freeMemory += tempDelete.length();
						tempDelete.delete();
					}
				}
				Toast.makeText(this, "Clear download files success and free " + String.format("%.2f", freeMemory/1000000.0) + " M bytes memory", Toast.LENGTH_SHORT).show();
				// Returns after the download scan. If the download path is not a directory, the
				// final return still reports the click as handled.
				return true;
			}else{
				MyLog.e(TAG, "Internal error - wrong download file path");
			}
		}else if (preference.getKey().equals(aboutKey)){
    		// show a dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.about_app_title);
			AboutView view = new AboutView(this);
			builder.setView(view);
			builder.setPositiveButton(R.string.ok, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					return;
				}
			});
			builder.show();
		} else if (preference.getKey().equals(rateKey)) {
			//rate app
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The market URI opens the store listing for this package.
			i.setData(Uri.parse("market://details?id=" + getPackageName() ));
			startActivity(i);
		} else {
			return false;
		}
		return true;
	}
	
	/**
	 * Scrollable about panel with the icon, name and version, linked info text and update note
	 * stacked vertically.
	 */
	private class AboutView extends ScrollView{
		private LinearLayout baselayout;
		private ImageView appIcon;                   
		private TextView appNameAndVersion; 
		private TextView appInfo;
		private TextView updateInfo;
		public AboutView(Context context){
			super(context);
			baselayout = new LinearLayout(context);
			baselayout.setOrientation(LinearLayout.VERTICAL);
			baselayout.setPadding(10, 5, 10, 5);
			this.addView(baselayout);
			//new views
			appIcon = new ImageView(context);
			appIcon.setImageResource(R.drawable.ic_launcher);
			appNameAndVersion = new TextView(context);
			appInfo = new TextView(context);
			updateInfo = new TextView(context);
			//add views to layout
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_HORIZONTAL;
			baselayout.addView(appIcon, lp);
			baselayout.addView(appNameAndVersion, lp);
			baselayout.addView(appInfo, lp);
			// Added without lp, so this text uses default layout params and is not centred like
			// the views above it.
			baselayout.addView(updateInfo);
			appNameAndVersion.setTextSize(20);
			try {
				PackageManager manager = context.getPackageManager();
				PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
				String versionName = info.versionName;
				// The version comes from the installed package's versionName; if the lookup fails,
				// this line stays empty.
				appNameAndVersion.setText("\n" + context.getResources().getString(R.string.app_name) + " " + versionName);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in
			// the info text into tappable links.
			appInfo.setAutoLinkMask(Linkify.ALL); 
			appInfo.setText(R.string.app_info);
			updateInfo.setText(R.string.app_update_info);
		}
	}
}
