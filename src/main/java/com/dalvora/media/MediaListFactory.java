/*
 * Builds a Playlist from the MP3 files in a directory on external storage and pairs each file with
 * a lyric text file of the same base name. createMediaListFromDirectory filters the directory
 * entries, turns each into a Music through createMusicFromFile, and wraps them in a Playlist named
 * after listname. Null comes back when external storage is not mounted or the file listing fails.
 */
package com.dalvora.media;

import android.os.Environment;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;
import java.util.List;

public class MediaListFactory {
	
	
	public static Music createMusicFromFile( File file ) {
		Music music = null;
		// Every occurrence of .mp3, .Mp3 or .MP3 is removed, so track.Mp3 gives track, while .mP3
		// stays.
		String musicName = file.getName().replace(".mp3", "").replace(".Mp3", "").replace(".MP3", "");
		// find the lyrics 
		Lyric lyric = new Lyric(file.getParentFile().getAbsolutePath() + "/" + musicName + ".txt");
		// The lyric is attached only when its name is non-null. For /sdcard/a/song.mp3, the lyric
		// path built above is /sdcard/a/song.txt.
		if( lyric.getName() != null )
			music = new Music(musicName, file.getName(), file.getAbsolutePath(), lyric);
		else 
			music = new Music(musicName, file.getName(), file.getAbsolutePath(), null);
		
		return music;
	}
	
	public static Playlist createMediaListFromDirectory( String directoryPath, String listname ) {
		
		Playlist list = null;
		
		if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) {
			File directory = new File(directoryPath);
			if( !directory.exists() ) {
				// A directory created here lists as empty, which yields an empty Playlist rather
				// than null.
				directory.mkdirs();
			}
			// Get the file list of the directory 
			File [] fileList = directory.listFiles(new FileFilter() {

				@Override
				public boolean accept(File pathname) {
					// This is a substring test on the whole name, so entries such as mp3notes.txt
					// or a folder named MP3 also pass.
					if( pathname.getName().contains("mp3") ||
						pathname.getName().contains("Mp3") ||
						pathname.getName().contains("MP3") )
						return true;
					return false;
				}});

			List<Music> items = new LinkedList<Music>();
			if( fileList != null ) {
				Music music = null;
				for (int i = 0; i < fileList.length; ++i) {
					File file = fileList[i];
					music = createMusicFromFile(file);
					items.add(music);
				}
				
				// The list name serves as both the name and the description.
				list = new Playlist(listname, listname, items);

			} else {
				return list;// return null 
			}

		}
		return list;
	}

}
