/*
 * Drives the download service: queuing a job posts an ongoing notification, writes the audio and
 * its text under EasyEnglish, and gives the notification a progress bar and a tap target that
 * opens the downloads screen. A second test expects a too-short file and a title containing ../ to
 * fail and leave no file. Each test launches the entry screen first, then starts the service and
 * keeps the shadow of its notification manager to read what was posted.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ProgressBar;
import com.dalvora.service.DownloadActivity;
import com.dalvora.service.FileManageService;
import com.dalvora.voaenglish.screens.VoaTabActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

/** The background download, its notification, and what it refuses. */
public class DownloadServiceTest extends AppTestBase {
  private static final String AUDIO = "http://www.voanews.com/MediaAssets2/learningenglish/town-hall.mp3";
  private FileManageService service;
  private ShadowNotificationManager notifications;

  @Before
  public void startService() {
    // The entry screen's first launch saves the EasyEnglish path and creates that folder, which is
    // where downloads are written.
    Robolectric.setupActivity(VoaTabActivity.class);
    service = Robolectric.setupService(FileManageService.class);
    notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
  }

  @Test
  public void downloadLandsInTheFolderAndItsNotificationOpensDownloads() throws Exception {
    service.addDownloadTask(AUDIO, "Town Hall: Today's", "People came to the town hall.");
    Notification notification = notifications.getAllNotifications().get(0);
    assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

    waitUntil(() -> "Download finished".equals(String.valueOf(notification.tickerText)));
    // The colon and the space each become an underscore and the apostrophe is dropped, which gives
    // Town_Hall__Todays.
    File audio = new File(external(), "EasyEnglish/Town_Hall__Todays.mp3");
    assertEquals(16680, audio.length());
    assertEquals("People came to the town hall.",
        new String(Files.readAllBytes(new File(external(), "EasyEnglish/Town_Hall__Todays.txt").toPath()), "UTF-8"));

    // Applying the RemoteViews inflates a real view, so the bar's progress can be read.
    ProgressBar progress = notification.contentView.apply(service, null).findViewById(R.id.pb);
    assertTrue(progress.getProgress() > 0);

    notification.contentIntent.send();
    assertEquals(DownloadActivity.class.getName(),
        shadowOf(service.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void failsForATooShortFileAndRefusesAPathOutsideTheFolder() {
    service.addDownloadTask("http://www.voanews.com/img/storm-east-coast.jpg", "Storm", "text");
    service.addDownloadTask(AUDIO, "../Escaped", "text");
    // allMatch is true on an empty stream, so this wait relies on addDownloadTask posting its
    // notification before it returns, as the first test also assumes.
    waitUntil(() -> notifications.getAllNotifications().stream()
        .allMatch(n -> "Download failed".equals(String.valueOf(n.tickerText))));
    assertFalse(new File(external(), "EasyEnglish/Storm.mp3").exists());
    assertFalse(new File(external(), "Escaped.mp3").exists());
  }
}
