/*
 * The bitmap comes from a static field of ImageViewActivity, not from the intent, so it must be
 * set before this screen starts. The intent carries only the four int extras, each defaulting to
 * 0, which makes that step skip.
 */
package photo.photogallery.gallerypro.Helper;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

import photo.photogallery.gallerypro.Activity.BaseActivity;
import photo.photogallery.gallerypro.Activity.ImageViewActivity;
import photo.photogallery.gallerypro.R;

/**
 * Shows ImageViewActivity.mainCache; "Set" crops it, centred, to the aspect aspectX:aspectY,
 * scales it to outputX × outputY and makes it the wallpaper. Without a desired size (0 or less)
 * the picture is used as it is.
 */
public class CropActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(ImageViewActivity.mainCache);
        findViewById(R.id.crop_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setWallpaper() {
        Bitmap source = ImageViewActivity.mainCache;
        // With no cached bitmap the screen closes without touching the wallpaper.
        if (source == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = getIntent();
        int width = source.getWidth(), height = source.getHeight();
        int outputX = intent.getIntExtra("outputX", 0), outputY = intent.getIntExtra("outputY", 0);
        int aspectX = intent.getIntExtra("aspectX", 0), aspectY = intent.getIntExtra("aspectY", 0);
        Bitmap wallpaper = source;
        if (aspectX > 0 && aspectY > 0) {
            // Full width is tried first. For a 1000×800 source at 16:9, cropHeight is 1000*9/16 =
            // 562, which fits. The long cast keeps width*aspectY from overflowing int.
            int cropWidth = width, cropHeight = (int) ((long) width * aspectY / aspectX);
            // If the height does not fit, height is used in full: at 9:16 the first try gives 1777
            // > 800, so the crop becomes 450 wide by 800 high.
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = (int) ((long) height * aspectX / aspectY);
            }
            // The offsets centre the crop: (0, 119) for 1000×562, and (275, 0) for 450×800.
            wallpaper = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        }
        // Scaling stretches to outputX×outputY whatever the crop's own aspect is.
        if (outputX > 0 && outputY > 0) {
            wallpaper = Bitmap.createScaledBitmap(wallpaper, outputX, outputY, true);
        }
        try {
            WallpaperManager.getInstance(this).setBitmap(wallpaper);
            Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to set wallpaper", Toast.LENGTH_SHORT).show();
        }
        // The screen closes whether or not the wallpaper call succeeded.
        finish();
    }
}
