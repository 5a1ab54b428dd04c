/*
 * Lists the entries directly inside a directory path, returning null when the path is not a
 * directory.
 */
package com.dalvora.io;

import java.io.File;

public class FileBrowse {
	public static File[] browseDirectory( String directoryPath ) {
		File[] fileList = null;
		
		File dir = new File( directoryPath );
		if( dir.isDirectory() ) {
			fileList = dir.listFiles();
		}
		else return null;
		
		return fileList;
	}
}
