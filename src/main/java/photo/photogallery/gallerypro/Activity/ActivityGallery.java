package photo.photogallery.gallerypro.Activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import photo.photogallery.gallerypro.Adapter.FilterGalleryAdapter;
import photo.photogallery.gallerypro.R;

/**
 * Image editor opened from the viewer with the extra "imagePath": a row of filter previews, the
 * picked filter applied to the picture, and "Save" writing the result as a new JPEG beside the
 * original, registered in the media store, with RESULT_OK.
 */
public class ActivityGallery extends BaseActivity implements FilterGalleryAdapter.SetFilter {
    GPUImageView gpuImageView;
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        imagePath = getIntent().getStringExtra("imagePath");
        Uri uri = Uri.fromFile(new File(imagePath));
        gpuImageView = (GPUImageView) findViewById(R.id.gallery_image);
        gpuImageView.setImage(uri);

        RecyclerView filterList = (RecyclerView) findViewById(R.id.gallery_filters);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(new FilterGalleryAdapter(this, uri, this));

        findViewById(R.id.gallery_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    @Override
    public void setFilter(GPUImageFilter mFilter) {
        gpuImageView.setFilter(mFilter);
    }

    private void saveImage() {
        File original = new File(imagePath);
        String name = original.getName();
        int dot = name.lastIndexOf('.');
        File edited = new File(original.getParent(), (dot > 0 ? name.substring(0, dot) : name) + "_" + System.currentTimeMillis() + ".jpg");
        try {
            // A GPUImage of its own renders off screen; the view's would wait for its GL thread.
            // With no filter picked it keeps its own plain one.
            GPUImage gpuImage = new GPUImage(this);
            if (gpuImageView.getFilter() != null) {
                gpuImage.setFilter(gpuImageView.getFilter());
            }
            Bitmap bitmap = gpuImage.getBitmapWithFilterApplied(BitmapFactory.decodeFile(imagePath));
            FileOutputStream out = new FileOutputStream(edited);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            Log.e("ActivityGallery", "Unable to save: " + e);
            Toast.makeText(this, "Unable to save image", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, edited.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Toast.makeText(this, "Image saved", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }
}
