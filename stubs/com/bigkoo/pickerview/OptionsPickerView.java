// Stand-in for PickerView 3.x OptionsPickerView (com.bigkoo.pickerview): a bottom dialog with a NumberPicker wheel over the options.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final NumberPicker wheel;
    private final OnOptionsSelectListener listener;
    private final int selectOption;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        listener = builder.listener;
        selectOption = builder.selectOption;
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        ViewGroup wheelHost = rootView;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, rootView, false);
            rootView.addView(custom);
            // A custom layout may hold the wheel in a group named "optionspicker", as the library's own layout does.
            int hostId = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
            View host = hostId == 0 ? null : custom.findViewById(hostId);
            if (host instanceof ViewGroup) wheelHost = (ViewGroup) host;
            if (builder.customListener != null) builder.customListener.customLayout(custom);
        } else {
            addTitleBar(builder.title);
        }
        wheelHost.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPicker(List<T> options) {
        String[] texts = new String[options.size()];
        for (int i = 0; i < texts.length; i++) {
            T item = options.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(texts.length - 1, 0));
        if (texts.length > 0) wheel.setDisplayedValues(texts);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selectOption, wheel.getMaxValue())));
    }

    @Override
    public void returnData() {
        // With a single wheel, options2 and options3 are always 0, whereas the library can show up
        // to three linked wheels and reports each of them.
        if (listener != null) listener.onOptionsSelect(wheel.getValue(), 0, 0, rootView);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private String title = "";
        private int selectOption;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            this.selectOption = option1;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
