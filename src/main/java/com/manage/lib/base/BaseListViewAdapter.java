/*
 * Base BaseAdapter that wraps a list and an inflater. getView hands every row to the subclass's
 * setView.
 */
package com.manage.lib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.manage.lib.manager.HintManager;

import java.util.List;

public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    public Context mContext;
    public List<T> mListData;
    public LayoutInflater mFrom;

    public BaseListViewAdapter(Context context, List<T> listData) {
        mListData = listData;
        mContext = context;
        mFrom = LayoutInflater.from(mContext);
    }

    public abstract View setView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mListData != null ? mListData.size() : 0;
    }

    @Override
    public T getItem(int pos) {
        // Returns null when pos equals the list size; any other pos goes straight to List.get.
        return mListData.size() == pos ? null : mListData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public String getString(int id) {
        // Returns an empty string when no context was given.
        return mContext != null ? mContext.getString(id) : "";
    }

    public int getColor(int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public void showToast(String message) {
        HintManager.getInstance().showToast(mContext, message);
    }
}
