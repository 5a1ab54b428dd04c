/*
 * Shows VOA news messages with a hidden category menu and two tabs, and asks for a news sync by
 * broadcast whenever a category or tab is picked. onInit binds the views, fills the menu with
 * titles from VoaApp.categories sorted alphabetically, and wires the tab buttons. Every choice
 * goes through triggerRefreshNews, which broadcasts the category value, recolors the tabs, marks
 * the host as refreshing and saves the category. The listed messages come from the application's
 * voaNews list. onInit must run before triggerRefreshNews, because the latter reads both tab
 * buttons.
 */
package com.dalvora.voaenglish.screens;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.appname.ui.BaseSinglePaneActivity;
import com.dalvora.database.Message;
import com.dalvora.util.MyLog;
import com.dalvora.voaenglish.R;
import com.dalvora.voaenglish.VoaApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoaNewsFragment extends MessagesFragment {

  private Button btnLearning;

  private Button btnNews;
  private LinearLayout llTab;
  private ListView lv_category;

  /**
   * Toggles the menu; isShown is also false when a parent view is hidden, so in that case the menu
   * is set visible.
   */
  public void showCategoryMenu() {
    if (lv_category.isShown()) {
      lv_category.setVisibility(View.GONE);
    } else {
      lv_category.setVisibility(View.VISIBLE);
    }
  }

  public void initCategory() {
    ArrayList<String> keys = new ArrayList<String>(VoaApp.categories.keySet());
    // Keys are display titles; sorting makes the menu order independent of the map's iteration
    // order.
    Collections.sort(keys);

    lv_category.setAdapter(new ArrayAdapter(getActivity(), R.layout.simple_list_item,
        R.id.tv_listitem, keys));

    lv_category.setCacheColorHint(Color.TRANSPARENT);
    lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final String selectedItem = (String) parent.getItemAtPosition(position);

        // The clicked title is mapped back to its category value before the refresh, then the
        // title bar shows it and the menu closes.
        triggerRefreshNews(VoaApp.categories.get(selectedItem));

        // The host activity must be a BaseSinglePaneActivity or this cast fails.
        BaseSinglePaneActivity hostActivity = (BaseSinglePaneActivity) getActivity();
        hostActivity.setActionBarTitle(selectedItem);
        lv_category.setVisibility(View.GONE);

      }
    });
  }

  @Override
  public void onInit() {
    lv_category = (ListView) rootView.findViewById(R.id.lv_category);
    // Starts hidden; showCategoryMenu or a category click changes it.
    lv_category.setVisibility(View.GONE);
    initCategory();
    
    llTab = (LinearLayout) rootView.findViewById(R.id.ll_tab_messages);

    btnNews = (Button) rootView.findViewById(R.id.btn_tab_news);
    btnLearning = (Button) rootView.findViewById(R.id.btn_tab_learning);

    btnNews.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        triggerRefreshNews(VoaApp.CATEGORY_NEWS);

      }
    });

    btnLearning.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        triggerRefreshNews(VoaApp.CATEGORY_LEARNING);
      }
    });
    llTab.setVisibility(View.VISIBLE);
  }

  @Override
  public List<Message> onGetListData() {
    // Returns the application's own list, so this screen shows whatever that list holds.
    VoaApp app = (VoaApp) getActivity().getApplication();
    return app.voaNews;
  }

  public void onInitVoaNews() {
    onInitMessages(onGetListData());
  }

  @Override
  public boolean onItemLongClicked(String title) {
    // Long clicks are declined for every item.
    return false;
  }

  /**
   * Returns true when it hid the menu, false when the caller still handles Back.
   */
  public boolean onBackPressed() {
    // The null check covers a Back press before onInit has bound the list.
    if (lv_category != null && lv_category.isShown()) {
      lv_category.setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  public void triggerRefreshNews(String cat) {
    // A null category is only logged: no broadcast, tab change or saved value.
    if (cat == null) {
      MyLog.e(TAG, "null category to refresh");
    } else {
      Intent i = new Intent();
      i.setAction("com.dalvora.voaenglish.syncnews.start");
      // The category value travels as the "url" extra of the sync broadcast.
      i.putExtra("url", cat);
      getActivity().sendBroadcast(i);
      // Any value containing "learningenglish" gives the Learning tab the first color and News the
      // second; every other value, including most menu entries, does the reverse.
      if (cat.contains("learningenglish")) {
        btnLearning.setBackgroundColor(Color.parseColor("#2c56a3"));
        btnNews.setBackgroundColor(Color.parseColor("#d6d6d6"));
      } else {
        btnLearning.setBackgroundColor(Color.parseColor("#d6d6d6"));
        btnNews.setBackgroundColor(Color.parseColor("#2c56a3"));
      }

      ((VoaNewsActivity) getActivity()).onRefreshing(true);
      // commit writes synchronously, so the last category is stored before this method returns.
      SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
      sp.edit().putString("LastUpdateCategory", cat).commit();
    }
  }
}
