/*
 * Binds doctor records into list rows showing name, department, hospital, title, specialty, photo
 * and a registration button, and lets a patient mark or unmark each doctor as a favourite with a
 * heart checkbox. The adapter is the view for both the create and delete collection presenters,
 * which it attaches in its constructor. A click calls one of them with the row position, and the
 * matching callback later updates the record at that position in the shared list and refreshes
 * every row. The type string passed in picks one of two modes. In expert mode score and fee are
 * hidden and only schedule availability is shown; in the other mode score, visit count, response
 * time and fee are shown.
 */
package com.syvavel.ningxia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseApplication;
import com.syvavel.ningxia.base.BaseViewHolder;
import com.syvavel.ningxia.base.MyBaseAdapter;
import com.syvavel.ningxia.bean.CollectionBean;
import com.syvavel.ningxia.bean.DoctorListBean;
import com.syvavel.ningxia.mvp.persenter.CreateCollection;
import com.syvavel.ningxia.mvp.persenter.DeleteCollection;
import com.syvavel.ningxia.mvp.view.CreateCollectionView;
import com.syvavel.ningxia.mvp.view.DeleteCollectionView;
import com.syvavel.ningxia.utils.DataUtil;
import com.syvavel.ningxia.utils.LogUtils;
import com.syvavel.ningxia.utils.PreferenceUtil;

import java.util.List;

//医生列表的适配器
public class DoctorListAdapter extends MyBaseAdapter<DoctorListBean.RecordBean> implements CreateCollectionView<CollectionBean>, DeleteCollectionView {

    private CreateCollection createCollection;
    private final DeleteCollection deleteCollection;
    /**
     * Same list handed to super; both callbacks index it by the position sent with the request, so
     * it must match the rows on screen.
     */
    private List<DoctorListBean.RecordBean> datas;
    /**
     * Only the exact value "expert" selects expert mode; any other value, null included, gives the
     * full layout.
     */
    private String mType;
    /**
     * Reassigned on every convert, so it holds the checkbox of the most recently bound row;
     * callbacks set it and then call notifyDataSetChanged, which rebinds each row from its
     * record's checked flag.
     */
    private CheckBox cb_collect;


    public DoctorListAdapter(Context context, List<DoctorListBean.RecordBean> datas, String type) {
        super(context, datas);
        createCollection = new CreateCollection();
        deleteCollection = new DeleteCollection();
        // Attaching this adapter routes presenter results to createCollection, onSuccess, onError,
        // onDisMiss and onEmpty below.
        deleteCollection.attachView(this);
        createCollection.attachView(this);
        this.datas = datas;
        this.mType = type;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public int bindView() {
        return R.layout.item_doctor_list;
    }

    @Override
    public void convert(BaseViewHolder holder, final DoctorListBean.RecordBean bean) {
        cb_collect = holder.getView(R.id.cb_collect);
        holder.setText(R.id.tv_name, bean.getDocName());
        holder.setText(R.id.tv_content, TextUtils.isEmpty(bean.getDepName()) ? "暂无" : bean.getDepName());
        holder.setText(R.id.tv_hos_name, bean.getHosName());
        holder.setText(R.id.tv_zhi_wu, bean.getPrincipalship() == null ? "" : bean.getPrincipalship());

        //设置心形的点击事件
        //1.设置checkBox的选中状态
        cb_collect.setChecked(bean.isChecked());
        //2.设置点击事件
        final String patientFlow = (String) PreferenceUtil.get("patientFlow", "");
        // An empty stored patientFlow leaves the box unchecked and sets no click listener in this
        // bind, so a tap reaches neither presenter.
        if (patientFlow.equals("")) {
            cb_collect.setChecked(false);
        } else {
            cb_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record's flag decides, not the checkbox state: a favourited record is
                    // deleted by its colFlow, otherwise one is created with doctor id, name,
                    // patientFlow and "3", and the row position is passed so the callback can find
                    // the record.
                    if (Boolean.valueOf(bean.isChecked())) {
                        //取消收藏
                        deleteCollection.deleteCollection(bean.getColFlow(), holder.getPosition());
                    } else {
                        createCollection.createCollection(bean.getDocId(), bean.getDocName(), patientFlow, "3", holder.getPosition());
                    }
                }
            });
        }
        //擅长
        TextView tvShanchang = holder.getView(R.id.tv_shanchang);
        TextView mScore = holder.getView(R.id.mScore);
        TextView mYijiezhen = holder.getView(R.id.mYijiezhen);
        TextView mXiangying = holder.getView(R.id.mXiangying);
        RelativeLayout mScoreLayout = holder.getView(R.id.mScoreLayout);
        LinearLayout mMoneyLayout = holder.getView(R.id.mMoneyLayout);

        tvShanchang.setText(TextUtils.isEmpty(bean.getSpecialty()) ? "擅长：暂无" : "擅长：" + bean.getSpecialty());
        if ("expert".equals(mType)) {
            mScoreLayout.setVisibility(View.GONE);
            mMoneyLayout.setVisibility(View.GONE);
        } else {
            mScoreLayout.setVisibility(View.VISIBLE);
            mMoneyLayout.setVisibility(View.VISIBLE);

            // An empty average shows "无"; otherwise "分" is appended, e.g. "4.5" becomes "4.5分".
            mScore.setText(TextUtils.isEmpty(bean.getAverage()) ? "无" : bean.getAverage() + "分");
            // An empty visit number and "0" both show "已接诊：无".
            mYijiezhen.setText(!TextUtils.isEmpty(bean.getVisitNumber()) && !bean.getVisitNumber().equals("0") ? "已接诊：" + bean.getVisitNumber() : "已接诊：无");
            if (TextUtils.isEmpty(bean.getAverageWaitTime())) {
                mXiangying.setText("平均响应时间：无");
            } else {
                // Parsed as a double, so a non-numeric value throws NumberFormatException;
                // anything above 60 is shown as 60, e.g. "75" gives "平均响应60分钟" while "30" gives
                // "平均响应30分钟".
                if (Double.parseDouble(bean.getAverageWaitTime()) > 60) {
                    mXiangying.setText("平均响应60分钟");
                } else {
                    mXiangying.setText("平均响应" + bean.getAverageWaitTime() + "分钟");
                }
            }
         }


        //图片
        ImageView ivHead = holder.getView(R.id.iv_doctor_head);
        RequestOptions options;
        // Both branches round-crop with the same placeholder; an empty photo loads the placeholder
        // drawable itself instead of a URL.
        if (TextUtils.isEmpty(bean.getPhoto())) {
            options = RequestOptions.circleCropTransform()
                    .placeholder((R.drawable.doctor_no_more));
            Glide.with(BaseApplication.getInstance())
                    .load(R.drawable.doctor_no_more)
                    .apply(options)
                    .into(ivHead);
        } else {
            options = RequestOptions.circleCropTransform()
                    .placeholder((R.drawable.doctor_no_more));
            Glide.with(BaseApplication.getInstance())
                    .load(bean.getPhoto())
                    .apply(options)
                    .into(ivHead);
        }
        LinearLayout mYYLayout = holder.getView(R.id.mYYLayout);
        List<DoctorListBean.RecordBean.ScheduleListBean> scheduleList = bean.getScheduleList();
        if ("expert".equals(mType)) {
            // In expert mode any non-empty schedule list shows "有号" on green, otherwise "无号" on
            // gray; no fee is set.
            if (scheduleList != null && scheduleList.size() > 0) {
                //有号
                holder.setText(R.id.tv_is_registration, "有号");
                mYYLayout.setBackgroundResource(R.drawable.button_background_green_shense);
            } else {
                mYYLayout.setBackgroundResource(R.drawable.background_gray_5_radius);
                holder.setText(R.id.tv_is_registration, "无号");
            }
        } else {
            if (scheduleList != null && scheduleList.size() > 0) {
                // The fee comes from the first schedule entry only.
                holder.setText(R.id.tv_money, "￥ " + scheduleList.get(0).getRegisterFee());
                // State "2" means expired and shows gray. Any other state, an empty one too, shows
                // "挂号" on green.
                if ("2".equals(bean.getScheduleState())) {
                    mYYLayout.setBackgroundResource(R.drawable.background_gray_5_radius);
                    holder.setText(R.id.tv_is_registration, "已过期");
                } else {
                    holder.setText(R.id.tv_is_registration, "挂号");
                    mYYLayout.setBackgroundResource(R.drawable.button_background_green_shense);
                }
            } else {
                // With no schedules the fee shows 0 on gray; state "2" shows "已过期", another
                // non-empty state shows "无号" but turns the button green, and an empty state keeps
                // gray "无号".
                mYYLayout.setBackgroundResource(R.drawable.background_gray_5_radius);
                holder.setText(R.id.tv_money, "￥ " + "0");
                if (!TextUtils.isEmpty(bean.getScheduleState())) {
                    if (bean.getScheduleState().equals("2")) {
                        mYYLayout.setBackgroundResource(R.drawable.background_gray_5_radius);
                        holder.setText(R.id.tv_is_registration, "已过期");
                    } else {
                        holder.setText(R.id.tv_is_registration, "无号");
                        mYYLayout.setBackgroundResource(R.drawable.button_background_green_shense);
                    }
                } else {
                    holder.setText(R.id.tv_is_registration, "无号");
                }
            }
        }
    }

    @Override
    public void onLoad() {

    }

    //--------------------收藏接口回调的方法------------------------------------------
    @Override
    public void createCollection(CollectionBean data, String msg, int c) {
        // Codes 501 and 502 show the server message and log the user out; the record is left
        // unchanged.
        if (data.getRspCode() == 501 || data.getRspCode() == 502) {
            Toast.makeText(mContext, data.getRspMsg(), Toast.LENGTH_SHORT).show();
            DataUtil.loginOut(BaseApplication.getInstance());
        } else {
            // Storing colFlow and the checked flag on the record makes the next tap on this row go
            // to delete.
            String colFlow = data.getData().getColFlow();
            //这里取出对应位置集合中的数据设置为选中状态
            DoctorListBean.RecordBean recordBean = datas.get(c);
            recordBean.setColFlow(colFlow);
            recordBean.setChecked(true);
            //校正checkbox的状态
            cb_collect.setChecked(true);
            notifyDataSetChanged();
            LogUtils.showLongToast(msg);
        }
    }

    /**
     * The record is not changed, so the rebind puts every row's box back to its stored flag.
     */
    @Override
    public void onError(String msg) {
        //校正checkbox的状态为false
        cb_collect.setChecked(false);
        notifyDataSetChanged();
    }

    @Override
    public void onDisMiss() {
        //校正checkbox的状态
        notifyDataSetChanged();
    }

    @Override
    public void onEmpty() {
        //校正checkbox的状态
        notifyDataSetChanged();
    }

    //---------------------取消收藏回调的方法------------------------------------------------
    @Override
    public void onSuccess(String msg, int c) {
        //这里取出对应位置集合中的数据设置为未选中状态
        DoctorListBean.RecordBean recordBean = datas.get(c);
        recordBean.setChecked(false);
        //校正checkbox的状态
        cb_collect.setChecked(false);
        notifyDataSetChanged();
        LogUtils.showLongToast(msg);
    }
}
