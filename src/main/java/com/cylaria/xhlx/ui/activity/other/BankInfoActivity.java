/*
 * Lists the user's bound bank cards and has an "添加" title action that opens
 * RealNameAuthenticationActivity in add mode. The fetch runs in onStart rather than initView, so
 * the list reloads each time the screen becomes visible again, for example after coming back from
 * adding a card. updateBankInfo receives the cards: a non-empty list is shown and the dialog
 * closes as success. Otherwise the dialog closes as failure and the adapter keeps its earlier
 * items.
 */
package com.cylaria.xhlx.ui.activity.other;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.BankInfoDetailsBean;
import com.cylaria.xhlx.presenter.activity.other.BankInfoPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.authentication.RealNameAuthenticationActivity;
import com.cylaria.xhlx.ui.adapter.recycle.UserBankInfoAdapter;
import com.cylaria.xhlx.utils.recycle.RecycleViewConfigUtil;
import com.landetro.utilslibs.util.SPUtil;
import com.landetro.utilslibs.widget.EmptyRecyclerView;

import java.util.List;

/**
 * 银行卡信息
 */
public class BankInfoActivity extends BaseActivity implements View.OnClickListener {

    private UserBankInfoAdapter mAdapter;
    private BankInfoPresenter mPresenter;

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        // Same immersion-bar setup as elsewhere, plus fitsSystemWindows and a theme_blue status
        // bar colour, applied by init.
        mImmersionBar.reset();
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.theme_blue);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
        return R.layout.activity_bank_info;
    }

    @Override
    public void initPresenter() {
        mPresenter = new BankInfoPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("我的银行卡");
        setTitleLeftBack(true, this);
        TextView textView = (TextView) findViewById(R.id.title_right_tv);
        textView.setVisibility(View.VISIBLE);
        textView.setText("添加");
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setOnClickListener(this);
        // The RecyclerView is not kept in a field; mAdapter is the only handle used for later
        // updates.
        initEmptyRecyclerView((EmptyRecyclerView) findViewById(R.id.bank_info_erv));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just the first, so returning to this screen always requests a
        // fresh card list.
        initData();
    }

    /**
     * 加载网络数据
     */
    private void initData(){
        final String uid = SPUtil.getString(this, "uid");
        // Only a null uid skips the request; an empty string is still sent.
        if(uid == null) return;
        loadingDialogShow();
        mPresenter.getUserBankInfo(uid);
    }

    /**
     * 配置recyclerview
     */
    private void initEmptyRecyclerView(EmptyRecyclerView mRecyclerView) {
        int color = getResources().getColor(R.color.gray_bg);
        RecycleViewConfigUtil.setRecycleViewConfig(this, mRecyclerView, new LinearLayoutManager(this), 0, 0, color);
        mAdapter = new UserBankInfoAdapter();
        final View emptyView = findViewById(R.id.empty_view);
        // The shared empty-view layout gets a bank-specific message before being attached.
        TextView textView = (TextView) emptyView.findViewById(R.id.view_empty_tv);
        textView.setText("您还暂未绑定银行卡");
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(emptyView);
    }

    public void updateBankInfo(List<BankInfoDetailsBean> list){
        // Null and empty lists both close the dialog as failure and leave the adapter untouched,
        // so rows from an earlier load remain visible.
        if(list != null && list.size() > 0){
            loadingDialogSuccess();
            mAdapter.update(list);
        }else{
            loadingDialogFailure();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.title_right_tv){
            Intent mIntent = new Intent(this, RealNameAuthenticationActivity.class);
            mIntent.putExtra("band_bank_card_type", "add");
            startActivity(mIntent);
        }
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
