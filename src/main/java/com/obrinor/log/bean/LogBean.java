/*
 * Holds one log record as mutable fields, each read and written through a plain getter and setter
 * pair, and renders the whole record as a single line of text in toString. No setter validates,
 * trims or copies its argument, and nothing is defaulted: reference fields start as null and
 * EndpointType starts at 0. A reader therefore cannot tell an unset endpoint type from an explicit
 * 0.
 */
package com.obrinor.log.bean;

import org.json.JSONObject;

public class LogBean {

    private String ServiceName;
    private String ModuleName;
    private String ServiceUrl;
    private String TraceId;
    private String ParentId;
    private String RequestId;
    private String UserId;
    private String Key;
    /**
     * Boxed, so the outcome can stay unset as null, separate from false; unboxing getSuccess()
     * into a boolean throws when it is null.
     */
    private Boolean Success;
    private String LogLevel; // 日志等级
    private String Code; // 错误代码
    private String Message; // 错误信息
    private String StackTrace; // 堆栈信息
    /**
     * Both request times are free-form strings; no format, time zone or ordering against
     * ReqEndTime is checked here.
     */
    private String ReqStartTime; // 请求开始时间
    private String ReqEndTime; // 请求结束时间
    /**
     * Primitive int, so it is never null and reads as 0 until a setter stores another value.
     */
    private int EndpointType;
    private String EndpointId;
    private String Location;
    private String LogType; // 自定义日志类型
    /**
     * Kept by reference: setExtension stores and getExtension returns the same JSONObject, so a
     * change made through either one is seen by this record.
     */
    private JSONObject Extension; // 扩展用


    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getServiceUrl() {
        return ServiceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        ServiceUrl = serviceUrl;
    }

    public String getTraceId() {
        return TraceId;
    }

    public void setTraceId(String traceId) {
        TraceId = traceId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean success) {
        Success = success;
    }

    public String getLogLevel() {
        return LogLevel;
    }

    public void setLogLevel(String logLevel) {
        LogLevel = logLevel;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getStackTrace() {
        return StackTrace;
    }

    public void setStackTrace(String stackTrace) {
        StackTrace = stackTrace;
    }

    public String getReqStartTime() {
        return ReqStartTime;
    }

    public void setReqStartTime(String reqStartTime) {
        ReqStartTime = reqStartTime;
    }

    public String getReqEndTime() {
        return ReqEndTime;
    }

    public void setReqEndTime(String reqEndTime) {
        ReqEndTime = reqEndTime;
    }

    public int getEndpointType() {
        return EndpointType;
    }

    public void setEndpointType(int endpointType) {
        EndpointType = endpointType;
    }

    public String getEndpointId() {
        return EndpointId;
    }

    public void setEndpointId(String endpointId) {
        EndpointId = endpointId;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getLogType() {
        return LogType;
    }

    public void setLogType(String logType) {
        LogType = logType;
    }

    public JSONObject getExtension() {
        return Extension;
    }

    public void setExtension(JSONObject extension) {
        Extension = extension;
    }

    @Override
    public String toString() {
        // Each field name is written in double quotes, then '=', then its value. Most strings are
        // wrapped in single quotes, while Success, Code, EndpointType, EndpointId and Extension
        // are written bare. Values are inserted without escaping, and a null field prints as the
        // word null. For example, a record with only ServiceName set to app starts {
        // "ServiceName"='app', "ModuleName"='null' and ends "Extension"=null}.
        return "{ " +
                "\"ServiceName\"='" + ServiceName + '\'' +
                ", \"ModuleName\"='" + ModuleName + '\'' +
                ", \"ServiceUrl\"='" + ServiceUrl + '\'' +
                ", \"TraceId\"='" + TraceId + '\'' +
                ", \"ParentId\"='" + ParentId + '\'' +
                ", \"RequestId\"='" + RequestId + '\'' +
                ", \"UserId\"='" + UserId + '\'' +
                ", \"Key\"='" + Key + '\'' +
                ", \"Success\"=" + Success +
                ", \"LogLevel\"='" + LogLevel + '\'' +
                ", \"Code\"=" + Code +
                ", \"Message\"='" + Message + '\'' +
                ", \"StackTrace\"='" + StackTrace + '\'' +
                ", \"ReqStartTime\"='" + ReqStartTime + '\'' +
                ", \"ReqEndTime\"='" + ReqEndTime + '\'' +
                ", \"EndpointType\"=" + EndpointType +
                ", \"EndpointId\"=" + EndpointId +
                ", \"Location\"='" + Location + '\'' +
                ", \"LogType\"='" + LogType + '\'' +
                ", \"Extension\"=" + Extension +
                '}';
    }
}
