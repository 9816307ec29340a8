/*
 * Shows three tabs in one container, switched by a radio group, and closes any older instance of
 * the same activity when it starts. initView first looks up or creates the three fragments under
 * fixed tags, adds the missing ones and detaches every one in a single transaction. It then checks
 * the Home button, which fires the listener whose showTab attaches only the chosen fragment and
 * detaches the rest. TAB_IDS, TAGS and mFragments are parallel arrays: index 0, 1 and 2 must name
 * Home, Order and My in all three.
 */
package com.cylaria.xhlx;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.cylaria.xhlx.frame.app.ActivityManager;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.fragment.home.HomeFragment;
import com.cylaria.xhlx.ui.fragment.home.MyFragment;
import com.cylaria.xhlx.ui.fragment.home.OrderFragment;
import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;

/**
 * 主页: the Home, Order and My tabs; each tab keeps one fragment that is attached or detached, so that
 * a tab's view is created again (and Order and My load again) each time it is shown.
 */
public class MainActivity extends BaseActivity {

    public RadioGroup mRadioGroup;

    private static final int[] TAB_IDS = {R.id.main_tab_home, R.id.main_tab_order, R.id.main_tab_my};
    private static final String[] TAGS = {"tab_home", "tab_order", "tab_my"};
    private final Fragment[] mFragments = new Fragment[3];

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return null;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Login and authentication start a fresh main screen; the one left below is closed.
        ActivityManager.getActivityManager().finishOthers(this);

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // Looking up by tag first reuses a fragment that the FragmentManager restored after
            // recreation, so no second copy is added under the same tag.
            mFragments[i] = manager.findFragmentByTag(TAGS[i]);
            if (mFragments[i] == null) {
                mFragments[i] = i == 0 ? new HomeFragment() : i == 1 ? new OrderFragment() : new MyFragment();
                transaction.add(R.id.main_fragment_container, mFragments[i], TAGS[i]);
            }
            // Restored and new fragments alike start detached, so nothing shows until a tab is
            // checked.
            transaction.detach(mFragments[i]);
        }
        transaction.commit();

        mRadioGroup = (RadioGroup) findViewById(R.id.main_radio_group);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        mRadioGroup.check(R.id.main_tab_home);
    }

    private void showTab(int checkedId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // An id missing from TAB_IDS detaches all three fragments and leaves the container empty.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                transaction.attach(mFragments[i]);
            } else {
                transaction.detach(mFragments[i]);
            }
        }
        transaction.commit();
        // Runs the commit at once instead of on a later main-loop pass, so the chosen tab is
        // attached by the time showTab returns.
        getFragmentManager().executePendingTransactions();
    }

    @Override
    public void loadingDialogShow() {
        showLoading();
    }

    @Override
    public void loadingDialogSuccess() {
        dismissLoadingSuccess();
    }

    @Override
    public void loadingDialogFailure() {
        dismissLoadingFailure();
    }
}
