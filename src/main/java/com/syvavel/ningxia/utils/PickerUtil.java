/*
 * Singleton front end to the pickerview library. It shows either a one-column option list whose
 * chosen text goes to a callback, or a year-month-day date picker that writes the chosen date into
 * a TextView.
 */
package com.syvavel.ningxia.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 底部滚轮选择：单列选项、出生日期
 */
public class PickerUtil {

    private static PickerUtil instance;

    public interface OnOptionSelectListener {
        void onSelect(String result);
    }

    public static synchronized PickerUtil getInstance() {
        if (instance == null) {
            instance = new PickerUtil();
        }
        return instance;
    }

    /** 单列选项，确定后把所选项文字交给 listener */
    public void createSingleOptionPicker(Context context, final List<? extends IPickerViewData> items, String title,
                                         int selected, final OnOptionSelectListener listener) {
        OptionsPickerView picker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Guards against an out-of-range index before reading the item text.
                if (options1 >= 0 && options1 < items.size()) {
                    listener.onSelect(items.get(options1).getPickerViewText());
                }
            }
        }).setTitleText(title).setSelectOptions(selected).build();
        // Items are supplied after build and before show, and they fill the single column.
        picker.setPicker(items);
        picker.show();
    }

    /** 出生日期（年月日，从今天开始滚），确定后以 yyyy-MM-dd 写入 textView */
    public void createBirthPicker(Context context, final TextView textView) {
        TimePickerView picker = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // A new formatter is created on each selection, so no SimpleDateFormat is shared
                // between threads.
                textView.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setDate(Calendar.getInstance())
                .build();
        picker.show();
    }
}
