/*
 * Shows each disease species record as a checkbox row in disease_species_item, labelled with the
 * record's name. convert sets only the label text; the checked state of the box is left as it is.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.DiseaseSpeciesBean;

import java.util.ArrayList;
import java.util.List;

public class DiseaseSpeciesAdapter extends MyBaseAdapter<DiseaseSpeciesBean.RecordBean> {

    private ArrayList mList = new ArrayList<>();
    private Context mContext;
    private List<DiseaseSpeciesBean.RecordBean> mDatas;
    private CheckBox diseaseItem;


    public DiseaseSpeciesAdapter(Context context, List<DiseaseSpeciesBean.RecordBean> datas) {
        super(context, datas);
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public void convert(BaseViewHolder holder, DiseaseSpeciesBean.RecordBean hotHospitalBeanMessageBean) {
        // diseaseItem is reassigned on every bind, so after a redraw it holds the box of the row
        // bound most recently.
        diseaseItem = (CheckBox) holder.getView(R.id.disease_item);
        diseaseItem.setText(hotHospitalBeanMessageBean.getSdName());

    }

    @Override
    public int bindView() {
        return R.layout.disease_species_item;
    }
}
