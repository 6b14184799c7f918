/*
 * RecyclerView adapter that draws one order card per entry of a string list and links the card's
 * buttons to order screens. Binding does not read the entry: the card texts are fixed, and the
 * row's position alone picks its state. Position 1 is awaiting review, 2 is a refund request, 3 is
 * refunded, and every other position is paid awaiting use. Each state sets the label, which bottom
 * buttons show, their style and where they lead. Tapping anywhere on the card opens
 * OrderDetailsActivity.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.eldeto.manage.view.activity.order.LookCommentActivity;
import com.eldeto.manage.view.activity.order.OrderDetailsActivity;
import com.eldeto.manage.view.activity.order.OrderRefundActivity;
import com.manage.lib.manager.HintManager;

import java.util.List;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Only its size matters: it sets the row count, or zero when the list is null.
     */
    private List<String> mListDate;

    public OrderItemAdapter(Context context, List<String> data) {
        mContext = context;
        mListDate = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached, so RecyclerView can add it itself and the
        // parent's layout params still apply.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        String item = mListDate.get(i);
        viewHolder.orderNumber.setText("订单编号:123456789");
        viewHolder.orderName.setText("大犬洗澡服务");
        viewHolder.orderPrice.setText("2500");
        viewHolder.orderTotal.setText("¥5500");
        viewHolder.orderTime.setText("2019-07-20 16:00");
        viewHolder.orderUser.setText("SampleUser 10000000000");
        // The branch is chosen by adapter position. For example, with five entries, positions 0
        // and 4 both take the default paid state, and positions 1, 2 and 3 get one state each.
        switch (i) {
            case 1:
                viewHolder.orderState.setText("已消费，待评价");
                viewHolder.bottomAllButton.setVisibility(View.VISIBLE);
                // Each branch that shows the bar sets delete and button visibility and style
                // explicitly, because a recycled holder keeps whatever the previous position left.
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.button.setTextColor(Color.parseColor("#EC414D"));
                viewHolder.button.setBackgroundResource(R.drawable.base_frame_1_ec414d_round_30_ffffff);
                viewHolder.button.setText("查看评价");

                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only shows a toast.
                        HintManager.getInstance().showToast(mContext, "删除");
                    }
                });
                viewHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, LookCommentActivity.class));
                    }
                });
                break;
            case 2:
                viewHolder.orderState.setText("买家申请退款");
                viewHolder.bottomAllButton.setVisibility(View.VISIBLE);
                // A refund request offers no delete, and its button opens the refund screen
                // without extras.
                viewHolder.delete.setVisibility(View.GONE);
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.button.setTextColor(Color.parseColor("#EC414D"));
                viewHolder.button.setBackgroundResource(R.drawable.base_frame_1_ec414d_round_30_ffffff);
                viewHolder.button.setText("处理退款");

                viewHolder.button.setOnClickListener(v -> {
                    mContext.startActivity(new Intent(mContext, OrderRefundActivity.class));
                });
                break;
            case 3:
                viewHolder.orderState.setText("已退款");
                viewHolder.bottomAllButton.setVisibility(View.VISIBLE);
                viewHolder.delete.setVisibility(View.VISIBLE);
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.button.setText("退款成功");
                viewHolder.button.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.button.setBackgroundResource(R.drawable.base_round_30_999999);
                viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HintManager.getInstance().showToast(mContext, "删除");
                    }
                });

                viewHolder.button.setOnClickListener(v -> {
                    // The refunded state opens the same refund screen with an int extra "type" of
                    // 1, which case 2 does not pass.
                    mContext.startActivity(new Intent(mContext, OrderRefundActivity.class).putExtra("type",1));
                });
                break;
            default:
                // Hiding the whole bottom bar also hides its buttons, so visibility and listeners
                // left from a recycled row are out of reach.
                viewHolder.bottomAllButton.setVisibility(View.GONE);
                viewHolder.orderState.setText("买家已付款，待消费");
                break;
        }

        // Set on every bind, so recycled rows keep opening the details screen. No extras are
        // passed.
        viewHolder.orderItem.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, OrderDetailsActivity.class));
           }
       });
    }

    @Override
    public int getItemCount() {
        return null != mListDate ? mListDate.size() : 0;
    }

    /**
     * Looks up the card's views once per inflated row, so each bind avoids repeated findViewById
     * searches.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber, orderState, orderName, orderPrice, orderTime, orderTotal, orderUser,delete,button;
        LinearLayout orderItem;
        RelativeLayout bottomAllButton;

        public ViewHolder(View view) {
            super(view);
            orderNumber = view.findViewById(R.id.order_number);
            orderState = view.findViewById(R.id.order_state);
            orderName = view.findViewById(R.id.order_name);
            orderPrice = view.findViewById(R.id.order_price);
            orderTime = view.findViewById(R.id.order_time);
            orderUser = view.findViewById(R.id.order_user);
            orderTotal = view.findViewById(R.id.order_total);
            delete = view.findViewById(R.id.delete);
            button = view.findViewById(R.id.button);
            orderItem = view.findViewById(R.id.order_item);
            bottomAllButton = view.findViewById(R.id.bottom);
        }
    }
}
