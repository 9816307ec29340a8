// Stand-in for com.fpx.mvpdesign.BasePresenter (MVP presenter base of an unserved library), written from its callers.
package com.fpx.mvpdesign;

public class BasePresenter<V> {
    public BasePresenter() {
    }
}
