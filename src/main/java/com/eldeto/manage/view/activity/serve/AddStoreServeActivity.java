/*
 * Builds a form for adding a store service from text fields, a category picked on another screen,
 * pictures, and booking slots set day by day. Slots are edited as rows in two lists: oneList is a
 * template of time, price, discount and stock, and twoList holds the rows for the day picked on
 * the month calendar. twoList is seeded either from the template or from that day's entry in
 * two2List, which save_time creates or overwrites. Submit checks the fields and uploads the
 * images; onUploadImgBatch then sends everything in one map, and addService closes the screen.
 */
package com.eldeto.manage.view.activity.serve;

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
import com.eldeto.manage.presenter.AddStoreServePresenter;
import com.eldeto.manage.presenter.view.AddStoreServeView;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.eldeto.manage.view.widget.SelectImageTableView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.TemplateBean;
import com.manage.lib.model.TimeBean;
import com.manage.lib.model.TimeBean2;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.utils.TextSpanModifyUtils;
import com.manage.lib.utils.TimeUtils;
import com.manage.lib.view.time.listener.OnTimeSelectListener;
import com.necer.calendar.MonthCalendar2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Acts as the presenter's AddStoreServeView, so upload results, the add result and errors arrive
 * here, and as the click listener for the five views registered in initEvent.
 */
public class AddStoreServeActivity extends BaseMVPActivity<AddStoreServePresenter> implements View.OnClickListener, AddStoreServeView {

    /**
     * Shows oneList, the template rows.
     */
    private RecyclerView make_appointment_one;
    /**
     * Shows twoList, the rows of the day held in mCurrent.
     */
    private RecyclerView make_appointment_two;
    /**
     * Day whose rows twoList is editing. It starts at midnight today, and the calendar listener
     * moves it only to today or a later day. Formatted as yyyy-MM-dd, it is the key for entries in
     * two2List.
     */
    private Date mCurrent;
    private TextView time_text;
    private BaseQuickAdapter<TemplateBean, BaseViewHolder> oneAdapter;
    private BaseQuickAdapter<TimeBean, BaseViewHolder> twoAdapter;
    /**
     * The add/delete handler removes only rows past position 0, so after initView this list keeps
     * at least its first row.
     */
    private List<TemplateBean> oneList = new ArrayList<>();
    /**
     * Replaced wholesale when the calendar day changes or the template is saved, so unsaved edits
     * to it are dropped at those points.
     */
    private List<TimeBean> twoList = new ArrayList<>();
    /**
     * One entry per saved day, matched by its start_day string; save_time overwrites a matching
     * entry rather than adding a second one.
     */
    private List<TimeBean2> two2List = new ArrayList<>();

    private LinearLayout select_time;
    private TextView save;
    private TextView save_time;
    private TextView comm_type;
    /**
     * Request code for the category picker started from comm_type; onActivityResult matches on it.
     */
    private int REQUEST_CODE = 1;
    private MonthCalendar2 monthCalendar;


    private EditText comm_name;
    private EditText comm_price;
    private EditText store_price;
    private EditText store_note;
    private EditText store_append;
    /**
     * Advance-booking input sent as "ahead_day"; the local time_edt variables inside the adapters
     * are row views that shadow this field.
     */
    private EditText time_edt;
    private EditText store_append_price_edt;
    /**
     * Stays null until the category picker returns; submit refuses to go on while it is empty.
     */
    private String service_category_id;
    private TextView out;
    private SelectImageTableView mSelectImageTableView;
    /**
     * Absolute paths from the upload, rebuilt from scratch on each onUploadImgBatch.
     */
    private List<String> imgUrl = new ArrayList<>();
    /**
     * Local paths of the chosen images, rebuilt when the picker returns or a picture is deleted;
     * submit needs at least one.
     */
    private List<String> imagePaths = new ArrayList<>();


    @Override
    protected void initPresenter() {
        mPresenter = new AddStoreServePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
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
        // Marks the four required titles by colouring their last character red.
        initRed(R.id.title_image);
        initRed(R.id.title_name);
        initRed(R.id.title_type);
        initRed(R.id.title_price);

        // The M pattern prints the month without a leading zero, so the fifth month shows as 5.
        time_text.setText(new SimpleDateFormat("yyyy年M月").format(new Date()));
        // Each list starts with one blank row, so position 0, the row holding the add button,
        // exists from the start.
        oneList.add(new TemplateBean());
        twoList.add(new TimeBean());
        // new LocalDate() is today's date, and toDate gives its midnight, matching the dates the
        // calendar listener stores later.
        mCurrent = new LocalDate().toDate();


        initAdapter();
    }


    /**
     * Both lists use the item_make_template2 row layout and the same binding steps; they differ
     * only in item type and backing list.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        make_appointment_one.setLayoutManager(linearLayoutManager1);
        make_appointment_two.setLayoutManager(linearLayoutManager2);
        oneAdapter = new BaseQuickAdapter<TemplateBean, BaseViewHolder>(R.layout.item_make_template2, oneList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, TemplateBean item) {
                // A reused row keeps the watchers of the items it showed before; they act only
                // while the row still shows their item.
                helper.itemView.setTag(item);
                // This is the row's time view, not the advance-booking field of the same name.
                TextView time_edt = helper.getView(R.id.time_edt);
                // Empty values are drawn at size 9 and filled ones at 14, and the watchers below
                // keep that rule as the user types.
                if (TextUtils.isEmpty(item.getStart_time())) {
                    time_edt.setTextSize(9);
                    time_edt.setText("");
                } else {
                    time_edt.setText(item.getStart_time());
                    time_edt.setTextSize(14);
                }
                time_edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only hour and minute of the picked time are kept: 9:05 in the morning
                        // becomes "09:05". It is written to the item and shown at once, without a
                        // rebind.
                        DialogManager.getInstance().showTimeSelectHour(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String time = TimeUtils.formTime("HH:mm", date.getTime());
                                item.setStart_time(time);
                                time_edt.setText(time);
                                time_edt.setTextSize(14);
                            }
                        });
                    }
                });


                EditText serve_edt = helper.getView(R.id.serve_edt);
                if (TextUtils.isEmpty(item.getMoney())) {
                    serve_edt.setText("");
                } else {
                    serve_edt.setText(item.getMoney());

                }
                // The watcher is added after setText, so filling the field from the item does not
                // fire it back into the item.
                serve_edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (helper.itemView.getTag() != item) return;
                        // A cleared field stores "" rather than null; the save checks use isEmpty,
                        // so both count as unfilled.
                        if (TextUtils.isEmpty(s.toString())) {
                            item.setMoney("");
                            serve_edt.setTextSize(9);
                        } else {
                            item.setMoney(s.toString());
                            serve_edt.setTextSize(14);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                EditText discounts_ect = helper.getView(R.id.discounts_ect);
                if (TextUtils.isEmpty(item.getDiscount_money())) {
                    discounts_ect.setText("");
                } else {
                    discounts_ect.setText(item.getDiscount_money());

                }
                discounts_ect.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(s.toString())) {
                            item.setDiscount_money("");
                            discounts_ect.setTextSize(9);
                        } else {
                            item.setDiscount_money(s.toString());
                            discounts_ect.setTextSize(14);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                EditText inventory_edt = helper.getView(R.id.inventory_edt);
                if (TextUtils.isEmpty(item.getStore_num())) {
                    inventory_edt.setText("");
                } else {
                    inventory_edt.setText(item.getStore_num());
                }
                inventory_edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(s.toString())) {
                            item.setStore_num("");
                            inventory_edt.setTextSize(9);
                        } else {
                            item.setStore_num(s.toString());
                            inventory_edt.setTextSize(14);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                ImageView add_img = helper.getView(R.id.add_img);
                // Row 0 carries the add icon and every other row a delete icon. They are chosen at
                // bind time, and the rebind after each change redraws them.
                if (helper.getAdapterPosition() == 0) {
                    add_img.setImageResource(R.mipmap.ic_add_t);
                } else {
                    add_img.setImageResource(R.mipmap.ic_delete_t);
                }
                add_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not at bind time. With three rows,
                        // tapping the icon on the third removes index 2 and leaves two rows;
                        // tapping the first icon appends a blank row at the end.
                        if (helper.getAdapterPosition() == 0) {
                            oneList.add(new TemplateBean());
                        } else {
                            oneList.remove(helper.getAdapterPosition());
                        }
                        // Rebinds every row, so tags, icons and field contents match the list
                        // again.
                        oneAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        // Same binding as oneAdapter over TimeBean rows, except that the money, discount and stock
        // fields also get their text size at bind. Edits land on the TimeBean objects held in
        // twoList.
        twoAdapter = new BaseQuickAdapter<TimeBean, BaseViewHolder>(R.layout.item_make_template2, twoList) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, TimeBean item) {
                // A reused row keeps the watchers of the items it showed before; they act only
                // while the row still shows their item.
                helper.itemView.setTag(item);
                TextView time_edt = helper.getView(R.id.time_edt);
                if (TextUtils.isEmpty(item.getStart_time())) {
                    time_edt.setTextSize(9);
                    time_edt.setText("");
                } else {
                    time_edt.setText(item.getStart_time());
                    time_edt.setTextSize(14);
                }
                time_edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen time, as "HH:mm", goes into this day row only; the template
                        // keeps its own value.
                        DialogManager.getInstance().showTimeSelectHour(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                String time = TimeUtils.formTime("HH:mm", date.getTime());
                                item.setStart_time(time);
                                time_edt.setText(time);
                                time_edt.setTextSize(14);
                            }
                        });
                    }
                });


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
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(s.toString())) {
                            item.setMoney("");
                            serve_edt.setTextSize(9);
                        } else {
                            item.setMoney(s.toString());
                            serve_edt.setTextSize(14);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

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
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(s.toString())) {
                            item.setDiscount_money("");
                            discounts_ect.setTextSize(9);
                        } else {
                            item.setDiscount_money(s.toString());
                            discounts_ect.setTextSize(14);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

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
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (helper.itemView.getTag() != item) return;
                        if (TextUtils.isEmpty(s.toString())) {
                            item.setStore_num("");
                            inventory_edt.setTextSize(9);
                        } else {
                            item.setStore_num(s.toString());
                            inventory_edt.setTextSize(14);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                ImageView add_img = helper.getView(R.id.add_img);
                if (helper.getAdapterPosition() == 0) {
                    add_img.setImageResource(R.mipmap.ic_add_t);
                } else {
                    add_img.setImageResource(R.mipmap.ic_delete_t);
                }
                // Same add/delete rule as the template list, applied to twoList.
                add_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (helper.getAdapterPosition() == 0) {
                            twoList.add(new TimeBean());
                        } else {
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
        // Loads the rows for the day tapped on the calendar, or for the day it is jumped to.
        monthCalendar.setOnCalendarChangedListener((baseCalendar, year, month, localDate) -> {
            // Days before today are ignored and leave mCurrent and twoList unchanged.
            if (localDate.isBefore(new LocalDate())) return;
            // The header follows the new day's month, even when the day lies in another month than
            // the one shown before.
            mCurrent = localDate.toDate();
            time_text.setText(new SimpleDateFormat("yyyy年M月").format(mCurrent));

            if (two2List.size() > 0) {
                // k ends as the index of the saved entry whose start_day equals mCurrent as
                // yyyy-MM-dd, or -1 when no entry matches; a later match overwrites an earlier
                // one.
                int k = -1;
                for (int i = 0; i < two2List.size(); i++) {
                    if (TextUtils.equals(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent), two2List.get(i).getStart_day())) {
                        k = i;
                    }
                }
                // With no saved entry for this day, the template rows are copied into new TimeBean
                // objects, so editing the day leaves oneList unchanged. A two-row template gives
                // two day rows with the same time, price, discount and stock, and no start_day
                // until save_time.
                if (k < 0) {
                    if (oneList.size() > 0) {
                        twoList.clear();
                        for (int i = 0; i < oneList.size(); i++) {
                            TimeBean timeBean = new TimeBean();
                            timeBean.setStore_num(oneList.get(i).getStore_num());
                            timeBean.setDiscount_money(oneList.get(i).getDiscount_money());
                            timeBean.setMoney(oneList.get(i).getMoney());
                            timeBean.setStart_time(oneList.get(i).getStart_time());

                            twoList.add(timeBean);
                        }
                        twoAdapter.notifyDataSetChanged();
                    } else {
                        twoList.clear();
                        twoList.add(new TimeBean());
                        twoAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A day saved before is shown again with the rows stored for it.
                    twoList.clear();
                    twoList.addAll(two2List.get(k).getList());
                    twoAdapter.notifyDataSetChanged();
                }

            } else {
                // With nothing saved yet, the day gets the same template copy as an unsaved day
                // above.
                if (oneList.size() > 0) {
                    twoList.clear();
                    for (int i = 0; i < oneList.size(); i++) {
                        TimeBean timeBean = new TimeBean();
                        timeBean.setStore_num(oneList.get(i).getStore_num());
                        timeBean.setDiscount_money(oneList.get(i).getDiscount_money());
                        timeBean.setMoney(oneList.get(i).getMoney());
                        timeBean.setStart_time(oneList.get(i).getStart_time());
                        twoList.add(timeBean);
                    }
                    twoAdapter.notifyDataSetChanged();
                } else {
                    twoList.clear();
                    twoList.add(new TimeBean());
                    twoAdapter.notifyDataSetChanged();
                }
            }
        });

        // After a picture is deleted in the widget, imagePaths is rebuilt from the widget's
        // remaining selection, so submit and the upload see the current set.
        mSelectImageTableView.setImageDetListener(new SelectImageTableView.ImageDetListener() {
            @Override
            public void onDetImageListener() {
                imagePaths.clear();
                for (int i = 0; i < mSelectImageTableView.getSelectImage().size(); i++) {
                    imagePaths.add(mSelectImageTableView.getSelectImage().get(i).getPath());
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Paths come from the "selectItems" extra. The widget is cleared and refilled only when at
        // least one path came back; an empty result clears imagePaths but leaves the shown
        // pictures as they were.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES_CODE && resultCode == RESULT_OK) {
            imagePaths.clear();
            imagePaths.addAll(data.getStringArrayListExtra("selectItems"));
            if (imagePaths.size() > 0) {
                mSelectImageTableView.deleteImage();
                mSelectImageTableView.addImage(imagePaths);
            }
        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            String selectType = data.getStringExtra("selectType");
            service_category_id = data.getStringExtra("id");
            comm_type.setText(selectType);
            comm_type.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        }
    }


    /**
     * Colours the span from length-1 to length, that is, only the last character. For a
     * five-character title only index 4 turns red.
     */
    public void initRed(int id) {
        TextView title = findViewById(id);

        String text = title.getText().toString();

        TextSpanModifyUtils.modifyTextColor(title, text, R.color.main_red, text.length() - 1, text.length());


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comm_type:
                //选择商品类别
                startActivityForResult(new Intent(mContext, StoreSelectTypeActivity.class), REQUEST_CODE);
                break;
            case R.id.out:
                // Submitting checks the form here and continues in onUploadImgBatch.
                submit();
                break;
            case R.id.select_time:
                // A day picked in the dialog moves the month calendar and the header to that day;
                // the calendar's listener makes it mCurrent unless it is past.
                DialogManager.getInstance().showTimeSelectDay(mContext, mCurrent, (date, v1) -> {
                    monthCalendar.jumpDate(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    time_text.setText(new SimpleDateFormat("yyyy年M月").format(date));
                });
                break;
            case R.id.save:
                // Counts every blank field over all template rows; any count above zero stops with
                // a toast. Two rows, one missing money and the other missing discount and stock,
                // give 3 and change nothing.
                int oneEmpty = 0;
                for (int i = 0; i < oneList.size(); i++) {
                    if (TextUtils.isEmpty(oneList.get(i).getStart_time())) {
                        oneEmpty++;
                    }
                    if (TextUtils.isEmpty(oneList.get(i).getMoney())) {
                        oneEmpty++;
                    }
                    if (TextUtils.isEmpty(oneList.get(i).getDiscount_money())) {
                        oneEmpty++;
                    }
                    if (TextUtils.isEmpty(oneList.get(i).getStore_num())) {
                        oneEmpty++;
                    }
                }
                if (oneEmpty > 0) {
                    showToast("有内容未填写");
                    return;
                }


                // Once the template is complete, twoList is replaced by fresh copies of its rows,
                // so the day now shown takes the template's values. Unsaved edits to that day are
                // dropped, and two2List is untouched until save_time.
                twoList.clear();
                for (int i = 0; i < oneList.size(); i++) {
                    TimeBean timeBean = new TimeBean();
                    timeBean.setStore_num(oneList.get(i).getStore_num());
                    timeBean.setDiscount_money(oneList.get(i).getDiscount_money());
                    timeBean.setMoney(oneList.get(i).getMoney());
                    timeBean.setStart_time(oneList.get(i).getStart_time());
                    twoList.add(timeBean);
                }
                twoAdapter.notifyDataSetChanged();

                break;
            case R.id.save_time:
                // The same completeness check as the template save, applied to the day rows.
                int twoEmpty = 0;
                for (int i = 0; i < twoList.size(); i++) {
                    if (TextUtils.isEmpty(twoList.get(i).getStart_time())) {
                        twoEmpty++;
                    }
                    if (TextUtils.isEmpty(twoList.get(i).getMoney())) {
                        twoEmpty++;
                    }
                    if (TextUtils.isEmpty(twoList.get(i).getDiscount_money())) {
                        twoEmpty++;
                    }
                    if (TextUtils.isEmpty(twoList.get(i).getStore_num())) {
                        twoEmpty++;
                    }
                }
                if (twoEmpty > 0) {
                    showToast("有内容未填写");
                    return;
                }

                // saved days keep their own copy, since twoList is reused for the next selected day
                if (two2List.size() > 0) {
                    // Looks up the entry for mCurrent the same way the calendar listener does; the
                    // last match wins.
                    int k = -1;
                    for (int i = 0; i < two2List.size(); i++) {
                        if (TextUtils.equals(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent), two2List.get(i).getStart_day())) {
                            k = i;
                        }
                    }
                    // New day: each row is stamped with the day string, and a new entry marked as
                    // saved is appended.
                    if (k < 0) {
                        for (int i = 0; i < twoList.size(); i++) {
                            twoList.get(i).setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                        }
                        TimeBean2 savedDay = new TimeBean2();
                        savedDay.setSave(true);
                        savedDay.setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                        savedDay.setList(new ArrayList<>(twoList));
                        two2List.add(savedDay);
                        showToast("保存成功");
                    } else {
                        // Known day: the rows are stamped again and the entry's list is replaced,
                        // so two2List keeps a single entry for this day.
                        for (int i = 0; i < twoList.size(); i++) {
                            twoList.get(i).setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                        }
                        two2List.get(k).setSave(true);
                        two2List.get(k).setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                        two2List.get(k).setList(new ArrayList<>(twoList));
                        showToast("保存成功");
                    }
                } else {
                    for (int i = 0; i < twoList.size(); i++) {
                        twoList.get(i).setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                    }
                    TimeBean2 savedDay = new TimeBean2();
                    savedDay.setSave(true);
                    savedDay.setStart_day(new SimpleDateFormat("yyyy-MM-dd").format(mCurrent));
                    savedDay.setList(new ArrayList<>(twoList));
                    two2List.add(savedDay);
                    showToast("保存成功");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String initTitle() {
        return "添加服务";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_add_store_serve;
    }

    @Override
    public void onUploadImgBatch(List<UploadImgBean> uploadImgBeans) {
        // Upload results are kept in the order they arrive; an empty result leaves imgUrl empty.
        imgUrl.clear();
        if (uploadImgBeans.size() > 0) {
            for (UploadImgBean bean : uploadImgBeans) {
                imgUrl.add(bean.getAbsolute_path());
            }
        }
        // The fields are read again here rather than reused from submit, so any text changed after
        // submit checked it is what gets sent.
        String name = comm_name.getText().toString();
        String money = comm_price.getText().toString();
        String price = store_price.getText().toString();
        String desc = store_note.getText().toString();
        String add_service = store_append.getText().toString();
        String time = time_edt.getText().toString();
        String add_service_price = store_append_price_edt.getText().toString();

        // Flattens every saved day's rows in the order the days were first saved; each row carries
        // the start_day stamped by save_time.
        List<TimeBean> subs = new ArrayList<>();
        for (int i = 0; i < two2List.size(); i++) {
            subs.addAll(two2List.get(i).getList());
        }

        // Request body for the presenter. "use_rule" is always an empty string, and "sub_tmpls"
        // sends oneList as it stands, since submit does not check the template rows.
        HashMap<String, Object> map = new HashMap<>();
        map.put("service_category_id", service_category_id);
        map.put("name", name);
        map.put("imgs", imgUrl);
        map.put("money", money);
        map.put("price", price);
        map.put("desc", desc);
        map.put("add_service", add_service);
        map.put("use_rule", "");
        map.put("ahead_day", time);
        map.put("sub_tmpls", oneList);
        map.put("subs", subs);
        map.put("add_service_price", add_service_price);
        mPresenter.addService(true, map);
    }

    @Override
    public void addService(NullEntity nullEntity) {
        showToast("添加成功");
        // Reports success to the screen that started this one through result code 99.
        setResult(99);
        finish();
    }

    @Override
    public void getError(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Checks the inputs in a fixed order, and the first failure shows its own toast and stops.
     * Only when every check passes does the image upload start; the request itself is built in
     * onUploadImgBatch.
     */
    private void submit() {
        String name = comm_name.getText().toString();
        String money = comm_price.getText().toString();
        String price = store_price.getText().toString();
        String desc = store_note.getText().toString();
        String add_service = store_append.getText().toString();
        String time = time_edt.getText().toString();
        String add_service_price = store_append_price_edt.getText().toString();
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
        if (TextUtils.isEmpty(add_service_price)) {
            showToast("请输入附加服务价格");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            showToast("请输入提前预约时间");
            return;
        }
        // At least one picture must be chosen, since the upload comes before the request.
        if (imagePaths.size() < 1) {
            showToast("请选择商品图片");
            return;
        }
        // At least one day must have been saved with save_time. Rows of a day that was edited but
        // not saved are not sent.
        if (two2List.size() < 1) {
            showToast("请保存预约时间");
            return;
        }
        mPresenter.uploadImageBatch(true, imagePaths);
    }

}
