/*
 * Supplies the ESL rows for MessagesFragment from the application's eslPods field; EslActivity
 * calls onInitEslMessages after each finished sync, and long clicks are not consumed.
 */
package com.dalvora.voaenglish.screens;

import com.dalvora.database.Message;
import com.dalvora.voaenglish.VoaApp;

import java.util.List;

public class EslFragment extends MessagesFragment {

	public EslFragment() {
		super();
	}
	@Override
	public void onInit() {
		//在Activity中进行初始化，这里不需要进行操作
	}
	@Override
	public List<Message> onGetListData() {
		VoaApp application = (VoaApp)getActivity().getApplication();
		return application.eslPods;
	}
	
	public void onInitEslMessages(){
		onInitMessages(onGetListData());
	}
	@Override
	public boolean onItemLongClicked(String title) {
		return false;
	}
}
