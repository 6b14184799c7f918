/*
 * Shows one service-order review read-only. initView reads the "id" extra, binds the views and
 * asks the presenter for the review, so mPresenter must already exist from initPresenter. The
 * presenter answers through getServiceOrderAppraise or getError. A loaded review fills in the
 * author, time, text and stars, then shows either its images in the grid or its first video as a
 * clickable thumbnail that opens VideoPlayActivity.
 */
package com.eldeto.manage.view.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.CommentPresenter;
import com.eldeto.manage.presenter.view.CommentView;
import com.eldeto.manage.view.activity.serve.VideoPlayActivity;
import com.eldeto.manage.view.widget.SelectImageTableView2;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.CommentBean;

/**
 * 查看评价
 */
public class LookCommentActivity extends BaseMVPActivity<CommentPresenter> implements CommentView {

    private TextView user_name, time, content;
    private SelectImageTableView2 selectImageTableView;
    /**
     * voder_url is set only when the review has no images but has videos; otherwise it stays null.
     */
    private String id, voder_url;
    LinearLayout mStarNumber;
    private SimpleDraweeView user_head;
    private ImageView bg_img;
    private RelativeLayout video_rl;

    @Override
    protected void initPresenter() {
        mPresenter = new CommentPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        user_head = findViewById(R.id.user_head);
        user_name = findViewById(R.id.user_name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        video_rl = findViewById(R.id.video_rl);
        bg_img = findViewById(R.id.bg_img);
        selectImageTableView = findViewById(R.id.selectImageTableView);
        selectImageTableView.initAddButton();
        mStarNumber = findViewById(R.id.star_number);
        // The outcome of this request comes back asynchronously through getServiceOrderAppraise or
        // getError.
        mPresenter.getServiceOrderAppraise(true, id);
    }

    @Override
    protected void initEvent() {
        // The panel is only visible once voder_url has been set, so the player receives the URL of
        // the review's first video.
        video_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LookCommentActivity.this, VideoPlayActivity.class);
                intent.putExtra("url", voder_url);
                startActivity(intent);
            }
        });
    }

    @Override
    protected String initTitle() {
        return "查看评价";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_look_comment;
    }

    /**
     * Children at an index below number get ic_y_star and the rest get ic_g_star. For example,
     * with 5 children and number 3, indices 0 to 2 are ic_y_star and 3 to 4 are ic_g_star. A
     * number of 0 or less gives all ic_g_star.
     */
    public void addStar(int number) {
        int total = mStarNumber.getChildCount();
        for (int i = 0; i < total; i++) {
            ImageView img = (ImageView) mStarNumber.getChildAt(i);
            img.setImageResource(i >= number ? R.mipmap.ic_g_star : R.mipmap.ic_y_star);
        }
    }


    @Override
    public void getServiceOrderAppraise(CommentBean data) {
        // Null data leaves every view in its layout state.
        if (data != null) {
            if (data.getUser() != null) {
                user_head.setImageURI(data.getUser().getAvatar());
                user_name.setText(data.getUser().getName());
            }
            time.setText(data.getCreated_at());
            content.setText(data.getContent());
            addStar(data.getGrade());
            // The video panel is hidden first so that only the video branch below can reveal it.
            video_rl.setVisibility(View.GONE);
            // Images take precedence, so a review with both images and videos never shows its
            // video.
            if (data.getImgs() != null && data.getImgs().size() > 0) {
                video_rl.setVisibility(View.GONE);
                selectImageTableView.addImage(data.getImgs());
            } else {
                if (data.getVideos() != null && data.getVideos().size() > 0) {
                    video_rl.setVisibility(View.VISIBLE);
                    // Only the first video is used, both for the thumbnail and for playback.
                    voder_url = data.getVideos().get(0);
                    Glide.with(this).load(voder_url).into(bg_img);
                } else {
                    video_rl.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void getError(String result) {
        // Errors only raise a toast, and the views keep whatever they last showed.
        showToast(result);
    }
}
