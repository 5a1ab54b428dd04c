/*
 * Drives the play screen over an EasyEnglish folder holding two mp3 files, a lyric for the first
 * and a non-audio file. A create listener records every MediaPlayer shadow, so the newest player
 * is the last entry. The helpers reach views by their position in the layout tree, so they fix
 * that tree's shape. Native graphics mode gives the lyric text a real layout, so double taps can
 * be aimed at a word's pixel position.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.dalvora.database.Note;
import com.dalvora.database.NoteFactory;
import com.dalvora.database.VoaDatabaseHelper;
import com.dalvora.voaenglish.screens.PlayActivity;
import com.dalvora.voaenglish.screens.SettingsActivity;
import com.dalvora.widgets.LyricView;
import com.dalvora.widgets.PlayerView;
import com.dalvora.widgets.SelectableTextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The local audio player, and a lyric word looked up and noted. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayTest extends AppTestBase {
  /**
   * Eighty line breaks push The end far below the first line, which gives the lyric room to scroll
   * and puts a word at the very end of the text.
   */
  private static final String LYRIC = "Heavy rain falls on the river tonight." + "\n".repeat(80) + "The end";
  private final List<ShadowMediaPlayer> players = new ArrayList<>();
  private File folder;
  private ActivityController<PlayActivity> controller;
  private PlayActivity play;

  @Before
  public void openPlayTab() throws IOException {
    // Registered before the activity is built so that its players are recorded too.
    ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    Intent intent = tabIntent("Play");
    folder = new File(external(), "EasyEnglish");
    // Only the two mp3 files should be listed; lesson_one.txt is the first track's lyric and
    // notes.doc must be skipped.
    write("lesson_one.mp3", "audio one");
    write("lesson_one.txt", LYRIC);
    write("lesson_two.mp3", "audio two");
    write("notes.doc", "not audio");
    controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
    play = controller.get();
    idle();
  }

  @Test
  public void listsTheFolderPlaysPausesStopsAndGoesOnToTheNextTrack() {
    // Items read lesson one and lesson two, which is the file name without its extension and with
    // underscores shown as spaces.
    assertEquals(2, playlist().getAdapter().getCount());
    playlist().performItemClick(null, position("lesson one"), 0);
    ShadowMediaPlayer media = players.get(players.size() - 1);
    assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
    assertEquals(DataSource.toDataSource(new File(folder, "lesson_one.mp3").getPath()), media.getDataSource());
    assertEquals(LYRIC, lyricText().getText().toString());
    // Advancing the main looper's clock by 1.1 s lets the lyric scroll on its own while playing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    int scrolled = lyric().getChildAt(1).getScrollY();
    assertTrue(scrolled > 0);

    // control(0) toggles play and pause and control(1) stops; while paused, two more seconds leave
    // the scroll where it was.
    control(0).performClick();
    assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertEquals(scrolled, lyric().getChildAt(1).getScrollY());
    control(1).performClick();
    assertEquals(ShadowMediaPlayer.State.STOPPED, media.getState());

    control(0).performClick();
    // After 3.1 s more, playback has moved to the next item, and the same MediaPlayer now holds
    // lesson_two's path.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
    assertEquals("lesson two", ((TextView) player().getChildAt(0)).getText().toString());
    assertEquals(DataSource.toDataSource(new File(folder, "lesson_two.mp3").getPath()), media.getDataSource());

    // Once the activity is destroyed, a ringing call must not pause the player.
    controller.destroy();
    shadowOf((TelephonyManager) play.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
    idle();
    assertFalse(player().isPausing());
  }

  @Test
  public void menuSwitchesViewsRefreshesStoresFavouritesAndOpensSettings() {
    // Menu.FIRST + 2 shows the playlist at flipper child 1, and a drag from x 300 to 50 across it
    // flips back to the lyric at child 0.
    shadowOf(play).clickMenuItem(Menu.FIRST + 2);
    assertEquals(1, flipper().getDisplayedChild());
    long now = SystemClock.uptimeMillis();
    playlist().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
    playlist().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
    playlist().dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 50, 100, 0));
    assertEquals(0, flipper().getDisplayedChild());

    // Menu.FIRST + 3 rereads the folder, so deleting lesson_two leaves one item, and it starts
    // playback.
    new File(folder, "lesson_two.mp3").delete();
    shadowOf(play).clickMenuItem(Menu.FIRST + 3);
    assertEquals(1, playlist().getAdapter().getCount());
    assertTrue(player().isPlaying());

    // Menu.FIRST + 1 stores the current track in the favourite table, with its path under /sdcard.
    shadowOf(play).clickMenuItem(Menu.FIRST + 1);
    assertEquals(play.getString(R.string.add_favourite_success), ShadowToast.getTextOfLatestToast());
    Cursor favourite = new VoaDatabaseHelper(play).getReadableDatabase()
        .rawQuery("SELECT title, uri FROM favourite", null);
    assertTrue(favourite.moveToFirst());
    assertEquals("lesson one", favourite.getString(0));
    assertEquals("/sdcard/EasyEnglish/lesson_one.mp3", favourite.getString(1));

    shadowOf(play).clickMenuItem(Menu.FIRST + 4);
    assertEquals(SettingsActivity.class.getName(),
        shadowOf(play).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void browseMakesAFolderThePlaylistAndPlaysAChosenFile() {
    // Menu.FIRST opens a file browser at /sdcard. Choosing the folder and pressing the positive
    // button makes its mp3 files the playlist and starts playing.
    shadowOf(play).clickMenuItem(Menu.FIRST);
    AlertDialog browse = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("/sdcard", shadowOf(browse).getTitle().toString());
    ListView files = (ListView) shadowOf(browse).getView();
    files.performItemClick(null, indexOf(files.getAdapter(), "EasyEnglish"), indexOf(files.getAdapter(), "EasyEnglish"));
    browse.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(2, playlist().getAdapter().getCount());
    assertTrue(player().isPlaying());

    shadowOf(play).clickMenuItem(Menu.FIRST);
    files = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    // Clicking a folder lists its contents in the same ListView, so the file's index is looked up
    // only after that click.
    int folderIndex = indexOf(files.getAdapter(), "EasyEnglish");
    files.performItemClick(null, folderIndex, folderIndex);
    int fileIndex = indexOf(files.getAdapter(), "lesson_one.mp3");
    files.performItemClick(null, fileIndex, fileIndex);
    assertEquals("/sdcard/EasyEnglish/lesson_one.mp3", player().getCurrentPlayingMusic().getLocation());
    assertEquals(LYRIC, lyricText().getText().toString());
    assertTrue(player().isPlaying());
  }

  @Test
  public void playBroadcastPlaysThatFileAndBackAsksToQuit() throws IOException {
    File other = new File(external(), "other.mp3");
    new FileOutputStream(other).close();
    // A broadcast with this action and a location extra plays that file, even though it lies
    // outside the playlist folder.
    play.sendBroadcast(new Intent("com.dalvora.voaenglish.playmusic").putExtra("location", other.getPath()));
    idle();
    assertEquals(other.getPath(), player().getCurrentPlayingMusic().getLocation());
    assertTrue(player().isPlaying());

    // Back does not quit at once; it shows the quit dialog.
    play.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
    assertEquals(play.getString(R.string.quit_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
  }

  @Test
  public void playingAnEmptyFolderAsksForDownloads() {
    for (File file : folder.listFiles()) {
      file.delete();
    }
    shadowOf(play).clickMenuItem(Menu.FIRST + 3);
    assertEquals("You need firstly download the audio files at VOA tab", ShadowToast.getTextOfLatestToast());
    assertFalse(player().isPlaying());
  }

  @Test
  public void doubleTappedLyricWordIsTranslatedAndNoted() {
    playlist().performItemClick(null, position("lesson one"), 0);
    idle();
    // In the lyric's top row, child 0 is the translation text and child 1 the add-note button;
    // pressing the button before any lookup adds no note.
    View addNote = ((ViewGroup) lyric().getChildAt(0)).getChildAt(1);
    addNote.performClick();
    assertEquals(0, NoteFactory.getInstance(play).getAllNotes().size());
    SelectableTextView text = lyricText();
    // One past the word's start aims inside rain rather than at its edge, and y is one pixel below
    // the line top so the tap lands on that line.
    int offset = LYRIC.indexOf("rain") + 1;
    doubleTap(text, text.getLayout().getPrimaryHorizontal(offset),
        text.getLayout().getLineTop(text.getLayout().getLineForOffset(offset)) + 1);
    TextView translation = (TextView) ((ViewGroup) lyric().getChildAt(0)).getChildAt(0);
    waitUntil(() -> translation.getText().toString().contains("雨"));
    assertEquals("rain : 雨\n\nrain n. 雨", translation.getText().toString());

    addNote.performClick();
    List<Note> notes = NoteFactory.getInstance(play).getAllNotes();
    assertEquals(1, notes.size());
    assertEquals("rain", notes.get(0).getWord());
    // The note keeps the word and the text after the rain : prefix.
    assertEquals("雨\n\nrain n. 雨", notes.get(0).getTranslation());
  }

  @Test
  public void doubleTapSelectsTheWholeFirstAndLastWord() {
    playlist().performItemClick(null, position("lesson one"), 0);
    idle();
    SelectableTextView text = lyricText();
    // Heavy starts the text and end finishes it, so the selection must stop at both ends of the
    // text without running past either.
    for (String word : new String[] {"Heavy", "end"}) {
      int offset = LYRIC.indexOf(word) + 1;
      doubleTap(text, text.getLayout().getPrimaryHorizontal(offset),
          text.getLayout().getLineTop(text.getLayout().getLineForOffset(offset)) + 1);
      assertEquals(word, LYRIC.substring(text.getSelectionStart(), text.getSelectionEnd()));
    }
  }

  /**
   * Sends two DOWN and UP pairs at one point, each stamped with the current uptime, straight to
   * the view's onTouchEvent.
   */
  static void doubleTap(View view, float x, float y) {
    for (int i = 0; i < 2; i++) {
      long now = SystemClock.uptimeMillis();
      view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
      view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
  }

  private void write(String name, String text) throws IOException {
    try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
      out.write(text.getBytes("UTF-8"));
    }
  }

  private ViewGroup content() {
    // Child 0 of the content frame is the screen's root layout, whose child 0 is the flipper and
    // child 1 the player.
    return (ViewGroup) ((ViewGroup) play.findViewById(android.R.id.content)).getChildAt(0);
  }

  private ViewFlipper flipper() {
    return (ViewFlipper) content().getChildAt(0);
  }

  private PlayerView player() {
    return (PlayerView) content().getChildAt(1);
  }

  private View control(int index) {
    // The player's child 1 holds the buttons, play/pause first and stop second.
    return ((ViewGroup) player().getChildAt(1)).getChildAt(index);
  }

  private ListView playlist() {
    return (ListView) flipper().getChildAt(1);
  }

  private LyricView lyric() {
    return (LyricView) flipper().getChildAt(0);
  }

  private SelectableTextView lyricText() {
    // The lyric view's child 1 is a ScrollView wrapping the selectable text.
    return (SelectableTextView) ((ScrollView) lyric().getChildAt(1)).getChildAt(0);
  }

  private int position(String name) {
    return indexOf(playlist().getAdapter(), name);
  }

  /**
   * Matches an item's toString exactly and fails the test when nothing matches, rather than
   * returning an index that would click a wrong row.
   */
  static int indexOf(Adapter adapter, String item) {
    for (int i = 0; i < adapter.getCount(); i++) {
      if (item.equals(adapter.getItem(i).toString())) {
        return i;
      }
    }
    throw new AssertionError(item + " not listed");
  }
}
