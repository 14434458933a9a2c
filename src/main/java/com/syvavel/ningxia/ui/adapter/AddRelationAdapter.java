/*
 * Shows each string of the list as one row, putting the string unchanged into the
 * item_relation_name text view of item_relation_layout.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;

import java.util.List;

public class AddRelationAdapter extends MyBaseAdapter<String> {
    private List<String> mDatas;
    private Context mContext;

    public AddRelationAdapter(Context context, List<String> list) {
        super(context, list);
        this.mContext=context;
        this.mDatas=list;
    }

    @Override
    public int bindView() {
        return R.layout.item_relation_layout;
    }

    @Override
    public void convert(BaseViewHolder holder, String str) {
        // Looked up on each bind from the holder, so the row's text always matches the string at
        // its position.
        TextView mRelationName = holder.getView(R.id.item_relation_name);
        mRelationName.setText(str);
    }
}
