/*
 * Robolectric tests of the My tab and the app's service screens. Each test starts the stub server,
 * registers and logs in a user through the user helper, and then drives an activity. Each test
 * checks started intents, toasts, dialogs, WebView loads and the server's own records, read
 * through api. The user helper fills the mobile field, which several tests compare against the
 * screen, so user must run before those checks. The row, shared and slideOpen helpers wait for a
 * RecyclerView row, unwrap a share chooser and simulate a leftward swipe.
 */
package com.cylaria.xhlx;

import static com.cylaria.xhlx.Servers.confirm;
import static com.cylaria.xhlx.Servers.main;
import static com.cylaria.xhlx.Servers.order;
import static com.cylaria.xhlx.Servers.post;
import static com.cylaria.xhlx.Servers.pull;
import static com.cylaria.xhlx.Servers.shown;
import static com.cylaria.xhlx.Servers.skipStorageRequest;
import static com.cylaria.xhlx.Servers.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.authentication.RealNameAuthenticationActivity;
import com.cylaria.xhlx.ui.activity.html.LoadHtmlActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.ui.activity.html.OperatorLoadWebViewActivity;
import com.cylaria.xhlx.ui.activity.message.UserMessageCenterActivity;
import com.cylaria.xhlx.ui.activity.message.UserMessageListActivity;
import com.cylaria.xhlx.ui.activity.other.BankInfoActivity;
import com.cylaria.xhlx.ui.activity.other.ModifyBankInfoActivity;
import com.cylaria.xhlx.ui.activity.other.OpinionFeedBackActivity;
import com.cylaria.xhlx.ui.activity.travel.UserTravelCardDetailsActivity;
import com.cylaria.xhlx.ui.activity.travel.UserTravelCardListActivity;
import com.cylaria.xhlx.ui.activity.user.UserSettingActivity;
import com.cylaria.xhlx.bean.VersionUpdataBean;
import com.cylaria.xhlx.ui.widget.ForceUpdateDialog;
import com.cylaria.xhlx.ui.widget.UpdatePromptDialog;
import com.cylaria.xhlx.utils.VersionUpdateUtils;
import com.cylaria.xhlx.bean.UserTravelCardListBean;
import com.cylaria.xhlx.ui.adapter.UserTravelCardListAdapter;
import com.cylaria.xhlx.ui.adapter.recycle.UserTravelCardListRecycleViewAdapter;
import com.google.gson.Gson;
import com.landetro.utilslibs.adapter.SlideListAdapter;
import com.landetro.utilslibs.bean.AbstractSlideDeleteEntityBean;
import com.landetro.utilslibs.util.SPUtil;
import com.landetro.utilslibs.widget.ScanEditText;
import com.landetro.utilslibs.widget.SlideListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** The My tab and the service screens (profile, update, call, share, messages, travel and bank cards, feedback, web pages), the screens nothing starts and the utilslibs controls. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {
    /**
     * The card number bound during real-name registration, which the bank card screen is expected
     * to show.
     */
    static final String CARD = "6222021234567890123";
    /**
     * Set from Servers.start in setUp, so every test talks to the server that the app under test
     * uses.
     */
    ApiServer api;
    Application app;
    /**
     * Set by user(...) from Servers.mobile; it is null until user runs.
     */
    String mobile;

    @Before
    public void setUp() throws Exception {
        api = Servers.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    @Config(qualifiers = "h800dp") // room for the seventh menu row
    public void myTabShowsTheProfileRefreshesAndRoutesEachRow() throws Exception {
        // The user has a real name but no order yet, so the repayment row must be absent at first.
        String uid = user(true, false);
        MainActivity a = main();
        // Home's menu entry 3 shares, and the shared text is the registration link.
        row(a, R.id.fr_home_rcy, 3).performClick(); // Home's share
        assertEquals("http://m.travel-portal.example/User/reg.html", shared(a));
        a.mRadioGroup.check(R.id.main_tab_my);
        View my = a.findViewById(R.id.fr_my_srl);
        Servers.idleUntil(() -> Servers.texts(my).contains("张三"));
        List<String> t = Servers.texts(my);
        // Before any repaying order, the tab offers the get-it-now entry and hides the
        // agreement-repayment row.
        assertTrue(t.contains(mobile) && t.contains("小花旅行客服热线\t400-800-1234") && t.contains("立即获取") && !t.contains("协议还款"));

        // Giving the user a repaying order and pulling to refresh makes the repayment row and the
        // view-now entry appear.
        repaying(uid);
        pull(my);
        Servers.idleUntil(() -> Servers.texts(my).contains("协议还款"));
        assertTrue(Servers.texts(my).contains("立即查看"));

        // The first three My rows open native screens, in this order.
        Class<?>[] targets = {UserTravelCardListActivity.class, OpinionFeedBackActivity.class, BankInfoActivity.class};
        for (int i = 0; i < 3; i++) {
            row(a, R.id.fr_my_rcy, i).performClick();
            assertEquals(targets[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Rows 3 to 6 open web pages relative to the app host, indexed by i-3; row 5 shares
        // instead, so its slot is null and its chooser text is checked.
        String[] pages = {"index/notice?source=1", "index/arbitration.html?source=1", null, "loan/Newpay/new_list/uid/" + uid + "/source/1"};
        for (int i = 3; i < 7; i++) {
            row(a, R.id.fr_my_rcy, i).performClick();
            // Row 5 shares the registration link.
            if (i == 5) assertEquals("http://m.travel-app.example/User/reg.html", shared(a));
            else assertEquals("http://m.travel-app.example/" + pages[i - 3], shadowOf(a).getNextStartedActivity().getStringExtra("htmlUrl"));
        }
        a.findViewById(R.id.fr_my_setting_iv).performClick();
        assertEquals(UserSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myTabBeforeRealNameSendsRowZeroHomeAndRefusesBankCards() throws Exception {
        // This user has no real name, so the bank card row is refused and row 0 starts nothing.
        user(false, false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.mRadioGroup.check(R.id.main_tab_my);
        Servers.idleUntil(() -> Servers.texts(a.findViewById(R.id.fr_my_srl)).contains(mobile));
        // skipStorageRequest runs before the clicks, so the storage permission request does not
        // get in their way.
        skipStorageRequest(a);
        row(a, R.id.fr_my_rcy, 2).performClick();
        assertEquals("您还未实名认证!", ShadowToast.getTextOfLatestToast());
        row(a, R.id.fr_my_rcy, 0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Row 0 switches to the home tab instead of opening a screen.
        assertEquals(R.id.main_tab_home, a.mRadioGroup.getCheckedRadioButtonId());
    }

    @Test
    public void appUpdateFromHomeDownloadsAndInstallsAndMySaysWhenNotNewer() throws Exception {
        // Storage permissions are granted first, so accepting the update prompt downloads at once
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Servers.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdatePromptDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        // Accepting the prompt queues a DownloadManager request for the apk at the stub server.
        d.findViewById(R.id.versionchecklib_version_dialog_commit).performClick();
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(api.url() + "/download/xhlx.apk", shadowOf(dm.getRequest(0)).getUri().toString());
        shadowOf(dm.getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast uses download id 0, which matches the first request, so the completion
        // handler treats it as the app's download.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        Servers.idleUntil(() -> true);
        // A finished download starts an install intent with the apk MIME type.
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());

        // With the installed versionCode raised to 2, the server's published version is no longer
        // newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        a.mRadioGroup.check(R.id.main_tab_my);
        a.findViewById(R.id.fr_my_updata_version).performClick();
        toast("已是最新版本");
        // No new dialog appears, so the latest dialog is still the first prompt.
        assertEquals(d, ShadowDialog.getLatestDialog());
        // The finally block puts back version 2, not forced, even when an assertion fails.
        try {
            // Version 3 with force "1" makes the My entry show the forced-update dialog with the
            // release notes.
            api.publishVersion(3, "1");
            a.findViewById(R.id.fr_my_updata_version).performClick();
            Servers.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ForceUpdateDialog);
            Dialog f = ShadowDialog.getLatestDialog();
            assertTrue(shown(f).contains("发现新版本\n1. 新增旅行卡详情\n2. 修复已知问题"));
            f.findViewById(R.id.dialog_prompt_choose_confirm_tv).performClick();
            // Confirming the forced dialog queues a second download request.
            assertEquals(2, dm.getRequestCount());
            // Calls the update utility directly with a forced bean, to check that the dialog it
            // shows cannot be cancelled.
            VersionUpdateUtils.updateVersion(a, new Gson().fromJson("{\"version\":3,\"force\":\"1\",\"url\":\"" + api.url() + "/download/xhlx.apk\"}", VersionUpdataBean.class), false);
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable()); // a forced update through the library can't be dismissed
        } finally {
            api.publishVersion(2, "0");
        }
    }

    @Test
    public void callCustomerServiceAsksForCallPhoneThenCalls() throws Exception {
        user(false, false);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.mRadioGroup.check(R.id.main_tab_my);
        Servers.idleUntil(() -> Servers.texts(a.findViewById(R.id.fr_my_srl)).contains(mobile));
        a.findViewById(R.id.fr_my_call).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The call entry first asks for confirmation, showing the number in the dialog.
        assertTrue(shown(d).contains("确定拨打电话400-800-1234吗？"));
        skipStorageRequest(a);
        d.findViewById(R.id.dialog_prompt_choose_confirm_tv).performClick();
        // The permission request appears as an activity started for result, with request code 2
        // for CALL_PHONE.
        ShadowActivity.IntentForResult ask = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(2, ask.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        Fragment my = a.getFragmentManager().findFragmentByTag("tab_my");
        String[] perm = {Manifest.permission.CALL_PHONE};
        my.onRequestPermissionsResult(2, perm, new int[]{PackageManager.PERMISSION_DENIED}); // denied for good: settings
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.idleUntil(() -> true);
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        // Concatenating the action and the request code checks both in one assertion: the settings
        // screen uses request code 2.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + 2, settings.intent.getAction() + settings.requestCode);
        shadowOf(app).grantPermissions(perm);
        // Once the permission is granted, the same result callback places the call to the service
        // number.
        my.onRequestPermissionsResult(2, perm, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:400-800-1234", call.getAction() + " " + call.getDataString());

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE}; // storage denied for good on the update entry: the settings dialog stays up
        // Request code 1 is the storage request from the update entry.
        my.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog s = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(s.isShowing() && !a.isFinishing());
        s.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Servers.idleUntil(a::isFinishing); // its cancel leaves the app
    }

    @Test
    public void messageCenterOpensNoticesAndOrderMessages() throws Exception {
        // The user has a repaying order, so the server has order messages for them.
        String uid = user(true, true);
        UserMessageCenterActivity c = Robolectric.buildActivity(UserMessageCenterActivity.class).setup().get();
        Servers.idleUntil(() -> shown(c).contains("系统维护通知"));
        List<ApiServer.Message> mine = api.messages(uid);
        // The centre shows the title of the user's last message.
        assertTrue(shown(c).contains(mine.get(mine.size() - 1).title));
        row(c, R.id.user_message_center_rcl, 1).performClick();
        // The list activity is built from the intent that the centre started, so it gets the
        // centre's extras.
        Activity l = Robolectric.buildActivity(UserMessageListActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        Servers.idleUntil(() -> shown(l).contains(mine.get(0).content));
        // The order message list is titled with its type and shows each of the user's messages.
        assertTrue(shown(l).containsAll(Arrays.asList("订单消息", mine.get(1).title)));

        row(c, R.id.user_message_center_rcl, 0).performClick();
        Activity n = Robolectric.buildActivity(UserMessageListActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        Servers.idleUntil(() -> shown(n).contains("系统维护通知"));
        row(n, R.id.user_message_list_rcl, 0).performClick();
        // A notice row opens its detail page, and the URL carries the notice id and the user's
        // token.
        assertEquals("https://m.lender.example/Xhapi/Message/noticedetail?id=3&source=1&tokens=YOUR_API_TOKEN",
                shadowOf(n).getNextStartedActivity().getStringExtra("htmlUrl"));

        // messageType 3 is neither of the two kinds, so the list shows an error toast and closes.
        Activity x = Robolectric.buildActivity(UserMessageListActivity.class, new Intent().putExtra("messageType", 3)).setup().get();
        assertTrue(ShadowToast.showedToast("未知错误") && x.isFinishing());

        // the stale untyped list nothing starts: the user's messages, then the notices
        Activity u = Robolectric.buildActivity(com.cylaria.xhlx.ui.activity.user.UserMessageListActivity.class).setup().get();
        Servers.idleUntil(() -> shown(u).contains("系统维护通知"));
        // The user's own messages are listed before the notices.
        assertTrue(shown(u).contains("消息中心") && shown(u).indexOf(mine.get(0).title) < shown(u).indexOf("系统维护通知"));
    }

    @Test
    public void travelCardListOpensTheCardWithItsCodes() throws Exception {
        String uid = user(true, true);
        // The first travel card, whose bid and codes are compared below.
        ApiServer.TravelCard card = api.travelCards(uid).get(0);
        Activity l = Robolectric.buildActivity(UserTravelCardListActivity.class).setup().get();
        Servers.idleUntil(() -> shown(l).contains("九寨沟六日游"));
        row(l, R.id.user_travel_card_list_erl, 0).performClick();
        Intent i = shadowOf(l).getNextStartedActivity();
        // Tapping a card passes its bid as travelCardCode to the details screen.
        assertEquals(card.bid, i.getStringExtra("travelCardCode"));
        RecyclerView cards = l.findViewById(R.id.user_travel_card_list_erl);
        // The holder at position 0 is rebound below with a card that has no picture.
        RecyclerView.ViewHolder h = cards.findViewHolderForAdapterPosition(0);
        UserTravelCardListBean bare = new Gson().fromJson("{\"title\":\"无图\",\"imgurl\":\"\"}", UserTravelCardListBean.class);
        Servers.placeholderOnRebind(h.itemView, R.id.list_item_user_travel_card_iv, () -> { // a card with no picture on a recycled row
            ((UserTravelCardListRecycleViewAdapter) cards.getAdapter()).update(new ArrayList<>(Collections.singletonList(bare)));
            cards.getAdapter().bindViewHolder(h, 0);
        });
        ExpandableListView elv = new ExpandableListView(l); // the expandable card list: its "more" opens and closes the group
        UserTravelCardListAdapter ex = new UserTravelCardListAdapter(l, elv);
        elv.setAdapter(ex);
        ex.update(new ArrayList<>(Collections.singletonList(new Gson().fromJson("{\"detail\":\"无图\",\"imgurl\":\"\",\"traveldetails\":[{\"travel_code\":\"A1\"}]}", UserTravelCardListBean.class))));
        View g = ex.getGroupView(0, false, null, elv);
        for (int tap = 0; tap < 2; tap++) { // the group row is bound again between the taps
            g.findViewById(R.id.list_item_user_travel_card_group_more).performClick();
            // The first tap expands the group and the second collapses it.
            assertEquals(tap == 0, elv.isGroupExpanded(0));
            // The group is bound again with the expanded flag matching the current state, reusing
            // g as the convertView.
            ex.getGroupView(0, tap == 0, g, elv);
        }
        // Binding the group row again with the picture-less card checks the placeholder on the
        // group's image view.
        Servers.placeholderOnRebind(g, R.id.list_item_user_travel_card_group_iv, () -> ex.getGroupView(0, false, g, elv));
        // The details screen is built from the same intent the list started.
        Activity d = Robolectric.buildActivity(UserTravelCardDetailsActivity.class, i).setup().get();
        Servers.idleUntil(() -> shown(d).contains("400-800-5678"));
        ListView codes = d.findViewById(R.id.user_travel_card_details_lv);
        Servers.rowsShownInFull(codes, 3); // laid out in the scroll view: every row in full, not one row high
        // The first row has an extra leading text, so its code is its second text; in the other
        // rows the code is the first text.
        for (int k = 0; k < 3; k++) assertEquals(card.codes.get(k), Servers.texts(codes.getChildAt(k)).get(k == 0 ? 1 : 0));
    }

    @Test
    public void bankCardsListTheBoundCardsAndAddOpensRealNameInAddMode() throws Exception {
        user(true, false);
        Activity b = Robolectric.buildActivity(BankInfoActivity.class).setup().get();
        // The bound card appears as a labelled card number, along with the holder and bank lines.
        Servers.idleUntil(() -> shown(b).contains("银行卡号：" + CARD));
        assertTrue(shown(b).containsAll(Arrays.asList("开户人：张三", "所属银行：工商银行")));
        b.findViewById(R.id.title_right_tv).performClick();
        Intent add = shadowOf(b).getNextStartedActivity();
        assertEquals(RealNameAuthenticationActivity.class.getName(), add.getComponent().getClassName());
        // The title's right button opens real-name authentication in "add" mode to bind another
        // card.
        assertEquals("add", add.getStringExtra("band_bank_card_type"));
    }

    @Test
    public void feedbackRefusesEmptyTextAndTheServerKeepsIt() throws Exception {
        String uid = user(false, false);
        Activity f = Robolectric.buildActivity(OpinionFeedBackActivity.class).setup().get();
        EditText et = f.findViewById(R.id.opinion_feedback_input_et);
        // Text made only of spaces is refused like empty text.
        et.setText("   ");
        f.findViewById(R.id.opinion_feedback_submit_bt).performClick();
        assertEquals("反馈的内容不能为空", ShadowToast.getTextOfLatestToast());
        et.setText("希望增加更多线路");
        f.findViewById(R.id.opinion_feedback_submit_bt).performClick();
        // A success toast appears once the server accepts the feedback.
        toast("提交成功");
        ApiServer.Feedback last = api.feedback().get(api.feedback().size() - 1);
        // Concatenating uid and msg checks that the server stored both for the last entry.
        assertEquals(uid + "希望增加更多线路", last.uid + last.msg);
        // Accepting the dialog after sending closes the screen.
        confirm();
        assertTrue(f.isFinishing());
    }

    @Test
    public void webScreensLoadTheirPageFollowItsTitleAndCloseOnTheirMarkers() {
        String url = "http://m.travel-app.example/index/notice?source=1";
        Activity w = Robolectric.buildActivity(LoadWebViewActivity.class, new Intent().putExtra("htmlUrl", url)).setup().get();
        WebView wv = w.findViewById(R.id.load_wv);
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        // A title received from the page replaces the title bar text.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "法院判决书公示");
        assertEquals("法院判决书公示", ((TextView) w.findViewById(R.id.title_center_tv)).getText().toString());

        Activity o = Robolectric.buildActivity(OperatorLoadWebViewActivity.class, new Intent().putExtra("htmlUrl", url)).setup().get();
        WebView ov = o.findViewById(R.id.load_operator_wv);
        assertEquals(url, shadowOf(ov).getLastLoadedUrl());
        // Finishing a page whose URL is the failure marker shows the authorisation-failed toast
        // and closes the screen.
        ov.getWebViewClient().onPageFinished(ov, "https://m.app-host.example/Xhapi/Receive/reerror?uid=1");
        assertTrue("授权失败".equals(ShadowToast.getTextOfLatestToast()) && o.isFinishing());

        String html = "<html><body>签约</body></html>";
        Activity h = Robolectric.buildActivity(LoadHtmlActivity.class, new Intent().putExtra("htmlData", html)).setup().get();
        // The HTML from the htmlData extra is loaded as data with a base URL, not as a URL.
        assertEquals(html, shadowOf((WebView) h.findViewById(R.id.load_html_wv)).getLastLoadDataWithBaseURL().data);
        h.findViewById(R.id.title_left_iv).performClick(); // not in the signing flow: back closes it
        assertTrue(h.isFinishing());
        // With fromActivity set to realNameActivity, the screen is part of the signing flow.
        Activity r = Robolectric.buildActivity(LoadHtmlActivity.class, new Intent().putExtra("htmlData", html).putExtra("fromActivity", "realNameActivity")).setup().get();
        WebView rv = r.findViewById(R.id.load_html_wv);
        // The sign-success marker opens the authentication column screen and closes this one.
        rv.getWebViewClient().onPageFinished(rv, "https://m.app-host.example/Xhapi/Receive/signsuccess?uid=1");
        assertEquals(AuthenticationColumnActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        assertTrue(r.isFinishing());
        // A fresh screen built from the same intent checks the navigation path on its own.
        Activity n = Robolectric.buildActivity(LoadHtmlActivity.class, r.getIntent()).setup().get();
        WebView nv = n.findViewById(R.id.load_html_wv); // a result URL navigated to is handled and not loaded
        assertTrue(nv.getWebViewClient().shouldOverrideUrlLoading(nv, "https://m.app-host.example/Xhapi/Receive/signsuccess?uid=1"));
        assertTrue(n.isFinishing());
    }

    @Test
    public void modifyBankInfoReadsTheUidAndChecksItsFields() {
        // The uid is put in SPUtil before the screen is built, so the screen finds it when it
        // starts.
        SPUtil.put(app, "uid", "10001");
        Activity m = Robolectric.buildActivity(ModifyBankInfoActivity.class).setup().get();
        ((EditText) m.findViewById(R.id.modify_bank_info_bank_num_et)).setText("6222021234567890");
        assertEquals(0, ShadowToast.shownToastCount()); // with the uid read, a long card number is not refused while typed
        m.findViewById(R.id.modify_bank_info_submit_bt).performClick();
        // Submitting without a real name is refused, and the name field is the first one checked.
        assertEquals("请输入真实姓名！", ShadowToast.getTextOfLatestToast());
        m.findViewById(R.id.modify_bank_info_support_bank_tv).performClick();
        // The supported-banks entry opens the bank list page.
        assertEquals("https://m.lender.example/index/bankname?source=1", shadowOf(m).getNextStartedActivity().getStringExtra("htmlUrl"));
    }

    @Test
    public void utilslibsScanEditTextAndSlideListViewWork() throws Exception {
        RuntimeEnvironment.setQualifiers("hdpi"); // 1sp = 1.5px
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ScanEditText scan = new ScanEditText(a, Robolectric.buildAttributeSet()
                .addAttribute(com.landetro.utilslibs.R.attr.left_text, "单号")
                .addAttribute(com.landetro.utilslibs.R.attr.left_size, "20sp")
                .addAttribute(com.landetro.utilslibs.R.attr.center_hint_text, "请扫描条码")
                .addAttribute(com.landetro.utilslibs.R.attr.right_visibility, "true").build());
        a.setContentView(scan);
        assertEquals("单号 请扫描条码 " + View.VISIBLE, scan.getLeftTextView().getText() + " " + scan.getCenterEditText().getHint() + " " + scan.getRightButton().getVisibility());
        // 20sp at hdpi is 20 × 1.5 = 30px, and the check allows a 0.5px tolerance.
        assertEquals(30f, scan.getLeftTextView().getTextSize(), 0.5f);
        scan.setCenterInputNumber(false);
        // Turning off numeric input leaves plain text input.
        assertEquals(InputType.TYPE_CLASS_TEXT, scan.getCenterEditText().getInputType());
        new ScanEditText(a).setLeftText("单号"); // made in code, its setters work too
        View[] entered = {null};
        scan.setCenterOnEnterListener(v -> entered[0] = v);
        scan.setCenterText(" ab12 ");
        // An Enter key release calls the listener with the whole ScanEditText.
        scan.getCenterEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The centre text " ab12 " is read back trimmed and in upper case as "AB12".
        assertTrue(entered[0] == scan && scan.getCenterText().equals("AB12"));
        scan.getCenterEditText().requestFocus();
        // Focusing the centre field switches the container's background to the active drawable.
        assertEquals(com.landetro.utilslibs.R.drawable.scan_et_bg_active,
                shadowOf(scan.findViewById(com.landetro.utilslibs.R.id.ll_scan).getBackground()).getCreatedFromResId());

        SlideListView list = new SlideListView(a);
        List<AbstractSlideDeleteEntityBean> data = new ArrayList<>(Arrays.asList(
                new AbstractSlideDeleteEntityBean("A1", "一号"), new AbstractSlideDeleteEntityBean("B2", "二号")));
        SlideListAdapter adapter = new SlideListAdapter(data);
        // Each delete click removes that row from the adapter.
        adapter.setListener((SlideListAdapter.OnDeleteClickListener) (pos, bean) -> adapter.removeOne(pos));
        list.setAdapter(adapter);
        int[] loads = {0};
        // Counts how many times the list asks for more rows.
        list.setLoadingMoreListener(() -> loads[0]++);
        a.setContentView(list);
        Servers.idleUntil(() -> list.getChildCount() > 0);
        list.setSelection(adapter.getCount() - 1); // a scroll to the last row starts one load, not a second while it runs
        // Two idle scroll events at the last row still lead to only one load.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        // dismissFootView ends the load that is running.
        list.dismissFootView();

        ViewGroup row = (ViewGroup) list.getChildAt(0), other = (ViewGroup) list.getChildAt(1);
        // Each row shows both contents and its delete label.
        assertEquals(Arrays.asList("A1", "一号", "删除"), Servers.texts(row));
        slideOpen(list, row);
        // When the row is open, the content's left margin is minus the delete button's width, so
        // the button slides fully into view.
        assertEquals(-row.getChildAt(1).getLayoutParams().width, ((LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams()).leftMargin);
        slideOpen(list, other); // touching another row closes the open one
        assertEquals(0, ((LinearLayout.LayoutParams) row.getChildAt(0).getLayoutParams()).leftMargin);
        other.getChildAt(1).performClick(); // the revealed delete button
        // Deleting the second row leaves A1 first and one row in the adapter.
        assertEquals("A1", data.get(0).getContentOne());
        assertEquals(1, adapter.getCount());
    }

    /** A swipe to the left across the row. */
    static void slideOpen(SlideListView list, View row) {
        // Touches go through the vertical middle of the row, so the list maps them to that row.
        int y = row.getTop() + row.getHeight() / 2;
        // The swipe goes from x 200 to x 20, 180px to the left, over 20ms, ending with ACTION_UP.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, y, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, y, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20, y, 0));
    }

    /** Registers a user through the server (with real name and bank card, and a repaying order, when asked) and logs it in for the app. */
    String user(boolean realName, boolean order) throws Exception {
        // Servers.user(0) creates and logs in a user with no authentication steps passed.
        String uid = Servers.user(0);
        mobile = Servers.mobile;
        if (realName) {
            // The order id is pulled from the bind-card reply with a regex; if it is missing,
            // replaceAll leaves the whole reply, and that is what gets sent.
            String p4 = post("/Xhapi/Travel/bindCardSendSms", "uid", uid, "bankcard", CARD, "mobile", mobile).replaceAll(".*\"P4_orderId\":\"(\\w+)\".*", "$1");
            // Real-name authentication sends the SMS code the server recorded for this user's bind
            // request, together with the same card and mobile.
            post("/Xhapi/Travel/realNameAuth", "uid", uid, "code", api.lastBindCardCode(uid), "order_id", p4, "bankcard", CARD,
                    "username", "张三", "idcard", "110101199001011234", "mobile", mobile);
        }
        if (order) repaying(uid);
        return uid;
    }

    /** Passes the steps after the real name and gives the user an order that is being repaid. */
    void repaying(String uid) throws Exception {
        for (int s = 2; s <= 5; s++) api.passAuthStep(uid, s);
        // Goods "4" gives the travel card with three codes that the travel card test checks.
        order(uid, "4", 4); // 九寨沟六日游: its travel card has 3 codes
    }

    static String shared(Activity a) {
        // A share starts a chooser, and the shared intent is wrapped in its EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    static View row(Activity a, int list, int i) throws Exception {
        RecyclerView rv = a.findViewById(list);
        // Waits until a holder exists at position i, meaning the row is bound and laid out, then
        // returns its item view.
        Servers.idleUntil(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
