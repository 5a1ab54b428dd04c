/*
 * Bound service that downloads an mp3 along with its article text. addDownloadTask starts one
 * AsyncTask per request and keeps it in a list. Each task posts an ongoing notification with a
 * progress bar and streams the audio into the folder stored in the "setting" preferences,
 * defaulting to EasyEnglish on external storage. It then writes the article to a .txt file beside
 * the mp3 and marks the notification finished or failed. Clients reach the service through the
 * binder returned by onBind.
 */
package com.dalvora.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dalvora.util.DownloadMethod;
import com.dalvora.util.Util;
import com.dalvora.voaenglish.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileManageService extends Service{
	
	/**
	 * Holds this service so that getService returns it to bound clients.
	 */
	private final IBinder binder = new FileManageServiceBinder(this);
	
	/**
	 * Tasks are appended here and are not removed, finished ones included.
	 */
	private ArrayList<DownloadAudioInfoTask> downloadlist = new ArrayList<DownloadAudioInfoTask>();
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {	
		super.onCreate();	
	}
	
	/**
	 * The argument order must match doInBackground, which reads params[0..2] as url, title and
	 * article.
	 */
	public void addDownloadTask(String url,String title,String article){
		DownloadAudioInfoTask newtask=new DownloadAudioInfoTask(FileManageService.this);
		newtask.execute(url,title,article);
		downloadlist.add(newtask);
	}

	/**
	 * Returns the live list rather than a copy.
	 */
	public ArrayList<DownloadAudioInfoTask> getDownloadTaskList(){
		return	downloadlist;
	}
	
	private class DownloadAudioInfoTask extends AsyncTask<String,Integer,Boolean>{
 
		private static final int BUFF_LEN = 1024;
		/**
		 * The low 64 bits of a random UUID, truncated to an int, keep each task's notification
		 * separate.
		 */
		private int notificationID=(int) UUID.randomUUID().getLeastSignificantBits();
		private Context context;
		private int preProgress=0;
		private NotificationManager nm;
		private Notification notification;
		private RemoteViews contentView;
		private String title;
				
		/**
		 * Runs on the caller's thread and posts the notification at once, before the download
		 * starts.
		 */
		public DownloadAudioInfoTask(Context context) {
			super();
			this.context=context;
			
			nm = (NotificationManager)this.context.getSystemService(NOTIFICATION_SERVICE);
			CharSequence tickerText = "starting download this voa audio file and article";
			int icon = android.R.drawable.stat_sys_download;
			Intent notificationIntent = new Intent(this.context,DownloadActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(this.context,0,notificationIntent,0);
			notification = new Notification(icon, tickerText, System.currentTimeMillis());
			// The notification cannot be swiped away until onPostExecute adds FLAG_AUTO_CANCEL.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			contentView = new RemoteViews(this.context.getPackageName(), R.layout.download_notification);
			notification.contentView = contentView;
			notification.contentIntent = contentIntent;
			nm.notify(notificationID, notification);
 
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}	
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				notification.tickerText="Download finished";
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				nm.notify(notificationID, notification);
			}
			else{
				notification.tickerText="Download failed";
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				nm.notify(notificationID, notification);
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values holds the read count and the expected reads; 50 of 200 gives 25%, and the bar
			// redraws only when the percentage rises by at least one point, which limits notify
			// calls.
			int progress=values[0];
			int max=values[1];
			
			int tempProgress=(int) (((float)progress/max)*100);
			if((tempProgress-preProgress)>=1){
				contentView.setProgressBar(R.id.pb, max, progress, false);
				nm.notify(notificationID, notification);
			}
			preProgress=tempProgress;	
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			
			String url=params[0];
			title=params[1];
			String article=params[2];
			// Without a usable title, take the mp3 file name from the url
			if(title.length()<=1){
				// The match keeps the leading slash. ".../a/my%20talk.mp3" gives "/my%20talk", as the
				// extension is added below, and no match leaves the title empty.
				Pattern pattern=Pattern.compile("(?i)(/){1}[\\w(\\.|\\s|%20)\\-]+(.mp3)");
				Matcher matcher=pattern.matcher(url);
				StringBuffer sbTitle=new StringBuffer();
				while(matcher.find()){
					sbTitle.append(matcher.group());
				}
				title=sbTitle.toString().replaceAll("(?i)\\.mp3$", "");
			}
			// Example: "VOA: Let's talk" becomes "VOA__Lets_talk"; slashes and dots stay, which is
			// why the path is checked below.
			String name=title;
			name=name.replace(" ","_");
			name=name.replace("%20","_");
			name=name.replace(":","_");
			name=name.replace("'","");
			InputStream is = null;
			RandomAccessFile output = null;
			try {
				URL downloadurl=new URL(url);
								
				SharedPreferences sp=getSharedPreferences("setting", MODE_PRIVATE);
				String defaultFolder=Environment.getExternalStorageDirectory().getPath()+"/EasyEnglish";
				String folderPath=sp.getString(Util.SHAREDPREFERENCE_KEY_CURRENTPATH, defaultFolder);
			
				final String path=folderPath+"/"+name+".mp3";

				// A title containing ".." or extra slashes could escape the folder; such a task
				// fails before any network access.
				if(!isInsideFolder(new File(folderPath), new File(path))){
					return false;
				}

				is = downloadurl.openStream();
				long fileLen=DownloadMethod.getFileLength(downloadurl);
				
				File destFile=new File(path);
				// setLength(0) below truncates any earlier file, so a shorter download leaves no
				// old tail.
				if(!destFile.exists()){
					destFile.createNewFile();
				}
				output = new RandomAccessFile(destFile, "rw");				
				try {
					is.skip(0);
					output.seek(0);
					output.setLength(0);
					
					byte[] buff = new byte[BUFF_LEN];
					
					// 10,000 bytes gives 10000/1024+1 = 10 expected reads. Any length under 10,240
					// bytes, or -1, gives 10 or fewer, so the file is deleted and the download fails.
					long readMaxTimes = fileLen / BUFF_LEN + 1;
					
					if (readMaxTimes <= 10) {
						if(destFile.exists()){
							destFile.delete();
						} 
						return false;
					}
					
					// A read may return fewer than BUFF_LEN bytes, so reading goes on until the end
					// of the stream; readMaxTimes is only the progress maximum.
					for (int i=0; ; i++) {
						// Progress is published before each read, including the final read that
						// returns -1.
						publishProgress(i,(int)readMaxTimes);
						
						int reallyReadCount = is.read(buff);
						if (reallyReadCount<0)
							break;
						
						output.write(buff, 0, reallyReadCount);
					}
				} catch (IOException e) {
					// On a read or write error the partial mp3 is removed.
					e.printStackTrace();
					if(destFile.exists()){
						destFile.delete();
					}
					return false;
				}finally{
					// Runs on every exit from the inner try, including the early return for short
					// files.
					try {
						if(is!=null)	is.close();
						if(output!=null) output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				// The article file takes the mp3 path with the extension swapped for .txt.
				String lrcpath=path.replace(".Mp3", ".txt");
				lrcpath=lrcpath.replace(".mp3", ".txt");
				lrcpath=lrcpath.replace(".MP3", ".txt");
				
				File lyricFile=new File(lrcpath);
				if(!lyricFile.exists()){
					lyricFile.createNewFile();
				}
				
				FileWriter fw=new FileWriter(lyricFile);
				BufferedWriter buffw=new BufferedWriter(fw);		
				fw.write(article);
				fw.flush();
				
				// Closing buffw also closes fw, so the later fw.close has no further effect.
				buffw.close();
				fw.close();
				
			} catch (IOException e) {
				// Reached for errors outside the copy loop, such as a bad URL, a failed canonical
				// path or a failed .txt write; in the last case the mp3 stays but the task reports
				// failure.
				e.printStackTrace();
				try {
					if(is!=null)	is.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return false;
			}	

			return true;
		}
		
		/**
		 * A separator is appended first so that the folder "/sd/Easy" does not accept
		 * "/sd/EasyEnglish2/x.mp3"; canonical paths resolve ".." and symlinks before the
		 * comparison.
		 */
		private boolean isInsideFolder(File folder, File file) throws IOException {
			String folderPath = folder.getCanonicalPath();
			if (!folderPath.endsWith(File.separator)) {
				folderPath = folderPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(folderPath);
		}
		
	}
}
