/*
 * Lists service types by name and lets each row open an edit screen or report a tap. When the edit
 * icon is pressed, onBindViewHolder starts EditStoreTypeActivity with the item's id and name. Row
 * taps go to a listener that callers register through setItemClickListener.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.view.activity.serve.EditStoreTypeActivity;
import com.manage.lib.model.ServiceBean;

import java.util.List;

public class StoreServeTypeAdapter extends RecyclerView.Adapter<StoreServeTypeAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Optional; while it is unset, row taps do nothing.
     */
    private ItemClickListener mItemClickListener;

    private List<ServiceBean> mListDate;
    public StoreServeTypeAdapter(Context context, List<ServiceBean> list) {
        mContext = context;
        mListDate = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_serve_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
          ServiceBean bean = mListDate.get(position);
        holder.name.setText(bean.getName());

        // The extras are keyed id and type, and type carries the service's name rather than a
        // separate type field.
        holder.edit.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, EditStoreTypeActivity.class).putExtra("id",bean.getId()).putExtra("type",bean.getName())));

        holder.item.setOnClickListener(view -> {
            // The position is captured at bind time but the null check runs at click time, so a
            // listener set after binding still receives taps.
            if (mItemClickListener != null) mItemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return mListDate != null ? mListDate.size() : 0;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView edit;
        RelativeLayout item;

        public ViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.name);

            edit = view.findViewById(R.id.edit);

            item = view.findViewById(R.id.item);
        }
    }

    /**
     * Callback that receives the adapter position of a tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

}
