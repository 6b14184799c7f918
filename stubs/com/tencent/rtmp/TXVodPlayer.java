/*
 * Stand-in for com.tencent.rtmp.TXVodPlayer of Tencent's LiteAV player SDK, which no registry here
 * serves. Written from this app's callers; not the SDK: it decodes and shows nothing, it keeps the
 * playing state of a video of a notional length and reports its events.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * startPlay(url) starts playing and reports PLAY_EVT_PLAY_BEGIN, then, after
 * {@link #VIDEO_LENGTH_MS} of playing time (pauses not counted), PLAY_EVT_PLAY_END; events reach
 * the listener on the main thread. pause() and resume() stop and go on; after the end, or after
 * stopPlay, resume() does nothing until the next startPlay.
 */
public class TXVodPlayer {

    /** Length of the notional video. */
    public static final long VIDEO_LENGTH_MS = 10000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private TXCloudVideoView mView;
    /** A video is loaded and not yet ended or stopped. */
    private boolean mStarted;
    private boolean mPlaying;
    private long mRemainingMs;
    private long mResumedAt;

    private final Runnable mBegin = new Runnable() {
        @Override
        public void run() {
            report(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        }
    };

    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mStarted = false;
            mPlaying = false;
            mRemainingMs = 0;
            report(TXLiveConstants.PLAY_EVT_PLAY_END);
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    /**
     * @return 0 when playback started, -1 without a url
     */
    public int startPlay(String url) {
        stopPlay(false);
        if (url == null || url.isEmpty()) {
            return -1;
        }
        mStarted = true;
        mRemainingMs = VIDEO_LENGTH_MS;
        mMainHandler.post(mBegin);
        play();
        return 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mMainHandler.removeCallbacks(mEnd);
        mRemainingMs = Math.max(0, mRemainingMs - (SystemClock.uptimeMillis() - mResumedAt));
        mPlaying = false;
    }

    public void resume() {
        if (mStarted && !mPlaying) {
            play();
        }
    }

    /**
     * Stops and unloads the video.
     *
     * @return 0
     */
    public int stopPlay(boolean clearLastFrame) {
        mMainHandler.removeCallbacks(mBegin);
        mMainHandler.removeCallbacks(mEnd);
        mStarted = false;
        mPlaying = false;
        return 0;
    }

    private void play() {
        mPlaying = true;
        mResumedAt = SystemClock.uptimeMillis();
        mMainHandler.postDelayed(mEnd, mRemainingMs);
    }

    private void report(int event) {
        if (mListener != null) {
            mListener.onPlayEvent(this, event, new Bundle());
        }
    }
}
