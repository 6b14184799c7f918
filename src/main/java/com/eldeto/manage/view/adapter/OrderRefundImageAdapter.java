/*
 * Shows a list of image addresses as square image tiles, sized so three fit across, and remembers
 * which image view was last bound for each position. setView sizes and loads each tile, then
 * records it in a position map. getViews later reads that map back into an array ordered by list
 * position.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldeto.manage.R;
import com.manage.lib.base.BaseListViewAdapter;
import com.manage.lib.utils.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRefundImageAdapter  extends BaseListViewAdapter<String> {
    private int mImageSize;

    private Map<Integer, View> mMapView;

    public OrderRefundImageAdapter(Context context, List<String> list) {
        super(context, list);

        // The tile edge is one third of the screen width less dp2px of 48, truncated by the int
        // cast: a width of 1080 with an offset of 144 gives 936 / 3 = 312.
        double dimension = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext,48));
        mImageSize = (int)(dimension / 3);

        mMapView = new HashMap<>();
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_refund_image, parent , false);
            holder = new ViewHolder();
            holder.image = convertView.findViewById(R.id.image);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        params.height = params.width = mImageSize;
        holder.image.setLayoutParams(params);
        holder.image.setImageURI(mListData.get(position));

        // Each bind overwrites the entry for its position, so the map holds the view most recently
        // bound there.
        mMapView.put(position, holder.image);
        return convertView;
    }

    /**
     * 获取缓存 view
     */
    public View[] getViews() {
        // Slots for positions never bound stay null.
        View[] views = new View[mListData.size()];
        for (int i = 0; i < mListData.size(); i++) {
            if (mMapView.containsKey(i)) {
                views[i] = mMapView.get(i);
            }
        }
        return views;
    }

    class ViewHolder {
        SimpleDraweeView image;
    }
}
