/*
 * Drives account features end to end under Robolectric. Each test gets a fresh AppDriver, with its
 * own in-process server and the system property pointing the app at it, and closes it afterwards.
 * Tests either act through screens as a user does, or call presenters directly with Recorder as
 * their view. Results are checked three ways: toasts and visible views, values kept through
 * PreferenceUtil, and the server's tables and request log. SMS and picture codes are read back
 * from the server's code tables, since there is no other way for the test to see them.
 */
package com.syvavel.ningxia.ui;

import static com.syvavel.ningxia.AppDriver.PASSWORD;
import static com.syvavel.ningxia.AppDriver.PHONE;
import static com.syvavel.ningxia.AppDriver.click;
import static com.syvavel.ningxia.AppDriver.idle;
import static com.syvavel.ningxia.AppDriver.shows;
import static com.syvavel.ningxia.AppDriver.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syvavel.ningxia.AppDriver;
import com.azhon.appupdate.manager.DownloadManager;
import com.syvavel.ningxia.R;
import com.syvavel.ningxia.api.ServerSetting;
import com.syvavel.ningxia.bean.HeadPhotoBean;
import com.syvavel.ningxia.bean.RegisterBean;
import com.syvavel.ningxia.mvp.persenter.GetRegisterCode;
import com.syvavel.ningxia.mvp.persenter.Register;
import com.syvavel.ningxia.mvp.persenter.UpdateMobile;
import com.syvavel.ningxia.mvp.persenter.UpdatePassword;
import com.syvavel.ningxia.mvp.persenter.UploadAvatar;
import com.syvavel.ningxia.mvp.view.GetRegisterCodeView;
import com.syvavel.ningxia.mvp.view.RegisterView;
import com.syvavel.ningxia.mvp.view.UpdateMobileView;
import com.syvavel.ningxia.mvp.view.UpdatePasswordView;
import com.syvavel.ningxia.mvp.view.UploadAvatarView;
import com.syvavel.ningxia.ui.activity.ChangePhoneActivity;
import com.syvavel.ningxia.ui.activity.ChangePwdActivity;
import com.syvavel.ningxia.ui.activity.ForgotPasswordActivity;
import com.syvavel.ningxia.ui.activity.ForgotPasswordTwoActivity;
import com.syvavel.ningxia.ui.activity.LoginActivity;
import com.syvavel.ningxia.ui.activity.RegisterActivity;
import com.syvavel.ningxia.ui.activity.SettingActivity;
import com.syvavel.ningxia.ui.activity.XieyiActivity;
import com.syvavel.ningxia.utils.MD5Utils;
import com.syvavel.ningxia.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.DataStore;
import server.StandInServer;

/** Register, log in, passwords, phone, avatar, log out, agreements and app update against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A new driver, and so a newly started server, for every test, so the server data and the
     * request log of one test do not carry over to the next.
     */
    private AppDriver d;

    @Before
    public void setUp() throws Exception {
        d = new AppDriver();
    }

    @After
    public void tearDown() {
        // Destroys every screen the test opened, clears the server property and stops the server.
        d.close();
    }

    @Test
    public void logInByPasswordStoresUserLogsIntoChatAndMyTabShowsUser() {
        MainActivity main = d.login(PHONE, PASSWORD);
        assertEquals("pf-01", PreferenceUtil.get("FamilyFlow", ""));
        assertEquals(user(PHONE).get("token").getAsString(), PreferenceUtil.get("token", ""));
        assertEquals("the password is kept only as its MD5", MD5Utils.md5Code(PASSWORD), PreferenceUtil.get("PassWord", ""));
        waitFor("chat login", () -> "登录聊天服务器成功".equals(ShadowToast.getTextOfLatestToast()));
        // requests holds one route string per call the server received, so contains checks that
        // the chat login reached it.
        assertTrue(d.server.requests.contains("chat/initEasemob"));
        // Login ran in its own controller, so main is resumed by hand before its tab is used
        // again.
        backTo(main);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        assertMyTab(main, "张明");
    }


    @Test
    public void logInBySmsAndPictureCode() {
        Activity login = openLogin(d.launch(MainActivity.class, null));
        click(login.getWindow().getDecorView(), "验证码登录");
        // Each screen asks for a picture code of its own type: "2" from the SMS login form here,
        // "1" from register, "3" from password reset.
        String picture = waitForCode("picCodes", "type", "2", null);
        ((TextView) login.findViewById(R.id.et_phone)).setText(PHONE);
        // The slider must be at its end before the code button is pressed.
        slide(login);
        login.findViewById(R.id.tv_login_validate).performClick();
        // SMS codes are keyed by phone, a slash and a letter for the purpose used in this class: A
        // register, B reset, C login, D change phone.
        String sms = waitForCode("smsCodes", "key", PHONE + "/C", null);
        waitFor("code sent", () -> "验证码已发送到您的手机请注意查收!".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) login.findViewById(R.id.et_verification_code)).setText(sms);
        ((TextView) login.findViewById(R.id.et_verify_code)).setText(picture);
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", login::isFinishing);
        assertEquals("1", PreferenceUtil.get("IsAuto", ""));
        assertEquals(user(PHONE).get("token").getAsString(), PreferenceUtil.get("token", ""));
        // After a successful login, the server no longer holds the SMS code under this key.
        assertNull("codes are used up", code("smsCodes", "key", PHONE + "/C"));
    }

    @Test
    public void emptyPasswordSendsNothingWrongPasswordGetsServersMessage() {
        Activity login = openLogin(d.launch(MainActivity.class, null));
        ((TextView) login.findViewById(R.id.et_username)).setText(PHONE);
        // Clicked with an empty password field; the refusal is checked at once, and no api/login
        // request may have reached the server.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(d.server.requests.contains("api/login"));
        ((TextView) login.findViewById(R.id.et_password)).setText("Wrong1234");
        login.findViewById(R.id.btn_login).performClick();
        // The server's refusal comes back over the network, so it is waited for rather than read
        // at once.
        waitFor("refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The empty default means no token was stored by the failed attempt.
        assertEquals("", PreferenceUtil.get("token", ""));
    }

    @Test
    public void registerWithPictureAndSmsCode() {
        Activity login = openLogin(d.launch(MainActivity.class, null));
        click(login.getWindow().getDecorView(), "注册");
        // Uses this class's follow, which skips other screens started first.
        Activity register = follow(login, RegisterActivity.class);
        // Only waited for; the picture code's value is never typed anywhere in this test.
        waitForCode("picCodes", "type", "1", null);
        String phone = "13900000009";
        ((TextView) register.findViewById(R.id.et_phone)).setText(phone);
        slide(register);
        click(register.getWindow().getDecorView(), "获取验证码");
        String sms = waitForCode("smsCodes", "key", phone + "/A", null);
        ((TextView) register.findViewById(R.id.et_verification_code)).setText(sms);
        ((TextView) register.findViewById(R.id.et_pwd)).setText("Reg12345");
        ((TextView) register.findViewById(R.id.et_check_pwd)).setText("Reg12345");
        ((TextView) register.findViewById(R.id.et_realname)).setText("王小红");
        ((TextView) register.findViewById(R.id.et_idcard)).setText("640104199203034562");
        ((CheckBox) register.findViewById(R.id.ck_is_chicked)).setChecked(true);
        // The test holds the number 13900000009, which the seed users do not have, so the server
        // can create a new user for it.
        register.findViewById(R.id.tv_btn_text).performClick();
        waitFor("registered, screen closes", register::isFinishing);
        JsonObject user = user(phone);
        assertEquals("王小红", user.get("name").getAsString());
        assertEquals(MD5Utils.md5Code("Reg12345"), user.get("password").getAsString());
        // The expected sex and birthday match what the typed ID number encodes under the national
        // ID layout. Digits 7 to 14 are the birth date, and an even 17th digit gives sex "2".
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("1992-03-03", user.get("birthday").getAsString());
    }

    /** Register and GetRegisterCode presenters with a view of the test's own: a registered phone, a stale code, a good one. */
    @Test
    public void registerRefusesRegisteredPhoneAndStaleCode() {
        // MainActivity is started only so the app is set up; the presenters below do the work.
        d.launch(MainActivity.class, null);
        Recorder view = new Recorder();
        GetRegisterCode codes = new GetRegisterCode();
        codes.attachView(view);
        // The seed user's number is already registered, so the server refuses the code request.
        codes.getRegisterCode(PHONE, "A");
        waitFor("refusal", () -> view.calls.contains("onError:该手机号已注册"));
        String phone = "13900000007";
        codes.getRegisterCode(phone, "A");
        String stale = waitForCode("smsCodes", "key", phone + "/A", null);
        // A second request for the same phone and purpose replaces the first code. Passing stale
        // as before makes waitForCode wait until the stored value differs.
        codes.getRegisterCode(phone, "A");
        String fresh = waitForCode("smsCodes", "key", phone + "/A", stale);
        Register register = new Register();
        register.attachView(view);
        // The replaced code must be refused and no user created; only the fresh code succeeds.
        register.register("Abc12345", phone, stale);
        waitFor("stale code refused", () -> view.calls.contains("onError:验证码错误或已失效"));
        assertNull(user(phone));
        register.register("Abc12345", phone, fresh);
        waitFor("registered", () -> view.calls.contains("success:注册成功"));
        assertEquals(MD5Utils.md5Code("Abc12345"), user(phone).get("password").getAsString());
    }

    @Test
    public void forgottenPasswordResetThenNewPasswordLogsInOldFails() {
        Activity login = openLogin(d.launch(MainActivity.class, null));
        click(login.getWindow().getDecorView(), "找回密码");
        Activity forgot = follow(login, ForgotPasswordActivity.class);
        // First picture code of the reset flow; it is passed as before in later waits so each new
        // one is noticed.
        String picture = waitForCode("picCodes", "type", "3", null);
        ((TextView) forgot.findViewById(R.id.et_phone)).setText(PHONE);
        forgot.findViewById(R.id.register_tv_validate).performClick();
        String sms = waitForCode("smsCodes", "key", PHONE + "/B", null);
        // After the SMS request the screen fetches a new picture code, so this waits for one
        // different from the first.
        picture = waitForCode("picCodes", "type", "3", picture);
        ((TextView) forgot.findViewById(R.id.et_idcard)).setText("64010419900101123X");
        ((TextView) forgot.findViewById(R.id.register_et_proving)).setText(sms);
        // Its follow-up screen opens only if the typed SMS code and ID number are accepted.
        forgot.findViewById(R.id.tv_btn_text).performClick();
        Activity two = follow(forgot, ForgotPasswordTwoActivity.class);
        // ForgotPasswordTwoActivity loads its own picture code, and that is the one typed there.
        picture = waitForCode("picCodes", "type", "3", picture);
        ((TextView) two.findViewById(R.id.et_verify_code)).setText(picture);
        ((TextView) two.findViewById(R.id.register_et_password)).setText("New@12345");
        ((TextView) two.findViewById(R.id.register_et_password_again)).setText("New@12345");
        two.findViewById(R.id.tv_btn_text).performClick();
        // Both reset screens must finish; the login screen beneath them stays open and is reused
        // below.
        waitFor("reset", () -> two.isFinishing() && forgot.isFinishing());
        assertEquals(MD5Utils.md5Code("New@12345"), user(PHONE).get("password").getAsString());

        ((TextView) login.findViewById(R.id.et_username)).setText(PHONE);
        ((TextView) login.findViewById(R.id.et_password)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Login with the old password is expected to fail before the new one is tried.
        waitFor("old password refused", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) login.findViewById(R.id.et_password)).setText("New@12345");
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", login::isFinishing);
    }

    @Test
    public void changePasswordLogsOutAndServerHoldsNewOne() {
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity setting = openSetting(main);
        setting.findViewById(R.id.mChangePwd).performClick();
        Activity change = follow(setting, ChangePwdActivity.class);
        ((TextView) change.findViewById(R.id.mOriginalPwd)).setText(PASSWORD);
        ((TextView) change.findViewById(R.id.register_et_password)).setText("New@12345");
        ((TextView) change.findViewById(R.id.register_et_password_again)).setText("New@12345");
        // Old password plus the new one typed twice.
        change.findViewById(R.id.tv_btn_text).performClick();
        waitFor("changed", change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Utils.md5Code("New@12345"), user(PHONE).get("password").getAsString());
        // The settings screen also closes and the auto-login flag becomes "0", so changing the
        // password acts as a log-out.
        assertTrue(setting.isFinishing());
        assertEquals("0", PreferenceUtil.get("IsAuto", ""));
    }

    /** Logged in, My tab's settings, then the change-phone screen. */
    private Activity openChangePhone() {
        Activity setting = openSetting(d.login(PHONE, PASSWORD));
        setting.findViewById(R.id.iv_change_phone).performClick();
        return follow(setting, ChangePhoneActivity.class);
    }

    /** Types the number, asks for its SMS code and returns the code the server sent. */
    private String askChangePhoneCode(Activity change, String phone) {
        ((TextView) change.findViewById(R.id.et_phone)).setText(phone);
        // The number is typed first, because the code is tied to it under the "/D" key.
        change.findViewById(R.id.tv_login_validate).performClick();
        String sms = waitForCode("smsCodes", "key", phone + "/D", null);
        waitFor("code sent", () -> "验证码已发送到您的手机请注意查收!".equals(ShadowToast.getTextOfLatestToast()));
        return sms;
    }

    @Test
    public void changePhoneWithSmsCode() {
        Activity change = openChangePhone();
        String phone = "13900000008";
        String sms = askChangePhoneCode(change, phone);
        ((TextView) change.findViewById(R.id.et_verification_code)).setText(sms);
        change.findViewById(R.id.btn_click).performClick();
        waitFor("changed", change::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, user(phone).get("mobile").getAsString());
        // patientFlow is unchanged, so the same user record now answers to the new number.
        assertEquals("pf-01", user(phone).get("patientFlow").getAsString());
        assertEquals(phone, PreferenceUtil.get("Phone", ""));
    }

    @Test
    public void changePhoneRefusesANumberOtherThanTheCodes() {
        Activity change = openChangePhone();
        String sms = askChangePhoneCode(change, "13900000008");
        ((TextView) change.findViewById(R.id.et_phone)).setText("13900000009");
        ((TextView) change.findViewById(R.id.et_verification_code)).setText(sms);
        // The code was requested for another number, so it must not be accepted for this one.
        change.findViewById(R.id.btn_click).performClick();
        idle(Duration.ofMillis(500));
        // Expects the refusal toast, an open screen and the server's mobile unchanged.
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        assertEquals(PHONE, user(PHONE).get("mobile").getAsString());
    }

    /** UpdateMobile and UpdatePassword presenters with a view of the test's own: a taken number; a wrong code. */
    @Test
    public void updateMobileRefusesTakenNumberResetRefusesWrongCode() {
        d.login(PHONE, PASSWORD);
        Recorder view = new Recorder();
        UpdateMobile mobile = new UpdateMobile();
        mobile.attachView(view);
        // 13800000002 is another user's number, so the change is expected to be refused.
        mobile.updateMobile("pf-01", "13800000002");
        waitFor("refusal", () -> view.calls.contains("onError:该手机号已注册"));
        assertEquals(PHONE, user(PHONE).get("mobile").getAsString());
        UpdatePassword reset = new UpdatePassword();
        reset.attachView(view);
        // Expects the picture-code refusal and the stored password hash left as it was.
        reset.updatePasswordView(PHONE, "000000", "New@12345", "New@12345", "pf-01", "0000");
        waitFor("refusal", () -> view.calls.contains("onError:图形验证码错误或已失效"));
        assertEquals(MD5Utils.md5Code(PASSWORD), user(PHONE).get("password").getAsString());
    }

    @Test
    public void avatarFromPickerGoesToServerAndMyTab() throws Exception {
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity setting = openSetting(main);
        setting.findViewById(R.id.iv_pic_head).performClick();
        Dialog chose = ShadowDialog.getLatestDialog();
        chose.findViewById(R.id.ll_photo).performClick();
        // Choosing "photo" in the dialog starts a picker for a result, with request code 23.
        ShadowActivity.IntentForResult picker = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(23, picker.requestCode);
        File picture = new File(setting.getCacheDir(), "me.png");
        // A real image from the project's resources is copied into the cache dir so the app reads
        // an actual file through a file Uri.
        Files.copy(Paths.get("src/main/res/mipmap/personal_no_more_women.png"), picture.toPath());
        // Delivers the picked file back to the settings screen as the picker would, which starts
        // the upload.
        shadowOf(setting).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("uploaded", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = user(PHONE).get("headUrl").getAsString();
        assertEquals(url, PreferenceUtil.get("Photo", ""));
        // The bytes the server serves at the stored URL must equal the picked file exactly.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), get(url));
        // The count is taken first so the wait below can see a new api/headPic request after main
        // resumes.
        int before = count("api/headPic");
        backTo(main);
        waitFor("My tab loads the new picture", () -> count("api/headPic") > before);
    }

    /** UploadAvatar presenter with a view of the test's own: the picture as Base64. */
    @Test
    public void uploadAvatarPresenter() throws Exception {
        d.login(PHONE, PASSWORD);
        Recorder view = new Recorder();
        UploadAvatar upload = new UploadAvatar();
        upload.attachView(view);
        // The path is relative to the working directory of the test run.
        upload.uploadAvatar("pf-01", "src/main/res/mipmap/up_load_pic.png");
        // The success call carries the head URL the server stored for the user.
        waitFor("uploaded", () -> view.calls.contains("onSuccess:" + user(PHONE).get("headUrl").getAsString()));
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/mipmap/up_load_pic.png")), get(user(PHONE).get("headUrl").getAsString()));
    }

    @Test
    public void logOutClearsStateAndMyTabAsksForLoginAgain() {
        MainActivity main = d.login(PHONE, PASSWORD);
        Activity setting = openSetting(main);
        click(setting.getWindow().getDecorView(), "退出登录");
        // Logging out is checked right after the click, with no wait, for the closed screen, the
        // cleared token and auto-login off.
        assertTrue(setting.isFinishing());
        assertEquals("", PreferenceUtil.get("token", ""));
        assertEquals("0", PreferenceUtil.get("IsAuto", ""));
        // Logging out also starts LoginActivity from main.
        follow(main, LoginActivity.class);
        backTo(main);
        assertMyTab(main, null);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab2));
        // A logged-out tap on this tab must open login again.
        follow(main, LoginActivity.class);
    }

    @Test
    public void agreementsFromFirstUseDialogAndRegisterScreen() {
        MainActivity main = d.launch(MainActivity.class, null);
        Dialog first = null;
        // The first-use dialog is recognized by its user-agreement link; if several match, the
        // last one wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.mYonghu) != null) {
                first = dialog;
            }
        }
        assertNotNull("first-use dialog", first);
        first.findViewById(R.id.mYonghu).performClick();
        // Each link opens XieyiActivity with its title and the full text of its string resource.
        assertAgreement(follow(main, XieyiActivity.class), "用户协议", R.string.yonghuxieyi);
        first.findViewById(R.id.mYinsi).performClick();
        assertAgreement(follow(main, XieyiActivity.class), "隐私政策", R.string.yinsizhengce);
        first.findViewById(R.id.mYes).performClick();
        assertFalse(first.isShowing());

        Activity login = openLogin(main);
        click(login.getWindow().getDecorView(), "注册");
        Activity register = follow(login, RegisterActivity.class);
        click(register.getWindow().getDecorView(), "《用户协议》");
        assertAgreement(follow(register, XieyiActivity.class), "用户协议", R.string.yonghuxieyi);
    }

    @Test
    public void appUpdateOfferedOnlyForNewerVersionAndDownloadsServersApk() throws Exception {
        MainActivity main = d.launch(MainActivity.class, null);
        // Starting main makes exactly one version check.
        waitFor("home's check", () -> count("api/getAppInfo") == 1);
        idle(Duration.ofMillis(200));
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        main.findViewById(R.id.app_update).performClick();
        waitFor("My tab's check", () -> count("api/getAppInfo") == 2);
        // The server's version is not newer, so only a tip with a confirm button shows and the
        // download manager shows no dialog.
        waitFor("latest version tip", () -> shown(R.id.mConfirm) != null);
        assertNull(DownloadManager.getInstance(main).getDefaultDialog());
        shown(R.id.mConfirm).performClick();

        // appInfo() returns the server's live record, so raising version here changes what the
        // next check receives.
        appInfo().addProperty("version", "2");
        appInfo().addProperty("versionName", "1.1");
        main.findViewById(R.id.app_update).performClick();
        waitFor("update dialog", () -> DownloadManager.getInstance(main).getDefaultDialog() != null);
        AlertDialog offer = (AlertDialog) DownloadManager.getInstance(main).getDefaultDialog();
        assertTrue(offer.isShowing());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The app saves the download under this name in its external cache directory.
        File apk = new File(main.getExternalCacheDir(), "互联网医院.apk");
        waitFor("apk downloaded", () -> count("app/download") == 1 && apk.length() > 0);
        // A non-zero length only shows the download began; this waits until the file equals the
        // server's apk byte for byte, and read errors just mean not yet.
        waitFor("apk complete", () -> {
            try {
                return Arrays.equals(Files.readAllBytes(apk.toPath()), get(appInfo().get("fileUrl").getAsString()));
            } catch (Exception e) {
                return false;
            }
        });
    }

    // ---- helpers ----

    /** Starts the screen {@code from} asked for (passing over the permission request MainActivity may have queued). */
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        waitFor(cls.getSimpleName(), () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName()))) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return d.launch(cls, shadowOf(from).getNextStartedActivity());
    }

    private Activity openLogin(MainActivity main) {
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "登录/注册");
        return follow(main, LoginActivity.class);
    }

    private Activity openSetting(MainActivity main) {
        // Brings main back to the front first, since a screen that was opened before may have just
        // closed over it.
        backTo(main);
        click(main.findViewById(R.id.main_navigation), main.getString(R.string.tab4));
        click(main.getWindow().getDecorView(), "个人信息");
        return follow(main, SettingActivity.class);
    }

    /** Drags the slider to the right end, as the screens ask before sending an SMS code. */
    private static void slide(Activity a) {
        SeekBar bar = a.findViewById(R.id.seek_bar_validation);
        // Setting progress to the maximum counts as a finished slide.
        bar.setProgress(bar.getMax());
    }

    private static void assertAgreement(Activity page, String title, int text) {
        assertTrue(shows(page, title));
        assertEquals(page.getString(text), ((TextView) page.findViewById(R.id.mContent)).getText().toString());
    }

    private static View shown(int id) {
        // Searches every dialog still showing, in any activity; null if none has the id.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        return null;
    }

    private int count(String route) {
        // The list's monitor is held while counting, since server threads add routes while the
        // test runs.
        synchronized (d.server.requests) {
            return Collections.frequency(d.server.requests, route);
        }
    }

    @SuppressWarnings("unchecked")
    private JsonObject appInfo() {
        try {
            Field f = StandInServer.class.getDeclaredField("store");
            f.setAccessible(true);
            Field list = DataStore.class.getDeclaredField("appInfo");
            list.setAccessible(true);
            return ((List<JsonObject>) list.get(f.get(d.server))).get(0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] get(String url) throws IOException {
        // Reads the whole body as bytes, and the response is closed either way.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(ServerSetting.rewrite(url)).build()).execute()) {
            return r.body().bytes();
        }
    }

    /** The code the server keeps (and logs) under key = value, or null. */
    private String code(String table, String key, String value) {
        // Returns the first entry whose field matches, and null if there is none; every entry is
        // assumed to have the field.
        for (JsonObject c : table(table)) {
            if (value.equals(c.get(key).getAsString())) {
                return c.get("code").getAsString();
            }
        }
        return null;
    }

    /** Waits until the server keeps a code under key = value other than {@code before}, and returns it. */
    private String waitForCode(String table, String key, String value, String before) {
        // With before null, any stored code ends the wait, because c.equals(null) is false.
        waitFor(table + " " + value, () -> {
            String c = code(table, key, value);
            return c != null && !c.equals(before);
        });
        return code(table, key, value);
    }

    /** A view of the test's own for the presenters that no screen here creates: records what it is told. */
    private static class Recorder implements GetRegisterCodeView<RegisterBean>, RegisterView<RegisterBean>,
            UploadAvatarView<HeadPhotoBean>, UpdatePasswordView, UpdateMobileView {
        /**
         * Filled by the presenter callbacks and read by the tests' waitFor conditions.
         */
        final List<String> calls = new ArrayList<>();

        public void registerSuccess(RegisterBean b) { calls.add("registerSuccess:" + b.getRspMsg()); }
        public void success(RegisterBean b) { calls.add("success:" + b.getRspMsg()); }
        public void success(String s) { calls.add("success:" + s); }
        public void onSuccess(HeadPhotoBean b) { calls.add("onSuccess:" + b.getData().getHeadUrl()); }
        public void onSuccess(String s) { calls.add("onSuccess:" + s); }
        public void onVerifyCode(String s) { calls.add("onVerifyCode:" + s); }
        public void showToast(String s) { calls.add("showToast:" + s); }
        public void onLoad() { }
        public void onDisMiss() { }
        public void onEmpty() { calls.add("onEmpty"); }
        /**
         * None of the presenters these tests use is given a context.
         */
        public Context getContext() { return null; }
        public void onError(String e) { calls.add("onError:" + e); }
    }

    /** The My tab shows this user's name (the list above may push it below the test screen's edge), or "登录/注册" for null. */
    private static void assertMyTab(MainActivity main, String name) {
        TextView tvName = main.findViewById(R.id.tv_name);
        // The login prompt shows exactly when no user is expected, and the name view exactly when
        // one is.
        assertEquals(name == null, main.findViewById(R.id.is_login).isShown());
        assertEquals(name != null, tvName.isShown());
        if (name != null) {
            assertEquals(name, tvName.getText().toString());
        }
    }

    /** The screen under a closed one comes back to the front: paused while covered, resumed now. */
    private static void backTo(Activity a) {
        // Each screen runs in its own controller, so nothing resumes main when a screen above it
        // closes. Pausing and resuming by hand runs main's onResume, which refreshes what it
        // shows.
        android.app.Instrumentation i = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        idle(Duration.ZERO);
    }

    /** A table the stand-in server holds now. */
    private List<JsonObject> table(String name) {
        return d.table(name);
    }

    private JsonObject user(String mobile) {
        // Returns the first user with this mobile, and null if none; every user entry is assumed
        // to have a mobile.
        for (JsonObject u : table("users")) {
            if (mobile.equals(u.get("mobile").getAsString())) {
                return u;
            }
        }
        return null;
    }
}
