/*
 * Builds the RemoteService: an OkHttp client with timeouts and two interceptors, a lenient Gson
 * converter, and a Retrofit instance tied to the base URL. The handler passed to the one-argument
 * initRmoteService is kept in a static field that the request interceptor reads on every call.
 * This lets each outgoing request post START_RQUEST, so the view can show loading before
 * RemoteCallback later posts the outcome. The other builders are public and can be combined
 * separately, but only the one-argument entry point sets the handler.
 */
package video.tao.core.data.remote.base;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import video.tao.core.data.remote.RemoteHandler;
import video.tao.core.data.remote.RemoteService;

public class RemoteFactory {
    /**
     * A "video.base.url" system property overrides the built-in base URL; Retrofit expects a base
     * URL that ends in "/" for the relative paths in RemoteService.
     */
    private static final String BASE_URL = System.getProperty("video.base.url", "https://c.m.163.com/");
    /**
     * Both timeouts are in milliseconds: 6 s to connect and 10 s to read.
     */
    private static final int HTTP_CONNECT_TIMEOUT = 6000;
    private static final int HTTP_READ_TIMEOUT = 10000;

    /**
     * Shared by all clients built here, and the interceptor dereferences it on each request.
     */
    private static RemoteHandler remoteHandler;

    public static RemoteService initRmoteService(RemoteHandler handler) {
        remoteHandler = handler;
        return initRmoteService(initOkhttp(), initGsonConverter());
    }

    /**
     * Does not touch remoteHandler, so a client built with requestInterceptor still needs the
     * one-argument overload to have run first.
     */
    public static RemoteService initRmoteService(OkHttpClient okHttpClient,
                                                 GsonConverterFactory gsonConverterFactory) {
        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(gsonConverterFactory)
                        .client(okHttpClient)
                        .build();
        return retrofit.create(RemoteService.class);
    }

    public static GsonConverterFactory initGsonConverter() {

        // Lenient mode lets Gson accept JSON that is not strictly valid instead of failing the
        // call.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        return GsonConverterFactory.create(gson);
    }

    public static OkHttpClient initOkhttp() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        return builder.connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor())
                .addInterceptor(requestInterceptor())
                .build();
    }

    public static Interceptor requestInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Runs on OkHttp's thread, and the Handler delivers the message to its own Looper
                // thread, where the view is updated.
                remoteHandler.sendEmptyMessage(RemoteHandler.START_RQUEST);
                Request original = chain.request();
                // Logs every request at error level under the "tao" tag.
                Log.e("tao", original.toString());
                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("User-Agent", "a")
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        };
    }

    public static HttpLoggingInterceptor httpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // With level NONE this interceptor logs nothing, so it only passes requests through.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }
}
