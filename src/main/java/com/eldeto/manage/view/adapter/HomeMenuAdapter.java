/*
 * Binds the home menu cells: each position gets its label from the base class's list and the icon
 * resource at the same index of the array. Views are reused through a ViewHolder stored in the
 * view's tag.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseListViewAdapter;

import java.util.List;

/**
 * 首页功能菜单：图标在上、名称在下；图标数组与名称列表按下标对应
 */
public class HomeMenuAdapter extends BaseListViewAdapter<String> {

    /**
     * Drawable resource ids in the same order as the labels; the array must have at least as many
     * entries as there are labels, or binding throws.
     */
    private Integer[] mIcons;

    public HomeMenuAdapter(Context context, List<String> names, Integer[] icons) {
        super(context, names);
        mIcons = icons;
    }

    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated and its child views looked up once; reused views get them back
        // from the tag.
        if (convertView == null) {
            convertView = mFrom.inflate(R.layout.item_home_menu, parent, false);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.home_menu_icon);
            holder.label = convertView.findViewById(R.id.home_menu_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText(mListData.get(position));
        holder.icon.setImageResource(mIcons[position]);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
