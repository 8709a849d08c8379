// Stand-in for the AMap search SDK's internal thread pool: runs requests off the calling thread.
package com.amap.api.services.a;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ec {
    private static ec instance;
    private final ExecutorService pool;

    private ec(int maxPoolSize) {
        pool = Executors.newFixedThreadPool(maxPoolSize);
    }

    /** The shared pool, made with maxPoolSize threads on the first call. */
    public static synchronized ec a(int maxPoolSize) {
        if (instance == null) {
            instance = new ec(maxPoolSize);
        }
        return instance;
    }

    /**
     * Makes the request on the pool; the response or the error reaches the callback through the
     * manager's handler.
     */
    public void a(final dd manager, final de request, final boolean isPost, final df callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    dg response = manager.b(request, isPost);
                    if (response == null) {
                        throw new bf("未知的错误");
                    }
                    dd.access$4600(manager, response, callback);
                } catch (bf e) {
                    dd.access$3000(manager, e, callback);
                }
            }
        });
    }
}
