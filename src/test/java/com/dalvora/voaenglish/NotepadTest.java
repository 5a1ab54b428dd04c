/*
 * Exercises the notepad with two notes, river and storm, inserted through NoteFactory before each
 * activity is built. The tests cover listing and showing a note, adding a looked-up word, a failed
 * lookup, and delete mode over a recycled row. Pressing OK may start worker threads, so
 * pressOkAndWait joins every thread the click started and then idles the main looper before
 * results are read.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.dalvora.database.Note;
import com.dalvora.database.NoteFactory;
import com.dalvora.voaenglish.screens.NotepadActivity;
import java.net.ServerSocket;
import java.util.List;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The notepad. */
public class NotepadTest extends AppTestBase {
  private NotepadActivity notepad;
  private ListView list;

  @Before
  public void openNotepadTab() {
    NoteFactory.getInstance(RuntimeEnvironment.getApplication()).insertNote("river", "河");
    NoteFactory.getInstance(RuntimeEnvironment.getApplication()).insertNote("storm", "风暴");
    notepad = Robolectric.buildActivity(NotepadActivity.class, tabIntent("Notepad")).setup().get();
    list = notepad.findViewById(R.id.lv_notepad);
  }

  @Test
  public void listsNotesShowsOneAndAddsATranslatedWord() throws InterruptedException {
    assertEquals(2, list.getAdapter().getCount());
    list.performItemClick(null, 0, 0);
    assertEquals(View.VISIBLE, notepad.findViewById(R.id.sv_notedetails).getVisibility());
    // The details read the word, a spaced colon, then the translation.
    assertEquals("river : 河", FeedsTest.text(notepad.findViewById(android.R.id.content), R.id.tv_notedetails));

    shadowOf(notepad).clickMenuItem(R.id.menu_add);
    assertEquals(View.VISIBLE, notepad.findViewById(R.id.ll_addnote).getVisibility());
    // OK with an empty field produces no looked-up word, so adding afterwards only gets the prompt
    // toast.
    pressOkAndWait();
    notepad.findViewById(R.id.btn_addnote_add).performClick();
    assertEquals("Please input and search a word firstly", ShadowToast.getTextOfLatestToast());

    ((EditText) notepad.findViewById(R.id.et_addnote)).setText("rain");
    notepad.findViewById(R.id.btn_addnote_ok).performClick();
    waitUntil(() -> FeedsTest.text(notepad.findViewById(android.R.id.content), R.id.tv_details).contains("雨"));
    notepad.findViewById(R.id.btn_addnote_add).performClick();
    assertEquals("Add note success!", ShadowToast.getTextOfLatestToast());
    // The added word becomes a third row and the add panel closes.
    assertEquals(3, list.getAdapter().getCount());
    assertEquals(View.GONE, notepad.findViewById(R.id.ll_addnote).getVisibility());
  }

  @Test
  public void aFailedTranslationStopsTheSpinnerAndSaysSo() throws Exception {
    // Binding port 0 and releasing it leaves a port with no listener. With http.proxyPort set to
    // it, the lookup is expected to fail, hide the spinner and show a failure toast.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }
    shadowOf(notepad).clickMenuItem(R.id.menu_add);
    ((EditText) notepad.findViewById(R.id.et_addnote)).setText("rain");
    pressOkAndWait();
    assertEquals(View.GONE, notepad.findViewById(R.id.pb).getVisibility());
    assertEquals("Translation failed", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void deleteModeDeletesOnlyTheCheckedNotesOfRecycledRowsAndCancelLeavesIt() {
    // This row is first bound to river at position 0, before delete mode is on.
    View row = list.getAdapter().getView(0, null, list);
    shadowOf(notepad).clickMenuItem(R.id.menu_delete);
    assertEquals(View.VISIBLE, notepad.findViewById(R.id.ll_notepad_delete).getVisibility());
    // Passing the river row back as convertView rebinds it to storm. The word, the checkbox
    // visibility and the checked state must therefore follow the new position, and only storm is
    // deleted.
    row = list.getAdapter().getView(1, row, list);
    assertEquals("storm", FeedsTest.text(row, R.id.tv_notepad_item));
    CheckBox storm = row.findViewById(R.id.cb_notepad_item);
    assertEquals(View.VISIBLE, storm.getVisibility());
    storm.setChecked(true);
    notepad.findViewById(R.id.btn_notepad_delete_ok).performClick();
    assertEquals(View.GONE, notepad.findViewById(R.id.ll_notepad_delete).getVisibility());
    assertWords("river");

    shadowOf(notepad).clickMenuItem(R.id.menu_delete);
    // A freshly bound river row is unchecked, so OK deletes nothing.
    list.getAdapter().getView(0, null, list);
    notepad.findViewById(R.id.btn_notepad_delete_ok).performClick();
    assertWords("river");

    shadowOf(notepad).clickMenuItem(R.id.menu_delete);
    notepad.findViewById(R.id.btn_notepad_delete_cancel).performClick();
    assertEquals(View.GONE, notepad.findViewById(R.id.ll_notepad_delete).getVisibility());
    assertWords("river");
  }

  private void pressOkAndWait() throws InterruptedException {
    // Takes a snapshot of live threads. Any thread found after the click but not in the snapshot
    // was started by it and is joined for up to 20 seconds. A thread that has already ended
    // appears in neither set and needs no join.
    Set<Thread> running = Thread.getAllStackTraces().keySet();
    notepad.findViewById(R.id.btn_addnote_ok).performClick();
    for (Thread translation : Thread.getAllStackTraces().keySet()) {
      if (!running.contains(translation)) {
        translation.join(20000);
      }
    }
    idle();
  }

  /**
   * Compares in the order getAllNotes returns, so the expected words must be given in that order.
   */
  private void assertWords(String... words) {
    List<Note> notes = NoteFactory.getInstance(notepad).getAllNotes();
    assertEquals(words.length, notes.size());
    for (int i = 0; i < words.length; i++) {
      assertEquals(words[i], notes.get(i).getWord());
    }
  }
}
