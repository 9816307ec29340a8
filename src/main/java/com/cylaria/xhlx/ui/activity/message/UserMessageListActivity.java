/*
 * Displays the messages of one category, chosen by the messageType extra, with pull-to-refresh.
 * initView sets up the refresh layout and reads the intent to fix type and title. It then builds
 * the adapter that matches type and fetches the list through the presenter, passing the stored uid
 * and the type as a string. update closes both the loading dialog and the refresh header before
 * replacing the items. uid and type are kept in fields because the refresh listener sends the same
 * request again later.
 */
package com.cylaria.xhlx.ui.activity.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.presenter.activity.message.UserMessageListPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.ui.adapter.recycle.UserMessageListAdapter;
import com.cylaria.xhlx.utils.Utils;
import com.cylaria.xhlx.utils.recycle.RecycleViewConfigUtil;
import com.landetro.utilslibs.util.SPUtil;
import com.landetro.utilslibs.widget.EmptyRecyclerView;

import java.util.List;

/**
 * message列表
 */
public class UserMessageListActivity extends BaseActivity {

    private EmptyRecyclerView mRecyclerView;
    private UserMessageListAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private UserMessageListPresenter mPresenter;
    /**
     * Saved by initData so that pull-to-refresh repeats the request for the same user; it stays
     * null when no uid is stored.
     */
    private String uid;
    /**
     * 1 selects platform notices and 2 selects order messages; it is set from the intent before
     * the adapter is built and before any request.
     */
    private int type;

    /**
     * Returns mPresenter, which is null until initPresenter has run.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter = new UserMessageListPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_message_list;
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.user_message_list_srl);
        initSmartRefreshLayout();
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.user_message_list_rcl);
        // initIntent must run before initRecyclerView and initData, because both read type.
        initIntent();
        initRecyclerView();
        initData();
    }

    /**
     * 初始化intent
     */
    private void initIntent(){
        final Intent mIntent = getIntent();
        if(mIntent != null){
            // A missing extra yields 0, which falls into the else branch below.
            type = mIntent.getIntExtra("messageType", 0);
            if(type == 1){
                setTitle("平台公告");
            }else if(type == 2){
               setTitle("订单消息");
            }else{
                Utils.showShort(this, "未知错误");
                // finish only schedules closing; initView keeps going, so initRecyclerView and
                // initData still run with type 0, and no adapter is built for that value.
                finish();
            }
        }
    }

    /**
     * 对recyclerView进行基础配置
     */
    private void initRecyclerView(){
        int color = getResources().getColor(R.color.gray_bg);
        RecycleViewConfigUtil.setRecycleViewConfig(this, mRecyclerView, new LinearLayoutManager(this), 0, 5, color);
        if(type == 1){
            // Notice items report their ID, which is appended as the id query parameter of the
            // notice detail page opened in LoadWebViewActivity.
            mAdapter = new UserMessageListAdapter(type, new RecycleItemCheckInterface.OnItemCheckIDListener() {
                @Override
                public void onItemClick(View view, int pos, String ID) {
                    final Intent intent = new Intent(UserMessageListActivity.this, LoadWebViewActivity.class);
                    final String htmlUrl = "https://m.lender.example/Xhapi/Message/noticedetail?id=" + ID + "&source=1&tokens=YOUR_API_TOKEN";
                    intent.putExtra("htmlUrl", htmlUrl);
                    startActivity(intent);
                }
            });
        }else if(type == 2){
            // Order messages get an adapter without a click listener, so tapping them opens
            // nothing from here.
            mAdapter = new UserMessageListAdapter(type);
        }

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(findViewById(R.id.view_empty));
    }

    /**
     * 加载数据
     */
    private void initData(){
        String uid = SPUtil.getString(this, "uid");
        // Only null is rejected here; an empty uid still sends a request.
        if(uid == null) return;
        this.uid = uid;
        loadingDialogShow();
        // The type goes to the presenter as text, for example "2" for order messages.
        mPresenter.getMessageList(uid, String.valueOf(type));
    }

    /**
     * 下拉刷新
     */
    private void initSmartRefreshLayout(){
        // Load-more is switched off, so only a pull-down starts a new request.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh also shows the loading dialog; update closes both the dialog and the
                // header.
                loadingDialogShow();
                mPresenter.getMessageList(uid, String.valueOf(type));
            }
        });
    }

    /**
     * Both the dialog and the refresh header are closed first, so every response ends them. A null
     * list leaves the adapter's previous items in place; an empty one clears them.
     */
    public void update(List<MessageDetails> list){
        loadingDialogSuccess();
        pushSuccess();
        if(list == null) return;
        mAdapter.update(list);
    }

    /**
     * Ends the pull-to-refresh header and reports success.
     */
    public void pushSuccess(){
        mSmartRefreshLayout.finishRefresh(true);
    }

    /**
     * Ends the header and reports failure; the list itself is left unchanged.
     */
    public void pushFailed(){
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
