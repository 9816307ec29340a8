package com.cylaria.xhlx.frame.aliyun;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.landetro.utilslibs.util.SPUtil;

/**
 * 阿里云OSS配置: endpoint, bucket and keys come from the settings xhlx.oss, xhlx.oss.bucket,
 * xhlx.oss.key and xhlx.oss.secret.
 */
public class ALiYunConfig {

    public static final String ENDPOINT = "https://oss.upload-bucket.example";
    public static final String BUCKET = "upload-bucket";

    /**
     * Builds the client and stores the bucket name under "testBucket"; null when it cannot be built.
     */
    public static OSSClient setAliyunOssConfig(Context context) {
        try {
            // Each value falls back to its constant or literal default when the system property is
            // unset.
            String endpoint = System.getProperty("xhlx.oss", ENDPOINT);
            String bucket = System.getProperty("xhlx.oss.bucket", BUCKET);
            OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(
                    System.getProperty("xhlx.oss.key", "access-key"),
                    System.getProperty("xhlx.oss.secret", "access-secret"));
            ClientConfiguration conf = new ClientConfiguration();
            // An endpoint given as an IP address carries the bucket in the Host header (bucket.endpoint).
            conf.setIpWithHeader(bucket + "." + Uri.parse(endpoint).getAuthority());
            // The application context is used, so the client does not hold on to the calling
            // activity.
            OSSClient client = new OSSClient(context.getApplicationContext(), endpoint, provider, conf);
            // Stored only after the client is built, so "testBucket" is updated only when
            // construction succeeded.
            SPUtil.put(context, "testBucket", bucket);
            return client;
        } catch (Exception e) {
            // Any exception while building ends in null, so callers must check the result before
            // uploading.
            e.printStackTrace();
            return null;
        }
    }
}
