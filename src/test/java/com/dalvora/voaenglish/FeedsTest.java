/*
 * Runs the news and ESL screens against fetched feeds. Each screen sets its list adapter once
 * loading ends, so tests wait for the adapter and then read rows by inflating them with the row
 * and text helpers, which the other screen tests also use. The news test walks tabs, a category
 * and an article. Two tests cut the fetch off, one through a stored category and one through a
 * released proxy port, and expect an empty list with the refresh spinner gone.
 */
package com.dalvora.voaenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.dalvora.database.Message;
import com.dalvora.voaenglish.screens.ArticleActivity;
import com.dalvora.voaenglish.screens.EslActivity;
import com.dalvora.voaenglish.screens.VoaNewsActivity;
import java.net.ServerSocket;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The VOA news feed and the ESL podcast feed. */
public class FeedsTest extends AppTestBase {

  @Test
  public void newsRefreshesOnOpeningAndLoadsEachTabAndCategory() {
    VoaNewsActivity news = Robolectric.buildActivity(VoaNewsActivity.class, tabIntent("News")).setup().get();
    ListView rows = news.findViewById(R.id.lv_messages);
    // Waiting for a non-null adapter gives the fetch started on opening time to finish.
    waitUntil(() -> rows.getAdapter() != null);
    assertEquals(3, rows.getAdapter().getCount());
    // The first row uses the headline view tv_messages_head, while later rows use the item title
    // and description views.
    assertEquals("Storm Brings Heavy Rain to the East Coast", text(row(rows, 0), R.id.tv_messages_head));
    assertEquals("Farmers Try New Crops as Seasons Change", text(row(rows, 1), R.id.tv_voanews_item_title));
    assertEquals("Growers in Kenya plant beans where maize once stood.",
        text(row(rows, 1), R.id.tv_voanews_item_description));
    // A null action view on the refresh item means the loading spinner was removed once the feed
    // arrived.
    assertNull(shadowOf(news).getOptionsMenu().findItem(R.id.menu_refresh).getActionView());

    news.findViewById(R.id.btn_tab_learning).performClick();
    waitUntil(() -> rows.getAdapter().getCount() == 2);
    assertEquals("Words and Their Stories: Rain Check", text(row(rows, 0), R.id.tv_messages_head));
    for (int tab : new int[] {R.id.btn_tab_news, R.id.btn_tab_learning}) {
      TextView button = news.findViewById(tab);
      int background = ((ColorDrawable) button.getBackground()).getColor();
      assertEquals(tab == R.id.btn_tab_learning ? 0xff2c56a3 : 0xffd6d6d6, background);
      // Contrast is the lighter luminance plus 0.05 divided by the darker plus 0.05. For example,
      // text at 1.0 on a background at 0.2 gives 1.05 / 0.25 = 4.2, which clears the 2.5 bar.
      float text = Color.luminance(button.getCurrentTextColor()) + 0.05f;
      float back = Color.luminance(background) + 0.05f;
      assertTrue(Math.max(text, back) / Math.min(text, back) > 2.5f);
    }

    shadowOf(news).clickMenuItem(R.id.menu_categery);
    ListView categories = news.findViewById(R.id.lv_category);
    assertEquals(View.VISIBLE, categories.getVisibility());
    int usa = PlayTest.indexOf(categories.getAdapter(), "News-USA");
    categories.performItemClick(null, usa, usa);
    // The learning tab and News-USA both hold two rows, so the wait keys on the first headline
    // rather than the count.
    waitUntil(() -> "Town Votes to Rebuild Old Bridge".equals(text(row(rows, 0), R.id.tv_messages_head)));
    assertEquals(2, rows.getAdapter().getCount());
    assertEquals("News-USA", news.getActionBar().getTitle());
    assertEquals(View.GONE, categories.getVisibility());

    // With the category list open, back closes the list instead of finishing the activity.
    shadowOf(news).clickMenuItem(R.id.menu_categery);
    news.onBackPressed();
    assertEquals(View.GONE, categories.getVisibility());
    assertFalse(news.isFinishing());

    // Position 1 of News-USA must reach ArticleActivity as the serialized Message extra named
    // message.
    rows.performItemClick(null, 1, 0);
    Intent article = shadowOf(news).getNextStartedActivity();
    assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
    assertEquals("School Gardens Feed Students", ((Message) article.getSerializableExtra("message")).getTitle());
  }

  @Test
  public void aFeedThatCannotBeFetchedLeavesTheListEmptyAndStopsRefreshing() {
    // The screen opens on the stored last category, and this test expects the learning health feed
    // to fail to load.
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("LastUpdateCategory", VoaApp.CATEGORY_LEARNING_HEALTH).commit();
    VoaNewsActivity news = Robolectric.buildActivity(VoaNewsActivity.class, tabIntent("News")).setup().get();
    ListView rows = news.findViewById(R.id.lv_messages);
    waitUntil(() -> rows.getAdapter() != null);
    assertEquals(0, rows.getAdapter().getCount());
    assertNull(shadowOf(news).getOptionsMenu().findItem(R.id.menu_refresh).getActionView());
  }

  @Test
  public void eslListsThePodcastWithItsIconAndAudioAndOpensAnEpisode() {
    EslActivity esl = Robolectric.buildActivity(EslActivity.class, tabIntent("ESL")).setup().get();
    ListView rows = esl.findViewById(R.id.lv_messages);
    waitUntil(() -> rows.getAdapter() != null);
    assertEquals(2, rows.getAdapter().getCount());
    View first = row(rows, 0);
    assertEquals("ESL Podcast 801 - Asking for Directions", text(first, R.id.tv_voanews_item_title));
    ImageView icon = first.findViewById(R.id.iv_voanews_item_icon);
    assertEquals(R.drawable.esl, shadowOf(icon.getDrawable()).getCreatedFromResId());
    assertEquals(R.drawable.item_withaudio_bg, shadowOf(first.getBackground()).getCreatedFromResId());

    VoaApp app = (VoaApp) esl.getApplication();
    // The refresh must put a new object in eslPods, so the wait compares references; the contents
    // can be equal before and after.
    Object before = app.eslPods;
    shadowOf(esl).clickMenuItem(R.id.menu_refresh);
    waitUntil(() -> app.eslPods != before);
    assertEquals(2, app.eslPods.size());

    rows.performItemClick(null, 1, 0);
    Message episode = (Message) shadowOf(esl).getNextStartedActivity().getSerializableExtra("message");
    assertEquals("http://feeds.feedburner.com/podcast/ESLPod802.mp3", episode.getAudioPath());
    assertEquals("ESL", episode.getSource());
  }

  @Test
  public void eslListStaysEmptyWhenThePodcastCannotBeFetchedAfterNews() throws Exception {
    VoaNewsActivity news = Robolectric.buildActivity(VoaNewsActivity.class, tabIntent("News")).setup().get();
    waitUntil(() -> ((ListView) news.findViewById(R.id.lv_messages)).getAdapter() != null);
    Intent tab = tabIntent("ESL");
    // ServerSocket(0) binds a free port, and leaving the try block releases it, so nothing listens
    // there. With http.proxyPort set to that port, the ESL fetch that follows is expected to fail.
    try (ServerSocket closed = new ServerSocket(0)) {
      System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
    }
    EslActivity esl = Robolectric.buildActivity(EslActivity.class, tab).setup().get();
    ListView rows = esl.findViewById(R.id.lv_messages);
    waitUntil(() -> rows.getAdapter() != null);
    assertEquals(0, rows.getAdapter().getCount());
    assertNull(shadowOf(esl).getOptionsMenu().findItem(R.id.menu_refresh).getActionView());
  }

  /**
   * A null convertView makes the adapter inflate and bind a fresh row on each call, whatever the
   * ListView has laid out.
   */
  static View row(ListView rows, int position) {
    return rows.getAdapter().getView(position, null, rows);
  }

  static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }
}
