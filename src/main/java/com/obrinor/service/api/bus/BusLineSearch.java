/*
 * Plans public-transit routes through the integrated transit directions endpoint. getCall turns a
 * BusLineQuery into an authenticated GET. searchBusLineAync sends it and reports to the registered
 * listener. searchBusLine blocks and returns the parsed result or null. The async path parses with
 * a Gson that turns JSON null strings into empty strings, while the sync path uses plain Gson. The
 * listener and the last built call are fields on the object, and getInstance gives out one shared
 * instance.
 */
package com.obrinor.service.api.bus;

import android.content.Context;

import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.api.ServiceException;
import com.obrinor.service.core.GetBuilder;
import com.obrinor.service.core.RequestCall;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 描述：实现公交路线规划
 */
public class BusLineSearch {
    private final static String TAG = BusLineSearch.class.getSimpleName();
    /**
     * Used on every request to look up the access token.
     */
    private Context context;
    private OnBusLineSearchListener onBusLineSearchListener;

    /**
     * Replaced each time getCall builds a request.
     */
    private RequestCall requestCall;

    public BusLineSearch(Context context) {
        this.context = context;
    }

    /**
     * Calculates the bus line search asynchronously.
     *
     * @param query the bus line query
     */
    public void searchBusLineAync(BusLineQuery query) {
        getCall(query).executeAsync(new RequestCall.HttpCallback() {
            @Override
            public void onResponse(Call call, Response response, String body) throws IOException {
                // With no listener, or a null body, the response is dropped without any callback.
                if (onBusLineSearchListener != null && body != null) {
                    // A body without "infocode" is treated as having no plan and is never parsed.
                    if (body.contains("infocode")) {
                        BusLineResult result = buildGson().fromJson(body, BusLineResult.class);
                        if (result != null) {
                            // A successful result with a null route is still reported as a
                            // failure, while an unsuccessful result carries its code and message
                            // in a ServiceException.
                            if (result.isSuccess()) {
                                if (result.getRoute() != null) {
                                    onBusLineSearchListener.onBusLineSearch(result);
                                } else {
                                    onBusLineSearchListener.onFailure(new Exception("没有公交方案"));
                                }

                            } else {
                                onBusLineSearchListener.onFailure(new ServiceException(result.getCode(), result.getMessage()));
                            }
                        } else {
                            onBusLineSearchListener.onFailure(new Exception("没有公交方案"));
                        }
                    } else {
                        onBusLineSearchListener.onFailure(new Exception("没有公交方案"));
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors reach the listener as the original IOException.
                if (onBusLineSearchListener != null) {
                    onBusLineSearchListener.onFailure(e);
                }
            }
        });
    }

    /**
     * Calculates the bus line route synchronously.
     *
     * @param query the bus line query
     * @return the bus line search result
     */
    public BusLineResult searchBusLine(BusLineQuery query) {
        // Runs on the calling thread, so avoid calling it from the main thread.
        com.obrinor.service.core.Response response = getCall(query).execute();
        if (response != null) {
            try {
                if (response.getResponse() != null
                        && response.getResponse().body() != null) {
                    // Plain Gson here keeps JSON null strings as null, unlike the async path.
                    Gson gson = new Gson();
                    String result = response.getResponse().body().string();
                    if (result != null) {
                        return gson.fromJson(result, BusLineResult.class);
                    }
                }
            } catch (IOException e) {
                // A failed body read falls through to return null, the same as having no response.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Gets the request call.
     *
     * @param query the bus line query
     * @return the call
     */
    private RequestCall getCall(BusLineQuery query) {
        // Every query field is sent as a parameter under the name shown.
        requestCall = AegisFastHttpClient.get(context)
                .addPath("/directions/v1/transit/integrated")
                .addParams("origin", query.getOrigin())
                .addParams("destination", query.getDestination())
                .addParams("city", query.getCity())
                .addParams("cityd", query.getCityd())
                .addParams("strategy", query.getStrategy())
                .addParams("date", query.getDate())
                .addParams("time", query.getTime())
                .addParams("nightflag", query.getNightflag())
                .build();
        return requestCall;

    }

    /**
     * Sets the bus line search listener.
     *
     * @param onBusLineSearchListener the new bus line search listener
     */
    public void setBusLineSearchListener(BusLineSearch.OnBusLineSearchListener onBusLineSearchListener) {
        this.onBusLineSearchListener = onBusLineSearchListener;
    }

    private static BusLineSearch instance;

    /**
     * Get the instance of {@link BusLineSearch}.
     *
     * @param context the application context
     * @return the instance of {@link BusLineSearch}
     */
    public static BusLineSearch getInstance(Context context) {
        // Not synchronized, and the first caller's context is kept; contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new BusLineSearch(context);
        }
        return instance;
    }

    /**
     * Construct Gson with custom adapters.
     *
     * @return Gson instance
     */
    public static Gson buildGson() {

        return new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory())
                .create();
    }

    /**
     * Returning null for every type other than String makes Gson use its default adapters for
     * those types.
     */
    public static class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<T> rawType = (Class<T>) type.getRawType();
            if (rawType != String.class) {
                return null;
            }
            return (TypeAdapter<T>) new StringNullAdapter();
        }
    }

    public static class StringNullAdapter extends TypeAdapter<String> {
        public StringNullAdapter() {
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            // A JSON null becomes "", so for example {"name":null} yields name "".
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return "";
            }
            // nextString also accepts numbers and returns their text.
            return reader.nextString();
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            // Writing keeps null as JSON null, so reading then writing a null gives back "" rather
            // than null.
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }
    }

    /**
     * The Interface OnBusLineSearchListener.
     */
    public interface OnBusLineSearchListener {

        /**
         * On bus line search.
         *
         * @param result the result
         */
        void onBusLineSearch(BusLineResult result);

        /**
         * On failure.
         *
         * @param t the t
         */
        void onFailure(Throwable t);
    }
}
