/*
 * Plays two roles: a checked exception that wraps a cause with a type byte and code, and a crash
 * handler. As a handler, built through getAppExceptionHandler, it shows a toast, starts a mail
 * report and writes the trace to a log file. It then waits three seconds and kills the process.
 * When it cannot handle a crash, it passes it to the handler that was default when it was built.
 */
package com.ralsato.transport;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.ralsato.transport.util.DirectoryUtils;
import com.ralsato.transport.util.TDevice;
import com.ralsato.transport.util.network.SendMailTask;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {


    /**
     * 网络链接错误
     */
    public static final byte TYPE_NETWORK = 0x01;
    /**
     * socket错误
     */
    public static final byte TYPE_SOCKET = 0x02;
    /**
     * http请求code
     */
    public static final byte TYPE_HTTP_CODE = 0x03;
    /**
     * http请求错误
     */
    public static final byte TYPE_HTTP_ERROR = 0x04;
    /**
     * XML解析错误
     */
    public static final byte TYPE_XML = 0x05;
    /**
     * IO错误
     */
    public static final byte TYPE_IO = 0x06;
    /**
     * 运行时错误
     */
    public static final byte TYPE_RUN = 0x07;
    /**
     * JSON解析错误
     */
    public static final byte TYPE_JSON = 0x08;

    public final static byte TYPE_FILENOTFOUND = (byte) 0x09;

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private byte type;
    private int code;
    private AppContext mContext;

    /**
     * Constructor for the exception role; mContext stays null here, so such an instance given a
     * crash would defer to mDefaultHandler.
     */
    private AppException(byte type, int code, Exception excp) {
        super(excp);
        this.type = type;
        this.code = code;
    }

    /**
     * The application context must be an AppContext, or the cast throws ClassCastException.
     */
    private AppException(Context context) {
        mContext = (AppContext) context;
    }

    /**
     * Wraps any exception as TYPE_RUN with code 0.
     */
    public static AppException run(Exception e) {
        return new AppException(TYPE_RUN, 0, e);
    }

    public static AppException getAppExceptionHandler(Context context) {
        return new AppException(context.getApplicationContext());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex)) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // The pause gives the toast thread time to show its message before the process is
                // killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("AppException", "error : ", e);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }

    /**
     * Returns false only for a null throwable or a missing context. Once the toast thread and mail
     * task have started it returns true even if writing the log fails, so the process is still
     * killed.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null || mContext == null) {
            return false;
        }
        try {
            new Thread() {
                @Override
                public void run() {
                    // A Toast needs a Looper on its thread; loop() then keeps this thread running
                    // so the toast can appear.
                    Looper.prepare();
                    Toast.makeText(mContext, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG)
                            .show();
                    if (AppManager.getAtyStackCount() > 0) {
                        AppManager.getAppManager().finishActivity();
                    }
                    Looper.loop();
                }
            }.start();
            new SendMailTask().execute(ex);
            return saveToSDCard(ex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 保存错误信息到文件中
     */
    private boolean saveToSDCard(Throwable ex) throws Exception {
        File dir = DirectoryUtils.getMyLogDir();
        dir.mkdirs();
        File file = new File(dir, "wuliu.log");
        // A missing file has lastModified 0, so the difference is large and append is true. If the
        // log was written within the last 5000 ms, append is false and the file is overwritten.
        boolean append = (System.currentTimeMillis() - file.lastModified()) > 5000;
        PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file, append)));
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        pw.println(df.format(new Date()));
        TDevice.dumpPhoneInfo(pw);
        pw.println();
        ex.printStackTrace(pw);
        // Also prints the trace to standard error, besides the file.
        ex.printStackTrace();
        pw.println();
        pw.println();
        pw.close();
        return true;
    }
}
