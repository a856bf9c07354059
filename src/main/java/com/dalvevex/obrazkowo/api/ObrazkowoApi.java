package com.dalvevex.obrazkowo.api;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dalvevex.obrazkowo.R;
import com.google.gson.Gson;

import app.util.AppUtils;
import logging.Logger;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's web API: one Retrofit proxy of {@link ObrazkowoApiService} over an OkHttp client that
 * carries {@link AuthInterceptor}. The base URL is the string resource api_base_url, unless the
 * system property obrazkowo.api.url names another one.
 */
public final class ObrazkowoApi {
    public static final String TAG = "ObrazkowoApi";
    public static final Logger log = new Logger(ObrazkowoApi.class);
    public static final Gson gson = AppUtils.gson;
    /**
     * Sent as Authorization on the api/ calls; null leaves the header out.
     */
    public static String authHeader;
    public static Context appContext;
    public static ObrazkowoApiService api;

    private ObrazkowoApi() {
    }

    public static void configure(Context context) {
        appContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor())
                .build();
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty("obrazkowo.api.url", context.getString(R.string.api_base_url)))
                .client(client)
                // Callbacks on the main thread, as Retrofit does by itself on a device.
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(ObrazkowoApiService.class);
    }
}
