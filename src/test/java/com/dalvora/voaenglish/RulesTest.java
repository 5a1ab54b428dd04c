/*
 * Tests the rules under the screens directly, without activities. These cover playlist wrap-round
 * and deletion, stream download, building a playlist from a folder, the file-name and sample-size
 * helpers, note storage, and finding stored messages by audio file name.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.BitmapFactory;
import android.os.Environment;
import com.dalvora.database.Message;
import com.dalvora.database.MessageFactory;
import com.dalvora.database.Note;
import com.dalvora.database.NoteFactory;
import com.dalvora.media.Lyric;
import com.dalvora.media.MediaListFactory;
import com.dalvora.media.Music;
import com.dalvora.media.Playlist;
import com.dalvora.util.DownloadMethod;
import com.dalvora.util.Util;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules the screens rest on. */
public class RulesTest extends AppTestBase {

  @Test
  public void playlistWrapsRoundBothWays() {
    Playlist list = new Playlist("p", "p", new ArrayList<>(Arrays.asList(
        new Music("a", "", "/a", null), new Music("b", "", "/b", null), new Music("c", "", "/c", null))));
    // The new list starts at a, so prev wraps to c and next from c wraps back to a; an empty list
    // gives null.
    assertEquals("c", list.prev().getName());
    assertEquals("a", list.next().getName());
    list.setCurrentIndex(2);
    assertEquals("a", list.next().getName());
    assertNull(new Playlist("e", "e", new ArrayList<>()).next());

    list.setCurrentIndex(2);
    // Deleting the current item c makes b current, and deleting a before it keeps b current as the
    // indexes shift. Deleting the last item leaves no current music.
    list.deleteMusicByIndex(2);
    assertEquals("b", list.getCurrentMusic().getName());
    list.deleteMusicByIndex(0);
    assertEquals("b", list.getCurrentMusic().getName());
    list.deleteMusicByMusic(list.getCurrentMusic());
    assertNull(list.getCurrentMusic());
  }

  @Test
  public void downloadMethodSavesTheWholeStreamAndReportsABreak() throws IOException {
    File target = new File(external(), "whole.mp3");
    DownloadMethod.downloadFileToFile("http://www.voanews.com/mp3/whole.mp3", target.getPath());
    assertEquals(16680, target.length());
    try {
      // A stream that breaks part way must surface as an IOException.
      DownloadMethod.downloadFileToFile("http://www.voanews.com/mp3/walking-dropped.mp3", target.getPath());
      fail();
    } catch (IOException expected) {
    }
  }

  @Test
  public void mediaListTakesMp3FilesPairsTheirLyricsAndNeedsStorage() throws IOException {
    File dir = new File(external(), "music");
    dir.mkdirs();
    // Only a and b are expected, so mp3 and MP3 count while mP3, wav and txt do not.
    for (String name : new String[] {"a.mp3", "a.txt", "b.MP3", "c.wav", "d.mP3"}) {
      new FileOutputStream(new File(dir, name)).close();
    }
    Playlist list = MediaListFactory.createMediaListFromDirectory(dir.getPath(), "music");
    List<String> names = list.getArrayList();
    // Sorted because directory listing order is not fixed.
    names.sort(null);
    assertEquals(Arrays.asList("a", "b"), names);
    // A lyric is paired through the same base name with .txt; b has none.
    assertEquals("a.txt", MediaListFactory.createMusicFromFile(new File(dir, "a.mp3")).getLyric().getName());
    assertNull(MediaListFactory.createMusicFromFile(new File(dir, "b.MP3")).getLyric());
    assertNull(new Lyric("/test/newLyric").getName());

    // With storage removed, no playlist is built.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    assertNull(MediaListFactory.createMediaListFromDirectory(dir.getPath(), "music"));
  }

  @Test
  public void fileNamesAndSampleSizes() {
    assertEquals("storm.mp3", Util.getUriFileName("http://www.voanews.com/mp3/storm.mp3"));
    // a.jpg.jpg gives a.jpg, and a trailing slash gives the last folder name.
    assertEquals("a.jpg", Util.getUriFileName("http://x/img/a.jpg.jpg"));
    assertEquals("img", Util.getUriFileName("http://x/img/"));
    BitmapFactory.Options options = new BitmapFactory.Options();
    // 400 x 300 is 120000 pixels. A 10000-pixel cap is a ratio of 12, about 3.46 per side, and
    // gives 4. A 1500-pixel cap is a ratio of 80, about 8.94 per side, and gives 16. Passing -1
    // for both limits gives 1.
    options.outWidth = 400;
    options.outHeight = 300;
    assertEquals(4, Util.computeSampleSize(options, -1, 100 * 100));
    assertEquals(16, Util.computeSampleSize(options, -1, 1500));
    assertEquals(1, Util.computeSampleSize(options, -1, -1));
  }

  @Test
  public void notesAreDeletedByWordAndListedOnce() {
    NoteFactory notes = NoteFactory.getInstance(RuntimeEnvironment.getApplication());
    notes.insertNote("rain", "雨");
    // An exact duplicate is listed once, but the same word with another translation is kept, so
    // four inserts leave three notes.
    notes.insertNote("rain", "雨");
    notes.insertNote("rain", "pluie");
    notes.insertNote("river", "河");
    assertEquals(3, notes.getAllNotes().size());
    // Deleting by word removes every note for that word and returns true, and returns false once
    // none remain; an unknown id gives null.
    assertTrue(notes.deleteNote("rain"));
    List<Note> left = notes.getAllNotes();
    assertEquals(1, left.size());
    assertEquals("river", left.get(0).getWord());
    assertFalse(notes.deleteNote("rain"));
    assertNull(notes.getNoteById(999));
  }

  @Test
  public void downloadedMessagesAreFoundByTheirAudioFileName() {
    MessageFactory messages = MessageFactory.getInstance(RuntimeEnvironment.getApplication());
    Message message = new Message();
    message.setAudioPath("http://learningenglish.voanews.com/mp3/storm-east-coast.mp3");
    messages.insertMessage(message);
    // The match is on the whole file name at the end of the audio URL, so storm.mp3 is not found.
    assertTrue(messages.containMessageByFileName("storm-east-coast.mp3"));
    assertFalse(messages.containMessageByFileName("storm.mp3"));
    // The local path is the app download path followed by that file name, and a message without an
    // audio path has none.
    assertEquals(Util.getAppDownloadPath() + "storm-east-coast.mp3", message.getAudioLocalPath());
    assertNull(new Message().getAudioLocalPath());
  }
}
