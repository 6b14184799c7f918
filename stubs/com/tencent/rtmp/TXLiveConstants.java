/*
 * Stand-in for com.tencent.rtmp.TXLiveConstants of Tencent's LiteAV player SDK, which no registry
 * here serves; only the event codes the stand-in player reports.
 */
package com.tencent.rtmp;

public class TXLiveConstants {
    /** Playback started. */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** Playback reached the end. */
    public static final int PLAY_EVT_PLAY_END = 2006;
}
