/*
 * Lists members in item_vip_user rows, showing name and mobile and colouring the first match of a
 * search keyword. setKeyword only stores the term that colorText reads during convert, so rows
 * show it once they are bound or refreshed after the call. Taps on a row are passed back as an
 * adapter position through OnItemClickLixtener.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.model.MemberListBean;
import com.manage.lib.utils.StringUtils;

import java.util.List;

public class VipUserAdapter extends BaseQuickAdapter<MemberListBean, BaseViewHolder> {
    private Context mContext;
    private List<MemberListBean> mListDate;
    private OnItemClickLixtener onItemClickLixtener;
    private String mKeyword;
    public VipUserAdapter(Context mContext,@Nullable List<MemberListBean> data) {
        super(R.layout.item_vip_user, data);
        this.mContext=mContext;
        this.mListDate=data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MemberListBean item) {
        TextView name=holder.getView(R.id.name);
        TextView phone=holder.getView(R.id.phone);
        RelativeLayout relativeLayout=holder.getView(R.id.item);
        colorText(name,item.getName(),"#0C1F34");
        colorText(phone,item.getMobile(),"#999999");
        // The position is read at click time through getAdapterPosition rather than captured at
        // bind, so it stays correct after items shift. It is NO_POSITION (-1) if the row is being
        // removed.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLixtener!=null){
                    onItemClickLixtener.onItemClickLixtener(holder.getAdapterPosition());
                }
            }
        });
    }
    public void setKeyword(String keyword){
        this.mKeyword=keyword;
    }
    /**
     * Sets the plain text first. When a keyword is set and found, it replaces that text with a
     * span colouring only the first occurrence: text "13800" with keyword "380" starts at 1 and
     * colours indices 1 to 4, end exclusive. With no keyword, or no match, the whole text gets the
     * given colour instead.
     */
    public void colorText(TextView textView,String text,String color){
        textView.setText(text);
        if (!StringUtils.isEmpty(mKeyword)){
            int start=text.indexOf(mKeyword);
            if (start!=-1){
                SpannableString spannableString=new SpannableString(text);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0078FF")),start,start+mKeyword.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }else {
                textView.setTextColor(Color.parseColor(color));
            }
        }else {
            textView.setTextColor(Color.parseColor(color));
        }
    }
    public interface OnItemClickLixtener{
        void onItemClickLixtener(int position);
    }
    public void setOnItemClickLixtener(OnItemClickLixtener onItemClickLixtener){
        this.onItemClickLixtener=onItemClickLixtener;
    }
}
