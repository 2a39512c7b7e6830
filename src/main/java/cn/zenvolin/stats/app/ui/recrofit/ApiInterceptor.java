/*
 * ApiInterceptor sits in an OkHttp chain and rewrites each outgoing request so that its User-Agent
 * is the client name given at construction, then passes it on.
 */
package cn.zenvolin.stats.app.ui.recrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求拦截器：给每个请求加上客户端名称（User-Agent）
 */
public class ApiInterceptor implements Interceptor {

    private final String clientName;

    public ApiInterceptor(String clientName) {
        this.clientName = clientName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing User-Agent rather than adding a second one. The original
        // request is left unchanged, because the builder makes a copy.
        Request request = chain.request().newBuilder()
                .header("User-Agent", clientName)
                .build();
        return chain.proceed(request);
    }
}
