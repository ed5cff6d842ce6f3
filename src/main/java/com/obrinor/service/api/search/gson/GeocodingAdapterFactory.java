/*
 * Plugs GeocodingResponse's own adapter into a Gson built with this factory. Gson asks each
 * factory for every type it needs, and a null reply makes it try the next factory.
 */
package com.obrinor.service.api.search.gson;

import com.obrinor.service.api.search.models.GeocodingResponse;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Gives GeocodingResponse its own type adapter; features keep the adapters registered beside it.
 */
public class GeocodingAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new GeocodingAdapterFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // This is an exact class comparison, so subclasses of GeocodingResponse are not matched.
        if (type.getRawType() == GeocodingResponse.class) {
            return (TypeAdapter<T>) GeocodingResponse.typeAdapter(gson);
        }
        return null;
    }
}
