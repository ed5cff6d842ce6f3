/*
 * Runs one background thread per city download, tracked in mDownloads by adCode so a second start
 * for the same city does nothing. Each thread streams into the package file while the city is not
 * paused, then saves the outcome through the controller and the database copy and only then leaves
 * mDownloads. The outcome is complete (5) when the file length equals the map size, otherwise
 * paused (3). remove stops a running thread by setting the pause flag and joining it before it
 * deletes anything.
 */
package com.obrinor.offline;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.obrinor.commons.utils.EncryptUtil;
import com.obrinor.offline.controller.OfflineMapDownloadController;
import com.obrinor.offline.init.OfflineDatabaseHelper;
import com.obrinor.offline.util.FileUtil;
import com.obrinor.offline.util.IOUtil;
import com.obrinor.service.api.offlinemap.DownloadQuery;
import com.obrinor.service.api.offlinemap.DownloadSearch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Downloads the offline-map packages of the cities listed by OfflineMapDownloadController, which
 * must have reported onInited(true). A package goes to FileUtil.getAppSDCardMapPath() under
 * EncryptUtil.getEncryptName; a paused download resumes with a Range request from the length
 * already on disk. Download callbacks come on the download's own thread.
 */
public class OfflineMapManager {

    private static final String TAG = "OfflineMapManager";

    public interface OnOfflineMapDownloadListener {
        void onInited(boolean ok);

        /** The city's mStatus or downloaded size changed. */
        void onDownload(OfflineMapCity city);
    }

    private final Context mContext;
    private final OnOfflineMapDownloadListener mListener;
    private final OfflineMapDownloadController mController;
    /**
     * Guarded by synchronizing on itself; an entry lives from thread start until download has
     * saved its result.
     */
    private final Map<Integer, Thread> mDownloads = new HashMap<>();

    public OfflineMapManager(Context context, OnOfflineMapDownloadListener listener) {
        mContext = context;
        mListener = listener;
        mController = OfflineMapDownloadController.getInstance(context);
    }

    /**
     * Starts or resumes the download of a city's package. A city marked 64 (upgrade available)
     * starts again from nothing. Returns false when no listed city has this code.
     */
    public boolean downloadByCityCode(int adCode) throws DBException {
        final OfflineMapCity city = getCity(adCode);
        if (city == null) {
            Log.e(TAG, "downloadByCityCode no city " + adCode);
            return false;
        }
        synchronized (mDownloads) {
            // Already running: true is returned without touching the city's state.
            if (mDownloads.containsKey(adCode)) {
                return true;
            }
            if (city.mStatus == 64) {
                // The old package is deleted so the Range request starts at byte 0 (a missing file
                // has length 0) and the new version is not appended to the old one.
                getPackageFile(city).delete();
                city.setDownloadedSize(0L);
            }
            city.mStatus = 1;
            city.setPause(false);
            // The record is written before any thread exists; a DBException here leaves the method
            // with no thread started.
            mController.downloadOfflineMapCity(city);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    download(city);
                }
            });
            // Put before start inside the lock, so the thread's own removal, which takes the same
            // lock, always comes after this put.
            mDownloads.put(adCode, thread);
            thread.start();
        }
        return true;
    }

    /** Stops a running download where it is; the city is marked paused (3). */
    public void pause(int adCode) throws DBException {
        OfflineMapCity city = getCity(adCode);
        if (city != null) {
            // Only the controller is called; the running loop stops once city.isPause() reads
            // true.
            mController.pauseOfflineMapCity(city);
        }
    }

    /** Stops the city's download, deletes its package and its download record. */
    public void remove(int adCode) throws DBException {
        OfflineMapCity city = getCity(adCode);
        if (city == null) {
            return;
        }
        Thread thread;
        synchronized (mDownloads) {
            // Only the lookup is locked; joining inside the lock would deadlock, since download
            // takes the same lock before it ends.
            thread = mDownloads.get(adCode);
        }
        if (thread != null) {
            city.setPause(true);
            try {
                // Waits until download has saved its status, so the reset to 0 below overrides the
                // 3 or 5 it wrote.
                thread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored and removal continues without waiting further.
                Thread.currentThread().interrupt();
            }
        }
        getPackageFile(city).delete();
        mController.deleteOfflineMapCity(city);
        city.mStatus = 0;
        city.setDownloadedSize(0L);
        OfflineDatabaseHelper.createInstance(mContext).saveDownloadCityDbToSdcard(false);
        notifyDownload(city);
    }

    private void download(OfflineMapCity city) {
        File file = getPackageFile(city);
        // Creates the map directory on the first download.
        file.getParentFile().mkdirs();
        Response response = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            DownloadQuery query = new DownloadQuery();
            query.setAdCode(String.valueOf(city.getAdCode()));
            // Resumes from the bytes already on disk, e.g. 3000000 bytes give "bytes=3000000-" and
            // a new file gives "bytes=0-"; a 200 answer opens the file without append, so the
            // whole package overwrites it.
            query.setRange("bytes=" + file.length() + "-");
            response = new DownloadSearch(mContext).download(query);
            // A missing or non-2xx response becomes an IOException and ends like any other
            // failure.
            if (response == null || !response.isSuccessful()) {
                throw new IOException("download " + city.getAdCode() + ": " + (response == null ? "no response" : response.code()));
            }
            in = response.body().byteStream();
            // 206 carries the rest of the package, 200 the whole of it.
            out = new FileOutputStream(file, response.code() == 206);
            byte[] buffer = new byte[8192];
            int n;
            // The pause flag is read before each read of up to 8192 bytes, so a pause takes effect
            // within one buffer.
            while (!city.isPause() && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                // The size comes from the file itself, and the listener is called once per chunk
                // on this download thread.
                city.setDownloadedSize(file.length());
                notifyDownload(city);
            }
        } catch (IOException e) {
            // A failure is only logged; the code below still records the result, so an unfinished
            // file ends as paused (3).
            Log.e(TAG, "download failed " + e.getMessage());
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
            IOUtil.closeQuietly(response);
        }
        city.setDownloadedSize(file.length());
        // E.g. mapSize 10000000 with 10000000 bytes on disk gives 5; with 6000000 bytes it gives
        // 3.
        city.mStatus = file.length() == city.getMapSize() ? 5 : 3;
        try {
            mController.updateOfflineMapCity(city);
        } catch (DBException e) {
            // A failed save does not stop the cleanup, so the thread still leaves mDownloads.
            Log.e(TAG, "download record not saved " + e.getMessage());
        }
        OfflineDatabaseHelper.createInstance(mContext).saveDownloadCityDbToSdcard(false);
        synchronized (mDownloads) {
            // Removed only after the status is saved; until then downloadByCityCode for this city
            // returns true without starting a thread.
            mDownloads.remove(city.getAdCode());
        }
        notifyDownload(city);
    }

    private File getPackageFile(OfflineMapCity city) {
        return new File(FileUtil.getAppSDCardMapPath(), EncryptUtil.getEncryptName(mContext, String.valueOf(city.getAdCode())));
    }

    /** The listed city with this code, from the controller's lists. */
    private OfflineMapCity getCity(int adCode) {
        ArrayList<OfflineMapProvince> provinces = mController.getAllOfflineMapProvinceList();
        SparseArray<ArrayList<OfflineMapCity>> cities = mController.getAllOffineCityInMap();
        if (provinces == null || cities == null) {
            return null;
        }
        for (OfflineMapProvince province : provinces) {
            // Cities are grouped by province adCode; the lookup is a linear scan over every list.
            ArrayList<OfflineMapCity> list = cities.get(province.getAdCode());
            if (list == null) continue;
            for (OfflineMapCity city : list) {
                // Null check first because comparing the Integer with an int unboxes it.
                if (city.getAdCode() != null && city.getAdCode() == adCode) {
                    return city;
                }
            }
        }
        return null;
    }

    private void notifyDownload(OfflineMapCity city) {
        if (mListener != null) {
            mListener.onDownload(city);
        }
    }
}
