/*
 * Shows the user's five verification steps as list rows, fetches their status each time the screen
 * starts, and sends the user to the next unfinished step. initView builds the list with every
 * status at 0 and leaves the bottom button disabled. onStart reads the stored uid and asks
 * AuthenticationColumnPresenter for the statuses; the answer arrives in upData. upData turns each
 * status into a success flag and refreshes the rows and the button text. Row clicks (mListener)
 * and the bottom button read those flags and enforce the order: real name, basic info,
 * attachments, operator, credit score.
 */
package com.cylaria.xhlx.ui.activity.authentication;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.MainActivity;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.AuthenticationColumnAdapterBean;
import com.cylaria.xhlx.bean.AuthenticationColumnBean;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.presenter.activity.authentication.AuthenticationColumnPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.ui.adapter.recycle.AuthenticationColumnAdapter;
import com.cylaria.xhlx.utils.Utils;
import com.cylaria.xhlx.utils.recycle.RecycleViewConfigUtil;
import com.landetro.utilslibs.util.SPUtil;

import java.util.ArrayList;

/**
 * 我的认证页面
 */
public class AuthenticationColumnActivity extends BaseActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /** presenter*/
    private AuthenticationColumnPresenter mPresenter;

    /** 认证适配器 */
    private AuthenticationColumnAdapter mAdapter;

    /** 实名认证成功 */
    private boolean userRealNameAuthenticationSuccess = false;

    /** 信息认证成功 */
    private boolean userInfoAuthenticationSuccess = false;

    /** 照片认证成功 */
    private boolean userPhotoAuthenticationSuccess = false;

    /** 运营商认证成功 */
    private boolean userOperatorAuthenticationSuccess = false;

    /** 芝麻信用分认证成功 */
    private boolean userSesameAuthenticationSuccess = false;

    /** 同意授权委托书协议 */
    private boolean isAgree = false;

    /** 底部按钮 */
    private Button mSubmitButton;

    /** 用户 UID */
    private String uid;

    /** 认证列类型 */
    private int authenticationType;

    /**
     * Returns the field that initPresenter assigns, so it yields null until initPresenter has run.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter = new AuthenticationColumnPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_authentication_column;
    }


    /**
     * Builds the list, the agreement checkbox and the bottom button; the status data itself comes
     * later through onStart and upData.
     */
    @Override
    public void initView() {
        setTitle("我的认证");
        setTitleLeftBack(true, this);

        RecyclerView mRecyclerView =
                (RecyclerView) findViewById(R.id.authentication_column_rcy);
        initRecycleView(mRecyclerView);

        CheckBox mCheckBox =
                (CheckBox) findViewById(R.id.authentication_column_agree_cb);
        // The listener is attached before setChecked(true), so when that call changes the state,
        // isAgree is updated through onCheckedChanged.
        mCheckBox.setOnCheckedChangeListener(this);
        mCheckBox.setChecked(true);

        //查看协议详情
        findViewById(R.id.authentication_column_agree_tv)
                .setOnClickListener(this);
        // The button becomes enabled only in upData. If no uid is stored, no request is made and
        // the button stays disabled.
        mSubmitButton =
                (Button) findViewById(R.id.authentication_column_submit_bt);
        mSubmitButton.setOnClickListener(this);
        // 默认不可点击、当请求到认证列数据后才可以点击底部按钮
        mSubmitButton.setEnabled(false);

    }

    private void initRecycleView(RecyclerView mRecyclerView) {
        int bgColor = getResources().getColor(R.color.gray_bg);
        RecycleViewConfigUtil.setRecycleViewConfig(this, mRecyclerView,
                new LinearLayoutManager(this),
                0, 2, bgColor);

        // mListener is a field initializer, so it is already assigned when the adapter is built
        // here.
        mAdapter = new AuthenticationColumnAdapter(this, mListener);
        mRecyclerView.setAdapter(mAdapter);

        initRecycleViewData();
    }

    /**
     * Placeholder rows with status 0 shown until upData replaces them. Their order fixes the row
     * index that mListener switches on: 0 real name, 1 basic info, 2 attachments, 3 operator, 4
     * credit score.
     */
    private void initRecycleViewData() {
        ArrayList<AuthenticationColumnAdapterBean> mData = new ArrayList<>();

        AuthenticationColumnAdapterBean bean =
                new AuthenticationColumnAdapterBean("实名认证", 0);
        mData.add(bean);

        bean = new AuthenticationColumnAdapterBean("基本资料认证", 0);
        mData.add(bean);

        bean = new AuthenticationColumnAdapterBean("附件上传认证", 0);
        mData.add(bean);

        bean = new AuthenticationColumnAdapterBean("运营商认证", 0);
        mData.add(bean);

        bean = new AuthenticationColumnAdapterBean("芝麻分认证", 0);
        mData.add(bean);

        mAdapter.update(mData);

    }

    /**
     * onStart runs on first display and again on every return from a step screen, so the statuses
     * are fetched again after the user finishes a step there.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initSpConfig();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            authenticationType = intent.getIntExtra("authenticationType", 0);
        }

    }

    /**
     * Without a stored uid, nothing happens: no loading dialog and no request. The uid is also
     * kept for the web-page query strings built in onClick and mListener.
     */
    private void initSpConfig() {
        String uid = SPUtil.getString(this, "uid");
        if (uid != null) {
            this.uid = uid;
            loadingDialogShow();
            mPresenter.getAuthenticationColumn(uid);
        }
    }

    /**
     * 请求认证列回调接口
     */
    public void upData(AuthenticationColumnBean bean) {
        // A status of exactly 1 counts as done; any other value, such as 0 or 2, leaves the flag
        // false. The raw status is still passed to each row so the adapter can show it.
        int real_name_status = bean.getReal_name_status();
        userRealNameAuthenticationSuccess =
                real_name_status == 1 ? true : false;

        int info_status = bean.getInfo_status();
        userInfoAuthenticationSuccess =
                info_status == 1 ? true : false;

        int img_status = bean.getImg_status();
        userPhotoAuthenticationSuccess =
                img_status == 1 ? true : false;


        int operator_status = bean.getOperator_status();
        userOperatorAuthenticationSuccess =
                operator_status == 1 ? true : false;

        int sesame_status = bean.getSesame_status();
        userSesameAuthenticationSuccess =
                sesame_status == 1 ? true : false;


        // Rows are rebuilt in the same order as initRecycleViewData, so positions 0 to 4 keep
        // matching the cases in mListener.
        ArrayList<AuthenticationColumnAdapterBean> mData = new ArrayList<>();

        AuthenticationColumnAdapterBean adapterBean =
                new AuthenticationColumnAdapterBean("实名认证", real_name_status);
        mData.add(adapterBean);

        adapterBean =
                new AuthenticationColumnAdapterBean("基本资料认证", info_status);
        mData.add(adapterBean);

        adapterBean =
                new AuthenticationColumnAdapterBean("附件上传认证", img_status);
        mData.add(adapterBean);

        adapterBean =
                new AuthenticationColumnAdapterBean("运营商认证", operator_status);
        mData.add(adapterBean);

        adapterBean = new AuthenticationColumnAdapterBean("芝麻分认证", sesame_status);
        mData.add(adapterBean);

        mAdapter.update(mData);

        // Closes the loading dialog opened in initSpConfig and enables the button for the first
        // time.
        loadingDialogSuccess();
        mSubmitButton.setEnabled(true);

        // 底部按钮显示根据是否通过 实名认证 当实名认证没有通过的情况下都现实 前往认证 按钮  其他的情况显示 继续认证
        // 或者 提交审核按钮
        if (!userRealNameAuthenticationSuccess) {
            mSubmitButton.setText("前往认证");
            return;
        }
        // Example: with real name, info and attachments at 1 and operator at 0, the text becomes
        // the "continue" label. With all five at 1 it becomes the "submit for review" label.
        if (userInfoAuthenticationSuccess
                && userPhotoAuthenticationSuccess
                && userOperatorAuthenticationSuccess
                && userSesameAuthenticationSuccess) {
            mSubmitButton.setText("提交审核");
        } else {
            mSubmitButton.setText("继续认证");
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


    /**
     * One handler serves both the agreement link and the bottom button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authentication_column_agree_tv:
                // The agreement text opens in LoadWebViewActivity, passed through the htmlUrl
                // extra.
                Intent intent = new Intent(this, LoadWebViewActivity.class);
                intent.putExtra("htmlUrl", "https://m.app-host.example/index/protacaltwo.html?source=1");
                startActivity(intent);
                break;
            case R.id.authentication_column_submit_bt:
                // Checks the steps in the same order as the rows and opens the screen for the
                // first step that is not done, then returns. Example: real name and info done,
                // attachments not done, so IDCardAuthenticationActivity opens. The operator and
                // credit-score steps are web pages with the uid appended to the query.
                if (!userRealNameAuthenticationSuccess) {
                    startActivity(
                            new Intent(this, RealNameAuthenticationActivity.class));
                    return;
                }
                if (!userInfoAuthenticationSuccess) {
                    startActivity(new Intent(this, UserInfoAuthenticationActivity.class));
                    return;
                }
                if (!userPhotoAuthenticationSuccess) {
                    startActivity(new Intent(this, IDCardAuthenticationActivity.class));
                    return;
                }
                if (!userOperatorAuthenticationSuccess) {
                    Intent intentHF = new Intent(AuthenticationColumnActivity.this,
                            LoadWebViewActivity.class);
                    intentHF.putExtra("htmlUrl",
                            "https://m.app-host.example/Xhapi/Message/credithf?tokens=YOUR_API_TOKEN&uid=" + uid);
                    startActivity(intentHF);
                    return;
                }
                if (!userSesameAuthenticationSuccess) {
                    Intent intentSMF = new Intent(AuthenticationColumnActivity.this,
                            LoadWebViewActivity.class);
                    intentSMF.putExtra("htmlUrl",
                            "https://m.app-host.example/Xhapi/Message/bqszmf?tokens=YOUR_API_TOKEN&uid=" + uid);
                    startActivity(intentSMF);
                    return;
                }
                // The agreement checkbox is checked only after all five steps pass; if it is
                // unchecked, a toast is shown and the user stays here.
                if (!isAgree) {
                    Utils.showShort(this, "您还未同意授权委托书！");
                    return;
                }

                // Only the toast text depends on whether the authenticationType extra equals 6;
                // both branches then open MainActivity and close this screen.
                if(authenticationType == 6){
                    Utils.showShort(this, "认证成功");
                }else {
                    Utils.showShort(this, "认证成功，请选择旅游景点");
                }

                startActivity(new Intent(this, MainActivity.class));
                finish();
        }
    }


    /**
     * Keeps isAgree in step with the checkbox, including the initial setChecked(true) in initView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isAgree = isChecked;
    }


    /**
     * 跳转到指定的认证页面监听器
     */
    private RecycleItemCheckInterface.OnViewCheckForTypeListener mListener =
            new RecycleItemCheckInterface.OnViewCheckForTypeListener() {
                // position is the row index in the order built above. Each case requires every
                // earlier step to be done. Cases 0, 3 and 4 also refuse a step that is already
                // done with a toast; cases 1 and 2 have no such check, so a finished step can be
                // opened again.
                @Override
                public void onViewClick(int position, int positionAdapterItems) {
                    switch (position) {
                        // 实名认证认证界面
                        case 0:
                            if (userRealNameAuthenticationSuccess) {
                                Utils.showShort(
                                        AuthenticationColumnActivity.this,
                                        "已认证，请勿重复认证！");
                                return;
                            }
                            startActivity(
                                    new Intent(AuthenticationColumnActivity.this, RealNameAuthenticationActivity.class));
                            break;
                        //基本信息认证界面
                        case 1:
                            if (!userRealNameAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this,
                                        "请先完成实名认证");
                                return;
                            }
                            startActivity(new Intent(AuthenticationColumnActivity.this,
                                    UserInfoAuthenticationActivity.class));
                            break;
                        //附件信息认证界面
                        case 2:
                            // Attachments need real name and basic info first, checked in that
                            // order so the toast names the earliest missing step.
                            if (!userRealNameAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完成实名认证");
                                return;
                            }
                            if (!userInfoAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完成基本信息认证");
                                return;
                            }

                            startActivity(new Intent(AuthenticationColumnActivity.this,
                                    IDCardAuthenticationActivity.class));
                            break;
                        //运营商认证界面
                        case 3:
                            if (!userRealNameAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完成实名认证");
                                return;
                            }
                            if (!userInfoAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完成基本信息认证");
                                return;
                            }
                            if (!userPhotoAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完附件上传");
                                return;
                            }
                            // Only reached when the three earlier steps are done; a finished
                            // operator step shows a toast instead of reopening the page.
                            if (userOperatorAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "已认证，请勿重复认证！");
                                return;
                            }
                            // The operator step is a web page, not an activity; the uid stored by
                            // initSpConfig goes into its query string.
                            Intent intent = new Intent(AuthenticationColumnActivity.this,
                                    LoadWebViewActivity.class);
                            intent.putExtra("htmlUrl",
                                    "https://m.app-host.example/Xhapi/Message/credithf?tokens=YOUR_API_TOKEN&uid=" + uid);
                            startActivity(intent);
                            break;
                        //芝麻信用分认证界面
                        case 4:
                            if (!userRealNameAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完成实名认证");
                                return;
                            }
                            if (!userInfoAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完成基本信息认证");
                                return;
                            }
                            if (!userPhotoAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完附件上传");
                                return;
                            }
                            if (!userOperatorAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "请先完成运营商认证");
                                return;
                            }
                            // Reached only when the first four steps are done; after this check
                            // the credit-score web page opens with the uid in its query.
                            if (userSesameAuthenticationSuccess) {
                                Utils.showShort(AuthenticationColumnActivity.this, "已认证，请勿重复认证！");
                                return;
                            }
                            Intent intentSM = new Intent(AuthenticationColumnActivity.this,
                                    LoadWebViewActivity.class);
                            intentSM.putExtra("htmlUrl",
                                    "https://m.app-host.example/Xhapi/Message/bqszmf?tokens=YOUR_API_TOKEN&uid=" + uid);
                            startActivity(intentSM);
                            break;
                    }
                }
            };


}
