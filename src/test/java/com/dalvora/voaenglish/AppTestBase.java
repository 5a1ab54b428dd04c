package com.dalvora.voaenglish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;
import com.dalvora.database.FavouriteEnglishFactory;
import com.dalvora.database.MessageFactory;
import com.dalvora.database.NoteFactory;
import com.dalvora.voaenglish.screens.VoaTabActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import webstandin.WebStandIn;

/**
 * Does the host's part for the app under Robolectric: a mounted SD card that /sdcard also names,
 * the web stand-in as the JVM's HTTP proxy, a SAX parser behind android.util.Xml, a media player that knows every data source, and the
 * app's singletons started afresh for each test's application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public abstract class AppTestBase {
  private static WebStandIn web;

  @Before
  public void setUpHost() throws Exception {
    if (web == null) {
      web = new WebStandIn(0, new File("stubs/web"));
    }
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(web.port()));
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Path sdcard = Paths.get("/sdcard");
    if (Files.isSymbolicLink(sdcard) || !Files.exists(sdcard)) {
      Files.deleteIfExists(sdcard);
      Files.createSymbolicLink(sdcard, external().toPath());
    }
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    for (Class<?> factory : new Class<?>[] {NoteFactory.class, MessageFactory.class, FavouriteEnglishFactory.class}) {
      java.lang.reflect.Field self = factory.getDeclaredField("self");
      self.setAccessible(true);
      self.set(null, null);
    }
  }

  @After
  public void tearDownHost() throws Exception {
    if (Files.isSymbolicLink(Paths.get("/sdcard"))) {
      Files.delete(Paths.get("/sdcard"));
    }
    if (ImageLoader.getInstance().isInited()) {
      ImageLoader.getInstance().destroy();
    }
  }

  protected static File external() {
    return Environment.getExternalStorageDirectory();
  }

  /** The intent of the entry screen's tab with this title, as the launcher holds it. */
  protected static Intent tabIntent(String title) {
    TabHost tabs = Robolectric.setupActivity(VoaTabActivity.class).getTabHost();
    return shadowOf(shadowOf(tabs).getSpecByTag(title)).getContentAsIntent();
  }

  protected static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until the condition holds, while worker threads and the web answer. */
  protected static void waitUntil(BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 20000;
    while (true) {
      idle();
      if (condition.getAsBoolean()) {
        return;
      }
      assertTrue("timed out", System.currentTimeMillis() < end);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
