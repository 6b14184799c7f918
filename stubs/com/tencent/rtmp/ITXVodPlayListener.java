/*
 * Stand-in for com.tencent.rtmp.ITXVodPlayListener of Tencent's LiteAV player SDK, which no registry
 * here serves. Written from this app's callers.
 */
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    /**
     * A playback event, one of the TXLiveConstants.PLAY_EVT_* codes.
     */
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
