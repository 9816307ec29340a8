/*
 * Runs a three-step identity check: the front of the ID card, then the back, then a liveness face
 * capture, with each step locked until the one before it is done. A tap first runs a network check
 * through IDCardFaceVerification. On Android M and later it then asks for the camera permission,
 * and the grant callback opens the card scanner or the liveness screen for a result. Returned
 * image bytes are written to a local file by FaceAuthUtil and uploaded to OSS under a key built
 * from the uid and a level. That key then goes to the presenter. Three boolean flags are the
 * shared state: they are set from stored images when the screen opens, set or cleared by
 * upLoadIDCardSuccess and upLoadIDCardFail, and all must be true before submit.
 */
package com.cylaria.xhlx.ui.activity.authentication;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSSClient;
import com.fpx.mvpdesign.BasePresenter;
import com.fpx.mvpdesign.IBaseView;
import com.megvii.idcardlib.IDCardScanActivity;
import com.megvii.livenesslib.LivenessActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.cylaria.xhlx.R;
import com.cylaria.xhlx.bean.UserPhotoInfoUrl;
import com.cylaria.xhlx.frame.aliyun.ALiYunConfig;
import com.cylaria.xhlx.frame.aliyun.OSSPutImage;
import com.cylaria.xhlx.frame.face.IDCardFaceVerification;
import com.cylaria.xhlx.presenter.activity.authentication.IDCardAuthenticationPresenter;
import com.cylaria.xhlx.ui.activity.BaseActivity;
import com.cylaria.xhlx.utils.DateUtil;
import com.cylaria.xhlx.utils.FaceAuthUtil;
import com.cylaria.xhlx.utils.ImageZipUtils;
import com.cylaria.xhlx.utils.StringUtil;
import com.cylaria.xhlx.utils.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.landetro.utilslibs.util.LogUtil;
import com.landetro.utilslibs.util.SPUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:身份认证
 */
public class IDCardAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private IDCardAuthenticationPresenter mPresenter;
    private ImageView mIdCardFrontImageView;
    private ImageView mIdCardConImageView;
    private ImageView mIdCardLiveImageView;
    /**
     * Filled from the "uid" preference in initData. It stays null when nothing is stored, and then
     * submit returns without doing anything.
     */
    private String uid;

    //定义标识
    private boolean IDCardFrontAuthentication = false;
    /**
     * Back-side flag. The liveness tap and the submit tap both check it after the front flag, so a
     * false value blocks both.
     */
    private boolean IDCardConAuthentication = false;
    private boolean IDCardLiveAuthentication = false;


    /**
     * Each value serves both as the AndPermission request code and as the startActivityForResult
     * code. One tap is therefore routed by the same number through mListener and then through
     * onActivityResult.
     */
    private static final int ID_CARD_FRONT = 100;
    private static final int ID_CARD_CON = 200;
    private static final int ID_CARD_LIVE = 300;

    public void upLoadIDCardInfo() {

    }

    @Override
    public void initPresenter() {
        // initView ends in initData, which calls mPresenter, so the presenter must already exist
        // by then.
        mPresenter = new IDCardAuthenticationPresenter(this);
    }

    @Override
    public void initView() {
        setTitle("在线认证");
        setTitleLeftBack(true, this);
        findViewById(R.id.authentication_id_card_front).setOnClickListener(this);
        mIdCardFrontImageView = (ImageView) findViewById(R.id.authentication_id_card_front_iv);
        findViewById(R.id.authentication_id_card_con).setOnClickListener(this);
        mIdCardConImageView = (ImageView) findViewById(R.id.authentication_id_card_con_iv);
        findViewById(R.id.authentication_id_card_live).setOnClickListener(this);
        mIdCardLiveImageView = (ImageView) findViewById(R.id.authentication_id_card_live_iv);
        findViewById(R.id.authentication_id_card_submit_bt).setOnClickListener(this);
        // Loads the user's earlier uploads, so the flags can start as true instead of false.
        initData();
    }

    private void initData() {
        String mUid = SPUtil.getString(this, "uid");
        // Without a stored uid, no loading dialog is shown and no display request is made, so all
        // three flags stay false.
        if (StringUtil.isEmpty(mUid)) {
            return;
        }
        this.uid = mUid;
        loadingDialogShow();
        mPresenter.userPhotoDisPlay(this.uid);
    }

    /**
     * 回显图片
     *
     * @param data
     */
    public void uploadPhotoDisplay(UserPhotoInfoUrl data) {
        Picasso picasso = Picasso.with(this);
        // A null result still dismisses the dialog opened in initData, so the screen does not hang
        // on loading.
        if (data == null) {
            loadingDialogSuccess();
            return;
        }
        //身份证正面
        String img2 = data.getImg2();
        String img3 = data.getImg3();
        String img4 = data.getImg4();
        // Each non-empty image key both marks its step as done and shows the stored image. An
        // empty key leaves its flag unchanged, which on first load means false.
        if (!StringUtil.isEmpty(img2)) {
            //表示用户身份证正面认证成功,所以这里标识是true
            IDCardFrontAuthentication = true;
            // The image is cropped to 120x80 with both the memory cache and the network cache
            // skipped, so each visit fetches it again.
            picasso.load("https://upload-bucket.example/" + img2).resize(120, 80).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mIdCardFrontImageView);
        }
        if (!StringUtil.isEmpty(img3)) {
            IDCardConAuthentication = true;
            picasso.load("https://upload-bucket.example/" + img3).resize(120, 80).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mIdCardConImageView);
        }
        if (!StringUtil.isEmpty(img4)) {
            IDCardLiveAuthentication = true;
            picasso.load("https://upload-bucket.example/" + img4).resize(120, 80).centerCrop().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(mIdCardLiveImageView);
        }
        loadingDialogSuccess();

    }

    /**
     * 上传身份证信息成功之后
     *
     * @param level 2表示身份证正面,3表示身份证反面,4表示人脸识别
     */
    public void upLoadIDCardSuccess(int level) {
        //当用户上传认证成功做出相应的处理
        if (level == 2) {
            IDCardFrontAuthentication = true;
            Utils.showShort(this, "身份证正面认证成功");
        } else if (level == 3) {
            IDCardConAuthentication = true;
            Utils.showShort(this, "身份证反面认证成功");
        } else if (level == 4) {
            IDCardLiveAuthentication = true;
            Utils.showShort(this, "人脸识别认证成功");
        }
        loadingDialogSuccess();
    }

    /**
     * Only the flag for the failed level is cleared. For example, a failure at level 3 leaves the
     * front flag true, so the user can retry the back without redoing the front.
     */
    public void upLoadIDCardFail(int level, String msg) {
        Utils.showShort(this, msg);
        if (level == 2) {
            IDCardFrontAuthentication = false;
        } else if (level == 3) {
            IDCardConAuthentication = false;
        } else if (level == 4) {
            IDCardLiveAuthentication = false;
        }
        loadingDialogFailure();
    }

    /**
     * 认证成功后关闭页面
     */
    public void authenticationForPhotoSuccess() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The front step has no precondition, so it can be redone at any time.
            case R.id.authentication_id_card_front:
                //正面
                //验证网络
                new IDCardFaceVerification(new IDCardFaceVerification.IDCardFrontOrConVerificationListener() {
                    @Override
                    public void verificationSuccess() {
                        /*
                         *判断权限问题
                         * */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The permission result comes back through onRequestPermissionsResult
                            // to mListener, which opens the scanner with the same request code.
                            AndPermission.with(IDCardAuthenticationActivity.this)
                                    .requestCode(ID_CARD_FRONT)
                                    .permission(Manifest.permission.CAMERA)
                                    .send();
                        } else {
                            // Below Android M, camera access needs no runtime request, so the
                            // scanner opens at once with side 0.
                            enterNextPage(0, ID_CARD_FRONT);

                        }

                    }

                    @Override
                    public void verificationFail() {
                        Utils.showShort(IDCardAuthenticationActivity.this, "验证失败，请在稍后再试");
                    }
                }).idCardNetWorkGet(this);
                break;
            // The back step is refused until the front flag is true.
            case R.id.authentication_id_card_con:
                //反面
                //验证网络
                if (!IDCardFrontAuthentication) {
                    Utils.showShort(this, "请先认证身份证正面");
                    return;
                }
                new IDCardFaceVerification(new IDCardFaceVerification.IDCardFrontOrConVerificationListener() {
                    @Override
                    public void verificationSuccess() {
                        LogUtil.kLog().i("身份证反面验证通过");
                        /*
                         *判断权限问题
                         * */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            AndPermission.with(IDCardAuthenticationActivity.this)
                                    .requestCode(ID_CARD_CON)
                                    .permission(Manifest.permission.CAMERA)
                                    .send();
                        } else {
                            enterNextPage(1, ID_CARD_CON);

                        }
                    }

                    @Override
                    public void verificationFail() {
                        Utils.showShort(IDCardAuthenticationActivity.this, "验证失败，请在稍后再试");
                    }
                }).idCardNetWorkGet(this);
                break;
            // Liveness is refused until both card flags are true. The checks run in order, so a
            // missing front is reported before a missing back.
            case R.id.authentication_id_card_live:
                //活体识别
                //验证网络
                if (!IDCardFrontAuthentication) {
                    Utils.showShort(this, "请先认证身份证正面");
                    return;
                }
                if (!IDCardConAuthentication) {
                    Utils.showShort(this, "请先认证身份证反面");
                    return;
                }
                // Liveness uses a different listener type and a different network check from the
                // card sides.
                new IDCardFaceVerification(new IDCardFaceVerification.IDCardLiveVerificationListener() {
                    @Override
                    public void verificationSuccess() {

                        /*
                         *判断权限问题
                         * */
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            AndPermission.with(IDCardAuthenticationActivity.this)
                                    .requestCode(ID_CARD_LIVE)
                                    .permission(Manifest.permission.CAMERA)
                                    .send();
                        } else {
                            // On older systems the liveness screen opens directly, and its result
                            // is returned under ID_CARD_LIVE.
                            enterNextPage();

                        }
                    }

                    @Override
                    public void verificationFail() {
                        LogUtil.kLog().i("活体验证失败");
                        Utils.showShort(IDCardAuthenticationActivity.this, "验证失败，请在稍后再试");
                    }
                }).netWorkWarranty(this);
                break;
            // Submit checks front, then back, then liveness, and shows the first missing step. If
            // all three pass but uid is empty, it returns with no message.
            case R.id.authentication_id_card_submit_bt:
                //点击提交
                //判断有没有验证
                //身份证正面认证
                if (!IDCardFrontAuthentication) {
                    Utils.showShort(this, "请先认证身份证正面");
                    return;
                }
                //身份证反面认证
                if (!IDCardConAuthentication) {
                    Utils.showShort(this, "请先认证身份证反面");
                    return;
                }
                //人脸识别认证
                if (!IDCardLiveAuthentication) {
                    Utils.showShort(this, "您的人脸识别还未通过");
                    return;
                }
                if (StringUtil.isEmpty(uid)) {
                    return;
                }
                loadingDialogShow();
                mPresenter.authenticationForPhoto(uid);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 身份证扫描结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The request codes given to startActivityForResult.
                case ID_CARD_FRONT:
                    // 获取身份证照片
                    byte[] idcardImg = data.getByteArrayExtra("idcardImg");
                    // If no image bytes came back, the upload is skipped and the front flag keeps
                    // its previous value.
                    if (idcardImg != null) {
                        // 设置身份证照片
                        FaceAuthUtil.getAliyunPathByByte(idcardImg, 0, uid, mIdCardFrontImageView);
                        // getAliyunPathByByte stores the written file's path in the static
                        // FaceAuthUtil.localAbsolutePath, which is read straight after. The order
                        // of these two calls therefore matters. Index 0 is used for the front
                        // image, and it is uploaded as level 2.
                        upLoadALiYunOss(FaceAuthUtil.localAbsolutePath, 2);
                    }
                    break;
                case ID_CARD_CON:
                    // 获取身份证照片
                    byte[] conIdcardImg = data.getByteArrayExtra("idcardImg");
                    if (conIdcardImg != null) {
                        // 设置身份证照片
                        FaceAuthUtil.getAliyunPathByByte(conIdcardImg, 1, uid, mIdCardConImageView);
                        // Same flow as the front, with index 1 for the local file and upload level
                        // 3.
                        upLoadALiYunOss(FaceAuthUtil.localAbsolutePath, 3);
                    }
                    break;
                case ID_CARD_LIVE:
                    // The liveness result is read only when an intent came back. The card cases above
                    // call data.getByteArrayExtra without checking data for null.
                    if (data != null) {
                        faceLiveness(data);
                    }
                    break;
            }

        }
    }

    /**
     * 上传阿里云服务
     *
     * @param path  图片路径
     * @param level 2表示身份证正面,3表示身份证反面,4表示手持身份证(活体检测),其他值会先压缩图片
     *
     */
    public void upLoadALiYunOss(final String path, final int level) {

        String mBucket = "";
        String aliyunUrl = "";

        //获取阿里云服务连接
        OSSClient ossClient = ALiYunConfig.setAliyunOssConfig(this);
        //获取阿里云存储空间名
        mBucket = SPUtil.getString(this, "testBucket");
        // Both early returns happen before the loading dialog is shown, so a missing client or
        // bucket ends silently, with no dialog and no message.
        if (ossClient == null) {
            return;
        }
        if (StringUtil.isEmpty(mBucket)) {
            return;
        }
        //进行上传图片服务器
        //1.获取图片后缀
        String picSuffix = StringUtil.getPicSuffix(path);
        // From here on, the dialog is closed either by a presenter callback after a successful
        // upload or by the failure branch below.
        loadingDialogShow();
        // Example: for uid "42" at level 3 with a ".jpg" suffix, the key becomes "upload/backend/"
        // plus the formatted current time, plus "/42_03.jpg".
        switch (level) {
            //身份证正面
            case 2:
                aliyunUrl = "upload/backend/" + DateUtil.formatCurrentTime() + "/" + uid + "_02" + picSuffix;
                break;
            //身份证反面
            case 3:
                aliyunUrl = "upload/backend/" + DateUtil.formatCurrentTime() + "/" + uid + "_03" + picSuffix;
                break;
            //手持身份证
            case 4:
                aliyunUrl = "upload/backend/" + DateUtil.formatCurrentTime() + "/" + uid + "_04" + picSuffix;
                break;
            default:
                break;
        }
        // The anonymous upload callbacks need a final copy of the key.
        final String finalAliyunUrl = aliyunUrl;
        String localPath = path;
        // Levels 2, 3 and 4 upload the file as it is. Any other level sends the path returned by
        // ImageZipUtils.compressUpImage instead.
        if (level != 2 && level != 3 && level != 4) {
            localPath = ImageZipUtils.compressUpImage(path);
        }

        OSSPutImage ossPutImage = new OSSPutImage(ossClient, mBucket, finalAliyunUrl, localPath, new OSSPutImage.OnUploadResult() {
            @Override
            public void result() {
                //发送进行信息绑定
                IDCardAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored object key is sent, not a full address. uploadPhotoDisplay
                        // later adds the host prefix to keys of this form.
                        mPresenter.uploadPhotoUrl(uid, level, finalAliyunUrl);
                    }
                });
            }

            @Override
            public void failure() {
                IDCardAuthenticationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed upload closes the dialog and shows a toast, but leaves the
                        // step's flag unchanged.
                        loadingDialogFailure();
                        Utils.showShort(IDCardAuthenticationActivity.this, "上传图片失败");
                    }
                });
            }
        });
        ossPutImage.asyncPutObjectFromLocalFile();
    }

    /**
     * Routes a granted camera permission to the matching next screen: the scanner with side 0 for
     * the front, side 1 for the back, or the liveness screen.
     */
    private PermissionListener mListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            switch (requestCode) {
                case ID_CARD_FRONT:
                    enterNextPage(0, ID_CARD_FRONT);
                    break;
                case ID_CARD_CON:
                    enterNextPage(1, ID_CARD_CON);
                    break;
                case ID_CARD_LIVE:
                    enterNextPage();
                    break;


            }
        }

        // If the user chose never to be asked again, a settings dialog is shown using the same
        // request code. Otherwise only a toast appears. In both cases no scanner or liveness
        // screen opens.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(IDCardAuthenticationActivity.this, deniedPermissions)) {
                // 第一种：用默认的提示语。
                AndPermission.defaultSettingDialog(IDCardAuthenticationActivity.this, requestCode)
                        .setTitle("权限申请失败")
                        .setMessage("我们需要的相机权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("好，去设置")
                        .show();
            } else {
                Utils.showShort(IDCardAuthenticationActivity.this, "请开启所需相机权限,不然无法正常认证");
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system result to AndPermission, which calls back into mListener with the
        // original request code.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mListener);
    }

    /**
     * 方法获取身份证正面的图片路径
     * 方法获取身份证反面的图片路径
     * 方法获取活体检测的路径
     */
    private void enterNextPage(int side, int requestCode) {
        // The "side" extra tells the scanner which face of the card to read, and "isvertical" is
        // set to false. The request code decides which branch of onActivityResult handles the
        // returned image.
        Intent intent = new Intent(this, IDCardScanActivity.class);
        intent.putExtra("side",side);
        intent.putExtra("isvertical", false);
        /*
         * 调用OCR的身份证正反面扫描界面, side 表示身份证正反面 0:正面 1:反面
         */
        startActivityForResult(intent, requestCode);

    }

    /**
     * Liveness always uses ID_CARD_LIVE, so its result reaches faceLiveness through
     * onActivityResult.
     */
    private void enterNextPage() {
        Intent intent = new Intent(this, LivenessActivity.class);
        startActivityForResult(intent, ID_CARD_LIVE);
    }


    /**
     * Reads the liveness screen's "result" JSON and branches on its "resultcode". If there is no
     * result extra, nothing happens and no message is shown.
     */
    private void faceLiveness(Intent data) {
        // 活体检测回调结果
        String result = data.getStringExtra("result");
        if (result != null) {
            try {
                JSONObject resultJson = new JSONObject(result);
                // 活体检测错误码
                int code = resultJson.getInt("resultcode");
                // 活体检测成功
                if (code == R.string.verify_success) {
                    // delta 信息用于验证照片
                    String delta = data.getStringExtra("delta");
                    // The delta string goes to the presenter only when both it and uid are
                    // non-empty. The photo upload below runs either way.
                    if (!StringUtil.isEmpty(delta) && !StringUtil.isEmpty(uid)) {
                        mPresenter.upLoadIDCardInfo(uid, delta);
                    }
                    // 获取最优图照片
                    byte[] image = data.getByteArrayExtra("photo");
                    // The best photo is written with index 3 and uploaded as level 4, so a later
                    // upLoadIDCardSuccess(4) is what sets the liveness flag; this method does not
                    // set it.
                    FaceAuthUtil.getAliyunPathByByte(image, 3, uid, mIdCardLiveImageView);
                    upLoadALiYunOss(FaceAuthUtil.localAbsolutePath, 4);

                    Toast.makeText(IDCardAuthenticationActivity.this, "活体检测成功", Toast.LENGTH_SHORT).show();
                } else if (code == R.string.liveness_detection_failed_not_video) {
                    Toast.makeText(IDCardAuthenticationActivity.this, "活体检测连续性检测失败", Toast.LENGTH_SHORT).show();
                } else if (code == R.string.liveness_detection_failed_timeout) {
                    Toast.makeText(IDCardAuthenticationActivity.this, "活体检测超时失败", Toast.LENGTH_SHORT).show();
                } else if (code == R.string.liveness_detection_failed) {
                    Toast.makeText(IDCardAuthenticationActivity.this, "活体检测失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IDCardAuthenticationActivity.this, "活体检测失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(IDCardAuthenticationActivity.this, "活体检测失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * These three overrides only forward to BaseActivity's loading dialog helpers. The methods
     * above open the dialog with loadingDialogShow and close it with either the success helper or
     * the failure helper.
     */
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
     * Returns whatever initPresenter stored, so the value is null if this is called before
     * initPresenter has run.
     */
    @Override
    public BasePresenter<IBaseView> createPresenter() {
        return mPresenter;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_authentication_id_card;
    }
}
