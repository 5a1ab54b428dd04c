/*
 * Shows one article passed in the activity intent, with its title, description, date, image and
 * HTML body. It lets the reader select words to translate, save translations as notes, play or
 * download the article audio and change the text size. When the message has a link but no content,
 * ParseMediaInfoTask scrapes the page in the background and writes the body and audio URL back
 * into the same message object, which showPlayer and download read later. A shared Handler runs
 * the fade-outs of the dictionary panel and the player, and touching either restarts its timer. A
 * partial wake lock is taken in onCreateView and released in onDestroy.
 */
package com.dalvora.voaenglish.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvora.database.Message;
import com.dalvora.database.Note;
import com.dalvora.database.NoteFactory;
import com.dalvora.media.Music;
import com.dalvora.media.Playlist;
import com.dalvora.translate.TranslatorMicrosoft;
import com.dalvora.util.AsyncImageLoader;
import com.dalvora.util.BlockUserProgressDialog;
import com.dalvora.util.MyLog;
import com.dalvora.util.Util;
import com.dalvora.voaenglish.R;
import com.dalvora.widgets.NodeTextView;
import com.dalvora.widgets.PlayerView;
import com.dalvora.widgets.SelectWordListener;
import com.dalvora.widgets.SelectableTextView;
import com.dalvora.widgets.ViewFadeoutRunnable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleFragment extends Fragment {

	private static final String TAG = "ArticleFragment";

	ViewGroup rootView;
	NodeTextView tvDict;
	PowerManager.WakeLock wakeLock;

	/**
	 * First image path of the message, or null when it has no image list; it is stored as the
	 * image view's tag before loading.
	 */
	String img;
	/**
	 * Starts as the message's audio URL and may be replaced by the parse task's result.
	 */
	String audioPath;
	PlayerView player;
	SelectableTextView tvContent;

	Handler handler = new Handler();
	/**
	 * Pending fade runnables, kept so that a new touch can cancel the old one before posting
	 * another.
	 */
	private Runnable currentFadeDictTask = null;
	private Runnable currentFadePlayerTask = null;

	LinearLayout llDict;
	PopupWindow setFontSizeWindow;

	/**
	 * Translation from the last finished search. It is null before any search and while a search
	 * runs, and the note button then reports that there is nothing to record.
	 */
	Note currentNote;
	Button note;
	
	Message message;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is nowhere to show a view, so nothing is inflated.
		if (container == null) {
			return null;
		}

		rootView = (ViewGroup) inflater.inflate(R.layout.article, null);
		
		// The player starts with an empty playlist, pinned to the bottom of the root layout and
		// hidden until showPlayer or a touch makes it visible.
		player = new PlayerView(getActivity(), new Playlist("", "",
				new ArrayList<Music>()), null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootView.addView(player, lp);
		player.setVisibility(View.GONE);

		Intent i = getActivity().getIntent();
		// The activity must carry a serialized Message under the key message; img takes the first
		// image path when an image list is present.
		message = (Message) i.getSerializableExtra("message");
		img = message.getImagePaths() == null ? null : message.getImagePaths().get(0);
		audioPath = message.getAudioPath();

		TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
		TextView tvDes = (TextView) rootView.findViewById(R.id.tv_des);
		ImageView ivImg = (ImageView) rootView.findViewById(R.id.iv_img);
		LinearLayout llcontent = (LinearLayout) rootView
				.findViewById(R.id.ll_article_content);
		TextView tvDate = (TextView) rootView.findViewById(R.id.tv_date);

		tvContent = (SelectableTextView) rootView.findViewById(R.id.tv_content);

		llDict = (LinearLayout) rootView.findViewById(R.id.ll_dict);
		tvDict = (NodeTextView) rootView.findViewById(R.id.tv_dict);
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// A missing or non-positive stored size leaves the size from the layout in place.
		int textsize = settings.getInt("textsize", 0);
		if (textsize > 0) {
			tvContent.setTextSize(textsize);
			tvDict.setTextSize(textsize);
		}

		note = (Button) rootView.findViewById(R.id.btn_dict_note);
		note.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the last translation through NoteFactory and reports the boolean result.
				// The note stays set, so pressing again tries to insert it again.
				if (currentNote != null) {
					if (NoteFactory.getInstance(getActivity()).insertNote(
							currentNote)) {
						Toast.makeText(getActivity(), "Add note success",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), "Add note failed",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(),
							"There is no note to record.", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		ScrollView sv = (ScrollView) rootView.findViewById(R.id.sv_dict);
		sv.setOnTouchListener(listenerDict);
		player.setOnTouchListener(listenerPlayer);
		player.setOnClickListener(listenerPlayerClick);

		tvTitle.setText(message.getTitle());
		tvDes.setText(message.getDescription());
		tvDate.setText(message.getDate());

		// Only messages without content but with a link are fetched; the task writes content and
		// audio path back into message.
		if (message.getContent() == null && message.getLink() != null) {
			ParseMediaInfoTask pageParser = new ParseMediaInfoTask(
					(ArticleActivity) getActivity());
			pageParser.execute(message.getLink(),
					"http://www.voanews.com/");
		}

		// When the parse task was started, content is still null here and the body is filled later
		// in its onPostExecute.
		if (message.getContent() != null) {
			tvContent.setText(Html.fromHtml(message.getContent()));
		}

		// Selecting a word in the body puts it into the dictionary view and shows the panel; an
		// empty selection only shows the panel.
		tvContent.addSelectListener(new SelectWordListener() {

			@Override
			public void updateSelectWord(String selectWord) {
				MyLog.i(TAG, "select word :[" + selectWord + "]");
				if (selectWord != null && selectWord.length() > 0) {
					tvDict.setTextListened(selectWord);
				}
				llDict.setVisibility(View.VISIBLE);
			}
		});
		tvDict.addSelectListener(new SelectWordListener() {

			@Override
			public void updateSelectWord(String selectWord) {
				MyLog.i(TAG, "begin search word:[" + selectWord + "]");
				new AsyncSearch().execute(selectWord);
			}
		});
		if (ivImg != null) {
			ivImg.setTag(img);
			ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
			LinearLayout.LayoutParams lpIv = (LinearLayout.LayoutParams) layoutParams;
			// The image is the display width less 80 pixels wide and 0.618 of that high: a
			// 720-pixel display gives 640 by 395.
			lpIv.width = getActivity().getWindowManager().getDefaultDisplay()
					.getWidth() - 80;
			lpIv.height = (int) (lpIv.width * 0.618);
			llcontent.updateViewLayout(ivImg, layoutParams);
			Util.setAsyncImageView(new AsyncImageLoader(), img, ivImg);
		}
		PowerManager pm = (PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE);
		// Held for the fragment's whole life; onDestroy releases it.
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
		wakeLock.acquire();
		return rootView;
	}

	/**
	 * translation string
	 * 
	 */
	class AsyncSearch extends AsyncTask<String, Void, String> {

		private String searchKeyWords;

		@Override
		protected String doInBackground(String... params) {
			searchKeyWords = params[0];

			// Source is always "en"; the target comes from preferences, defaulting to "zh-CHS".
			// The view's context stays set after the fragment has left its activity.
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(tvDict.getContext());
			String targetLanguage = settings.getString(tvDict.getContext()
					.getResources().getString(
							R.string.translate_target_language_key),
					"zh-CHS");
			return TranslatorMicrosoft.translate("en", targetLanguage,
					searchKeyWords);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (tvDict != null) {
				// Replaces the dictionary text with word : translation, keeps the pair as the note
				// candidate and restarts the 4-second fade.
				tvDict.setText(searchKeyWords + " : " + result);
				currentNote = new Note(searchKeyWords, result);
				delayFadeoutDict();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing the note keeps the button from saving the previous word while this search
			// runs; a searching marker is appended to the current dictionary text.
			if (currentNote != null) {
				currentNote = null;
			}
			tvDict.append(" : " + "searching...");
			llDict.setVisibility(View.VISIBLE);
		}

	}

	private class ParseMediaInfoTask extends AsyncTask<String, Integer, String> {

		/**
		 * Scraped HTML body, written on the worker thread and read in onPostExecute.
		 */
		private String article;
		private BlockUserProgressDialog progressParsingDialog = null;
		private ArticleActivity container;

		public ParseMediaInfoTask(ArticleActivity container) {
			this.container = container;
		}

		@Override
		protected void onPreExecute() {
			progressParsingDialog = new BlockUserProgressDialog(container,
					R.string.wait, R.string.parse_data_tips);
			progressParsingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressParsingDialog != null
					&& progressParsingDialog.isShowing()) {
				progressParsingDialog.dismiss();
			}

			// A null result keeps the message's audio path, and so does a result equal to the
			// fixed headlines file.
			if (result != null) {
				MyLog.i(TAG, "parse result is:" + result);
				if (!result
						.equals("http://www.voanews.com/mp3/voa/english/nnow/NNOW_HEADLINES.mp3")) {
					audioPath = result;
				}
			}

			MyLog.i(TAG, "article=" + article);
			if (article != null) {
				tvContent.setText(Html.fromHtml(article));
			}
			
			// Writes back into the shared message so that showPlayer and download see the scraped
			// audio path; content is overwritten even when article is null. Without audio, the
			// play and download action buttons are hidden.
			message.setAudioPath(audioPath);
			message.setContent(article);
			if(audioPath==null){
				MyLog.i(TAG, "hide the play and download buttons");
				container.hideActionBarButton(R.id.menu_audio);
				container.hideActionBarButton(R.id.menu_download);
			}

		}

		@Override
		protected String doInBackground(String... params) {

			String url = params[0].replaceAll(" ", "%20");
			String audioUrl = null;
			Element element;
			Document doc = getDocByUrl(url);
			if (doc != null) {
				// The body is the combined HTML of all div.zoomMe elements.
				Elements content = doc.select("div.zoomMe");
				if (content != null) {
					article = content.html();
				}

				Elements audio = doc.select("li.listenlink>a");
				Iterator<Element> iterator = audio.iterator();
				// When several listen links match, the href of the last one wins.
				while (iterator.hasNext()) {
					element = iterator.next();
					audioUrl = element.attr("href");
				}
				System.out.println("audio=" + audioUrl);
				if (audioUrl != null) {
					// The href is treated as a path on the learning-English site, and that page's
					// last download link replaces it. If the second page cannot be fetched, the
					// listen page address itself is returned.
					audioUrl = "http://learningenglish.voanews.com" + audioUrl;
					Document audioDoc = getDocByUrl(audioUrl);
					if (audioDoc != null) {
						Elements audioUrlElements = audioDoc
								.select("li.downloadlinkstatic>a");
						iterator = audioUrlElements.iterator();

						while (iterator.hasNext()) {
							element = iterator.next();
							audioUrl = element.attr("href");
						}
						System.out.println("audio=" + audioUrl);
					}
				}
				if (audioUrl != null) {
					audioUrl = audioUrl.replaceAll(" ", "%20");
				}
				return audioUrl;
			} else {
				// With no page, the activity's own website progress dialog is closed if it is
				// showing, and null is returned.
				if (container.progressParsingWebsiteDialog != null
						&& container.progressParsingWebsiteDialog.isShowing()) {
					container.progressParsingWebsiteDialog.dismiss();
				}
				return null;
			}

		}

		/**
		 * Fetches a URL with fixed browser-like headers. Each of up to four rounds (count 0 to 3)
		 * calls get once, and once more after an IOException, so there are at most eight requests.
		 * Each round then sleeps 500 ms, even after a success. An OutOfMemoryError from the first
		 * call of a round returns null at once.
		 */
		private Document getDocByUrl(String url) {
			Document doc = null;
			int count = 0;
			Connection connection = Jsoup
					.connect(url)
					.header("Accept",
							"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
					.header("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3")
					.header("Accept-Encoding", "gzip,deflate,sdch")
					.header("Accept-Language", "zh-CN,zh;q=0.8")
					.header("Cache-Control", "max-age=0")
					.header("Connection", "keep-alive")
					.header(
							"User-Agent",
							"Mozilla/5.0 (Windows NT 6.1) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.168 Safari/535.19");
			while (doc == null && count <= 3) {
				try {
					doc = connection.get();
				} catch (IOException e) {
					e.printStackTrace();
					try {
						doc = connection.get();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return doc;
				}
				count++;
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return doc;
		}
	}

	/**
	 * Shows the dictionary panel and replaces any pending fade with a new one posted 4 seconds
	 * later, so repeated calls keep pushing the fade back.
	 */
	public void delayFadeoutDict() {
		if (!llDict.isShown()) {
			llDict.setVisibility(View.VISIBLE);
		}
		if (currentFadeDictTask != null) {
			handler.removeCallbacks(currentFadeDictTask);
		}
		currentFadeDictTask = new ViewFadeoutRunnable(llDict, 300);
		handler.postDelayed(currentFadeDictTask, 4 * 1000);
	}

	/**
	 * Works like delayFadeoutDict but for the player, with a 10-second delay.
	 */
	public void delayFadeoutPlayer() {
		if (!player.isShown()) {
			player.setVisibility(View.VISIBLE);
		}
		if (currentFadePlayerTask != null) {
			handler.removeCallbacks(currentFadePlayerTask);
		}
		currentFadePlayerTask = new ViewFadeoutRunnable(player, 300);
		handler.postDelayed(currentFadePlayerTask, 10 * 1000);
	}

	/**
	 * listener for player and dict fade out timer re-set
	 */
	private View.OnTouchListener listenerDict = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			delayFadeoutDict();
			// Returning false leaves the event unconsumed, so scrolling and the player's own
			// handling still work.
			return false;
		}
	};

	private View.OnTouchListener listenerPlayer = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			delayFadeoutPlayer();
			return false;
		}
	};

	private View.OnClickListener listenerPlayerClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			delayFadeoutPlayer();
		}
	};

	/**
	 * Applies the size to both text views and stores it under textsize, which onCreateView and the
	 * step methods read. Sizes at or below 20, or at or above 100, only trigger a warning toast
	 * and are still applied and saved.
	 */
	public void setTextSize(int size) {
		tvDict.setTextSize(size);
		tvContent.setTextSize(size);
		if (size <= 20) {
			Toast.makeText(getActivity(),
					"Don't you think the font is too small?", Toast.LENGTH_SHORT)
					.show();
		} else if (size >= 100) {
			Toast.makeText(getActivity(),
					"Don't you think the font is too big?", Toast.LENGTH_SHORT)
					.show();
		}

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		settings.edit().putInt("textsize", size).commit();
	}

	public void setTextBigger() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// With no saved size it starts from the current content size, in the scaled pixels that
		// setTextSize takes, and steps by 1.
		int textsize = settings
				.getInt("textsize", (int) (tvContent.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
		// Example: 42-pixel text at a scaledDensity of 2 gives 21, and 22 is saved.
		if (textsize > 0) {
			setTextSize(textsize + 1);
		}
	}

	public void setTextSmaller() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		int textsize = settings
				.getInt("textsize", (int) (tvContent.getTextSize() / getResources().getDisplayMetrics().scaledDensity));
		// Stepping down from 1 stores 0, after which neither step method changes the size, since
		// both need a positive value.
		if (textsize > 0) {
			setTextSize(textsize - 1);
		}
	}

	public void onSetTextSize() {

		// Acts as a toggle. The first call builds, shows and wires the popup, and a later call
		// while it shows dismisses it and drops it so the next call builds a fresh one. A window
		// that exists but is not showing is left alone.
		if (setFontSizeWindow == null) {
			View popview = LayoutInflater.from(getActivity()).inflate(
					R.layout.setfontwindow, null);
			setFontSizeWindow = new PopupWindow(popview,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setFontSizeWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

			ImageView ivSetSmall = (ImageView) popview
					.findViewById(R.id.iv_setfont_small);
			ImageView ivSetBig = (ImageView) popview
					.findViewById(R.id.iv_setfont_big);

			ivSetSmall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setTextSmaller();
				}
			});
			ivSetBig.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setTextBigger();
				}
			});

		} else if (setFontSizeWindow.isShowing()) {
			setFontSizeWindow.dismiss();
			setFontSizeWindow = null;
		}

	}

	public void showPlayer() {
		if (message.getAudioPath() != null) {
			MyLog.i(TAG, "audio path is not null show out or hide the player view url=["+message.getAudioPath()+"]");
			delayFadeoutPlayer();
			// Playback starts only when the player is idle, so calling again while it plays or is
			// paused only restarts the fade timer. A downloaded local file is preferred over
			// streaming the URL.
			if (!player.isPlaying() && !player.isPausing()) {
				String localPath = message.getAudioLocalPath();
				if (localPath != null && new File(localPath).isFile()) {
					player.playMusic(new Music("", "", localPath, null));
				} else {
					player.playMusic(new Music("", "", message.getAudioPath(), null));
				}
			}
		} else {
			Toast.makeText(getActivity(),
					"This news has no audio attatched.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void download() {
		String localPath = message.getAudioLocalPath();
		MyLog.d("test", "localPath="+localPath);
		// A null local path is reported as no audio; otherwise, unless the file already exists, a
		// start-download broadcast carries message and the target path, made from the download directory
		// plus the audio URL's file name.
		if (localPath == null) {
			Toast.makeText(getActivity(),
					"This news has no audio attatched.", Toast.LENGTH_SHORT)
					.show();
		} else if (localPath != null && new File(localPath).isFile()) {
			Toast.makeText(getActivity(),
					"This file has been downloaded.", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent i = new Intent();
			i.setAction("com.dalvora.voaenglish.download.start");
			Bundle b = new Bundle();
			b.putSerializable("message", message);
			i.putExtras(b);
			i.putExtra("path", Util.getAppDownloadPath()
					+Util.getUriFileName(message.getAudioPath())  );
			MyLog.d(TAG, "send intent to download news");
			getActivity().sendBroadcast(i);
		}
	}

	/**
	 * Back hides the player first, otherwise the dictionary panel, and cancels that view's pending
	 * fade. It returns false only when neither is visible, leaving the back press to the caller.
	 */
	protected boolean onBackPressed() {
		boolean isHandled = true;
		if (player != null && player.isShown()) {
			player.setVisibility(View.INVISIBLE);
			if (currentFadePlayerTask != null) {
				handler.removeCallbacks(currentFadePlayerTask);
			}
		} else if (llDict != null && llDict.isShown()) {
			llDict.setVisibility(View.INVISIBLE);
			if (currentFadeDictTask != null) {
				handler.removeCallbacks(currentFadeDictTask);
			}
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			// The player is destroyed whether playing, paused or never started.
			player.destroy();
		}
		// Releases the wake lock taken in onCreateView and clears the field so that a second
		// destroy does not release it again.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		super.onDestroy();
	}
}
