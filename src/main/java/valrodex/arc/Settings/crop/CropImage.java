/*
 * The activity decodes the file, places a CropView that takes all height left over above a row of
 * two equal text buttons, and on save writes the frame's pixels over the source file. CropView
 * fixes the frame's size once, in image pixels, from the requested ratio; only its position
 * changes afterwards. onDraw works out the fit scale and offsets from the current view size, and
 * onTouchEvent divides finger movement by that scale to move the frame in image pixels.
 */
package valrodex.arc.Settings.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import valrodex.arc.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image file named by the extra "image-path" to a frame of the ratio "aspectX":"aspectY",
 * as large as the image allows, which the user drags into place. The crop is written back to the
 * same file and the path is returned as "image-path" with RESULT_OK; cancel returns RESULT_CANCELED.
 */
public class CropImage extends AppCompatActivity {

    /**
     * Both source and destination: the crop overwrites this file.
     */
    String imagePath;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        imagePath = getIntent().getStringExtra("image-path");
        // A missing extra or an unreadable file (decodeFile returns null) ends the screen at once
        // with RESULT_CANCELED, so CropView is only built with a real bitmap.
        Bitmap bitmap = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Each ratio part defaults to 1, which gives a square frame.
        cropView = new CropView(this, bitmap, getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));

        TextView cancel = button(getString(R.string.cancel_text));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        TextView save = button(getString(R.string.crop_text));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel);
        buttons.addView(save);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundColor(Color.BLACK);
        // Height 0 with weight 1 gives the crop view all the height the button row leaves.
        main.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        main.addView(buttons);
        setContentView(main);
    }

    /**
     * Width 0 with weight 1 makes both buttons share the row equally; the padding is 4% of the
     * screen width, 43 px at 1080.
     */
    TextView button(String text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(Color.parseColor("#fbfbfb"));
        button.setGravity(Gravity.CENTER);
        int pad = getResources().getDisplayMetrics().widthPixels * 4 / 100;
        button.setPadding(pad, pad, pad, pad);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /**
     * The crop is written as JPEG at quality 100; an IOException ends the screen with
     * RESULT_CANCELED instead of returning the path.
     */
    void saveCrop() {
        try {
            FileOutputStream out = new FileOutputStream(imagePath);
            // getCrop copies the frame's region from the full-size bitmap, so the output has the
            // frame's pixel size, not its size on screen.
            cropView.getCrop().compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        finish();
    }

    /** Shows the whole image fitted to the view, dims what lies outside the frame, and drags the frame. */
    static class CropView extends View {
        /**
         * Full-resolution decoded image; frame and crop are in its pixel coordinates.
         */
        final Bitmap bitmap;
        final Rect frame;
        final Paint dim = new Paint(), border = new Paint();
        /**
         * scale, left and top are set on each draw and read by touch handling; scale stays 0 until
         * the first draw, which the move branch checks for.
         */
        float scale, left, top, lastX, lastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            this.bitmap = bitmap;
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // The frame starts as wide as the image; if the ratio then makes it too tall, the
            // height is capped and the width follows. A 1000x800 image at 16:9 gives 1000x562
            // (9000 / 16), which fits; at 1:1 it gives cropH 1000 > 800, so the frame becomes
            // 800x800.
            int cropW = w, cropH = w * aspectY / aspectX;
            if (cropH > h) {
                cropH = h;
                cropW = h * aspectX / aspectY;
            }
            // Centred with integer halves: for 1000x562 in 1000x800 the frame is (0, 119, 1000,
            // 681).
            frame = new Rect((w - cropW) / 2, (h - cropH) / 2, (w + cropW) / 2, (h + cropH) / 2);
            dim.setColor(Color.parseColor("#99000000"));
            border.setColor(Color.parseColor("#fbfbfb"));
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(3);
        }

        Bitmap getCrop() {
            return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fits the whole image in the view at its own ratio: 1000x800 in a 540x900 view gives
            // scale = min(0.54, 1.125) = 0.54, left 0 and top (900 - 432) / 2 = 234.
            scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            left = (getWidth() - bitmap.getWidth() * scale) / 2;
            top = (getHeight() - bitmap.getHeight() * scale) / 2;
            RectF image = new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
            RectF crop = new RectF(left + frame.left * scale, top + frame.top * scale,
                    left + frame.right * scale, top + frame.bottom * scale);
            canvas.drawBitmap(bitmap, null, image, null);
            // Four strips lying between the frame and the image edges (above, below, left, right)
            // are dimmed, so the inside of the frame stays clear.
            canvas.drawRect(image.left, image.top, image.right, crop.top, dim);
            canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dim);
            canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dim);
            canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dim);
            canvas.drawRect(crop, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The down point starts the drag; returning true for every event keeps the following
            // moves coming to this view.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE && scale > 0) {
                // The frame keeps to the image; the finger point moves on by what the frame moved.
                int dx = Math.round((event.getX() - lastX) / scale);
                int dy = Math.round((event.getY() - lastY) / scale);
                // The clamp keeps the frame inside the bitmap: with left 100 and right 900 in a
                // 1000-wide image, a 300 px finger move at scale 0.54 gives round(555.6) = 556,
                // which is cut to 100.
                dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                // A move that rounds to 0 leaves the last point where it was, so small finger
                // steps add up until they reach a whole image pixel.
                lastX += dx * scale;
                lastY += dy * scale;
                invalidate();
            }
            return true;
        }
    }
}
