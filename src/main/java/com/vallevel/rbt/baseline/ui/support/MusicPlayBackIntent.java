/*
 * Runs a tune's audio preview in a started service with one MediaPlayer, sharing its state through
 * static fields. preparePlayback must come before the service starts, because onStartCommand and
 * report read what it stores. onStartCommand releases any earlier player, picks the preview URL
 * and prepares it asynchronously; onPrepared then starts playback and reports STARTED. Completion,
 * error and destroy all go through stopPlayer, and the static stop and pause methods act on the
 * running player from outside.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.vallevel.rbt.baseline.audioplayer.PreviewState;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackBundleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.detailedmvp.presenter.RingbackDetailContract;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.utils.AppUtils;

import java.io.IOException;

/**
 * Plays a tune's preview. preparePlayback names the tune and who hears about the player's
 * changes; starting the service plays it. isPlaying is true from the request until playback stops.
 */
public class MusicPlayBackIntent extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public static boolean isPlaying;

    private static MusicPlayBackIntent instance;
    private static PlayBackBundleEvent request;
    private static RingbackDetailContract listener;
    private MediaPlayer player;

    /**
     * This only stores the two values; nothing plays until the service is started.
     */
    public static void preparePlayback(PlayBackBundleEvent event, Context context, RingbackDetailContract playbackListener) {
        request = event;
        listener = playbackListener;
    }

    /**
     * The running player, or null.
     */
    public static MusicPlayBackIntent getInstance() {
        return instance;
    }

    /**
     * Stops the given player's preview.
     */
    public static void stopPreview(MusicPlayBackIntent playBack, Constants.PreViewType type) {
        if (playBack != null) {
            playBack.stopPlayer();
        }
        // isPlaying is cleared even when no player is passed in.
        isPlaying = false;
    }

    /**
     * Pauses the running preview at the given position.
     */
    public static void pausePlayback(int seekPosition, Constants.PreViewType type) {
        if (instance != null && instance.player != null) {
            instance.player.pause();
            // Pausing and then seeking leaves the player at the given position, and the listener
            // gets STOPPED carrying that same position.
            instance.player.seekTo(seekPosition);
            instance.report(Constants.PlayerStatus.STOPPED, seekPosition);
        }
        isPlaying = false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This is set before any check, so getInstance finds this service even when there is
        // nothing to play.
        instance = this;
        // A new start stops any preview this service still holds before another one is set up.
        if (player != null) {
            player.release();
        }
        if (request == null || request.getRingbackDTO() == null) {
            isPlaying = false;
            return START_NOT_STICKY;
        }
        // The tune's own preview URL wins; only when it is null is a URL built from the request's
        // media ID.
        String url = request.getRingbackDTO().getPreviewURL() != null ? request.getRingbackDTO().getPreviewURL()
                : AppUtils.buildPreviewUrl(request.getMediaId());
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopPlayer();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        PreviewState.previewStarted = true;
        report(Constants.PlayerStatus.STARTED, 0);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayer();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        stopPlayer();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
            // This sits inside the null check, so stopping an already released player sends no
            // second STOPPED.
            report(Constants.PlayerStatus.STOPPED, 0);
        }
        isPlaying = false;
    }

    private void report(Constants.PlayerStatus status, int seekPosition) {
        // Nothing is reported until preparePlayback has supplied both a request and a listener.
        if (listener != null && request != null) {
            listener.onPlayBack(new PlayBackEvent(status, request.getType(), seekPosition));
        }
    }

    @Override
    public void onDestroy() {
        stopPlayer();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
