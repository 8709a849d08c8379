/*
 * Sends requests and hands results back to callbacks on a Handler's thread. One shared instance is
 * built lazily under a lock, and its pooled client is created only when a caller asks for one.
 * b(de, boolean) gets a protocol value from dc and calls b(de, boolean, int). That method runs
 * c(request) and then a new dc connection. Asynchronous results and errors are posted as messages
 * and dispatched by MessageHandler.
 */
package com.amap.api.services.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class dd extends da {
    private static dd instance;
    private ec client = null;
    private Handler handler;

    /**
     * Static bridges that let other code in the package reach the private sendError and
     * sendResponse.
     */
    static void access$3000(dd manager, bf error, df redirect) {
        manager.sendError(error, redirect);
    }

    static void access$4600(dd manager, dg response, df redirect) {
        manager.sendResponse(response, redirect);
    }

    /**
     * Always asks for a pool size of 5.
     */
    public static dd a(boolean creatForePost) {
        return getInstance(creatForePost, 5);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. A later call with
     * creatForePost true adds the client if the first call skipped it. Failures are printed, not
     * thrown, and the bk check after it runs on every call with its errors ignored.
     */
    private static synchronized dd getInstance(boolean creatForePost, int maxPoolSize) {
        try {
            if (instance == null) {
                instance = new dd(creatForePost, maxPoolSize);
            } else if (creatForePost && instance.client == null) {
                instance.client = ec.a(maxPoolSize);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        try {
            if (bk.b() == null) {
                bk.a(bv.a());
            }
        } catch (Throwable th2) {
        }
        return instance;
    }

    private dd(boolean creatForePost, int maxPoolSize) {
        try {
            if (creatForePost) {
                this.client = ec.a(maxPoolSize);
            }
            // without a looper on this thread, deliver callbacks on the main thread
            if (Looper.myLooper() == null) {
                this.handler = new MessageHandler(Looper.getMainLooper());
            } else {
                this.handler = new MessageHandler();
            }
        } catch (Throwable th) {
            cf.c(th, "NetManger", "NetManger1");
            th.printStackTrace();
        }
    }

    /**
     * Returns the byte array in field a of the result, or null when there is no result. A bf
     * passes through unchanged; any other Throwable is reported through cf and replaced by a bf
     * with a fixed message.
     */
    @Override
    public byte[] b(de request) throws bf {
        byte[] e;
        try {
            dg r = a(request, false);
            if (r != null) {
                e = r.a;
            } else {
                e = null;
            }
            return e;
        } catch (bf e2) {
            throw e2;
        } catch (Throwable th) {
            th.printStackTrace();
            cf.d().b(th, "NetManager", "makeSyncPostRequest");
            throw new bf("未知的错误");
        }
    }

    public dg b(de request, boolean isPost) throws bf {
        dg result = null;
        int protocol = dc.a(2, request);
        try {
            result = b(request, isPost, protocol);
        } catch (bf e) {
            // A bf from the first attempt is rethrown only when dc.a(protocol) is false; otherwise
            // result stays null, which also triggers the protocol 3 retry below.
            if (!dc.a(protocol)) {
                throw e;
            }
        }
        // retry with protocol 3 when the first attempt gave no data
        if ((result == null || result.a == null || result.a.length <= 0) && dc.a(protocol)) {
            try {
                result = b(request, isPost, 3);
            } catch (bf e2) {
                throw e2;
            }
        }
        return result;
    }

    public dg b(de request, boolean isPost, int protocol) throws bf {
        try {
            // c(request) runs before the connection is built, so anything it throws aborts the
            // request.
            c(request);
            dc con = new dc(request.f, request.g, request.h == null ? null : request.h, isPost);
            return con.a(request.i(), request.p(), request.r(), request.q(), request.e(), request.d(), request.s(), protocol);
        } catch (bf e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            throw new bf("未知的错误");
        }
    }

    /**
     * The error and the callback travel together in a dh; message code 1 makes MessageHandler call
     * the callback's one-argument a on the handler's thread.
     */
    private void sendError(bf error, df redirect) {
        dh callback = new dh();
        callback.a = error;
        callback.b = redirect;
        Message msg = Message.obtain();
        msg.obj = callback;
        msg.what = 1;
        this.handler.sendMessage(msg);
    }

    private void sendResponse(dg response, df redirect) {
        // The response is handed to the callback on the calling thread first, and only then is
        // message code 0 queued. The data is therefore in place before the completion call runs on
        // the handler's thread.
        redirect.a(response.b, response.a);
        dh callback = new dh();
        callback.b = redirect;
        Message msg = Message.obtain();
        msg.obj = callback;
        msg.what = 0;
        this.handler.sendMessage(msg);
    }

    static class MessageHandler extends Handler {
        private MessageHandler(Looper l) {
            super(l);
        }

        /**
         * Binds to the looper of the thread that creates it.
         */
        public MessageHandler() {
        }

        /**
         * Code 0 calls the callback's a(), code 1 calls a(error), and other codes do nothing. A
         * Throwable from a callback is printed so it does not escape the looper.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                dh replayCallHolder;
                switch (msg.what) {
                    case 0:
                        replayCallHolder = (dh) msg.obj;
                        replayCallHolder.b.a();
                        return;
                    case 1:
                        replayCallHolder = (dh) msg.obj;
                        replayCallHolder.b.a(replayCallHolder.a);
                        return;
                    default:
                        return;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
