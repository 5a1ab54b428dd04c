/*
 * Drives the settings screen under Robolectric by clicking its preferences and checking what each
 * one does. One test checks that the chosen target language shows up in a note's details. Another
 * checks which files the clear preference deletes and what it reports. A third checks the about
 * dialog and the rate intent. Each test starts from a fresh resumed activity built by
 * openSettings, and every click goes through the helper click, which runs queued main-thread work
 * before returning.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvora.database.Message;
import com.dalvora.database.MessageFactory;
import com.dalvora.util.Util;
import com.dalvora.voaenglish.screens.NotepadActivity;
import com.dalvora.voaenglish.screens.SettingsActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings. */
public class SettingsTest extends AppTestBase {
  private SettingsActivity settings;

  @Before
  public void openSettings() {
    // setupActivity takes the activity to resumed, so its preference list view is filled before
    // click searches it.
    settings = Robolectric.setupActivity(SettingsActivity.class);
    idle();
  }

  @Test
  public void targetLanguageSetsTheLanguageOfTranslations() {
    click(R.string.translate_target_language_key);
    // Item 1 of the language list: the French text asserted below is what this choice must
    // produce.
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

    // The notepad is built only after the language is chosen, so the note added to it is
    // translated with that choice.
    NotepadActivity notepad = Robolectric.buildActivity(NotepadActivity.class, tabIntent("Notepad")).setup().get();
    shadowOf(notepad).clickMenuItem(R.id.menu_add);
    ((EditText) notepad.findViewById(R.id.et_addnote)).setText("storm");
    notepad.findViewById(R.id.btn_addnote_ok).performClick();
    TextView details = notepad.findViewById(R.id.tv_details);
    // The details arrive asynchronously, so the test polls until some text is present instead of
    // reading it at once.
    waitUntil(() -> details.getText().length() > 0);
    // Translation, a blank line, then the dictionary line of word, part of speech and meaning.
    assertEquals("storm : tempête\n\nstorm n. tempête", details.getText().toString());
  }

  @Test
  public void clearDeletesTempFilesAndDownloadsNoStoredMessageRefersTo() throws IOException {
    File temp = write(Util.getAppTempPath() + "voa.xml", 100);
    new File(Util.getAppTempPath() + "pictures").mkdir();
    File nested = write(Util.getAppTempPath() + "pictures/storm.jpg", 100);
    File kept = write(Util.getAppDownloadPath() + "kept.mp3", 100);
    // The 30000-byte orphan dominates the freed amount: 30000 bytes, or 30200 with both 100-byte
    // temp files, both print as 0.03 at two decimals of a million.
    File orphan = write(Util.getAppDownloadPath() + "orphan.mp3", 30000);
    Message message = new Message();
    // The URL ends in kept.mp3, the same name as the downloaded file, and that match is what
    // spares kept.mp3 from the clear.
    message.setAudioPath("http://www.voanews.com/mp3/kept.mp3");
    MessageFactory.getInstance(settings).insertMessage(message);

    click(R.string.clear_key);
    assertFalse(temp.exists());
    assertFalse(nested.exists());
    assertFalse(orphan.exists());
    assertTrue(kept.exists());
    assertEquals("Clear download files success and free 0.03 M bytes memory", ShadowToast.getTextOfLatestToast());

    // A second clear finds nothing left to delete, so it reports 0.00 and the referenced file
    // still survives.
    click(R.string.clear_key);
    assertTrue(kept.exists());
    assertEquals("Clear download files success and free 0.00 M bytes memory", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aboutShowsNameAndVersionAndRateAsksForTheMarketPage() {
    click(R.string.about_key);
    // The dialog's view holds a group whose child 0 is the icon and child 1 the name and version
    // text.
    ViewGroup about = (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
    assertEquals(R.drawable.ic_launcher, shadowOf(((ImageView) about.getChildAt(0)).getDrawable()).getCreatedFromResId());
    assertEquals("\nVOA English 1.0", ((TextView) about.getChildAt(1)).getText().toString());

    click(R.string.rate_key);
    Intent market = shadowOf(settings).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    assertEquals("market://details?id=com.dalvora.voaenglish", market.getDataString());
  }

  /**
   * Matches list rows to the Preference object by identity, clicks the matching row with no view,
   * and runs posted work. It throws if the key has no row, so a preference missing from the screen
   * fails the test instead of being skipped silently.
   */
  private void click(int keyId) {
    ListView list = settings.getListView();
    Object preference = settings.findPreference(settings.getString(keyId));
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (list.getAdapter().getItem(i) == preference) {
        list.performItemClick(null, i, i);
        idle();
        return;
      }
    }
    throw new AssertionError("no preference " + settings.getString(keyId));
  }

  /**
   * Writes size zero bytes; the parent folder must already exist, which is why pictures is created
   * before its file.
   */
  private static File write(String path, int size) throws IOException {
    try (FileOutputStream out = new FileOutputStream(path)) {
      out.write(new byte[size]);
    }
    return new File(path);
  }
}
