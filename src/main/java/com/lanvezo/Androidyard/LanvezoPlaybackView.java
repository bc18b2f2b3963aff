/*
 * Extends Android's VideoView to report playback changes to registered listeners, each with the
 * current position in milliseconds. Seeks made while playing are merged: the first fires
 * onBeforeSeek, and each later one within 750 ms restarts a timer. When that timer fires, or
 * another playback change comes first, endSeek sends one onAfterSeek with the last target. The
 * other notifying methods call endSeek first, so a pending onAfterSeek comes before their event.
 * setPlayerInfo sets the source and a media controller, and hands the view to a new
 * AnalyticsComposer.
 */
package com.lanvezo.Androidyard;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class LanvezoPlaybackView extends VideoView {
    private LinkedList<EventListener> eventListeners = new LinkedList<EventListener>();
    private AnalyticsComposer composer;
    /**
     * Replaced rather than reused, since a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Target of the pending seek; null when none is pending.
     */
    private Integer lastSeekMsec;
    private static Integer afterSeekWaitMS = 750;

    public LanvezoPlaybackView(Context context) {
        super(context);
    }

    public LanvezoPlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanvezoPlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void start() {
        super.start();

        endSeek();
        if (eventListeners != null) {
            for (EventListener listener : eventListeners)
                listener.onStart(this.getCurrentPosition());
        }
        // Starting recreates the timer that setSeekCompleteTimer cancels, and registers the
        // completion callback.
        if (timer != null) timer.cancel();
        timer = new Timer();
        this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                onComplete();
            }
        });
    }

    @Override
    public void pause() {
        super.pause();

        endSeek();
        if (eventListeners != null) {
            for (EventListener listener : eventListeners)
                listener.onPause(this.getCurrentPosition());
        }
    }

    @Override
    public void resume() {
        super.resume();

        endSeek();
        if (eventListeners != null) {
            for (EventListener listener : eventListeners)
                listener.onResume(this.getCurrentPosition());
        }
    }

    @Override
    public void seekTo(int msec) {
        // Seeks while not playing move the position but send no events.
        if (!this.isPlaying()) {
            super.seekTo(msec);
            return;
        }

        // Only the first seek of a run reports onBeforeSeek, with the position before it. Example:
        // seeks to 10000 and then 20000 within 750 ms give one onBeforeSeek and one
        // onAfterSeek(20000).
        if (this.lastSeekMsec == null && eventListeners != null) {
            for (EventListener listener : eventListeners)
                listener.onBeforeSeek(this.getCurrentPosition());
        }

        super.seekTo(msec);

        this.setSeekCompleteTimer(msec);
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();

        endSeek();
        if (eventListeners != null) {
            for (EventListener listener : eventListeners)
                listener.onStopPlayback(this.getCurrentPosition());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching from the window stops the timer and is reported as onClose, after any pending
        // seek end.
        super.onDetachedFromWindow();

        endSeek();
        if (timer != null) timer.cancel();
        if (eventListeners != null) {
            for (EventListener listener : eventListeners)
                listener.onClose(this.getCurrentPosition());
        }
    }

    public synchronized void addEventListener(EventListener listener) {
        // push adds at the front, so the newest listener is notified first.
        this.eventListeners.push(listener);
    }

    public synchronized void removeEventListener(EventListener listener) {
        this.eventListeners.remove(listener);
    }

    public void setPlayerInfo(int videoId, String url, String playerUuid, int organizationId) {
        this.setVideoURI(Uri.parse(url));

        this.composer = new AnalyticsComposer(playerUuid, organizationId);
        this.composer.setVideoId(videoId);
        this.composer.setEventListeners(this);

        MediaController mediaController = new MediaController(this.getContext());
        mediaController.setAnchorView(this);
        this.setMediaController(mediaController);
    }

    private void onComplete() {
        endSeek();
        if (eventListeners != null) {
            for (EventListener listener : eventListeners)
                listener.onComplete(this.getCurrentPosition());
        }
    }

    private synchronized void setSeekCompleteTimer(Integer msec) {
        // Cancelling drops the pending task, so only the timer of the latest seek can fire.
        this.timer.cancel();
        this.timer = new Timer();
        this.lastSeekMsec = msec;

        TimerTask timerTask = new TimerTask() {
            public void run() {
                endSeek();
            }
        };
        timer.schedule(timerTask, afterSeekWaitMS);
    }

    /**
     * When the timer task calls this, it runs on the timer's thread, so listeners may then be
     * called off the UI thread.
     */
    private synchronized void endSeek() {
        if (this.lastSeekMsec == null)
            return;

        timer.cancel();

        if (eventListeners != null) {
            for (EventListener listener : eventListeners)
                listener.onAfterSeek(this.lastSeekMsec);
        }
        this.lastSeekMsec = null;
    }

    /**
     * Playback callbacks; each receives a position in milliseconds.
     */
    public interface EventListener {
        void onStart(int currentPosition);
        void onPause(int currentPosition);
        void onResume(int currentPosition);
        void onBeforeSeek(int currentPosition);
        void onAfterSeek(int currentPosition);
        void onStopPlayback(int currentPosition);
        void onClose(int currentPosition);
        void onComplete(int currentPosition);
    }
}
