/*
 * Shows the stored user's message list in a pull-to-refresh RecyclerView and loads it through
 * UserMessageListPresenter. initPresenter must set mPresenter before initView runs, because
 * initData and the refresh listener both call it. The uid read from SPUtil is kept and reused by
 * each pull-to-refresh. The presenter answers through update, pushSuccess or pushFailed, which
 * stop the refresh animation.
 */
package com.cylaria.xhlx.ui.activity.user;

import android.support.v7.widget.LinearLayoutManager;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.presenter.activity.user.UserMessageListPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.adapter.recycle.UserMessageListAdapter;
import com.cylaria.xhlx.utils.recycle.RecycleViewConfigUtil;
import com.landetro.utilslibs.util.SPUtil;
import com.landetro.utilslibs.widget.EmptyRecyclerView;

import java.util.List;

public class UserMessageListActivity extends BaseActivity {
    private UserMessageListPresenter mPresenter;

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_message_list;
    }

    @Override
    public void initPresenter() {
        mPresenter = new UserMessageListPresenter(this);
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("消息中心");
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.user_message_list_srl);
        initSmartRefreshLayout();
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.user_message_list_rcl);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        int color = getResources().getColor(R.color.gray_bg);
        RecycleViewConfigUtil.setRecycleViewConfig(this,
                mRecyclerView,
                new LinearLayoutManager(this),
                0, 5, color);
        mAdapter = new UserMessageListAdapter(1);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(findViewById(R.id.view_empty));
    }

    private EmptyRecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private String uid;
    private UserMessageListAdapter mAdapter;

    private void initData() {
        // When no uid is stored, no request or loading dialog happens and this.uid stays null, so
        // a later pull-to-refresh requests with a null uid.
        String uid = SPUtil.getString(this, "uid");
        if (uid != null) {
            this.uid = uid;
            loadingDialogShow();
            mPresenter.getMessageList(this.uid);
        }
    }

    /**
     * 下拉刷新
     */
    private void initSmartRefreshLayout() {
        //是否启用上拉加载功能
        mSmartRefreshLayout.setEnableLoadmore(false);

        // Each pull requests the whole list again with the stored uid. The result comes back
        // through update or the presenter's failure callbacks, and both paths finish the refresh.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadingDialogShow();
                mPresenter.getMessageList(uid);
            }
        });

    }

    /**
     * The loading dialog and the refresh are ended before the adapter is touched, so they close
     * even when data is null.
     */
    public void update(List<MessageDetails> data) {
        loadingDialogSuccess();
        pushSuccess();
        // An empty result clears the list, so the empty view shows; a null one leaves it as it was.
        if (data != null) {
            mAdapter.update(data);
        }
    }

    /**
     * The presenter also calls this on a server-reported failure, so the refresh ends as
     * successful there too.
     */
    public void pushSuccess() {
        mSmartRefreshLayout.finishRefresh(true);
    }

    public void pushFailed() {
        mSmartRefreshLayout.finishRefresh(false);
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
