/*
 * Robolectric tests for the authentication flow against a stub ApiServer. They cover the column
 * screen that lists five steps and gates their order, real-name card binding, the
 * basic-information form, ID card photos with liveness, the web pages that close on a marker URL,
 * and email verification that unlocks signing. setUp gives each test one account, whose uid and
 * mobile the tests use. api.passAuthStep marks a step done on the server, so a test can skip
 * screens it does not exercise.
 */
package com.cylaria.xhlx;

import static com.cylaria.xhlx.Servers.order;
import static com.cylaria.xhlx.Servers.post;
import static com.cylaria.xhlx.Servers.request;
import static com.cylaria.xhlx.Servers.text;
import static com.cylaria.xhlx.Servers.toast;
import static com.cylaria.xhlx.Servers.type;
import static com.cylaria.xhlx.Servers.user;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.authentication.EmailAuthenticationActivity;
import com.cylaria.xhlx.ui.activity.authentication.IDCardAuthenticationActivity;
import com.cylaria.xhlx.ui.activity.authentication.RealNameAuthenticationActivity;
import com.cylaria.xhlx.ui.activity.authentication.UserInfoAuthenticationActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.utils.FaceAuthUtil;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationJobsTest {
    /**
     * ID is an 18-character ID card number the app accepts; CARD is a 19-digit bank card number
     * the stub takes.
     */
    private static final String ID = "11010519491231002X", CARD = "6222020200112233445";
    private ApiServer api;
    private String mobile, uid;

    @Before
    public void setUp() throws Exception {
        api = Servers.start();
        // One account per test; mobile is read from Servers after user(0) has run.
        uid = user(0);
        mobile = Servers.mobile;
    }

    @Test
    public void columnShowsTheStatusesKeepsTheStepOrderAndEndsOnMain() throws Exception {
        AuthenticationColumnActivity a = column();
        // With nothing passed, the button reads 前往认证 and all five rows read 未认证.
        assertEquals("前往认证", button(a).getText().toString());
        assertEquals(Collections.nCopies(5, "未认证"), statuses(a));
        a.findViewById(R.id.authentication_column_agree_tv).performClick();
        // The agreement link starts an activity whose htmlUrl contains protacaltwo.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("htmlUrl").contains("protacaltwo"));
        // A later row refuses until real-name authentication is done; row 0 opens its screen.
        row(a, 1);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        row(a, 0);
        assertEquals(RealNameAuthenticationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Steps 1 to 3 are marked passed on the server, and a new column screen reloads them.
        for (int s = 1; s <= 3; s++) api.passAuthStep(uid, s);
        a = column();
        assertEquals("继续认证", button(a).getText().toString());
        row(a, 0);
        assertEquals("已认证，请勿重复认证！", ShadowToast.getTextOfLatestToast());
        // Row 4 waits on the operator step, which is still open here.
        row(a, 4);
        assertEquals("请先完成运营商认证", ShadowToast.getTextOfLatestToast());
        button(a).performClick();
        // The continue button opens the page whose URL contains credithf.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("htmlUrl").contains("credithf"));

        api.passAuthStep(uid, 4);
        api.passAuthStep(uid, 5);
        // With all five steps passed, the button changes to 提交审核.
        a = column();
        assertEquals("提交审核", button(a).getText().toString());
        assertEquals(Collections.nCopies(5, "已认证"), statuses(a));
        ((CheckBox) a.findViewById(R.id.authentication_column_agree_cb)).setChecked(false);
        button(a).performClick();
        // Submitting requires the authorisation checkbox to be ticked.
        assertEquals("您还未同意授权委托书！", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.authentication_column_agree_cb)).setChecked(true);
        button(a).performClick();
        assertEquals("认证成功，请选择旅游景点", ShadowToast.getTextOfLatestToast());
        // Success starts MainActivity and finishes the column.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void realNameBindsTheCardPassesStep1AndAddModeAddsAnother() throws Exception {
        RealNameAuthenticationActivity a = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        click(a, R.id.real_name_authentication_support_bank_tv);
        // The supported-banks link opens this exact URL.
        assertEquals("https://m.lender.example/index/bankname?source=1", shadowOf(a).getNextStartedActivity().getStringExtra("htmlUrl"));
        // Same first 17 characters as ID but another check character, so the local ID check
        // refuses it.
        fill(a, "张三", "110105194912310021", CARD, mobile);
        click(a, R.id.real_name_authentication_sms_code_send_tv);
        assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
        fill(a, "张三", ID, "6222020200", mobile);   // long enough for the app, unsupported by the bank
        click(a, R.id.real_name_authentication_sms_code_send_tv);
        toast("该银行卡暂不支持");
        type(a, R.id.real_name_authentication_sms_code_et, "123456");
        // Submitting after the bank refusal gives the same refusal, ending in ！.
        click(a, R.id.real_name_authentication_submit_bt);
        assertEquals("该银行卡暂不支持！", ShadowToast.getTextOfLatestToast());

        fill(a, "张三", ID, CARD, mobile);
        // A wrong code is refused and the screen stays open.
        bindCard(a, "000000");
        toast("验证码错误");
        assertFalse(a.isFinishing());
        // Null means the code the stub sent, which completes step 1.
        bindCard(a, null);
        Servers.idleUntil(a::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        ApiServer.User u = api.user(mobile);
        // steps[1] holds step 1's state, with 1 meaning passed.
        assertEquals(1, u.steps[1]);
        assertEquals("张三", u.name);
        assertEquals(ID, u.idcard);
        assertEquals(CARD, u.cards.get(0).bankcard);

        // The band_bank_card_type extra set to add opens the screen in add mode.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), RealNameAuthenticationActivity.class).putExtra("band_bank_card_type", "add");
        RealNameAuthenticationActivity b = Robolectric.buildActivity(RealNameAuthenticationActivity.class, add).setup().get();
        // Add mode fills in name, ID and phone by itself; only the card number is typed.
        Servers.idleUntil(() -> text(b, R.id.real_name_authentication_name_et).equals("张三"));
        assertEquals(ID, text(b, R.id.real_name_authentication_id_card_et));
        assertEquals(mobile, text(b, R.id.real_name_authentication_phone_et));
        type(b, R.id.real_name_authentication_bank_num_et, "6217000010001234567");
        bindCard(b, null);
        Servers.idleUntil(b::isFinishing);
        assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("6217000010001234567", u.cards.get(1).bankcard);
        // The second card is appended after the first.
        assertEquals(2, u.cards.size());
    }

    @Test
    public void basicInformationPassesStep2OnlyAfterTheRealName() throws Exception {
        UserInfoAuthenticationActivity a = Robolectric.buildActivity(UserInfoAuthenticationActivity.class).setup().get();
        // Values in the same order as ids and as the activity's IDS; v[1] is the ID with the wrong
        // check character, and the remark is left empty.
        String[] v = {"张三", "110105194912310021", mobile, "z@example.com", "长安街1号", "北京", "北京", "东城区", "工程师",
                "某公司", "本科", "未婚", "李四", "13900000000", ""};
        int[] ids = {R.id.user_info_name_et, R.id.user_info_id_card_et, R.id.user_info_phone_et, R.id.user_info_email_et,
                R.id.user_info_address_et, R.id.user_info_province_et, R.id.user_info_city_et, R.id.user_info_district_et,
                R.id.user_info_occupation_et, R.id.user_info_company_et, R.id.user_info_education_et, R.id.user_info_marital_et,
                R.id.user_info_contact_name_et, R.id.user_info_contact_phone_et, R.id.user_info_remark_et};
        for (int i = 0; i < ids.length; i++) type(a, ids[i], v[i]);
        click(a, R.id.user_info_submit_bt);
        assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
        // With the valid ID, the local checks pass and the server decides.
        type(a, R.id.user_info_id_card_et, ID);
        click(a, R.id.user_info_submit_bt);
        // The server refuses while step 1 is open, and step 2 stays 0.
        toast("请先完成实名认证");
        assertEquals(0, api.user(mobile).steps[2]);

        // After step 1 passes, the same untouched form submits successfully.
        api.passAuthStep(uid, 1);
        click(a, R.id.user_info_submit_bt);
        Servers.idleUntil(a::isFinishing);
        ApiServer.User u = api.user(mobile);
        assertEquals(1, u.steps[2]);
        // The email and contact phone reach the server under these keys.
        assertEquals("z@example.com", u.info.get("email"));
        assertEquals("13900000000", u.info.get("contact_mobile"));
    }

    @Test
    public void idCardButtonsShowTheLicenceRefusal() throws Exception {
        IDCardAuthenticationActivity a = idCard();
        // The confirm view is refused before the front side is done.
        click(a, R.id.authentication_id_card_con);
        assertEquals("请先认证身份证正面", ShadowToast.getTextOfLatestToast());
        // Tapping the front capture is refused by the licence check, so no scanning screen starts.
        click(a, R.id.authentication_id_card_front);
        toast("验证失败，请在稍后再试");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void scannedPhotosGoToOssAndTheirKeysPassStep3() throws Exception {
        IDCardAuthenticationActivity a = idCard();
        click(a, R.id.authentication_id_card_submit_bt);
        assertEquals("请先认证身份证正面", ShadowToast.getTextOfLatestToast());
        // Request codes 100 and 200 return the front and back scans in the idcardImg extra.
        shadowOf(a).callOnActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("idcardImg", png()));
        toast("身份证正面认证成功");
        shadowOf(a).callOnActivityResult(200, Activity.RESULT_OK, new Intent().putExtra("idcardImg", png()));
        toast("身份证反面认证成功");
        click(a, R.id.authentication_id_card_live); // the liveness licence is refused too
        toast("验证失败，请在稍后再试");
        // Code 300 is the liveness result; its resultcode is a string resource id, here the
        // timeout one, whose text is shown.
        shadowOf(a).callOnActivityResult(300, Activity.RESULT_OK,
                new Intent().putExtra("result", "{\"resultcode\":" + R.string.liveness_detection_failed_timeout + "}"));
        assertEquals("活体检测超时失败", ShadowToast.getTextOfLatestToast());
        click(a, R.id.authentication_id_card_submit_bt);
        // Submitting is refused while the face check has not passed.
        assertEquals("您的人脸识别还未通过", ShadowToast.getTextOfLatestToast());
        // A passing result carries delta and photo, and the delta is stored on the server.
        shadowOf(a).callOnActivityResult(300, Activity.RESULT_OK, new Intent().putExtra("delta", "d3lta").putExtra("photo", png())
                .putExtra("result", "{\"resultcode\":" + R.string.verify_success + "}"));
        toast("人脸识别认证成功");

        ApiServer.User u = api.user(mobile);
        assertEquals("d3lta", u.livenessDelta);
        for (String t : new String[]{"2", "3", "4"}) {
            String key = u.photos.get(t);
            // Types 2, 3 and 4 are stored as keys of the form upload/backend/date/uid_0type.jpg,
            // and each object must exist in Servers.oss.
            assertTrue(key, key.matches("upload/backend/\\d{4}-\\d\\d-\\d\\d/" + uid + "_0" + t + "\\.jpg"));
            assertNotNull(Servers.oss.get("upload-bucket", key));
        }
        // The type 4 object holds the same bytes as the file at FaceAuthUtil.localAbsolutePath.
        assertArrayEquals(Files.readAllBytes(Paths.get(FaceAuthUtil.localAbsolutePath)), Servers.oss.get("upload-bucket", u.photos.get("4")));
        click(a, R.id.authentication_id_card_submit_bt);
        Servers.idleUntil(a::isFinishing);
        // Submit now finishes the screen and passes step 3.
        assertEquals(1, u.steps[3]);
    }

    @Test
    public void operatorAndCreditPagesCloseOnTheirMarker() throws Exception {
        // Each marker is checked separately: td_resuccess and zmfrz.
        for (String marker : new String[]{"td_resuccess", "zmfrz"}) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), LoadWebViewActivity.class).putExtra("htmlUrl", "https://h.example/start");
            LoadWebViewActivity a = Robolectric.buildActivity(LoadWebViewActivity.class, i).setup().get();
            WebView w = a.findViewById(R.id.load_wv);
            // A marker that appears only in the query string does not close the page.
            shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, request("https://h.example/next?back=" + marker));
            assertFalse(a.isFinishing());
            // A path of /Receive/ followed by the marker closes the page with 认证成功.
            shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, request("https://h.example/Receive/" + marker + "?uid=" + uid));
            assertTrue(a.isFinishing());
            assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void emailVerificationLiftsTheSigningBlock() throws Exception {
        for (int s = 1; s <= 5; s++) api.passAuthStep(uid, s);
        // Creates an order for this account; with the email unverified, signing answers code 205.
        String order = order(uid, "1", 2);
        assertTrue(post("/Xhapi/Order/signTravel", "uid", uid, "oid", order).contains("\"code\":205"));

        EmailAuthenticationActivity a = Robolectric.buildActivity(EmailAuthenticationActivity.class).setup().get();
        String email = "u" + mobile + "@example.com";
        // Without @, the address is refused locally.
        type(a, R.id.authentication_email_atv, "u" + mobile);
        click(a, R.id.authentication_email_1_tv);
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        type(a, R.id.authentication_email_atv, email);
        click(a, R.id.authentication_email_1_tv);
        toast("验证码已发送至邮箱");
        // Picks whichever of 000000 and 111111 differs from the sent code, so this code is always
        // wrong.
        type(a, R.id.authentication_email_2_et, "000000".equals(api.emailCode(email)) ? "111111" : "000000");
        click(a, R.id.authentication_email_submit_bt);
        toast("邮箱验证码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.authentication_email_2_et, api.emailCode(email));
        click(a, R.id.authentication_email_submit_bt);
        Servers.idleUntil(a::isFinishing);
        assertTrue(api.user(mobile).emailVerified);
        assertEquals(email, api.user(mobile).email);
        // After verification, the same signing call answers code 200.
        assertTrue(post("/Xhapi/Order/signTravel", "uid", uid, "oid", order).contains("\"code\":200"));
    }

    // ---- helpers ----

    private AuthenticationColumnActivity column() throws Exception {
        AuthenticationColumnActivity a = Robolectric.buildActivity(AuthenticationColumnActivity.class).setup().get();
        // The tests treat an enabled button as the statuses having loaded.
        Servers.idleUntil(() -> button(a).isEnabled());
        return a;
    }

    private IDCardAuthenticationActivity idCard() throws Exception {
        IDCardAuthenticationActivity a = Robolectric.buildActivity(IDCardAuthenticationActivity.class).setup().get();
        // Expects the 获取成功 toast before the test goes on.
        toast("获取成功");
        return a;
    }

    private static TextView button(Activity a) { return a.findViewById(R.id.authentication_column_submit_bt); }

    private static RecyclerView rows(Activity a) { return a.findViewById(R.id.authentication_column_rcy); }

    private static List<String> statuses(Activity a) {
        List<String> l = new ArrayList<>();
        // The second text view in each visible row is taken as its status.
        for (int i = 0; i < rows(a).getChildCount(); i++) l.add(Servers.texts(rows(a).getChildAt(i)).get(1));
        return l;
    }

    /**
     * Finds the row by adapter position and clicks its item view.
     */
    private static void row(Activity a, int i) { rows(a).findViewHolderForAdapterPosition(i).itemView.performClick(); }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    private static void fill(Activity a, String name, String id, String card, String phone) {
        type(a, R.id.real_name_authentication_name_et, name);
        type(a, R.id.real_name_authentication_id_card_et, id);
        type(a, R.id.real_name_authentication_bank_num_et, card);
        type(a, R.id.real_name_authentication_phone_et, phone);
    }

    /** Sends the card SMS, then submits with the given code (null: the code the server sent). */
    private void bindCard(Activity a, String code) throws Exception {
        // Clearing toasts first keeps an earlier 验证码已发送 from satisfying the check below.
        ShadowToast.reset();
        click(a, R.id.real_name_authentication_sms_code_send_tv);
        toast("验证码已发送");
        // Null types the last bind-card code the stub issued for this uid.
        type(a, R.id.real_name_authentication_sms_code_et, code == null ? api.lastBindCardCode(uid) : code);
        click(a, R.id.real_name_authentication_submit_bt);
    }

    private static byte[] png() {
        // A 60 by 40 single-colour bitmap encoded as PNG, used as the image extra data.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366AA);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }
}
