/*
 * Builds a Music with a null lyric, logs its description, location, name and lyric, then replaces
 * each value through its setter and logs them again. Nothing is asserted, so the test fails only
 * if the constructor, a getter or a setter throws.
 */
package com.dalvora.test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.dalvora.media.Lyric;
import com.dalvora.media.Music;

public class AUnitTest extends AndroidTestCase{
	private static final String TAG = "AUnitTest";
	public void testMusic(){
		Music musicTest = new Music("test", "test description", "/sdcard/music",null);
		Log.d(TAG, "musicTest.getDescription()=" + musicTest.getDescription()
 +"\n" + 
				"musicTest.getLocation()="+musicTest.getLocation()+"\n" + 
				"musicTest.getName()=" + musicTest.getName() +"\n" + 
				"musicTest.getLyric()=" + musicTest.getLyric());
		musicTest.setDescription("new description");
		musicTest.setLocation("/test/newlocation");
		musicTest.setLyric(new Lyric("/test/newLyric"));
		musicTest.setName("new test name");
		Log.d(TAG, "musicTest.getDescription()=" + musicTest.getDescription()
 +"\n" + 
				"musicTest.getLocation()="+musicTest.getLocation()+"\n" + 
				"musicTest.getName()=" + musicTest.getName() +"\n" + 
				"musicTest.getLyric()=" + musicTest.getLyric());
	}
}
