/*
 * Holds one geocoding result (a GeoJSON FeatureCollection) as immutable fields: the query terms,
 * the matched features, attribution, a total count, and code, message and success status values.
 * fromJson builds a fresh Gson each time, with Carmen-specific deserializers for features and
 * geometries plus the geocoding adapter factory. toJson writes with the generic
 * GeometryTypeAdapter and BoundingBoxSerializer instead. Builder creates instances in code and
 * enforces that total, code and success are set. GsonTypeAdapter streams the same eight fields by
 * JSON key name.
 */
package com.obrinor.service.api.search.models;

import com.obrinor.commons.geojson.BoundingBox;
import com.obrinor.commons.geojson.Geometry;
import com.obrinor.commons.geojson.gson.BoundingBoxSerializer;
import com.obrinor.commons.geojson.gson.GeometryTypeAdapter;
import com.obrinor.service.api.search.gson.CarmenFeatureDeserializer;
import com.obrinor.service.api.search.gson.CarmenGeometryDeserializer;
import com.obrinor.service.api.search.gson.GeocodingAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class GeocodingResponse implements Serializable {

  /**
   * Defaults applied by builder(). A response built from builder() is therefore a successful
   * FeatureCollection with code 0 unless the caller overrides those values.
   */
  private static final String TYPE = "FeatureCollection";
  private static final boolean ISSUCCESS = true;
  private static final int CODE = 0;

  private final String type;
  private final List<String> query;
  private final List<CarmenFeature> features;
  private final String attribution;
  private final int total;
  private final int code;
  private final String message;
  private final boolean success;

  /**
   * Stores every argument as given; the query and features lists are kept by reference rather than
   * copied.
   */
  public GeocodingResponse(String type, List<String> query, List<CarmenFeature> features, String attribution, int total, int code, String message, boolean success) {
    this.type = type;
    this.query = query;
    this.features = features;
    this.attribution = attribution;
    this.total = total;
    this.code = code;
    this.message = message;
    this.success = success;
  }

  /**
   * Creates a GeocodingResponse instance from
   * a json string.
   *
   * @param json String which should represent
   *             a Geocoding GeoJSON response.
   * @return new GeocodingResponse instance
   */
  public static GeocodingResponse fromJson(String json) {
    // Every CarmenFeature is parsed by CarmenFeatureDeserializer, and every field declared as
    // Geometry by CarmenGeometryDeserializer. Other types go through the adapter factory or Gson's
    // defaults. A null json argument yields null rather than an exception.
    Gson gson = new GsonBuilder()
      .registerTypeAdapter(CarmenFeature.class, new CarmenFeatureDeserializer())
      .registerTypeAdapter(Geometry.class, new CarmenGeometryDeserializer())
      .registerTypeAdapterFactory(GeocodingAdapterFactory.create())
      .create();
    return gson.fromJson(json, GeocodingResponse.class);
  }

  public static Builder builder() {
    return new Builder().type(TYPE).success(ISSUCCESS).code(CODE);
  }

  public String type() {
    return type;
  }

  public List<String> query() {
    return query;
  }

  public List<CarmenFeature> features() {
    return features;
  }

  public String attribution() {
    return attribution;
  }

  public int total() {
    return total;
  }

  public int code() {
    return code;
  }

  public String message() {
    return message;
  }

  public boolean success() {
    return success;
  }

  /**
   * Copies all eight values, boxing the primitives, so build() on the copy passes its
   * required-field checks without any further setter calls.
   */
  public Builder toBuilder() {
    return new Builder(this);
  }

  /**
   * Writing needs a different adapter set from fromJson: geometries and bounding boxes are
   * serialized by the shared GeoJSON adapters, not by the Carmen deserializers.
   */
  public String toJson() {
    return new GsonBuilder()
      .registerTypeAdapter(Geometry.class, new GeometryTypeAdapter())
      .registerTypeAdapter(BoundingBox.class, new BoundingBoxSerializer())
      .registerTypeAdapterFactory(GeocodingAdapterFactory.create())
      .create()
      .toJson(this, GeocodingResponse.class);
  }

  /**
   * Each call returns a new adapter whose nested adapters are resolved from the given Gson at
   * construction.
   */
  public static TypeAdapter<GeocodingResponse> typeAdapter(Gson gson) {
    return new GeocodingResponse.GsonTypeAdapter(gson);
  }

  /**
   * total, code and success are boxed so that "never set" (null) can be told apart from 0 or
   * false. Only those three are required; type, query, features, attribution and message may stay
   * null.
   */
  static final class Builder {
    private String type;
    private List<String> query;
    private List<CarmenFeature> features;
    private String attribution;
    private Integer total;
    private Integer code;
    private String message;
    private Boolean success;

    Builder() {
    }

    private Builder(GeocodingResponse source) {
      this.type = source.type();
      this.query = source.query();
      this.features = source.features();
      this.attribution = source.attribution();
      this.total = source.total();
      this.code = source.code();
      this.message = source.message();
      this.success = source.success();

    }

    Builder type(String type) {
      this.type = type;
      return this;
    }

    public Builder query(List<String> query) {
      this.query = query;
      return this;
    }

    public Builder features(List<CarmenFeature> features) {
      this.features = features;
      return this;
    }

    public Builder attribution(String attribution) {
      this.attribution = attribution;
      return this;
    }

    public Builder total(int total) {
      this.total = total;
      return this;
    }

    public Builder code(int code) {
      this.code = code;
      return this;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public Builder success(boolean success) {
      this.success = success;
      return this;
    }


    /**
     * Collects the names of all missing required values before throwing, so one error reports them
     * all. Example: new Builder().code(0).build() fails with "Missing required properties: total
     * success". Through builder(), only total can still be missing.
     */
    public GeocodingResponse build() {
      String missing = "";
      if (total == null) {
        missing += " total";
      }
      if (code == null) {
        missing += " code";
      }
      if (success == null) {
        missing += " success";
      }

      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new GeocodingResponse(
        type,
        query,
        features,
        attribution,
        this.total,
        code,
        message,
        success);
    }

  }

  /**
   * Streams a response to and from JSON field by field, keyed by the JSON property names rather
   * than by reflection.
   */
  public static final class GsonTypeAdapter extends TypeAdapter<GeocodingResponse> {

    private final TypeAdapter<String> string_adapter;
    private final TypeAdapter<List<String>> list__string_adapter;
    private final TypeAdapter<List<CarmenFeature>> list__carmenFeature_adapter;
    private final TypeAdapter<Integer> int__adapter;
    private final TypeAdapter<Boolean> boolean__adapter;

    /**
     * Adapters are looked up once here. The features list therefore uses whatever adapter this
     * Gson instance has registered for CarmenFeature.
     */
    public GsonTypeAdapter(Gson gson) {
      this.string_adapter = gson.getAdapter(String.class);
      this.list__string_adapter = (TypeAdapter<List<String>>) gson.getAdapter(TypeToken.getParameterized(List.class, String.class));
      this.list__carmenFeature_adapter = (TypeAdapter<List<CarmenFeature>>) gson.getAdapter(TypeToken.getParameterized(List.class, CarmenFeature.class));
      this.int__adapter = gson.getAdapter(Integer.class);
      this.boolean__adapter = gson.getAdapter(Boolean.class);
    }

    @Override
    public void write(JsonWriter jsonWriter, GeocodingResponse object) throws IOException {
      // A null response is written as a JSON null instead of an object.
      if (object == null) {
        jsonWriter.nullValue();
        return;
      }
      // Keys are always written in this fixed order, including ones whose values are null.
      jsonWriter.beginObject();
      jsonWriter.name("type");
      string_adapter.write(jsonWriter, object.type());
      jsonWriter.name("query");
      list__string_adapter.write(jsonWriter, object.query());
      jsonWriter.name("features");
      list__carmenFeature_adapter.write(jsonWriter, object.features());
      jsonWriter.name("attribution");
      string_adapter.write(jsonWriter, object.attribution());
      jsonWriter.name("total");
      // total and code are boxed to Integer here, so the Integer adapter writes them as plain
      // numbers.
      int__adapter.write(jsonWriter, object.total());
      jsonWriter.name("code");
      int__adapter.write(jsonWriter, object.code());
      jsonWriter.name("message");
      string_adapter.write(jsonWriter, object.message());
      jsonWriter.name("success");
      boolean__adapter.write(jsonWriter, object.success());
      jsonWriter.endObject();
    }

    @Override
    public GeocodingResponse read(JsonReader jsonReader) throws IOException {
      // A JSON null in place of the whole object reads back as a null response.
      if (jsonReader.peek() == JsonToken.NULL) {
        jsonReader.nextNull();
        return null;
      }
      String type = null;
      List<String> query = null;
      List<CarmenFeature> features = null;
      String attribution = null;
      // These defaults survive whenever a key is absent. A response lacking total, code or success
      // therefore reads as 0, 0 and false.
      int total = 0;
      int code = 0;
      String message = null;
      boolean success = false;

      jsonReader.beginObject();
      while (jsonReader.hasNext()) {
        String name = jsonReader.nextName();
        // An explicit null value is consumed and skipped, so "total": null gives the same result
        // as leaving the key out.
        if (jsonReader.peek() == JsonToken.NULL) {
          jsonReader.nextNull();
          continue;
        }
        switch (name) {
          case "type":
            type = string_adapter.read(jsonReader);
            break;
          case "query":
            query = list__string_adapter.read(jsonReader);
            break;
          case "features":
            features = list__carmenFeature_adapter.read(jsonReader);
            break;
          case "attribution":
            attribution = string_adapter.read(jsonReader);
            break;
          case "total":
            total = int__adapter.read(jsonReader);
            break;
          case "code":
            code = int__adapter.read(jsonReader);
            break;
          case "message":
            message = string_adapter.read(jsonReader);
            break;
          case "success":
            success = boolean__adapter.read(jsonReader);
            break;
          // Unrecognised keys are skipped whole, including nested objects and arrays, so extra
          // fields in the input do not break parsing.
          default:
            jsonReader.skipValue();
            break;
        }
      }
      jsonReader.endObject();
      // The constructor is called directly, bypassing Builder's required-field checks. Incomplete
      // JSON therefore still produces an instance.
      return new GeocodingResponse(
        type,
        query,
        features,
        attribution,
        total,
        code,
        message,
        success);
    }
  }
}
