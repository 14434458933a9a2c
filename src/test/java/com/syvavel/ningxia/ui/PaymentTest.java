package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.ui.fragment.AlreadyPaidFragment;
import com.syvavel.ningxia.ui.fragment.GenerationPaymentFragment;
import com.syvavel.ningxia.ui.activity.MyPaymentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.DataStore;
import server.StandInServer;

/** Issue 13: outpatient fees, pay, refund, delete, invoice and inpatient stays against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        d.close();
    }

    @Test
    public void myPaymentListsDueAndPaidFees() {
        Activity pay = openMyPayment();
        try { waitFor("fees", () -> shows(pay, "缴费单号（JF20260301001）") && shows(pay, "缴费单号（JF20260301002）")); } finally { System.out.println("DBG " + AppDriver.texts(pay.getWindow().getDecorView()) + d.server.requests); }
        assertTrue(shows(pay, "检查申请") && shows(pay, "检验申请") && shows(pay, "待支付"));
        assertFalse(shows(pay, "JF20260220003"));
    }

    @Test
    public void experimentAlipay() {
        Activity pay = openMyPayment();
        waitFor("fees", () -> rows(pay, GenerationPaymentFragment.class).size() == 2);
        System.out.println("DBG rows " + rows(pay, GenerationPaymentFragment.class) + rows(pay, AlreadyPaidFragment.class));
        Activity chose = choosePay(pay, 0);
        System.out.println("DBG chose " + AppDriver.texts(chose.getWindow().getDecorView()));
        clickItem(chose, "支付宝");
        click(chose.getWindow().getDecorView(), "确认支付");
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) { idle(Duration.ofMillis(100)); }
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " next " + shadowOf(chose).peekNextStartedActivity() + d.server.requests);
    }

    private Activity openMyPayment() {
        MainActivity main = d.login(AppDriver.PHONE, AppDriver.PASSWORD);
        clickItem(main, "我要缴费");
        Activity pay = d.follow(main);
        assertTrue(pay instanceof MyPaymentActivity);
        return pay;
    }

    /** From the due list, row i: 去缴费, online, 确定: the pay screen it opens. */
    private Activity choosePay(Activity pay, int i) {
        View row = list(pay, GenerationPaymentFragment.class).findViewHolderForAdapterPosition(i).itemView;
        row.findViewById(R.id.mGoPay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mConfirm).performClick();
        idle(Duration.ZERO);
        return d.follow(pay);
    }

    private static RecyclerView list(Activity pay, Class<?> page) {
        for (Fragment f : ((FragmentActivity) pay).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.lv_type);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Each row's texts, bound afresh from the list's adapter (rows below the screen included). */
    private static List<String> rows(Activity pay, Class<?> page) {
        RecyclerView rv = list(pay, page);
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            out.add(allTexts(h.itemView, new StringBuilder()).toString().trim());
        }
        return out;
    }

    private static StringBuilder allTexts(View v, StringBuilder out) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append(' ');
        }
        for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            allTexts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the row of a list or grid (AdapterView) that shows this text, as its item click. */
    private static void clickItem(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        list.performItemClick(v, list.getPositionForView(v), 0);
        idle(Duration.ZERO);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
