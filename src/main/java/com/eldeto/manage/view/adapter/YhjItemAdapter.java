/*
 * Renders coupon cards through BaseQuickAdapter. convert sets each card to a height computed once
 * from the screen width, fills in amount, threshold, remark, validity dates and issue counts, and
 * picks the label, colour and background by status. One edit flag for all rows shows a check icon
 * per item from its isCheck state, and taps report the adapter position to ItemListener.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.model.YhjEntity;
import com.manage.lib.utils.DensityUtil;
import com.manage.lib.utils.TimeUtils;

import java.util.List;

public class YhjItemAdapter extends BaseQuickAdapter<YhjEntity, BaseViewHolder> {
    private Context mContext;
    private List<YhjEntity> mListDate;
    private boolean mIsEdit;
    private int mHeight;
    private ItemListener mItemListener;
    public YhjItemAdapter(Context mContext,@Nullable List<YhjEntity> mListDate) {
        super(R.layout.item_yhj_view, mListDate);
        this.mContext=mContext;
        this.mListDate=mListDate;
        // Computed once per adapter: a 1080 px wide screen gives 1080 / 2.1744… ≈ 496.7, which the
        // int cast truncates to 496 px.
        mHeight=(int)((double)DensityUtil.getScreenWidth(mContext)/2.1744186046511627);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, YhjEntity item) {
        ViewGroup.LayoutParams layoutParams=holder.getView(R.id.item).getLayoutParams();
        layoutParams.height=mHeight;
        holder.getView(R.id.item).setLayoutParams(layoutParams);
        // Only the part before the first dot is shown, so "20.50" is displayed as "20". split
        // takes a regex, which is why the dot is escaped.
        if (item.getMoney().indexOf(".")!=-1){
            holder.setText(R.id.value,item.getMoney().split("\\.")[0]);
        }else {
            holder.setText(R.id.value,item.getMoney());
        }
        if (item.getMoney_limit().indexOf(".")!=-1){
            holder.setText(R.id.limit,"满"+item.getMoney_limit().split("\\.")[0]+"元可用");
        }else {
            holder.setText(R.id.limit,"满"+item.getMoney_limit()+"元可用");
        }
        holder.setText(R.id.employ_tv,item.getRemark());
        // Start and end times are multiplied by 1000L, treating them as seconds and giving
        // milliseconds for formTime. The long literal keeps the product in long arithmetic.
        holder.setText(R.id.valid_time,"有效期 "+TimeUtils.formTime("yyyy-MM-dd",item.getStart_time()*1000L)+"至"+TimeUtils.formTime("yyyy-MM-dd",item.getEnd_time()*1000L));
        holder.setText(R.id.yhj_number,"共发行"+item.getNum()+"张,已领取"+item.getTake_num()+"张,已使用"+item.getUse_num()+"张");
        TextView state=holder.getView(R.id.state);
        ImageView imageView=holder.getView(R.id.yhj_check);
        // Status values other than "0", "1" and "2" match no case and leave the label, colour and
        // background as they were.
        switch (item.getStatus()){
            case "0":
                state.setText("未开始");
                state.setTextColor(Color.parseColor("#999999"));
                holder.getView(R.id.item).setBackgroundResource(R.mipmap.bg_yhj_card);
                break;
            case "1":
                state.setText("发行中");
                state.setTextColor(Color.parseColor("#E54745"));
                holder.getView(R.id.item).setBackgroundResource(R.mipmap.bg_yhj_card);
                break;
            case "2":
                state.setText("已失效");
                state.setTextColor(Color.parseColor("#999999"));
                holder.getView(R.id.item).setBackgroundResource(R.mipmap.bg_zf_yhj_card);
                break;
        }
        // setIsEdit only stores the flag. Rows already on screen keep their old icon state until
        // they are rebound, for example after notifyDataSetChanged.
        if (mIsEdit){
            boolean flag=item.isCheck();
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(flag?R.mipmap.ic_yhj_check:R.mipmap.ic_yhj_un_check);
        }else {
            imageView.setVisibility(View.GONE);
        }
        holder.getView(R.id.item).setOnClickListener(v->{
          if (mItemListener!=null){
              mItemListener.onItemListener(holder.getAdapterPosition());
          }
        });
    }
    public void setIsEdit(boolean flag){
        this.mIsEdit=flag;
    }
    public boolean isIsEdit(){
        return mIsEdit;
    }
    public interface ItemListener{
        void onItemListener(int position);
    }
    public void setItemListener(ItemListener onItemListener){
        this.mItemListener=onItemListener;
    }
}
