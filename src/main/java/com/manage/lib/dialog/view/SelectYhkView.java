/*
 * Lets the user pick one MyYhkBean from a list in a dialog, or ask to add a new one. setList
 * stores the dialog and listener, copies the given beans into mYhkList and binds a new
 * YhkViewAdapter. Tapping a row clears every check flag, sets the tapped one and redraws. Complete
 * passes the checked bean, or null if none is checked, to the listener and then dismisses. The
 * list copies references, so the check flags are set on the caller's own bean objects and stay
 * there after the dialog closes.
 */
package com.manage.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.manage.lib.R;
import com.manage.lib.base.BaseListViewAdapter;
import com.manage.lib.base.BaseView;
import com.manage.lib.base.CustomDialog;
import com.manage.lib.model.MyYhkBean;

import java.util.ArrayList;
import java.util.List;

public class SelectYhkView extends BaseView {


    private TextView mAddYhk;
    private TextView mComplete;
    private ListView mYhkListView;

    /**
     * The adapter holds this same list, so flag changes on its beans show after
     * notifyDataSetChanged.
     */
    private ArrayList<MyYhkBean> mYhkList = new ArrayList<>();
    private YhkListener mYhkListener;
    private YhkViewAdapter mYhkViewAdapter;
    private CustomDialog mCustomDialog;



    public SelectYhkView(@NonNull Context context) {
        super(context);
    }

    public SelectYhkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectYhkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_select_yhk;
    }

    @Override
    protected void initView(View view) {
        mAddYhk = view.findViewById(R.id.add_yhk);
        mComplete = view.findViewById(R.id.complete);
        mYhkListView = view.findViewById(R.id.yhk_list);

    }

    @Override
    protected void initEvent(View view) {
        mComplete.setOnClickListener(v -> {
            // With no listener, a tap on complete or add does nothing at all, not even dismiss.
            if(mYhkListener != null){
                MyYhkBean bean = null;
                // If more than one bean is checked, the loop keeps the last one; if none is
                // checked, null is passed.
                for(MyYhkBean myYhkBean : mYhkList){
                    if(myYhkBean.isCheck()){
                        bean = myYhkBean;
                    }
                }
                mYhkListener.onComplete(bean);
                mCustomDialog.dismiss();
            }
        });

        mAddYhk.setOnClickListener(v -> {
            if(mYhkListener != null){
                mYhkListener.onAddYhk();
                mCustomDialog.dismiss();
            }
        });

        view.findViewById(R.id.shut).setOnClickListener(v -> {
            // Closing dismisses without calling the listener, so no selection is reported.
            mCustomDialog.dismiss();
        });

        mYhkListView.setOnItemClickListener((parent, view1, position, id) -> {
            // Clearing every flag before setting the tapped one keeps at most one bean checked
            // after any tap.
            for(MyYhkBean myYhkBean : mYhkList){
                myYhkBean.setCheck(false);
            }
            mYhkList.get(position).setCheck(true);
            // mYhkViewAdapter is created in setList, so rows can be tapped only after setList has
            // bound data.
            mYhkViewAdapter.notifyDataSetChanged();
        });
    }



    /**
     * list must be non-null. Calling setList again replaces the data and binds a fresh adapter.
     */
    public void setList(CustomDialog customDialog, YhkListener listener, List<MyYhkBean> list){
        mYhkListener = listener;
        mCustomDialog = customDialog;
        mYhkList.clear();
        mYhkList.addAll(list);
        mYhkViewAdapter = new YhkViewAdapter(mContext, mYhkList);
        mYhkListView.setAdapter(mYhkViewAdapter);
    }

    public class YhkViewAdapter extends BaseListViewAdapter<MyYhkBean> {

        public YhkViewAdapter(Context c, List<MyYhkBean> mListData) {
            super(c, mListData);
        }

        @Override
        public View setView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A row is inflated only when no recycled view is offered. Its child views are cached
            // in the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_yhk,viewGroup,false);
                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.yhk_name);
                holder.icon = convertView.findViewById(R.id.yhk_icon);
                holder.check = convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyYhkBean myYhkBean = mListData.get(i);
            // The label is the bank name followed by the last four characters of card_no, so
            // card_no 6222001234 adds 1234. card_no must be at least four characters long, or
            // substring throws.
            holder.name.setText(myYhkBean.getBank_name() + mListData.get(i).getCard_no().substring(mListData.get(i).getCard_no().length()-4));
            // The check icon is set on every bind, so a recycled row never keeps another bean's
            // state.
            holder.check.setImageResource(myYhkBean.isCheck() ? R.mipmap.ic_pay_type_ck : R.mipmap.ic_pay_type_un);
            // The first keyword found in the bank name, checked in this order, picks the icon. A
            // name holding two keywords gets the earlier one's icon, and any other name gets the
            // default icon.
            if (myYhkBean.getBank_name().indexOf("中国")!=-1){
                holder.icon.setImageResource(R.mipmap.ic_tx_zh);
            }else if (myYhkBean.getBank_name().indexOf("工商")!=-1){
                holder.icon.setImageResource(R.mipmap.ic_tx_gh);
            }else if (myYhkBean.getBank_name().indexOf("建设")!=-1){
                holder.icon.setImageResource(R.mipmap.ic_tx_jh);
            }else if (myYhkBean.getBank_name().indexOf("农业")!=-1){
                holder.icon.setImageResource(R.mipmap.ic_tx_nh);
            }else {
                holder.icon.setImageResource(R.mipmap.ic_tx_mr);
            }
            return convertView;
        }

        class ViewHolder {
            TextView name;
            ImageView icon, check;
        }
    }


    public interface YhkListener{
        void onAddYhk();
        void onComplete(MyYhkBean yhk);
    }
}
