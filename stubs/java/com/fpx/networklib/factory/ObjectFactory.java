// Stand-in for com.fpx.networklib.factory.ObjectFactory: Retrofit services for interfaces, new instances for classes.
// Setting: system property "xhlx.server" (e.g. http://127.0.0.1:43210) redirects every request to that scheme/host/port.
package com.fpx.networklib.factory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ObjectFactory {
    public static final String SERVER_PROPERTY = "xhlx.server";
    private static Retrofit sRetrofit;

    public static <T> T create(Class<T> clazz) {
        if (clazz.isInterface()) {
            return retrofit().create(clazz);
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("cannot create " + clazz.getName(), e);
        }
    }

    private static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String server = System.getProperty(SERVER_PROPERTY);
                    HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
                    if (target != null) {
                        HttpUrl url = request.url().newBuilder().scheme(target.scheme())
                                .host(target.host()).port(target.port()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit;
    }
}
