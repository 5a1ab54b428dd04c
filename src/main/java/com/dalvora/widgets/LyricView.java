/*
 * Combines a scrollable lyric with a one-line translation bar and an add-note button. Selecting a
 * word in the lyric puts it in the bar through setTextListened, which fires the bar's own
 * listener; that starts an AsyncSearch translating the word off the main thread, and the result
 * becomes currentNote. The add-note button stores currentNote through NoteFactory. startScroll and
 * stopScroll post and remove scrollRunnable, which moves the lyric down once per second.
 */
package com.dalvora.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.dalvora.database.Note;
import com.dalvora.database.NoteFactory;
import com.dalvora.translate.TranslatorMicrosoft;
import com.dalvora.voaenglish.R;

public class LyricView extends LinearLayout {
  private final Context context;

  // view that shows the lyric
  private SelectableTextView lyricTextView;

  // view that shows the translation
  private NodeTextView translateTextView;

  private ScrollView scrollLyric;
  /**
   * Created in the constructor, so scroll steps run on the thread that built the view.
   */
  private Handler handler;

  private Button addnoteButton;

  /**
   * Last word and translation shown; set by setNote or a finished search, read by the add-note
   * button.
   */
  private Note currentNote;

  private Runnable scrollRunnable = new Runnable() {
    public void run() {
      // off is how far the lyric can scroll: measured text height minus visible height; zero or
      // less means it fits and the runnable ends without reposting.
      int off = lyricTextView.getMeasuredHeight() - scrollLyric.getHeight();
      if (off > 0) {
        scrollLyric.scrollBy(0, 30);
        // Steps 30 px per second and stops when the position equals off; e.g. a 500 px lyric in a
        // 200 px view gives off 300, reached after ten steps.
        if (scrollLyric.getScrollY() == off)
          handler.removeCallbacks(this);
        else
          handler.postDelayed(this, 1000);
      }
    }
  };

  public LyricView(Context context) {
    super(context);
    this.context = context;
    handler = new Handler();
    lyricTextView = new SelectableTextView(context);
    translateTextView = new NodeTextView(context);
    scrollLyric = new ScrollView(context);
    addnoteButton = new Button(context);
    addnoteButton.setText(R.string.btn_addnote);
    setOrientation(VERTICAL);
    LinearLayout noteBar = new LinearLayout(context);
    // Zero width with weight 1 lets the translation take all width the button leaves.
    noteBar.addView(translateTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    noteBar.addView(addnoteButton);
    addView(noteBar, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    scrollLyric.addView(lyricTextView);
    // Zero height with weight 1 gives the lyric all height below the note bar.
    addView(scrollLyric, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
    translateTextView.setSingleLine();
    translateTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    translateTextView.setFocusable(true);
    translateTextView.setFocusableInTouchMode(true);
    // A repeat limit of -1 makes the marquee scroll long translations endlessly; marquee needs the
    // focus settings above.
    translateTextView.setMarqueeRepeatLimit(-1);
    // Fires whenever setTextListened sets text, so each selected word starts its own translation.
    translateTextView.addSelectListener(new SelectWordListener() {

      @Override
      public void updateSelectWord(String selectWord) {
        AsyncSearch asyncSearch = new AsyncSearch();
        asyncSearch.execute(selectWord);
      }
    });
    lyricTextView.addSelectListener(new SelectWordListener() {

      @Override
      public void updateSelectWord(String selectWord) {
        // Null or empty selections are ignored, so no search runs for them.
        if (selectWord != null && selectWord.length() > 0) {
          translateTextView.setTextListened(selectWord);
        }
      }
    });
    addnoteButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Nothing is saved until a note exists with a non-null translation.
        if (currentNote != null && currentNote.getTranslation() != null) {
          NoteFactory.getInstance(context).insertNote(currentNote.getWord(),
              currentNote.getTranslation());
          Toast.makeText(
              LyricView.this.context,
              "add the note " + currentNote.getWord() + ":"
                  + currentNote.getTranslation() + " to notepad",
              Toast.LENGTH_SHORT).show();
        }
      }
    });

  }

  /**
   * A new task runs per selected word; onPreExecute and onPostExecute touch views on the main
   * thread.
   */
  class AsyncSearch extends AsyncTask<String, Void, String> {
    private String searchKeyWords;

    @Override
    protected String doInBackground(String... params) {
      // Kept in a field so onPostExecute can pair the word with its translation.
      searchKeyWords = params[0];
      SharedPreferences settings = PreferenceManager
          .getDefaultSharedPreferences(context);
      // The target language comes from preferences, defaulting to "zh-CHS"; the source is always
      // English.
      String targetLanguage = settings.getString(context.getResources()
          .getString(R.string.translate_target_language_key), "zh-CHS");
      return TranslatorMicrosoft.translate("en", targetLanguage,
          searchKeyWords);
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      translateTextView.setText(searchKeyWords + " : " + result);
      // The result is stored even when null; the add-note button then skips it.
      currentNote = new Note(searchKeyWords, result);
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Appends to the word setTextListened just displayed, marking the lookup as pending.
      translateTextView.append(" : searching...");
    }
  }

  /**
   * Sets the bar and currentNote directly, without starting a search.
   */
  public void setNote(Note note) {
    translateTextView.setText(note.getWord() + ":" + note.getTranslation());
    currentNote = note;
  }

  public void setLyric(String lyric) {
    lyricTextView.setText(lyric);
  }

  public void startScroll() {
    // The first step runs at once; later steps repost themselves every second.
    handler.post(scrollRunnable);
  }

  public void stopScroll() {
    // Removes any pending step; a later startScroll resumes from the current position.
    handler.removeCallbacks(scrollRunnable);
  }

}
