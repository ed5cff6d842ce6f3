/*
 * Cordova plugin that handles only the "setMap" action: it keeps the caller's callback context in
 * a static field and starts DaohangActivity with the first two arguments as longitude and latitude
 * strings, and any other action returns false.
 */
package com.youth.yomapi.map;

import android.content.Intent;

import com.youth.yomapi.daohang.DaohangActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class MapPlugin extends CordovaPlugin {
    public static CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("setMap".equals(action)) {
            // Overwritten on every setMap call, so it holds the latest caller's context.
            MapPlugin.callbackContext = callbackContext;
            this.setMap(args);
            return true;
        }
        // False for unknown actions.
        return false;
    }

    private void setMap(JSONArray args) throws JSONException {
        Intent intent = new Intent(cordova.getActivity(), DaohangActivity.class);
        // Argument order is longitude at index 0, latitude at index 1; a missing entry makes
        // getString throw JSONException out of execute.
        intent.putExtra("longitude", args.getString(0));
        intent.putExtra("latitude", args.getString(1));
        cordova.getActivity().startActivity(intent);
    }
}
