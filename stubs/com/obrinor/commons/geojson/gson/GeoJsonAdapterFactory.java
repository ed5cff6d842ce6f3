// Stand-in for the maker's GeoJSON library: Gson adapters for geometries and bounding boxes.
package com.obrinor.commons.geojson.gson;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.obrinor.commons.geojson.BoundingBox;
import com.obrinor.commons.geojson.Geometry;

import java.io.IOException;

public class GeoJsonAdapterFactory implements TypeAdapterFactory {

    public static TypeAdapterFactory create() {
        return new GeoJsonAdapterFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (Geometry.class.isAssignableFrom(type.getRawType())) {
            return (TypeAdapter<T>) new GeometryTypeAdapter();
        }
        if (type.getRawType() == BoundingBox.class) {
            final BoundingBoxSerializer serializer = new BoundingBoxSerializer();
            return (TypeAdapter<T>) new TypeAdapter<BoundingBox>() {
                @Override
                public void write(JsonWriter out, BoundingBox value) throws IOException {
                    Streams.write(serializer.serialize(value, BoundingBox.class, null), out);
                }

                @Override
                public BoundingBox read(JsonReader in) {
                    return serializer.deserialize(JsonParser.parseReader(in), BoundingBox.class, null);
                }
            }.nullSafe();
        }
        return null;
    }
}
