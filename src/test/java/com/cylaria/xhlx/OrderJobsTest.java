/*
 * Drives the app's order list and order detail screens under Robolectric against the local API
 * server that Servers starts, checking what each order status shows and where each button leads.
 * Each test makes a logged-in user with Servers.user. It creates orders through the server's order
 * build endpoint and moves each one to a status with Servers.order. It then builds the screen and
 * idles the main looper until the server's answer is shown. Results are read from the next intent
 * the activity started (turned into "ClassName extra" by where), from toasts and dialogs, and from
 * the server's own order records.
 */
package com.cylaria.xhlx;

import static com.cylaria.xhlx.Servers.main;
import static com.cylaria.xhlx.Servers.next;
import static com.cylaria.xhlx.Servers.order;
import static com.cylaria.xhlx.Servers.pull;
import static com.cylaria.xhlx.Servers.started;
import static com.cylaria.xhlx.Servers.text;
import static com.cylaria.xhlx.Servers.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cylaria.xhlx.ui.activity.authentication.EmailAuthenticationActivity;
import com.cylaria.xhlx.ui.activity.contract.ContractSignSuccessActivity;
import com.cylaria.xhlx.ui.activity.examine.ExamineAuditActivity;
import com.cylaria.xhlx.ui.activity.examine.ExamineResultActivity;
import com.cylaria.xhlx.ui.activity.other.AgainLoanActivity;
import com.cylaria.xhlx.ui.fragment.BaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    @Before
    public void setUp() throws Exception {
        // Only the first call starts the servers; every call also resets the guest flag and the
        // server URLs the app reads, so this must run before any screen is built.
        Servers.start();
    }

    /** An order screen opened for the order, once its details are shown. */
    private static <T extends Activity> T open(Class<T> screen, String orderId) throws Exception {
        // The detail screens read the order id from the "orderID" extra, and setup() runs the
        // activity through resume so that its request is sent.
        T a = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderID", orderId)).setup().get();
        // The price field stays empty until the order details are bound, so non-empty text marks
        // the answer's arrival.
        Servers.idleUntil(() -> text(a, R.id.travel_capital_price_tv).length() > 0);
        return a;
    }

    /**
     * Gives "none" for no intent, else the simple class name plus the value of the first extra
     * key, e.g. "ExamineAuditActivity 17" for an intent to ExamineAuditActivity with orderID 17.
     * With several extras, the Bundle's key set order decides which one is used.
     */
    private static String where(Intent i) {
        if (i == null) return "none";
        Bundle b = i.getExtras();
        // The greedy ".*\." strips everything up to the last dot of the class name.
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + b.get(b.keySet().iterator().next());
    }

    @Test
    public void orderListShowsEachStatusAndRoutesItsMore() throws Exception {
        String uid = user(5);
        // The arrays are parallel: status[i], label[i] and want[i] describe the i-th order
        // created.
        int[] status = {8, 1, 2, 3, 4, 6, 7, 12, 13, 5, 9}; // 9 has no label: the reused row of 8 shows none
        String[] label = {"取消借款", "审核中", "审核通过等待签约", "放款中", "还款中", "资料不清请重新上传图片", "审核未通过", "仲裁立案", "资金到账提现", "已结清", ""};
        String[] id = new String[status.length];
        // When the tab first loads, only the cancelled order exists, so the list starts with a
        // single row.
        id[0] = order(uid, "1", status[0]);
        MainActivity a = main();
        a.mRadioGroup.check(R.id.main_tab_order);
        RecyclerView rv = a.findViewById(R.id.fr_order_rcv);
        Servers.idleUntil(() -> rv.getChildCount() == 1); // the cancelled order's row: its holder is reused below
        // These orders are created after the first load and reach the list only through the pull,
        // which calls the refresh listener directly.
        for (int i = 1; i < status.length; i++) id[i] = order(uid, "1", status[i]);
        pull(a.findViewById(R.id.fr_order_srl));
        Servers.idleUntil(() -> rv.getAdapter().getItemCount() == status.length);
        assertEquals(View.GONE, a.findViewById(R.id.fr_order_is_null).getVisibility());
        // Measuring and laying out at an exact tall size binds a holder for all eleven rows, so
        // findViewHolderForAdapterPosition finds each one.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        String pay = "LoadWebViewActivity https://m.app.example/Repayment/normal/uid/" + uid + "/order_id/";
        // Statuses 8 and 9 start nothing, and 4 and 13 open the repayment page. Status 12 opens
        // the bill detail page, and 6 opens AuthenticationColumnActivity, whose first extra is 6.
        String[] want = {"none", "ExamineAuditActivity " + id[1], "ExamineResultActivity " + id[2], "ContractSignSuccessActivity " + id[3],
                pay + id[4] + "/source/1", "AuthenticationColumnActivity 6", "ExamineResultActivity " + id[6],
                "LoadWebViewActivity https://m.app.example/Bill/order_detail_zc/id/" + id[7] + "/uid/" + uid + "/source/1",
                pay + id[8] + "/source/1", "AgainLoanActivity " + id[9], "none"};
        for (int row = 0; row < status.length; row++) { // newest first
            // The list shows the newest order first, so row 0 maps to i = 10 (status 9) and row 10
            // maps to i = 0 (status 8).
            int i = status.length - 1 - row;
            View item = rv.findViewHolderForAdapterPosition(row).itemView, more = item.findViewById(R.id.list_item_order_more);
            assertEquals(label[i], ((TextView) item.findViewById(R.id.list_item_order_status_tv)).getText().toString());
            // The more control must be enabled and its label visible for every status except 8 and
            // 9; the label serves as the assertion message.
            assertEquals(label[i], status[i] != 8 && status[i] != 9, more.isEnabled() && item.findViewById(R.id.list_item_order_more_tv).getVisibility() == View.VISIBLE);
            more.performClick();
            // Each row's intent is taken off the started list right after its click, so a row that
            // starts nothing reads "none" rather than an earlier row's intent.
            assertEquals(want[i], where(next(a)));
        }
    }

    @Test
    public void emptyOrderListLeadsBackHomeAndANewOrderShowsOnTheNextVisit() throws Exception {
        String uid = user(5);
        // This is built directly rather than with Servers.main, so Home's storage request stays on
        // the started list; this test reads no started intents.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.mRadioGroup.check(R.id.main_tab_order);
        BaseFragment f = (BaseFragment) a.getFragmentManager().findFragmentByTag("tab_order");
        // An empty answer adds no rows to wait for, so the closing of the tab fragment's progress
        // HUD marks the end of the request.
        Servers.idleUntil(() -> !f.mZProgressHUD.isShowing());
        // Checking the server side shows that the empty view comes from an empty order list rather
        // than a failed request.
        assertTrue(Servers.api.orders(uid).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fr_order_is_null).getVisibility());
        a.findViewById(R.id.fr_order_is_null_submit_bt).performClick();
        assertEquals(R.id.main_tab_home, a.mRadioGroup.getCheckedRadioButtonId());
        assertNull(a.findViewById(R.id.fr_order_rcv)); // the Order tab's view is taken down

        order(uid, "1", 1); // applied for while the main screen is open: listed on checking the tab, without a pull
        a.mRadioGroup.check(R.id.main_tab_order);
        RecyclerView rv = a.findViewById(R.id.fr_order_rcv);
        Servers.idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, rv.getVisibility());
        // Checking the tab again reuses the list, which must not gain a second divider.
        assertEquals(1, rv.getItemDecorationCount()); // the kept list gets its divider once
    }

    @Test
    public void orderUnderReviewShowsItsDetails() throws Exception {
        String id = order(user(5), "1", 1);
        ExamineAuditActivity a = open(ExamineAuditActivity.class, id);
        // The amount, term, repayment type and trip title come from the goods the order was built
        // for.
        assertEquals("5000", text(a, R.id.travel_capital_price_tv));
        assertEquals("6个月", text(a, R.id.travel_capital_trim_tv));
        assertEquals("等额本息", text(a, R.id.travel_capital_type_tv));
        assertEquals("丽江大理五日游", text(a, R.id.travel_place_title_tv));
        a.findViewById(R.id.travel_place_more_tv).performClick();
        assertEquals("LoadWebViewActivity http://m.travelfund.example/index/travelone.html?source=1&goods_id=1", where(next(a)));
    }

    @Test
    public void reviewResultSignsOnceTheEmailIsVerifiedOrShowsTheRejection() throws Exception {
        String uid = user(5), id = order(uid, "3", 2);
        ExamineResultActivity a = open(ExamineResultActivity.class, id);
        assertEquals("签约去旅行", text(a, R.id.examine_result_bt));
        assertEquals(View.VISIBLE, a.findViewById(R.id.examine_result_protocol).getVisibility());
        // The first attempt is refused and then turns on email verification on the server; the
        // second attempt must succeed on the same screen.
        for (int attempt = 0; attempt < 2; attempt++) {
            a.findViewById(R.id.examine_result_bt).performClick();
            // The dialog is recognised by the visible TextView texts of its window.
            assertTrue(Servers.shown(ShadowDialog.getLatestDialog()).toString().contains("签约后旅游金将发放至您的旅行卡"));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_sign_submit_tv).performClick();
            // Idles until the sign request is answered and an activity is started.
            Intent i = started(a);
            if (attempt == 0) { // refused with 205 while the email is not verified
                assertEquals(EmailAuthenticationActivity.class.getName(), i.getComponent().getClassName());
                assertEquals("请先完成邮箱认证", ShadowToast.getTextOfLatestToast());
                assertEquals(2, Servers.api.orders(uid).get(0).status);
                // This is set on the server's user record directly, so the second sign request
                // passes.
                Servers.api.user(Servers.mobile).emailVerified = true;
            } else {
                assertEquals("LoadWebViewActivity https://m.travelfund.example/Bill/signContract/uid/" + uid + "/oid/" + id + "/source/1", where(i));
                assertTrue(a.isFinishing());
                assertEquals(3, Servers.api.orders(uid).get(0).status);
            }
        }

        // Status 7 is a rejected review: the same screen shows the reason, hides the protocol, and
        // its button only closes the screen.
        ExamineResultActivity r = open(ExamineResultActivity.class, order(uid, "3", 7));
        assertEquals("知道了", text(r, R.id.examine_result_bt));
        assertEquals("综合评分不足！", text(r, R.id.examine_result_fail_tv));
        assertEquals(View.GONE, r.findViewById(R.id.examine_result_protocol).getVisibility());
        r.findViewById(R.id.examine_result_bt).performClick();
        assertTrue(r.isFinishing());
    }

    @Test
    public void signedOrderShowsItsCardsAndNotice() throws Exception {
        String id = order(user(5), "2", 3);
        ContractSignSuccessActivity a = open(ContractSignSuccessActivity.class, id);
        assertEquals("4000", text(a, R.id.travel_capital_price_tv));
        assertEquals("2", text(a, R.id.travel_place_travel_card_number_tv));
        // Only the ending of the notice is fixed, so only the ending is checked.
        assertTrue(text(a, R.id.contract_sign_agree_success_price_prompt_tv).endsWith("旅游金仅限用于所选旅游产品，不可提现。\n如有疑问，请致电：400-800-1234"));
        assertEquals("三亚海岛四日游", text(a, R.id.travel_place_title_tv));
    }

    @Test
    public void settledOrderShowsItselfAndOpensThePartnerToBorrowAgain() throws Exception {
        String uid = user(5);
        // Goods 3 at status 5, whose label in the list test is 已结清.
        AgainLoanActivity a = open(AgainLoanActivity.class, order(uid, "3", 5));
        assertEquals("2500", text(a, R.id.travel_capital_price_tv));
        assertEquals("西安古都三日游", text(a, R.id.travel_place_title_tv));
        a.findViewById(R.id.act_again_loan_bt).performClick();
        // Borrowing again opens the partner page through an ACTION_VIEW intent that carries the
        // user's uid, and explains the move in a toast.
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://m.partner.example/Index/recLogin/mid/" + uid, i.getDataString());
        assertEquals("由于小花旅行产品功能升级，请点击前往合作方进行复借操作", ShadowToast.getTextOfLatestToast());
    }
}
