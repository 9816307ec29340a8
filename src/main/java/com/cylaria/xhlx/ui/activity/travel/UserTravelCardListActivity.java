/*
 * Lists the user's travel vouchers with pull-to-refresh and opens the details page for a tapped
 * one. initView sets up the refresh layout and the RecyclerView, then initData stores the uid and
 * asks UserTravelCardListPresenter for the list. A refresh repeats that request with the stored
 * uid. The public update method closes both the loading dialog and the refresh indicator and hands
 * the list to the adapter.
 */
package com.cylaria.xhlx.ui.activity.travel;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.UserTravelCardListBean;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.presenter.activity.travel.UserTravelCardListPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.adapter.recycle.UserTravelCardListRecycleViewAdapter;
import com.cylaria.xhlx.utils.recycle.RecycleViewConfigUtil;
import com.landetro.utilslibs.util.SPUtil;
import com.landetro.utilslibs.widget.EmptyRecyclerView;

import java.util.List;

/**
 * 用户旅行卡列表
 */
public class UserTravelCardListActivity extends BaseActivity {

    private SmartRefreshLayout mSmartRefreshLayout;
    private UserTravelCardListPresenter mPresenter;
    private UserTravelCardListRecycleViewAdapter mAdapter;

    /**
     * Set only by initData; it stays null when no uid is stored, and then a refresh sends no
     * request.
     */
    private String uid;

    @Override
    public void initPresenter() {
        mPresenter = new UserTravelCardListPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("我的旅游券");
        setTitleLeftBack(true, this);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.user_travel_card_list_sml);
        initSmartRefreshLayout(mSmartRefreshLayout);
        EmptyRecyclerView recyclerView = (EmptyRecyclerView) findViewById(R.id.user_travel_card_list_erl);
        // Built before initData, so mAdapter exists before the first request is sent.
        initRecyclerView(recyclerView);
        initData();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_travel_card_list;
    }

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return null;
    }

    /**
     * 初始化列表 RecyclerView
     *
     * @param recyclerView
     */
    private void initRecyclerView(EmptyRecyclerView recyclerView) {
        int color = getResources().getColor(R.color.gray_bg);
        RecycleViewConfigUtil.setRecycleViewConfig(this, recyclerView, new LinearLayoutManager(this), 0, 15, color);
        // MyListener is set by a field initializer when the activity is constructed, so it is
        // already non-null here even though it is declared further down.
        mAdapter = new UserTravelCardListRecycleViewAdapter(this, MyListener);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setEmptyView(findViewById(R.id.view_empty));
    }

    /**
     * 初始化数据
     */
    private void initData(){
        String uid = SPUtil.getString(this, "uid");
        // With no stored uid, no request is made and the uid field stays null. The first load
        // shows no loading dialog, though update still calls loadingDialogSuccess.
        if (uid == null)return;
        this.uid = uid;
        mPresenter.getTravelList(uid);
    }

    /**
     * 用户旅行卡列表 RecyclerView 的 ITEM 点击回调接口
     */
    private RecycleItemCheckInterface.OnItemCheckIDListener MyListener = new RecycleItemCheckInterface.OnItemCheckIDListener() {
        @Override
        public void onItemClick(View v, int position, String id) {
            Intent intent = new Intent(UserTravelCardListActivity.this,UserTravelCardDetailsActivity.class);
            // The extra key travelCardCode and the item id are what
            // UserTravelCardDetailsActivity.initIntent reads as the voucher id.
            intent.putExtra("travelCardCode",id);
            startActivity(intent);
        }
    };

    /**
     * 刷新列表
     *
     * @param list
     */
    public void update(List<UserTravelCardListBean> list) {
        loadingDialogSuccess();
        // Ends the pull-to-refresh animation; this is also called after the first load, when no
        // refresh is running.
        mSmartRefreshLayout.finishRefresh(true);
        mAdapter.update(list);
    }

    /**
     * 初始化刷新列表控件
     *
     * @param mSmartRefreshLayout
     */
    private void initSmartRefreshLayout(SmartRefreshLayout mSmartRefreshLayout) {
        // Load-more is off, so the whole list comes back from a single getTravelList call.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Without a uid the refresh ends at once, so the indicator does not stay up.
                if (uid == null) {
                    mSmartRefreshLayout.finishRefresh(true);
                } else {
                    loadingDialogShow();
                    mPresenter.getTravelList(uid);
                }
            }
        });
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
