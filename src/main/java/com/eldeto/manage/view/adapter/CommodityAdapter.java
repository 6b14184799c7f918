/*
 * Binds GoodsBean items to rows that show name, price, stock count and image, and routes each
 * row's taps. Edit and delete go to caller-set listeners with the row's position. Tapping the row
 * itself opens CommodityDetailsActivity for that goods id. The listeners are read only when a tap
 * happens, so they can be set or replaced after rows are bound.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.view.activity.commodity.CommodityDetailsActivity;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.model.GoodsBean;

import java.util.List;

public class CommodityAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    private Context mContext;

    private List<GoodsBean> mListDate;

    private OnDeleteListener onDeleteListener;

    private OnCompileListener onCompileListener;

    public CommodityAdapter(Context context, List<GoodsBean> listDate) {
        super(R.layout.item_commodity_view, listDate);
        mContext = context;
        mListDate = listDate;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodsBean bean) {
        holder.setText(R.id.content, bean.getName());
        holder.setText(R.id.price, bean.getMoney());
        holder.setText(R.id.number, "库存:" + bean.getStore_num() + "件");
        ImageView imageView = holder.getView(R.id.comm_image);
        RelativeLayout edit = holder.getView(R.id.edit);
        RelativeLayout delete = holder.getView(R.id.delete);
        LinearLayout comm_item = holder.getView(R.id.comm_item);

        ImageLoaderProxy.loadHeaderImageFromUrl(mContext, bean.getImg(), imageView);
        // Position is read at click time, not bind time, so it reflects rows added or removed
        // since binding. It can be RecyclerView.NO_POSITION (-1) while the row is being removed.
        // With no listener set, the tap does nothing.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCompileListener != null) {
                    onCompileListener.onCompile(holder.getAdapterPosition());
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(holder.getAdapterPosition());
                }
            }
        });
        comm_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean captured at bind time supplies the id. Each rebind replaces this
                // listener, so a recycled row opens its current item.
                Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                intent.putExtra("id",bean.getId());
                mContext.startActivity(intent);
            }
        });

    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnCompileListener(OnCompileListener onCompileListener) {
        this.onCompileListener = onCompileListener;
    }

    /**
     * Implemented by the caller to act on a row's delete button. It receives the adapter position
     * read at tap time.
     */
    public interface OnDeleteListener {
        /**
         * 删除
         *
         * @param position
         */
        void onDelete(int position);
    }

    public interface OnCompileListener {
        /**
         * 编辑
         *
         * @param position
         */
        void onCompile(int position);
    }
}
