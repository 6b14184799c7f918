/*
 * Binds a RecyclerView of commodity rows from a list of strings. onCreateViewHolder inflates
 * item_vip_commodity_view, the ViewHolder caches its three text views and the quantity input, and
 * onBindViewHolder fills them with fixed labels and resets the quantity to 0 on each bind.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;

import java.util.List;

public class VipCommodityAdapter extends RecyclerView.Adapter<VipCommodityAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mListDate;

    public VipCommodityAdapter(Context mContext,List<String> mListDate) {
        this.mContext = mContext;
        this.mListDate = mListDate;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row XML's layout params apply, while
        // RecyclerView itself adds the view.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_commodity_view,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String data=mListDate.get(position);
        holder.content.setText("Lorde狗狗汪星人沐浴露/猫咪沐浴露洗澡服务 增亮毛发");
        holder.price.setText("¥168");
        holder.number.setText("库存:129件");
        // Holders are recycled, so setting 0 on every bind keeps a quantity typed into one row
        // from showing up in another row that reuses its view.
        holder.inputNumber.setText("0");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return mListDate!=null?mListDate.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView price;
        TextView number;
        EditText inputNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            content=itemView.findViewById(R.id.content);
            price=itemView.findViewById(R.id.price);
            number=itemView.findViewById(R.id.number);
            inputNumber=itemView.findViewById(R.id.input_number);
        }
    }
}
