/*
 * Shows a list of Message objects and opens ArticleActivity with the tapped one. A subclass
 * supplies the list through onGetListData, its setup through onInit and its long-click answer;
 * onCreateView runs onInit, then fills the list once, and onInitMessages can be called again to
 * rebuild it. Each message is flattened into a map that the private adapter turns into rows, with
 * icons loaded by the shared ImageLoader. Two nested runnables form a separate path that downloads
 * an image to a temp file and posts the bitmap back.
 */
package com.dalvora.voaenglish.screens;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appname.ui.widget.BezelImageView;
import com.dalvora.database.Message;
import com.dalvora.util.MyLog;
import com.dalvora.util.Util;
import com.dalvora.voaenglish.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  abstract class MessagesFragment  extends Fragment{

	protected static final String TAG = "MessagesFragment";

	protected DisplayImageOptions options;

	protected ViewGroup rootView;
	
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	
	private ListView lv;
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// With no container no view is built.
		if(container == null) {
			return null;
		}
		
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		// Used for every icon: the logo shows while loading and for an empty url, and loaded
		// images are cached on disc.
		options=new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.title_logo)
			.showImageForEmptyUri(R.drawable.title_logo)
			.cacheOnDisc()
			.displayer(new SimpleBitmapDisplayer())
			.cacheOnDisc()
			.build();

				rootView = (ViewGroup) inflater.inflate(R.layout.messages, null);
				lv=(ListView) rootView.findViewById(R.id.lv_messages);
				lv.setVisibility(View.VISIBLE);
				lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The title is looked up in the list onGetListData returns at click time,
						// and the subclass's answer decides whether the long click is consumed.
						return onItemLongClicked(onGetListData().get(position).getTitle());
						
						
					}
				});
				onInit();
				onInitMessages(onGetListData());
		return rootView;
	}
	
	
	//刷新
	public void triggerRefreshMessages(String source){
    	Intent i=new Intent();
        i.setAction("com.dalvora.voaenglish.syncnews.start");
        i.putExtra("url", source);
        MyLog.d(TAG, "send intent to refresh news");
        getActivity().sendBroadcast(i);
    }
	
	protected void onInitMessages(final List<Message> messages){
		List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
		//如果数据为空
		if(messages==null){
			// A null list leaves the current adapter and click listener in place.
			return ;
		}
		for(int i=0;i<messages.size();i++){
			Map<String,Object> temp=new HashMap<String,Object>();
			if(messages.get(i).getImagePaths()!=null){
				for(int j=0;j<messages.get(i).getImagePaths().size();j++){
					MyLog.d(TAG, "NO."+i+" image "+(j+1)+messages.get(i).getImagePaths().get(j));
				}
			}
				
			// Only the first image path becomes the row icon; a null path list gives a null icon,
			// and the adapter then picks a drawable by source.
			temp.put("icon", messages.get(i).getImagePaths()==null?null:messages.get(i).getImagePaths().get(0));
			temp.put("title", messages.get(i).getTitle());
			temp.put("source", messages.get(i).getSource());
			temp.put("audio", messages.get(i).getAudioPath());
			temp.put("description", messages.get(i).getDescription());
			data.add(temp);
		}
		MessagesAdapter adapter=new MessagesAdapter(getActivity(), data, R.layout.voanews_item);
		lv.setAdapter(adapter);
		// The listener captures this messages list, so a click opens the message at the same
		// position in the list the rows came from, sent as a Serializable extra named message.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> litem, View view,
					int position, long arg3) {
				Intent intent=new Intent(getActivity(),ArticleActivity.class);
				Message m=messages.get(position);
				Bundle mBundle = new Bundle();  
		        mBundle.putSerializable("message", m);  
		        intent.putExtras(mBundle);
		        startActivity(intent);
				
			}
		});
	}
	
	public abstract List<Message> onGetListData();
	
	public abstract void onInit();
	
	public abstract boolean onItemLongClicked(String title);
	
	/**
	 * getItem and getItemId return null and 0; the listeners work from positions instead.
	 */
	private class MessagesAdapter extends BaseAdapter{
		private Context context;
		private List<Map<String,Object>> data;
		private int layoutId;
		public MessagesAdapter(Context c,List<Map<String,Object>> data,int layoutId){
			context=c;
			this.data=data;
			this.layoutId=layoutId;
		}
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View rowView;
			String title=(String) data.get(position).get("title");
			String iconUrl=(String) data.get(position).get("icon");
			String audioUrl=(String) data.get(position).get("audio");
			String source=(String) data.get(position).get("source");
			String description=(String) data.get(position).get("description");
			// Position 0 with an icon becomes a header showing the image and title only; without
			// an icon it is drawn like any other row. A new row is inflated on every call.
			if(position==0&&iconUrl!=null){
				rowView=LayoutInflater.from(context).inflate(R.layout.message_head, null);
				ImageView iv=(ImageView)rowView.findViewById(R.id.iv_messages_head);
				TextView tv=(TextView)rowView.findViewById(R.id.tv_messages_head);
				imageLoader.displayImage(iconUrl, iv,options);
				tv.setText(title);
			}
			else{
				
				rowView=LayoutInflater.from(context).inflate(layoutId, null);
				
				BezelImageView iv=(BezelImageView) rowView.findViewById(R.id.iv_voanews_item_icon);
				TextView tv_title=(TextView)rowView.findViewById(R.id.tv_voanews_item_title);
				TextView tv_description=(TextView)rowView.findViewById(R.id.tv_voanews_item_description);
				tv_title.setText(title);
				tv_description.setText(description);
				// A url loads the image; otherwise source VOA gets the logo and ESL the ESL
				// drawable, and any other source keeps the layout's default.
				if(iconUrl!=null)
					imageLoader.displayImage(iconUrl, iv,options);
				else if(source.equals("VOA"))
					iv.setImageResource(R.drawable.title_logo);
				else if(source.equals("ESL"))
					iv.setImageResource(R.drawable.esl);
				if(audioUrl!=null)
					rowView.setBackgroundResource(R.drawable.item_withaudio_bg);
					
			}
			
			return rowView;
		}
	}
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so construct this on such
	 * a thread and run it on a worker; the bitmap is posted back there.
	 */
	public static class DownloadImgRunnable implements Runnable {
		private String url;
		private ImageView iv;
		private Handler handler;
		
		public DownloadImgRunnable(String url,ImageView iv) {
			super();
			this.url = url;
			this.handler = new Handler();
			this.iv=iv;
		}


		@Override
		public void run() {
			if (url != null) {
				// The cache name comes from the url, so when that file already exists it is
				// decoded from disk with no download.
				final String imgFilePath = Util.getAppTempPath() + Util.getUriFileName(url);
				try {
					Bitmap bmp=null;
					if (Util.checkFileExist(imgFilePath)) {
						bmp = BitmapFactory.decodeFile(imgFilePath);
					} else {
						URL picUrl = null;
						try {
							picUrl = new URL(url);
							MyLog.d(TAG, "image url :"+url);
							InputStream is = picUrl.openStream();
							bmp = BitmapFactory.decodeStream(is);
							is.close();
							// A stream that does not decode returns without saving or posting.
							if (bmp == null)
								return;
							Util.saveBitmap(bmp, imgFilePath);

						} catch (MalformedURLException e) {
							e.printStackTrace();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// After a caught download exception bmp is still null, so a null bitmap is set
					// on the view.
					handler.post(new RefreshImgRunnable(iv,bmp));
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	private static class RefreshImgRunnable implements Runnable {
		private Bitmap bmp;
		private ImageView iv;
		public RefreshImgRunnable(ImageView iv,Bitmap bmp) {
			super();
			this.bmp = bmp;
			this.iv=iv;
		}

		@Override
		public void run() {
			iv.setImageBitmap(bmp);
		}
	}
	
	
}
