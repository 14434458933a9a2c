/*
 * Shows one patient case record handed to the fragment in its arguments, as a read-only detail
 * page. The host passes a serialized BingliBean under the key "bingli". doBusiness then either
 * switches the LoadDataLayout to its empty state or to success, and fills each bound text view
 * from the case. Blank values fall back to 暂无, and the record time, diagnosis list, sex code and
 * signature get small conversions before display. Nothing here starts a request, so the loading,
 * error and dismissal callbacks are left empty.
 */
package com.syvavel.ningxia.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ganxin.library.LoadDataLayout;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.SuperBaseFragment;
import com.syvavel.ningxia.bean.BingliBean;
import com.syvavel.ningxia.utils.PreferenceUtil;
import com.syvavel.ningxia.utils.ToolbarHelper;

public class BingliFragment extends SuperBaseFragment {


    /**
     * Set once in doBusiness from the arguments and read only there.
     */
    private BingliBean mBean;//病历接口的实体类

    /**
     * Wraps mContentLayout and switches between the empty view and the content.
     */
    private LoadDataLayout load_status;//加载布局
    private LinearLayout mContentLayout;//内容布局

    private TextView mDanhao;//单号
    private TextView mHuanzheId;//患者ID
    private TextView mJiuzhenhao;//就诊号

    private TextView mPatientName;//姓名
    private TextView mAddress;//地址
    private TextView mSex;//性别
    private TextView mAge;//年龄
    private TextView mBaoxianType;//保险类型
    private TextView mJiuzhenType;//就诊类型

    private TextView mZhusu;//主诉
    private TextView mXianbingshi;//现病史
    private TextView mJiwangshi;//即往史
    private TextView mZhenduan;//诊断

    private TextView mTime;//时间

    private ImageView mDocName;//电子签名
    private TextView mDocDisName;//签名的名字
    private TextView mDepName;//科室
    private TextView mPhone;//记录人的电话


    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_bingli_layout;
    }

    @Override
    public void initView() {
        // doBusiness writes into every field bound here, so these lookups must have run before it
        // does.
        load_status = (LoadDataLayout) $(R.id.load_status);
        mContentLayout = (LinearLayout) $(R.id.mContentLayout);

        mDanhao = (TextView) $(R.id.mDanhao);
        mHuanzheId = (TextView) $(R.id.mHuanzheId);
        mJiuzhenhao = (TextView) $(R.id.mJiuzhenhao);

        mPatientName = (TextView) $(R.id.mPatientName);
        mAddress = (TextView) $(R.id.mAddress);
        mSex = (TextView) $(R.id.mSex);
        mAge = (TextView) $(R.id.mAge);
        mBaoxianType = (TextView) $(R.id.mBaoxianType);
        mJiuzhenType = (TextView) $(R.id.mJiuzhenType);

        mZhusu = (TextView) $(R.id.mZhusu);
        mXianbingshi = (TextView) $(R.id.mXianbingshi);
        mJiwangshi = (TextView) $(R.id.mJiwangshi);
        mZhenduan = (TextView) $(R.id.mZhenduan);

        mTime = (TextView) $(R.id.mTime);

        mDocName = (ImageView) $(R.id.mDocName);
        mDocDisName = (TextView) $(R.id.mDocDisName);
        mDepName = (TextView) $(R.id.mDepName);
        mPhone = (TextView) $(R.id.mPhone);

    }

    @Override
    public void initParams(Bundle parms) {

    }

    @Override
    public void setListener() {

    }

    @Override
    protected void initToolbar(ToolbarHelper toolbarHelper) {

    }

    @Override
    protected void doBusiness(Activity mContext) {
        // getArguments() returns null when the fragment was created without a Bundle, so the host
        // must always supply one. A Bundle without a "bingli" entry only leads to the empty state
        // below.
        mBean = (BingliBean) getArguments().getSerializable("bingli");
        //没有病历
        if (mBean == null || mBean.getData() == null || mBean.getData().getPatientCase() == null) {
            load_status.setEmptyText("暂无数据");
            load_status.setStatus(LoadDataLayout.EMPTY, mContentLayout);//空
        } else {//有数据
            load_status.setStatus(LoadDataLayout.SUCCESS, mContentLayout);//成功

            // From here on caseBean is known to be non-null. Each text below shows 暂无 when its
            // value is null or empty. For sex, "1" becomes 男 and any other non-empty value becomes
            // 女.
            BingliBean.DataBean.PatientCaseBean caseBean = mBean.getData().getPatientCase();
            //单号
            mDanhao.setText(TextUtils.isEmpty(caseBean.getCaseFlow()) ? "暂无" : caseBean.getCaseFlow());
            //患者ID
            mHuanzheId.setText(TextUtils.isEmpty(caseBean.getPatientFlow()) ? "暂无" : caseBean.getPatientFlow());
            //就诊号
            mJiuzhenhao.setText(TextUtils.isEmpty(caseBean.getReservcode()) ? "暂无" : caseBean.getReservcode());

            //姓名
            mPatientName.setText(TextUtils.isEmpty(caseBean.getName()) ? "暂无" : caseBean.getName());
            //地址
            mAddress.setText(TextUtils.isEmpty(caseBean.getAddress()) ? "暂无" : caseBean.getAddress());
            //性别
            mSex.setText(TextUtils.isEmpty(caseBean.getSex()) ? "暂无" : caseBean.getSex().equals("1") ? "男" : "女");
            //年龄
            mAge.setText(TextUtils.isEmpty(caseBean.getAge()) ? "暂无" : caseBean.getAge());
            //保险类型
            mBaoxianType.setText(TextUtils.isEmpty(caseBean.getBxlx()) ? "暂无" : caseBean.getBxlx());
            //就诊类型
            mJiuzhenType.setText(TextUtils.isEmpty(caseBean.getJzType()) ? "暂无" : caseBean.getJzType());

            //主诉
            mZhusu.setText(TextUtils.isEmpty(caseBean.getZs()) ? "暂无" : caseBean.getZs());
            //现病史
            mXianbingshi.setText(TextUtils.isEmpty(caseBean.getXbs()) ? "暂无" : caseBean.getXbs());
            //既往史
            mJiwangshi.setText(TextUtils.isEmpty(caseBean.getJws()) ? "暂无" : caseBean.getJws());
            //诊断
            StringBuilder sb = new StringBuilder();
            // Diagnoses are joined only when the list has entries. With a null or empty list,
            // mZhenduan keeps whatever text the layout gave it.
            if (caseBean.getPatientDiagnosisList() != null && caseBean.getPatientDiagnosisList().size() > 0) {
                for (BingliBean.DataBean.PatientCaseBean.PatientDiagnosisListBean bean : caseBean.getPatientDiagnosisList()) {
                    // Every name is followed by a comma, so two names A and B build "A,B,".
                    sb.append(bean.getDiagnosisName()).append(",");
                }
                // Drops the final comma: "A,B," has length 4, and substring(0, 3) gives "A,B".
                mZhenduan.setText(sb.toString().substring(0, sb.toString().length() - 1));
            }
            //时间
            if (TextUtils.isEmpty(caseBean.getCreateDateTime())) {
                mTime.setText("暂无");
            } else {
                // The timestamp is read by position: characters 0 to 3 are the year, 4 to 5 the
                // month and 6 to 7 the day. It must hold at least eight characters, or substring
                // throws StringIndexOutOfBoundsException.
                String year = caseBean.getCreateDateTime().substring(0, 4);
                String month = caseBean.getCreateDateTime().substring(4, 6);
                String day = caseBean.getCreateDateTime().substring(6, 8);
                // A value shaped like yyyyMMdd followed by anything becomes yyyy-MM-dd; everything
                // after the eighth character is dropped.
                mTime.setText(year + "-" + month + "-" + day);
            }
            //电子签名
            if (!TextUtils.isEmpty(caseBean.getElectronicSignature())) {
                // With a signature URL, the image is loaded through Glide and mDocDisName keeps
                // its layout text.
                mDocName.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(caseBean.getElectronicSignature()).into(mDocName);
            } else {
                // Without a signature, the image is removed from the layout and the doctor's name
                // is written as text instead. That text reads 医生签名：暂无 when the name is blank too.
                mDocName.setVisibility(View.GONE);
                mDocDisName.setText(TextUtils.isEmpty(caseBean.getDocname()) ? "医生签名：暂无" : "医生签名：" + caseBean.getDocname());
            }

            //电话
            String tel = (String) PreferenceUtil.get("Phone", "");
            // The phone comes from the stored "Phone" preference, not from the case record.
            mPhone.setText(TextUtils.isEmpty(tel) ? "暂无" : tel);
            //科室
            mDepName.setText(TextUtils.isEmpty(caseBean.getDepname()) ? "暂无" : caseBean.getDepname());
        }
    }

    /**
     * Left empty because this fragment starts no load, so there is no load state to react to.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onDisMiss() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onError(String errorMsg) {

    }
}
