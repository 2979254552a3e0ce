/*
 * Shows a bottom-aligned sheet of three text buttons and returns the path of a photo file. The
 * camera button creates a cache file and hands it to a camera app through EXTRA_OUTPUT. The album
 * button launches a picker and copies the chosen image into the cache. onActivityResult then
 * answers through finishWithPath, or finishes without a result. cameraFile is saved in
 * onSaveInstanceState and restored in onCreate.
 */
package com.dralalia.xldutils.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralalia.xldutils.R;
import com.dralalia.xldutils.utils.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bottom sheet "take a photo / choose from the album / cancel". Started for a result; answers
 * RESULT_OK with the String extra "path", the absolute path of the photo file (a camera photo, or
 * a copy of the picked one), or RESULT_CANCELED.
 */
public class SelectPhotoDialog extends DialogActivity {

    public static final String EXTRA_PATH = "path";
    /**
     * The request codes tell onActivityResult whether the camera or the picker answered.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final String STATE_CAMERA_FILE = "cameraFile";

    /** Where the camera writes the photo; kept across a re-creation while the camera runs. */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        // If the activity was re-created while the camera app ran, the restored path lets
        // onActivityResult still find the photo; without it cameraFile would be null and the photo
        // dropped.
        if (savedInstanceState != null && savedInstanceState.getString(STATE_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(STATE_CAMERA_FILE));
        }
        LinearLayout sheet = new LinearLayout(this);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.addView(createButton("拍照", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        }));
        sheet.addView(createButton("从相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK returns the chosen image's uri as the result Intent's data, which
                // copyToFile turns into a file.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_GALLERY);
            }
        }));
        sheet.addView(createButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        setContentView(sheet);
    }

    private TextView createButton(String text, View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(getResources().getColor(R.color.textColor));
        button.setHeight(DensityUtil.dpToPx(this, 50));
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Lets the camera app write into a new file of the cache; from Android 7 the file goes out as
     * a FileProvider content uri (authority: package name + ".fileprovider").
     */
    private void openCamera() {
        // A fresh timestamped file is made on each tap, so a second photo does not overwrite an
        // earlier one.
        cameraFile = newPhotoFile();
        Uri output;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile);
        } else {
            output = Uri.fromFile(cameraFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private File newPhotoFile() {
        // getExternalCacheDir returns null when external storage is unavailable; the internal
        // cache is the fallback.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // finish() without setResult leaves the caller with RESULT_CANCELED, also when the user
        // backs out of the camera or the picker.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // A camera that reports OK without writing leaves an empty or missing file (length 0),
        // which ends as a cancel rather than a path to an empty file.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
            finishWithPath(cameraFile);
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try {
                finishWithPath(copyToFile(data.getData()));
            } catch (IOException e) {
                e.printStackTrace();
                finish();
            }
        } else {
            // Covers unknown request codes, a camera result with no saved file, and a picker
            // result without data.
            finish();
        }
    }

    /**
     * A picked image may live in any provider; a copy in the cache gives it a file path.
     */
    private File copyToFile(Uri uri) throws IOException {
        // A file uri already names a path, so it is returned without a copy.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = newPhotoFile();
        InputStream in = getContentResolver().openInputStream(uri);
        // A null stream is turned into an IOException, so the sheet closes cancelled.
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private void finishWithPath(File file) {
        Intent result = new Intent();
        result.putExtra(EXTRA_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}
