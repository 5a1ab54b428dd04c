/*
 * Keeps a word notepad: a list of saved notes, a details box, an add panel that translates a typed
 * word, and a delete mode with row checkboxes. refresh reloads every note from NoteFactory and
 * rebuilds the adapter after setup, after a successful insert and after each delete-mode toggle.
 * Each OK tap starts a thread that stores its translation as a Note in currentAddNote and posts
 * view changes through the handler; Add later inserts that note. Checked rows are kept as
 * positions in listDelete and mapped back to notes on confirmation.
 */
package com.dalvora.voaenglish.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvora.database.Note;
import com.dalvora.database.NoteFactory;
import com.dalvora.translate.TranslatorMicrosoft;
import com.dalvora.voaenglish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotepadFragment extends Fragment {
	protected ViewGroup rootView;
	private ListView lv;
	private TextView tv;
	private ScrollView sv;
	private ProgressBar pb;
	private NotepadAdapter adapter;
	/**
	 * Rows and checked positions index this list as loaded by the last refresh.
	 */
	private List<Note> notes;
	private Note clickOneNote;
	private LinearLayout addNoteView;
	private EditText et;
	private Button btnOk;
	private Button btnAdd;
	private Button btnBack;
	private Button btnDeleteOk;
	private Button btnDeleteCancel;
	private LinearLayout llDeleteControl;
	private TextView tv_details;
	private String result;
	/**
	 * Positions of checked rows; nulled on each delete-mode toggle and created again by the first
	 * DeleteCheckListener a bound row makes.
	 */
	private ArrayList<Integer> listDelete;
	private boolean flagDeleteMode=false;
	/**
	 * Bound to the Looper of the thread that creates the fragment; translateNote reaches the views
	 * through it from its worker thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Written by translateNote on a worker thread and read by the Add button; null means no
	 * translated word is waiting.
	 */
	private Note currentAddNote;
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}

		rootView = (ViewGroup) inflater.inflate(R.layout.notepad, null);
		lv = (ListView) rootView.findViewById(R.id.lv_notepad);
		tv = (TextView) rootView.findViewById(R.id.tv_notedetails);
		sv = (ScrollView) rootView.findViewById(R.id.sv_notedetails);
		pb = (ProgressBar) rootView.findViewById(R.id.pb);

		addNoteView = (LinearLayout) rootView.findViewById(R.id.ll_addnote);
		et = (EditText) rootView.findViewById(R.id.et_addnote);
		btnOk = (Button) rootView.findViewById(R.id.btn_addnote_ok);
		tv_details = (TextView) rootView.findViewById(R.id.tv_details);
		btnAdd = (Button) rootView.findViewById(R.id.btn_addnote_add);
		btnBack = (Button) rootView.findViewById(R.id.btn_addnote_back);
		llDeleteControl = (LinearLayout) rootView.findViewById(R.id.ll_notepad_delete);
		btnDeleteOk = (Button) rootView.findViewById(R.id.btn_notepad_delete_ok);
		btnDeleteCancel = (Button) rootView.findViewById(R.id.btn_notepad_delete_cancel);
		
		btnDeleteOk.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				NoteFactory fac=NoteFactory.getInstance(getActivity());
				// Once any row is bound after a toggle, listDelete exists, so an empty selection
				// reports finished rather than nothing to delete.
				if(listDelete!=null){
					for(int i=0;i<listDelete.size();i++){
						// Notes are deleted by word, found through the checked position, and each
						// failure gets its own toast.
						if(!fac.deleteNote(notes.get(listDelete.get(i)).getWord())){
							Toast.makeText(getActivity(), "Deleting "+notes.get(listDelete.get(i)).getWord()+" failed", Toast.LENGTH_SHORT).show();
						}
					}
					Toast.makeText(getActivity(), "Delete notes finished", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(getActivity(), "Nothing to delete", Toast.LENGTH_SHORT).show();
				}
				// Delete mode is on while this button shows, so the toggle turns it off and its
				// refresh drops the deleted words.
				triggerDeleteMode();
			}
		});
		
		btnDeleteCancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				triggerDeleteMode();
			}
		});
		
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isShown()) {
					sv.setVisibility(View.GONE);
				}
			}
		});
		lv.setVisibility(View.VISIBLE);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The details box shows word and translation; tapping its text hides it again.
				clickOneNote = notes.get(position);
				tv.setText(clickOneNote.getWord() + " : " + clickOneNote.getTranslation());
				sv.setVisibility(View.VISIBLE);

			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new thread per tap keeps the translate call off the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						translateNote();
					}
				}).start();
			}
		});

		btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(currentAddNote!=null){
					String result=null;
					// On success the panel closes and the list reloads; either way the pending
					// note is cleared, so one translation is inserted at most once.
					if (NoteFactory.getInstance(getActivity()).insertNote(currentAddNote)) {

						result="Add note success!";
						addNoteView.setVisibility(View.GONE);
						refresh();
					}
					else result="Add note failed!";
					Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
					currentAddNote=null;
				}
				else{
					Toast.makeText(getActivity(), "Please input and search a word firstly", Toast.LENGTH_SHORT).show();
				}
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closing the panel here discards a translated but unsaved word.
				if (addNoteView.isShown()) {
					addNoteView.setVisibility(View.GONE);
					currentAddNote=null;
				}
			}
		});
		onInit();
		return rootView;
	}

	private void onInit() {
		refresh();
	}

	private void translateNote() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				pb.setVisibility(View.VISIBLE);
			}
		});
		// Cleared first, so a failed or empty translation leaves nothing for Add to insert.
		currentAddNote=null;
		if (et.getText().toString().length() > 0) {
			// The view's context stays set after the fragment has left its activity.
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(et.getContext());
			// The target language comes from default shared preferences, zh-CHS when unset; the
			// source language is always English.
			String targetLanguage=settings.getString(et.getContext().getResources().getString(R.string.translate_target_language_key), "zh-CHS");
			result = TranslatorMicrosoft.translate("en", targetLanguage, et.getText().toString());
			if (result != null) {
				currentAddNote = new Note(et.getText().toString(), result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						if(currentAddNote!=null){
							tv_details.setText(currentAddNote.getWord()+" : "+currentAddNote.getTranslation());
						}
					}
				});

			} else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						pb.setVisibility(View.GONE);
						Toast.makeText(et.getContext(), "Translation failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	private void refresh() {
		// Each row map holds only the word; the details box reads the translation from notes.
		notes = NoteFactory.getInstance(getActivity()).getAllNotes();
		List<Map<String, String>> tempArray = new ArrayList<Map<String, String>>();
		for (int i = 0; i < notes.size(); i++) {
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("notepad_word", notes.get(i).getWord());
			tempArray.add(item);
		}
		adapter = new NotepadAdapter(getActivity(), tempArray);
		lv.setAdapter(adapter);
	}
	
	/**
	 * Toggles delete mode and forgets the checked rows. The refresh rebuilds rows so checkbox
	 * visibility follows the flag.
	 */
	public void triggerDeleteMode(){
		listDelete=null;
		if(flagDeleteMode){
			flagDeleteMode=false;
			llDeleteControl.setVisibility(View.GONE);
		}
		else{
			flagDeleteMode=true;
			llDeleteControl.setVisibility(View.VISIBLE);
		}
		refresh();
	}
	
	public void addNote(){
		if (addNoteView.isShown()) {
			addNoteView.setVisibility(View.GONE);
			
		} else {
			addNoteView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true after closing the add panel or, failing that, the details box, so one press
	 * closes one layer; false leaves back to the caller. Unlike the back button, this keeps
	 * currentAddNote.
	 */
	public boolean onBackPressed() {
		boolean flagHandled = false;
		if (addNoteView.isShown()) {
			addNoteView.setVisibility(View.GONE);
			flagHandled = true;
		} else if (sv.isShown()) {
			sv.setVisibility(View.GONE);
			flagHandled = true;
		} else {
			flagHandled = false;
		}
		return flagHandled;
	}

	private class NotepadAdapter extends BaseAdapter {
		private List<Map<String, String>> data;
		private LayoutInflater inflater;

		public NotepadAdapter(Context context, List<Map<String, String>> data) {
			this.data = data;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled view gets the text, checkbox and listener of its new position.
			if (convertView == null)
				convertView=inflater.inflate(R.layout.notepad_item, null);
			TextView t = (TextView) convertView.findViewById(R.id.tv_notepad_item);
			t.setText(data.get(position).get("notepad_word"));
			CheckBox cb=(CheckBox)convertView.findViewById(R.id.cb_notepad_item);
			cb.setVisibility(flagDeleteMode?View.VISIBLE:View.INVISIBLE);
			cb.setOnCheckedChangeListener(new DeleteCheckListener(position));
			return convertView;
		}
	}
	
	/**
	 * Each bound row gets a new listener for its position, and this constructor is what recreates
	 * listDelete after a toggle.
	 */
	private class DeleteCheckListener implements CompoundButton.OnCheckedChangeListener {
		private int position;
		
		public DeleteCheckListener(int position){
			if(listDelete==null){
				listDelete=new ArrayList<Integer>();
			}
			this.position=position;
		}
	    @Override
	    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
	    	// The contains checks keep each position at most once. remove takes an Integer, so it
	    	// removes by value: with [3, 0], unchecking row 0 leaves [3], whereas remove(0) would
	    	// drop the 3.
	    	if(isChecked){
	    		if(!listDelete.contains(position)){
	    			listDelete.add(Integer.valueOf(position));
	    		}
	    	}
	    	else{
	    		if(listDelete.contains(position)){
	    			listDelete.remove(Integer.valueOf(position));
	    		}
	    	}
	    }
	}
}
