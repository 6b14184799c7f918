/*
 * Binds the thumbnail strip shown under the preview, one row per MediaFile from the list given to
 * the constructor. Each bind loads the small image through the configured ImageLoader and shows
 * the item's selection number on a blue round badge when it is selected. Taps are reported as
 * adapter positions to the listener from setItemListener. The click handler reads that field at
 * tap time, so a listener set after binding still receives clicks.
 */
package com.manage.lib.manager.imagepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.manage.lib.R;
import com.manage.lib.manager.imagepicker.data.MediaFile;
import com.manage.lib.manager.imagepicker.manager.ConfigManager;
import com.manage.lib.manager.imagepicker.utils.ImageLoader;

import java.util.List;

/**
 * 预览页底部缩略图条：与大图共用同一列表，选中的显示选中序号，点击回调下标
 */
public class SmallImageAdapter extends RecyclerView.Adapter<SmallImageAdapter.ViewHolder> {

    private Context mContext;
    private List<MediaFile> mMediaFileList;
    private OnItemListener mItemListener;

    public SmallImageAdapter(Context context, List<MediaFile> mediaFileList) {
        mContext = context;
        mMediaFileList = mediaFileList;
    }

    public void setItemListener(OnItemListener itemListener) {
        mItemListener = itemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_small_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so the list is non-null and the
        // index is in range here.
        MediaFile mediaFile = mMediaFileList.get(position);
        ImageLoader imageLoader = ConfigManager.getInstance().getImageLoader();
        if (imageLoader != null) {
            imageLoader.loadImage(holder.mImage, mediaFile.getPath());
        }
        // selectIndex counts from 1, so 0 (unselected) hides the badge; for example, the third
        // pick shows "3".
        if (mediaFile.getSelectIndex() > 0) {
            holder.mIndex.setVisibility(View.VISIBLE);
            holder.mIndex.setText(String.valueOf(mediaFile.getSelectIndex()));
        } else {
            holder.mIndex.setVisibility(View.GONE);
        }
        // A fresh click listener is attached on every bind because holders are recycled across
        // positions.
        holder.itemView.setOnClickListener(v -> {
            if (mItemListener != null) {
                // The position is read at tap time so that a holder moved after binding reports
                // its current slot. When the holder has no current slot, this returns
                // RecyclerView.NO_POSITION (-1), and that value is forwarded as is.
                mItemListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mMediaFileList == null ? 0 : mMediaFileList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mIndex;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.iv_small_image);
            mIndex = itemView.findViewById(R.id.tv_small_index);
            // The badge drawable is built once per holder, so every later rebind of that holder
            // reuses the same blue oval.
            GradientDrawable badge = new GradientDrawable();
            badge.setShape(GradientDrawable.OVAL);
            badge.setColor(Color.parseColor("#0078FF"));
            mIndex.setBackground(badge);
        }
    }

    /**
     * Receives the tapped row's adapter position, which equals its index in the list passed to the
     * constructor.
     */
    public interface OnItemListener {
        void onItemClick(int position);
    }
}
