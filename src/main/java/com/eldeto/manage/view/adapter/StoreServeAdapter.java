/*
 * Builds recycler rows for store services with a fixed description and prices, plus edit and
 * delete buttons and two status buttons. The row's parity picks which of the two status buttons is
 * shown. Every button click only shows a toast naming its action, and the list decides only how
 * many rows exist.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.manage.lib.manager.HintManager;

import java.util.List;

public class StoreServeAdapter extends RecyclerView.Adapter<StoreServeAdapter.ViewHolder> {

    private Context mContext;

    private List<String> mListDate;
    public StoreServeAdapter(Context context, List<String> list) {
        mContext = context;
        mListDate = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_store_serve, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String str = mListDate.get(position);
        holder.content.setText("Lorde狗狗汪星人沐浴露/猫咪沐浴露洗澡服务 增亮毛发");
        holder.price.setText("18");
        holder.yj_price.setText("250");

        // Even positions show below and hide rack, and odd positions do the opposite, so position
        // 0 shows below and position 3 shows rack.
        boolean isRack = (position % 2 == 0);

        // Both visibilities are set on every bind because a recycled holder still carries the
        // state from its last position; afterwards exactly one of the two buttons is visible.
        holder.rack.setVisibility(isRack ? View.GONE : View.VISIBLE);
        holder.below.setVisibility(isRack ? View.VISIBLE : View.GONE);

        // Each bind replaces the four listeners left on a recycled holder, and the toasts use the
        // adapter's context.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintManager.getInstance().showToast(mContext, "编辑");
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintManager.getInstance().showToast(mContext, "删除");
            }
        });

        holder.rack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintManager.getInstance().showToast(mContext, "上架");
            }
        });

        holder.below.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintManager.getInstance().showToast(mContext, "下架");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mListDate != null ? mListDate.size() : 0;
    }

    /**
     * Child views are looked up once; edit, delete, rack and below are RelativeLayout containers
     * that act as buttons.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView price;
        TextView yj_price;
        RelativeLayout edit;
        RelativeLayout delete;
        RelativeLayout rack;
        RelativeLayout below;

        public ViewHolder(View view) {
            super(view);

            content = view.findViewById(R.id.content);

            price = view.findViewById(R.id.price);

            yj_price = view.findViewById(R.id.yj_price);

            edit = view.findViewById(R.id.edit);
            delete = view.findViewById(R.id.delete);

            rack = view.findViewById(R.id.rack);

            below = view.findViewById(R.id.below);
        }
    }
}
