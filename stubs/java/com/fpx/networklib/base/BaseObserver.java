// Stand-in for com.fpx.networklib.base.BaseObserver: unwraps AndroidToJson (code 200 = success) for the presenters.
package com.fpx.networklib.base;

import com.fpx.networklib.bean.AndroidToJson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<AndroidToJson<T>> {
    public static final int CODE_SUCCESS = 200;

    public BaseObserver() {
    }

    public abstract void onSuccess(T data, String msg);

    public abstract void onFailed(int code, String msg);

    public abstract void onNetFailed(String message);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(AndroidToJson<T> result) {
        if (result == null) {
            onNetFailed("empty response");
        } else if (result.getCode() == CODE_SUCCESS) {
            onSuccess(result.getData(), result.getMsg());
        } else {
            onFailed(result.getCode(), result.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        onNetFailed(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    @Override
    public void onComplete() {
    }
}
