/*
 * Lazily creates one shared instance on the first getInstance, which needs MyApplication.onCreate
 * to have run. Every request passes through an interceptor that adds the saved login token as a
 * "token" header when one exists; the custom call adapter then executes calls synchronously, so
 * service methods must not be called on the main thread.
 */
package com.elnorex.phonelocation.net.net;

import android.text.TextUtils;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit on the base_url setting. Service methods that return ApiResponse or DataResponse
 * run on the calling thread; a transport or HTTP failure comes back as a failed response.
 */
public class HttpUtils {
    private static HttpUtils instance;
    private final Retrofit retrofit;

    private HttpUtils() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder builder = chain.request().newBuilder();
            // The token is read on every request, so a new login takes effect without rebuilding
            // the client.
            String token = CacheUtils.getLoginData().getToken();
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
            return chain.proceed(builder.build());
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.appContext.getString(R.string.base_url))
                .client(client)
                .addCallAdapterFactory(new ResponseCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * synchronized so two threads calling at once cannot build two instances.
     */
    public static synchronized HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public <T> T getService(Class<T> service) {
        return retrofit.create(service);
    }

    private static class ResponseCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null leaves other return types, such as Call, to Retrofit's built-in
            // adapters.
            if (!ApiResponse.class.isAssignableFrom(getRawType(returnType))) {
                return null;
            }
            return new CallAdapter<ApiResponse, ApiResponse>() {
                @Override
                public Type responseType() {
                    // The full declared type, such as DataResponse<PagedList<UserVO>>, goes to the
                    // Gson converter so the generic payload is parsed.
                    return returnType;
                }

                @Override
                public ApiResponse adapt(Call<ApiResponse> call) {
                    try {
                        Response<ApiResponse> response = call.execute();
                        if (response.isSuccessful() && response.body() != null) {
                            return response.body();
                        }
                        // A non-2xx answer, or a 2xx with no body, becomes a failed response: HTTP
                        // 500 gives code 500 and a message ending "(500)", and since success()
                        // needs code 0, a 200 with no body gives code 200 and counts as failure.
                        return new DataResponse<>().setCode(response.code()).setMessage("服务器错误(" + response.code() + ")");
                    } catch (IOException e) {
                        // Transport errors map to code -1 with a message asking to retry later.
                        return new DataResponse<>().setCode(-1).setMessage("网络连接失败，请稍后重试");
                    }
                }
            };
        }
    }
}
