/*
 * Runs the audio player screen. A PlayerView sits at the bottom, under a ViewFlipper that swaps
 * between a lyric view and the current playlist; the options menu or a horizontal fling switches
 * between them. onResume first builds the playlist from a path stored in the "setting"
 * preferences. A browse dialog or the refresh item can later replace it. Each time the playlist
 * changes, the list adapter is rebuilt from getArrayList(), so row positions match playlist
 * indices. A broadcast receiver, registered in onCreate and unregistered in onDestroy, lets other
 * screens ask for a file to be played by location.
 */
package com.dalvora.voaenglish.screens;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dalvora.database.FavouriteEnglishFactory;
import com.dalvora.io.FileBrowse;
import com.dalvora.media.MediaListFactory;
import com.dalvora.media.Music;
import com.dalvora.media.Playlist;
import com.dalvora.util.MyLog;
import com.dalvora.util.Util;
import com.dalvora.voaenglish.R;
import com.dalvora.widgets.LyricView;
import com.dalvora.widgets.PlayerView;

import java.io.File;

public class PlayActivity extends Activity implements OnGestureListener {
	/**
	 * Minimum horizontal travel in pixels between the start and end of a fling before onFling
	 * flips views; a 100-pixel swipe is ignored.
	 */
	private static final int DISTANCE_FLING = 150;
	/**
	 * Action the playReceiver listens for; senders put the file path in the "location" extra.
	 */
	private static final String INTERNAL_ACTION_PLAY_MUSIC = "com.dalvora.voaenglish.playmusic";
	private PlayerView playerView;
	private ListView playlistView;
	private LyricView lyricTextView;
	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	private ListView browseListView;
	private AlertDialog.Builder browseDialogBuilder;
	/**
	 * Path the browse dialog is showing. It is replaced with the absolute path of each tapped
	 * entry, files included, and is read back by the OK button and the refresh item.
	 */
	private String currentDirectory;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// new player view
        playerView = new PlayerView(this, null, null);
        //register internal intent for playing music
        registerReceiver(playReceiver, new IntentFilter(INTERNAL_ACTION_PLAY_MUSIC));
		// viewFlipper
		viewFlipper = new ViewFlipper(this);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		//lyric text view
		lyricTextView = new LyricView(this);
        // The lyric view is added first, so it is the child shown when the screen opens and
        // showNext moves to the playlist.
        viewFlipper.addView(lyricTextView);
        //playlist view
        playlistView = new ListView(this);
        playlistView.setCacheColorHint(Color.TRANSPARENT);
        playlistView.setBackgroundColor(Color.BLACK);
        playlistView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row positions map straight onto playlist indices because the adapter is built
				// from the playlist's own array list. Stopping before play restarts from the
				// chosen track even while another one is playing.
				playerView.getPlaylist().setCurrentIndex(position);
				playerView.stop();
				playerView.play();
			}
		});
        FrameLayout.LayoutParams playlistLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        playlistLP.setMargins(10, 10, 10, 10);
        playlistLP.gravity = Gravity.CENTER;
        viewFlipper.addView(playlistView, playlistLP);
        playlistView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches on the playlist go through the gesture detector so a fling over it flips
				// the view. The detector is assigned a few lines below, which works because
				// touches only arrive after onCreate returns.
				return gestureDetector.onTouchEvent(event);
			}
		});
        //new gesture detector
        gestureDetector = new GestureDetector(this);
        //the flipper above the player
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 lets the flipper take all vertical space left after the player
        // view has taken its own height.
        content.addView(viewFlipper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
        content.addView(playerView);
        setContentView(content);
	}
	
    @Override   
    public boolean onCreateOptionsMenu(Menu menu) { 
        super.onCreateOptionsMenu(menu);   
        // Item ids run from Menu.FIRST to Menu.FIRST + 4 and must match the cases in
        // handleMenuItem.
        menu.add(0, Menu.FIRST, 0, R.string.play_menu_browse_title);
        menu.add(0, Menu.FIRST + 1, 1, R.string.play_menu_favour_title);
        menu.add(0, Menu.FIRST + 2, 2, R.string.play_menu_playlist_title);
        menu.add(0, Menu.FIRST + 3, 3, R.string.play_menu_refresh_title);
        menu.add(0, Menu.FIRST + 4, 4, R.string.play_menu_setting_title);
        return true; 
    }
    
    @Override 
    public boolean onOptionsItemSelected(MenuItem item) {   
        super.onOptionsItemSelected(item);
        // The super result is ignored; handleMenuItem returns false only for an id it does not
        // know.
        return handleMenuItem(item.getItemId());
    }

	/**
	 * Carries out one options item by id and returns true when it handled it.
	 */
	private boolean handleMenuItem(final int itemId) {
		switch (itemId) {
		case Menu.FIRST:
    		//file browse
    		//do new a dialog for browsing
    		browseDialogBuilder = new AlertDialog.Builder(this);
    		// Browsing always restarts at /sdcard, dropping whatever directory was chosen before.
    		currentDirectory = "/sdcard";
    		browseDialogBuilder.setTitle(currentDirectory);
    		File[] fileList = FileBrowse.browseDirectory(currentDirectory);
    		// Names are kept in the same order as fileList, so a row position is also an index
    		// into a fresh listing of the same directory, which the item click listener relies on.
    		String[] fileName = new String[fileList.length];
    		for (int i = 0; i < fileList.length; i++) {
    			fileName[i] = fileList[i].getName();
    		}
    		ListAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fileName);
    		browseListView = new ListView(this);
    		browseListView.setAdapter(adapter);
    		browseListView.setOnItemClickListener(dialogListItemClickListener);
    		browseListView.setBackgroundColor(Color.BLACK);
    		browseDialogBuilder.setView(browseListView);
    		browseDialogBuilder.setPositiveButton(R.string.ok, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					File temp = new File(currentDirectory);
					// Only a directory becomes a playlist. If the last tapped entry was a file, OK
					// does nothing more, because that file was already queued when it was tapped.
					if (temp.isDirectory()) {
						playerView.setPlaylist(MediaListFactory.createMediaListFromDirectory(currentDirectory, currentDirectory));
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(PlayActivity.this, android.R.layout.simple_list_item_1, playerView.getPlaylist().getArrayList());
	    	      	  	playlistView.setAdapter(adapter);
	    	      	  	playerView.stop();
	    	      	  	playerView.play();
					}
				}
			});
    		browseDialogBuilder.setNegativeButton(R.string.cancel, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
    		browseDialogBuilder.show();
			break;
		case Menu.FIRST + 1:
			//add to favourite
			if(playerView != null && playerView.getCurrentPlayingMusic()!=null){
				String title = playerView.getCurrentPlayingMusic().getName();
				// Underscores in the track name become spaces before it is stored, e.g. a name
				// my_lesson_one is saved as my lesson one.
				title = title.replace("_", " ");
				String uri = playerView.getCurrentPlayingMusic().getLocation();
				if(title != null && uri != null){
					FavouriteEnglishFactory factory = FavouriteEnglishFactory.getInstance(this);
					factory.insertFavourite(title, uri);
					Toast.makeText(this,R.string.add_favourite_success, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this,R.string.add_favourite_failed, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case Menu.FIRST + 2:
			//switch view
			if(playerView != null){
				// With two children, showNext alternates between the lyric view and the playlist.
				viewFlipper.showNext();
	      	  	
			}
			break;
		case Menu.FIRST + 3:
			//file access or refresh the sdcard reading
			playerView.setPlaylist(MediaListFactory.createMediaListFromDirectory("/sdcard/EasyEnglish", currentDirectory));
			if(playerView.getPlaylist() != null){
				ArrayAdapter<String> tempadapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, playerView.getPlaylist().getArrayList());
				this.playlistView.setAdapter(tempadapter);
				playerView.stop();
				playerView.play();
			} else{
				Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
			}
			break;
		case Menu.FIRST + 4:
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			break;
	   default:
	    // Unknown ids return false so the caller can treat the item as unhandled.
	    return false;
		}
		return true;
	}
	
    //file browser listener
    private OnItemClickListener dialogListItemClickListener = new AdapterView.OnItemClickListener() {  
        @Override  
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {  
        	// The directory is listed again here. id indexes that array because ArrayAdapter
        	// reports each row's position as its id, and the names were built in listing order.
        	File[] fileList = FileBrowse.browseDirectory(currentDirectory);
        	if (fileList != null) {
        		File temp = fileList[(int)id];
        		// currentDirectory moves even when a file is tapped, so the OK button then sees a
        		// file and skips building a playlist.
        		currentDirectory = temp.getAbsolutePath();
        		if(temp.isDirectory()){
        			// A new title on the builder does not change the dialog already on screen;
        			// only the list adapter is swapped in place.
        			browseDialogBuilder.setTitle(currentDirectory);
        			File[] subFileList = FileBrowse.browseDirectory(currentDirectory);
        			String[] subFileNames = new String[subFileList.length];
        			for (int i = 0; i < subFileList.length;i++) {
        				subFileNames[i] = subFileList[i].getName();
        			}
        			ListAdapter subAdapter = new ArrayAdapter<String>(PlayActivity.this, android.R.layout.simple_list_item_1, subFileNames);
        			browseListView.setAdapter(subAdapter);
        		}else{
            		String tempName = temp.getName();
            		// Only names containing .mp3 are played. The file is appended to the current
            		// playlist and then looked up, and an index of -1 leaves playback as it was.
            		if (tempName.contains(".mp3")) {
            			Music music = MediaListFactory.createMusicFromFile(temp);
            			playerView.getPlaylist().addMusic(music);
        				int index = playerView.getPlaylist().getPosition(music);
        				if (index > -1) {
        					playerView.getPlaylist().setCurrentIndex(index);
        					playerView.stop();
        					playerView.play();
    					} 
            		}
        		}
        	}
        }

	};
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		MyLog.d("guesture", "...onFling...");
		if(e1 != null && e2 != null){
			// Only horizontal distance counts. For example, start x 400 and end x 200 gives 200,
			// which is over 150, so the previous view shows; start 200 and end 400 gives -200, so
			// the next view shows. Returning true marks the fling as consumed.
			if(e1.getX()-e2.getX() > DISTANCE_FLING){
				//right to left
				viewFlipper.showPrevious();
				return true;
			} else if(e1.getX()-e2.getX() < - DISTANCE_FLING){
				//left to right
				viewFlipper.showNext();
				return true;
			}
		}
		
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted: it opens a quit choice and is reported as handled.
		// Every other key gets the default handling.
		boolean result = true;
		if(keyCode== KeyEvent.KEYCODE_BACK){
			//show quit option dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.quit_title);
			builder.setMessage(R.string.quit_message);
			builder.setCancelable(true);
			builder.setNegativeButton(R.string.real_quit, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
						// Build.VERSION.SDK is the API level as a string. Levels 3 through 7
						// restart the package through the ActivityManager, and 8 and up just
						// finish this activity.
						int sdk = Integer.parseInt(Build.VERSION.SDK);
					if (sdk >= Build.VERSION_CODES.CUPCAKE && sdk <= Build.VERSION_CODES.ECLAIR_MR1) {
						ActivityManager am= (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
						am.restartPackage(getPackageName());
					}else if(sdk >= Build.VERSION_CODES.FROYO){
						finish();
					}
				}
			});
			builder.setPositiveButton(R.string.fake_quit, new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The other choice brings up the home screen without finishing this activity.
					Intent i= new Intent(Intent.ACTION_MAIN); 
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
					i.addCategory(Intent.CATEGORY_HOME); 
					startActivity(i);
				}
			});
			builder.show();
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver holds a reference to this
		// activity.
		unregisterReceiver(playReceiver);
		playerView.destroy();
		ActivityManager am= (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Above API level 7 the package's background processes are killed; older levels use
		// restartPackage. Exceptions from either call are only printed.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			try {
				am.killBackgroundProcesses(getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				am.restartPackage(getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// A playlist is built only while none exists; later resumes just rebind the list adapter.
    	if(playerView.getPlaylist() == null){
    		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
			// The saved current path is tried first, then the default path set by the user.
			String currentPath = sp.getString(Util.SHAREDPREFERENCE_KEY_CURRENTPATH, null);
			if(currentPath == null){
				//if current path is null, use the path defined by user
				currentPath = sp.getString(Util.SHAREDPREFERENCE_KEY_DEFAULTPATH, null);
				if (currentPath == null){
					// show a dialog waring
   					(new AlertDialog.Builder(this))
   							.setTitle(R.string.warning)
   							.setMessage("Couldn't found the current path from sharedpreference.")
   							.setNegativeButton(R.string.quit, new OnClickListener() {
   								@Override
   								public void onClick(DialogInterface dialog, int which) {
   									//quit the application
   									finish();
   								}
   							}).show();
				}
			}
			Playlist playlist = MediaListFactory.createMediaListFromDirectory(currentPath, "default");
			playerView.setPlaylist(playlist);
			// The lyric view is attached in the same step that builds the first playlist.
			playerView.setLyricTextView(lyricTextView);
			playerView.resetPlayerView();
		}
		if(playerView.getPlaylist() != null){
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, playerView.getPlaylist().getArrayList());
			this.playlistView.setAdapter(adapter);
		}
    }
    
	private BroadcastReceiver playReceiver = new BroadcastReceiver() {  
    	@Override  
    	public void onReceive(Context context, Intent intent) {
    		if (playerView != null) {
    			String location = intent.getStringExtra("location");
    			File file = new File(location);
    			// Only a path that exists on disk is turned into a Music object and handed to
    			// playMusic.
    			if (file.exists()) {
    				Music musicNeedToPlay = MediaListFactory.createMusicFromFile(file);
    				playerView.playMusic(musicNeedToPlay);
				}
    		}   		
    	}
     };

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
