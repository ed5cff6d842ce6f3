/*
 * Carries one action record (type, key, data and an optional JSON extension). The constructor
 * stamps it with the device identifier and the local creation time, and toString turns it into a
 * JSON string by hand.
 */
package com.obrinor.data.bean;

import android.content.Context;
import android.provider.Settings;

import com.obrinor.commons.utils.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ActionBean {
    private String EndpointId;
    private String Type;
    private String Key;
    private String CreateTime;
    private String Data;
    private JSONObject Extension;

    public ActionBean(Context mContext){
        // Creation time uses the default locale and time zone with second precision; it is set
        // once here and has no public setter.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        setCreateTime(simpleDateFormat.format(new Date()));
        try {
            // If reading the identifier fails, the error is printed and EndpointId stays null.
            setEndpointId(Settings.System.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private String getEndpointId() {
        return EndpointId;
    }

    private void setEndpointId(String endpointId) {
        EndpointId = endpointId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    private String getCreateTime() {
        return CreateTime;
    }

    private void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public JSONObject getExtension() {
        return Extension;
    }

    public void setExtension(JSONObject extension) {
        Extension = extension;
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder();
        json.append("{");
        // EndpointId is always written first, placed between quotes as it stands; a null value
        // yields the text null between quotes.
        json.append("\"EndpointId\":").append("\"").append(EndpointId).append("\"");
        if (!TextUtils.isEmpty(Type)) {
            // Type and Data are escaped with JSONObject.quote and left out when TextUtils.isEmpty
            // reports them empty; Key is never written.
            json.append(",\"Type\":").append(JSONObject.quote(Type));
        }
        if (!TextUtils.isEmpty(Data)) {
            json.append(",\"Data\":").append(JSONObject.quote(Data));
        }
        if (!TextUtils.isEmpty(CreateTime)) {
            json.append(",\"CreateTime\":").append("\"").append(CreateTime).append("\"");
        }
        if (Extension != null) {
            // Extension is embedded as its own JSON text, not as a quoted string.
            json.append(",\"Extension\":").append(Extension);
        }
        json.append("}");
        return json.toString();
    }
}
