/*
 * Runs file and upload jobs off the calling thread. Each job is an anonymous Runnable handed to
 * RunnerManager.runInThreadPool, and each reports through callback methods posted on the inherited
 * handler. Uploading takes two steps: a signed request to the shop API returns an id, a hash and
 * form fields, then the file is posted as multipart to the bucket URL with those fields. Saving
 * writes the bitmap as a JPEG under the given directory. Cache size and clearing delegate to
 * FileUtils.
 */
package com.ralnodor.youji.data.manager.impl;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.callback.ErrorCode;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.RunnerManager;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; the private constructor blocks other instantiation.
 */
@ReverseSuper
public class FileManagerImpl extends BaseManager implements FileManager {

    private static FileManagerImpl instance = null;

    private FileManagerImpl() {}

    /**
     * Creation happens under the class lock, so racing first callers share one instance.
     */
    public static FileManagerImpl getInstance() {
        synchronized (FileManagerImpl.class) {
            if (instance == null) {
                instance = new FileManagerImpl();
            }
        }
        return instance;
    }

    /**
     * 图片上传方法
     *
     * @param filepath 图片地址
     * @param callback 上传回调
     */
    @Override
    public void uploadImage(@NonNull final String filepath, @NonNull final CallbackWithModel<ImageModel> callback) {

        Runnable runnable = new Runnable() {

            // Form for the signing request; the initializer creates it, and checkAndSet adds the
            // access token to it.
            @NonNull
            private FormBody.Builder builder;
            // Stays null until analysis fills it with the signed fields, so the second request can
            // only be built after a successful signing reply.
            private MultipartBody.Builder newBuilder;
            private final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

            {
                builder = new FormBody.Builder();
            }

            @Override
            public void run() {
                Response response;
                Request request;
                ResponseBody body;
                String strResult = null;
                // A JSONException from any getString or getJSONObject on a missing key lands in
                // the first catch. Any other exception, including I/O errors from either network
                // call, lands in the second.
                try {
                    // 检测认证秘钥
                    if (checkAndSet()) {
                        // 发送上传阿里云签名认证的请求
                        request = new Request.Builder()
                                .url("https://api.shop.example/aliyun/oss/upload/sign?type=json")
                                .post(builder.build())
                                .build();
                        // The signing call uses the shared httpClient inherited from BaseManager.
                        response = FileManagerImpl.httpClient.newCall(request).execute();
                        // A non-2xx reply leaves strResult null, which is then reported as a
                        // connection failure.
                        if (response.isSuccessful()) {
                            body = response.body();
                            strResult = body.string();
                        }
                        // 解析json数据
                        ImageModel imageModel = null;
                        if (strResult != null) {
                            JSONObject jsonObject = new JSONObject(strResult);
                            // Only an "err" value equal to the string "0" counts as success. Any
                            // other value reports the server's "msg" with SPECIFY_BY_MSG.
                            if (jsonObject.getString("err").equals("0")) {
                                // Besides building the model, analysis creates newBuilder with the
                                // signed fields. That is why it must run before the multipart body
                                // is assembled.
                                imageModel = analysis(jsonObject);
                            } else {
                                failure(ErrorCode.SPECIFY_BY_MSG,
                                        jsonObject.getString("msg"));
                                return;
                            }
                        } else {
                            failure(ErrorCode.CONNECTION_FAILURE,
                                    "网络连接失败");
                            return;
                        }

                        // 构建阿里云图片上传请求部分
                        RequestBody requestBody = newBuilder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"image.jpg\""),
                                RequestBody.create(MEDIA_TYPE_PNG, new File(filepath))).build();
                        requestBody.contentLength();
                        // The bucket request carries only the multipart body: the signed fields,
                        // then the "file" part. No access token is sent to this URL.
                        Request request2 = new Request.Builder()
                                .url("https://image-bucket.example")
                                .post(requestBody)
                                .build();
                        OkHttpClient client;
                        // Builds its own client with 120-second write and read timeouts instead of
                        // reusing httpClient, and adds a ServerInterceptor to it.
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        clientBuilder.writeTimeout(120, TimeUnit.SECONDS);
                        clientBuilder.readTimeout(120, TimeUnit.SECONDS);
                        clientBuilder.addInterceptor(new ServerInterceptor());
                        client = clientBuilder.build();
                        // Cleared so that a failed bucket call is not mistaken for success because
                        // the signing reply's text is still here.
                        strResult = null;
                        response = client.newCall(request2).execute();
                        if (response.isSuccessful()) {
                            body = response.body();
                            strResult = body.string();
                        }
                        // The bucket reply is only checked for being present. The model reported
                        // on success is the one built from the signing reply, with the local path,
                        // id and hash.
                        if (strResult != null) {
                            success(imageModel);
                        } else {
                            failure(ErrorCode.CONNECTION_FAILURE,
                                    "网络连接失败");
                        }
                    }
                } catch (JSONException e) {
                    // Also reached when the signing reply lacks "err", "msg", "result" or any
                    // signed parameter.
                    failure(ErrorCode.ANALISIS_FAILURE,
                            "数据解析失败");
                } catch (Exception e) {
                    failure(ErrorCode.ANALISIS_FAILURE,
                            "网络连接失败");
                }
            }

            /**
             * 检查并设置token
             */
            private boolean checkAndSet() {
                // A null token posts the token manager's code and message. The token goes into the
                // form before the path check, and a null or empty path posts SPECIFY_BY_MSG.
                boolean isOk = false;
                String accessToken = accessTokenManager.getAccessToken();
                if (accessToken != null) {
                    builder.add("access_token", accessToken);
                    if (filepath != null && !filepath.isEmpty()) {
                        isOk = true;
                    } else {
                        failure(ErrorCode.SPECIFY_BY_MSG, "请输入图片路径");
                    }
                } else {
                    failure(accessTokenManager.getCode(), accessTokenManager.getMsg());
                }
                return isOk;
            }

            @NonNull
            private ImageModel analysis(@NonNull JSONObject jsonObject) throws Exception {
                // Every lookup here uses get rather than opt, so one missing key throws and the
                // whole upload reports ANALISIS_FAILURE.
                JSONObject resultObj = jsonObject.getJSONObject("result");
                ImageModel model = new ImageModel();
                model.filePath = filepath;
                model.id = resultObj.getString("id");
                model.hash = resultObj.getString("hash");
                JSONObject parameterObj = resultObj.getJSONObject("parameter");
                newBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                newBuilder.addFormDataPart("key", parameterObj.getString("key"));
                newBuilder.addFormDataPart("OSSAccessKeyId", parameterObj.getString("OSSAccessKeyId"));
                newBuilder.addFormDataPart("policy", parameterObj.getString("policy"));
                newBuilder.addFormDataPart("Signature", parameterObj.getString("Signature"));
                // Fixed status field added after the four signed values, ahead of the file part
                // that run appends.
                newBuilder.addFormDataPart("success_action_status", "201");
                return model;
            }

            // Callbacks are posted to handler, so they run on the handler's thread rather than the
            // pool thread.
            private void success(final ImageModel model) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(model);
                    }
                });
            }

            private void failure(final int code, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(code, msg);
                    }
                });
            }
        };

        RunnerManager.runInThreadPool(runnable);
    }

    @Override
    public void storeFile(@Nullable final Bitmap bitmap, @NonNull final String fileDirPath, @NonNull final CallbackWithModel<String> callback) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null bitmap fails before any directory or file is touched.
                if (bitmap == null) {
                    failure(ErrorCode.SPECIFY_BY_MSG, "数据为空保存图片失败");
                    return;
                }

                OutputStream os = null;
                // Names differ only by the current millisecond, and every file gets the .jpg
                // suffix.
                String fileName = "album-" + System.currentTimeMillis() + ".jpg";
                File fileDir = new File(fileDirPath);
                if (!fileDir.exists()) {
                    // The result of mkdirs is ignored. If the directory still does not exist, the
                    // FileOutputStream constructor throws a FileNotFoundException, which the
                    // IOException catch reports as a save failure.
                    fileDir.mkdirs();
                }
                File imageFile = new File(fileDirPath, fileName);

                try {
                    // 此类为 对输出文件的封装类
                    os = new FileOutputStream(imageFile);
                    // format：设置图片格式     quality  ：设置图片质量，范围为 0 - 100      stream :  写入流
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                        throw new IOException("compress failed");
                    }
                    os.flush();// 刷新此缓冲的输出流，将缓冲区中的数据全部都输出
                } catch (IOException e) {
                    e.printStackTrace();
                    failure(ErrorCode.SPECIFY_BY_MSG, "保存图片失败");
                    return;
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached only when the image was written without an IOException.
                success(imageFile.getAbsolutePath());
            }

            private void success(final String model) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(model);
                    }
                });
            }

            private void failure(final int code, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(code, msg);
                    }
                });
            }
        };
        RunnerManager.runInThreadPool(runnable);
    }

    @Override
    public void fetchFileCacheSize(final File fileDir, @NonNull final CallbackWithModel<String> callback) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null or empty size string, as judged by CheckUtils, becomes an EMPTY_DATA
                // failure instead of a success with no value.
                String result = FileUtils.getFileOrFilesSize(fileDir);
                if (!CheckUtils.isEmpty(result)) {
                    success(result);
                }else {
                    failure(ErrorCode.EMPTY_DATA, "文件数据读取错误");
                }
            }

            private void success(final String model) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(model);
                    }
                });
            }

            private void failure(final int code, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(code, msg);
                    }
                });
            }
        };
        RunnerManager.runInThreadPool(runnable);
    }

    @Override
    public void clearFileCache(final File fileDir, @NonNull final CallbackWithVoid callback) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A null directory fails. Otherwise success is posted right after clearFileDir
                // returns, with no check of what was deleted.
                if (!CheckUtils.isNull(fileDir)) {
                    FileUtils.clearFileDir(fileDir);
                    success();
                }else {
                    failure(ErrorCode.SPECIFY_BY_MSG, "文件数据读取错误");
                }
            }

            private void success() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success();
                    }
                });
            }

            private void failure(final int code, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failure(code, msg);
                    }
                });
            }
        };
        RunnerManager.runInThreadPool(runnable);
    }

}
