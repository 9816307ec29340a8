/*
 * Gets an online licence for the ID-card quality SDK or the liveness SDK and tells a listener
 * whether one is held. Each constructor stores one kind of listener. idCardNetWorkGet and
 * netWorkWarranty each pick a licence manager and call authorise, which reads a stable device id,
 * makes the network request on a new thread, then posts the result through a main-looper Handler.
 * Success means the manager's cached-licence check returns a value above 0 after the request.
 */
package com.cylaria.xhlx.frame.face;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landetro.utilslibs.util.SPUtil;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.ILicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.UUID;

/**
 * 人脸/身份证SDK联网授权: asks the SDK's licence manager for an online licence on a worker thread and
 * reports the outcome on the main thread.
 */
public class IDCardFaceVerification {

    public interface IDCardFrontOrConVerificationListener {
        void verificationSuccess();

        void verificationFail();
    }

    public interface IDCardLiveVerificationListener {
        void verificationSuccess();

        void verificationFail();
    }

    private IDCardFrontOrConVerificationListener mIDCardListener;
    private IDCardLiveVerificationListener mLiveListener;
    /**
     * Bound to the main looper, so the listeners run on the UI thread whatever thread authorise
     * ran on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public IDCardFaceVerification(IDCardFrontOrConVerificationListener listener) {
        this.mIDCardListener = listener;
    }

    public IDCardFaceVerification(IDCardLiveVerificationListener listener) {
        this.mLiveListener = listener;
    }

    /**
     * 身份证联网授权
     */
    public void idCardNetWorkGet(Context context) {
        // Using the application context means the worker thread holds no Activity.
        Context ctx = context.getApplicationContext();
        authorise(ctx, new IDCardQualityLicenseManager(ctx));
    }

    /**
     * 活体检测联网授权
     */
    public void netWorkWarranty(Context context) {
        Context ctx = context.getApplicationContext();
        authorise(ctx, new LivenessLicenseManager(ctx));
    }

    private void authorise(final Context ctx, final ILicenseManager licenseManager) {
        // Read before the thread starts, so the preference access happens on the calling thread.
        final String uuid = getUUID(ctx);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(ctx);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(uuid);
                // Success is judged from checkCachedLicense after the request, not from
                // takeLicenseFromNetwork; for example, 0 or a negative value leads to
                // verificationFail.
                final boolean success = licenseManager.checkCachedLicense() > 0;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each constructor sets only one listener field, so at most one of these
                        // two blocks runs.
                        if (mIDCardListener != null) {
                            if (success) mIDCardListener.verificationSuccess(); else mIDCardListener.verificationFail();
                        }
                        if (mLiveListener != null) {
                            if (success) mLiveListener.verificationSuccess(); else mLiveListener.verificationFail();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A device id kept in the preferences, so the licence is always asked for the same device.
     */
    private static String getUUID(Context context) {
        String uuid = SPUtil.getString(context, "device_uuid");
        // A null or empty stored id is replaced by a random UUID and saved, so later calls reuse
        // the same id.
        if (uuid == null || uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            SPUtil.put(context, "device_uuid", uuid);
        }
        return uuid;
    }
}
