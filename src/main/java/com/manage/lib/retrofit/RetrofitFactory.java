package com.manage.lib.retrofit;

import android.content.Context;

import com.manage.lib.config.Api;
import com.manage.lib.config.HttpConfig;
import com.manage.lib.config.SpConfig;
import com.manage.lib.utils.PreferencesUtils;
import com.manage.lib.utils.StringUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Api. Base URL: system property "server.url", else HttpConfig.SERVER_URL. Every
 * request carries the stored login token (prefs "WDAppConfig", key "tf_token") as header "token".
 */
public class RetrofitFactory {

    private static RetrofitFactory mRetrofitFactory;
    /**
     * Application context for reading the token; set by init from the Application.
     */
    private static Context mContext;

    private final Api mApi;

    /**
     * Call from Application.onCreate. The Api is built again on the next getInstance, so it reads
     * the current server.url.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
        mRetrofitFactory = null;
    }

    public static RetrofitFactory getInstance() {
        if (mRetrofitFactory == null) {
            synchronized (RetrofitFactory.class) {
                if (mRetrofitFactory == null) {
                    mRetrofitFactory = new RetrofitFactory();
                }
            }
        }
        return mRetrofitFactory;
    }

    private RetrofitFactory() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Read on every request, so a login or logout takes effect at once.
                    String token = PreferencesUtils.getString(mContext, SpConfig.TOKEN);
                    Request.Builder builder = chain.request().newBuilder();
                    if (!StringUtils.isEmpty(token)) {
                        builder.header("token", token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        mApi = new Retrofit.Builder()
                .baseUrl(System.getProperty("server.url", HttpConfig.SERVER_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api.class);
    }

    public Api getApi() {
        return mApi;
    }
}
