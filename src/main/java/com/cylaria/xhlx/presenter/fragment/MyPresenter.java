/*
 * Loads a user's profile by uid and the app version info for MyFragment through one MyModel built
 * from the fragment's activity, routing each BaseObserver callback to fragment methods.
 */
package com.cylaria.xhlx.presenter.fragment;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.UserInfo;
import com.cylaria.xhlx.bean.VersionUpdataBean;
import com.cylaria.xhlx.model.fragment.MyModel;
import com.cylaria.xhlx.ui.fragment.home.MyFragment;
import com.cylaria.xhlx.utils.Utils;

public class MyPresenter extends BasePresenter {

    private final MyModel mModel;
    private MyFragment mFragment;

    public MyPresenter(MyFragment fragment) {
        this.mFragment = fragment;
        mModel = new MyModel(mFragment.getActivity());
    }

    /**
     * 获取用户信息
     *
     * @param uid 用户id
     */
    public void getUserInfo(String uid) {
        mModel.getUserInfo(uid, new BaseObserver<UserInfo>() {
            @Override
            public void onSuccess(UserInfo bean, String msg) {
                // A non-null UserInfo is shown with update and then pushSuccess; a null bean
                // closes the dialog as failed and calls pushFailed without any toast.
                if (bean != null) {
                    mFragment.update(bean);
                    mFragment.pushSuccess();
                } else {
                    mFragment.loadingDialogFailure();
                    mFragment.pushFailed();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mFragment.loadingDialogSuccess();
                mFragment.pushSuccess();
            }

            @Override
            public void onNetFailed(String msg) {
                // On a network failure pushFailed runs before the dialog is closed, then a fixed
                // retry prompt replaces msg.
                mFragment.pushFailed();
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), "网络开小差了,请重试");
            }
        });
    }

    /**
     * 版本更新
     */
    public void getVersionInfo() {
        mModel.getVersionInfo("token", new BaseObserver<VersionUpdataBean>() {
            @Override
            public void onSuccess(VersionUpdataBean bean, String msg) {
                // As in HomePresenter, the version bean is forwarded unchecked; failures close the
                // dialog as failed and toast, with no pushFailed call.
                mFragment.updateVersion(bean);
            }

            @Override
            public void onFailed(int code, String msg) {
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), msg);
            }

            @Override
            public void onNetFailed(String msg) {
                mFragment.loadingDialogFailure();
                Utils.showShort(mFragment.getActivity(), "网络开小差了,请重试");
            }
        });
    }


}
