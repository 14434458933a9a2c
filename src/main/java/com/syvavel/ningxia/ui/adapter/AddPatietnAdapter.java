/*
 * Renders each family-member patient record as a row with an avatar, name, sex and age, a masked
 * ID number and phone, a relation label and a current-patient mark. A row counts as the current
 * patient when its name equals the "FamilyName" preference; that row has its checkbox ticked and
 * cannot be deleted. The delete link sends the stored "patientFlow" and the row's familyFlow to
 * the delFamily endpoint. On code 100 it posts a DeletePatientEvent on EventBus so a subscriber
 * can refresh, and on 501 or 502 it logs the user out. A tap anywhere on the row goes to the
 * listener given to setOnItem1ClickListener, with that row's checkbox and position.
 */
package com.syvavel.ningxia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.AddPatientBean;
import com.syvavel.ningxia.bean.DeletePatientBean;
import com.syvavel.ningxia.event.DeletePatientEvent;
import com.syvavel.ningxia.interfaces.OnItemsClickListener;
import com.syvavel.ningxia.utils.AppUtils;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.ErrorsUtils;
import com.syvavel.ningxia.utils.GsonUtils;
import com.syvavel.ningxia.utils.HttpParamsUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.StringFormatUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AddPatietnAdapter extends MyBaseAdapter<AddPatientBean.RecordBean> {
    private List<AddPatientBean.RecordBean> mDatas;
    /**
     * Both this field and mCheckBox are overwritten on every convert call, so they only ever hold
     * the views of the row bound most recently.
     */
    private LinearLayout mLayout;
    private CheckBox mCheckBox;
    private OnItemsClickListener onItemClickListener;
    private Context mContext;
    private int index;

    public AddPatietnAdapter(Context context, List<AddPatientBean.RecordBean> list) {
        super(context, list);
        this.mDatas = list;
        this.mContext = context;
    }


    @Override
    public int bindView() {
        return R.layout.add_patient_item;
    }


    @Override
    public void convert(BaseViewHolder holder, AddPatientBean.RecordBean bean) {
        // Read once per bind. Rows are matched by name alone, so two records with the same name as
        // the preference would both show as current.
        String name= (String) PreferenceUtil.get("FamilyName","");

        mLayout = holder.getView(R.id.item_patient);
        ImageView imageView = holder.getView(R.id.item_patient_heat);
        TextView textNanme = holder.getView(R.id.item_patient_name);
        TextView textId = holder.getView(R.id.item_patient_idCard);
        TextView textPhone = holder.getView(R.id.item_patient_phone);
        LinearLayout linear = holder.getView(R.id.item_patient_card_lin);
        ImageView ivCard = holder.getView(R.id.item_patient_card_iv);
        TextView tvCard = holder.getView(R.id.item_patient_card_tv);
        TextView texType = holder.getView(R.id.item_patient_tv);
        // Circle-crop transform so the avatar image is drawn round.
        final RequestOptions options = RequestOptions.circleCropTransform();
        // Only "1" picks the boy icon and the male label; any other value falls through to the
        // girl icon and the female label.
        if (bean.getSex().equals("1")) {
            Glide.with(mContext).load(R.mipmap.icon_patient_boy).apply(options).into(imageView);
            textNanme.setText(bean.getName() + "   男   " + bean.getAge());
        } else {
            Glide.with(mContext).load(R.mipmap.icon_patient_girl).apply(options).into(imageView);
            textNanme.setText(bean.getName() + "   女   " + bean.getAge());
        }
        // The ID number and phone are masked only for display; the bean keeps the raw values.
        textId.setText(StringFormatUtils.Companion.EncodeIDCard(bean.getIdcardNumber()));
        textPhone.setText(StringFormatUtils.Companion.EncodePhone(bean.getMobile()));

        mCheckBox = holder.getView(R.id.item_patient_ch);

        TextView item_patient_type = holder.getView(R.id.item_patient_type);
        TextView item_patient_delete = holder.getView(R.id.item_patient_delete);

        // Read at bind time and captured by the delete listener, so a delete sends the value
        // stored when the row was bound, not when it is tapped.
        String p= (String) PreferenceUtil.get("patientFlow","");
        // The checkbox and label are set in both branches, so each bind replaces whatever state
        // the row's views had before.
        if (name.equals(bean.getName())){
            item_patient_type.setText("默认当前就诊人");
            mCheckBox.setChecked(true);
        }else {
            item_patient_type.setText("切换当前就诊人");
            mCheckBox.setChecked(false);
        }

        item_patient_delete.setOnClickListener(new View.OnClickListener() {
            // Built once for each listener, so once per bind, and reused for every tap on this
            // row's delete link.
            private Dialog dialog=AppUtils.getDialog(mContext, "加载中");
            @Override
            public void onClick(View v) {
                // The current patient is refused locally with a toast, and no request is sent.
                if (name.equals(bean.getName())){
                    Toast.makeText(mContext,"当前就诊人不可删除",Toast.LENGTH_SHORT).show();
                }else {
                    dialog.show();
                    Map<String,String> map = new HashMap<>();
                    map.put("patientFlow",p);
                    map.put("familyFlow",bean.getFamilyFlow());

                    // The map is turned into JSON first and then wrapped into OkGo params by
                    // HttpParamsUtils.
                    HttpParams httpParams = HttpParamsUtils.httpParamsUtils(GsonUtils.toJson(map));

                    OkGo.<String>post("http://203.0.113.10:9090/internet_visualized/api/delFamily")
                            .params(httpParams)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // Dismissed before the code is checked, so the dialog also
                                    // closes for codes other than 100, 501 and 502. Those codes
                                    // show nothing else.
                                    dialog.dismiss();
                                    String body=response.body();
                                    Log.d("测试",body);
                                    // This local bean hides the row bean for the rest of the
                                    // callback.
                                    DeletePatientBean bean = GsonUtils.fromJson(body, DeletePatientBean.class);
                                    if (bean.getRspCode()==100){
                                        // The adapter does not remove the row itself. The list
                                        // changes only if a subscriber to this event reloads it.
                                        EventBus.getDefault().post(new DeletePatientEvent("shanchu"));
                                        Toast.makeText(mContext,bean.getRspMsg(),Toast.LENGTH_SHORT).show();
                                    }else if(bean.getRspCode()==501||bean.getRspCode()==502){
                                        Toast.makeText(mContext, bean.getRspMsg(), Toast.LENGTH_SHORT).show();
                                        // Uses the application instance, not the adapter's
                                        // context, to log out.
                                        DataUtil.loginOut(BaseApplication.getInstance());
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    dialog.dismiss();
                                    // The error body goes through ErrorsUtils to produce the toast
                                    // message.
                                    Toast.makeText(mContext, ErrorsUtils.errors(response.body()), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }
        });

        // "00" marks the user's own record and hides its delete link. An unlisted code leaves
        // texType with whatever text it already had.
        switch (bean.getRelation()){
            case "00":
                texType.setText("本人");
                item_patient_delete.setVisibility(View.GONE);
                break;
            case "01":
                texType.setText("父母");
                break;
            case "02":
                texType.setText("子女");
                break;
            case "03":
                texType.setText("夫妻");
                break;
            case "04":
                texType.setText("亲属");
                break;
            case "05":
                texType.setText("朋友");
                break;
            case "99":
                texType.setText("其他");
                break;

        }
        // A final copy, so the click listener keeps this row's checkbox even after later binds
        // overwrite mCheckBox.
        final CheckBox rowCheckBox = mCheckBox;
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    //触发接口的回调函数onItemClick并将关键数据传递
                    onItemClickListener.onItemClick(rowCheckBox, holder.getPosition());
                }
            }
        });
    }

    /**
     * 设置Item1的点击监听
     */
    public void setOnItem1ClickListener(OnItemsClickListener onItemClickListener) {
        // Only one listener is held, and calling this again replaces it. Row taps are dropped
        // while it is null.
        this.onItemClickListener = onItemClickListener;
    }
}
