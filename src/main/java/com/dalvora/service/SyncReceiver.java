/*
 * Turns each broadcast into one AsyncTask. The action picks a news sync or an ESL sync, and any
 * other action means an audio download. Work runs in doInBackground. Then onPostExecute, back on
 * the main thread, stores a synced list on the application object and broadcasts the matching end
 * action so screens can read it. A download returns null and broadcasts nothing.
 */
package com.dalvora.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.dalvora.database.Message;
import com.dalvora.database.MessageFactory;
import com.dalvora.rss.EslFeedParser;
import com.dalvora.rss.VoaSaxFeedParser;
import com.dalvora.util.DownloadMethod;
import com.dalvora.util.MyLog;
import com.dalvora.voaenglish.VoaApp;

import java.io.IOException;
import java.util.List;

/**
 * Does the work the screens ask for by broadcast, off the main thread: a news or ESL feed sync,
 * answered by its end broadcast, and an article's audio download.
 */
public class SyncReceiver extends BroadcastReceiver {
	private static final String TAG = "SyncReceiver";
	private static final String ACTION_SYNC_NEWS = "com.dalvora.voaenglish.syncnews.start";
	private static final String ACTION_SYNC_ESL = "com.dalvora.voaenglish.syncesl.start";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The application context is kept because the task outlives this onReceive call, and
		// onPostExecute casts it to VoaApp.
		new SyncTask(context.getApplicationContext(), intent).execute();
	}

	private static class SyncTask extends AsyncTask<Void, Void, List<Message>> {
		private final Context context;
		private final Intent intent;

		SyncTask(Context context, Intent intent) {
			this.context = context;
			this.intent = intent;
		}

		@Override
		protected List<Message> doInBackground(Void... params) {
			String action = intent.getAction();
			// The action is compared directly, so the intent must carry one.
			if (action.equals(ACTION_SYNC_NEWS)) {
				return new VoaSaxFeedParser(intent.getStringExtra("url")).parse();
			} else if (action.equals(ACTION_SYNC_ESL)) {
				return new EslFeedParser(intent.getStringExtra("url")).parse();
			}
			// download: the audio goes to path, then the message is stored
			Message message = (Message) intent.getSerializableExtra("message");
			try {
				DownloadMethod.downloadFileToFile(message.getAudioPath(), intent.getStringExtra("path"));
				// The message is stored only after downloadFileToFile returns. On an IOException
				// it is only logged, so this path stores no row for a failed download.
				MessageFactory.getInstance(context).insertMessage(message);
			} catch (IOException e) {
				MyLog.e(TAG, "download " + message.getAudioPath() + " failed: " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Message> messages) {
			// Casting the application context means the app's application class must be VoaApp.
			VoaApp app = (VoaApp) context;
			if (intent.getAction().equals(ACTION_SYNC_NEWS)) {
				app.voaNews = messages;
				context.sendBroadcast(new Intent("com.dalvora.voaenglish.syncnews.end"));
			} else if (intent.getAction().equals(ACTION_SYNC_ESL)) {
				app.eslPods = messages;
				context.sendBroadcast(new Intent("com.dalvora.voaenglish.syncesl.end"));
			}
		}
	}
}
