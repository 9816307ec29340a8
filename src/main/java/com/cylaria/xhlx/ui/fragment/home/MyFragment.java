/*
 * Shows the account tab: the user's real name and phone, a menu list, the service hotline and the
 * installed version, with user info requested through MyPresenter when the view is created and
 * again on each pull-to-refresh. The public methods update, updateVersion, pushSuccess and
 * pushFailed take the results back into the views, the menu and the isStep flag. Menu taps reach
 * mListener by row index, and the hotline button and the update button lead to runtime permission
 * requests. AndPermission routes each permission answer through onRequestPermissionsResult to
 * listener, which picks the action by request code.
 */
package com.cylaria.xhlx.ui.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.cylaria.xhlx.MainActivity;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.UserInfo;
import com.cylaria.xhlx.bean.VersionUpdataBean;
import com.cylaria.xhlx.bean.main.MyMenuListBean;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.frame.app.ActivityManager;
import com.cylaria.xhlx.presenter.fragment.MyPresenter;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.ui.activity.other.BankInfoActivity;
import com.cylaria.xhlx.ui.activity.other.OpinionFeedBackActivity;
import com.cylaria.xhlx.ui.activity.travel.UserTravelCardListActivity;
import com.cylaria.xhlx.ui.activity.user.UserSettingActivity;
import com.cylaria.xhlx.ui.adapter.recycle.home.MyMenuListAdapter;
import com.cylaria.xhlx.ui.fragment.BaseFragment;
import com.cylaria.xhlx.ui.widget.ChoosePromptDialog;
import com.cylaria.xhlx.ui.widget.PromptDialog;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.cylaria.xhlx.utils.VersionUpdateUtils;
import com.cylaria.xhlx.utils.recycle.CustomLinearLayoutManager;
import com.cylaria.xhlx.utils.recycle.RecycleViewConfigUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.utilslibs.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Hotline number used by both the confirm dialog and callTell; it keeps this default until
     * update receives a non-empty linkus value.
     */
    private String CustomerServiceTellStr = "400-0000-0000";
    private MyPresenter mPresenter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MyMenuListAdapter mAdapter;
    private TextView mCallTv;
    private TextView mVersionTextView;
    private TextView mPhoneTextView;
    private TextView mRealNameTextView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends in initData, which calls
        // mPresenter.getUserInfo.
        mPresenter = new MyPresenter(this);
        initView(view);
    }

    private void initView(View view) {

        // The refresh layout is bound before initSmartRefreshLayout configures it. Each text view
        // is bound before initData runs, since update writes into those views.
        mSmartRefreshLayout = view.findViewById(R.id.fr_my_srl);
        initSmartRefreshLayout();

        view.findViewById(R.id.fr_my_setting_iv).setOnClickListener(this);
        view.findViewById(R.id.fr_my_updata_version).setOnClickListener(this);
        mCallTv = view.findViewById(R.id.fr_my_call_tv);
        view.findViewById(R.id.fr_my_call).setOnClickListener(this);
        mVersionTextView = view.findViewById(R.id.fr_my_updata_version_tv);

        RecyclerView mTitileRcyView = view.findViewById(R.id.fr_my_rcy);
        initRecyclerView(mTitileRcyView);

        mRealNameTextView = view.findViewById(R.id.fr_my_user_real_name_tv);
        mPhoneTextView = view.findViewById(R.id.fr_my_user_phone_tv);

        initData();
        initVersion();
    }

    private void initRecyclerView(RecyclerView recyclerView) {

        // The divider colour comes from the app's gray_bg resource and is passed to
        // RecycleViewConfigUtil along with the layout manager.
        int nColor = getActivity().getResources().getColor(R.color.gray_bg);
        CustomLinearLayoutManager layoutManager =
                new CustomLinearLayoutManager(getActivity());
        RecycleViewConfigUtil.setRecycleViewConfig(
                getActivity(), recyclerView, layoutManager,
                0, 0, nColor);

        // mListener is a field initializer, so it already exists when the adapter is built here.
        // mAdapter must be set before updateMyMenuListAdapterData, which pushes rows into it.
        mAdapter = new MyMenuListAdapter(mListener);
        recyclerView.setAdapter(mAdapter);

        // Shows the default menu before any user info arrives: a zero badge value on the first row
        // and no seventh row.
        updateMyMenuListAdapterData(0,false);
    }

    /**
     * Rebuilds the whole menu on each call and hands it to the adapter. Each row's index is the
     * groupPosition that mListener switches on, so reordering these adds changes what each tap
     * opens. Only the first row carries isTCode; every other row gets 0.
     */
    private void updateMyMenuListAdapterData(int isTCode ,boolean newpay) {
        Resources resources = getActivity().getResources();
        ArrayList<MyMenuListBean> myMenuListBeans = new ArrayList<>();
        myMenuListBeans.add(new MyMenuListBean(
                resources.getDrawable(R.drawable.my_icon_1), "我的旅游券", isTCode));
        myMenuListBeans.add(new MyMenuListBean(
                resources.getDrawable(R.drawable.my_icon_2), "意见反馈", 0));
        myMenuListBeans.add(new MyMenuListBean(
                resources.getDrawable(R.drawable.my_icon_3), "我的银行卡", 0));
        myMenuListBeans.add(new MyMenuListBean(
                resources.getDrawable(R.drawable.my_icon_7), "逾期客户法院判决书公示", 0));
        myMenuListBeans.add(new MyMenuListBean(
                resources.getDrawable(R.drawable.my_icon_6), "仲裁公示", 0));
        myMenuListBeans.add(new MyMenuListBean(
                resources.getDrawable(R.drawable.my_icon_5), "分享", 0));
        // The optional row is appended last, so it is index 6 when present, and the list has seven
        // rows instead of six.
        if (newpay){
            myMenuListBeans.add(new MyMenuListBean(
                    resources.getDrawable(R.drawable.my_icon_8), "协议还款", 0));
        }
        mAdapter.updata(myMenuListBeans);
    }

    private void initVersion() {
        String versionName = Utils.getVersionName(getActivity());
        mVersionTextView.setText("当前版本：" + versionName);
    }

    private void initSmartRefreshLayout() {
        //关闭上拉加载
        mSmartRefreshLayout.setEnableLoadmore(false);
        //设置底部不跟随移动
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        // A pull-down re-runs initData, so refreshing repeats the same user-info request made when
        // the view opens.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
    }

    /**
     * When no uid is stored, it returns before the loading dialog appears, so no request is made.
     */
    private void initData() {
        String uid = SPUtil.getString(getActivity(), "uid");
        if (uid == null) {
            return;
        }
        loadingDialogShow();
        mPresenter.getUserInfo(uid);
    }

    /**
     * Dispatches menu taps by row index, matching the order built in updateMyMenuListAdapterData.
     */
    private RecycleItemCheckInterface.OnViewCheckForTypeListener mListener = new RecycleItemCheckInterface.OnViewCheckForTypeListener() {
        @Override
        public void onViewClick(int groupPosition, int childPosition) {
            switch (groupPosition) {
                case 0:
                    // With childPosition 0 the tap checks the first RadioButton of the host's
                    // radio group, which only works when the fragment sits inside MainActivity,
                    // because of the cast. Any other childPosition opens the travel card list
                    // instead.
                    if (childPosition == 0){
                        ((RadioButton) ((MainActivity) getActivity()).mRadioGroup.getChildAt(0))
                                .setChecked(true);
                    }else {
                        Activity activity = getActivity();
                        activity.startActivity(new Intent(activity, UserTravelCardListActivity.class));
                    }
                    break;
                case 1:
                    MyFragment.this.startActivity(
                            new Intent(getActivity(), OpinionFeedBackActivity.class));
                    break;
                case 2:
                    // isStep starts false and only changes in update, so the bank card screen
                    // stays blocked with a toast until user info with a non-zero step has loaded.
                    if (isStep) {
                        MyFragment.this.startActivity(
                                new Intent(getActivity(), BankInfoActivity.class));
                    } else {
                        Utils.showShort(getActivity(), "您还未实名认证!");
                    }
                    break;
                case 3:
                    // Rows 3 and 4 both open LoadWebViewActivity and pass the page address in the
                    // htmlUrl extra.
                    Intent intent = new Intent(getActivity(), LoadWebViewActivity.class);
                    intent.putExtra("htmlUrl", "http://m.travel-app.example/index/notice?source=1");
                    getActivity().startActivity(intent);
                    break;
                case 4:
                    Intent arbitrationIntent = new Intent(getActivity(), LoadWebViewActivity.class);
                    arbitrationIntent.putExtra("htmlUrl", "http://m.travel-app.example/index/arbitration.html?source=1");
                    getActivity().startActivity(arbitrationIntent);
                    break;
                case 5:
                    //分享
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    share.setType("text/*");
                    share.putExtra(Intent.EXTRA_TEXT, "http://m.travel-app.example/User/reg.html");
                    getActivity().startActivity(Intent.createChooser(share, "旅行从选择小花开始"));
                    break;
                case 6:
                    Intent newpayIntent = new Intent(getActivity(), LoadWebViewActivity.class);
                    String uid = SPUtil.getString(getActivity(), "uid");
                    // The repayment page address embeds the stored uid. With an empty or missing
                    // uid the tap does nothing.
                    if (!StringUtil.isEmpty(uid)){
                        newpayIntent.putExtra("htmlUrl",
                                "http://m.travel-app.example/loan/Newpay/new_list/uid/" + uid + "/source/1");
                        getActivity().startActivity(newpayIntent);
                    }
                    break;
                // Index 7 opens the authentication screen.
                case 7:
                    MyFragment.this.getActivity().startActivity(
                            new Intent(getActivity(),AuthenticationColumnActivity.class));
                    break;
            }
        }
    };

    /**
     * Set from data.getStep() in update: 0 maps to false and any other value to true.
     */
    private boolean isStep;

    //拨打客服电话
    private void callTell() {
        // ACTION_CALL places the call without the dialer's confirm step, so it needs CALL_PHONE,
        // which is requested on Android M and above before this runs.
        Intent intent_dial = new Intent(Intent.ACTION_CALL);
        intent_dial.setData(Uri.parse("tel:" + this.CustomerServiceTellStr));
        startActivity(intent_dial);
    }

    /**
     * Applies a user-info response to the views and menu, then closes the loading dialog opened by
     * initData.
     */
    public void update(UserInfo data) {
        String linkus = data.getLinkus();
        if (!StringUtil.isEmpty(linkus)) {
            this.CustomerServiceTellStr = linkus;
            mCallTv.setText("小花旅行客服热线\t" + this.CustomerServiceTellStr);
        }
        String name = data.getName();
        // Both an empty name and the string "0" hide the field. INVISIBLE keeps the view's space
        // in the layout, unlike GONE.
        if (StringUtil.isEmpty(name) || name.equals("0")) {
            mRealNameTextView.setVisibility(View.INVISIBLE);
        } else {
            mRealNameTextView.setVisibility(View.VISIBLE);
            mRealNameTextView.setText(name);
        }

        String phone = data.getMobile();
        if (StringUtil.isEmpty(phone) || phone.equals("0")) {
            mPhoneTextView.setVisibility(View.INVISIBLE);
        } else {
            mPhoneTextView.setVisibility(View.VISIBLE);
            mPhoneTextView.setText(phone);
        }


        // Any isTCode other than 1 becomes 0 for the first row. For example, 2 is passed on as 0.
        // Likewise, newpay is true only when getNewpay() is exactly 1.
        int isTCode = data.getIsTCode();
        boolean newpay =false;
        if (data.getNewpay() == 1){
            newpay = true;
        }
        if (isTCode==1){
            updateMyMenuListAdapterData(1,newpay);
        }else {
            updateMyMenuListAdapterData(0,newpay);
        }

        if (data.getStep() == 0) {
            isStep = false;
        } else {
            isStep = true;
        }
        loadingDialogSuccess();
    }

    /**
     * Holds the last non-null version info, so the permission callback, which runs later and gets
     * no data of its own, can start the update.
     */
    private VersionUpdataBean data;

    /**
     * Request codes that tell listener which action a permission answer belongs to: 1 for the
     * version update and 2 for the phone call.
     */
    private int VERSION_UPDATE = 1;
    private int CALL_PHONE = 2;

    public void updateVersion(VersionUpdataBean data) {
        if (data == null)
            return;
        this.data = data;
        // From Android M, storage access must be granted at runtime, so the update waits for
        // onSucceed. On older versions install-time permissions apply and the update starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AndPermission.with(this)
                    .requestCode(VERSION_UPDATE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .send();
        } else {
            VersionUpdateUtils.updateVersionOwn(getActivity(), data, true);
        }
    }


    /**
     * Receives the results that onRequestPermissionsResult forwards, then continues the action
     * named by the request code or explains the refusal.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            if (requestCode == VERSION_UPDATE) {
                VersionUpdateUtils.updateVersionOwn(getActivity(), data, true);
            } else if (requestCode == CALL_PHONE) {
                callTell();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // When a permission is permanently denied, the only path left is the settings dialog.
            // Otherwise a toast asks the user to allow it.
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                if (requestCode == VERSION_UPDATE) {
                    AndPermission.defaultSettingDialog(getActivity(), VERSION_UPDATE)
                            .setTitle("权限申请失败")
                            .setMessage("我们需要的储存权限被您拒绝或者系统发生错误申请失败，请您" +
                                    "到设置页面手动授权，否则功能无法正常使用！")
                            .setPositiveButton("好，去设置")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining the storage settings dialog calls
                                    // ActivityManager's exitSystem on the host activity. The
                                    // call-phone dialog has no negative action.
                                    ActivityManager.getActivityManager().exitSystem(getActivity());
                                }
                            })
                            .show();
                } else if (requestCode == CALL_PHONE) {
                    AndPermission.defaultSettingDialog(getActivity(), CALL_PHONE)
                            .setTitle("权限申请失败")
                            .setMessage("我们需要的拨打电话权限被您拒绝或者系统发生错误申请失败，请您" +
                                    "到设置页面手动授权，否则功能无法正常使用！")
                            .setPositiveButton("好，去设置")
                            .show();
                }
            } else {
                // Any code other than VERSION_UPDATE gets the phone-call message.
                if (requestCode == VERSION_UPDATE) {
                    Utils.showShort(getActivity(), "请开启权限,不然无法正常正常更新小花旅行APP");
                } else {
                    Utils.showShort(getActivity(), "请开启权限,不然无法拨打电话");
                }
            }

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, AndPermission would never call listener for requests sent from
        // this fragment.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fr_my_setting_iv:
                getActivity().startActivity(
                        new Intent(getActivity(), UserSettingActivity.class));
                break;
            case R.id.fr_my_updata_version:
                // Only asks the presenter for version info. The update itself starts when a result
                // reaches updateVersion.
                mPresenter.getVersionInfo();
                break;
            case R.id.fr_my_call:
                // The user confirms the current hotline number before any permission request or
                // call is made. Cancel does nothing.
                ChoosePromptDialog promptDialog = new ChoosePromptDialog(getActivity(),
                        new PromptDialog.PromptDialogListener() {
                            @Override
                            public void confirm() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    AndPermission.with(MyFragment.this)
                                            .requestCode(CALL_PHONE)
                                            .permission(Manifest.permission.CALL_PHONE).send();
                                } else {
                                    callTell();
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                // The message is built when the dialog opens, so it shows the number as updated by
                // the latest update call.
                promptDialog.update("取消", "确定", "确定拨打电话" + this.CustomerServiceTellStr + "吗？");
                promptDialog.show();
                break;
        }
    }

    /**
     * Ends the pull-to-refresh animation and marks it successful. pushFailed ends it marked as
     * failed.
     */
    public void pushSuccess() {
        mSmartRefreshLayout.finishRefresh(true);
    }

    public void pushFailed() {
        mSmartRefreshLayout.finishRefresh(false);
    }

    /**
     * The three loading overrides pass straight to BaseFragment's loadingShowing,
     * loadingDismissSuccess and loadingDismissFailure.
     */
    @Override
    public void loadingDialogShow() {
        loadingShowing();
    }

    @Override
    public void loadingDialogSuccess() {
        loadingDismissSuccess();
    }

    @Override
    public void loadingDialogFailure() {
        loadingDismissFailure();
    }

    /**
     * Layout resource this fragment reports to BaseFragment.
     */
    @Override
    public int getResourceLayout() {
        return R.layout.fragment_my;
    }


}
