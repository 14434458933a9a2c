/*
 * Gives the base web activity the blood-sugar page URL and title. The page name is appended to the
 * base URL with the stored patient flow as a query; for example, index becomes BLOOD_SUGAR_MANAGE
 * + "index?patientFlow=" + flow. Any page other than fuzhen gets the general title.
 */
package com.syvavel.ningxia.ui.activity;

import android.os.Bundle;

import com.syvavel.ningxia.api.Urls;
import com.syvavel.ningxia.base.BaseWebActivity;
import com.syvavel.ningxia.utils.PreferenceUtil;

/**
 * 血糖管理网页：page为index(血糖监测首页)或fuzhen(复诊)，带当前就诊人patientFlow
 */
public class BloodSugarMonitorActivity extends BaseWebActivity {

    @Override
    protected String pageUrl(String page, Bundle parms) {
        String patientFlow = (String) PreferenceUtil.get("FamilyFlow", "");
        return Urls.BLOOD_SUGAR_MANAGE + page + "?patientFlow=" + patientFlow;
    }

    @Override
    protected String pageTitle(String page, Bundle parms) {
        return "fuzhen".equals(page) ? "复诊" : "血糖管理";
    }
}
