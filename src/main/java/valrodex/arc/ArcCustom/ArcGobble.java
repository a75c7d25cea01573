/*
 * Places an animated help icon at a given position inside a parent view. showArcGobble wraps a
 * square image, 14% of MainActivity.w, in a horizontal LinearLayout and tints it with the shared
 * primary color. It then adds the wrapper to viewGroup and moves it to x, y. The wrapper is tagged
 * "Gobble" and kept in goobleView, which each call overwrites with the newest one.
 */
package valrodex.arc.ArcCustom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class ArcGobble {
    /**
     * Points to the wrapper from the latest showArcGobble call and stays null before the first
     * call.
     */
    public LinearLayout goobleView;

    public void showArcGobble(Context context, ViewGroup viewGroup, float x, float y) {

        goobleView = new LinearLayout(context);
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        goobleView.setLayoutParams(layoutparams);
        goobleView.setOrientation(LinearLayout.HORIZONTAL);
        goobleView.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(context);
        // 14% of w, for example 151 px for w = 1080.
        LinearLayout.LayoutParams imgaeViewParams = new LinearLayout.LayoutParams(14 * MainActivity.w / 100, 14 * MainActivity.w / 100);
        imageView.setLayoutParams(imgaeViewParams);
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.arc_help_icon, null);
        imageView.setImageDrawable(drawable);
        // MULTIPLY scales the icon's own colors by the primary color instead of replacing them.
        imageView.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getPrimaryColor()), PorterDuff.Mode.MULTIPLY);

        goobleView.addView(imageView);
        viewGroup.addView(goobleView);

        // After a 300 ms delay the icon bounces for 300 ms, with a repeat count of 20.
        YoYo.with(Techniques.Bounce).duration(300).delay(300).repeat(20).playOn(imageView);
        goobleView.setTag("Gobble");
        // Set after the wrapper is added; x and y are positions within viewGroup.
        goobleView.setX(x);
        goobleView.setY(y);

    }

}
