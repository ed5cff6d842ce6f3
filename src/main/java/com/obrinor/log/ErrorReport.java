/*
 * Buffers app log records as comma-terminated JSON in day-named files and posts them in batches to
 * a collection endpoint under baseUrl, deleting each file once the reply carries a code field of
 * 10000. Builder settings land mostly in static fields, so all instances and the static writeFile
 * share the same directories, base URL, size limit, context and Handler; initParams stores the
 * context and creates that Handler, and until it runs, writes skip device details and post no
 * upload check. writeFile picks a directory by level, checks flag strings from
 * SharedPreferencesUtil, throttles, appends, then posts a message that lets MyHandler upload once
 * enough files have piled up. readFileAndUpLog, MyHandler and writeFile's immediate path read
 * whole files and pass them to upLog, which sends each on its own thread; the static isBusy flag
 * keeps writes out while a batch is in flight and is cleared by the thread for the last file.
 */
package com.obrinor.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.obrinor.auth.AuthenticationManager;
import com.obrinor.commons.crypto.util.CryptoUtil;
import com.obrinor.log.bean.LogBean;
import com.obrinor.log.widget.MD5Util;
import com.obrinor.log.widget.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class ErrorReport extends CrashLogHandler {
    /**
     * Shared monitor for readFileAndUpLog and the persisting branch of writeFile; the isBusy flag
     * below it stays true from the start of a batch upload until the thread sending the batch's
     * last file, or an early exit, clears it, and writeFile drops records while it is set.
     */
    private static final Object fileLock = new Object();
    //禁止多线程同时操作同一个文件
    private static boolean isBusy = false;
    /**
     * Instance settings copied by the private constructor; count is later pushed to the handler,
     * and maxFileLength becomes the static fileLengthLimit, which writeFile uses in place of
     * MAX_FILE_LENGTH only when it is above zero.
     */
    private int count = 0;
    private int maxFileLength = 0;
    private static int fileLengthLimit = 0;
    //禁止一段时间内连续写入日志文件
    private static long lastSaveLogTime = 0;
    /**
     * Message id that MyHandler reacts to; writeFile sends it with the directory it just wrote to
     * as the message object.
     */
    private static final int HANDLER_CHECK_FILES_UP = 1019;
    /**
     * Created in initParams, so it binds to the Looper of whichever thread calls initParams; while
     * it is null, writeFile posts no upload check.
     */
    private static Handler mHandler;
    /**
     * These paths and baseUrl are static even though Builder writes them through an instance, so
     * the last Builder to set one wins for every ErrorReport.
     */
    private static String logPath;
    private static String crashPath;
    private static String localLogRootPath;
    private static String baseUrl;
    /**
     * Manifest meta-data key whose value upBaseLog sends as Key and uses to derive the encryption
     * key.
     */
    private final  String META_APP_KEY = "com.obrinor.android.APP_KEY";
    /**
     * Static so the static writeFile and upLog can reach it; initParams assigns it.
     */
    private static Context  mContext;

    public ErrorReport() {

    }

    /**
     * Used only by Builder.build; copies count into the new instance and publishes maxFileLength
     * to the static fileLengthLimit, so building any report changes the size limit for all of
     * them.
     */
    private ErrorReport(ErrorReport errorReport) {
        count = errorReport.count;
        fileLengthLimit = errorReport.maxFileLength;
    }

    @Override
    public void initParams(CrashLogHandler handler, Context context) {
        // Must be set before writeFile can add version and device details, and before upLog or
        // upBaseLog ask AuthenticationManager for a token.
        this.mContext = context;
        // Only positive values are forwarded; zero or negative leaves the handler's own limit
        // alone, matching the Builder's documented rule.
        if (count > 0) {
            handler.setLimitLogCount(count);
        }

        // Blank or whitespace-only paths are skipped, and set paths are trimmed before being
        // passed on, so a value like " /data/logs " arrives as "/data/logs".
        if (logPath != null && !TextUtils.isEmpty(logPath.trim())) {
            handler.setLogFileRoot(logPath.trim());
        }

        if (crashPath != null && !TextUtils.isEmpty(crashPath.trim())) {
            handler.setCrashLogRoot(crashPath.trim());
        }
        if (localLogRootPath != null && !TextUtils.isEmpty(localLogRootPath.trim())) {
            handler.setLocalLogFileRoot(localLogRootPath.trim());
        }
        // A new Handler on each call replaces the previous one for all writers.
        mHandler = new MyHandler();

        if (SharedPreferencesUtil.isOpenLog()) {
            //上传日志
            String tactics = SharedPreferencesUtil.getUpLogTactics();
            // The upload tactics string is read as four single-character flags; position 0 gates
            // the upload at startup, so "1000" uploads here while "0100" or a three-character
            // value does nothing.
            if (tactics.length() == 4 && tactics.substring(0, 1).equals("1")) {
                //判断是否为第一次上传日志
                if (SharedPreferencesUtil.isFirstLog()) {
                    // Device info is sent once; upBaseLog clears the first-log flag only after a
                    // 200 reply, so a failed attempt repeats on the next initParams.
                    upBaseLog();
                }

                readFileAndUpLog();
            }

        }

    }


    /**
     * Uploads every file in the log and crash directories, one thread per file, holding isBusy
     * true until the last file's thread finishes.
     */
    @Override
    public void readFileAndUpLog() {
        if (!SharedPreferencesUtil.isOpenLog()) {
            isBusy = false;
            return;
        }

        // Checked outside the lock, so a call made while a batch is still uploading returns
        // without queuing anything.
        if (isBusy) {
            return;
        }
        synchronized (fileLock) {
            Log.i("File", "is readFile");
            isBusy = true;
            try {
                // Either directory may be unset or unlistable; concat then returns the other
                // listing, or null when both are missing.
                File fileLog = logPath == null ? null : new File(logPath);
                File crashLog = crashPath == null ? null : new File(crashPath);
                File[] logs = fileLog == null ? null : fileLog.listFiles();
                File[] crashes = crashLog == null ? null : crashLog.listFiles();
                // Crash files follow log files, so the last element, which carries isLast, is the
                // final crash file when crashes exist.
                logs = ErrorReport.concat(logs, crashes);
                if (logs != null && logs.length > 0) {
                    boolean isLast = false;
                    for (int i = 0; i < logs.length; i++) {
                        File file = logs[i];
                        if (file.exists() && file.isFile()) {
                            // Only the file at the final index passes true to upLog, which makes
                            // that thread the one that clears isBusy; earlier files' threads leave
                            // it set.
                            if (i == (logs.length - 1)) {
                                isLast = true;
                            }
                            // Lines are joined without separators, which still yields the
                            // "{...},{...}," form because each record is written on the same line.
                            BufferedReader reader = new BufferedReader(new FileReader(file));
                            String line = reader.readLine();
                            StringBuilder builder = new StringBuilder();
                            while (line != null) {
                                builder.append(line);
                                line = reader.readLine();
                            }
                            reader.close();
                            // The upload runs on its own thread; this loop does not wait, so
                            // several files can be in flight at once.
                            upLog(file, builder.toString(), isLast);

                        }
                    }
                    // If the last entry was a directory or vanished, no upload thread will clear
                    // isBusy, so it is cleared here.
                    if (!isLast) {
                        isBusy = false;
                    }
                } else {
                    isBusy = false;
                }

            } catch (IOException e) {
                isBusy = false;
                e.printStackTrace();
            }


        }

    }


    /**
     * Collects settings on a throwaway instance; build copies them through the private
     * constructor, while the path and URL setters take effect on the shared static fields right
     * away.
     */
    public static class Builder {
        private ErrorReport report;

        public Builder() {
            report = new ErrorReport();
        }

        /***
         * 设置文件夹下最大日志数量
         *
         * @param count 大于0生效,其它未设置
         */
        public Builder setLimitLogCount(int count) {
            report.count = count;
            return this;
        }

        /**
         * Endpoints are formed by appending "/log/v1/collection" or
         * "/log/v1/collection/deviceinfo", so the base should not end with a slash.
         */
        public Builder setBaseUrl(String baseUrl) {
            report.baseUrl = baseUrl;
            return this;
        }

        /***
         * 设置文件最大长度
         */
        public Builder setMaxFileLength(int count) {
            // Bytes a log file may reach before writeFile rolls to a new file name; zero or less
            // falls back to MAX_FILE_LENGTH.
            report.maxFileLength = count;
            return this;
        }

        /***
         * 设置日志文件所在目录
         *
         * @param localLogFileRoot 路径如: /data/logs/sampleapp
         */
        public Builder setLogFileRoot(String localLogFileRoot) {
            report.logPath = localLogFileRoot;
            return this;
        }

        /***
         * 设置崩溃日志所在目录
         *
         * @param localLogFileRoot 路径如: /data/logs/sampleapp/crash
         */
        public Builder setCrashLogRoot(String localLogFileRoot) {
            report.crashPath = localLogFileRoot;
            return this;
        }

        /***
         * 设置本地日志所在目录
         */
        public Builder setLocalLogRoot(String localLogFileRoot) {
            report.localLogRootPath = localLogFileRoot;
            return this;
        }

        /***
         * 创建ErrorReport
         */
        public ErrorReport build() {
            // Returns a fresh instance rather than the one the setters touched; only count and the
            // size limit are carried across.
            return new ErrorReport(this.report);
        }
    }

    /**
     * 写入日志
     *
     * @param bean    日志实体
     * @param isUpLog true为上传日志
     */
    public static void writeFile(LogBean bean, boolean isUpLog) {
        //判断是什么类型日志
        String path = logPath;
        // Fatal records go to the crash directory, every other level to the log directory.
        if (bean.getLogLevel().equals("fatal")) {
            path = crashPath;
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            //判断是否为日志上传时间
            String tactics = SharedPreferencesUtil.getUpLogTactics();
            // Position 2 of the upload tactics selects immediate upload: the record is appended to
            // the day's "_rnup.log" file, which is then read back and sent whole.
            if (isUpLog && tactics.length() == 4 && tactics.substring(2, 3).equals("1")) {
                // One immediate-upload file per day, e.g. "<yyyyMMdd>_rnup.log"; if a send fails
                // the file keeps its records and the next send for that day includes them again.
                String fileName = formatter.format(new Date()) + "_rnup.log";
                File file = new File(path, fileName);
                File file1 = new File(path);
                if (!file1.exists()) {
                    file1.mkdir();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Opened per record and closed in finally, so the file handle is not held between
                // writes.
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    //将文件指针移到文件尾。
                    raf.seek(file.length());
                    raf.write(new Gson().toJson(bean).getBytes("UTF-8"));
                    raf.write(",".getBytes("UTF-8"));
                } finally {
                    raf.close();
                }
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = reader.readLine();
                StringBuilder builder = new StringBuilder();
                while (line != null) {
                    builder.append(line);
                    line = reader.readLine();
                }
                reader.close();
                // Passes false so this upload never clears isBusy; this branch neither takes
                // fileLock nor sets the flag.
                upLog(file, builder.toString(), false);
            } else {
                //日志持久化判断
                String writeTactics = SharedPreferencesUtil.getWriteLogTactics();
                // Write tactics are also four flags: position 0 persists info, 1 error, 2 fatal;
                // any other level, or a string not exactly four characters long, is dropped
                // without being written.
                if ((bean.getLogLevel().equals("info") && writeTactics.length() == 4 && writeTactics.substring(0, 1).equals("1"))
                        || (bean.getLogLevel().equals("error") && writeTactics.length() == 4 && writeTactics.substring(1, 2).equals("1"))
                        || (bean.getLogLevel().equals("fatal") && writeTactics.length() == 4 && writeTactics.substring(2, 3).equals("1"))) {
                    synchronized (fileLock) {
                        // Records arriving during a batch upload or with logging switched off are
                        // discarded, not queued.
                        if (isBusy || !SharedPreferencesUtil.isOpenLog()) {
                            return;
                        }
                        //最短间隔时间为1s
                        if (SystemClock.elapsedRealtime() - lastSaveLogTime <= 1 * 1000) {
                            Log.i("ErrorReport", "写入时间太短,continue...");
                            return;
                        }
                        // Records arriving less than one second after the last persisted one are
                        // dropped; e.g. writes at 1.0 s and 1.8 s keep only the first, while one
                        // at 2.1 s is written.
                        lastSaveLogTime = SystemClock.elapsedRealtime();

                        synchronized (fileLock) {
                            isBusy = true;
                            RandomAccessFile raf = null;
                            File fileLog = new File(path);
                            // With n files already in the directory the candidate name uses n - 1,
                            // or 0 when empty; e.g. three files give "<yyyyMMdd>2_log.log", so the
                            // most recently created day file is reused.
                            File[] logFile = fileLog.listFiles();
                            int size = 0;
                            if (logFile != null && logFile.length > 0) {
                                size = logFile.length - 1;
                            }
                            String fileName = formatter.format(new Date()) + size + "_log.log";
                            File file = new File(path, fileName);
                            try {
                                //补充应用版本与设备信息
                                if (mContext != null && bean != null) {
                                    // Each persisted record gets the app's version name, version
                                    // code and package name as its extension, the ANDROID_ID as
                                    // endpoint id, and endpoint type 1.
                                    JSONObject jsonObject = new JSONObject();
                                    PackageManager manager = mContext.getPackageManager();
                                    if (manager != null) {
                                        //获取版本名等相关信息
                                        PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
                                        if (info != null) {
                                            //版本名
                                            String versionName = info.versionName;
                                            //版本号
                                            String versionCode = info.versionCode + "";
                                            String packName = info.packageName;
                                            jsonObject.put("versionName", versionName);
                                            jsonObject.put("versionCode", versionCode);
                                            jsonObject.put("packName", packName);
                                        }

                                    }

                                    //获取唯一的设备识别ID
                                    String deviceID = Settings.System.getString(
                                            mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                                    bean.setExtension(jsonObject);
                                    bean.setEndpointId(deviceID);
                                    bean.setEndpointType(1);

                                }

                                //判断文件是否存在,不存在创建并记录
                                if (!file.exists()) {
                                    // Creates only the last directory level; a missing parent
                                    // makes createNewFile throw, and the record is lost.
                                    File file1 = new File(path);
                                    if (!file1.exists()) {
                                        file1.mkdir();
                                    }
                                    file.createNewFile();
                                    // Each record is compact JSON followed by a comma, which upLog
                                    // later turns into a JSON array by dropping the final comma
                                    // and adding brackets.
                                    raf = new RandomAccessFile(file, "rw");
                                    raf.write(new Gson().toJson(bean).getBytes("UTF-8"));
                                    raf.write(",".getBytes("UTF-8"));
                                    isBusy = false;
                                } else {

                                    // A file at or below the limit gets the record appended; a
                                    // larger one makes the record start a new file.
                                    if (file.length() <= (fileLengthLimit > 0 ? fileLengthLimit : MAX_FILE_LENGTH)) {
                                        raf = new RandomAccessFile(file, "rw");
                                        //将文件指针移到文件尾。
                                        raf.seek(file.length());
                                        raf.write(new Gson().toJson(bean).getBytes("UTF-8"));
                                        raf.write(",".getBytes("UTF-8"));
                                        isBusy = false;
                                    } else {

                                        // The new file uses n + 1 where the first candidate used n
                                        // - 1; e.g. with three files, a full "<yyyyMMdd>2_log.log"
                                        // leads to "<yyyyMMdd>4_log.log".
                                        fileLog = new File(path);
                                        logFile = fileLog.listFiles();
                                        if (logFile != null) {
                                            size = logFile.length + 1;
                                        }
                                        fileName = formatter.format(new Date()) + size + "_log.log";
                                        file = new File(path, fileName);
                                        if (!file.exists()) {
                                            file.createNewFile();
                                        }
                                        raf = new RandomAccessFile(file, "rw");
                                        raf.write(new Gson().toJson(bean).getBytes("UTF-8"));
                                        raf.write(",".getBytes("UTF-8"));
                                        isBusy = false;
                                    }
                                }

                            } catch (Exception e) {
                                isBusy = false;
                                e.printStackTrace();
                            } finally {
                                // raf is null when the write failed before opening, so in that
                                // case no upload check is posted.
                                if (raf != null) {
                                    try {
                                        raf.close();
                                        if (mHandler != null) {
                                            // Passes the directory just written so MyHandler
                                            // counts files there, crash or log, rather than in
                                            // logPath.
                                            mHandler.obtainMessage(HANDLER_CHECK_FILES_UP, path).sendToTarget();
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Cleared on every exit from the persisting block, including after
                                // exceptions.
                                isBusy = false;
                            }
                        }
                    }
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Looper thread chosen in initParams and uploads a directory's files once the
     * count is high enough.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_CHECK_FILES_UP) {
                // Falls back to logPath when the message carries no path or an empty one.
                String path = logPath;

                if (msg.obj != null) {
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        path = msg.obj.toString();
                    }
                }

                File fileLog = new File(path);
                File[] logFiles = fileLog.listFiles();

                //上传日志
                String tactics = SharedPreferencesUtil.getUpLogTactics();
                // Uploads when the directory holds at least five entries (count + 1 >= 6) and
                // position 1 of the upload tactics is "1"; e.g. four files do nothing, five start
                // a batch.
                if (logFiles != null && (logFiles.length + 1) >= 6 && tactics.length() == 4 && tactics.substring(1, 2).equals("1")) {
                    try {

                        if (logFiles != null && logFiles.length > 0) {
                            boolean isLast = false;
                            for (int i = 0; i < logFiles.length; i++) {
                                File file = logFiles[i];
                                if (file.exists() && file.isFile()) {
                                    if (i == (logFiles.length - 1)) {
                                        isLast = true;
                                    }
                                    BufferedReader reader = new BufferedReader(new FileReader(file));
                                    String line = reader.readLine();
                                    StringBuilder builder = new StringBuilder();
                                    while (line != null) {
                                        builder.append(line);
                                        line = reader.readLine();
                                    }
                                    reader.close();
                                    // As in readFileAndUpLog, only the last file's thread clears
                                    // isBusy; this path does not set the flag itself.
                                    upLog(file, builder.toString(), isLast);
                                }
                            }
                            if (!isLast) {
                                isBusy = false;
                            }
                        } else {
                            isBusy = false;
                        }

                    } catch (IOException e) {
                        isBusy = false;
                        e.printStackTrace();
                    }


                }


            }
        }
    }

    /**
     * Sends one file's contents, which must be comma-terminated records; the third argument says
     * whether the sending thread should clear isBusy when done, successful or not.
     */
    private static void upLog(final File file, final String logBean, final boolean isOpenThread) {
        // Empty content or logging off clears isBusy right away, since no thread will run to do
        // so.
        if (TextUtils.isEmpty(logBean) || !SharedPreferencesUtil.isOpenLog()) {
            isBusy = false;
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection httpURLConnection = null;
                HttpsURLConnection httpsConn = null;
                try {
                    // The scheme decides the branch below; both branches send the same request and
                    // apply the same success rule.
                    URL url = new URL(baseUrl + "/log/v1/collection");
                    if (url.getProtocol().toLowerCase().equals("https")) {
                        httpsConn = (HttpsURLConnection) url.openConnection();
                        httpsConn.setRequestMethod("POST");
                        httpsConn.setConnectTimeout(5 * 1000);
                        // Turns "{a},{b}," into "[{a},{b}]" by removing the trailing comma and
                        // wrapping in brackets.
                        String jsonstr = "[" + logBean.substring(0, logBean.length() - 1) + "]";
                        // The access token is fetched on this worker thread for each file sent.
                        httpsConn.setRequestProperty("Authorization", AuthenticationManager.getInstance(mContext).getAccessToken());

                        // Asks the server to close the connection after the reply on API levels
                        // above 13.
                        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                            httpsConn.setRequestProperty("Connection", "close");
                        }

                        httpsConn.setDoOutput(true);
                        DataOutputStream os = new DataOutputStream(httpsConn.getOutputStream());
                        os.write(jsonstr.getBytes("UTF-8"));
                        os.flush();
                        os.close();

                        // Reading the response code sends the request; a non-200 reply keeps the
                        // file for a later attempt.
                        int code = httpsConn.getResponseCode();
                        if (code == 200) {
                            String result = streamToString(httpsConn.getInputStream());
                            Log.i("code", "success" + result);

                            // JSONObject.get throws when "code" is absent, which the catch
                            // absorbs, so the file is deleted only when "code" is present and
                            // reads "10000".
                            JSONObject json = new JSONObject(result);
                            if (json.get("code") != null && json.get("code").toString().equals("10000")) {
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        }

                    } else {
                        // Plain HTTP branch, identical to the HTTPS one apart from the connection
                        // type.
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setConnectTimeout(5 * 1000);
                        String jsonstr = "[" + logBean.substring(0, logBean.length() - 1) + "]";
                        httpURLConnection.setRequestProperty("Authorization", AuthenticationManager.getInstance(mContext).getAccessToken());

                        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                            httpURLConnection.setRequestProperty("Connection", "close");
                        }

                        httpURLConnection.setDoOutput(true);
                        DataOutputStream os = new DataOutputStream(httpURLConnection.getOutputStream());
                        os.write(jsonstr.getBytes("UTF-8"));
                        os.flush();
                        os.close();

                        int code = httpURLConnection.getResponseCode();
                        if (code == 200) {
                            String result = streamToString(httpURLConnection.getInputStream());
                            Log.i("code", "success" + result);

                            JSONObject json = new JSONObject(result);
                            if (json.get("code") != null && json.get("code").toString().equals("10000")) {
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (httpsConn != null) {
                        httpsConn.disconnect();
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    // Runs after success, failure or exception, so the batch is released even when
                    // the last upload fails.
                    if (isOpenThread) {
                        isBusy = false;
                    }
                }
            }
        }).start();

    }


    /**
     * Posts a single device-info record; on a 200 reply the first-log flag is cleared so later
     * starts skip it.
     */
    private void upBaseLog() {
        if (!SharedPreferencesUtil.isOpenLog()) {
            isBusy = false;
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection httpsConn = null;
                HttpURLConnection urlConnection = null;
                try {
                    // Built inside the thread, so a malformed baseUrl only ends this attempt
                    // through the catch.
                    URL url = new URL(baseUrl + "/log/v1/collection/deviceinfo");
                    // ANDROID_ID is read through Settings.System with the Secure key name, and the
                    // same id is used as EndpointId in writeFile.
                    String deviceID = Settings.System.getString(
                            mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

                    if (url.getProtocol().toLowerCase().equals("https")) {
                        httpsConn = (HttpsURLConnection) url.openConnection();
                        //设置是否向httpURLConnection输出，因为这个是post请求，参数要放在
                        //http正文内，因此需要设为true
                        httpsConn.setDoOutput(true);
                        httpsConn.setRequestMethod("POST");
                        httpsConn.setConnectTimeout(5 * 1000);

                        httpsConn.setRequestProperty("Authorization", AuthenticationManager.getInstance(mContext).getAccessToken());
                        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                            httpsConn.setRequestProperty("Connection", "close");
                        }
                        // Stay empty when the manifest has no meta-data bundle, and are then sent
                        // and used as they are.
                        String appKey = "";
                        String tempStr = "";
                        JSONObject json = new JSONObject();
                        json.put("EndpointId", deviceID);
                        json.put("IMEI", getIMEI(mContext));
                        json.put("Product", Build.PRODUCT);
                        json.put("Device", Build.DEVICE);
                        json.put("Board", Build.BOARD);
                        json.put("Brand", Build.BRAND);
                        json.put("Model", Build.MODEL);
                        json.put("SDK", Build.VERSION.SDK + "");
                        json.put("Release", Build.VERSION.RELEASE);
                        String str = json.toString();
                        PackageManager packageManager = mContext.getPackageManager();
                        // Throws NameNotFoundException if the package cannot be found, which ends
                        // the attempt without clearing the first-log flag.
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                        if (applicationInfo.metaData != null) {
                            appKey = applicationInfo.metaData.getString(META_APP_KEY);
                            // The key is the MD5 of the app key joined with the app key's own MD5,
                            // cut to its characters 5 to 20, giving a 16-character string.
                            tempStr = MD5Util.getStringMD5(appKey + MD5Util.getStringMD5(appKey));
                            tempStr = tempStr.substring(5, 21);
                        }
                        // Enc is the SM3Digest output for the plain JSON followed directly by the
                        // SM4Encrypt output for the same JSON under the derived key, with no
                        // separator.
                        String enc = CryptoUtil.SM3Digest(str) + CryptoUtil.SM4Encrypt(tempStr, str);
                        // Built by concatenation, so enc and appKey are inserted without JSON
                        // escaping.
                        String jsonStr = "{\"Enc\":\"" + enc + "\",\"Key\":\"" + appKey + "\"}";
                        DataOutputStream os = new DataOutputStream(httpsConn.getOutputStream());
                        os.write(jsonStr.getBytes("UTF-8"));
                        os.flush();
                        os.close();
                        int code = httpsConn.getResponseCode();
                        // Only a 200 status counts; the body is not read.
                        if (code == 200) {
                            //如果返回成功，将持久化
                            SharedPreferencesUtil.setIsFirstLog(false);
                        }
                    } else {
                        // Plain HTTP branch, sending the same body as the HTTPS one.
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setDoOutput(true);
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setConnectTimeout(5 * 1000);
                        urlConnection.setRequestProperty("Authorization", AuthenticationManager.getInstance(mContext).getAccessToken());
                        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
                            urlConnection.setRequestProperty("Connection", "close");
                        }
                        String appKey = "";
                        String tempStr = "";
                        JSONObject json = new JSONObject();
                        json.put("EndpointId", deviceID);
                        json.put("IMEI", getIMEI(mContext));
                        json.put("Product", Build.PRODUCT);
                        json.put("Device", Build.DEVICE);
                        json.put("Board", Build.BOARD);
                        json.put("Brand", Build.BRAND);
                        json.put("Model", Build.MODEL);
                        json.put("SDK", Build.VERSION.SDK + "");
                        json.put("Release", Build.VERSION.RELEASE);
                        String str = json.toString();
                        PackageManager packageManager = mContext.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                        if (applicationInfo.metaData != null) {
                            appKey = applicationInfo.metaData.getString(META_APP_KEY);
                            tempStr = MD5Util.getStringMD5(appKey + MD5Util.getStringMD5(appKey));
                            tempStr = tempStr.substring(5, 21);
                        }
                        String enc = CryptoUtil.SM3Digest(str) + CryptoUtil.SM4Encrypt(tempStr, str);
                        String jsonStr = "{\"Enc\":\"" + enc + "\",\"Key\":\"" + appKey + "\"}";
                        DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                        os.write(jsonStr.getBytes("UTF-8"));
                        os.flush();
                        os.close();

                        int code = urlConnection.getResponseCode();
                        if (code == 200) {
                            //如果返回成功，将持久化
                            SharedPreferencesUtil.setIsFirstLog(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (httpsConn != null) {
                        httpsConn.disconnect();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        }).start();

    }

    /**
     * Returns the telephony device id, or an empty string when the service or id is missing or the
     * call throws, such as a SecurityException without phone-state permission.
     */
    private static String getIMEI(Context context) {
        TelephonyManager manager = null;
        String imei = "";
        try {
            manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                if (manager.getDeviceId() != null) {
                    imei = manager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * Returns the other array itself when one side is null, and null when both are.
     */
    static File[] concat(File[] a, File[] b) {
        if (a == null) {
            return b;
        } else if (b == null) {
            return a;
        }
        // e.g. a of length 2 and b of length 3 give five slots, a at indexes 0-1 and b at 2-4.
        final File[] c = new File[a.length + b.length];

        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);

        return c;
    }

    /**
     * Reads the reply a byte at a time; on an IOException it returns whatever was read so far.
     */
    private static String streamToString(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            int i = -1;
            while ((i = is.read()) != -1) {
                baos.write(i);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Decodes with the platform default charset.
        String str = baos.toString();
        return str;
    }


}
