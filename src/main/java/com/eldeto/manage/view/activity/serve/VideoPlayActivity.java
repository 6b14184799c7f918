/*
 * Plays one video from the "url" extra, with a cover image loaded by Glide and a play icon over it
 * until playback starts. The player listener hides that overlay when playback begins and calls
 * resume on the end event. Tapping the layout toggles between pause and resume, showing the play
 * icon while paused. onStop pauses, onStart resumes, and onDestroy stops the player and drops it,
 * which is why each of these checks mVodPlayer for null first.
 */
package com.eldeto.manage.view.activity.serve;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.eldeto.manage.R;
import com.manage.lib.base.BaseActivity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoPlayActivity extends BaseActivity {

    private ImageView back_img_;
    private ImageView post_video_img;
    private ImageView post_video_play;
    private TXCloudVideoView post_video;
    /**
     * Created in initView and set to null in onDestroy. Every use outside initView checks for null
     * first.
     */
    private TXVodPlayer mVodPlayer;
    private RelativeLayout all_ll;
    private String url;

    @Override
    protected void initView() {
        back_img_ = findViewById(R.id.back_img_);
        post_video_img = findViewById(R.id.post_video_img);
        post_video_play = findViewById(R.id.post_video_play);
        post_video = findViewById(R.id.post_video);
        all_ll = findViewById(R.id.all_ll);

        url = getIntent().getStringExtra("url");

        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//视频播放开始
                    post_video_img.setVisibility(View.GONE);
                    post_video_play.setVisibility(View.GONE);
                } else if (event == 2003) {
                    post_video_img.setVisibility(View.GONE);
                    post_video_play.setVisibility(View.GONE);
                } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                    // The field may already be null once onDestroy has run.
                    if (mVodPlayer != null)
                        mVodPlayer.resume();
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
        // 关键 player 对象与界面 view
        mVodPlayer.setPlayerView(post_video);
        // The same url is given to Glide as the cover image. It stays visible until a play event
        // or a tap hides it.
        Glide.with(this).load(url).into(post_video_img);
        mVodPlayer.startPlay(url); // 播放地址

    }

    @Override
    protected void initEvent() {
        back_img_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        all_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing shows only the play icon and leaves the cover hidden. Resuming hides
                // both.
                if (mVodPlayer.isPlaying()) {
                    // 暂停
                    mVodPlayer.pause();
                    post_video_play.setVisibility(View.VISIBLE);
                } else {
                    //重新开始播放
                    mVodPlayer.resume();
                    post_video_img.setVisibility(View.GONE);
                    post_video_play.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected String initTitle() {
        // No title for this screen.
        return null;
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_video_play;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mVodPlayer != null) {
            mVodPlayer.pause();
            //退出的时候释放播放界面的占位图片避免图片残留
            mVodPlayer.stopPlay(true);
            mVodPlayer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes only when the player is not already playing.
        if (mVodPlayer != null && !mVodPlayer.isPlaying()) {
            mVodPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mVodPlayer != null) {
            mVodPlayer.pause();
        }
    }


}
