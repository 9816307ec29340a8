/*
 * A Robolectric test that MainActivity opens on the home tab with the three seeded goods, and that
 * checking another radio button shows that tab's fragment and hides the previous one. Fragments
 * are found by the tags "tab_home", "tab_order" and "tab_my", and the shown helper decides whether
 * each one is visible.
 */
package com.cylaria.xhlx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @Test
    public void opensOnHomeWithTheSeededGoodsAndSwitchesTabs() throws Exception {
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.fr_home_lv);
        // The adapter may not be set until the goods arrive, so the condition checks for null
        // before counting.
        Servers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertTrue(Servers.texts(list).contains("丽江古城、玉龙雪山、洱海环游五日"));
        assertEquals(R.id.main_tab_home, a.mRadioGroup.getCheckedRadioButtonId());

        a.mRadioGroup.check(R.id.main_tab_order);
        Servers.idleUntil(() -> shown(a, "tab_order"));
        assertFalse(shown(a, "tab_home"));
        a.mRadioGroup.check(R.id.main_tab_my);
        Servers.idleUntil(() -> shown(a, "tab_my"));
        assertFalse(shown(a, "tab_order"));
    }

    /**
     * A fragment counts as shown only when it exists, is added, is not hidden and its view is on
     * screen; the null check comes first so getView is never called on a missing fragment.
     */
    private static boolean shown(MainActivity a, String tag) {
        Fragment f = a.getFragmentManager().findFragmentByTag(tag);
        return f != null && f.isAdded() && !f.isHidden() && f.getView().isShown();
    }
}
