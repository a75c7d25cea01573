/*
 * Glide bitmap transformation that blurs images with RenderScript's intrinsic Gaussian blur. One
 * RenderScript context is created per instance in the constructor and reused by every transform
 * call, while the allocations and the blur script are created and destroyed within each call.
 * getId returns a constant, so every instance shares one cache identity.
 */
package valrodex.arc.ArcUtilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private RenderScript rs;

    public BlurTransformation(Context context) {
        super(context);
        rs = RenderScript.create(context);
    }

    @Override
    public String getId() {
        return "blur";
    }

    private Bitmap darkenBitMap(Bitmap bm) {
        Canvas c = new Canvas(bm);
        c.drawARGB(1, 0, 0, 0);
        Paint p = new Paint();
        c.drawBitmap(bm, new Matrix(), p);
        return bm;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // Works on a mutable ARGB_8888 copy so the blurred pixels can be written back into it; the
        // result keeps the source's dimensions, and the source is not modified.
        Bitmap retBmp = source.copy(Bitmap.Config.ARGB_8888, true);
        Allocation intalloc = Allocation.createFromBitmap(rs, retBmp, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
        Allocation output = Allocation.createTyped(rs, intalloc.getType());
        ScriptIntrinsicBlur gaussianBlurFilter = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        gaussianBlurFilter.setInput(intalloc);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so 20 gives a strong blur within
        // that limit.
        gaussianBlurFilter.setRadius(20.0f);
        gaussianBlurFilter.forEach(output);
        // Blurred pixels go back into retBmp before the native allocations and script are freed;
        // destroying them first would leave nothing to copy.
        output.copyTo(retBmp);
        intalloc.destroy();
        output.destroy();
        gaussianBlurFilter.destroy();
        // The source stays owned by Glide, which releases it after transform returns.
        return retBmp;
    }

}
