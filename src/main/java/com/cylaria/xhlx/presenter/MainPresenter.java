/*
 * Presenter over a generic base view that obtains its MainModel from ObjectFactory once, in the
 * constructor, and keeps it in a final field.
 */
package com.cylaria.xhlx.presenter;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.fpx.networklib.factory.ObjectFactory;
import com.cylaria.xhlx.model.MainModel;

public class MainPresenter extends BasePresenter<IBaseView> {
    private final MainModel mMainModel;
    public MainPresenter(){
        mMainModel = ObjectFactory.create(MainModel.class);
    }


}
