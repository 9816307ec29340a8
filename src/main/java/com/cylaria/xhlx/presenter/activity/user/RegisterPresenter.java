/*
 * Serves the registration screen with three requests through one UserModel: fetching an image
 * captcha, sending a registration SMS and submitting the registration. The captcha request uses a
 * plain RxJava Observer on the raw response body. It decodes the bytes into a Bitmap for the
 * screen and disposes its subscription on completion. The other two requests use BaseObserver,
 * which closes the loading state as failed and shows a toast on a server or network error. A
 * successful registration passes the mobile number and password back to the screen.
 */
package com.cylaria.xhlx.presenter.activity.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.model.user.UserModel;
import com.cylaria.xhlx.ui.activity.user.RegisterActivity;
import com.cylaria.xhlx.utils.Utils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class RegisterPresenter extends BasePresenter {

    private RegisterActivity mActivity;

    private final UserModel mModel;


    public RegisterPresenter(RegisterActivity mActivity) {
        mModel = new UserModel(mActivity);
        this.mActivity = mActivity;
    }

    public void getRegisterVerifyImage() {

        mModel.getRegisterVerifyImage("token", new Observer<ResponseBody>() {

            // Stored in onSubscribe so that onComplete can release the subscription.
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {

                this.disposable = d;
            }

            @Override
            public void onNext(ResponseBody responseBody) {

                // A null body produces no bitmap, no toast and no change to the loading state.
                if (responseBody != null) {
                    try {

                        // The body's stream is decoded first and closed only afterwards, because
                        // decodeStream reads from the open stream.
                        Bitmap bitmap = BitmapFactory.decodeStream(responseBody
                                .byteStream());
                        responseBody.close();
                        mActivity.setVerificationCode(bitmap);

                    } catch (Exception e) {
                        // Any exception while decoding, closing or updating the screen shows a
                        // captcha-failure toast and marks the loading dialog as failed.
                        e.printStackTrace();

                        Utils.showShort(mActivity, "图形验证码获取失败,请稍后在试！");

                        mActivity.loadingDialogFailure();
                    }
                }
            }

            // Transport errors call loadingDialogFailure, not the dismissLoadingFailure used by
            // the BaseObserver paths.
            @Override
            public void onError(Throwable e) {

                Utils.showShort(mActivity, "网络开小差了,请重试");

                mActivity.loadingDialogFailure();
            }

            @Override
            public void onComplete() {

                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        });

    }

    public void sendRegisterSms(String mobile) {

        mModel.sendRegisterSms(mobile, new BaseObserver<String>() {
            @Override
            public void onSuccess(String data, String message) {

                Utils.showShort(mActivity, message);
            }

            @Override
            public void onFailed(int code, String message) {

                mActivity.dismissLoadingFailure();

                Utils.showShort(mActivity, message);
            }

            @Override
            public void onNetFailed(String message) {
                mActivity.dismissLoadingFailure();
                Utils.showShort(mActivity, "网络开小差了,请重试");
            }
        });
    }

    /**
     * mobile and password are final so the success callback can pass them to registerSuccess.
     * inviteMobile and rePassword go only to the model.
     */
    public void userRegister(final String mobile, String verifyCode, final String password,
                             String inviteMobile, String rePassword, String source) {

        mModel.userRegister(mobile, verifyCode, password, inviteMobile, rePassword,
                source, new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String data, String message) {

                        Utils.showShort(mActivity, message);

                        mActivity.registerSuccess(mobile, password);
                    }

                    @Override
                    public void onFailed(int code, String message) {

                        mActivity.dismissLoadingFailure();
                        Utils.showShort(mActivity, message);
                    }

                    @Override
                    public void onNetFailed(String message) {
                        mActivity.dismissLoadingFailure();
                        Utils.showShort(mActivity, "网络开小差了,请重试");
                    }
                });
    }
}
