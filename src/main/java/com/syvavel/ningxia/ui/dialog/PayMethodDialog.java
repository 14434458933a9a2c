/*
 * A bottom dialog that lets the user pick one of two payment options and passes the chosen
 * option's type code to a callback. getInstance stores the amount and the listener on the new
 * instance as plain fields. bindView builds the option list with the first row already selected.
 * Tapping a row keeps payMethodType in step with it, and the pay button hands that code to the
 * listener and then closes the dialog.
 */
package com.syvavel.ningxia.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseDialog;
import com.syvavel.ningxia.bean.PayMethodBean;
import com.syvavel.ningxia.ui.adapter.DialogChosePayAdapter;

import java.util.ArrayList;
import java.util.List;

public class PayMethodDialog extends BaseDialog {
    /**
     * The default matches the type of the first row, which starts selected, so pressing pay
     * without tapping a row reports that option.
     */
    private String payMethodType="03";
    private List<PayMethodBean> payMethodList;
    private ListView listView;
    private DialogChosePayAdapter dialogChosePayAdapter;
    private String price;

    public static PayMethodDialog getInstance(String money, OnConfirmBtnClickListener listener){
        PayMethodDialog fragment = new PayMethodDialog();
        fragment.price=money;
        // The pay button calls this listener with no null check, so it must be non-null.
        fragment.listener=listener;
        return fragment;
    }
    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_pay_method;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog;
    }

    @Override
    protected String getDialogTag() {
        return null;
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        build(BaseDialog.DialogType.bottom);
        //finish整个dialog页面
        findViewById(R.id.ll_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.ll_pay).setOnClickListener(view ->{
            //回调监听
            listener.onConfirmBtnClick(payMethodType);
            //退出弹窗
            dismiss();
        });
        ((TextView) findViewById(R.id.tv_money)).setText("￥"+price);
        listView = (ListView) findViewById(R.id.lv_pay);
        listView.setSelector(R.color.white);
        // These three arrays are read by the same index, so they must keep the same length and
        // order; the loop runs over payment.length.
        String[] payment = {"微信", "支付宝"};
        String[] paymentType = {"03", "02"};
        int[] image_urls = {R.mipmap.wecath_pay, R.mipmap.ali_pay};
        //Bean类的集合
        payMethodList = new ArrayList<>();
        if (payMethodList.size() > 0) {
            payMethodList.clear();
        }
        for (int i = 0; i < payment.length; i++) {
            PayMethodBean bean = new PayMethodBean();
            bean.setPayMethod(payment[i]);
            bean.setPayIcon(image_urls[i]);
            bean.setPayMethodType(paymentType[i]);
            // Only index 0 starts selected, so exactly one row is highlighted when the dialog
            // opens.
            if (i == 0) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
            payMethodList.add(bean);
        }
        dialogChosePayAdapter = new DialogChosePayAdapter(getContext(), payMethodList);
        listView.setAdapter(dialogChosePayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Every flag is cleared before the tapped row is set, so only one row stays
                // selected.
                for(PayMethodBean bean:payMethodList){
                    bean.setSelect(false);
                }
                ((PayMethodBean)payMethodList.get(arg2)).setSelect(true);
                dialogChosePayAdapter.notifyDataSetChanged();
                PayMethodBean bean=(PayMethodBean)listView.getItemAtPosition(arg2);//获取当前选中项
                // The type is read from the tapped row, and that value is what the pay button
                // reports.
                payMethodType = bean.getPayMethodType();//获取当前选中支付方式
            }
        });
    }

    private OnConfirmBtnClickListener listener;
    public interface OnConfirmBtnClickListener {
        void onConfirmBtnClick(String payMethodType);
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // A tap outside does not close the dialog; only the close row or the pay button does.
        return false;
    }
}
