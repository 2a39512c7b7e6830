/*
 * RetrofitUtils builds a Retrofit instance for one base URL, using Gson conversion and the shared
 * OkHttp client when one is available. Services are then made from it with create.
 */
package cn.zenvolin.stats.app.ui.util;

import android.content.Context;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 封装：基于 OkHttpUtils 的客户端和 Gson 解析
 * context 可以为 null
 */
public class RetrofitUtils {

    private final Retrofit retrofit;

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private RetrofitUtils(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Each call builds a new Retrofit, and nothing is cached. Retrofit requires baseUrl to end
     * with "/".
     */
    public static RetrofitUtils getInstance(Context context, String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create());
        OkHttpClient client = OkHttpUtils.getInstance(context);
        // 客户端创建失败时使用 Retrofit 默认客户端
        if (client != null) {
            builder.client(client);
        }
        return new RetrofitUtils(builder.build());
    }

    /**
     * 创建接口服务
     */
    public <T> T create(Class<T> service) {
        // Each call returns a new implementation of the service interface.
        return retrofit.create(service);
    }
}
