package sow.ar;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import sow.h.Logger;

/**
 * File cache of web resources for hybrid pages: one data file and one mime file per url, under cacheDir/ow_web_cache.
 */
public class HybridWebCache {
    private static final String TAG = "HybridWebCache";
    private final File dir;

    public HybridWebCache(Context context) {
        // Nothing is created on disk here. The directory is made on the first put.
        dir = new File(context.getCacheDir(), "ow_web_cache");
    }

    public synchronized boolean has(String url) {
        // Looks only at the data file; a mime file alone doesn't count as cached.
        return !TextUtils.isEmpty(url) && dataFile(url).exists();
    }

    /** The cached mime type of {@code url}, or null. */
    public synchronized String getMime(String url) {
        // Returns "" rather than null for an entry that was put with a null mime. Uses the default
        // charset, as put does.
        byte[] mime = read(new File(dir, key(url) + ".mime"));
        return mime == null ? null : new String(mime);
    }

    /** The cached bytes of {@code url}, or null. */
    public synchronized byte[] get(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return read(dataFile(url));
    }

    public synchronized void put(String url, String mime, byte[] data) {
        if (TextUtils.isEmpty(url) || data == null) {
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The mime file is written before the data file. Since has looks only at the data file, an
        // entry counts once its data is written.
        write(new File(dir, key(url) + ".mime"), (mime == null ? "" : mime).getBytes());
        write(dataFile(url), data);
    }

    private File dataFile(String url) {
        return new File(dir, key(url) + ".data");
    }

    /**
     * File name is the url's MD5 in lowercase hex, 32 chars. For example, a digest byte 0x0a gives
     * "0a".
     */
    private static String key(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 keeps the name of a url the same whatever the device charset is.
            byte[] digest = md.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the name is the url's hashCode. It may be negative,
            // e.g. "-1234", and different urls can share it.
            return String.valueOf(url.hashCode());
        }
    }

    private static byte[] read(File file) {
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // A FileInputStream returns 0 only for an empty buffer, so this loop reads to end of
            // file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Logger.w(TAG, "read failed: " + file);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static void write(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (Exception e) {
            Logger.w(TAG, "write failed: " + file);
            file.delete(); // no truncated file is served as a hit
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
