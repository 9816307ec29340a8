/*
 * Uploads one local file to an OSS bucket under a given object key and reports the outcome through
 * OnUploadResult. The constructor fixes the client, bucket, key, path and listener.
 * asyncPutObjectFromLocalFile builds a PutObjectRequest from them and hands it to the client's
 * asyncPutObject; the callback then calls result on success and failure otherwise.
 */
package com.cylaria.xhlx.frame.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 上传本地图片到OSS; the result arrives on the SDK's worker thread.
 */
public class OSSPutImage {

    /**
     * Neither method carries data: result only signals success, and failure stands for any client
     * error, service error or thrown exception.
     */
    public interface OnUploadResult {
        void result();

        void failure();
    }

    private final OSSClient oss;
    private final String bucketName;
    private final String objectKey;
    private final String uploadFilePath;
    private final OnUploadResult listener;

    public OSSPutImage(OSSClient oss, String bucketName, String objectKey, String uploadFilePath, OnUploadResult listener) {
        this.oss = oss;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
        this.listener = listener;
    }

    public void asyncPutObjectFromLocalFile() {
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
        try {
            // If asyncPutObject throws before taking the request, the catch below still calls
            // failure, so the listener also hears back in that case.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    listener.result();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Either exception may be null; only the non-null ones are printed before
                    // failure is called.
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }
                    listener.failure();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.failure();
        }
    }
}
