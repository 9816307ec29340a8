/*
 * Runs the login screen. It pre-fills the phone saved by an earlier successful login and checks
 * the phone and password. It then needs READ_PHONE_STATE to read the device id, and passes phone,
 * password, "android", 21 and that id to LoginPresenter. If the permission is missing,
 * AndPermission requests it. The listener either runs login again once the permission is granted
 * or exits the app when it is denied. saveSpConfig and saveSpConfigNull record the login state and
 * open MainActivity. Pressing Back twice within two seconds exits the app.
 */
package com.cylaria.xhlx.ui.activity.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.tencent.bugly.crashreport.CrashReport;
import com.cylaria.xhlx.MainActivity;
import com.cylaria.xhlx.MyApplication;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.UserInfo;
import com.cylaria.xhlx.frame.app.ActivityManager;
import com.cylaria.xhlx.presenter.activity.user.LoginPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.utils.RegularExpressionUtil;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.utilslibs.util.SPUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every LoginActivity instance. The timer thread in exitBy2Click
     * clears it.
     */
    private static Boolean isExit = false;
    private LoginPresenter mPresenter;
    private EditText mPhoneEditText;
    private EditText mPassWordEditText;

    @Override
    public void initPresenter() {
        mPresenter = new LoginPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("登录");
        (findViewById(R.id.title_left_iv)).setVisibility(View.GONE);
        mPhoneEditText = (EditText) findViewById(R.id.login_phone_et);
        mPassWordEditText = (EditText) findViewById(R.id.login_password_et);
        findViewById(R.id.login_forget_password_tv).setOnClickListener(this);
        findViewById(R.id.login_register_tv).setOnClickListener(this);
        findViewById(R.id.login_login_bt).setOnClickListener(this);
        initSpConfig();
    }

    /**
     * 初始化sp配置
     */
    private void initSpConfig() {
        // saveSpConfig and saveSpConfigNull set this flag. Until it is true, a "user_name" saved
        // by ForgetPassWordActivity is not shown.
        boolean isFirstLogin = SPUtil.getBoolean(this, "isFirstLoginSuccess");
        if (isFirstLogin) {
            String phone = SPUtil.getString(this, "user_name");
            if (!StringUtil.isEmpty(phone)) {
                mPhoneEditText.setText(phone);
                mPhoneEditText.setSelection(mPhoneEditText.getText().length());
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    /**
     * 登陆成功后保存登陆状态
     */
    public void saveSpConfig(UserInfo userInfo, String password, boolean isLogin) {
        // "uid" is the key ModifyPassWordActivity reads as the user id when changing a password.
        SPUtil.put(this, "isFirstLoginSuccess", true);
        SPUtil.put(this, "ISLOGIN", isLogin);
        SPUtil.put(this, "user_name", userInfo.getMobile());
        SPUtil.put(this, "uid", userInfo.getUid());
        // MyApplication.comes is a static field, so the value stays visible across the app after
        // this activity finishes.
        MyApplication.comes = userInfo.getComes();
        startActivity(new Intent(this, MainActivity.class));
        // Bugly crash reports from now on carry the user's mobile number as the user id.
        CrashReport.setUserId(userInfo.getMobile());
        // Finishing after starting MainActivity removes login from the back stack.
        this.finish();

    }


    /**
     * Writes the same keys as saveSpConfig, with no UserInfo: the phone is stored as both
     * "user_name" and "uid", ISLOGIN is set to true, and "user_password" is written.
     * MyApplication.comes and the crash-report user id are not set on this path.
     */
    public void saveSpConfigNull(String phone) {
        SPUtil.put(this, "isFirstLoginSuccess", true);
        SPUtil.put(this, "ISLOGIN", true);
        SPUtil.put(this, "user_name", phone);
        SPUtil.put(this, "uid", phone);
        SPUtil.put(this, "user_password", "pw");
        startActivity(new Intent(this, MainActivity.class));
        Utils.showShort(this, "模拟登录成功！");
        this.finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forget_password_tv:
                startActivity(new Intent(this, ForgetPassWordActivity.class));
                break;
            case R.id.login_register_tv:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_login_bt:
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        String phone = mPhoneEditText.getText().toString().trim();
        String password = mPassWordEditText.getText().toString().trim();
        if (StringUtil.isEmpty(phone) || !RegularExpressionUtil.vertifyPhone(phone)) {
            Utils.showShort(this, "请输入正确的手机号");
            return;
        }
        if (StringUtil.isEmpty(password)) {
            Utils.showShort(this, "请输入正确的密码");
            return;
        }

        // The TelephonyManager is fetched before the permission check, but getDeviceId is only
        // called after the check passes.
        TelephonyManager telephonyManager = Utils.getPhoneImmi(this);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 no runtime request is made, and the method simply returns.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                AndPermission.with(this)
                        .requestCode(100)
                        .permission(Manifest.permission.READ_PHONE_STATE)
                        .send();
            }
            // Returns in both cases. On a grant, the listener calls login again, which re-reads
            // the fields and re-checks the permission.
            return;
        }
        String imei = telephonyManager.getDeviceId();
        // An empty device id blocks login on this device with a toast.
        if (StringUtil.isEmpty(imei)) {
            Utils.showShort(this, "暂不支持该设备！");
            return;
        }
        loadingDialogShow();
        // The loading dialog is shown first, and the presenter side is expected to close it
        // through loadingDialogSuccess or loadingDialogFailure.
        mPresenter.userLogin(phone, password, "android", String.valueOf(21), imei);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to AndPermission, which calls onSucceed or onFailed on listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }

    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            login();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // When the user chose never to be asked again, a dialog offers the system settings
            // page (request code 100, the same as the request). Its cancel button exits the app.
            if (AndPermission.hasAlwaysDeniedPermission(LoginActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(LoginActivity.this, 100)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的必要权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityManager.getActivityManager().exitSystem(LoginActivity.this);
                            }
                        })
                        .show();

            } else {
                // For any other denial, a toast is shown and the app exits at once.
                Toast.makeText(LoginActivity.this, "请开启所需必要权限,不然无法正常使用小花旅行", Toast.LENGTH_SHORT).show();
                ActivityManager.getActivityManager().exitSystem(LoginActivity.this);
            }
        }
    };

    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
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

    /**
     * 监听返回键2次退出app
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Returns false for every key, Back included, and never calls the superclass.
        return false;
    }


    /**
     * 双击退出app
     */
    private void exitBy2Click() {
        // The first press sets isExit and schedules a reset 2000 ms later on the Timer's own
        // thread. A press while isExit is still true exits the app. For example, presses at 0 ms
        // and 1500 ms exit, while presses at 0 ms and 2500 ms just show the toast a second time.
        Timer timer = null;
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            ActivityManager.getActivityManager().exitSystem(this);
        }
    }


}
