/*
 * Reports whether external storage is mounted, its root path, and its free space in whole
 * megabytes.
 */
package com.dorvevan.taixinyi.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSdCardPath() {
        return isSdCardMounted() ? Environment.getExternalStorageDirectory().getPath() : null;
    }

    /**
     * Returns 0 when no card is mounted; each division truncates, so 1000 blocks of 4096 bytes
     * give 4,096,000 bytes, then 4000 KB, then 3 MB.
     */
    public static long getAvailableSpaceMb() {
        long availableSpace = 0;//MB
        if (getSdCardPath() != null && !getSdCardPath().equals("")) {
            StatFs stat = new StatFs(getSdCardPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            availableSpace = availableBlocks * blockSize / 1024 / 1024;
        }
        return availableSpace;
    }
}
