/*
 * Declares two lookups, a user's info by user id and version info by token, each reporting its
 * result or failure through a BaseObserver callback.
 */
package com.cylaria.xhlx.model.fragment.inter;

import com.fpx.networklib.base.BaseObserver;
import com.cylaria.xhlx.bean.UserInfo;
import com.cylaria.xhlx.bean.VersionUpdataBean;

public interface IMyModel {
    /**
     * 查询用户个人信息
     *
     * @param userId   用户id
     * @param observer
     */
    void getUserInfo(String userId, BaseObserver<UserInfo> observer);

    //获取版本信息
    void getVersionInfo(String token,BaseObserver<VersionUpdataBean> callback);
}
