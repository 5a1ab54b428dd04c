package com.dalvora.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class DownloadMethod {
	private static final int BUFF_LEN = 1024;

	/**
	 * Get the length of a whole file under url
	 * 
	 * @param url
	 * @return
	 * @throws IOException
	 */
	public static long getFileLength(URL url) throws IOException {
		long length = -1;
		URLConnection urlConnection = url.openConnection();
		length = urlConnection.getContentLength();
		return length;
	}

	/**
	 * Download a file under the url to a specified location
	 * 
	 * @param url
	 * @param location the destination file
	 * @throws IOException
	 */
	public static void downloadFileToFile(String url, String location) throws IOException {
		URL downloadUrl = new URL(url);

		InputStream is = downloadUrl.openStream();

		File target = new File(location);
		if (!target.exists()) {
			target.createNewFile();
		}
		// "rw" does not truncate, so an existing longer file is cut to nothing first.
		RandomAccessFile os = new RandomAccessFile(target, "rw");
		try {
			is.skip(0);
			os.seek(0);
			os.setLength(0);
			byte[] buff = new byte[BUFF_LEN];
			int reallyReadCount;
			// A read may return fewer than BUFF_LEN bytes, so reading goes on until the end of the
			// stream.
			while (true) {
				reallyReadCount = is.read(buff);
				if (reallyReadCount < 0) {
					break;
				} else {
					os.write(buff, 0, reallyReadCount);
				}
			}

		} catch (IOException e) {
			// Copy errors are rethrown, so the caller does not take a partial file as complete.
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
