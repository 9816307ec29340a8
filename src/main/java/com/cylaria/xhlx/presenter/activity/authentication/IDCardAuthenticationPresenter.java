/*
 * Relays the ID-card authentication steps from IDCardAuthenticationActivity to AuthenticationModel
 * and turns each callback back into a call on that activity. Every public method starts one
 * request; onSuccess forwards the outcome, while onFailed and onNetFailed close the activity's
 * loading state and toast either the server's error text or a fixed network message. The presenter
 * keeps the activity passed at construction and builds its own model from it, so both live as long
 * as the presenter. It enforces no order between the upload, display and verification calls; the
 * activity decides when each runs.
 */
package com.cylaria.xhlx.presenter.activity.authentication;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.StatusAndMessageBean;
import com.cylaria.xhlx.bean.UserPhotoInfoUrl;
import com.cylaria.xhlx.model.authentication.AuthenticationModel;
import com.cylaria.xhlx.ui.activity.authentication.IDCardAuthenticationActivity;
import com.cylaria.xhlx.utils.Utils;

public class IDCardAuthenticationPresenter extends BasePresenter{

    private IDCardAuthenticationActivity mActivity;
    private final AuthenticationModel mModel;

    /**
     * The same activity serves as the model's context and as the callback target, so results
     * always return to the screen that created this presenter.
     */
    public IDCardAuthenticationPresenter(IDCardAuthenticationActivity activity){
        mModel = new AuthenticationModel(activity);
        mActivity = activity;
    }
    /**
     * level is final so the callbacks can tell the activity which photo slot succeeded or failed.
     * It goes to the model as photoType in string form.
     */
    public void uploadPhotoUrl(String userId, final int level, String objectKey) {
        // The int slot is converted for the wire, so level 3 is sent as photoType "3" while the
        // callbacks keep the original int.
        mModel.uploadPhotoUrl(userId, String.valueOf(level),objectKey, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                mActivity.upLoadIDCardSuccess(level);
            }

            @Override
            public void onFailed(int code, String error) {
                // Unlike the other failure branches here, no toast is shown; the error text is
                // handed to the activity with the slot so it can report per photo.
                mActivity.upLoadIDCardFail(level,error);
            }

            @Override
            public void onNetFailed(String error) {
                // A network failure closes the loading dialog but does not pass level, so the slot
                // is not marked failed.
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");

            }
        });
    }

    /**
     * Sends the recognised ID-card data; the response string is ignored and success only tells the
     * activity to move on.
     */
    public void upLoadIDCardInfo(String userId, String idCardInfo) {
        mModel.upLoadIDCardInfo(userId, idCardInfo, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {
                mActivity.upLoadIDCardInfo();
            }

            @Override
            public void onFailed(int code, String error) {
                // Upload failures use loadingDialogFailure, whereas the display and verification
                // calls below use dismissLoadingFailure.
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, error);
            }

            @Override
            public void onNetFailed(String error) {
                mActivity.loadingDialogFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }

    public void userPhotoDisPlay(String userId) {
        mModel.userPhotoDisPlay(userId, new BaseObserver<UserPhotoInfoUrl>() {
            @Override
            public void onSuccess(UserPhotoInfoUrl photoInfoUrl, String message) {
                // The photo URLs are shown first, then the server's message is toasted even on
                // success.
                mActivity.uploadPhotoDisplay(photoInfoUrl);
                Utils.showShort(mActivity, message);
            }

            @Override
            public void onFailed(int code, String error) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, error);
            }

            @Override
            public void onNetFailed(String error) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }

    public void authenticationForPhoto(String userId) {
        mModel.authenticationForPhoto(userId, new BaseObserver<StatusAndMessageBean>() {
            @Override
            public void onSuccess(StatusAndMessageBean statusAndMessageBean, String message) {
                // Transport success is not enough: the body's status must be exactly 200, so a
                // delivered body with status 400 takes the same dismiss-and-toast path as a
                // failure, using the server message.
                if (statusAndMessageBean.getStatus() == 200) {
                    mActivity.authenticationForPhotoSuccess();
                    Utils.showShort(mActivity, message);
                } else {
                    mActivity.dismissLoadingFailure();
                    Utils.showShort(mActivity, message);
                }

            }

            @Override
            public void onFailed(int code, String error) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, error);
            }

            @Override
            public void onNetFailed(String error) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }
}
