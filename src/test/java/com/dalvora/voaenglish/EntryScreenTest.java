/*
 * Checks the entry screen's first launch and its storage warning. On first launch it must store
 * the EasyEnglish path in the setting preferences, create that folder and show a six-page tips
 * dialog whose negative button turns tips off. It must also map each tab name to its screen. A
 * second test removes external storage and expects the warning text.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import com.dalvora.voaenglish.screens.EslActivity;
import com.dalvora.voaenglish.screens.NotepadActivity;
import com.dalvora.voaenglish.screens.PlayActivity;
import com.dalvora.voaenglish.screens.VoaActivity;
import com.dalvora.voaenglish.screens.VoaNewsActivity;
import com.dalvora.voaenglish.screens.VoaTabActivity;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The entry screen's first-launch checks, its tips and its tabs. */
public class EntryScreenTest extends AppTestBase {

  @Test
  public void firstLaunchSavesTheFolderShowsTipsOnceAndHoldsOneTabPerScreen() {
    VoaTabActivity entry = Robolectric.setupActivity(VoaTabActivity.class);

    String path = entry.getSharedPreferences("setting", 0).getString("path", null);
    assertEquals(external() + "/EasyEnglish", path);
    assertTrue(new File(path).isDirectory());
    AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(6, ((ViewPager) shadowOf(tips).getView()).getAdapter().getCount());
    // The negative button is what clears showtips, and idle runs the work it posts before the
    // preference is read. The true default makes a missing key fail the check.
    tips.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(PreferenceManager.getDefaultSharedPreferences(entry).getBoolean("showtips", true));

    assertEquals(PlayActivity.class.getName(), tabIntent("Play").getComponent().getClassName());
    assertEquals(VoaActivity.class.getName(), tabIntent("VOA").getComponent().getClassName());
    assertEquals(VoaNewsActivity.class.getName(), tabIntent("News").getComponent().getClassName());
    assertEquals(EslActivity.class.getName(), tabIntent("ESL").getComponent().getClassName());
    assertEquals(NotepadActivity.class.getName(), tabIntent("Notepad").getComponent().getClassName());

    // Clearing the recorded dialogs means a null latest dialog proves the relaunch showed nothing,
    // so tips appear once.
    ShadowDialog.reset();
    Robolectric.setupActivity(VoaTabActivity.class);
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void warnsWhenNoSdCardIsMounted() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    VoaTabActivity entry = Robolectric.setupActivity(VoaTabActivity.class);

    boolean warned = false;
    // Every shown dialog is checked because the warning need not be the latest one, and each must
    // be an AlertDialog or the cast throws.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      warned |= entry.getString(R.string.no_sdcard_warning).equals(shadowOf((AlertDialog) dialog).getMessage());
    }
    assertTrue(warned);
  }
}
