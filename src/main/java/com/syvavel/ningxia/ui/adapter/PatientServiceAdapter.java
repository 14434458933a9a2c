/*
 * Renders a list of service titles, each paired with an icon that is chosen by its row position
 * rather than by its text, using the layout returned by bindView.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;

import java.util.List;

public class PatientServiceAdapter extends MyBaseAdapter<String> {

    private Context context;
    List<String> datas;

    public PatientServiceAdapter(Context context, List<String> datas) {
        super(context, datas);
        this.datas = datas;
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, String s) {
        ImageView mImage = holder.getView(R.id.mImage);
        TextView mText = holder.getView(R.id.mText);
        // A null or empty title shows as blank text.
        mText.setText(TextUtils.isEmpty(s) ? "" : s);
        // Icons are fixed to positions 0 to 5, so the titles must be supplied in that same order;
        // at position 6 or later no image is set and the ImageView keeps whatever it already
        // shows.
        switch (holder.getPosition()) {
            case 0:
                mImage.setImageResource(R.drawable.icon_bg_zxjf);
                break;
            case 1:
                mImage.setImageResource(R.drawable.icon_bg_wdgz);
                break;
            case 2:
                mImage.setImageResource(R.drawable.icon_bg_bgcx);
                break;
            case 3:
                mImage.setImageResource(R.drawable.icon_bg_cfcx);
                break;
            case 4:
                mImage.setImageResource(R.drawable.icon_bg_jkgl);
                break;
            case 5:
                mImage.setImageResource(R.drawable.icon_bg_wdfp);
                break;
        }
    }

    @Override
    public int bindView() {
        return R.layout.item_patient_service;
    }
}
