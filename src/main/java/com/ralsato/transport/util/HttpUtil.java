/*
 * Wraps one shared OkHttpClient with 25-second connect, read and write timeouts, and builds
 * requests chosen by a type code: signed JSON posts, URL-encoded posts, a single-field form post
 * and GET. Every asynchronous call goes through enqueue. A connection failure becomes a message to
 * AppContext.handler, while a reply is parsed by the caller's Callback and delivered through
 * mPlatform, followed by onAfter. setSSL builds a separate client that uses the system's default
 * trust store.
 */
package com.ralsato.transport.util;

import android.os.Message;
import android.util.Log;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    
    /**
     * Type codes read by getRequest; any other value makes it return null.
     */
    private static final int TYPE_POST_NORMAL = 1;
    private static final int TYPE_POST_FORM = 2;
    private static final int TYPE_GET = 3;
    private static final int TYPE_POST_UP = 4;
    
    private static final MediaType MEDIA_TYPE_MULTIPART = MediaType.parse("multipart/form-data; charset=utf-8");
    public static final MediaType MEDIA_TYPE_JSON
    = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType MEDIA_TYPE_URL
            = MediaType.parse("application/x-www-form-urlencoded");
    
    private static final Platform mPlatform = Platform.get();
    /**
     * Built once in the static block; every request method here shares its timeouts and connection
     * pool.
     */
    private static final OkHttpClient mOkHttpClient;
    static {
        OkHttpClient.Builder mOkHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .writeTimeout(25, TimeUnit.SECONDS);
        mOkHttpClient = mOkHttpClientBuilder.build();
    }

    /**
     * 普通的post请求接口
     *
     * @param url
     * @param content
     * @param callback
     */
    public static void post(String url, String content, Callback callback) {
    	// Without a network, no request is sent and the callback is never called. The noNetwork
    	// text goes to AppContext.handler with what = 0.
    	if(TDevice.getNetworkType()==TDevice.NETTYPE_NONE){
    		Message message=new Message();
			message.what=0;
			message.obj=AppContext.getInstance().getResources().getString(R.string.noNetwork);
			AppContext.handler.sendMessage(message);
    	}else{
    		Request request = getRequest(url, content, TYPE_POST_NORMAL);
            enqueue(request, callback);
    	}
    }

    /**
     * 同步的Post上传文件路径
     * @param url
     * @param file
     * @return
     */
    public static String postSync(String url, File file) {
        //创建RequestBody
        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_MULTIPART, file);


        // The whole file is sent as one multipart part named filename, carrying the file's own
        // name.
        RequestBody requestBody = new MultipartBody.Builder()
                .addFormDataPart("filename", file.getName(), fileBody)
                .build();

        Request requestPostFile = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        try {
            // Blocks the calling thread until a reply arrives or a timeout hits, so it must not
            // run on Android's main thread.
            Response response = mOkHttpClient.newCall(requestPostFile).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A non-success status and an IOException both return an empty string, the same as an
        // empty body.
        return "";
    }

    /**
     * 普通的get请求接口
     *
     * @param url
     * @param content
     * @param callback
     */
    public static String get (String url, String content, Callback callback) {
        Request request = getRequest(url, content, TYPE_GET);
        mOkHttpClient.newCall(request);
        String mResultStr = "";
        enqueue(request, callback);
        // The result arrives only through callback; the returned string is always empty.
        return mResultStr;
    }

    /**
     * content is sent unchanged as a URL-encoded body; no encoding is done here.
     */
    public static void up(String url, String content, Callback callback) {
        Request request = getRequest(url, content, TYPE_POST_UP);
        enqueue(request, callback);
    }

    /**
     * 键值对的表单请求接口
     *
     * @param url
     * @param content
     * @param callback
     */
    public static void postForm(String url, String content, Callback callback) {
        // content becomes the value of the single licensePic field.
        Request request = getRequest(url, content, TYPE_POST_FORM);
        enqueue(request, callback);
    }

    /**
     * 获取请求体
     *
     * @param url
     * @param param
     * @param type
     * @return
     */
    public static Request getRequest(String url, String param, int type) {
        // Only the JSON and URL-encoded posts use a raw body; the form and GET types read param
        // directly.
        String body = "";
        if (type == TYPE_POST_NORMAL) {
            body = param;
        } else if (type == TYPE_POST_UP) {
            body = param;
        }
        Request request = null;
        if (type == TYPE_POST_NORMAL) {
            String Custom_Flag = null;
            // When a mobile is stored, Custom-Flag is its Base64 form, and Custom-Sign is
            // MD5Util.MD5 of the body followed by the stored token.
            if(AppContext.getInstance().getProperty("mobile") != null)
                Custom_Flag = Base64.encode(AppContext.getInstance().getProperty("mobile").getBytes());
            boolean status = Custom_Flag==null ? true : false;
            // The post goes out unsigned when no mobile is stored or the URL contains
            // user/login.do or user/getCode.do. All three tests are evaluated, because | does not
            // short-circuit.
            if(status | (url.contains("user/login.do")|url.contains("user/getCode.do"))){
                request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MEDIA_TYPE_JSON, body))
                    .build();
            }else{
                request = new Request.Builder()
                        .url(url)
                        .addHeader("Custom-Flag", Custom_Flag)
                        .addHeader("Custom-Sign", MD5Util.MD5(body + AppContext.getInstance().getProperty("token")))
                        .post(RequestBody.create(MEDIA_TYPE_JSON, body))
                        .build();
            }
        } else if (type == TYPE_POST_UP) {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(MEDIA_TYPE_URL, body))
                    .build();
        } else if (type == TYPE_POST_FORM) {
            FormBody formBody = new FormBody.Builder().add("licensePic", param).build();
            request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
        } else if (type == TYPE_GET) {
            // param is appended after ? as it stands, so it must already be a query string such as
            // a=1&b=2.
            request = new Request.Builder().url(url + "?" + param).build();
        }

        return request;
    }

    /**
     * 统一异步请求的地方
     *
     * @param request
     * @param callback 请求回调接口
     */
    public static void enqueue(Request request, final Callback callback) {
        mOkHttpClient
                .newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // On failure the caller's callback is never called; only the
                        // canNotConnectServer text, with what = 0, reaches AppContext.handler.
                        call.cancel();
						Message message = new Message();
						message.what = 0;
						message.obj = AppContext.getInstance().getResources().getString(R.string.canNotConnectServer);
						AppContext.handler.sendMessage(message);
					}

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // parseResponse runs on OkHttp's worker thread. If it throws, the
                            // callback still receives a response, as an empty string.
                            sendSuccessResultCallback(callback.parseResponse(response), callback);
                        } catch (final Exception e) {
                            e.printStackTrace();
                            sendSuccessResultCallback("", callback); // no answer to read: as an empty one
                        }
                    }
                });
    }

    /**
     * 请求成功的回调
     * @param object
     * @param callback
     */
    public static void sendSuccessResultCallback(final Object object, final Callback callback) {
        // A null callback skips delivery; otherwise onResponse always runs before onAfter.
        if (callback == null) return;
        mPlatform.execute(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
                callback.onAfter();
                Log.d(TAG, "response: " + object);
            }
        });
    }

    /**
     * 上传文件
     *
     * @param url          接口地址
     * @param fileArrayList 文件集合
     * @param callback     执行的回调函数
     */
    public static void uploadMultiFile(String url, ArrayList<File> fileArrayList, Callback callback) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        for (File file : fileArrayList) {
            // Each part uses the file's name as both field name and file name, so two files with
            // the same name give two parts with the same field.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            requestBody.addFormDataPart(file.getName(), file.getName(), fileBody);
        }

        RequestBody requestBodyFile = requestBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(requestBodyFile)
                .build();
        enqueue(request, callback);
    }

    /**
     * Returns a new client that verifies certificates against the default system trust store. It
     * has OkHttp's default timeouts and does not replace mOkHttpClient.
     */
    public static OkHttpClient setSSL() throws Exception{
        // 使用系统默认的证书校验
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager trustManager = null;
        // The first X509TrustManager found is used; if there is none, IllegalStateException is
        // thrown.
        for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                trustManager = (X509TrustManager) manager;
                break;
            }
        }
        if (trustManager == null) {
            throw new IllegalStateException("No X509TrustManager available");
        }

        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());
        final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        return new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .build();
    }
}
