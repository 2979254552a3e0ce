/*
 * Stand-in for GalleryFinal (a photo-picker library that no registry serves), as a small
 * replacement with no picker screens. A multi-pick hands the images found in the device's pictures
 * folder (Environment.getExternalStoragePublicDirectory(DIRECTORY_PICTURES), subfolders included),
 * newest first, up to the asked count, to the callback on the main thread. The camera goes through
 * the host's camera intent (MediaStore.ACTION_IMAGE_CAPTURE, started from the activity given to
 * CoreConfig); the photo it returns is saved as a JPEG file in the app's pictures folder and handed
 * to the callback.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GalleryFinal {
    private static final int DEFAULT_MAX_SIZE = 9;
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    private static CoreConfig coreConfig;
    private static int cameraRequestCode;
    private static OnHanlderResultCallback cameraCallback;

    /** (Spelt as the library spells it.) Hears the photos picked or taken, on the main thread. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    /**
     * Takes one photo with the host's camera app.
     */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        // The config argument is never read, so a shot is never cropped or edited, whereas
        // GalleryFinal's own openCamera applies its FunctionConfig.
        if (coreConfig == null || !(coreConfig.getContext() instanceof Activity)) {
            fail(requestCode, "请先初始化GalleryFinal", callback);
            return;
        }
        Activity activity = (Activity) coreConfig.getContext();
        cameraRequestCode = requestCode;
        cameraCallback = callback;
        activity.getFragmentManager().beginTransaction()
                .add(new TakePhotoFragment(), TakePhotoFragment.TAG).commitAllowingStateLoss();
    }

    /**
     * (Spelt as the library spells it.) Picks up to the config's maximum of photos from the
     * device's pictures folder.
     */
    public static void openGalleryMuti(final int requestCode, FunctionConfig config,
                                       final OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            fail(requestCode, "请先初始化GalleryFinal", callback);
            return;
        }
        FunctionConfig function = config != null ? config : coreConfig.getFunctionConfig();
        int maxSize = function != null ? function.getMutiSelectMaxSize() : DEFAULT_MAX_SIZE;
        List<File> images = new ArrayList<>();
        // Only this folder on disk is searched, whereas GalleryFinal's own picker lists the images
        // that the MediaStore knows of across the device.
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        if (images.isEmpty()) {
            fail(requestCode, "没有找到图片", callback);
            return;
        }
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getPath().compareTo(b.getPath());
            }
        });
        final List<PhotoInfo> photos = new ArrayList<>();
        for (int i = 0; i < images.size() && i < maxSize; i++) {
            PhotoInfo photo = new PhotoInfo();
            photo.setPhotoPath(images.get(i).getAbsolutePath());
            photos.add(photo);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderSuccess(requestCode, photos);
            }
        });
    }

    /**
     * The camera request ended: {@code path} is the saved photo, or null with {@code errorMsg}.
     */
    static void onCameraResult(String path, String errorMsg) {
        OnHanlderResultCallback callback = cameraCallback;
        cameraCallback = null;
        if (callback == null) {
            return;
        }
        if (path == null) {
            callback.onHanlderFailure(cameraRequestCode, errorMsg);
            return;
        }
        PhotoInfo photo = new PhotoInfo();
        photo.setPhotoPath(path);
        List<PhotoInfo> photos = new ArrayList<>();
        photos.add(photo);
        callback.onHanlderSuccess(cameraRequestCode, photos);
    }

    private static void collectImages(File dir, List<File> images) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectImages(file, images);
            } else if (isImage(file)) {
                images.add(file);
            }
        }
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (name.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    private static void fail(final int requestCode, final String errorMsg, final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, errorMsg);
            }
        });
    }
}
