/*
 * Collects fifteen profile fields, checks them on submit and passes them with the stored uid to
 * the presenter; success, reported through authenticationUserInfoSuccess, closes the screen.
 * initPresenter must run before createPresenter, which only hands out the field that initPresenter
 * set. The IDS, NAMES and value arrays are parallel: index i is the same field in each. onClick
 * reads the fixed indexes 1, 2, 3 and 13 for its format checks, so the order of the fields must
 * not change.
 */
package com.cylaria.xhlx.ui.activity.authentication;

import android.view.View;
import android.widget.EditText;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.presenter.activity.authentication.UserInfoAuthenticationPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.utils.RegularExpressionUtil;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 基本资料认证页面
 */
public class UserInfoAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private UserInfoAuthenticationPresenter mPresenter;

    /** 表单输入框，顺序与提交参数一致 */
    private EditText[] mEditTexts;

    /**
     * Fifteen field ids in submit order; NAMES below must keep the same length and order.
     */
    private static final int[] IDS = {
            R.id.user_info_name_et, R.id.user_info_id_card_et, R.id.user_info_phone_et,
            R.id.user_info_email_et, R.id.user_info_address_et, R.id.user_info_province_et,
            R.id.user_info_city_et, R.id.user_info_district_et, R.id.user_info_occupation_et,
            R.id.user_info_company_et, R.id.user_info_education_et, R.id.user_info_marital_et,
            R.id.user_info_contact_name_et, R.id.user_info_contact_phone_et, R.id.user_info_remark_et};

    /** 必填项名称（备注选填） */
    private static final String[] NAMES = {"真实姓名", "身份证号", "手机号", "邮箱地址", "详细地址",
            "省份", "城市", "区县", "职业", "工作单位", "学历", "婚姻状况", "紧急联系人",
            "紧急联系人手机号", null};

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        // Null until initPresenter has run.
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter = new UserInfoAuthenticationPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_user_info_authentication;
    }

    @Override
    public void initView() {
        setTitle("基本资料认证");
        setTitleLeftBack(true, this);
        // Sized from IDS, so mEditTexts[i] is the box for IDS[i].
        mEditTexts = new EditText[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            mEditTexts[i] = (EditText) findViewById(IDS[i]);
        }
        findViewById(R.id.user_info_submit_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other view that uses this listener, such as whatever is passed to setTitleLeftBack,
        // does nothing here.
        if (v.getId() != R.id.user_info_submit_bt) return;
        String[] values = new String[IDS.length];
        for (int i = 0; i < IDS.length; i++) {
            // Trimmed first, so a field of only spaces counts as empty.
            values[i] = mEditTexts[i].getText().toString().trim();
            // Stops at the first empty required field in IDS order. For example, with the phone
            // empty the toast reads 请输入手机号！. NAMES[14] is null, so the remark may stay empty and
            // is sent as an empty string.
            if (NAMES[i] != null && StringUtil.isEmpty(values[i])) {
                Utils.showShort(this, "请输入" + NAMES[i] + "！");
                return;
            }
        }
        // Format checks run only once every required field is filled. They go in the order ID
        // card, phone, email, contact phone, and only the first failure is shown.
        if (!RegularExpressionUtil.vertifyIdCard(values[1])) {
            Utils.showShort(this, "请输入正确的身份证号！");
            return;
        }
        if (!RegularExpressionUtil.vertifyPhone(values[2])) {
            Utils.showShort(this, "请输入正确的手机号！");
            return;
        }
        // The email only needs an @ somewhere in it.
        if (!values[3].contains("@")) {
            Utils.showShort(this, "请输入正确的邮箱地址");
            return;
        }
        if (!RegularExpressionUtil.vertifyPhone(values[13])) {
            Utils.showShort(this, "请输入正确的紧急联系人手机号！");
            return;
        }
        // Without a stored uid nothing is sent, as on the sibling screens.
        String uid = SPUtil.getString(this, "uid");
        if (StringUtil.isEmpty(uid)) return;
        // Shown only after all checks pass and a uid exists.
        loadingDialogShow();
        mPresenter.authenticationUserInfo(uid, values[0], values[1], values[2], values[3],
                values[4], values[5], values[6], values[7], values[8], values[9], values[10],
                values[11], values[12], values[13], values[14]);
    }

    /**
     * 基本资料提交成功；返回认证列表页后其 onStart 会重新获取认证状态。
     */
    public void authenticationUserInfoSuccess() {
        loadingDialogSuccess();
        finish();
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
}
