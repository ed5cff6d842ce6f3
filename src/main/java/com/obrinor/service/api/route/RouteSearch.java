/*
 * Builds and runs a directions request from a RouteQuery, either asynchronously through a listener
 * or synchronously with a return value. getCall first adjusts the profile and exclude, then has
 * assembleRoutePoints write the ordered coordinate list back into the query, and formats those
 * coordinates into the request path. The asynchronous path parses the reply with Gson and, on
 * success, attaches RouteOptions built from the query to every route. The synchronous path returns
 * the parsed reply as it is. The listener must be set before calculateRouteAync for any result to
 * be delivered.
 */
package com.obrinor.service.api.route;

import android.content.Context;

import com.obrinor.auth.AuthenticationManager;
import com.obrinor.commons.geojson.Point;
import com.obrinor.commons.utils.TextUtils;
import com.obrinor.service.api.AegisFastHttpClient;
import com.obrinor.service.api.route.models.DirectionsRoute;
import com.obrinor.service.api.route.models.RouteOptions;
import com.obrinor.service.core.RequestCall;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class RouteSearch {

  /**
   * Holds the call most recently built by getCall.
   */
  private RequestCall requestCall;
  private Context context;

  private OnRouteSearchListener onRouteSearchListener;

  public interface OnRouteSearchListener{

    void onRouteSearch(RouteResult result);
    void onFailure(IOException e);
  }

  public void setOnRouteSearchListener(OnRouteSearchListener listener){
    onRouteSearchListener = listener;
  }

  public RouteSearch(Context context) {
    this.context = context;
  }

  private RequestCall getCall(RouteQuery routeQuery) {

    String profile = routeQuery.getProfile();
    String exclude = routeQuery.getExclude();
    // A null or empty profile and driving-traffic are both sent as driving; any other value goes
    // into the path unchanged.
    if (TextUtils.isEmpty(profile)) {
      profile = "driving";
    } else if(profile.equals("driving-traffic")) {
      profile = "driving";
    }

    // Walking and cycling requests send an empty exclude instead of the query's value.
    if(profile.equals("walking") || profile.equals("cycling")) {
      exclude = "";
    }

    RequestCall call = null;
    // Must run before the path is built: it fills the coordinates that formatCoordinates reads,
    // and it throws if fewer than two are available.
    assembleRoutePoints(routeQuery);
    // Objects.toString with a null default passes null for an unset Boolean instead of the text
    // "null".
    call = AegisFastHttpClient.get(context)
        .addPath("/directions/v1/")
        .addPath(profile)
        .addPath("/"+formatCoordinates(routeQuery.getCoordinates()))
        .addParams("voice_instructions", Objects.toString(routeQuery.getVoiceInstructions(), null))
        .addParams("banner_instructions", Objects.toString(routeQuery.getBannerInstructions(), null))
        .addParams("steps", Objects.toString(routeQuery.getSteps(), null))
        .addParams("exclude", exclude)
        .build();

    requestCall = call;

    return call;

  }

  public void calculateRouteAync(final RouteQuery routeQuery) {

    RequestCall call = getCall(routeQuery);
    call.executeAsync(new RequestCall.HttpCallback() {
      @Override
      public void onFailure(Call call, IOException e) {

        if (onRouteSearchListener != null) {
          onRouteSearchListener.onFailure(e);
        }
      }

      @Override
      public void onResponse(Call call, Response response, String responseContent)
              throws IOException {
        if (onRouteSearchListener == null) {
          return;
        }

        // A null result from Gson is reported with a fixed message; an unsuccessful status carries
        // the server's message.
        if(responseContent !=null) {
          Gson gson = new Gson();
          RouteResult result = gson.fromJson(responseContent, RouteResult.class);
          if (result != null) {
            if (result.isSuccess()) {

              RouteResult finalRouteResult = assembleRouteResult(routeQuery, result);
              onRouteSearchListener.onRouteSearch(finalRouteResult);

            } else {
              onRouteSearchListener.onFailure(new IOException(result.getMessage()));
            }
          } else {
              onRouteSearchListener.onFailure(new IOException("服务器返回错误"));
          }
        }
      }
    });

  }

  /**
   * 同步
   */
  public RouteResult calculateRoute(final RouteQuery routeQuery) {

    RequestCall call = getCall(routeQuery);
    // Runs on the calling thread and returns null when there is no response or body or the body
    // cannot be read. The parsed result is returned without a success check and without route
    // options attached.
    com.obrinor.service.core.Response response =  call.execute();
    RouteResult result = null;
    if (response!= null) {
      try {
        if(response.getResponse() !=null && response.getResponse().body() != null) {
          Gson gson = new Gson();
          String responseContent = response.getResponse().body().string();
          if (responseContent != null) {
            result = gson.fromJson(responseContent, RouteResult.class);
          }

        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return result;
  }

  /**
   * Joins each longitude,latitude pair with semicolons, e.g. three points give
   * "lon1,lat1;lon2,lat2;lon3,lat3".
   */
  private static String formatCoordinates(List<Point> coordinates) {
    List<String> formattedCoordinates = new ArrayList<>();
    for (Point coordinate : coordinates) {
      formattedCoordinates.add(String.format(Locale.US, "%s,%s",
          TextUtils.formatCoordinate(coordinate.longitude()),
          TextUtils.formatCoordinate(coordinate.latitude())));
    }

    return TextUtils.join(";", formattedCoordinates.toArray());
  }

  /**
   * The route objects are updated in place and collected into a new list. Each gets its own
   * RouteOptions with the query's profile and exclude as stored, before getCall's substitutions,
   * plus the current access token.
   */
  private RouteResult assembleRouteResult(RouteQuery query, RouteResult result) {

    if(result == null) return null;

    List<DirectionsRoute> routs = result.getRoutes();
    if(routs == null) return null;

    List<DirectionsRoute> cloonedRoutes = new ArrayList<DirectionsRoute>();

    for(DirectionsRoute route : routs) {

      RouteOptions options = new RouteOptions();
      options.profile = query.getProfile();
      options.coordinates = query.getCoordinates();
      options.voiceInstructions = query.getVoiceInstructions();
      options.bannerInstructions = query.getBannerInstructions();
      options.exclude = query.getExclude();
      options.accessToken = AuthenticationManager.getInstance(context).getAccessToken();

      route.routeOptions = options;
      cloonedRoutes.add(route);

    }

    result.setRoutes(cloonedRoutes);

    return result;

  }

  private void assembleRoutePoints(RouteQuery routeQuery){
    // Inserting at index 0 keeps the origin first and the destination last, with waypoints between
    // them in insertion order. A copy is filled, so running the query again adds them only once.
    List<Point> coordinates = new ArrayList<>(routeQuery.getTempcoordinates());
    if(routeQuery.getOrigin() != null)
      coordinates.add(0,routeQuery.getOrigin());

    if(routeQuery.getDestination() != null)
      coordinates.add(routeQuery.getDestination());

    // Only the total is checked, so two waypoints with neither origin nor destination also pass.
    if(coordinates.size() < 2){
      throw new RuntimeException("An origin and destination are required before making the directions API request.");
    }

    routeQuery.setCoordinates(coordinates);

  }

}
