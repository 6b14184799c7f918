/*
 * Fills list rows for goods items with an image, name, quantity and amount. The adapter keeps its
 * own reference to the list it was given and answers getCount and getItem from it. setView reads
 * each item through getItem; it inflates a row only when no recycled view is passed, and otherwise
 * reuses the holder stored in the view's tag.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseListViewAdapter;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.GoodsBean;

import java.util.List;

public class SettleItemAdapter extends BaseListViewAdapter<GoodsBean> {

    private List<GoodsBean> mListe;
    public SettleItemAdapter(Context context, List<GoodsBean> list) {
        super(context, list);
        this.mListe = list;
    }

    @Override
    public int getCount() {
        // A null list makes this throw a NullPointerException.
        return mListe.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return mListe.get(position);
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        GoodsBean bean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_settle_view , parent, false);
            holder =  new ViewHolder();
            holder.content = convertView.findViewById(R.id.content);
            holder.price = convertView.findViewById(R.id.price);
            holder.number = convertView.findViewById(R.id.number);
            holder.comm_image = convertView.findViewById(R.id.comm_image);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderProxy.loadHeaderImageFromUrl(mContext,bean.getImg(),holder.comm_image);
        holder.content.setText(bean.getName());
        // Concatenation prints a quantity of 3 as ×3, and a null value as the text null.
        holder.number.setText("×"+bean.getNum());
        holder.price.setText("¥"+bean.getMoney());
        return convertView;
    }

    /**
     * Child views are found once per inflated row and reused through the view's tag.
     */
    class ViewHolder {
        TextView content;
        TextView price;
        TextView number;
        ImageView comm_image;

    }
}
