/*
 * Hosts an EslFragment in a single-pane activity and refreshes it by broadcast. Each refresh,
 * whether at creation or from the refresh menu item, sends a start broadcast carrying the ESL
 * category url and turns the refresh indicator on. A receiver waits for the end broadcast, then
 * has the fragment rebuild its rows from the application's list and turns the indicator off.
 */
package com.dalvora.voaenglish.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.appname.ui.BaseSinglePaneActivity;
import com.dalvora.util.MyLog;
import com.dalvora.voaenglish.VoaApp;
import com.dalvora.voaenglish.R;

public class EslActivity extends BaseSinglePaneActivity {
	private static final String TAG="EslActivity";
	/**
	 * Registered in onPostCreate and unregistered in onDestroy; the null check there covers a
	 * destroy that happens before onPostCreate ran.
	 */
	ParsedRssReceiver parsedRssReceiver;
	/**
	 * Kept so the receiver can reach the fragment that onCreatePane built.
	 */
	EslFragment fragment;
	

    @Override
    protected Fragment onCreatePane() {
        fragment=new EslFragment();
        return fragment;
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getActivityHelper().setupSubActivity();
        //处理解析完成消息
        parsedRssReceiver=new ParsedRssReceiver();
        IntentFilter intentFilter=new IntentFilter("com.dalvora.voaenglish.syncesl.end");
    	// Registering before triggerRefresh means the end broadcast answering this first start can
    	// be received.
    	registerReceiver(parsedRssReceiver, intentFilter);
    	//开启一次RSS解析
    	triggerRefresh();
    }
    
    @Override
	protected void onDestroy() {
		if(parsedRssReceiver!=null)
			unregisterReceiver(parsedRssReceiver);
		super.onDestroy();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu_items, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                this.triggerRefresh();
                handled = true;
                break;
        }
        // Items other than refresh fall through to the base class, whose answer is returned.
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    //刷新
    private void triggerRefresh(){
    	Intent i=new Intent();
        i.setAction("com.dalvora.voaenglish.syncesl.start");
        String url=VoaApp.CATEGORY_ESL;
        i.putExtra("url", url);
        MyLog.d(TAG, "send intent "+url);
        sendBroadcast(i);
        
        // The indicator is turned off only in ParsedRssReceiver, so it stays on until the end
        // broadcast arrives.
        onRefreshing(true);
    }
    
    public void onRefreshing(boolean refresh){
    	getActivityHelper().setRefreshActionButtonCompatState(refresh);
    }
    
    private class ParsedRssReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// With no fragment there is no list to rebuild, so only a toast is shown.
			if(fragment!=null){
				fragment.onInitEslMessages();
				onRefreshing(false);
			
			}
			else{
				Toast.makeText(EslActivity.this, "Refresh failed Please refresh again!", Toast.LENGTH_LONG).show();
			}
		} 
			

    }

}
