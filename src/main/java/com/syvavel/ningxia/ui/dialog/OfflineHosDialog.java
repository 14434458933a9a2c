/*
 * Shows a list of OfflineHosBean items in a BaseDialog, lets the user mark one, and reports the
 * marked position on confirm. getInstance stores the data and listener, and bindView builds the
 * list over that data. A row tap updates the selected flags through refreshData. Confirm passes
 * selectedPosition to the listener and dismisses, while cancel only dismisses.
 */
package com.syvavel.ningxia.ui.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseDialog;
import com.syvavel.ningxia.bean.OfflineHosBean;
import com.syvavel.ningxia.ui.adapter.OfflineHosAdapter;
import com.syvavel.ningxia.ui.view.MyListView;

import java.util.List;

public class OfflineHosDialog extends BaseDialog {
    private MyListView listView;
    private OfflineHosAdapter adapter;
    private List<OfflineHosBean.Item> data;
    private OnConfirmBtnClickListener listener;

    private String selectHosName;
    /**
     * Starts at 0, so confirming without a tap reports position 0.
     */
    int selectedPosition = 0;

    /**
     * The listener must be non-null, because the confirm click calls it without a check.
     */
    public static OfflineHosDialog getInstance(List<OfflineHosBean.Item> data, OnConfirmBtnClickListener listener) {
        OfflineHosDialog dialog = new OfflineHosDialog();
        dialog.data = data;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_offline_hos;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    protected String getDialogTag() {
        return null;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        build(DialogType.bottom);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        listView = (MyListView) findViewById(R.id.list_view);
        adapter = new OfflineHosAdapter(getContext(), data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> refreshData(position));
        cancel.setOnClickListener(v -> {
            dismiss();
        });
        confirm.setOnClickListener(v -> {
            listener.onConfirmBtnClick(selectedPosition);
            dismiss();
        });
    }

    private void refreshData(int position) {
        // Null or empty data leaves both the flags and selectedPosition unchanged.
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Exactly one item ends up selected. For example, tapping position 2 of four items
                // sets item 2 to true and items 0, 1 and 3 to false, then selectedPosition becomes
                // 2.
                if (i == position) {
                    data.get(i).setSelected(true);
                } else {
                    data.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            selectedPosition = position;
        }
    }


    public interface OnConfirmBtnClickListener {
        void onConfirmBtnClick(int position);
    }
}
