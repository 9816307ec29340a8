/*
 * Shows the user's message centre as a list and opens a per-category message list when a row is
 * tapped. initView sets the title and configures the RecyclerView with its adapter and empty view.
 * initData then reads the stored uid and asks the presenter for the categories, and update puts
 * the result into the adapter and closes the loading dialog. Tapping row 0 or 1 starts
 * UserMessageListActivity with messageType 1 or 2. That screen uses the value to pick its title
 * and adapter.
 */
package com.cylaria.xhlx.ui.activity.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.MessageDetails;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.presenter.activity.message.UserMessageCenterPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.adapter.recycle.UserMessageCenterAdapter;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.recycle.RecycleViewConfigUtil;
import com.landetro.utilslibs.util.SPUtil;
import com.landetro.utilslibs.widget.EmptyRecyclerView;

import java.util.List;

/**
 * 用户的消息中心
 */
public class UserMessageCenterActivity extends BaseActivity {

    private EmptyRecyclerView mRecyclerView;
    private UserMessageCenterAdapter mAdapter;
    /**
     * Issues the category request started in initData; results come back through update.
     */
    private UserMessageCenterPresenter mPresenter;

    @Override
    public void initPresenter() {
        mPresenter = new UserMessageCenterPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_message_center;
    }

    @Override
    public void initView() {
        setTitleLeftBack(true, this);
        setTitle("消息中心");
        mRecyclerView = (EmptyRecyclerView) findViewById(R.id.user_message_center_rcl);
        // initRecyclerView runs before initData, so mAdapter already exists when the request is
        // sent and update can fill it.
        initRecyclerView();
        initData();
    }

    /**
     * 对recyclerView进行基础配置
     */
    private void initRecyclerView(){
        int color = getResources().getColor(R.color.gray_bg);
        RecycleViewConfigUtil.setRecycleViewConfig(this, mRecyclerView, new LinearLayoutManager(this), 0, 0, color);
        mAdapter = new UserMessageCenterAdapter(this, new MyOnItemCheckListener());
        mRecyclerView.setAdapter(mAdapter);
        // Registers view_empty as the placeholder for this list, which matters when no uid is
        // stored and nothing is loaded.
        mRecyclerView.setEmptyView(findViewById(R.id.view_empty));
    }

    /**
     * 加载数据
     */
    private void initData(){
        String uid = SPUtil.getString(this, "uid");
        // Without a stored uid no request is sent and no dialog is shown, so the list stays empty.
        if(StringUtil.isEmpty(uid)) return;
        loadingDialogShow();
        mPresenter.getMessageCenter(uid);
    }

    /**
     * A null list keeps whatever the adapter already holds, but the dialog is still dismissed as
     * success, so it never stays open.
     */
    public void update(List<MessageDetails> list){
        if(list == null){
            loadingDialogSuccess();
            return;
        }
        mAdapter.update(list);
        loadingDialogSuccess();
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

    /**
     * Returns null; this screen keeps its presenter in mPresenter instead.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return null;
    }

    private class MyOnItemCheckListener implements RecycleItemCheckInterface.OnItemCheckListener{

        @Override
        public void onItemClick(View view, int pos) {
            Intent mIntent = new Intent(UserMessageCenterActivity.this, UserMessageListActivity.class);
            // Row 0 maps to type 1 and row 1 to type 2. Any other position starts the list screen
            // without the extra, so it reads the default 0, shows an error toast and finishes.
            if(pos == 0){
                mIntent.putExtra("messageType", 1);
            }else if(pos == 1){
                mIntent.putExtra("messageType", 2);
            }
            startActivity(mIntent);
        }

    }
}
