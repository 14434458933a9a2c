/*
 * Drives the app under Robolectric through its guide, information, message and web-page screens,
 * checking what they show, which requests reach the test server and which screens they start. Each
 * test gets a fresh AppDriver that logs in, launches and follows activities and exposes the
 * recorded server requests; the driver is closed after each test. Presenter tests skip the
 * screens: each presenter gets a proxy view backed by a shared Calls recorder, and await hands
 * back the argument of the next callback with a given name, consuming calls in order. Helpers tap
 * at fractions of a view, read and click list rows by their text, and run bridge calls off the
 * main thread.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.PASSWORD;
import static com.syvavel.ningxia.AppDriver.PHONE;
import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvavel.ningxia.AppDriver;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.base.BaseWebActivity;
import com.syvavel.ningxia.bean.BestDepartmentBean;
import com.syvavel.ningxia.bean.FeedBackBean;
import com.syvavel.ningxia.bean.HealthBean;
import com.syvavel.ningxia.bean.HealthyDetailBean;
import com.syvavel.ningxia.bean.HospitalMessageBean;
import com.syvavel.ningxia.bean.KonwledgeBean;
import com.syvavel.ningxia.bean.MsgDetailBean;
import com.syvavel.ningxia.bean.NewsBean;
import com.syvavel.ningxia.bean.NewsFragmentBean;
import com.syvavel.ningxia.bean.NewsListBean;
import com.syvavel.ningxia.bean.QuestionBean;
import com.syvavel.ningxia.bean.QuestionDetailBean;
import com.syvavel.ningxia.mvp.persenter.GetInfoTypeRecord;
import com.syvavel.ningxia.mvp.persenter.GetInformation;
import com.syvavel.ningxia.mvp.persenter.GetKnowledgeBase;
import com.syvavel.ningxia.mvp.persenter.GetKnowledgeBaseTypeByParentFlow;
import com.syvavel.ningxia.mvp.persenter.GetNews;
import com.syvavel.ningxia.mvp.persenter.Home;
import com.syvavel.ningxia.mvp.persenter.HospitalMessage;
import com.syvavel.ningxia.mvp.persenter.Konwledge;
import com.syvavel.ningxia.mvp.persenter.MsgCenterPresenter;
import com.syvavel.ningxia.mvp.persenter.MsgDetailPresenter;
import com.syvavel.ningxia.mvp.persenter.MsgListPresenter;
import com.syvavel.ningxia.mvp.persenter.SearchInfoTypeList;
import com.syvavel.ningxia.mvp.view.GetInfoTypeRecordView;
import com.syvavel.ningxia.mvp.view.GetInformationView;
import com.syvavel.ningxia.mvp.view.GetKnowledgeBaseTypeByParentFlowView;
import com.syvavel.ningxia.mvp.view.GetKnowledgeBaseView;
import com.syvavel.ningxia.mvp.view.GetNewsView;
import com.syvavel.ningxia.mvp.view.HomeView;
import com.syvavel.ningxia.mvp.view.HospitalMessageView;
import com.syvavel.ningxia.mvp.view.KonwledgeView;
import com.syvavel.ningxia.mvp.view.MsgCenterView;
import com.syvavel.ningxia.mvp.view.MsgDetailView;
import com.syvavel.ningxia.mvp.view.MsgListView;
import com.syvavel.ningxia.mvp.view.SearchInfoTypeListView;
import com.syvavel.ningxia.ui.activity.DoctorListActivity;
import com.syvavel.ningxia.ui.activity.InformationDetailActivity;
import com.syvavel.ningxia.ui.activity.MedicalGuideActivity;
import com.syvavel.ningxia.ui.activity.MessageListActivity;
import com.syvavel.ningxia.event.GetLocationEvent;
import com.syvavel.ningxia.event.H5NewPaySignEvent;
import com.syvavel.ningxia.event.H5PaySignEvent;
import com.syvavel.ningxia.event.OpenJsEvent;
import com.syvavel.ningxia.ui.activity.YiqingDongtaiActivity;
import com.syvavel.ningxia.ui.dialog.DialogAdvrtisement;
import com.syvavel.ningxia.ui.fragment.HealthConsultationFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.syvavel.ningxia.ui.activity.HospitalGuidanceActivity;
import com.syvavel.ningxia.ui.activity.SymptomListActivity;
import com.syvavel.ningxia.ui.activity.SymptomResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Medical guide, visit guide, health information, messages page, pushes and web pages. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * Created before each test and closed after it, so every test starts from its own driver and
     * its own record of server requests.
     */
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
    public void medicalGuideFromBodyPartToSymptomToDepartmentsToDoctors() {
        // Login returns the main screen; home() selects its first navigation tab so the tile text
        // can be found in the decor view.
        MainActivity main = home(d.login(PHONE, PASSWORD));
        click(main.getWindow().getDecorView(), "智能导诊");
        Activity guide = d.follow(main, HospitalGuidanceActivity.class);
        assertTrue(guide instanceof HospitalGuidanceActivity);
        // The page asks the server for body parts when it starts. Waiting on the recorded request,
        // rather than a fixed delay, keeps the tap from racing the load.
        waitFor("body parts", () -> d.server.requests.contains("medicalGuideWebservice/getBodyPartsList"));
        idle(Duration.ofMillis(200));

        // 男性正面图上点胸部：部位序号 2，即编号第三的部位“胸部”
        View body = guide.findViewById(R.id.body);
        // The tap needs the figure laid out, because a view with no size would put it at (0, 0).
        // The chest sits at half the width and a quarter of the height.
        tap(body, 0.5f, 0.25f);
        Activity list = d.follow(guide, SymptomListActivity.class);
        assertTrue(list instanceof SymptomListActivity);
        waitFor("symptoms of the chest", () -> shows(list, "胸闷"));
        // lv_fist is the left list of body parts; lv_two, read below, holds the symptoms of the
        // selected part.
        ListView parts = list.findViewById(R.id.lv_fist);
        assertEquals(18, parts.getCount());
        assertEquals("胸部", text(parts, 2));

        // 腹部：男性有腹痛，没有只给女性的痛经；颈部没有症状，右侧列表为空
        clickItem(parts, "腹部");
        waitFor("symptoms of the belly", () -> shows(list, "腹痛"));
        // This negative check follows a positive wait, so the belly list has already loaded and
        // the missing women-only symptom is not just a timing gap.
        assertFalse(shows(list, "痛经"));
        ListView symptoms = list.findViewById(R.id.lv_two);
        clickItem(parts, "颈部");
        // Polls getCount because the list empties asynchronously after the click; the list
        // reference was taken before the click.
        waitFor("no symptoms of the neck", () -> symptoms.getCount() == 0);

        clickItem(parts, "皮肤");
        waitFor("symptoms of the skin", () -> shows(list, "皮疹"));
        clickItem(symptoms, "皮疹");
        // The result screen is followed only after the department request is recorded, so follow
        // sees the activity the click started.
        waitFor("departments for the symptom", () -> d.server.requests.contains("medicalGuideWebservice/getDepListBySymptom"));
        Activity result = d.follow(list, SymptomResultActivity.class);
        assertTrue(result instanceof SymptomResultActivity);
        waitFor("departments", () -> shows(result, "银川市第一人民医院"));
        assertEquals("皮肤科", ((TextView) result.findViewById(R.id.tv_dep_name)).getText().toString());
        ListView deps = result.findViewById(R.id.lv_hospital);
        // Exactly one department row exists for the symptom, and the click below picks it by its
        // text.
        assertEquals(1, deps.getCount());

        clickItem(deps, "皮肤科");
        // getNextStartedActivity pops the intent the row click started, so the doctor list is
        // checked by its extras without being launched.
        Intent doctors = shadowOf(result).getNextStartedActivity();
        assertEquals(DoctorListActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals("10002", doctors.getStringExtra("hosCode"));
        assertEquals("dep-pf", doctors.getStringExtra("depId"));
        assertEquals("1301", doctors.getStringExtra("depCode"));
        assertEquals("1", doctors.getStringExtra("type"));
    }

    @Test
    public void visitGuideOpensThePlatformsGuidePages() throws Exception {
        // No login here: a null intent launches the main screen without a user signed in first.
        MainActivity main = d.launch(MainActivity.class, null);
        clickItem(main.findViewById(R.id.index_dh_grid), "就诊指南");
        Activity guide = d.follow(main);
        assertTrue(guide instanceof MedicalGuideActivity);
        guide.findViewById(R.id.mJiuyi).performClick();
        Activity web = d.follow(guide);
        assertTrue(web instanceof BaseWebActivity);
        // Robolectric's WebView does not fetch pages, so the loaded URL is read from its shadow
        // and the page body is fetched separately with get().
        String url = shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl();
        // The base is the test server's URL, so the guide page comes from that server; infoType 32
        // picks the medical guide page.
        assertEquals(d.server.url() + "/internet_visualized/resource/resInfo?infoType=32", url);
        String page = get(url);
        assertTrue(page.contains("<title>就医指南</title>") && page.contains("就诊请携带身份证和医保卡"));

        guide.findViewById(R.id.mInternetHos).performClick();
        Activity hos = d.follow(guide);
        String hosUrl = shadowOf((WebView) hos.findViewById(R.id.mWebView)).getLastLoadedUrl();
        // Only the suffix is checked here; the first page already pinned the full base.
        assertTrue(hosUrl.endsWith("/resource/resInfo?infoType=31"));
        assertTrue(get(hosUrl).contains("为复诊患者提供在线问诊"));
        assertTrue(shows(hos, "互联网医院"));
    }

    @Test
    public void articleOfAHomeColumnOpensWithItsFullTextAndTheTabGetsItsToken() throws Exception {
        MainActivity main = d.launch(MainActivity.class, null);
        // The home column loads its articles asynchronously; waiting for the title keeps the click
        // from coming before the row exists.
        waitFor("articles", () -> shows(main, "春季如何预防流感"));
        click(main.getWindow().getDecorView(), "春季如何预防流感");
        Activity detail = d.follow(main);
        assertTrue(detail instanceof InformationDetailActivity);
        // The publish time comes from the detail response, so its appearance shows the article has
        // loaded.
        waitFor("article", () -> shows(detail, "2026-03-01 09:00:00"));
        assertTrue(shows(detail, "春季如何预防流感"));
        WebView web = detail.findViewById(R.id.mWebView);
        // The body arrives as HTML and is rendered with loadDataWithBaseURL, so the exact markup
        // handed to the WebView is compared.
        assertEquals("<p>勤洗手、常通风，按时接种流感疫苗。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // 没有的资讯：显示服务端的说明
        Activity missing = d.launch(InformationDetailActivity.class,
                new Intent(AppDriver.app(), InformationDetailActivity.class).putExtra("infoFlow", "info-99"));
        // A failed lookup shows up only as a toast carrying the server's message, and the title is
        // left empty.
        waitFor("error", () -> "资讯不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) missing.findViewById(R.id.mTitle)).getText().toString());

        // 健康资讯页：当前患者取 token 后加载资讯站
        MainActivity logged = d.login(PHONE, PASSWORD);
        click(logged.findViewById(R.id.main_navigation), logged.getString(R.string.tab3));
        HealthConsultationFragment tab = null;
        // Scans every attached fragment; if several matched, the last one would be kept.
        for (android.support.v4.app.Fragment f : logged.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthConsultationFragment) {
                tab = (HealthConsultationFragment) f;
            }
        }
        WebView page = logged.findViewById(R.id.mWebView);
        // getToken is called directly rather than waiting for the tab to ask, so the test controls
        // when the token request goes out.
        tab.getToken();
        waitFor("token", () -> shadowOf(page).getLastLoadedUrl().contains("#id-token="));
        assertTrue(d.server.requests.contains("api/getToken"));
        // The token is appended as a URL fragment of 32 lowercase hex characters; the regex pins
        // both the page and that shape.
        assertTrue(shadowOf(page).getLastLoadedUrl().matches(
                "https://www\\.dazhuanjia\\.com/edu/to_c/hot_health_news/list#id-token=[0-9a-f]{32}"));
    }

    @Test
    public void messagesPageCarriesTheUsersEncryptedDetails() throws Exception {
        MainActivity main = home(d.login(PHONE, PASSWORD));
        click(main.getWindow().getDecorView(), "护理消息");
        Activity page = d.follow(main);
        assertTrue(page instanceof MessageListActivity);
        String url = shadowOf((WebView) page.findViewById(R.id.mWebView)).getLastLoadedUrl();
        // Everything before ud= is fixed. The rest is the user's details, encrypted, then
        // Base64-encoded, then URL-encoded, and the steps below undo these in reverse order.
        String prefix = "https://portal.example/ehealth-weixin-Ningx/third/index?appkey=APP_KEY_PLACEHOLDER&os=WEB&module=Messagelist&from=jkwy&ud=";
        assertTrue(url, url.startsWith(prefix));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the UTF-8 bytes of the ngr_appsecret string resource, and AES accepts only
        // 16, 24 or 32 key bytes, so init fails on any other length. ECB with PKCS5 padding must
        // match the app's own encryption, or doFinal throws on bad padding.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(page.getString(R.string.ngr_appsecret).getBytes(StandardCharsets.UTF_8), "AES"));
        // URL-decoding comes first, restoring the Base64 characters such as +, / and = that the
        // query string escapes.
        String ud = URLDecoder.decode(url.substring(prefix.length()), "UTF-8");
        // The plaintext is a query-style string of name, ID number, mobile and tid; tid repeats
        // the mobile number.
        assertEquals("patientName=张明&idcard=64010419900101123X&mobile=13800000001&tid=13800000001",
                new String(aes.doFinal(Base64.getDecoder().decode(ud)), StandardCharsets.UTF_8));
    }

    @Test
    public void messagePresentersListGroupsAndReadingAMessageMarksItRead() {
        // One recorder serves every presenter in this test. Each await consumes the calls up to
        // the one it returns, so later awaits see only newer callbacks.
        Calls c = new Calls();
        MsgCenterPresenter center = new MsgCenterPresenter();
        center.attachView(view(MsgCenterView.class, c));
        center.getMsgGroup("pf-01");
        // The presenter reports through requestMessageGroup; await returns that callback's single
        // argument, the parsed response.
        NewsFragmentBean groups = c.await("requestMessageGroup");
        assertEquals(2, groups.getTotal());
        assertEquals("系统通知", groups.getRecord().get(0).getGroupName());
        assertEquals(2, groups.getRecord().get(0).getUnread());
        assertEquals("在线复诊上线", groups.getRecord().get(0).getIntro());
        assertEquals(0, groups.getRecord().get(1).getUnread());

        MsgListPresenter list = new MsgListPresenter();
        list.attachView(view(MsgListView.class, c));
        list.getMsgList("pf-01", "grp-01");
        assertEquals(100, c.<NewsListBean>await("requestMessageList").getRspCode());

        MsgDetailPresenter detail = new MsgDetailPresenter();
        detail.attachView(view(MsgDetailView.class, c));
        detail.getMsgDetail("msg-01");
        MsgDetailBean msg = c.await("requestMessageDetail");
        assertEquals("系统升级通知", msg.getData().getTitle());
        assertEquals("grp-01", msg.getData().getGroupFlow());
        // Fetching the groups again after reading msg-01, which belongs to grp-01, shows the
        // server lowered that group's unread count from 2 to 1.
        center.getMsgGroup("pf-01");
        assertEquals(1, c.<NewsFragmentBean>await("requestMessageGroup").getRecord().get(0).getUnread());

        detail.getMsgDetail("msg-99");
        // An unknown message goes to onError with the server's text instead of reaching
        // requestMessageDetail.
        assertEquals("消息不存在", c.await("onError"));
    }

    @Test
    public void informationPresentersGiveQuestionsTypesFeedbackAndBestDepartments() {
        Calls c = new Calls();
        SearchInfoTypeList types = new SearchInfoTypeList();
        types.attachView(view(SearchInfoTypeListView.class, c));
        types.searchInfoTypeList();
        // Several views report through a method named getDate, so each await takes the next
        // getDate after everything already consumed.
        QuestionBean questions = c.await("getDate");
        assertEquals("挂号问题", questions.getRecord().get(0).getInfoTypeName());
        assertEquals(2, questions.getRecord().get(0).getList().size());
        assertEquals("q-03", questions.getRecord().get(1).getList().get(0).getInfoFlow());

        GetInformation info = new GetInformation();
        info.attachView(view(GetInformationView.class, c));
        info.getInformation("q-02", "1");
        QuestionDetailBean question = c.await("getDate");
        assertEquals("如何取消预约", question.getData().getInfoTitle());
        assertEquals(4, question.getData().getReadNumber());
        // Each detail fetch counts as a read, so the same question goes from 4 reads to 5.
        info.getInformation("q-02", "1");
        assertEquals(5, c.<QuestionDetailBean>await("getDate").getData().getReadNumber());

        GetInfoTypeRecord record = new GetInfoTypeRecord();
        record.attachView(view(GetInfoTypeRecordView.class, c));
        record.getInfoTypeRecord();
        FeedBackBean feedbackTypes = c.await("getDate");
        assertEquals("缴费问题", feedbackTypes.getRecord().get(1).getInfoTypeName());
        // Type 01 is known and succeeds while 09 fails, yet both reach the server, which gives two
        // feedback requests.
        record.feedBack(PHONE, "64010419900101123X", "01", "预约页面打不开", null);
        assertEquals("提交成功", c.await("onSuccess"));
        record.feedBack(PHONE, "64010419900101123X", "09", "预约页面打不开", null);
        assertEquals("反馈类型不存在", c.await("onError"));
        assertEquals(2, java.util.Collections.frequency(d.server.requests, "api/feedback"));

        Home home = new Home();
        home.attachView(view(HomeView.class, c));
        home.getBestDepartment();
        // getBestDepartment reports through initBanners. It returns three standard departments,
        // each with its own list of hospital departments.
        BestDepartmentBean best = c.await("initBanners");
        assertEquals(3, best.getRecord().size());
        assertEquals("内科", best.getRecord().get(0).getStdDepName());
        assertEquals("内分泌科", best.getRecord().get(0).getDeps().get(1).getDepName());
        assertEquals("银川市第一人民医院", best.getRecord().get(1).getDeps().get(0).getHosName());

        HospitalMessage hospital = new HospitalMessage();
        hospital.attachView(view(HospitalMessageView.class, c));
        hospital.getHospitalMessage("10001", "01", "pf-01"); // the hospital's departments with schedules (not 皮肤科)
        HospitalMessageBean deps = c.await("getDepDate");
        assertEquals(3, deps.getRecord().size());
        assertEquals("内分泌科", deps.getRecord().get(1).getDepName());
        assertEquals("宁夏互联网医院", deps.getRecord().get(1).getHosName());
    }

    @Test
    public void knowledgePresentersWalkTypesListsAndAnArticle() {
        Calls c = new Calls();
        Konwledge kinds = new Konwledge();
        kinds.attachView(view(KonwledgeView.class, c));
        kinds.konwledge();
        // The type tree nests child types under each top-level type, read through getList.
        KonwledgeBean tree = c.await("getDate");
        assertEquals("慢病管理", tree.getRecord().get(0).getKbtName());
        assertEquals("糖尿病", tree.getRecord().get(0).getList().get(1).getKbtName());

        GetKnowledgeBaseTypeByParentFlow byParent = new GetKnowledgeBaseTypeByParentFlow();
        byParent.attachView(view(GetKnowledgeBaseTypeByParentFlowView.class, c));
        byParent.getKnowledgeBaseTypeByParentFlow("kbt-02");
        HealthBean children = c.await("getDate");
        assertEquals("传染病", children.getRecord().get(0).getKbtName());
        assertEquals("儿童保健", children.getRecord().get(1).getKbtName());
        byParent.getKnowledgeBaseTypeByParentFlow("kbt-01"); // 换一个父类：先到的是它自己的子类，不是上一个父类的
        assertEquals("高血压", c.<HealthBean>await("getDate").getRecord().get(0).getKbtName());
        // On this presenter, getNews lists the articles of one type and reports through getNews,
        // like the GetNews presenter below.
        byParent.getNews("kbt-01");
        NewsBean chronic = c.await("getNews");
        assertEquals(3, chronic.getRecord().size());
        assertEquals("kb-02", chronic.getRecord().get(0).getKbFlow());

        GetNews news = new GetNews();
        news.attachView(view(GetNewsView.class, c));
        news.getNews();
        // Called without a type, the news presenter returns four articles, one more than the three
        // under kbt-01.
        assertEquals(4, c.<NewsBean>await("getNews").getRecord().size());

        GetKnowledgeBase article = new GetKnowledgeBase();
        article.attachView(view(GetKnowledgeBaseView.class, c));
        article.getKnowledgeBase("kb-04");
        HealthyDetailBean kb = c.await("getDate");
        assertEquals("流感与普通感冒的区别", kb.getData().getKbName());
        // Content comes back as raw HTML and is compared character for character.
        assertEquals("<p>流感常有高热和全身酸痛。</p>", kb.getData().getKbContent());
    }

    @Test
    public void webPagesBridgeEpidemicPageAndHomeAdvertisement() throws Exception {
        // 首页广告：进首页即弹出，点返回关闭
        MainActivity main = d.launch(MainActivity.class, null);
        // The ad dialog is looked up among all dialogs shown since launch.
        DialogAdvrtisement ad = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogAdvrtisement) {
                ad = (DialogAdvrtisement) dialog;
            }
        }
        assertTrue(ad.isShowing());
        ad.findViewById(R.id.advert_back).performClick();
        assertFalse(ad.isShowing());

        // 疫情动态：宁夏的疫情地图；网页的提示框用原生对话框，页内链接在本页打开，返回键先回退网页
        click(main.getWindow().getDecorView(), "疫情动态");
        Activity epidemic = d.follow(main);
        assertTrue(epidemic instanceof YiqingDongtaiActivity);
        WebView map = epidemic.findViewById(R.id.mWebView);
        // The province is passed percent-encoded in the query string.
        assertTrue(shadowOf(map).getLastLoadedUrl().startsWith("https://feiyan.wecity.qq.com/wuhan/dist/")
                && shadowOf(map).getLastLoadedUrl().contains("province=%E5%AE%81%E5%A4%8F"));
        // A one-element array lets the anonymous receiver record that the result was completed.
        boolean[] confirmed = {false};
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                confirmed[0] = true;
            }
        });
        // onJsAlert returning true means the client handled the alert itself. confirmed turning
        // true shows it completed the result at once, so the page is not left blocked, while a
        // native dialog shows the text.
        assertTrue(shadowOf(map).getWebChromeClient().onJsAlert(map, "https://feiyan.wecity.qq.com/", "数据每日更新", result));
        assertTrue(confirmed[0]);
        android.app.Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("数据每日更新", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Returning true stops the WebView from navigating on its own; the client loads the link
        // into the same view instead, as the next assertion shows.
        assertTrue(shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "https://feiyan.wecity.qq.com/wuhan/dist/#/city"));
        assertEquals("https://feiyan.wecity.qq.com/wuhan/dist/#/city", shadowOf(map).getLastLoadedUrl());
        // With history to go back to, the back key steps the page back once and leaves the
        // activity open.
        shadowOf(map).setCanGoBack(true);
        epidemic.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(map).getGoBackInvocations());
        assertFalse(epidemic.isFinishing());

        // 网页页的 NativeBridge：网页在自己的线程上调用
        Activity web = d.launch(BaseWebActivity.class, new Intent().putExtra("page", "jyzn"));
        // This is the object the activity registered under the JavaScript name NativeBridge, the
        // same one page scripts call.
        Object bridge = shadowOf((WebView) web.findViewById(R.id.mWebView)).getJavascriptInterface("NativeBridge");
        Events events = new Events();
        // Registered on the process-wide default bus and unregistered in finally, so a failed
        // assertion does not leave this subscriber catching events in later tests.
        EventBus.getDefault().register(events);
        try {
            // fromPage runs each call on a worker thread and then drains the main looper. Work the
            // bridge posts to the UI thread, like this title change, is therefore visible right
            // after.
            fromPage(() -> ((NativeBridge) bridge).setPageTitle("门诊须知"));
            assertTrue(shows(web, "门诊须知"));
            fromPage(() -> ((NativeBridge) bridge).makingACall("0951-6000000"));
            Intent dial = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:0951-6000000", dial.getDataString());
            // These four calls only post events. Their callback ids, 7 to 10, and the payment
            // fields are checked on the subscriber below.
            fromPage(() -> ((NativeBridge) bridge).openCameraOrAlbum(7));
            fromPage(() -> ((NativeBridge) bridge).getLocationInfo(8));
            fromPage(() -> ((NativeBridge) bridge).requestPaySign(9, "64010419900101123X", "20.00"));
            fromPage(() -> ((NativeBridge) bridge).requestPayMethod(10, "sign", "wx-prepay", "nonce", "03", "NO-1", "20.00", "1700000000"));
            assertEquals(7, events.picture.getCallbackId());
            assertEquals(8, events.location.getCallbackId());
            assertEquals("20.00", events.pay.getPrice());
            // Joining the new-pay fields lets one comparison check prepay id, nonce, pay method,
            // order number and timestamp in that order.
            assertEquals("wx-prepay|nonce|03|NO-1|1700000000", events.newPay.getPrepayId() + "|" + events.newPay.getNonceStr() + "|"
                    + events.newPay.getPaymethod() + "|" + events.newPay.getOrderNo() + "|" + events.newPay.getTimeStamp());
            // finishPage closes the web screen; isFinishing turns true before the activity is
            // destroyed.
            fromPage(((NativeBridge) bridge)::finishPage);
            assertTrue(web.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** What a page's bridge calls reach: the events the screens that handle them subscribe to. */
    public static class Events {
        /**
         * Each field keeps the last event of its type and stays null until one is posted.
         */
        OpenJsEvent picture;
        GetLocationEvent location;
        H5PaySignEvent pay;
        H5NewPaySignEvent newPay;

        @Subscribe
        public void on(OpenJsEvent e) {
            picture = e;
        }

        @Subscribe
        public void on(GetLocationEvent e) {
            location = e;
        }

        @Subscribe
        public void on(H5PaySignEvent e) {
            pay = e;
        }

        @Subscribe
        public void on(H5NewPaySignEvent e) {
            newPay = e;
        }
    }

    /** Runs a bridge call on another thread, as a page's JavaScript does, then lets the main looper run. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // join waits for the call to end, so anything it posted is queued before the looper is
        // drained.
        Thread t = new Thread(call);
        t.start();
        t.join();
        idle(Duration.ZERO);
    }

    private static MainActivity home(MainActivity main) {
        // Selects the first navigation tab by its label text and returns the same activity so
        // calls can be chained.
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab1));
        return main;
    }

    /** A finger down and up at the given fractions of the view's size. */
    private static String get(String url) throws Exception {
        // Fetches a URL directly over HTTP and returns the body as text; try-with-resources closes
        // the response and its body.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    private static void tap(View v, float fx, float fy) {
        // Fractions are scaled by the laid-out size, so (0.5, 0.25) on a view 400 wide and 800
        // high gives the point (200, 200).
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        // Down and up share the down time, and the up event is stamped 50 ms later, well under the
        // long-press timeout, so it reads as a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Drains the looper so click handlers and any activity start run before this returns.
        idle(Duration.ZERO);
    }

    /** The texts of a list row, joined by spaces. */
    private static String text(AbsListView list, int position) {
        StringBuilder out = new StringBuilder();
        // A null convertView makes the adapter build a fresh row, so this reads what the adapter
        // would show at that position, even off screen.
        texts(list.getAdapter().getView(position, null, list), out);
        // Each text is followed by a space, so trim drops only the last one: a row with 胸部 and 3
        // gives "胸部 3".
        return out.toString().trim();
    }

    private static void texts(View v, StringBuilder out) {
        // TextView subclasses such as buttons count too. Their children are not searched, since a
        // TextView is not a ViewGroup.
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the list row showing the given text, as a finger on that row would. */
    private static void clickItem(AbsListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Padding both sides with spaces matches whole texts only: "腹部" matches a row reading
            // "腹部" but not one reading "上腹部".
            if ((" " + text(list, i) + " ").contains(" " + text + " ")) {
                // Clicks through the list's item listener with a freshly built row view, not the
                // on-screen child, passing the row's adapter id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
                idle(Duration.ZERO);
                return;
            }
        }
        // If no row has that text, the test fails with the text named in the message.
        throw new AssertionError("no row " + text);
    }
    /** A view written in the test: records the presenter's calls to it. */
    private static final class Calls implements InvocationHandler {
        /**
         * Each entry holds the method name and its first argument, or null when the method takes
         * none, in call order.
         */
        private final List<Object[]> calls = new ArrayList<>();

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) {
            // Methods from Object are answered here and not recorded: identity for equals, 0 for
            // hashCode and "view" for toString.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? 0 : "view";
            }
            calls.add(new Object[]{m.getName(), args == null ? null : args[0]});
            return null;
        }

        /** Waits for the next call of that name and hands back its argument. */
        @SuppressWarnings("unchecked")
        <T> T await(String name) {
            // A one-element holder lets the polling lambda hand back the matching call.
            Object[][] found = new Object[1][];
            waitFor(name, () -> {
                // Scans from the oldest call, so the earliest unconsumed call with that name wins.
                for (Object[] call : calls) {
                    if (call[0].equals(name)) {
                        found[0] = call;
                        return true;
                    }
                }
                return false;
            });
            // Drops the match and every call before it, whatever their names. With calls [getDate,
            // onError, getDate], await("onError") removes the first two, and the next
            // await("getDate") returns the third.
            calls.subList(0, calls.indexOf(found[0]) + 1).clear();
            return (T) found[0][1];
        }
    }

    @SuppressWarnings("unchecked")
    private static <V> V view(Class<V> type, Calls calls) {
        // Builds a dynamic proxy that implements the one view interface and routes every call to
        // the shared recorder. The proxy is defined in the interface's own class loader.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, calls);
    }
}
