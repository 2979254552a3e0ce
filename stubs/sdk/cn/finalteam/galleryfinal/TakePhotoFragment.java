/*
 * Part of the GalleryFinal stand-in: a fragment without a view that the camera request adds to
 * the host activity. It starts the host's camera intent and, when the camera app answers, saves
 * the photo it returns (the "data" bitmap) as a JPEG file in the app's pictures folder, reports it
 * through GalleryFinal and removes itself.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TakePhotoFragment extends Fragment {
    static final String TAG = "galleryfinal_take_photo";
    private static final int REQUEST_TAKE_PHOTO = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        try {
            // No EXTRA_OUTPUT is passed, so the camera app returns only its small preview bitmap
            // in the data extra, not the full-size photo that GalleryFinal's own camera action has
            // written to a file.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            GalleryFinal.onCameraResult(null, "没有可用的相机");
            // Not during onCreate: the transaction that added this fragment is still running.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    removeSelf();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO) {
            return;
        }
        Bitmap photo = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            photo = (Bitmap) data.getExtras().get("data");
        }
        if (photo == null) {
            GalleryFinal.onCameraResult(null, "拍照已取消");
        } else {
            try {
                GalleryFinal.onCameraResult(save(photo).getAbsolutePath(), null);
            } catch (IOException e) {
                GalleryFinal.onCameraResult(null, "照片保存失败");
            }
        }
        removeSelf();
    }

    private File save(Bitmap photo) throws IOException {
        Context context = getActivity();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
