package network;

import com.draleren.expressnews.kotlin.repository.net.RetrofitFactory;
import com.google.gson.GsonBuilder;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Coordinates;

import config.ApiConfig;
import interceptor.CoordinatesInterceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of the Retrofit-backed API clients: builds (once per instance, on first use) the Retrofit for
 * the app's backend or its impression host, with the converter factory that a subclass may replace,
 * and packs JSON strings into request bodies.
 */
public class ApiBase {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private Retrofit retrofit;
    private Retrofit impressionRetrofit;

    public ApiBase() {
    }

    /** The converter for responses and bodies; Gson (keeping nulls) unless a subclass says otherwise. */
    protected Converter.Factory createFactory() {
        return GsonConverterFactory.create(new GsonBuilder().serializeNulls().create());
    }

    /** The location sent with this client's requests (lat/lon headers); none unless a subclass says so. */
    protected Coordinates getCoordinates() {
        return null;
    }

    public Retrofit getRetrofit() {
        return getServiceFactory(false);
    }

    public Retrofit getClient() {
        return getServiceFactory(false);
    }

    public Retrofit getServiceFactory() {
        return getServiceFactory(false);
    }

    public synchronized Retrofit getServiceFactory(boolean isImpression) {
        // Built again when the app's server setting names another host than the cached one's.
        if (isImpression) {
            if (impressionRetrofit == null || !sameHost(impressionRetrofit, ApiConfig.getBelvonorImpressionUrl())) {
                impressionRetrofit = RetrofitFactory.INSTANCE.createRetrofit(ApiConfig.getBelvonorImpressionUrl(), createFactory());
            }
            return impressionRetrofit;
        }
        if (retrofit == null || !sameHost(retrofit, ApiConfig.getBelvonorUrl(true))) {
            retrofit = RetrofitFactory.INSTANCE.createRetrofit(ApiConfig.getBelvonorUrl(true), createFactory(),
                    new CoordinatesInterceptor(getCoordinates()));
        }
        return retrofit;
    }

    /** Whether this client's services were made on the app's current server (or none yet). */
    public boolean isOnCurrentServer() {
        return retrofit == null || sameHost(retrofit, ApiConfig.getBelvonorUrl(true));
    }

    private static boolean sameHost(Retrofit cached, String url) {
        return cached.baseUrl().toString().replaceAll("/+$", "").equals(url.replaceAll("/+$", ""));
    }

    public static RequestBody toRequestBody(String json) {
        return RequestBody.create(JSON, json == null ? "" : json);
    }

    public static RequestBody toJsonBody(String json) {
        return toRequestBody(json);
    }
}
