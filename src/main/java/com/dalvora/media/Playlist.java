package com.dalvora.media;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Playlist {
	private String name;
	private String description;
	private List<Music> listSong;
	/**
	 * -1 means there is no current song; otherwise it is an index into listSong.
	 */
	private int currentIndex = -1;

	public Playlist(String name, String description, List<Music> list) {
		this.name = name;
		this.description = description;
		this.listSong = list;
		// The caller's list is kept and changed in place by add and delete; it must not be null.
		if (list.size() > 0) {
			currentIndex = 0;
		} else {
			currentIndex = -1;
		}
	}

	/**
	 * True for an empty list, not a null one.
	 */
	public boolean isEmpty() {
		if (listSong.size() <= 0)
			return true;
		return false;
	}

	// return the index, -1 means not existing 
	public int indexOfMusic(String location) {
		for (int i = 0; i < listSong.size(); ++i) {
			if (listSong.get(i).getLocation().equals(location)) {
				return i;
			}
		}
		return -1;
	}

	// return the index of the added music 
	public int addMusic(Music music) {
		listSong.add(music);
		return listSong.size() - 1;
	}

	/**
	 * The current index follows its song, or moves back to the new last song, or to -1 when the
	 * list becomes empty.
	 */
	public void deleteMusicByIndex(int index) {
		listSong.remove(index);
		if (index < currentIndex || currentIndex == listSong.size())
			currentIndex--;
	}

	public void deleteMusicByMusic(Music music) {
		Iterator<Music> iterator = listSong.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			// Removes every element equal to music, not just the first; the current index moves as
			// in deleteMusicByIndex.
			if (iterator.next().equals(music)) {
				iterator.remove();
				if (index < currentIndex || currentIndex == listSong.size())
					currentIndex--;
			} else {
				index++;
			}
		}
	}

	/**
	 * get the next music, return null if there's no music in the list 
	 */
	public Music next() {
		if (listSong.size() == 0)
			return null;
		// Wraps round: with 3 songs, index 2 goes to 0, and -1 goes to 0.
		currentIndex = (++currentIndex) % listSong.size();
		return listSong.get(currentIndex);
	}

	public Music prev() {
		if (listSong.size() == 0)
			return null;
		// Adding the size keeps the value non-negative before the modulo. With 3 songs, 0 goes to
		// 2, and -1 gives (-2+3)%3 = 1.
		currentIndex = (--currentIndex + listSong.size()) % listSong.size();
		return listSong.get(currentIndex);
	}

	// get current music, return null if there's no music in the list 
	public Music getCurrentMusic() {
		if (currentIndex == -1)
			return null;
		return listSong.get(currentIndex);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public List<String> getArrayList() {
		List<String> list = new LinkedList<String>();
		for (int i = 0; i < listSong.size(); ++i) {
			// Shows underscores as spaces; the stored names keep them.
			list.add(listSong.get(i).getName().replace("_", " "));
		}
		return list;
	}

	/**
	 * Returns the first match by equals, or -1 when the music is absent.
	 */
	public int getPosition(Music music) {
		for (int i = 0; i < listSong.size(); ++i) {
			if (listSong.get(i).equals(music)) {
				return i;
			}
		}
		return -1;
	}
}
