/*
 * Shows the wallpaper picked in WallpaperList as a large preview and sets it as the device
 * wallpaper, either tinted with the theme's primary color or left as it is. A toggle flips syncOn,
 * which tints or untints the preview with a multiply filter and also picks the path the background
 * task takes. Tapping the lower bar runs LongOperation2, which shows a loading dialog, sets the
 * wallpaper, writes a JPEG copy to external storage, stores a wallpaper alpha of 80 and closes the
 * screen. Sizes are percentages of MainActivity.w and MainActivity.h.
 */
package valrodex.arc.Settings.ThemeAndWallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.ArcCustom.ArcDialog;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.InterstitialAd;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperFullShow extends FragmentActivity {
    WallpaperManager wallpaperManager;
    LinearLayout bottomLay, bottomOne,bottomTwo;
    TextView syncText, setWallText;
    ImageView syncButton, fullImage;
    /**
     * Starts true, so the preview opens tinted and the filled toggle icon is shown; doInBackground
     * reads it to choose between the tinted and untinted paths.
     */
    boolean syncOn = true;
    Bitmap bitmap2;
    BillingProcessor billingProcessor;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_view_wallpaper);
        billingProcessor = new BillingProcessor(this, "YOUR_LICENSE_KEY", null);

        // Creating the shared static preferences and editor here when they are null lets
        // onPostExecute use MainActivity.editor without its own null check.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }
        if (MainActivity.editor == null) {
            MainActivity.editor = MainActivity.sharedPreferences.edit();
        }


        wallpaperManager = WallpaperManager.getInstance(this);
        bottomLay = (LinearLayout) findViewById(R.id.bottomLay);
        bottomOne = (LinearLayout) findViewById(R.id.bottomOne);
        bottomTwo = (LinearLayout) findViewById(R.id.bottomTwo);

        syncText = (TextView) findViewById(R.id.wallSyncText);
        setWallText = (TextView) findViewById(R.id.setwalltext);
        setWallText.setShadowLayer(1, 1, 1, Color.parseColor("#333333"));
        syncButton = (ImageView) findViewById(R.id.sYncImage);
        fullImage = (ImageView) findViewById(R.id.fullviewImage);
        fullImage.setImageBitmap(WallpaperList.theBitmap);
        // The preview is 70% of the screen width by 70% of the height, with a top margin of 2% of
        // the width; for w=1080 and h=1920 that is 756x1344 with a 21 pixel margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainActivity.w * 70 / 100, MainActivity.h * 70 / 100);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, (MainActivity.w * 2) / 100, 0, 0);
        fullImage.setLayoutParams(layoutParams);
        fullImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        fullImage.setPadding((MainActivity.w * 1) / 100, (MainActivity.w * 1) / 100, (MainActivity.w * 1) / 100, (MainActivity.w * 1) / 100);

        final IconDrawable iosOff = (IconDrawable) new IconDrawable(this, IoniconsIcons.ion_toggle).color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));
        final IconDrawable iosOn = (IconDrawable) new IconDrawable(this, IoniconsIcons.ion_toggle_filled).color(Color.parseColor(MainActivity.getColors.getSecondaryColor()));


        // The toggle is 10% by 8% of the width, for example 108x86 when w is 1080.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 8 / 100);
        params.setMargins((MainActivity.w * 2) / 100, 0, 0, 0);
        syncButton.setLayoutParams(params);

        syncButton.setImageDrawable(iosOn);

        bottomOne.setPadding((MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100);
          bottomTwo.setPadding((MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100);

        setWallText.setTypeface(NewArcTheme.getFont(this));
        syncText.setTypeface(NewArcTheme.getFont(this));

        bottomOne.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        bottomTwo.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        bottomTwo.setBackgroundColor(Color.parseColor(MainActivity.getColors.getSecondaryColor()));

        setWallText.setPadding((MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100, (MainActivity.w * 2) / 100);
        bottomLay.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // syncOn still holds its initial true here, so the preview tint matches the filled icon
        // set above.
        if (syncOn) {

            applyPorterDuff();
        }
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcVoiceCommands.playSoundOnClick(WallpaperFullShow.this);

                // Each tap flips syncOn and keeps the preview tint and the icon in step with it:
                // off removes the filter and shows the outline icon, on reapplies it and shows the
                // filled one.
                if (syncOn) {
                    syncOn = false;
                    removePorterDuff();
                    syncButton.setImageDrawable(iosOff);
                } else {
                    syncOn = true;
                    applyPorterDuff();
                    syncButton.setImageDrawable(iosOn);
                }

            }
        });

        bottomTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArcVoiceCommands.playSoundOnClick(WallpaperFullShow.this);
                // A fresh task is created on each tap because an AsyncTask instance can run only
                // once.
                new LongOperation2().execute();
            }
        });

            }


    /**
     * Only the tinted path goes through here; a null bitmap sets nothing and saves nothing.
     */
    void wallpaperColorSync(Bitmap bitmap) {
        if (bitmap != null)
            changeBitmapColor(bitmap, Color.parseColor(MainActivity.getColors.getPrimaryColor()));
    }


    /**
     * Copies the source into a bitmap one pixel narrower and shorter (1080x1920 becomes
     * 1079x1919), then draws it through a LightingColorFilter that scales each RGB channel by the
     * matching channel of color, so white areas take the primary color and black stays black. An
     * IOException from setBitmap is only printed, and the save still runs.
     */
    private void changeBitmapColor(Bitmap sourceBitmap, int color) {
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        try {
            wallpaperManager.setBitmap(resultBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        saveWallpaper(resultBitmap);
    }


    void applyPorterDuff() {
        // The multiply filter changes only the on-screen drawable; the bitmap that is applied and
        // saved is tinted separately in changeBitmapColor.
        fullImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()), PorterDuff.Mode.MULTIPLY);
    }

    void removePorterDuff() {
        // Setting the bitmap again and clearing the drawable's filter drops the preview tint.
        fullImage.setImageBitmap(WallpaperList.theBitmap);
        fullImage.getDrawable().clearColorFilter();
    }

    //Save wallpaper in sdcard


    public void saveWallpaper(Bitmap bitmap) {
        // The image is compressed into memory as a JPEG at quality 100 before any file is opened.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Log.e("Bitmap width", "" + bitmap.getWidth());
        Log.e("Bitmap height", "" + bitmap.getHeight());

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // The target is a fixed path under the external storage root, so each save replaces the
        // last one; createNewFile simply returns false if the file exists, and FileOutputStream
        // truncates it.
        File destination = new File(Environment.getExternalStorageDirectory() + MainActivity.ARC_WALLPAPER);

        try {
            destination.createNewFile();
            FileOutputStream fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                // The stream is closed even if the write fails; any exception is printed and not
                // rethrown, so the wallpaper stays set even when saving fails.
                fo.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    private class LongOperation2 extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {

            // Runs on the UI thread before the background work, so the dialog stays up for the
            // whole operation.
            ArcDialog.showLoadingDialog(WallpaperFullShow.this, getString(R.string.setting_up), true);

        }


        @Override
        protected String doInBackground(String... params) {
            if (syncOn) {
                wallpaperColorSync(WallpaperList.theBitmap);
            } else {
                try {
                    // The untinted path applies and saves the full-size bitmap, with no one-pixel
                    // crop.
                    wallpaperManager.setBitmap(WallpaperList.theBitmap);
                    saveWallpaper(WallpaperList.theBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            ArcDialog.dismissDialog(WallpaperFullShow.this);
            // Runs on the UI thread after the wallpaper work finishes: dismisses the dialog,
            // stores 80 under WALLPAPERALPHA with a synchronous commit, then closes the screen.
            // finish only requests the close, so comeToHome is still set within this same
            // callback.
            MainActivity.editor.putInt(MainActivity.WALLPAPERALPHA, 80);
            MainActivity.editor.commit();
            finish();
            MainActivity.comeToHome = true;

        }


        /**
         * No progress is ever published, so this stays empty.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }
}
