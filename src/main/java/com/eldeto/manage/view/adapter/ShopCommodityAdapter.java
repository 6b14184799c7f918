/*
 * Builds recycler rows for shop goods, each with a description, a price and an editable quantity
 * field. The list sets only the row count; every row is bound to the same fixed description and
 * price.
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

public class ShopCommodityAdapter extends RecyclerView.Adapter<ShopCommodityAdapter.ViewHolder> {

    private Context mContext;

    private List<String> mListDate;
    public ShopCommodityAdapter(Context context, List<String> list) {
        mContext = context;
        mListDate = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_commodity_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String str = mListDate.get(position);
        holder.content.setText("Lorde狗狗汪星人沐浴露/猫咪沐浴露洗澡服务 增亮毛发");
        holder.price.setText("168");
        // The quantity field is reset to 0 on each bind, so a recycled row doesn't show a number
        // typed into the row it showed before.
        holder.inputNumber.setText("0");

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mListDate != null ? mListDate.size() : 0;
    }

    /**
     * Looks up the three child views once per created row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView content;
        TextView price;
        EditText inputNumber;

        public ViewHolder(View view) {
            super(view);

            content = view.findViewById(R.id.content);
            price = view.findViewById(R.id.price);
            inputNumber = view.findViewById(R.id.input_number);

        }
    }
}
