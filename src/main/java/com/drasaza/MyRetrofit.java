package com.drasaza;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API on Class_Global.Base_Url as it is when the call is made. Callbacks run on
 * the main thread, since they touch views.
 */
public class MyRetrofit {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * A new instance is built on every call, so a changed `Base_Url` takes effect on the next
     * call. Retrofit rejects a base URL that doesn't end in "/".
     */
    public static RetrofitAPI getRetrofitAPI() {
        return new Retrofit.Builder()
                .baseUrl(Class_Global.Base_Url)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Hands each callback to the main looper.
                        MAIN.post(command);
                    }
                })
                .build()
                .create(RetrofitAPI.class);
    }
}
