/*
 * Drives the home screen: a four-item menu grid, a goods list backed by a cached JSON copy,
 * pull-to-refresh, and a version-update check that asks for storage permission first. Setup runs
 * once, and each load or refresh shows the loading HUD and asks HomePresenter for the goods list
 * and version info. While the network requests are pending, the cached list is shown. The
 * presenter reports back through the public methods upDataGoodList, updateVersion, orderStatus and
 * updateBanner, and most of these dismiss the HUD. Menu items, the message icon and ordering a
 * good check the "ISLOGIN" flag in SPUtil and send logged-out users to LoginActivity instead.
 */
package com.cylaria.xhlx.ui.fragment.home;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;
import com.cylaria.xhlx.MyApplication;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.HomeBannerInfoBean;
import com.cylaria.xhlx.bean.HomeGoodDetailsBean;
import com.cylaria.xhlx.bean.VersionUpdataBean;
import com.cylaria.xhlx.buildinterface.RecycleItemCheckInterface;
import com.cylaria.xhlx.frame.app.ActivityManager;
import com.cylaria.xhlx.presenter.fragment.HomePresenter;
import com.cylaria.xhlx.ui.activity.authentication.AuthenticationColumnActivity;
import com.cylaria.xhlx.ui.activity.html.LoadWebViewActivity;
import com.cylaria.xhlx.ui.activity.html.ProductIntroduceWebViewActivity;
import com.cylaria.xhlx.ui.activity.message.UserMessageCenterActivity;
import com.cylaria.xhlx.ui.activity.other.OpinionFeedBackActivity;
import com.cylaria.xhlx.ui.activity.travel.UserTravelCardListActivity;
import com.cylaria.xhlx.ui.activity.user.LoginActivity;
import com.cylaria.xhlx.ui.adapter.gridview.HomeFragmentMenuAdapter;
import com.cylaria.xhlx.ui.adapter.listview.HomeTravelListViewAdapter;
import com.cylaria.xhlx.ui.fragment.BaseFragment;
import com.cylaria.xhlx.ui.widget.PromptDialog;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.cylaria.xhlx.utils.VersionUpdateUtils;
import com.cylaria.xhlx.utils.recycle.CustomLinearLayoutManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.utilslibs.util.SPUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 主页fragment
 */

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created once in onViewCreated. Every network request goes through it, and its results come
     * back through the public methods below.
     */
    private HomePresenter mPresenter;
    private Banner mBanner;
    private ListView mListView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private HomeTravelListViewAdapter mAdapter;
    private View mMessageView;

    /**
     * BaseFragment returns the same cached view on later onCreateView calls, so widgets and
     * listeners are wired only on the first onViewCreated.
     */
    private boolean init = false;

    /**
     * Request code for the storage permission request; the permission listener only acts when the
     * result carries this code.
     */
    private int VERSION_UPDATE = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!init) {
            init = true;
            // Must exist before initView, because initView ends in initData, which calls the
            // presenter.
            mPresenter = new HomePresenter(this);
            initView(view);
        }
    }

    private void initView(View view) {
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.fr_home_srl);
        // Set up before initData runs, because a successful load calls finishRefresh on it.
        initSmartRefreshLayout();
        initRecyclerView((RecyclerView) view.findViewById(R.id.fr_home_rcy));

        view.findViewById(R.id.fr_home_travel_tv).setOnClickListener(this);
        mMessageView=view.findViewById(R.id.title_left_iv);
        mMessageView.setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.fr_home_lv);
        initListView(mListView);
        // Runs after initListView, because initData may immediately fill mAdapter from the cache.
        initData();

    }

    private void initRecyclerView(RecyclerView mRecyclerView) {
        // Four columns, which fit the four menu entries on one row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        CustomLinearLayoutManager mLinearLayoutManager = new CustomLinearLayoutManager(getActivity());
        mLinearLayoutManager.setScrollEnabled(false);

        Resources mResources = getActivity().getResources();
        // Parallel to mStringArr: icon i goes with label i, and i is the position passed to
        // onItemClick below.
        Drawable[] mDrawablesArr = {mResources.getDrawable(R.drawable.home_menu_icon_1), mResources.getDrawable(R.drawable.home_menu_icon_2), mResources.getDrawable(R.drawable.home_menu_icon_3), mResources.getDrawable(R.drawable.home_menu_icon_4)};
        String[] mStringArr = {"旅游攻略", "旅游券", "意见反馈", "分享有礼"};

        HomeFragmentMenuAdapter menuAdapter = new HomeFragmentMenuAdapter(mDrawablesArr, mStringArr, new RecycleItemCheckInterface.OnItemCheckListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Read at tap time, so a login made after setup takes effect without rebuilding
                // the menu.
                boolean isLogin = SPUtil.getBoolean(getActivity(), "ISLOGIN");
                // 0 opens the guide page, 1 the travel card list, 2 feedback (1 and 2 need login),
                // and 3 shares a registration link.
                switch (position) {
                    case 0:
                        Intent guideIntent = new Intent(getActivity(), LoadWebViewActivity.class);
                        guideIntent.putExtra("htmlUrl", "http://m.travel-portal.example/page/index.html?source=1");
                        startActivity(guideIntent);
                        break;
                    case 1:
                        //如果没有登录，跳转到登陆页面
                        if (!isLogin) {
                            Intent login = new Intent(getActivity(), LoginActivity.class);
                            startActivity(login);
                        } else {
                            getActivity().startActivity(new Intent(getActivity(), UserTravelCardListActivity.class));
                        }

                        break;
                    case 2:
                        //如果没有登录，跳转到登陆页面
                        if (!isLogin) {
                            Intent login = new Intent(getActivity(), LoginActivity.class);
                            startActivity(login);
                        } else {
                            getActivity().startActivity(new Intent(getActivity(), OpinionFeedBackActivity.class));
                        }
                        break;
                    case 3:
                        // Plain-text share through a system chooser with the given title, so the
                        // user picks the target app.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/*");
                        intent.putExtra(Intent.EXTRA_TEXT, "http://m.travel-portal.example/User/reg.html");
                        getActivity().startActivity(Intent.createChooser(intent, "旅行从选择小花开始"));
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(menuAdapter);
    }

    private void initListView(ListView view) {
        // Invoked with a good's id when the user applies for it from a list row.
        mAdapter = new HomeTravelListViewAdapter(getActivity(), view, new HomeTravelListViewAdapter.ApplyOrderListener() {
            @Override
            public void apply(final String GoodID) {


                if (!SPUtil.getBoolean(getActivity(), "ISLOGIN")) {
                    Intent login = new Intent(getActivity(), LoginActivity.class);
                    startActivity(login);
                } else {
                    //验证身份
                    final String uid = SPUtil.getString(getActivity(), "uid");
                    // Without a stored uid the apply request stops silently.
                    if (uid == null) {
                        return;
                    }
                    // The listener reaches the dialog through the field, which holds this dialog
                    // by the time either button can be pressed.
                    dialog = new PromptDialog(getActivity(), new PromptDialog.PromptDialogListener() {
                        @Override
                        public void cancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void confirm() {
                            // The HUD stays up until orderStatus reports the result and dismisses
                            // it.
                            loadingDialogShow();
                            mPresenter.orderBuild(GoodID, uid);
                            dialog.dismiss();
                        }
                    });
                    dialog.updata("选择对应的景点后,后续不可变更,旅游金以实际审批结果为准,是否确认?");
                    dialog.show();
                }
            }
        });
        view.setAdapter(mAdapter);
    }

    private void initBanner() {
        mBanner.setBannerStyle(1);
        mBanner.setBannerAnimation(Transformer.Default);
        mBanner.setIndicatorGravity(6);
    }

    private void initSmartRefreshLayout() {
        // Only pull-down refresh is used; load-more and footer translation are off.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh repeats the full initial load, including the version check.
                initData();
            }
        });
    }

    private void initData() {
        // Dismissed later by upDataGoodList, updateVersion or orderStatus.
        loadingDialogShow();
        // Requests both the goods list and the version info; each result arrives in its own
        // callback.
        mPresenter.getHomeGoodList(MyApplication.comes);
        mPresenter.getVersionInfo();

        // Shows the list saved by the last successful load while the network request is pending.
        // Unparseable JSON is only logged, and the list keeps its current content.
        String cachedGoodListJson = mCache.getAsString("homeGoodList");
        if (!StringUtil.isEmpty(cachedGoodListJson)) {
            try {
                // The TypeToken keeps the generic type, so Gson builds HomeGoodDetailsBean objects
                // rather than generic maps.
                Type mType = new TypeToken<List<HomeGoodDetailsBean>>() {}.getType();
                List<HomeGoodDetailsBean> mList = new Gson().fromJson(cachedGoodListJson, mType);
                mAdapter.update(mList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateBanner(final List<HomeBannerInfoBean> data) {
        if (data == null) {
            return;
        }
        List<String> imagesArr = new ArrayList<>();
        // Copies each entry's image URL in order, so banner position i corresponds to data.get(i).
        for (int i = 0; i <= data.size() - 1; i++) {
            imagesArr.add(data.get(i).getImgurl());
        }

        mBanner.setImages(imagesArr).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Picasso.with(context).load((String) path).into(imageView);
            }
        }).start();
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                String weburl = data.get(position).getWeburl();
                //判断是否为空
                if (!StringUtil.isEmpty(weburl)) {
                    Intent mIntent = new Intent(getActivity(), LoadWebViewActivity.class);
                    // Appends the source parameter to the URL; for example, a weburl of page.html
                    // opens as page.html?source=1.
                    mIntent.putExtra("htmlUrl", weburl + "?source=1");
                    getActivity().startActivity(mIntent);
                }
            }
        });
    }

    public void upDataGoodList(final List<HomeGoodDetailsBean> data) {
        // A null list returns early and leaves both the HUD and the refresh indicator as they are.
        if (data == null || data.size() < 0) {
            return;
        }
        loadingDialogSuccess();
        // Saves the fresh list for the cache fallback in the next initData.
        mCache.put("homeGoodList", new Gson().toJson(data));

        pushSuccess();
        mAdapter.update(data);
        mListView.setFocusable(false);
        mMessageView.setFocusable(true);
        // The listener is replaced on every update and captures this list, so click positions
        // resolve against the newest data.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProductIntroduceWebViewActivity.class);
                // The good's id is passed twice, as a query parameter in the page URL and as the
                // goodsID extra.
                intent.putExtra("htmlUrl", "http://m.travel-portal.example/index/travelone.html?source=1&goods_id="+data.get(position).getId());
                intent.putExtra("goodsID",data.get(position).getId());
                getActivity().startActivity(intent);
            }
        });
    }

    public void orderStatus(int aStatus) {
        // Statuses 1 to 5 all send the user to authentication with type 1, 200 reports that the
        // order was created, and any other value shows a generic error. The HUD is dismissed in
        // every case.
        switch (aStatus) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                Intent mIntent = new Intent(getActivity(), AuthenticationColumnActivity.class);
                mIntent.putExtra("authenticationType", 1);
                startActivity(mIntent);
                break;
            case 200:
                Utils.showShort(getActivity(), "订单生成成功，请前往订单查询");
                break;
            default:
                Utils.showShort(getActivity(), "未知错误");
                break;
        }
        loadingDialogSuccess();
    }

    /**
     * Keeps the version info between the permission request and its asynchronous result.
     */
    private VersionUpdataBean data;

    public void updateVersion(VersionUpdataBean aData) {
        // Dismissed before the null check, so a missing result still clears the HUD.
        loadingDialogSuccess();
        if (aData == null) {
            return;
        }
        this.data = aData;
        // From API 23 on, storage permissions are granted at runtime, and the outcome comes back
        // through onRequestPermissionsResult to the listener. Earlier versions grant them at
        // install time, so the update starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            AndPermission.with(this)
                    .requestCode(VERSION_UPDATE)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .send();
        } else {
            VersionUpdateUtils.updateVersionOwn(getActivity(), aData, false);
        }
    }

    /**
     * 回调监听。
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。
            if (requestCode == VERSION_UPDATE) {
                // Uses the info stored by updateVersion, since the callback carries only the
                // request code.
                VersionUpdateUtils.updateVersionOwn(getActivity(), data, false);
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                AndPermission.defaultSettingDialog(getActivity(), VERSION_UPDATE)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的通讯录权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityManager.getActivityManager().exitSystem(getActivity());
                            }
                        })
                        .show();
            } else {
                Utils.showShort(getActivity(), "请开启权限,不然无法正常更新");
                ActivityManager.getActivityManager().exitSystem(getActivity());
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //转发到权限管理器
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    @Override
    public void onClick(View v) {
        // The message icon requires login; the travel text opens the same guide page as menu item
        // 0.
        switch (v.getId()) {
            case R.id.title_left_iv:
                if (!SPUtil.getBoolean(getActivity(), "ISLOGIN")) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UserMessageCenterActivity.class));
                }
                break;
            case R.id.fr_home_travel_tv:
                Intent mIntent = new Intent(getActivity(), LoadWebViewActivity.class);
                mIntent.putExtra("htmlUrl", "http://m.travel-portal.example/page/index.html?source=1");
                startActivity(mIntent);
                break;
        }
    }

    @Override
    public int getResourceLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Holds the current confirmation dialog so its own button callbacks can dismiss it.
     */
    private PromptDialog dialog;

    /**
     * 表示下拉刷新完成
     */
    public void pushSuccess() {
        // Ends the pull-down animation in the success state.
        mSmartRefreshLayout.finishRefresh(true);
    }

    /**
     * 表示下拉刷新失败
     */
    public void pushFailed() {
        // Ends the pull-down animation in the failure state.
        mSmartRefreshLayout.finishRefresh(false);
    }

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
}
