/*
 * Measures and empties the app's internal and external cache folders. getCacheSize and
 * clearDiskCache both walk the folders recursively, through sizeOf and deleteContents. Clearing
 * runs on its own thread and reports completion only through the EventBus. A size already on
 * screen stays stale until it is computed again after 4103 arrives.
 */
package com.lantavex.bike.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.dralalia.xldutils.event.EventBus;

import java.io.File;

/**
 * The app's cache: the internal and external cache folders (image caches included). Its size is
 * shown in More; clearing it empties both folders on a worker thread and then posts event 4103.
 */
public class CacheManager {

    /**
     * Posted on the EventBus once the cache is cleared.
     */
    private static final int EVENT_CACHE_CLEARED = 4103;
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * The size of both cache folders, formatted for display (e.g. "1.25 MB").
     */
    public String getCacheSize(Context context) {
        // getExternalCacheDir returns null when external storage is unavailable, and sizeOf counts
        // null as 0, so the sum still works.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Deletes the contents of both cache folders off the main thread, then posts 4103.
     */
    public void clearDiskCache(Context context) {
        // Both folders are resolved on the calling thread before the worker starts, so the worker
        // never touches the Context.
        final File cacheDir = context.getCacheDir();
        final File externalCacheDir = context.getExternalCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteContents(cacheDir);
                deleteContents(externalCacheDir);
                // This is posted after both passes even if some deletes failed, because the
                // results of delete are not checked.
                EventBus.getInstance().post(EVENT_CACHE_CLEARED, 0, 0, null);
            }
        }).start();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder can't be read, and such a folder then adds 0 to
        // the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A folder is emptied before it is deleted, because File.delete fails on a non-empty
            // directory. The two cache roots are never passed to delete themselves, so they
            // remain.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
