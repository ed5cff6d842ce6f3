/*
 * Stores byte arrays on disk as one file per key inside a directory, named by the hex MD5 of the
 * key's UTF-8 bytes. getInstance keeps one instance per absolute directory path, so the
 * synchronized load and save calls on that instance serialize all access to the same directory.
 */
package com.ellaza.android.net.cache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * 网络数据的磁盘缓存：每个 key 存为目录下一个文件，文件名为 key 的 MD5
 */
public class HttpDataCache {

    /**
     * Keyed by absolute path, so different File objects for the same directory share one instance.
     */
    private static final Map<String, HttpDataCache> CACHES = new HashMap<String, HttpDataCache>();

    private final File dir;

    private HttpDataCache(File dir) {
        this.dir = dir;
    }

    public static synchronized HttpDataCache getInstance(File dir) {
        HttpDataCache cache = CACHES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new HttpDataCache(dir);
            CACHES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * 按月缓存的存储（调用方给它单独的目录）
     */
    public static HttpDataCache getInstance_m(File dir) {
        return getInstance(dir);
    }

    /**
     * @return 缓存的 byte[]，没有时为 null
     */
    public synchronized Object loadData(String key) {
        File file = new File(dir, ByteString.encodeUtf8(key).md5().hex());
        // A key with no file, or a read that fails below, gives null rather than an exception.
        if (!file.isFile()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void saveData(String key, byte[] data) {
        // Creates the directory if needed; an existing file for the key is replaced, and write
        // errors are only printed.
        dir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(dir, ByteString.encodeUtf8(key).md5().hex())))) {
            sink.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
