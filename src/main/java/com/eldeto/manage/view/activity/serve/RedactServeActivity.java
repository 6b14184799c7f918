/*
 * Edits an existing service: it loads the service's details and per-day booking rows through
 * RedactServePresenter, lets the user change fields, images, a template of time slots and per-day
 * slots, and sends everything back in one update. Template rows live in oneList and are shown by
 * oneAdapter. Rows for the day picked on monthCalendar live in twoList and are shown by
 * twoAdapter, and each day saved with save_time is kept as a TimeIDBean2 in two2List, keyed by its
 * "yyyy-MM-dd" string. The presenter callbacks set the order: initView asks for the details,
 * getServiceInfo fills the form and asks for today's slots, and getServiceSubs fills twoList
 * unless that day was already saved locally. Submitting validates the form and uploads any local
 * images first; onUploadImgBatch or submit then builds an AddBean with all saved days flattened
 * plus the ids of removed rows, and updateService closes the screen.
 */
package com.eldeto.manage.view.activity.serve;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.RedactServePresenter;
import com.eldeto.manage.presenter.view.RedactServeView;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.eldeto.manage.view.widget.SelectImageTableView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.AddBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServeDetailsBean;
import com.manage.lib.model.ServiceSubsBean;
import com.manage.lib.model.TemplateIDBean;
import com.manage.lib.model.TemplateNoIDBean;
import com.manage.lib.model.TimeIDBean;
import com.manage.lib.model.TimeIDBean2;
import com.manage.lib.model.TimeNoIdBean;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.utils.TextSpanModifyUtils;
import com.manage.lib.utils.TimeUtils;
import com.manage.lib.view.time.listener.OnTimeSelectListener;
import com.necer.calendar.MonthCalendar2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Implements RedactServeView so the presenter's results arrive in the callback methods below, and
 * handles its own button clicks in onClick.
 */
public class RedactServeActivity extends BaseMVPActivity<RedactServePresenter> implements RedactServeView, View.OnClickListener {

    /**
     * itemId and type come from the launching intent and are null if those extras are absent.
     * service_category_id starts from the loaded details and is replaced when a category is
     * picked; submit refuses to send while it is empty.
     */
    private String itemId, service_category_id, type;
    private TextView comm_type, out, save, save_time, time_text;
    private LinearLayout select_time;
    private SelectImageTableView mSelectImageTableView;
    private EditText comm_name, comm_price, store_price, store_note, store_append, time_edt, store_append_price_edt;

    private RecyclerView make_appointment_one, make_appointment_two;

    private MonthCalendar2 monthCalendar;

    /**
     * Request code for the category picker. onActivityResult tests the image picker code first, so
     * that branch wins if the two codes are equal.
     */
    private int REQUEST_CODE = 1;

    private BaseQuickAdapter<TemplateIDBean, BaseViewHolder> oneAdapter;
    private BaseQuickAdapter<TimeIDBean, BaseViewHolder> twoAdapter;
    /**
     * Day currently chosen on the calendar. Its "yyyy-MM-dd" form is the key used to find and
     * store a day in two2List; it starts as now and the calendar only moves it to today or a later
     * day.
     */
    private Date mCurrent;
    /**
     * Template slot rows. The add/remove handler never removes position 0, so the list keeps at
     * least one row.
     */
    private List<TemplateIDBean> oneList = new ArrayList<>();
    /**
     * Rows for the selected day. Rows loaded from the server carry ids; rows copied from the
     * template do not.
     */
    private List<TimeIDBean> twoList = new ArrayList<>();
    /**
     * Days saved with save_time, at most one entry per day. Only these are sent as subs on submit,
     * so rows that are shown but never saved are not sent.
     */
    private List<TimeIDBean2> two2List = new ArrayList<>();
    private List<String> imgUrl = new ArrayList<>();
    /**
     * Local image paths that must be uploaded before the update is sent.
     */
    private List<String> imagePaths = new ArrayList<>();
    /**
     * Server ids of removed template rows and day rows, sent as sub_tmpls_del and subs_del.
     * Removed rows without an id are not recorded.
     */
    private List<String> sub_tmpls_del = new ArrayList<>(),subs_del=new ArrayList<>();

    /**
     * Details from the last getServiceInfo callback. It is null until then, and setData is called
     * only when it is non-null.
     */
    private ServeDetailsBean serveDetailsBean ;

    @Override
    protected void initPresenter() {
        mPresenter = new RedactServePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        // itemId goes into every presenter request; type is only shown as the category label in
        // setData.
        itemId = getIntent().getStringExtra("itemId");
        type = getIntent().getStringExtra("type");
        comm_type = findViewById(R.id.comm_type);
        out = findViewById(R.id.out);

        mSelectImageTableView = findViewById(R.id.selectImageTableView);

        make_appointment_one = findViewById(R.id.make_appointment_one);
        make_appointment_two = findViewById(R.id.make_appointment_two);
        time_text = findViewById(R.id.time_text);
        select_time = findViewById(R.id.select_time);
        monthCalendar = findViewById(R.id.monthCalendar);
        save = findViewById(R.id.save);
        save_time = findViewById(R.id.save_time);

        comm_name = findViewById(R.id.comm_name);
        comm_price = findViewById(R.id.comm_price);
        store_price = findViewById(R.id.store_price);
        store_note = findViewById(R.id.store_note);
        store_append = findViewById(R.id.store_append);
        time_edt = findViewById(R.id.time_edt);
        store_append_price_edt = findViewById(R.id.store_append_price_edt);

        mSelectImageTableView.initAddButton();

        // Each title's last character is drawn in main_red by initRed.
        initRed(R.id.title_image);
        initRed(R.id.title_name);
        initRed(R.id.title_type);
        initRed(R.id.title_price);

        // Starting at now gives save_time and the day-slot logic a date before any day is picked.
        mCurrent = new Date();
        time_text.setText(new SimpleDateFormat("yyyy年M月").format(new Date()));

        // One blank row in each list gives the user a first row to fill, and position 0 of each
        // list carries the add button.
        oneList.add(new TemplateIDBean());
        twoList.add(new TimeIDBean());
        initAdapter();

        // Loading starts here. The details callback issues the request for today's slots, so the
        // two replies come in that order.
        mPresenter.getServiceInfo(true, itemId);

    }


    /**
     * Both lists use the same item layout and the same binding code. They differ only in the
     * backing list, the bean type and the deletion list that a removed row's id goes to.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);

        make_appointment_one.setLayoutManager(layoutManager1);
        make_appointment_two.setLayoutManager(layoutManager2);

        oneAdapter = new BaseQuickAdapter<TemplateIDBean, BaseViewHolder>(R.layout.item_make_template2, oneList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, TemplateIDBean item) {
                // A reused row keeps the watchers of the items it showed before; they act only
                // while the row still shows their item.
                helper.itemView.setTag(item);
                //时间
                TextView time_edt = helper.getView(R.id.time_edt);
                // An empty value is shown at size 9 with the text cleared, a filled one at size
                // 14. Every field's watcher applies the same rule.
                if (TextUtils.isEmpty(item.getStart_time())) {
                    time_edt.setTextSize(9);
                    time_edt.setText("");
                } else {
                    time_edt.setText(item.getStart_time());
                    time_edt.setTextSize(14);
                }
                // The picked time goes straight into item as "HH:mm"; for example, a pick at 9:05
                // is stored as "09:05".
                time_edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.getInstance().showTimeSelectHour(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String time = TimeUtils.formTime("HH:mm",date.getTime());
                                item.setStart_time(time);
                                time_edt.setText(time);
                                time_edt.setTextSize(14);
                            }
                        });

                    }
                });
                //服务费
                EditText serve_edt = helper.getView(R.id.serve_edt);
                // This setText runs before this bind adds its watcher, so filling the field fires
                // only older watchers, and their tag check stops them from writing.
                if (TextUtils.isEmpty(item.getMoney())) {
                    serve_edt.setText("");
                    serve_edt.setTextSize(9);
                } else {
                    serve_edt.setText(item.getMoney());
                    serve_edt.setTextSize(14);
                }
                // Each change stores the whole text as a string in item, with no number check. A
                // cleared field stores "", which the save checks count as missing.
                serve_edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(charSequence.toString())) {
                            item.setMoney("");
                            serve_edt.setTextSize(9);
                        } else {
                            item.setMoney(charSequence.toString());
                            serve_edt.setTextSize(14);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                //会员价
                EditText discounts_ect = helper.getView(R.id.discounts_ect);
                if (TextUtils.isEmpty(item.getDiscount_money())) {
                    discounts_ect.setTextSize(9);
                    discounts_ect.setText("");
                } else {
                    discounts_ect.setText(item.getDiscount_money());
                    discounts_ect.setTextSize(14);
                }
                discounts_ect.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(charSequence.toString())) {
                            item.setDiscount_money("");
                            discounts_ect.setTextSize(9);
                        } else {
                            item.setDiscount_money(charSequence.toString());
                            discounts_ect.setTextSize(14);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                //库存
                EditText inventory_edt = helper.getView(R.id.inventory_edt);
                if (TextUtils.isEmpty(item.getStore_num())) {
                    inventory_edt.setTextSize(9);
                    inventory_edt.setText("");
                } else {
                    inventory_edt.setTextSize(14);
                    inventory_edt.setText(item.getStore_num());
                }
                inventory_edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(charSequence.toString())) {
                            item.setStore_num("");
                            inventory_edt.setTextSize(9);
                        } else {
                            item.setStore_num(charSequence.toString());
                            inventory_edt.setTextSize(14);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                //加减
                ImageView add_img = helper.getView(R.id.add_img);
                // Row 0 shows the add icon and every other row the delete icon.
                // notifyDataSetChanged after each change rebinds all rows, so the icons follow the
                // new positions.
                if (helper.getAdapterPosition() == 0) {
                    add_img.setImageResource(R.mipmap.ic_add_t);
                } else {
                    add_img.setImageResource(R.mipmap.ic_delete_t);
                }
                add_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, not bind time, so the row removed is
                        // the one at this row's current place.
                        if (helper.getAdapterPosition() == 0) {
                            oneList.add(new TemplateIDBean());
                        } else {
                            // Only rows that came with a server id are recorded for deletion;
                            // blank or copied rows are simply dropped.
                            if (!TextUtils.isEmpty(item.getId())){
                                sub_tmpls_del.add(item.getId());
                            }
                            oneList.remove(helper.getAdapterPosition());
                        }
                        oneAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        // Same binding as oneAdapter but over twoList. Ids of removed rows go to subs_del instead
        // of sub_tmpls_del.
        twoAdapter = new BaseQuickAdapter<TimeIDBean, BaseViewHolder>(R.layout.item_make_template2, twoList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, TimeIDBean item) {
                // A reused row keeps the watchers of the items it showed before; they act only
                // while the row still shows their item.
                helper.itemView.setTag(item);
                //时间
                TextView time_edt = helper.getView(R.id.time_edt);
                // Same size-9/size-14 display rule as the template list.
                if (TextUtils.isEmpty(item.getStart_time())) {
                    time_edt.setTextSize(9);
                    time_edt.setText("");
                } else {
                    time_edt.setText(item.getStart_time());
                    time_edt.setTextSize(14);
                }
                time_edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogManager.getInstance().showTimeSelectHour(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String time = TimeUtils.formTime("HH:mm",date.getTime());
                                item.setStart_time(time);
                                time_edt.setText(time);
                                time_edt.setTextSize(14);
                            }
                        });

                    }
                });
                //服务费
                EditText serve_edt = helper.getView(R.id.serve_edt);
                if (TextUtils.isEmpty(item.getMoney())) {
                    serve_edt.setText("");
                    serve_edt.setTextSize(9);
                } else {
                    serve_edt.setText(item.getMoney());
                    serve_edt.setTextSize(14);
                }
                serve_edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(charSequence.toString())) {
                            item.setMoney("");
                            serve_edt.setTextSize(9);
                        } else {
                            item.setMoney(charSequence.toString());
                            serve_edt.setTextSize(14);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                //会员价
                EditText discounts_ect = helper.getView(R.id.discounts_ect);
                if (TextUtils.isEmpty(item.getDiscount_money())) {
                    discounts_ect.setTextSize(9);
                    discounts_ect.setText("");
                } else {
                    discounts_ect.setText(item.getDiscount_money());
                    discounts_ect.setTextSize(14);
                }
                discounts_ect.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(charSequence.toString())) {
                            item.setDiscount_money("");
                            discounts_ect.setTextSize(9);
                        } else {
                            item.setDiscount_money(charSequence.toString());
                            discounts_ect.setTextSize(14);
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                //库存
                EditText inventory_edt = helper.getView(R.id.inventory_edt);
                if (TextUtils.isEmpty(item.getStore_num())) {
                    inventory_edt.setTextSize(9);
                    inventory_edt.setText("");
                } else {
                    inventory_edt.setTextSize(14);
                    inventory_edt.setText(item.getStore_num());
                }
                inventory_edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(charSequence.toString())) {
                            item.setStore_num("");
                            inventory_edt.setTextSize(9);
                        } else {
                            item.setStore_num(charSequence.toString());
                            inventory_edt.setTextSize(14);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                //加减
                ImageView add_img = helper.getView(R.id.add_img);
                // As in the template list, row 0 adds a blank TimeIDBean and any other row removes
                // itself.
                if (helper.getAdapterPosition() == 0) {
                    add_img.setImageResource(R.mipmap.ic_add_t);
                } else {
                    add_img.setImageResource(R.mipmap.ic_delete_t);
                }
                add_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (helper.getAdapterPosition() == 0) {
                            twoList.add(new TimeIDBean());
                        } else {
                            if (!TextUtils.isEmpty(item.getId())){
                                subs_del.add(item.getId());
                            }
                            // Removing a row shifts the later rows up; the full refresh that
                            // follows rebinds their positions and icons.
                            twoList.remove(helper.getAdapterPosition());
                        }
                        twoAdapter.notifyDataSetChanged();
                    }
                });
            }
        };

        make_appointment_one.setAdapter(oneAdapter);
        make_appointment_two.setAdapter(twoAdapter);
    }

    @Override
    protected void initEvent() {
        comm_type.setOnClickListener(this);
        out.setOnClickListener(this);
        select_time.setOnClickListener(this);
        save.setOnClickListener(this);
        save_time.setOnClickListener(this);

        // Days before today are ignored, which leaves mCurrent and the rows unchanged.
        monthCalendar.setOnCalendarChangedListener((baseCalendar, year, month, localDate) -> {
            if (localDate.isBefore(new LocalDate())) return;
            mCurrent = localDate.toDate();

            time_text.setText(new SimpleDateFormat("yyyy年M月").format(mCurrent));
            // twoList is rebuilt for the new day: the saved rows if save_time stored that day,
            // otherwise fresh copies of the template rows, or one blank row if the template is
            // empty.
            if (two2List.size() > 0) {
                // index of the saved day matching the selected date, -1 if none
                int position = -1;
                // Days are compared as formatted strings, so only the calendar day counts, not the
                // time of mCurrent. A later match would overwrite an earlier one, but save_time
                // never adds a second entry for the same day.
                for (int i = 0; i < two2List.size(); i++) {
                    if (TextUtils.equals(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent), two2List.get(i).getStart_day())) {
                        position = i;
                    }
                }
                if (position < 0) {
                    if (oneList.size() > 0) {
                        twoList.clear();
                        // The copies take the values but not the ids, so these rows count as new
                        // when the day is saved.
                        for (int i = 0; i < oneList.size(); i++) {
                            TimeIDBean timeIDBean = new TimeIDBean();
                            timeIDBean.setStore_num(oneList.get(i).getStore_num());
                            timeIDBean.setDiscount_money(oneList.get(i).getDiscount_money());
                            timeIDBean.setMoney(oneList.get(i).getMoney());
                            timeIDBean.setStart_time(oneList.get(i).getStart_time());
                            twoList.add(timeIDBean);
                        }
                        twoAdapter.notifyDataSetChanged();

                    } else {
                        twoList.clear();
                        twoList.add(new TimeIDBean());
                        twoAdapter.notifyDataSetChanged();
                    }
                } else {
                    twoList.clear();
                    // The saved list's beans are reused, not copied. Editing a shown row changes
                    // the saved day as well, while adding or removing rows here leaves the saved
                    // list as it is.
                    twoList.addAll(two2List.get(position).getList());
                    twoAdapter.notifyDataSetChanged();
                }
            } else {
                if (oneList.size() > 0) {
                    twoList.clear();
                    for (int i = 0; i < oneList.size(); i++) {
                        TimeIDBean timeIDBean = new TimeIDBean();
                        timeIDBean.setStore_num(oneList.get(i).getStore_num());
                        timeIDBean.setDiscount_money(oneList.get(i).getDiscount_money());
                        timeIDBean.setMoney(oneList.get(i).getMoney());
                        timeIDBean.setStart_time(oneList.get(i).getStart_time());
                        twoList.add(timeIDBean);
                    }
                    twoAdapter.notifyDataSetChanged();
                } else {
                    twoList.clear();
                    twoList.add(new TimeIDBean());
                    twoAdapter.notifyDataSetChanged();
                }
            }
            // The server's slots for that single day are requested next. getServiceSubs shows them
            // only if the reply is not empty and the day has no saved entry.
            mPresenter.getServiceSubs(true, itemId, new SimpleDateFormat("yyyy-MM-dd").format(mCurrent),new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));

        });

        mSelectImageTableView.setImageDetListener(new SelectImageTableView.ImageDetListener() {
            @Override
            public void onDetImageListener() {
                imagePaths.clear();
                imgUrl.clear();
                for (int i = 0; i < mSelectImageTableView.getSelectImage().size(); i++) {
                    if (mSelectImageTableView.getSelectImage().get(i).getPath().indexOf("http://") != -1 || mSelectImageTableView.getSelectImage().get(i).getPath().indexOf("https://") != -1) {
                        imgUrl.add(mSelectImageTableView.getSelectImage().get(i).getPath());
                    } else {
                        imagePaths.add(mSelectImageTableView.getSelectImage().get(i).getPath());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comm_type:
                // The chosen category comes back in onActivityResult under REQUEST_CODE.
                startActivityForResult(new Intent(mContext, StoreSelectTypeActivity.class), REQUEST_CODE);
                break;
            case R.id.out:
                submit();
                break;
            case R.id.save:

                // Counts the empty fields over all template rows, four per row. For example, two
                // rows with one blank price give 1, and any count above 0 stops the copy.
                int num = 0;
                for (int i = 0; i < oneList.size(); i++) {
                    if (TextUtils.isEmpty(oneList.get(i).getStart_time())) num++;
                    if (TextUtils.isEmpty(oneList.get(i).getMoney())) num++;
                    if (TextUtils.isEmpty(oneList.get(i).getDiscount_money())) num++;
                    if (TextUtils.isEmpty(oneList.get(i).getStore_num())) num++;
                }
                if (num > 0) {
                    showToast("有内容未填写");
                    return;
                }
                // The day rows are replaced by template copies with no ids and no start_day.
                // Nothing goes into two2List until save_time is pressed.
                twoList.clear();
                for (int i = 0; i < oneList.size(); i++) {
                    TimeIDBean timeIDBean = new TimeIDBean();
                    timeIDBean.setStore_num(oneList.get(i).getStore_num());
                    timeIDBean.setDiscount_money(oneList.get(i).getDiscount_money());
                    timeIDBean.setMoney(oneList.get(i).getMoney());
                    timeIDBean.setStart_time(oneList.get(i).getStart_time());
                    twoList.add(timeIDBean);
                }
                twoAdapter.notifyDataSetChanged();

                break;
            case R.id.save_time:

                // Same four-field check as the template save, over the current day's rows.
                int num2 = 0;
                for (int i = 0; i < twoList.size(); i++) {
                    if (TextUtils.isEmpty(twoList.get(i).getStart_time())) num2++;
                    if (TextUtils.isEmpty(twoList.get(i).getMoney())) num2++;
                    if (TextUtils.isEmpty(twoList.get(i).getDiscount_money())) num2++;
                    if (TextUtils.isEmpty(twoList.get(i).getStore_num())) num2++;
                }
                if (num2 > 0) {
                    showToast("有内容未填写");
                    return;
                }

                // The key is mCurrent formatted as "yyyy-MM-dd". An existing entry for that day is
                // overwritten; otherwise a new entry is appended.
                if (two2List.size() > 0) {
                    int position = -1;
                    for (int i = 0; i < two2List.size(); i++) {
                        if (TextUtils.equals(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent), two2List.get(i).getStart_day())) {
                            position = i;
                        }
                    }
                    if (position < 0) {
                        // Every row is stamped with its day, so each slot still carries its date
                        // after submit flattens all days into one list.
                        for (int i = 0; i < twoList.size(); i++) {
                            twoList.get(i).setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                        }
                        TimeIDBean2 timeBean = new TimeIDBean2();
                        timeBean.setSave(true);
                        timeBean.setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                        // A new list is stored so that later clears of twoList leave the saved
                        // rows in place; the row beans themselves are still shared with twoList.
                        timeBean.setList(new ArrayList<>(twoList));
                        two2List.add(timeBean);
                        showToast("保存成功");
                    } else {
                        for (int i = 0; i < twoList.size(); i++) {
                            twoList.get(i).setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                        }
                        // The save flag and the day are set again on the existing entry along with
                        // its new rows.
                        two2List.get(position).setSave(true);
                        two2List.get(position).setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                        two2List.get(position).setList(new ArrayList<>(twoList));
                        showToast("保存成功");
                    }
                } else {
                    for (int i = 0; i < twoList.size(); i++) {
                        twoList.get(i).setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                    }
                    TimeIDBean2 timeBean = new TimeIDBean2();
                    timeBean.setSave(true);
                    timeBean.setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                    timeBean.setList(new ArrayList<>(twoList));
                    two2List.add(timeBean);
                    showToast("保存成功");
                }
                break;
            case R.id.select_time:

                // mCurrent is set in initView and never set to null in this class, so after setup
                // the dialog opens on the current day.
                if (mCurrent != null) {
                    DialogManager.getInstance().showTimeSelectDay(mContext, mCurrent, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // Only the calendar and the header change here; the calendar's
                            // listener makes the day mCurrent and reloads twoList unless it is past.
                            monthCalendar.jumpDate(new SimpleDateFormat("yyyy-MM-dd").format(date));
                            time_text.setText(new SimpleDateFormat("yyyy年M月").format(date));
                        }
                    });
                } else {
                    DialogManager.getInstance().showTimeSelectDay(mContext, new Date(), new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            monthCalendar.jumpDate(new SimpleDateFormat("yyyy-MM-dd").format(date));
                            time_text.setText(new SimpleDateFormat("yyyy年M月").format(date));
                        }
                    });
                }


                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick replaces the whole selection: the chosen paths become imagePaths and the remote
        // URLs are dropped. The widget is redrawn only when at least one image was chosen.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            imagePaths.clear();
            imgUrl.clear();
            imagePaths.addAll(data.getStringArrayListExtra("selectItems"));
            if (imagePaths.size() > 0) {
                mSelectImageTableView.deleteImage();
                mSelectImageTableView.addImage(imagePaths);
            }
        } else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picker returns a display name and a category id; only the id goes into the
            // update.
            String name = data.getStringExtra("selectType");
            service_category_id = data.getStringExtra("id");
            comm_type.setText(name);
            comm_type.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        }
    }

    /**
     * Runs after the upload that submit starts. imgUrl is replaced by the uploaded files' absolute
     * paths, so two uploaded images give two entries, and the update is then built the same way as
     * in submit.
     */
    @Override
    public void onUploadImgBatch(List<UploadImgBean> list) {
        imgUrl.clear();
        if (list.size() > 0) {
            for (UploadImgBean uploadImgBean : list) {
                imgUrl.add(uploadImgBean.getAbsolute_path());
            }
        }
        String name = comm_name.getText().toString();
        String money = comm_price.getText().toString();
        String price = store_price.getText().toString();
        String desc = store_note.getText().toString();
        //附加服务
        String add_service = store_append.getText().toString();
        String ahead_day = time_edt.getText().toString();
        String add_service_price = store_append_price_edt.getText().toString();

        // All saved days are flattened into one list; for example, two saved days with three rows
        // each give six entries, each with its own start_day. Row ids are not copied.
        List<TimeNoIdBean> subsList = new ArrayList<>();
        for (TimeIDBean2 timeBean : two2List) {
            for (int i = 0; i < timeBean.getList().size(); i++) {
                TimeNoIdBean timeNoIdBean = new TimeNoIdBean();
                timeNoIdBean.setDiscount_money(timeBean.getList().get(i).getDiscount_money());
                timeNoIdBean.setMoney(timeBean.getList().get(i).getMoney());
                timeNoIdBean.setStart_day(timeBean.getList().get(i).getStart_day());
                timeNoIdBean.setStart_time(timeBean.getList().get(i).getStart_time());
                timeNoIdBean.setStore_num(timeBean.getList().get(i).getStore_num());
                subsList.add(timeNoIdBean);
            }

        }

        // Template rows are sent without ids; the ids of removed ones travel in sub_tmpls_del.
        List<TemplateNoIDBean> subTmplsList = new ArrayList<>();
        for (int i = 0; i < oneList.size(); i++) {
            TemplateNoIDBean templateNoIDBean = new TemplateNoIDBean();
            templateNoIDBean.setDiscount_money(oneList.get(i).getDiscount_money());
            templateNoIDBean.setMoney(oneList.get(i).getMoney());
            templateNoIDBean.setStart_time(oneList.get(i).getStart_time());
            templateNoIDBean.setStore_num(oneList.get(i).getStore_num());
            subTmplsList.add(templateNoIDBean);
        }
        AddBean addBean = new AddBean();
        // The "itemId" extra picks the service to update, so this works without the details.
        addBean.setId(itemId);
        addBean.setService_category_id(service_category_id);
        addBean.setName(name);
        addBean.setImgs(imgUrl);
        addBean.setMoney(money);
        addBean.setPrice(price);
        addBean.setDesc(desc);
        addBean.setAdd_service(add_service);
        // use_rule is always sent empty.
        addBean.setUse_rule("");
        addBean.setAhead_day(ahead_day);
        addBean.setSub_tmpls(subTmplsList);
        addBean.setSubs(subsList);
        addBean.setSub_tmpls_del(sub_tmpls_del);
        addBean.setSubs_del(subs_del);
        addBean.setAdd_service_price(add_service_price);
        mPresenter.updateService(true, addBean);
    }

    @Override
    public void getServiceInfo(ServeDetailsBean serveDetailsBean) {
        // The details are stored even when null. setData runs only for non-null details, and
        // today's slots are requested either way.
        this.serveDetailsBean = serveDetailsBean;

        if (this.serveDetailsBean!=null){
            setData();
        }
        // Both dates are today, so this asks for one day's slots, which matches mCurrent until
        // another day is picked.
        mPresenter.getServiceSubs(false, itemId, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

    }

    @Override
    public void getServiceSubs(List<ServiceSubsBean> list) {
        // An empty or null reply leaves twoList as it is, so the template copies or the blank row
        // stay on screen.
        if (list!=null&&list.size()>0){
            twoList.clear();
            int position = -1;
            if (two2List.size() > 0) {
                for (int i = 0; i < two2List.size(); i++) {
                    if (TextUtils.equals(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent), two2List.get(i).getStart_day())) {
                        position = i;
                    }
                }
            }
            // A day already saved locally wins over the server's rows, so a reply that arrives
            // later does not overwrite rows the user has saved but not yet sent.
            if (position < 0) {
                for (int i = 0; i < list.size(); i++) {
                    TimeIDBean timeIDBean = new TimeIDBean();
                    timeIDBean.setStart_time(list.get(i).getStart_time());
                    timeIDBean.setDiscount_money(list.get(i).getDiscount_money());
                    timeIDBean.setMoney(list.get(i).getMoney());
                    timeIDBean.setStore_num(list.get(i).getStore_num());
                    // Server ids are kept so that removing one of these rows records it in
                    // subs_del.
                    timeIDBean.setId(list.get(i).getId());
                    twoList.add(timeIDBean);
                }
            } else {
                twoList.clear();
                twoList.addAll(two2List.get(position).getList());
            }
            twoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateService(NullEntity nullEntity) {
        showToast("修改成功");
        // 99 is the result code the caller receives after a successful update, just before the
        // screen closes.
        setResult(99);
        finish();
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }

    /**
     * Colors the last character of the view's text; for a 4-character label the span runs from 3
     * to 4. With empty text, the start passed would be -1.
     */
    public void initRed(int id) {
        TextView view = findViewById(id);
        String str = view.getText().toString();
        TextSpanModifyUtils.modifyTextColor(view, str, R.color.main_red, str.length() - 1, str.length());
    }

    /**
     * Fills the form from serveDetailsBean. The category label comes from the intent's type extra,
     * not from the details.
     */
    private void setData(){
        service_category_id = serveDetailsBean.getService_category_id();

        comm_type.setText(type);
        comm_name.setText(serveDetailsBean.getName());
        comm_price.setText(serveDetailsBean.getMoney());
        store_price.setText(serveDetailsBean.getPrice());
        store_note.setText(serveDetailsBean.getDesc());
        //附加服务
        store_append.setText(serveDetailsBean.getAdd_service());
        time_edt.setText(serveDetailsBean.getAhead_day());
        store_append_price_edt.setText(serveDetailsBean.getAdd_service_price());

        imgUrl.clear();
        // Existing images all go into imgUrl as remote URLs, so submit sends them again without
        // upload unless a new pick or an upload replaces the list.
        imgUrl.addAll(serveDetailsBean.getImgs());
        mSelectImageTableView.addImage(imgUrl);
        // Template rows keep their ids for sub_tmpls_del. The day copies do not, and
        // getServiceSubs may then replace them with the server's day rows.
        if (serveDetailsBean.getSub_tmpls() != null && serveDetailsBean.getSub_tmpls().size() > 0) {
            oneList.clear();
            twoList.clear();
            for (int i = 0; i < serveDetailsBean.getSub_tmpls().size(); i++) {
                TemplateIDBean templateIDBean = new TemplateIDBean();
                TimeIDBean timeIDBean = new TimeIDBean();
                templateIDBean.setStart_time(serveDetailsBean.getSub_tmpls().get(i).getStart_time());
                templateIDBean.setDiscount_money(serveDetailsBean.getSub_tmpls().get(i).getDiscount_money());
                templateIDBean.setMoney(serveDetailsBean.getSub_tmpls().get(i).getMoney());
                templateIDBean.setStore_num(serveDetailsBean.getSub_tmpls().get(i).getStore_num());
                templateIDBean.setId(serveDetailsBean.getSub_tmpls().get(i).getId());

                timeIDBean.setStart_time(serveDetailsBean.getSub_tmpls().get(i).getStart_time());
                timeIDBean.setDiscount_money(serveDetailsBean.getSub_tmpls().get(i).getDiscount_money());
                timeIDBean.setMoney(serveDetailsBean.getSub_tmpls().get(i).getMoney());
                timeIDBean.setStore_num(serveDetailsBean.getSub_tmpls().get(i).getStore_num());
                oneList.add(templateIDBean);
                twoList.add(timeIDBean);
            }
            oneAdapter.notifyDataSetChanged();
            twoAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the next day's string by hand from the calendar fields. Day 31, or day 30 of a 30-day
     * month, rolls to day 1 of the next month, with month 12 rolling to month 1 of the next year.
     * Day 30 of a 31-day month becomes 31, and any other day adds one.
     */
    private String getTomorrowDate(Date date) {
        String[] month31 = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        String[] month30 = new String[]{"4", "6", "9", "11"};

        List<String> month31list = Arrays.asList(month31);
        List<String> month30list = Arrays.asList(month30);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (day == 30) {
            if (month31list.contains(String.valueOf(month))) {
                day = 31;
            }
            if (month30list.contains(String.valueOf(month))) {
                day = 1;
                if (month == 12) {
                    month = 1;
                    year = year + 1;
                } else {
                    month = month + 1;
                }
            }
        } else if (day == 31) {
            day = 1;
            if (month == 12) {
                month = 1;
                year = year + 1;
            } else {
                month = month + 1;
            }
        } else {
            day = day + 1;
        }

        // The month always gets a "0" prefix, and the day gets one when it is below 10; for
        // example, year Y, month 4 and day 8 give "Y-04-08".
        if (day < 10) {
            return year + "-0" + month + "-0" + day;
        } else {
            return year + "-0" + month + "-" + day;
        }
    }

    @Override
    protected String initTitle() {
        return "编辑服务";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_redact_serve;
    }

    /**
     * The checks run in a fixed order and stop at the first failure, each with its own toast:
     * name, category, both prices, description, extra service and its price, advance days, at
     * least one image, complete day rows and at least one saved day.
     */
    private void submit() {
        String name = comm_name.getText().toString();
        String money = comm_price.getText().toString();
        String price = store_price.getText().toString();
        String desc = store_note.getText().toString();
        //附加服务
        String add_service = store_append.getText().toString();
        String ahead_day = time_edt.getText().toString();
        String addServicePrice = store_append_price_edt.getText().toString();

        if (TextUtils.isEmpty(name)) {
            showToast("请输入服务名称");
            return;
        }
        if (TextUtils.isEmpty(service_category_id)) {
            showToast("请选择服务分类");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            showToast("请输入商品价格");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            showToast("请输入门店价格");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            showToast("请输入服务描述");
            return;
        }
        if (TextUtils.isEmpty(add_service)) {
            showToast("请输入附加服务");
            return;
        }
        if (TextUtils.isEmpty(addServicePrice)) {
            showToast("请输入附加服务价格");
            return;
        }
        if (TextUtils.isEmpty(ahead_day)) {
            showToast("请输入提前预约时间");
            return;
        }
        // Either kind of image is enough, kept remote URLs or local paths.
        if (imagePaths.size() < 1 && imgUrl.size() < 1) {
            showToast("请选择商品图片");
            return;
        }
        int num2 = 0;
        for (int i = 0; i < twoList.size(); i++) {
            if (TextUtils.isEmpty(twoList.get(i).getStart_time())) num2++;
            if (TextUtils.isEmpty(twoList.get(i).getMoney())) num2++;
            if (TextUtils.isEmpty(twoList.get(i).getDiscount_money())) num2++;
            if (TextUtils.isEmpty(twoList.get(i).getStore_num())) num2++;
        }
        if (num2 > 0) {
            showToast("有预约时间内容未填写");
            return;
        }
        // Rows on screen alone are not enough; a day must have been saved with save_time, because
        // only two2List is sent.
        if (two2List.size() <= 0) {
            showToast("请保存预约内容");
            return;
        }

        // With local images, the update waits for the upload and onUploadImgBatch builds and sends
        // it. Without them, it is built here from the same fields.
        if (imagePaths.size() > 0) {
            mPresenter.uploadImageBatch(true, imagePaths);
        } else {
            List<TimeNoIdBean> subsList = new ArrayList<>();
            for (TimeIDBean2 timeBean : two2List) {
                for (int i = 0; i < timeBean.getList().size(); i++) {
                    TimeNoIdBean timeNoIdBean = new TimeNoIdBean();
                    timeNoIdBean.setDiscount_money(timeBean.getList().get(i).getDiscount_money());
                    timeNoIdBean.setMoney(timeBean.getList().get(i).getMoney());
                    timeNoIdBean.setStart_day(timeBean.getList().get(i).getStart_day());
                    timeNoIdBean.setStart_time(timeBean.getList().get(i).getStart_time());
                    timeNoIdBean.setStore_num(timeBean.getList().get(i).getStore_num());
                    subsList.add(timeNoIdBean);
                }

            }

            List<TemplateNoIDBean> subTmplsList = new ArrayList<>();
            for (int i = 0; i < oneList.size(); i++) {
                TemplateNoIDBean templateNoIDBean = new TemplateNoIDBean();
                templateNoIDBean.setDiscount_money(oneList.get(i).getDiscount_money());
                templateNoIDBean.setMoney(oneList.get(i).getMoney());
                templateNoIDBean.setStart_time(oneList.get(i).getStart_time());
                templateNoIDBean.setStore_num(oneList.get(i).getStore_num());
                subTmplsList.add(templateNoIDBean);
            }
            AddBean addBean = new AddBean();
            // imgUrl here holds only the remote URLs loaded with the details or left after
            // removals in the widget.
            addBean.setId(itemId);
            addBean.setService_category_id(service_category_id);
            addBean.setName(name);
            addBean.setImgs(imgUrl);
            addBean.setMoney(money);
            addBean.setPrice(price);
            addBean.setDesc(desc);
            addBean.setAdd_service(add_service);
            addBean.setUse_rule("");
            addBean.setAhead_day(ahead_day);
            addBean.setSub_tmpls(subTmplsList);
            addBean.setSubs(subsList);
            addBean.setSub_tmpls_del(sub_tmpls_del);
            addBean.setSubs_del(subs_del);
            addBean.setAdd_service_price(addServicePrice);

            mPresenter.updateService(true, addBean);
        }

    }

}
