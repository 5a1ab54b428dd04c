/*
 * Drives ArticleActivity under Robolectric along a user's path: open the first news row, read the
 * fetched page and picture, look up a word by double tap, save it as a note, enlarge the font,
 * play and download the audio, and back out. Other tests cover an article without audio, a failed
 * stream, and leaving before background work ends.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.dalvora.database.Message;
import com.dalvora.database.MessageFactory;
import com.dalvora.database.NoteFactory;
import com.dalvora.util.Util;
import com.dalvora.voaenglish.screens.ArticleActivity;
import com.dalvora.voaenglish.screens.VoaNewsActivity;
import com.dalvora.widgets.PlayerView;
import com.dalvora.widgets.SelectableTextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** An article opened from a news row. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleTest extends AppTestBase {

  @Test
  @Config(qualifiers = "xhdpi")
  public void articleFetchesItsPageTranslatesAWordSetsTheFontPlaysAndDownloads() {
    // The intent comes from a click on the news list, so its Message carries what the parsed feed
    // gave the first row.
    ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, firstNewsRow()).setup().get();
    assertEquals("Storm Brings Heavy Rain to the East Coast", text(article, R.id.tv_title));
    assertEquals("A slow storm left rivers high from Virginia to Maine.", text(article, R.id.tv_des));
    assertEquals("Mon, 14 Dec 2026 10:00:00 EST", text(article, R.id.tv_date));
    SelectableTextView content = article.findViewById(R.id.tv_content);
    // The body arrives from a page fetch on a worker thread, so the test polls instead of checking
    // at once.
    waitUntil(() -> content.getText().toString().contains("A slow storm brought heavy rain"));
    waitUntil(() -> showsPicture(article));

    idle();
    // One past the start of "rain" lands inside the word, so the double tap hits the word rather
    // than the space before it.
    int offset = content.getText().toString().indexOf("rain") + 1;
    PlayTest.doubleTap(content, content.getLayout().getPrimaryHorizontal(offset),
        content.getLayout().getLineTop(content.getLayout().getLineForOffset(offset)) + 1);
    assertEquals(View.VISIBLE, article.findViewById(R.id.ll_dict).getVisibility());
    // The translation comes from a separate request, so the test waits for its text before
    // checking the full entry.
    waitUntil(() -> text(article, R.id.tv_dict).contains("雨"));
    assertEquals("rain : 雨\n\nrain n. 雨", text(article, R.id.tv_dict));
    article.findViewById(R.id.btn_dict_note).performClick();
    assertEquals("rain", NoteFactory.getInstance(article).getAllNotes().get(0).getWord());

    float size = content.getTextSize();
    float scale = article.getResources().getDisplayMetrics().scaledDensity;
    shadowOf(article).clickMenuItem(R.id.menu_font);
    PopupWindow font = shadowOf(article.getApplication()).getLatestPopupWindow();
    font.getContentView().findViewById(R.id.iv_setfont_big).performClick();
    // The size is stored in sp: pixel text size divided by scaledDensity, rounded, then one step
    // larger. At xhdpi scaledDensity is 2, so a 32-pixel text stores 17.
    assertEquals(Math.round(size / scale) + 1, PreferenceManager.getDefaultSharedPreferences(article).getInt("textsize", 0));

    shadowOf(article).clickMenuItem(R.id.menu_audio);
    PlayerView player = findPlayer(article);
    assertEquals(View.VISIBLE, player.getVisibility());
    assertTrue(player.isPlaying());

    shadowOf(article).clickMenuItem(R.id.menu_download);
    File audio = new File(Util.getAppDownloadPath() + "storm-east-coast.mp3");
    // The download finishes on another thread, so the test polls the message table for the file
    // name.
    waitUntil(() -> MessageFactory.getInstance(article).containMessageByFileName("storm-east-coast.mp3"));
    assertEquals(16680, audio.length());
    // A second download of the same file is refused with a toast instead of fetching the file
    // again.
    shadowOf(article).clickMenuItem(R.id.menu_download);
    assertEquals("This file has been downloaded.", ShadowToast.getTextOfLatestToast());

    // Each Back closes one layer, first the player and then the dictionary panel, before the third
    // Back finishes the activity.
    article.onBackPressed();
    assertEquals(View.INVISIBLE, player.getVisibility());
    article.onBackPressed();
    assertEquals(View.INVISIBLE, article.findViewById(R.id.ll_dict).getVisibility());
    article.onBackPressed();
    assertTrue(article.isFinishing());

    ArticleActivity again = Robolectric.buildActivity(ArticleActivity.class, firstNewsRow()).setup().get();
    // The new screen reads the stored size back: the old pixel size plus one sp, which is
    // scaledDensity pixels (32 + 2 = 34), within half a pixel for rounding.
    assertEquals(size + scale, ((TextView) again.findViewById(R.id.tv_content)).getTextSize(), 0.5f);
    waitUntil(() -> showsPicture(again));
  }

  @Test
  public void audioOfAnArticleWithoutAudioSaysSo() {
    Message message = new Message();
    message.setTitle("Notice");
    message.setContent("<p>No audio today.</p>");
    ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
        new Intent().putExtra("message", message)).setup().get();
    // With no audio path, the audio action shows a toast instead of opening the player.
    shadowOf(article).clickMenuItem(R.id.menu_audio);
    assertEquals("This news has no audio attatched.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aSecureStreamPreparesInTheBackgroundAndAFailureFreesThePlayer() {
    List<ShadowMediaPlayer> players = new ArrayList<>();
    // Records each MediaPlayer the code creates, so the test can raise an error on the latest one.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    Message message = new Message();
    message.setContent("<p>Listen today.</p>");
    message.setAudioPath("https://learningenglish.voanews.com/mp3/storm-east-coast.mp3");
    ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class,
        new Intent().putExtra("message", message)).setup().get();
    shadowOf(article).clickMenuItem(R.id.menu_audio);
    ViewGroup controls = (ViewGroup) findPlayer(article).getChildAt(1);
    // While the stream prepares, the third control is shown and the first cannot be clicked; the
    // error must reverse both.
    assertEquals(View.VISIBLE, controls.getChildAt(2).getVisibility());
    assertFalse(controls.getChildAt(0).isClickable());

    players.get(players.size() - 1).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    assertEquals(View.GONE, controls.getChildAt(2).getVisibility());
    assertTrue(controls.getChildAt(0).isClickable());
    assertEquals("This audio cannot be played", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void leavingBeforeThePageOrTheTranslationArrivesDoesNotCrash() {
    List<Runnable> background = new ArrayList<>();
    // AsyncTask work is queued here instead of run, so the activities can be destroyed while their
    // fetch and translation are still pending.
    ShadowPausedAsyncTask.overrideExecutor(background::add);
    Message page = new Message();
    page.setLink("http://www.voanews.com/learningenglish/news/usa/town-hall.html");
    // A message with only a link makes the article fetch its page; the activity is destroyed
    // before that fetch runs.
    Robolectric.buildActivity(ArticleActivity.class, new Intent().putExtra("message", page)).setup().destroy();

    Message message = new Message();
    message.setContent("<p>Heavy rain today.</p>");
    ActivityController<ArticleActivity> article = Robolectric.buildActivity(ArticleActivity.class,
        new Intent().putExtra("message", message)).setup();
    SelectableTextView content = article.get().findViewById(R.id.tv_content);
    idle();
    int offset = content.getText().toString().indexOf("rain") + 1;
    PlayTest.doubleTap(content, content.getLayout().getPrimaryHorizontal(offset),
        content.getLayout().getLineTop(content.getLayout().getLineForOffset(offset)) + 1);
    article.destroy();

    // The held tasks run after both activities are gone, so their results arrive at destroyed
    // screens; the test passes if nothing throws.
    background.forEach(Runnable::run);
    idle();
  }

  private Intent firstNewsRow() {
    VoaNewsActivity news = Robolectric.buildActivity(VoaNewsActivity.class, tabIntent("News")).setup().get();
    ListView rows = news.findViewById(R.id.lv_messages);
    waitUntil(() -> rows.getAdapter() != null);
    rows.performItemClick(null, 0, 0);
    return shadowOf(news).getNextStartedActivity();
  }

  private static PlayerView findPlayer(ArticleActivity article) {
    ViewGroup layout = (ViewGroup) article.findViewById(R.id.ll_dict).getParent();
    return (PlayerView) layout.getChildAt(layout.getChildCount() - 1);
  }

  private static boolean showsPicture(ArticleActivity article) {
    Drawable picture = ((ImageView) article.findViewById(R.id.iv_img)).getDrawable();
    return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap() != null;
  }

  private static String text(ArticleActivity article, int id) {
    return ((TextView) article.findViewById(id)).getText().toString();
  }
}
