/*
 * Downloads a feed URL into a file under the app temp path and returns a stream over that file,
 * for subclasses to parse. The constructor turns a malformed URL into a RuntimeException.
 * getInputStream first copies the whole response to disk, closing both streams, and then reopens
 * the file by path. A download error is only logged, so whatever file then sits at that path is
 * the one opened; if there is none, a RuntimeException is thrown.
 */
package com.dalvora.rss;

import com.dalvora.util.MyLog;
import com.dalvora.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class BaseFeedParser implements FeedParser {

	private static final String TAG = "BaseFeedParser";
	/**
	 * Set once by the constructor; getInputStream opens a fresh connection to it on each call.
	 */
	URL feedUrl;
	/**
	 * A bare name that is appended to Util.getAppTempPath(), so each parser's download overwrites
	 * the file it wrote last time.
	 */
	final String fileName;
	
	protected BaseFeedParser(String feedUrl, String fileName) {
		try {
			this.feedUrl = new URL(feedUrl);
			this.fileName = fileName;
		} catch (MalformedURLException e) {
	        throw new RuntimeException(e);
		}
	}

	/**
	 * The download and the reading are separate steps: the response is written to disk in full
	 * before a FileInputStream is opened on it, and the caller owns and must close the returned
	 * stream.
	 */
	protected InputStream getInputStream() throws MalformedURLException {
		
		InputStream is=null;
		FileOutputStream fos=null;
		MyLog.i(TAG, " start download "+fileName+" from "+feedUrl.toString());
		try {
			is = feedUrl.openConnection().getInputStream();
			MyLog.i(TAG, " get the input stream ");
			File file=new File(Util.getAppTempPath()+fileName);
			MyLog.i(TAG, " create file success ");
			
			// A file left by an earlier download is removed before the new copy is written.
			if(file.isFile()&&file.exists()){
				file.delete();
				file=new File(Util.getAppTempPath()+fileName);
			}
			MyLog.i(TAG, " create file success ");
			// Copies in 4 KB chunks until read returns -1; each write uses only the len bytes
			// read, since the last chunk is usually partial.
			byte[] data=new byte[1024 * 4];
			int len=0;
			fos=new FileOutputStream(file);
			while((len=is.read(data))!=-1){
				fos.write(data,0,len);
			}
			fos.flush();
			MyLog.i(TAG, " flush file success ");
		} catch (IOException e) {
			e.printStackTrace();
			MyLog.e(TAG, " error ["+e.getMessage()+"]");
		}finally{
			if(null!=is){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(null!=fos){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		MyLog.i(TAG, "download "+fileName+ " end!");
		
		// The path is rebuilt here rather than reused from the try block, which ends before this
		// point.
		FileInputStream fis=null;
		String file=Util.getAppTempPath()+fileName;
		try {
			fis=new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("not found the temp "+fileName+" at :"+file);
		}
		return fis;
	}
	
	/**
	 * Element names that subclasses register listeners for; MEDIA and CONTENT match "content" and
	 * "encoded".
	 */
	public static final String ITEM = "item";
	public static final String MEDIA = "content";
	public static final String CATEGORY = "category";
	public static final String CONTENT = "encoded";
	public static final String TITLE = "title";
	public static final String LINK = "link";
	public static final String DESCRIPTION = "description";
	public static final String PUB_DATE = "pubDate";
}
