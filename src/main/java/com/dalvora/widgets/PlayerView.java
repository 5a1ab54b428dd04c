/*
 * Shows a vertical player panel that plays the playlist's current track through a single
 * MediaPlayer, with a title row, play and stop buttons beside a spinner, elapsed and total times,
 * and a seek bar. play, pause and stop move playState between uninit, pause, playing and stop, and
 * the UI follows that state. play resumes with start() only from pause; from every other state it
 * resets the player and loads the current track again. Local files are prepared synchronously,
 * while http and https locations are prepared asynchronously and start in onPrepared. When a track
 * completes, the next one plays, and phone-call events pause playback. destroy releases the
 * player, unregisters the phone listeners and ends the once-a-second seek bar polling.
 */
package com.dalvora.widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvora.media.Music;
import com.dalvora.media.Playlist;
import com.dalvora.util.MyLog;
import com.dalvora.voaenglish.R;

import java.io.IOException;

/**
 * Define a view to play audio files
 */
public class PlayerView extends LinearLayout {

    /**
     * play() calls start() directly only from PAUSE; PLAYING, STOP and UNINIT all reset the player
     * and load the source again.
     */
    private static final int PLAY_STATE_UNINIT = -1, PLAY_STATE_PAUSE = 0, PLAY_STATE_PLAYING = 1, PLAY_STATE_STOP = 2;
    ImageButton playButton, stopButton;
    TextView title, currentTime, totalTime;
    SeekBar seekBar;
    ProgressBar pb;

    private Context context;
    private Playlist playlist;
    private MediaPlayer player;
    /**
     * Starts as UNINIT, so the first play() takes the reset-and-load path for the current track.
     */
    private int playState = PLAY_STATE_UNINIT;
    private LyricView lyricTextView;
    /**
     * A Handler created with no Looper argument binds to the constructing thread, so updateSeekbar
     * runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Set by destroy() so that updateSeekbar stops posting itself once the player has been
     * released.
     */
    private boolean destroyingFlag = false;
    private PhoneListener phoneListener;
    private PlayerPhoneStateListener phoneStateListener;

    /**
     * Every call-state change pauses, including a return to idle; pause() does nothing when the
     * player is not playing.
     */
    private final class PlayerPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            PlayerView.this.pause();
        }
    }

    /**
     * Registered for outgoing-call broadcasts in startListenPhone; each broadcast pauses playback.
     */
    private final class PhoneListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerView.this.pause();

        }

    }

    /**
     * Polls the playback position, which is in milliseconds, and mirrors it on the seek bar and
     * the elapsed-time text; the bar's max is set from getDuration, so the units match.
     */
    Runnable updateSeekbar = new Runnable() {
        @Override
        public void run() {
            int position = 0;
            try {
                // If getCurrentPosition throws, for example when the player is in an invalid
                // state, the position stays 0 and the bar shows the start.
                position = player.getCurrentPosition();
            } catch (Exception e) {
            }
            seekBar.setProgress(position);

            currentTime.setText(formatTime(position));
            if (!destroyingFlag) {
                // Reposts itself every 1000 ms; the chain only stops after destroy() has set
                // destroyingFlag.
                handler.postDelayed(updateSeekbar, 1000);
            }
        }
    };

    /**
     * Milliseconds as minutes and seconds, e.g. 75000 gives "01:15"; an hour or more keeps counting
     * minutes.
     */
    private static String formatTime(int millis) {
        return String.format("%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    /**
     * Called once at the end of the constructor; destroy() reverses both registrations.
     */
    public void startListenPhone() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        phoneListener = new PhoneListener();
        context.registerReceiver(phoneListener, filter);
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PlayerPhoneStateListener();
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Order matters here: resetPlayerView runs before the child views exist, init() must run
     * before the completion listener is attached because player is null until then, and the phone
     * listeners are registered last.
     */
    public PlayerView(Context context, Playlist playList, LyricView lyricText) {
        super(context);
        this.context = context;
        this.playlist = playList;
        this.lyricTextView = lyricText;
        // player and title are still null here, so this only rewinds a non-empty playlist to index
        // 0 and sets UNINIT.
        resetPlayerView();
        playButton = new ImageButton(context);
        stopButton = new ImageButton(context);
        title = new TextView(context);
        currentTime = new TextView(context);
        totalTime = new TextView(context);
        seekBar = new SeekBar(context);
        playButton.setBackgroundDrawable(null);
        stopButton.setBackgroundDrawable(null);
        playButton.setImageResource(R.drawable.ic_play);
        stopButton.setImageResource(R.drawable.ic_stop);
        // A new ProgressBar starts out VISIBLE; play() hides it once a local track starts or once
        // a stream has prepared or failed.
        pb = new ProgressBar(context, null, R.attr.actionbarCompatProgressIndicatorStyle);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires this PlayerView's own click handling before the button toggles playback.
                performClick();
                // Toggles on the player's real playing state rather than on playState.
                if (player != null && player.isPlaying()) {
                    pause();
                } else {
                    play();
                }
            }
        });

        stopButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
                PlayerView.this.stop();
            }
        });

        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.argb(200, 255, 255, 255));

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams.leftMargin = 10;
        rowParams.rightMargin = 10;
        rowParams.weight = 1;
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setFocusable(true);
        title.setFocusableInTouchMode(true);
        // -1 makes the marquee repeat forever; the title must be focusable, because the marquee
        // only scrolls while the title is focused or selected.
        title.setMarqueeRepeatLimit(-1);
        if (playlist != null) {
            // set audio file name
            title.setText(playlist.getCurrentMusic() != null ? playlist.getCurrentMusic().getName().replace("_", " ") : null);
        }
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        this.addView(title, rowParams);

        LinearLayout layoutControl = new LinearLayout(context);
        layoutControl.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        playButton.setClickable(true);
        stopButton.setClickable(true);
        layoutControl.addView(playButton, lp);
        layoutControl.addView(stopButton, lp);
        layoutControl.addView(pb, lp);
        rowParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rowParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(layoutControl, rowParams);

        // The time row and the seek bar share these full-width params.
        LinearLayout.LayoutParams timeRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        timeRowParams.leftMargin = 10;
        timeRowParams.rightMargin = 10;
        timeRowParams.weight = 1;
        RelativeLayout timeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams rlpCurrentTime = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpCurrentTime.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        timeLayout.addView(currentTime, rlpCurrentTime);
        RelativeLayout.LayoutParams rlpTotalTime = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpTotalTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        timeLayout.addView(totalTime, rlpTotalTime);
        addView(timeLayout, timeRowParams);
        addView(seekBar, timeRowParams);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the drag ends; the progress is in milliseconds because the bar's
                // max is the track duration.
                if (player != null)
                    player.seekTo(seekBar.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        this.init();
        // When a track ends, next() advances the playlist and plays the following track.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                PlayerView.this.next();

            }
        });
        startListenPhone();
    }

    /**
     * Rewinds to the first track; a null or empty playlist leaves everything unchanged.
     */
    public void resetPlayerView() {
        if (playlist != null && !playlist.isEmpty()) {
            this.playlist.setCurrentIndex(0);
            if (player != null) {
                // reset() returns the player to idle, so the next play() must set a data source
                // again; UNINIT makes sure it does.
                player.reset();
            }
            // set audio file name; the title view may not exist yet during construction
            if (title != null) {
                title.setText(playlist.getCurrentMusic() != null ? playlist.getCurrentMusic().getName().replace("_", " ") : null);
            }
            this.playState = PLAY_STATE_UNINIT;
        }
    }

    public LyricView getLyricTextView() {
        return lyricTextView;
    }

    public void setLyricTextView(LyricView lyricTextView) {
        this.lyricTextView = lyricTextView;
        if (lyricTextView != null) {
            // Shows the current track's lyric, or a fallback message when there is no playlist, no
            // current track or no lyric.
            if (playlist != null && playlist.getCurrentMusic() != null && playlist.getCurrentMusic().getLyric() != null)
                lyricTextView.setLyric(playlist.getCurrentMusic().getLyric().getContent());
            else
                lyricTextView
                        .setLyric("There is no lyric attached.Please locate the lyric file whose name is the same as the audio file at the same directory with the audio file.");
        }
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    public Music getCurrentPlayingMusic() {
        return playlist.getCurrentMusic();
    }

    /**
     * Creates the player only once; later calls keep the existing instance.
     */
    public void init() {
        if (player == null)
            player = new MediaPlayer();
    }

    public void play() {
        if (player != null) {
            // A player that is already sounding is left alone, so a second play() does not restart
            // the track.
            if (player.isPlaying())
                return;
            switch (this.playState) {
            // Resuming from pause continues at the paused position and returns early, without
            // reloading the source.
            case PLAY_STATE_PAUSE:
                player.start();
                playState = PLAY_STATE_PLAYING;
                playButton.setImageResource(R.drawable.ic_pause);
                if (lyricTextView != null)
                    lyricTextView.startScroll();
                return;
            case PLAY_STATE_PLAYING:
            case PLAY_STATE_STOP:
            case PLAY_STATE_UNINIT:
                // reset() moves the player back to idle, which setDataSource requires; a track in
                // PLAYING state that is not actually sounding is therefore reloaded from the
                // start.
                this.player.reset();
                playState = PLAY_STATE_UNINIT;
                break;
            default:
                break;
            }
        } else {
            // Covers a player that was never created; it goes straight to loading the source.
            player = new MediaPlayer();
        }

        if (playlist != null && playlist.getCurrentMusic() != null) {
            try {
                String location = playlist.getCurrentMusic().getLocation();
                player.setDataSource(location);
                // The location only needs to contain the scheme text somewhere, not begin with it,
                // to be treated as a stream.
                if (location.contains("http://") || location.contains("https://")) {
                    // prepareAsync returns at once, so playState becomes PLAYING before any audio
                    // starts.
                    player.prepareAsync();
                    playState = PLAY_STATE_PLAYING;
                    // The buttons stay disabled and the spinner stays visible until onPrepared,
                    // or onError, re-enables them.
                    playButton.setClickable(false);
                    stopButton.setClickable(false);
                    pb.setVisibility(View.VISIBLE);
                    // Runs once the stream is ready; it starts playback and fills in the duration,
                    // the seek bar range and the polling.
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            // Duration is in milliseconds, so a duration of 185000 shows "03:05".
                            totalTime.setText(formatTime(PlayerView.this.player.getDuration()));
                            seekBar.setMax(PlayerView.this.player.getDuration());
                            // Calling run() directly updates the bar at once, and the Runnable
                            // then keeps reposting itself every second.
                            updateSeekbar.run();
                            playState = PLAY_STATE_PLAYING;
                            playButton.setClickable(true);
                            stopButton.setClickable(true);
                            playButton.setImageResource(R.drawable.ic_pause);
                            pb.setVisibility(View.GONE);
                        }
                    });
                    // A stream that cannot be prepared frees the buttons and hides the spinner.
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            // Returning true marks the error as handled, so MediaPlayer does not
                            // also call the completion listener and skip to the next track.
                            playState = PLAY_STATE_STOP;
                            playButton.setClickable(true);
                            stopButton.setClickable(true);
                            pb.setVisibility(View.GONE);
                            Toast.makeText(context, "This audio cannot be played", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    });
                } else {
                    // prepare() blocks until the local file is ready; an IOException goes to the
                    // catch below, which shows a toast.
                    player.prepare();
                    player.start();
                    totalTime.setText(formatTime(player.getDuration()));
                    seekBar.setMax(player.getDuration());
                    updateSeekbar.run();

                    playState = PLAY_STATE_PLAYING;
                    playButton.setImageResource(R.drawable.ic_pause);
                    pb.setVisibility(View.GONE);
                }

                // For streams this runs before onPrepared, so the lyric and title appear and the
                // lyric scrolls while audio is still loading.
                if (lyricTextView != null)
                    if (playlist.getCurrentMusic().getLyric() != null) {
                        lyricTextView.setLyric(playlist.getCurrentMusic().getLyric().getContent());
                    } else {
                        lyricTextView
                                .setLyric("There is no lyric attached.Please locate the lyric file whose name is the same as the audio file at the same directory with the audio file.");
                    }
                if (lyricTextView != null)
                    lyricTextView.startScroll();
                // set audio file name
                title.setText(playlist.getCurrentMusic().getName().replace("_", " "));
            } catch (IllegalArgumentException e) {
                // An illegal argument or state is only logged, with no toast; playState keeps
                // whatever value it had before the throw.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "This audio cannot be played", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Reached when there is no playlist or the playlist has no current track.
            Toast.makeText(context, "You need firstly download the audio files at VOA tab", Toast.LENGTH_LONG).show();
        }
    }

    public void pause() {
        // Either flag is enough, so a pause during stream preparation, with PLAYING set but no
        // audio yet, still moves the state to PAUSE.
        if (player != null && (playState == PLAY_STATE_PLAYING || player.isPlaying())) {
            try {
                player.pause();
            } catch (Exception e) {
                e.printStackTrace();
                // A failing pause() is logged, and the state and icon still switch to paused.
                MyLog.e("PlayerView", "error=" + e.getMessage());
            }
            playState = PLAY_STATE_PAUSE;
            playButton.setImageResource(R.drawable.ic_play);
            if (lyricTextView != null)
                lyricTextView.stopScroll();
        }
    }

    public void stop() {
        // Only PAUSE or PLAYING are stopped; from UNINIT or STOP the call has no effect, so
        // calling stop() twice does nothing more.
        if (player != null && (playState == PLAY_STATE_PAUSE || playState == PLAY_STATE_PLAYING)) {
            // A stopped player cannot be started again directly; play() handles this because STOP
            // takes the reset path.
            player.stop();
            seekBar.setProgress(0);
            currentTime.setText("00:00");
            playState = PLAY_STATE_STOP;

            playButton.setImageResource(R.drawable.ic_play);
            if (lyricTextView != null)
                lyricTextView.stopScroll();
        }
    }

    /**
     * Does nothing if the player was never created. The broadcast receiver and the call-state
     * listener are unregistered only on this path.
     */
    public void destroy() {
        if (player != null) {
            if (this.phoneListener != null) {
                context.unregisterReceiver(this.phoneListener);
                ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            player.release();
            // Set after release, so the next updateSeekbar tick falls back to position 0 and does
            // not repost itself.
            destroyingFlag = true;
        }
    }

    /**
     * Advances the playlist first, so play() loads the new current track; stop() leaves playState
     * as STOP or UNINIT, which forces the reset-and-load path.
     */
    public void next() {
        if (this.playlist != null) {
            playlist.next();
            stop();
            play();
        }
    }

    public void prev() {
        if (this.playlist != null) {
            playlist.prev();
            stop();
            play();
        }
    }

    /**
     * Reports playState, which is already PLAYING while a stream is still preparing.
     */
    public boolean isPlaying() {
        return this.playState == PLAY_STATE_PLAYING;
    }

    public boolean isPausing() {
        return playState == PLAY_STATE_PAUSE;
    }

    /**
     * Play the given music. If the playlist does not contain it yet, it is added to the playlist first.
     * 
     * @param music
     */
    public void playMusic(Music music) {
        // Looks up the track by location; on a miss, addMusic returns the index of the new entry,
        // which then becomes current.
        int indexInPlaylist = playlist.indexOfMusic(music.getLocation());
        if(indexInPlaylist<0)	indexInPlaylist = playlist.addMusic(music);
        this.playlist.setCurrentIndex(indexInPlaylist);
        // stop() before play() makes play() reload from the chosen index instead of resuming a
        // paused track.
        this.stop();
        this.play();
    }
}
