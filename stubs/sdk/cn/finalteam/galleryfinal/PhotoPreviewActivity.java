/*
 * Stand-in for GalleryFinal's PhotoPreviewActivity: shows one photo of a list full screen, with
 * its place in the list ("2/4"). Started with the extras "photo_list" (an ArrayList of PhotoInfo)
 * and "photo_position" (int). A tap closes it.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewActivity extends Activity {
    public static final String PHOTO_LIST = "photo_list";
    public static final String PHOTO_POSITION = "photo_position";
    private static final int MAX_SIDE = 2048;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<PhotoInfo> photos = (List<PhotoInfo>) getIntent().getSerializableExtra(PHOTO_LIST);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(PHOTO_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView index = new TextView(this);
        index.setTextColor(Color.WHITE);
        index.setTextSize(16);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        index.setPadding(padding, padding, padding, padding);
        root.addView(index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);

        // Only this one photo is shown, with no swiping to the others, whereas GalleryFinal's
        // preview pages through the whole list.
        if (position >= 0 && position < photos.size()) {
            index.setText((position + 1) + "/" + photos.size());
            image.setImageBitmap(decode(photos.get(position).getPhotoPath()));
        }
    }

    /**
     * Decodes the file scaled down by powers of two until neither side exceeds MAX_SIDE; null
     * when the file is not an image.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_SIDE || bounds.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
