/*
 * Uploads local files to Qiniu cloud storage through one lazily created instance. A public upload
 * call checks the file, then either joins an upload already running for that path or fetches an
 * access token and domain URL from the user service before starting a new upload under a generated
 * key. Three maps share the in-flight state: path to key, key to progress bean, and key to
 * listener. The progress and completion handlers look entries up by key, and completion clears all
 * three so the path can be uploaded again.
 */
package com.cyrevel.wisdom.structure.qiniu;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

public class QiNiuManger {

    private static QiNiuManger qiNiuManger;
    private UploadManager uploadManager;
    private static final String TAG = "qiniuManger";
    private HashMap<String, UploadBean> uploadBeanHash;
    private HashMap<String, String> uploadBeanKeyHash;
    private HashMap<String, UploadListener> uploadListenerHash;


    /**
     * Creates the instance on first call and runs init before returning it, so the upload manager
     * and maps exist before any upload; later calls return the same object.
     */
    public static QiNiuManger getInstance() {
        if (qiNiuManger == null) {
            qiNiuManger = new QiNiuManger();
            qiNiuManger.init();
        }
        return qiNiuManger;
    }

    private QiNiuManger() {

    }

    private void init() {
        // With these values a 3 MB file exceeds the 1 MB threshold and is sent as six 512 KB
        // chunks.
        Configuration config = new Configuration.Builder()
                // chunk大小，单位为字节，需要limit整数倍大小,否则overwrite 512K
                .chunkSize(512 * 1024)
                // kodo分块上传开启条件1M
                .putThreshhold(1024 * 1024)
                // 上传连接超时 10s
                .connectTimeout(10)
                // 是否使用https上传域名
                .useHttps(true)
                // 数据接收超时60s
                .responseTimeout(60)
                // 指定区域的HTTP上传域名
                .zone(FixedZone.zone0)
                .build();
        uploadManager = new UploadManager(config);

        // Entries are added to all three maps together when an upload starts and removed together
        // when it completes.
        uploadBeanHash = new HashMap<>();
        uploadBeanKeyHash = new HashMap<>();
        uploadListenerHash = new HashMap<>();
    }

    /**
     * The listener is used without a null check when the file is missing and again in
     * requestToken, so callers must pass one.
     */
    public void uploadFile(String filePath, UploadListener uploadListener) {
        File file = new File(filePath);
        if (!file.exists()) {
            uploadListener.onUploadError(filePath, "没有找到文件");
        } else {
            //检查之前是否存在这个上传请求
            if (uploadBeanKeyHash.containsKey(filePath)) {
                // The path only maps to a key after the token request succeeds, so a second call
                // made while the token is still being fetched starts its own token request.
                String key = uploadBeanKeyHash.get(filePath);
                UploadBean uploadBean = uploadBeanHash.get(key);
                //正在上传
                if (uploadListener != null) {
                    // Replacing the listener sends later progress and the completion result only
                    // to the newest caller. It is then given the last stored percent, which is 0.0
                    // if no progress has arrived yet.
                    uploadListenerHash.put(key, uploadListener);
                    uploadListener.onUploading(uploadBean.getPercent());
                }
            } else {
                //没上传过
                requestToken(filePath, uploadListener);
            }
        }
    }

    /**
     * 请求token，准备上传文件
     *
     * @param filePath       文件url
     * @param uploadListener 上传结果回调
     */
    private void requestToken(final String filePath, final UploadListener uploadListener) {
        // onUploadStart fires before the network call, and the user id is passed as both
        // arguments. On failure the server's code and message are dropped and a fixed message is
        // reported.
        RetrofitService service = RetrofitRequest.getInstance().getUserRetrofit();
        String userId = UserModelManger.getInstance().getUserId();
        uploadListener.onUploadStart(filePath);
        service.getQiNiuAccessToken(userId, userId).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                String token = baseResponse.getAccessToken();
                String domainUrl = baseResponse.getDomainUrl();
                uploadFile(filePath, token, domainUrl, uploadListener);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (uploadListener != null) {
                    uploadListener.onUploadError(filePath, "上传失败了");
                }
            }
        });
    }

    /**
     * Rechecks that the file exists because it may have been removed while the token was being
     * fetched. All three maps are filled before put so the handlers can find their entries.
     */
    private void uploadFile(final String filePath, String token, final String domainUrl, final UploadListener uploadListener) {
        File file = new File(filePath);
        if (!file.exists()) {
            uploadListener.onUploadError(filePath, "未找到文件");
        } else {
            // A fresh key is generated on every call, so a retry of the same path uploads under a
            // different name.
            String key = getQiNiuKey(filePath);
            UploadBean uploadBean = new UploadBean();
            uploadBean.setFilePath(filePath);
            uploadBean.setKey(key);
            uploadBeanKeyHash.put(filePath, key);
            uploadListenerHash.put(key, uploadListener);
            uploadBeanHash.put(key, uploadBean);
            uploadManager.put(file, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    UploadListener uploadHashListener = uploadListenerHash.get(key);
                    if (uploadHashListener != null) {
                        if (info.statusCode == 200) {
                            uploadHashListener.onUploadSuccess(filePath, key, domainUrl + key);
                        } else {
                            uploadHashListener.onUploadError(filePath, info.error);
                        }
                    }

                    // The stored bean supplies the path needed to remove the path-to-key entry,
                    // since the handler receives only the key.
                    UploadBean uploadBean = uploadBeanHash.get(key);
                    if (uploadBean != null) {
                        String filePath = uploadBean.getFilePath();
                        uploadBeanKeyHash.remove(filePath);
                    }
                    uploadBeanHash.remove(key);
                    uploadListenerHash.remove(key);
                }
            }, new UploadOptions(null, null,
                    false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // The percent is stored so that a repeated uploadFile call for the same path
                    // can report it straight away.
                    UploadBean progressBean = uploadBeanHash.get(key);
                    if (progressBean != null) {
                        progressBean.setPercent(percent);
                    }
                    UploadListener uploadHashListener = uploadListenerHash.get(key);
                    if (uploadHashListener != null) {
                        uploadHashListener.onUploading(percent);
                    }
                }
            }, null));
        }
    }

    //生成七牛云中的文件名
    public static String getQiNiuKey(String filePath) {
        return getQiNiuUpLoadFileName(filePath);
    }

    //    用户id + 8位随机码 + 时间 + 文件后缀名
    //生成七牛云中的文件名
    public static String getQiNiuUpLoadFileName(String filePath) {
        String suffix = getFileSuffix(filePath);
        String fileName = WisDomApplication.getInstance().getUserModule().getUserId() + "_" + getStringRandom(8) + "_"
                + new SimpleDateFormat("yyyyMMddHHmmsss").format(new Date()) + ("*/*".equals(suffix) ? "" : "." + suffix);
        return fileName;
    }

    //生成随即字符串
    public static String getStringRandom(int length) {
        String val = "";
        Random random = new Random();
        //参数length，表示生成几位随机数
        for (int i = 0; i < length; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            //输出字母还是数字
            if ("char".equalsIgnoreCase(charOrNum)) {
                //输出是大写字母还是小写字母
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    //获取文件后缀
    public static String getFileSuffix(String filePath) {
        String suffix;
        int dotPosition = filePath.lastIndexOf('.');
        if (dotPosition == -1 || dotPosition < filePath.lastIndexOf(File.separatorChar)) {
            return "*/*";
        }
        suffix = filePath.substring(dotPosition + 1, filePath.length());
        return suffix.toLowerCase();
    }

    /**
     * Tracks one in-flight upload: its source path, its storage key and the last reported percent.
     */
    public class UploadBean {

        private String filePath;
        private String key;
        private double percent;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public double getPercent() {
            return percent;
        }

        public void setPercent(double percent) {
            this.percent = percent;
        }
    }

    /**
     * onUploadStart fires before the token request, onUploading reports the progress percent, and
     * success or error reports the original path.
     */
    public interface UploadListener {
        void onUploadStart(String filePath);

        void onUploading(double percent);

        void onUploadSuccess(String filePath, String key, String fileUrl);

        void onUploadError(String filePath, String errorMsg);

    }
}
