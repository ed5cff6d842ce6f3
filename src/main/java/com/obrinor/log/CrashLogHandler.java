/*
 * Base handler whose initParams and readFileAndUpLog do nothing here, so that behaviour comes from
 * subclasses; the setters only store the log directory roots and the count limit.
 */
package com.obrinor.log;

import android.content.Context;

/**
 * 日志处理基类：保存日志目录与数量上限，由插件（如 ErrorReport）在 initParams 中设置，
 * 并在 readFileAndUpLog 中上传日志
 */
public class CrashLogHandler {
    /**
     * 单个日志文件的最大长度（字节），超过后写入新文件
     */
    public static final int MAX_FILE_LENGTH = 512 * 1024;

    /**
     * Set only by setLimitLogCount; it is 0 until then.
     */
    private int limitLogCount;
    private String logFileRoot;
    private String crashLogRoot;
    private String localLogFileRoot;

    public void initParams(CrashLogHandler handler, Context context) {
    }

    public void readFileAndUpLog() {
    }

    public void setLimitLogCount(int count) {
        limitLogCount = count;
    }

    public void setLogFileRoot(String root) {
        logFileRoot = root;
    }

    public void setCrashLogRoot(String root) {
        crashLogRoot = root;
    }

    public void setLocalLogFileRoot(String root) {
        localLogFileRoot = root;
    }
}
