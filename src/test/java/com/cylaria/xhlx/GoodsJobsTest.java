/*
 * Robolectric tests for the home goods list, the home menu and the three ways to buy: the home
 * list's apply button, the product web page and the product details page. Servers.start runs
 * before every test, and each test drives real activities against that stub server. Each test
 * checks what the user sees (rows, started intents, toasts, dialogs) and also what the server
 * recorded through Servers.api, such as orders and passed authentication steps. The goods helper
 * waits for the home list's rows. The first test also changes the static MyApplication.comes,
 * which the app reads when it asks for goods.
 */
package com.cylaria.xhlx;

import static com.cylaria.xhlx.Servers.confirm;
import static com.cylaria.xhlx.Servers.main;
import static com.cylaria.xhlx.Servers.next;
import static com.cylaria.xhlx.Servers.pull;
import static com.cylaria.xhlx.Servers.started;
import static com.cylaria.xhlx.Servers.text;
import static com.cylaria.xhlx.Servers.toast;
import static com.cylaria.xhlx.Servers.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylaria.xhlx.bean.HomeGoodDetailsBean;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.html.ProductIntroduceWebViewActivity;
import com.cylaria.xhlx.ui.activity.product.ProductDetailsActivity;
import com.cylaria.xhlx.ui.activity.user.LoginActivity;
import com.cylaria.xhlx.ui.adapter.listview.HomeTravelListViewAdapter;
import com.google.gson.Gson;
import com.landetro.utilslibs.util.ACache;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest {
    /**
     * Each test starts from the stub server's initial state, with three home goods before any
     * refresh.
     */
    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    /**
     * Waits until the adapter count and the number of laid-out child views both equal rows, so
     * that getChildAt(0..rows-1) returns real row views; for example, goods(a, 3) waits for three
     * items and three children.
     */
    private static ListView goods(MainActivity a, int rows) throws Exception {
        ListView list = a.findViewById(R.id.fr_home_lv);
        Servers.idleUntil(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    @Test
    public void homeListIsCachedRefreshedAndShownFromTheCache() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = goods(a, 3);
        // The first load writes the list to ACache under "homeGoodList", so a seeded title must
        // appear in the cached string.
        assertTrue(ACache.get(a).getAsString("homeGoodList").contains("兵马俑、大雁塔、古城墙三日"));
        // This item has an empty img_url, so binding it takes the no-picture path of the adapter.
        HomeGoodDetailsBean bare = new Gson().fromJson("{\"id\":\"9\",\"detail\":\"无图\",\"money\":\"100\",\"img_url\":\"\"}", HomeGoodDetailsBean.class);
        HomeTravelListViewAdapter adapter = (HomeTravelListViewAdapter) list.getAdapter();
        View row = list.getChildAt(0);
        // The rebind passes the existing row as convertView, so the empty-URL item is bound onto a
        // recycled view that had a real picture, and the check is scoped to that row's image view.
        Servers.placeholderOnRebind(row, R.id.list_item_travel_iv, () -> {
            adapter.update(new ArrayList<>(Collections.singletonList(bare)));
            adapter.getView(0, row, list);
        });

        MyApplication.comes = 1; // the channel of a user who logged in: pull to refresh asks for its list
        pull(a.findViewById(R.id.fr_home_srl));
        // After the refresh the list has four rows, and one of them is a title that was not among
        // the first three.
        assertTrue(Servers.texts(goods(a, 4)).contains("九寨沟、黄龙、都江堰六日"));

        MyApplication.comes = 99; // no goods for this channel: the next start shows the cached list and the server's word
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second activity shows the server's message for the empty channel as a toast.
        toast("暂无旅游产品");
        // Four rows rather than three means the refreshed list, not the first one, is what was
        // cached and is now shown.
        assertTrue(Servers.texts(goods(b, 4)).contains("九寨沟、黄龙、都江堰六日"));
    }

    @Test
    public void homeMenuEntriesOpenTheirPages() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView menu = a.findViewById(R.id.fr_home_rcy);
        // The menu has four entries, so wait until all four item views exist before clicking them.
        Servers.idleUntil(() -> menu.getChildCount() == 4);
        // These are the expected target per menu position, matched as a suffix: a guest is sent to
        // log in for entries 1 and 2, while entry 3 always opens a share chooser.
        String[] guest = {"LoadWebViewActivity", "LoginActivity", "LoginActivity", "android.intent.action.CHOOSER"};
        String[] member = {"LoadWebViewActivity", "UserTravelCardListActivity", "OpinionFeedBackActivity", "android.intent.action.CHOOSER"};
        // The first pass runs as a guest; the second pass logs in with user(0) first and uses the
        // member table.
        for (int login = 0; login < 2; login++) {
            if (login == 1) user(0);
            for (int i = 0; i < 4; i++) {
                menu.getChildAt(i).performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                // A chooser intent has an action and no component, so its action is compared;
                // otherwise the target's class name is.
                String what = next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
                // endsWith lets simple names match fully qualified class names, and the failure
                // message shows what was actually started.
                assertTrue(what, what.endsWith((login == 0 ? guest : member)[i]));
            }
        }
    }

    @Test
    public void applyingFromTheHomeListLogsInAuthenticatesThenBuildsTheOrder() throws Exception {
        MainActivity a = main();
        ListView list = goods(a, 3);
        // The apply button in row 1 belongs to goods id "2", as the order check below confirms.
        View apply = list.getChildAt(1).findViewById(R.id.list_item_travel_apply_tv);
        apply.performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        String uid = user(2); // steps 1 and 2 passed: the server answers status 3
        apply.performClick();
        // The apply click shows a confirmation dialog, and confirm accepts it before the request
        // is sent.
        confirm();
        Intent auth = started(a);
        assertEquals(AuthenticationColumnActivity.class.getName(), auth.getComponent().getClassName());
        // A user who has not passed every step is sent to the authentication screen with type 1,
        // and no order is created.
        assertEquals(1, auth.getIntExtra("authenticationType", 0));
        assertTrue(Servers.api.orders(uid).isEmpty());

        // Passing steps 3 to 5 on top of the first two completes every step, so the next apply
        // builds the order.
        for (int s = 3; s <= 5; s++) Servers.api.passAuthStep(uid, s);
        apply.performClick();
        confirm();
        toast("订单生成成功，请前往订单查询");
        assertEquals("2", Servers.api.orders(uid).get(0).goodsId);
        // A new order is stored with status 1 for the goods in row 1.
        assertEquals(1, Servers.api.orders(uid).get(0).status);

        list.performItemClick(list.getChildAt(2), 2, 0); // a row tap opens the product page
        Intent page = next(a);
        assertEquals(ProductIntroduceWebViewActivity.class.getName(), page.getComponent().getClassName());
        // Row index 2 carries goods id "3", so each row index i maps to goods id i+1 in the seeded
        // list.
        assertEquals("3", page.getStringExtra("goodsID"));
    }

    @Test
    public void productPageLoadsAndSubmits() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProductIntroduceWebViewActivity.class)
                .putExtra("htmlUrl", "http://m.travel-portal.example/index/travelone.html?source=1&goods_id=1").putExtra("goodsID", "1");
        ProductIntroduceWebViewActivity p = Robolectric.buildActivity(ProductIntroduceWebViewActivity.class, in).setup().get();
        // The page loads exactly the URL passed in the htmlUrl extra.
        assertEquals(in.getStringExtra("htmlUrl"), shadowOf((android.webkit.WebView) p.findViewById(R.id.load_product_wv)).getLastLoadedUrl());
        p.findViewById(R.id.load_product_submit_bt).performClick();
        assertEquals(LoginActivity.class.getName(), next(p).getComponent().getClassName());

        // user(5) has passed all five steps, so submitting goes straight to the order.
        String uid = user(5);
        p.findViewById(R.id.load_product_submit_bt).performClick();
        confirm();
        toast("订单生成成功，请前往订单查询");
        assertEquals("1", Servers.api.orders(uid).get(0).goodsId);

        String other = user(0); // a user with no authentication is sent to the steps and the page closes
        p.findViewById(R.id.load_product_submit_bt).performClick();
        confirm();
        // For a user with no steps passed, submitting closes this page and starts the
        // authentication screen with type 1.
        Servers.idleUntil(p::isFinishing);
        assertEquals(1, next(p).getIntExtra("authenticationType", 0));
        assertTrue(Servers.api.orders(other).isEmpty());
    }

    @Test
    public void productDetailsShowTheGoodsAndThePlanAndBuy() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("goodsID", "2");
        ProductDetailsActivity d = Robolectric.buildActivity(ProductDetailsActivity.class, in).setup().get();
        d.findViewById(R.id.product_details_bt).performClick(); // a guest is sent to log in, then buys on this page
        assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
        String uid = user(5);
        ListView plan = d.findViewById(R.id.product_details_lv);
        // The repayment plan for goods "2" has four instalments.
        Servers.idleUntil(() -> plan.getAdapter().getCount() == 4);
        assertEquals("4000", text(d, R.id.product_details_price_tv));
        assertEquals("3个月", text(d, R.id.product_details_trim_tv));
        assertEquals("先息后本", text(d, R.id.product_details_type_tv));
        assertEquals("如有疑问，请致电：400-800-1234", text(d, R.id.product_details_explain_tell_tv));
        // Builds the fourth row directly with no convertView, so the check does not depend on
        // which rows are on screen; its capital equals the whole price, as with the interest-first
        // repayment type shown above.
        View last = plan.getAdapter().getView(3, null, plan);
        assertEquals("4000", "" + ((TextView) last.findViewById(R.id.list_item_repayment_plan_capital_tv)).getText());
        RuntimeEnvironment.setQualifiers("w320dp-h533dp-hdpi"); // a 480×800 screen
        Intent six = new Intent(in).putExtra("goodsID", "1"); // six instalments: the header and six rows, the last in full
        // Goods "1" has six instalments; with the header that makes seven rows, all of which must
        // be shown in full on the small screen.
        Servers.rowsShownInFull(Robolectric.buildActivity(ProductDetailsActivity.class, six).setup().get().findViewById(R.id.product_details_lv), 7);

        d.findViewById(R.id.product_details_bt).performClick();
        // Buying shows a dialog with the terms before the order is placed.
        assertTrue(Servers.shown(ShadowDialog.getLatestDialog()).contains("旅游金以实际审批结果为准，选定后不可更换景点。"));
        confirm();
        Servers.idleUntil(d::isFinishing);
        // The page finishes after the order, so the toast is read directly once the page is
        // closing.
        assertEquals("订单生成成功，请前往订单查询", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Servers.api.orders(uid).get(0).goodsId);
    }
}
