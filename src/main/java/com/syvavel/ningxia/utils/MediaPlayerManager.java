/*
 * Singleton that owns at most one MediaPlayer. Each playOnCreate releases the previous player,
 * then builds a new one that starts as soon as asynchronous preparation completes. Completion and
 * error events go through fixed wrappers that read the listener fields when the event fires, so
 * listeners set after playback starts still receive them.
 */
package com.syvavel.ningxia.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 聊天语音播放：同一时间只播一条，监听器可在开始播放后再设置
 */
public class MediaPlayerManager {

    private static MediaPlayerManager instance;
    private MediaPlayer mPlayer;
    /**
     * Replaced by the setters at any time, and read by the wrappers only when an event arrives.
     */
    private MediaPlayer.OnCompletionListener mCompleteListener;
    private MediaPlayer.OnErrorListener mErrorListener;

    public static synchronized MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    /** 停掉正在播的，异步准备并播放 path（本地路径或网址） */
    public void playOnCreate(String path) {
        // Releasing first guarantees only one clip plays at a time.
        release();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mCompleteListener != null) {
                    mCompleteListener.onCompletion(mp);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false when no listener handles the error lets MediaPlayer go on to
                // call the completion listener.
                return mErrorListener != null && mErrorListener.onError(mp, what, extra);
            }
        });
        try {
            mPlayer.setDataSource(path);
            // Preparation runs asynchronously, so a network path does not block the caller.
            // Playback begins in onPrepared.
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures raised synchronously, such as a bad path, reach the same error listener
            // with MEDIA_ERROR_UNKNOWN.
            if (mErrorListener != null) {
                mErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void setCompleteListener(MediaPlayer.OnCompletionListener listener) {
        mCompleteListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mErrorListener = listener;
    }

    public void pause() {
        // Skips the call when there is no player or it is not playing, for example before
        // preparation finishes.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Clearing the reference makes repeated release calls, and the release at the next
            // playOnCreate, no-ops.
            mPlayer = null;
        }
    }
}
