/*
 * Opens the VOA tab with the file service bound in-process, then clicks its buttons and waits for
 * the expandable list to get an adapter. Children of that list are clicked by group and child to
 * open articles or speeches in dialogs. A download is followed through the article dialog, the
 * no-wifi warning and the progress dialog to files on external storage. A broken download must
 * leave no files, and an unreadable page must show a toast. clickChild turns group and child
 * indexes into a flat-list click, and waitForPage waits until the loading dialog has been
 * replaced.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import com.dalvora.englishwebsite.WebPageList;
import com.dalvora.service.FileManageService;
import com.dalvora.voaenglish.screens.VoaActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The learning-English web pages, their lists, an article and its download. */
public class VoaPagesTest extends AppTestBase {
  private VoaActivity voa;
  private ExpandableListView list;

  @Before
  public void openVoaTab() {
    // The service's binder is registered before the activity is built, so a bind the activity
    // makes while starting connects to this instance.
    FileManageService service = Robolectric.setupService(FileManageService.class);
    shadowOf(service.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(service, FileManageService.class), service.onBind(null));
    voa = Robolectric.buildActivity(VoaActivity.class, tabIntent("VOA")).setup().get();
    list = voa.findViewById(R.id.lv);
  }

  @Test
  public void voaNewsListsTopAndMoreNewsAndAnArticleDownloads() throws Exception {
    voa.findViewById(R.id.btn_voa_news).performClick();
    // The list is filled asynchronously; the adapter stays null until the pages have loaded.
    waitUntil(() -> list.getExpandableListAdapter() != null);
    ExpandableListAdapter pages = list.getExpandableListAdapter();
    assertEquals(2, pages.getGroupCount());
    // Group names carry five leading spaces as the list builds them.
    assertEquals("     TOP NEWS", ((WebPageList) pages.getGroup(0)).getListName());
    assertEquals(2, pages.getChildrenCount(0));
    assertEquals("     MORE NEWS", ((WebPageList) pages.getGroup(1)).getListName());
    assertEquals(2, pages.getChildrenCount(1));

    clickChild(0, 0);
    waitForPage();
    AlertDialog article = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(" Town Hall Meeting Draws a Crowd ", shadowOf(article).getTitle());
    assertTrue(shadowOf(article).getMessage().toString().contains("They asked the mayor about the new bridge"));

    // Accepting the article starts the download, but a no-wifi warning comes first and must also
    // be accepted.
    article.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    AlertDialog noWifi = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(voa.getString(R.string.no_wifi_warning), shadowOf(noWifi).getMessage());
    noWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(voa.getString(R.string.downloading_tips), shadowOf(progress).getMessage());
    // The file name is the title with spaces turned into underscores: " Town Hall Meeting Draws a
    // Crowd " becomes "_Town_Hall_Meeting_Draws_a_Crowd_".
    File audio = new File(external(), "EasyEnglish/_Town_Hall_Meeting_Draws_a_Crowd_.mp3");
    File transcript = new File(external(), "EasyEnglish/_Town_Hall_Meeting_Draws_a_Crowd_.txt");
    // 16680 bytes is the whole audio the local HTTP server sends, 40 frames of 417 bytes; the wait
    // also covers the transcript and the progress dialog closing.
    waitUntil(() -> audio.length() == 16680 && transcript.length() > 0 && !progress.isShowing());
    assertTrue(new String(Files.readAllBytes(transcript.toPath()), "UTF-8")
        .contains("Hundreds of people came to the town hall on Tuesday night."));
  }

  @Test
  public void aDownloadThatBreaksOffLeavesNeitherAudioNorTranscript() {
    voa.findViewById(R.id.btn_voa_news).performClick();
    waitUntil(() -> list.getExpandableListAdapter() != null);
    // This article's download breaks off partway, so neither the audio nor the transcript may
    // remain.
    clickChild(1, 1);
    waitForPage();
    // The same two confirmations as a full download: the article dialog, then the no-wifi warning.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
    File audio = new File(external(), "EasyEnglish/_Walking_Every_Day_Helps_the_Heart_.mp3");
    // Waits until the progress dialog has closed and the partly written audio file is gone.
    waitUntil(() -> !progress.isShowing() && !audio.exists());
    assertFalse(new File(external(), "EasyEnglish/_Walking_Every_Day_Helps_the_Heart_.txt").exists());
  }

  @Test
  public void moreNewsShowsOneButtonPerCategoryAndLoadsIt() {
    voa.findViewById(R.id.btn_more_news).performClick();
    LinearLayout categories = voa.findViewById(R.id.ll_more_news);
    assertEquals(View.VISIBLE, categories.getVisibility());
    // One button per category, with USA first and BUSINESS last among the 11.
    assertEquals(11, categories.getChildCount());
    Button usa = (Button) categories.getChildAt(0);
    assertEquals("USA", usa.getText().toString());
    // Layout runs with the main looper, so the last button's height is only checked after idle.
    idle();
    assertEquals("BUSINESS", ((Button) categories.getChildAt(10)).getText().toString());
    assertTrue(categories.getChildAt(10).getHeight() > 0);

    usa.performClick();
    waitUntil(() -> list.getExpandableListAdapter() != null);
    // Choosing a category hides the row of category buttons again.
    assertEquals(View.GONE, categories.getVisibility());
    ExpandableListAdapter pages = list.getExpandableListAdapter();
    assertEquals("     USA", ((WebPageList) pages.getGroup(0)).getListName());
    assertEquals(2, pages.getChildrenCount(0));
  }

  @Test
  public void obamasSpeechListsTheSpeechesAndShowsOneWithItsTranscript() {
    voa.findViewById(R.id.btn_obama_speech).performClick();
    waitUntil(() -> list.getExpandableListAdapter() != null);
    ExpandableListAdapter pages = list.getExpandableListAdapter();
    assertEquals("     Weekly Address", ((WebPageList) pages.getGroup(0)).getListName());
    assertEquals(2, pages.getChildrenCount(0));

    clickChild(0, 0);
    waitForPage();
    AlertDialog speech = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("weekly-address-jobs", shadowOf(speech).getTitle());
    assertTrue(shadowOf(speech).getMessage().toString().contains("This week I want to talk about jobs."));
    assertNotNull(speech.getButton(DialogInterface.BUTTON_POSITIVE));
  }

  @Test
  public void aPageThatCannotBeReadSaysSo() {
    voa.findViewById(R.id.btn_voa_news).performClick();
    waitUntil(() -> list.getExpandableListAdapter() != null);
    // Child 1 of the top news opens a page that cannot be read, which must end in the failure
    // toast.
    clickChild(0, 1);
    waitUntil(() -> ShadowToast.getLatestToast() != null);
    assertEquals(voa.getString(R.string.get_data_failed), ShadowToast.getTextOfLatestToast());

    // Clears the earlier toast so the next wait does not end on it.
    ShadowToast.reset();
    voa.findViewById(R.id.btn_obama_speech).performClick();
    // The VOA news adapter is still set, so waiting only for a non-null adapter would end before
    // the speech list has replaced it.
    waitUntil(() -> list.getExpandableListAdapter() != null
        && "     Weekly Address".equals(((WebPageList) list.getExpandableListAdapter().getGroup(0)).getListName()));
    clickChild(0, 1);
    waitUntil(() -> ShadowToast.getLatestToast() != null);
    assertEquals(voa.getString(R.string.get_data_failed), ShadowToast.getTextOfLatestToast());
  }

  private void waitForPage() {
    // The loading dialog carries the wait title; once the latest dialog shows another title, the
    // page has arrived.
    waitUntil(() -> !voa.getString(R.string.wait)
        .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
  }

  private void clickChild(int group, int child) {
    // A collapsed group's children have no flat position, so the group is expanded before the
    // position lookup.
    list.expandGroup(group);
    int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
    list.performItemClick(null, position, 0);
  }
}
