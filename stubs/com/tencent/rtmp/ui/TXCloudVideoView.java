/*
 * Stand-in for com.tencent.rtmp.ui.TXCloudVideoView of Tencent's LiteAV player SDK, which no
 * registry here serves. Written from this app's callers; not the SDK: it shows no video.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a TXVodPlayer plays into.
 */
public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
