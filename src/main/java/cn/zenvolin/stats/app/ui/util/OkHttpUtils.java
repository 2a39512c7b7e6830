/*
 * Lazily creates one shared OkHttpClient with a 10 MB response cache in the httpCache folder of
 * external storage, a 15 s connect timeout and a 20 s read timeout, and an ApiInterceptor on every
 * request. The client is built under the class lock with a second null check inside, so concurrent
 * first callers build a single client.
 */
package cn.zenvolin.stats.app.ui.util;

import android.content.Context;
import android.os.Environment;

import cn.zenvolin.stats.app.ui.base.SystemConfig;
import cn.zenvolin.stats.app.ui.recrofit.ApiInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * 初始化OKHTTP相关内容
 */
public abstract class OkHttpUtils {

    private static OkHttpClient singleton;

    public static OkHttpClient getInstance(Context context)
    {
        if(singleton == null)
        {
            synchronized (OkHttpUtils.class)
            {
                if(singleton == null)
                {
                    File cacheDirectory = new File(Environment.getExternalStorageDirectory(), "httpCache");
                    // If building fails, the error is logged and null is returned; singleton stays
                    // null, so the next call tries again.
                    try{
                        singleton = new OkHttpClient.Builder()
                                .cache(new Cache(cacheDirectory, 1024 * 1024 * 10))
                                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                                .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                                .addInterceptor(new ApiInterceptor("qxkj-android"))
                                .build();
                    }catch (Exception ex)
                    {
                        ex.printStackTrace();
                        LogUtils.e(SystemConfig.LogTag.TAG_ERROR, ex.toString());
                    }

                }
            }
        }
        return singleton;
    }
}
