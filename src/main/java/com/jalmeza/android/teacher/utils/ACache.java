/*
 * Caches strings and Serializable objects on disk, one file per key in an ACache folder under the
 * app cache directory. Each file is named by StringUtils.string2md5 of the key. Every put turns
 * its value into bytes and passes them to write, which stores an 8-byte expiry time before those
 * bytes. getAsString and getAsObject go through read, which deletes an expired file and returns
 * only the stored bytes. get hands out one instance per directory path, so the synchronized write
 * and read on that instance keep a write and a read of the same cache from overlapping within the
 * process.
 */
package com.jalmeza.android.teacher.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存：字符串和可序列化对象，每个key一个文件(存于应用缓存目录下的ACache)，可设保存时间。
 * <p>
 * A file holds the expiry time (milliseconds, 0 = never) followed by the value; an expired entry
 * reads as absent and is deleted then.
 */
public class ACache {

    private static final String DIR_NAME = "ACache";
    /**
     * Keyed by absolute directory path. Access to it goes only through the class-level lock taken
     * by get.
     */
    private static final Map<String, ACache> instances = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The constructor is private, so every caller for the same cache directory gets back this
     * shared instance.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        String path = dir.getAbsolutePath();
        ACache cache = instances.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(path, cache);
        }
        return cache;
    }

    /**
     * A cache key made of the given parts (for example a URL and its parameters).
     */
    public static String getCacheKey(String... parts) {
        // Joins the parts with underscores, so ("url", "a=1") gives "url_a=1". Different part
        // lists that join to the same text share one entry.
        return TextUtils.join("_", parts);
    }

    public void put(String key, String value) {
        put(key, value, 0);
    }

    /**
     * @param saveTime seconds the value is kept; 0 keeps it until removed
     */
    public void put(String key, String value, int saveTime) {
        try {
            // A null value is stored as zero bytes, so reading it back yields the empty string,
            // not null.
            write(key, value == null ? new byte[0] : value.getBytes("UTF-8"), saveTime);
        } catch (IOException e) {
            GLogger.eSuper("ACache", "put " + key + ": " + e);
        }
    }

    public void put(String key, Serializable value) {
        put(key, value, 0);
    }

    /**
     * @param saveTime seconds the value is kept; 0 keeps it until removed
     */
    public void put(String key, Serializable value, int saveTime) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The object is serialized into memory first, so a value that cannot be serialized
            // fails before any file is touched.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray(), saveTime);
        } catch (IOException e) {
            GLogger.eSuper("ACache", "put " + key + ": " + e);
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            // A file written by the String put, or holding a class no longer present, lands here
            // and reads as null.
            GLogger.eSuper("ACache", "getAsObject " + key + ": " + e);
            return null;
        }
    }

    public boolean remove(String key) {
        // Deleting by the hashed file name returns false when the key was never stored.
        return fileOf(key).delete();
    }

    public void clear() {
        // This deletes everything in the folder, leftover ".part" files included.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File fileOf(String key) {
        return new File(cacheDir, StringUtils.string2md5(key));
    }

    private synchronized void write(String key, byte[] value, int saveTime) throws IOException {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // saveTime 60 gives now + 60000 ms. Multiplying by 1000L keeps the product in long range.
        // A saveTime of 0 or less is stored as 0, which read treats as never expiring.
        long expiry = saveTime > 0 ? System.currentTimeMillis() + saveTime * 1000L : 0;
        File file = fileOf(key);
        // Bytes go to a ".part" file first, so read never finds a half-written entry under the
        // real name.
        File part = new File(cacheDir, file.getName() + ".part");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(part));
        try {
            out.writeLong(expiry);
            out.write(value);
        } finally {
            out.close();
        }
        // renameTo can fail when the target already exists, so the old file is deleted and the
        // rename is tried once more.
        if (!part.renameTo(file)) {
            file.delete();
            if (!part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                long expiry = in.readLong();
                // An expiry of 0 never lapses. Otherwise the file is deleted on the first read
                // after its expiry time.
                if (expiry > 0 && System.currentTimeMillis() > expiry) {
                    in.close();
                    file.delete();
                    return null;
                }
                // The payload is the file length minus the 8-byte expiry header. A file shorter
                // than 8 bytes has already failed at readLong and been logged.
                byte[] data = new byte[(int) file.length() - 8];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            GLogger.eSuper("ACache", "read " + key + ": " + e);
            return null;
        }
    }
}
