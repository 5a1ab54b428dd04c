/*
 * Binder returned by FileManageService.onBind; getService hands bound clients that service so they
 * can call it directly.
 */
package com.dalvora.service;

import android.os.Binder;

public class FileManageServiceBinder extends Binder{
	private FileManageService fileManageService;
	FileManageServiceBinder(FileManageService service){
		fileManageService=service;
	}
	public FileManageService getService(){
		return fileManageService;
	}
}
