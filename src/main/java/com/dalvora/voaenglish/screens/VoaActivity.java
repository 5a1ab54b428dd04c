/*
 * Scrapes news and speech index pages, shows their article links in an expandable list, and lets
 * the user download an article's audio and text. A button click in onClick replaces
 * englishWebsGroup and starts a worker thread, which fetches a page through getDocumentFromUrl,
 * appends WebPageLists to the group and sends REFRESH_LIST to mHandler. mHandler then rebuilds the
 * adapter on the UI thread. Clicking a child row runs ParseMediaInfoTask to extract an audio URL,
 * title and article, then shows a dialog whose download action starts DownloadAudioInfoTask and
 * passes the same values to fileManageService. The service is bound in onStart and unbound in
 * onStop, and fileManageService is only set once fileManageConnection has been called back.
 */
package com.dalvora.voaenglish.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvora.englishwebsite.EnglishWebsiteExpandableAdapter;
import com.dalvora.englishwebsite.WebPage;
import com.dalvora.englishwebsite.WebPageList;
import com.dalvora.englishwebsite.WebPageListGroup;
import com.dalvora.service.FileManageService;
import com.dalvora.service.FileManageServiceBinder;
import com.dalvora.util.BlockUserProgressDialog;
import com.dalvora.util.ControllableProgressDialog;
import com.dalvora.util.DownloadMethod;
import com.dalvora.util.MyLog;
import com.dalvora.util.Util;
import com.dalvora.voaenglish.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class VoaActivity extends Activity implements View.OnClickListener{
    
    
    /**
     * The only message code mHandler acts on, by rebuilding the list adapter; any other code is
     * ignored.
     */
    private static final int REFRESH_LIST = 1001;
    /**
     * Sent as the Referer header for VOATYPE pages, both when loading index pages and when
     * ParseMediaInfoTask opens an article.
     */
    private static final String VOA_DOMAIN = "http://www.voanews.com/english/news/";
    /**
     * Index of OBAMATYPE pages. It also serves as the Referer, as the prefix joined to relative
     * links and audio paths, and as the text stripped from a page URL to form its title.
     */
    private static final String OBAMASPEECH_URL = "http://www.listeningexpress.com/speeches/obama/";
    private static final String VOA_URL = "http://www.voanews.com/learningenglish/home/";
    /**
     * Type tags stored in each WebPage; ParseMediaInfoTask uses them to choose request headers,
     * the audio regex and how title and article are extracted.
     */
    private static final String VOATYPE = "VOA";
    private static final String OBAMATYPE = "OBAMA";
    /**
     * Each entry gets one button in onCreate at the same index in moreNewsButtons, and onClick
     * maps a pressed button back to its URL by that index.
     */
    private static final String[] URLS = {
        "http://www.voanews.com/learningenglish/home/usa/",
        "http://www.voanews.com/learningenglish/home/world/",
        "http://www.voanews.com/learningenglish/home/us-history/",
        "http://www.voanews.com/learningenglish/home/american-life/",
        "http://www.voanews.com/learningenglish/home/american-life/people",
        "http://www.voanews.com/learningenglish/home/american-life/places",
        "http://www.voanews.com/learningenglish/home/american-life/literature",
        "http://www.voanews.com/learningenglish/home/arts-entertainment",
        "http://www.voanews.com/learningenglish/home/health",
        "http://www.voanews.com/learningenglish/home/education",
        "http://www.voanews.com/learningenglish/home/business",
        };
    /**
     * Shared between the UI thread and the worker threads. Workers append lists to the group,
     * mHandler builds the adapter from it, and onClick swaps in a new group before each load.
     */
    WebPageListGroup englishWebsGroup;
    ExpandableListView listView;
    EnglishWebsiteExpandableAdapter webPageAdapter;
    /**
     * One dialog shared by all three page-loading threads; it is dismissed by whichever thread
     * finishes, or by getDocumentFromUrl when a fetch fails.
     */
    BlockUserProgressDialog progressParsingWebsiteDialog;
    Button voaNewsButton;
    Button moreNewsButton;
    Button obamaSpeechButton;
    Button[] moreNewsButtons;
    LinearLayout moreNewsButtonsLayout;
    FileManageService fileManageService;
    /**
     * Set true and false only by fileManageConnection; nothing in this class reads it before using
     * fileManageService.
     */
    protected boolean fileBound;
    LinearLayout adLayout;
    AdView adView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voa);
        voaNewsButton = (Button) findViewById(R.id.btn_voa_news);
        moreNewsButton = (Button) findViewById(R.id.btn_more_news);
        obamaSpeechButton = (Button) findViewById(R.id.btn_obama_speech);
        moreNewsButtonsLayout = (LinearLayout) findViewById(R.id.ll_more_news);
        listView = (ExpandableListView) findViewById(R.id.lv);
        adLayout = (LinearLayout) findViewById(R.id.adView);
        voaNewsButton.setOnClickListener(this);
        moreNewsButton.setOnClickListener(this);
        obamaSpeechButton.setOnClickListener(this);
        // One extra button per URLS entry is created in code and stacked full-width in
        // moreNewsButtonsLayout.
        moreNewsButtons = new Button[URLS.length];
        for (int i = 0; i < URLS.length; i++) {
            moreNewsButtons[i]  = new Button(this);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            moreNewsButtonsLayout.addView(moreNewsButtons[i], lp1);
            String[] temp = URLS[i].split("/");
            // Java's split drops trailing empty strings, so ".../home/us-history/" yields
            // "us-history", which becomes the label "US HISTORY"; ".../american-life/people"
            // becomes "PEOPLE".
            String title = temp[temp.length-1].toUpperCase().replace("-", " ");
            moreNewsButtons[i].setText(title);
            moreNewsButtons[i].setOnClickListener(this);
        }
        // Kept hidden until moreNewsButton toggles it.
        moreNewsButtonsLayout.setVisibility(LinearLayout.GONE);
        // Starting with a non-null group matters because onClick only replaces the group when it
        // is non-null.
        englishWebsGroup = new WebPageListGroup("VOA");
        progressParsingWebsiteDialog = new BlockUserProgressDialog(this,R.string.wait,
                R.string.parse_data_tips);
        // The banner is added and loaded once per activity instance and released in onDestroy.
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        adLayout.addView(adView);
        adView.loadAd(new AdRequest());
    }
    
    @Override
    protected void onStart(){
        super.onStart();
        Intent intent = new Intent(this,FileManageService.class);
        // Binds through the application context, and onStop unbinds through the same context,
        // because unbindService must be called on the context that made the binding.
        getApplicationContext().bindService(intent, 
                fileManageConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onStop(){
        super.onStop();
        getApplicationContext().unbindService(fileManageConnection);
    }
    
    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
    
    /**
     * Created while the activity is being constructed on the main thread, so its messages and
     * posted runnables run on the UI thread. The worker threads rely on this to touch views.
     */
    protected Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case REFRESH_LIST:
                    // A new adapter is built on every refresh so that it reads whichever group
                    // englishWebsGroup currently points to.
                    webPageAdapter = new EnglishWebsiteExpandableAdapter(VoaActivity.this,
                            englishWebsGroup);
                    listView.setAdapter(webPageAdapter);
                    listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        public boolean onChildClick(ExpandableListView parent,
                                View v, int groupPosition, int childPosition, long id) {
                            WebPage web = (WebPage) webPageAdapter.getChild(groupPosition, childPosition);
                            String url = web.getWebPageUrl();
                            // The row's type picks the Referer: VOATYPE rows send VOA_DOMAIN and
                            // OBAMATYPE rows send OBAMASPEECH_URL. Rows of any other type do
                            // nothing.
                            if(web.getWebType().equals(VOATYPE)){
                                ParseMediaInfoTask parseInfoTask = new ParseMediaInfoTask();
                                parseInfoTask.execute(url,VOA_DOMAIN,VOATYPE);
                            }else if(web.getWebType().equals(OBAMATYPE)){
                                ParseMediaInfoTask parseInfoTask = new ParseMediaInfoTask();
                                parseInfoTask.execute(url,OBAMASPEECH_URL,OBAMATYPE);
                            }
                            // Returning false leaves the click unconsumed, so the list's default
                            // child-click handling still runs.
                            return false;
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    
    // Fetches a page, retrying a few times; on failure hides the progress dialog and shows a toast.
    private Document getDocumentFromUrl(String url, String domain) {
        Document doc = null;
        // These headers present a desktop browser and match the VOATYPE branch of
        // ParseMediaInfoTask.
        Connection connection = Jsoup
        .connect(url)
        .header("Referer", domain)
        .header("Accept",
        "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5")
        .header("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3")
        .header("Accept-Encoding", "gzip,deflate,sdch")
        .header(
        "User-Agent",
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_7) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.50 Safari/534.24");
        int count = 0;
        // Each of up to four rounds (count 0 to 3) tries get() once and retries once on
        // IOException, so at most eight requests are made. The 500 ms pause runs after every
        // round, including the one that succeeds.
        while(doc==null && count<=3){
            try {
                doc = connection.get();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    doc = connection.get();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            count++;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // On failure the shared dialog is dismissed from the calling worker thread. The toast is
        // posted to mHandler because a Toast must be created on the UI thread. Callers just return
        // when they receive null.
        if(doc==null){
            if(progressParsingWebsiteDialog!=null){
                if (progressParsingWebsiteDialog.isShowing()) {
                    progressParsingWebsiteDialog.dismiss();
                }
            }
            mHandler.post(new Runnable() {
                public void run() {
                    Toast.makeText(VoaActivity.this, R.string.parse_data_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return doc;
    }
    
    /**
     * Loads VOA_URL and fills the current group with a TOP NEWS list and a MORE NEWS list.
     */
    private class VoaNewsThread extends Thread {
        
        @Override
        public void run() {
            Document doc = getDocumentFromUrl(VOA_URL, VOA_DOMAIN);
            if(doc!=null){
                Elements topNews = doc.select("#mainContent .slideShow div.box-body");
                // The leading spaces are part of the visible group title.
                WebPageList topNewsList = new WebPageList("     TOP NEWS");
                // The list is attached before it is filled. The adapter only reads it after
                // REFRESH_LIST is sent below.
                englishWebsGroup.addWebPageList(topNewsList);
                for (int i = 0; i < topNews.size(); i++) {
                        // A box without a linked heading is skipped.
                        if (topNews.get(i).getElementsByTag("h2").isEmpty() || topNews.get(i).getElementsByTag("h2").get(0).getElementsByTag("a").isEmpty()) {
                            continue;
                        }
                        // The title takes the anchor's inner HTML, so any markup inside the link
                        // stays in the text. The MORE NEWS list below uses text() instead.
                        topNewsList.addWebPage(new WebPage( 
                                topNews.get(i).getElementsByTag("h2").get(0).getElementsByTag("a").get(0).html(),
                                topNews.get(i).getElementsByTag("h2").get(0).getElementsByTag("a").get(0).attr("href"),
                                VOATYPE));
                }
                
                WebPageList moreNewsList = new WebPageList("     MORE NEWS");
                englishWebsGroup.addWebPageList(moreNewsList);
                Elements moreNews = doc.select("#mainContent .slideShow .moreTopNews li");
                for (int i = 0; i < moreNews.size(); i++) {
                        if (moreNews.get(i).getElementsByTag("a").isEmpty()) {
                            continue;
                        }
                        moreNewsList.addWebPage(new WebPage( 
                                moreNews.get(i).getElementsByTag("a").get(0).text(),
                                moreNews.get(i).getElementsByTag("a").get(0).attr("href"),
                                VOATYPE));
                }
                // Both lists are shown even when empty. The refresh is queued before the dialog is
                // dismissed.
                mHandler.sendEmptyMessage(REFRESH_LIST);
                if(progressParsingWebsiteDialog!=null){
                    if (progressParsingWebsiteDialog.isShowing()) {
                        progressParsingWebsiteDialog.dismiss();
                    }
                }
                
            }else{
                // getDocumentFromUrl has already dismissed the dialog and shown the failure toast.
                return;
            }
        }
    }
    
    
    /**
     * Loads one section page from URLS and adds a single list, named after the button label, to
     * the group it was given.
     */
    private class MoreNewsThread extends Thread {
        
        private String url;
        private String name;
        private WebPageListGroup group;
        
        public MoreNewsThread(String url,String newsName,WebPageListGroup group) {
            this.url = url;
            this.name = newsName;
            // The group is captured when the thread is created, so the thread keeps filling the
            // object onClick created for it.
            this.group = group;
        }
        
        @Override
        public void run() {
            Document doc = getDocumentFromUrl(url, VOA_DOMAIN);
            if(doc!=null){
                // Only teasers with an h3 heading that contains a link become rows. The link's
                // inner HTML is the title and its href is the URL.
                Elements teasers = doc.select("#mainContent .moreNewsBoxList .listBoxTeaser");
                WebPageList newsList = new WebPageList("     "+name);
                group.addWebPageList(newsList);
                for (int i = 0; i < teasers.size(); i++) {
                        if (teasers.get(i).getElementsByTag("h3").isEmpty() || teasers.get(i).getElementsByTag("h3").get(0).getElementsByTag("a").isEmpty()) {
                            continue;
                        }
                        newsList.addWebPage(new WebPage( 
                                teasers.get(i).getElementsByTag("h3").get(0).getElementsByTag("a").get(0).html(),
                                teasers.get(i).getElementsByTag("h3").get(0).getElementsByTag("a").get(0).attr("href"),
                                VOATYPE));
                }
                
                mHandler.sendEmptyMessage(REFRESH_LIST);
                if(progressParsingWebsiteDialog!=null){
                    if (progressParsingWebsiteDialog.isShowing()) {
                        progressParsingWebsiteDialog.dismiss();
                    }
                }
                
            }else{
                return;
            }
        }
    }
    
    /**
     * Takes the page URL, Referer value and type tag, and returns the audio URL, or null when the
     * page failed or no audio URL was found. title and article are filled in doInBackground and
     * read in onPostExecute and in the download callbacks.
     */
    private class ParseMediaInfoTask extends AsyncTask<String, Integer, String> {
        private BlockUserProgressDialog progressParsingDialog = null;
        
        @Override
        protected void onPreExecute() {
            // Each task has its own dialog, separate from the shared progressParsingWebsiteDialog.
            progressParsingDialog = new BlockUserProgressDialog(VoaActivity.this,
                    R.string.wait,R.string.parse_data_tips);
            progressParsingDialog.show();
        }
        @Override
        protected void onPostExecute(final String result) {
            if(progressParsingDialog!=null){
                 if (progressParsingDialog.isShowing()) {
                     progressParsingDialog.dismiss();
                 }
           }
           // A null result covers both a failed fetch and a page with no repeated audio link; both
           // cases show the same toast.
           if(result!=null){
               AlertDialog.Builder builder = new AlertDialog.Builder(VoaActivity.this);
               if(title!=null){
                   // Heading tags become spaces. Two joined headings "<h2>A</h2><h2>B</h2>"
                   // therefore display as " A  B ".
                   title = title.replace("<h2>", " ").replace("</h2>", " ");
                   builder.setTitle(title);
               }
               if(article!=null){
                   // Paragraph and line-break tags become newlines. Any other markup is left in
                   // the message text.
                   article = article.replace("<p>", "\n")
                   .replace("</p>","\n")
                   .replace("<br>","\n")
                   .replace("<br />","\n");
                   builder.setMessage(article);
               }
               builder
               .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                 // On Wi-Fi the download starts at once. Otherwise a warning dialog asks first,
                 // and its OK button performs the same two steps.
                 if (Util.isWifi(VoaActivity.this)) {
                     String url = result;
                     DownloadAudioInfoTask downloadTask = new DownloadAudioInfoTask();
                     // The audio is both downloaded here and queued on the service with the same
                     // URL, title and text. fileManageService must already have been set by
                     // fileManageConnection.
                     downloadTask.execute(url,title,article);
                     fileManageService.addDownloadTask(url,title,article);                   
                 } else {
                  AlertDialog.Builder builder = new AlertDialog.Builder(VoaActivity.this);
                  builder
                  .setTitle(R.string.warning)
                  .setMessage(R.string.no_wifi_warning)
                  .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       String url = result;
                       DownloadAudioInfoTask downloadTask = new DownloadAudioInfoTask();
                       downloadTask.execute(url,title,article);
                       fileManageService.addDownloadTask(url,title,article);
                   }
                  })
                  .setNegativeButton(R.string.cancel, null)
                  .show();
                 }
                }
               })
               .setNegativeButton(R.string.cancel, null)
               .show();
           }else{
               Toast.makeText(VoaActivity.this, R.string.get_data_failed, Toast.LENGTH_SHORT).show();
           }
        }
        
        /**
         * Written on the background thread in doInBackground. AsyncTask makes them visible in
         * onPostExecute.
         */
        private String title;
        private String article;
        @Override
        protected String doInBackground(String... params) {
            Document doc = null;
            // Spaces in the page URL are escaped before connecting. The unescaped params[0] is
            // still used later to derive the OBAMATYPE title.
            String url = params[0].replaceAll(" ", "%20");
            String domain = params[1];
            String type = params[2];
            String audioUrl = null;
            Connection connection = null;
            // Header sets differ by type. For a type other than the two tags, connection stays
            // null.
            if(type.equals(VOATYPE)){
                connection = Jsoup
                .connect(url)
                .header("Referer", domain)
                .header("Accept",
                "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5")
                .header("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.3")
                .header("Accept-Encoding", "gzip,deflate,sdch")
                .header(
                "User-Agent",
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_7) AppleWebKit/534.24 (KHTML, like Gecko) Chrome/11.0.696.50 Safari/534.24");
            }else if(type.equals(OBAMATYPE)){
                // The OBAMATYPE request sends fixed Host and Cookie headers along with a different
                // desktop browser User-Agent.
                connection = Jsoup
                .connect(url)
                .header("Accept",
                "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                .header("Accept-Charset", "GBK,utf-8;q=0.7,*;q=0.3")
                .header("Accept-Encoding", "gzip,deflate,sdch")
                .header("Accept-Language", "zh-CN,zh;q=0.8")
                .header("Cache-Control", "max-age=0")
                .header("Connection", "keep-alive")
                .header("Cookie", "ASPSESSIONIDSATTCBBR=SESSION_ID_PLACEHOLDER; AJSTAT_ok_times=3")
                .header("Host", "www.listeningexpress.com")
                .header("User-Agent", 
                "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/535.1 (KHTML, like Gecko) Chrome/14.0.835.202 Safari/535.1");
            }
            int count = 0;
            // The same retry scheme as getDocumentFromUrl: up to four rounds of two attempts with
            // a 500 ms pause. Failure is handled below instead of with a toast.
            while(doc==null && count<=3){
                try {
                    doc = connection.get();
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        doc = connection.get();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                count++;
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if(doc!=null){
                Pattern pattern = null;
                if(type.equals(VOATYPE)){
                    // The bracket is a single character class. Each character may be a word
                    // character, '.', whitespace, '%', '-', '/', ':', '(', ')' or '|'. The VOATYPE
                    // pattern requires an http or https prefix, while the OBAMATYPE pattern also
                    // matches relative paths.
                    pattern = Pattern.compile("(?i)(http://|https://){1}[\\w(\\.|\\s|%20)\\-/:]+(.mp3)");
                }
                else if(type.equals(OBAMATYPE)){
                    pattern = Pattern.compile("(?i)[\\w(\\.|\\s|%20)\\-/:]+(.mp3)");
                }
                Matcher matcher = pattern.matcher(doc.html());
                String tempStoreAudioUrl = null;
                // A match counts only when it equals the previous match, ignoring case, and the
                // last such adjacent pair wins. Matches a, a, b give a; matches a, b, a give null
                // because no two neighbours agree.
                while(matcher.find()){
                    if(tempStoreAudioUrl!=null && tempStoreAudioUrl.equalsIgnoreCase(matcher.group())){
                        audioUrl = tempStoreAudioUrl;
                    }else{
                        tempStoreAudioUrl = matcher.group();
                    }
                }
                if(type.equals(VOATYPE)){
                    // Collects every <p> whose content has no '<', '(' or ')' and keeps the tags.
                    // Headings are joined the same way below, and onPostExecute later turns those
                    // tags into newlines or spaces.
                    Pattern patternArticle = Pattern.compile("(?i)<p>([^(<)]+?)</p>");
                    Matcher matcherArticle = patternArticle.matcher(doc.html());
                    StringBuffer sbArticle = new StringBuffer();
                    while(matcherArticle.find()){
                        sbArticle.append(matcherArticle.group());
                    }
                    article = sbArticle.toString();
                    Pattern patternTitle = Pattern.compile("(?i)<h2>([^(<)]+?)</h2>");
                    Matcher matcherTitle = patternTitle.matcher(doc.html());
                    StringBuffer sbTitle = new StringBuffer();
                    while(matcherTitle.find()){
                        sbTitle.append(matcherTitle.group());
                    }
                    title = sbTitle.toString();
                }
                else if(type.equals(OBAMATYPE)){
                    if (audioUrl != null) {
                        // Audio paths on speech pages are joined to the index URL. This assumes
                        // the matched path is relative to it.
                        audioUrl = OBAMASPEECH_URL+audioUrl;
                    }
                    // The article is the inner HTML of the element with id txt, or an empty string
                    // when there is none.
                    Elements txt = doc.select("#txt");
                    article = txt.html();
                    // The title is the page's file name without ".html". For example,
                    // OBAMASPEECH_URL + "weekly-address.html" gives "weekly-address".
                    title = params[0].replace(OBAMASPEECH_URL, "").replace(".html", "");
                }
                if(audioUrl!=null){
                    // Spaces inside the audio URL are escaped so it can be opened as a URL.
                    audioUrl = audioUrl.replaceAll(" ", "%20");
                }
                return audioUrl;
            }else{
                // Dismisses the shared page-loading dialog from the background thread. The task's
                // own dialog is closed in onPostExecute.
                if(progressParsingWebsiteDialog!=null){
                    if (progressParsingWebsiteDialog.isShowing()) {
                        progressParsingWebsiteDialog.dismiss();
                    }
                }
                return null;
            }
        }      
    }
    
    /**
     * Takes the audio URL, title and article text. It saves the audio as title.mp3 in the
     * configured folder, with the text beside it as title.txt, and returns true only when both
     * writes finish.
     */
    private class DownloadAudioInfoTask extends AsyncTask<String, Integer, Boolean>{

        private static final int BUFF_LEN = 1024;
        ControllableProgressDialog dialog;
    
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(dialog!=null){
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        }
    
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before doInBackground starts, and
            // onProgressUpdate drives it.
            dialog = new ControllableProgressDialog(VoaActivity.this, R.string.wait, R.string.downloading_tips);
            dialog.show();
        }
    
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if(dialog!=null){
                if (dialog.isShowing()) {
                    // values[0] is the chunk index about to be read and values[1] is the estimated
                    // chunk count.
                    dialog.setMax(values[1]);
                    dialog.setProgress(values[0]);
                }        
            }
        }
        
    
        @Override
        protected Boolean doInBackground(String... params) {
        
            String url = params[0];
            String title = params[1];
            String article = params[2];
        
            Pattern pattern = Pattern.compile("(?i)(/){1}[\\w(\\.|\\s|%20)\\-]+(.mp3)");
            Matcher matcher = pattern.matcher(url);
            StringBuffer sbTitle = new StringBuffer();
            while(matcher.find()){
                sbTitle.append(matcher.group());
            }
            // Turns the title into a file name. For example, "It's 9/11: Now" becomes
            // "Its_9_11__Now". Leading spaces left by the heading replacement become underscores.
            title = title.replace(" ", "_");
            title = title.replace("%20", "_");
            title = title.replace(":", "_");
            title = title.replace("'", "");
            title = title.replace("/", "_");
            title = title.replace("\\", "_");
            title = title.replace(File.separator, "_");
        
        
            try {
                URL downloadUrl = new URL(url);
                SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
                // The folder comes from the "setting" preferences, with "/sdcard/EasyEnglish" as
                // the default. It is not created here, so if it is missing createNewFile throws
                // and the task returns false.
                String location = sp.getString(Util.SHAREDPREFERENCE_KEY_CURRENTPATH, "/sdcard/EasyEnglish") + "/" + title + ".mp3";
                InputStream is = downloadUrl.openStream();
                // The length is used only to size the progress bar.
                long length = DownloadMethod.getFileLength(downloadUrl);
                File target = new File(location);
                if (!target.exists()) {
                    target.createNewFile();
                }
                RandomAccessFile os = new RandomAccessFile(target, "rw");
                try {
                    is.skip(0);
                    os.seek(0);
                    // Truncating means an existing file with the same name is overwritten, not
                    // appended to.
                    os.setLength(0);
                    byte[] buff = new byte[BUFF_LEN];
                    // This gives the number of 1024-byte reads. For example, a length of 2500
                    // gives 2500 / 1024 + 1 = 3.
                    int readMaxTimes = (int) (length / BUFF_LEN + 1);
                    for (int i = 0;; i++) {
                        publishProgress(i, readMaxTimes);
                        int reallyReadCount = is.read(buff);
                        // A negative count marks end of stream. Every non-negative count is
                        // written as received, so short reads are handled.
                        if (reallyReadCount < 0){
                            break;
                        }
                        os.write(buff, 0, reallyReadCount);
                    }
                } catch (IOException e) {
                    // A partial audio file is removed and no transcript is written.
                    e.printStackTrace();
                    target.delete();
                    return false;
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
            
                // Swapping the extension puts the transcript next to the audio with the same base
                // name. Because location is built with ".mp3", the lowercase replacement is the
                // one that normally applies.
                location = location.replace(".Mp3", ".txt");
                location = location.replace(".mp3", ".txt");
                location = location.replace(".MP3", ".txt");
                File f = new File(location);
                if(!f.exists()){
                    f.createNewFile();
                }
                // The article text is written as received, markup included, using the platform's
                // default charset.
                FileWriter fw = new FileWriter(f);
                BufferedWriter buffw = new BufferedWriter(fw);
                fw.write(article);
                fw.flush();
                buffw.close();
                fw.close();
           
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }  
    }
    
    /**
     * Stores the service reference once binding completes. fileBound tracks whether a connection
     * currently exists.
     */
    private final ServiceConnection fileManageConnection = new ServiceConnection(){

        public void onServiceConnected(ComponentName name, IBinder service) {
            FileManageServiceBinder binder = (FileManageServiceBinder)service;
            fileManageService = binder.getService();
            fileBound = true;
        }

        public void onServiceDisconnected(ComponentName name) {
            // When the connection drops unexpectedly, the held service's onDestroy is called
            // directly before the flag is cleared.
            fileManageService.onDestroy();
            fileBound = false;
        }
        
    };

    /**
     * Handles the three fixed buttons and every section button, matching each one by identity
     * against v.
     */
    public void onClick(View v) {
        if (voaNewsButton.equals(v)) {
            // The dialog is shown before the thread starts. The thread dismisses it on success,
            // and getDocumentFromUrl dismisses it on failure.
            progressParsingWebsiteDialog.show();
            if(englishWebsGroup!=null){
                // A fresh group replaces the old one, so repeated loads do not pile up lists.
                // After onCreate the null check always passes.
                englishWebsGroup = new WebPageListGroup("VOA");
            }
            VoaNewsThread thread = new VoaNewsThread();
            thread.start();
        }
        else if (moreNewsButton.equals(v)) {
            // Toggles the section button panel between shown and gone.
            if (moreNewsButtonsLayout.isShown()) {
                moreNewsButtonsLayout.setVisibility(LinearLayout.GONE);
            } else {
                moreNewsButtonsLayout.setVisibility(LinearLayout.VISIBLE);
            }
        } else if(obamaSpeechButton.equals(v) ==true) {
            progressParsingWebsiteDialog.show();
            if(englishWebsGroup!=null){
                englishWebsGroup = new WebPageListGroup("Obama's Speech");
            }
            ObamaSpeechThread thread = new ObamaSpeechThread();
            thread.start();
        } else {
            // Finds which section button was pressed. Its index selects both the URL and the
            // label, and the loop stops at the first match.
            for( int i=0; i < URLS.length; i++) {
                if (moreNewsButtons[i].equals(v)) {
                    if (moreNewsButtonsLayout.isShown()) {
                        moreNewsButtonsLayout.setVisibility(LinearLayout.GONE);
                    }
                    progressParsingWebsiteDialog.show();
                    String[] temp = URLS[i].split("/");
                    String title = temp[temp.length-1].toUpperCase().replace("-", " ");
                    if(englishWebsGroup!=null){
                        // The new group gets the same label as the button and is handed to the
                        // thread, so the thread fills the group the handler will display.
                        englishWebsGroup = new WebPageListGroup(title);
                    }
                    MoreNewsThread thread = new MoreNewsThread(URLS[i],title,englishWebsGroup);
                    thread.start();
                    break;                    
                }
            }
        }
    }

    /**
     * Loads the speech index page and fills the current group with a single "Weekly Address" list
     * of OBAMATYPE rows.
     */
    private class ObamaSpeechThread extends Thread {
        
        private static final String TAG = "getObamaSpeechThread";

        @Override
        public void run() {
            Document doc = getDocumentFromUrl(OBAMASPEECH_URL, OBAMASPEECH_URL);
            if(doc!=null){
                // Takes every list item in every unordered list on the page. Items without a link
                // are skipped, and each href is treated as relative to OBAMASPEECH_URL.
                Elements speeches = doc.select("ul li");
                WebPageList weeklyAddressList = new WebPageList("     Weekly Address");
                englishWebsGroup.addWebPageList(weeklyAddressList);
                // Logs the number of list items found, at error level, under TAG.
                MyLog.e(TAG, "========================weeklyAddressList has " + speeches.size() + " news=====================");
                for (int i = 0; i < speeches.size(); i++) {
                    if (speeches.get(i).getElementsByTag("a").isEmpty()) {
                        continue;
                    }
                    weeklyAddressList.addWebPage(new WebPage( 
                            speeches.get(i).getElementsByTag("a").get(0).html(),
                            OBAMASPEECH_URL+speeches.get(i).getElementsByTag("a").get(0).attr("href"),
                            OBAMATYPE));
                }
                
                
                mHandler.sendEmptyMessage(REFRESH_LIST);
                if(progressParsingWebsiteDialog!=null){
                    if (progressParsingWebsiteDialog.isShowing()) {
                        progressParsingWebsiteDialog.dismiss();
                    }
                }
                
            }else{
                return;
            }
        }
    }

}
