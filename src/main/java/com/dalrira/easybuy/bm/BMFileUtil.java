/*
 * Copies a named file out of the app's assets into a per-package folder on external storage, but
 * only when the copy would change something. The public copy methods first ask shouldCopy, which
 * opens the asset and any existing target and, when both exist, compares their MD5 hashes. Only
 * after that are fresh streams opened for the actual byte copy, since hashing has already read the
 * first pair to the end. Every opened stream is closed in a finally block through closeQuietly,
 * and I/O errors are printed and turned into null streams or a skipped copy rather than thrown.
 */
package com.dalrira.easybuy.bm;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class BMFileUtil {

    /**
     * Form for assets at the root of the asset tree; it passes a null folder, which getSrcBM
     * treats as no prefix.
     */
    public static synchronized void copyBM(Context context, String filename, String pkg) {
        copyBM(context, null, filename, pkg);
    }

    /**
     * Synchronized on the class, so two copies never interleave their check-then-write steps. The
     * destination stream is opened only after the check, because opening a FileOutputStream
     * truncates any existing target file.
     */
    public static synchronized void copyBM(Context context, String folder, String filename, String pkg) {
        if (shouldCopy(context, folder, filename, pkg)) {
            OutputStream destBM = getDestBM(pkg, filename);
            InputStream srcBM = getSrcBM(context, folder, filename);
            try {
                copyFile(srcBM, destBM);
            } finally {
                closeQuietly(srcBM);
                closeQuietly(destBM);
            }
        }
    }

    /**
     * Opens its own pair of streams purely for hashing and closes them before returning, so the
     * caller has to open new ones to copy.
     */
    private static boolean shouldCopy(Context context, String folder, String filename, String pkg) {
        InputStream srcBM = getSrcBM(context, folder, filename);
        InputStream destBM = getDestBMAsInputStream(pkg, filename);
        try {
            return shouldCopy(srcBM, destBM);
        } finally {
            closeQuietly(srcBM);
            closeQuietly(destBM);
        }
    }

    // Copy only when the asset exists and differs from the file already on storage.
    private static boolean shouldCopy(InputStream srcBM, InputStream destBM) {
        if (srcBM == null) {
            return false;
        } else if (destBM == null) {
            return true;
        } else {
            // Both digests use the same encoding, so equal strings mean equal hashes;
            // TextUtils.equals also treats two null digests as equal, which means no copy.
            String srcBmMD5 = getMD5(srcBM);
            String destBmMD5 = getMD5(destBM);
            return !TextUtils.equals(srcBmMD5, destBmMD5);
        }
    }

    /**
     * Reads the stream to its end in 1 KB chunks and returns the MD5 digest as Base64 text, or
     * null when the stream is null or MD5 is unavailable. The stream is left at end-of-data
     * afterwards, so it cannot be reused for copying.
     */
    private static String getMD5(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (messageDigest == null) {
            return null;
        }
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
        } catch (IOException e) {
            // An I/O error stops the reading, but the digest of the bytes read so far is still
            // returned.
            e.printStackTrace();
        }
        byte[] md5Bytes = messageDigest.digest();
        return Base64.encodeToString(md5Bytes, Base64.DEFAULT);
    }

    /**
     * Resolves the path relative to the assets root: folder "docs" with filename "a.bin" gives
     * "docs/a.bin", while a null or empty folder gives "a.bin". A missing asset makes open throw,
     * which is printed and yields null, so shouldCopy answers false.
     */
    private static InputStream getSrcBM(Context context, String folder, String filename) {
        if (context == null || TextUtils.isEmpty(filename)) {
            return null;
        }
        AssetManager assetManager = context.getAssets();
        String filepath = TextUtils.isEmpty(folder) ? filename : folder + "/" + filename;
        InputStream is = null;
        try {
            is = assetManager.open(filepath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Returns null both for empty arguments and when the target file does not exist yet, and
     * shouldCopy reads a null target as a copy being needed.
     */
    private static InputStream getDestBMAsInputStream(String pkg, String filename) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(filename)) {
            return null;
        }

        // This path has to match the one built in getDestBM, or the comparison would look at a
        // different file from the one written.
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getOSName()
                + "/BlackMagic/" + pkg + "/" + filename;
        File file = new File(filepath);
        InputStream is = null;
        if (file.exists()) {
            try {
                is = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return is;
    }

    private static OutputStream getDestBM(String pkg, String filename) {
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(filename)) {
            return null;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getOSName()
                + "/BlackMagic/" + pkg;
        File dir = new File(path);
        // The result of mkdirs is not checked; if the folder still cannot be created, opening the
        // file throws FileNotFoundException and a null stream is returned.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, filename);
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return os;
    }

    /**
     * Streams the asset into the target in 1 KB chunks; when either stream is null nothing is
     * written, though the start message is still logged.
     */
    private static void copyFile(InputStream srcBM, OutputStream destBM) {
        Log.i("BlackMagicHook", "start copy bm file");
        if (srcBM != null && destBM != null) {
            byte[] buffer = new byte[1024];
            int len;
            try {
                while ((len = srcBM.read(buffer)) != -1) {
                    destBM.write(buffer, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Null-tolerant close used for every stream here; close errors are printed and swallowed, so
     * both streams in a finally block always get a close attempt.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Names the top-level folder on external storage from a system property, falling back to a
     * fixed default when the property is unset or empty.
     */
    private static String getOSName() {
        String sysName = SystemProperties.get("ro.qiku.display.mark", "");
        if (TextUtils.isEmpty(sysName)) {
            sysName = "360OS";
        }
        return sysName;
    }

}
