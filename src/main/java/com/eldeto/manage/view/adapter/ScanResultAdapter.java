/*
 * Builds the rows of a recycler list of scan results. The list only decides how many rows there
 * are: onBindViewHolder reads the item at the position but fills every row with the same fixed
 * image, texts and price, and its action button shows a toast. The view holder looks up each child
 * view once, so binding doesn't search the layout again.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldeto.manage.R;
import com.manage.lib.manager.HintManager;
import com.manage.lib.utils.TextSpanModifyUtils;

import java.util.List;

public class ScanResultAdapter extends RecyclerView.Adapter<ScanResultAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mListDate;

    public ScanResultAdapter(Context context, List<String> list) {
        mContext = context;
        mListDate = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scan_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String str = mListDate.get(position);

        holder.userHead.setImageURI("http://imgcdn.toutiaoyule.com/20191008/20191008133938808497_uf.jpg");
        holder.orderNumber.setText("订单编号:3456789987");
        holder.orderTime.setText("下单时间:2019-11-16 15:00:00");
        holder.name.setText("叮咚叮咚哪里跑");
        holder.phone.setText("13000000000");
        // The 0 and 5 passed here span the five characters of the label up to and including the
        // colon, and the color is passed as a resource id.
        TextSpanModifyUtils.modifyTextColor(holder.type, "服务类型:大熊洗澡服务", R.color.main_gray_color, 0, 5);
        TextSpanModifyUtils.modifyTextColor(holder.time, "预约时间:2019-10-14 15:00", R.color.main_gray_color, 0, 5);
        holder.price.setText("¥988.0");
        // A new listener is set on every bind and replaces the one left from the view's previous
        // row.
        holder.consume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HintManager.getInstance().showToast(mContext, "消费");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mListDate != null ? mListDate.size() : 0;
    }


    /**
     * Holds the nine child views of one inflated row, found once when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView orderTime;
        TextView orderNumber;
        TextView name;
        TextView phone;
        SimpleDraweeView userHead;
        TextView type;
        TextView time;
        TextView price;
        TextView consume;
        public ViewHolder(View view) {
            super(view);

            orderTime = view.findViewById(R.id.order_time);
            orderNumber = view.findViewById(R.id.order_number);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            userHead = view.findViewById(R.id.user_head);
            type = view.findViewById(R.id.type);
            time = view.findViewById(R.id.time);
            price = view.findViewById(R.id.price);
            consume = view.findViewById(R.id.consume);
        }
    }
}
