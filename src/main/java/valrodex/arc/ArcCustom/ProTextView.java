/*
 * A centred, themed text view, padded in proportion to MainActivity.w, that starts ArcInAppPage
 * with the context it was built with when tapped.
 */
package valrodex.arc.ArcCustom;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.IAP.ArcInAppPage;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

/**
 * The "Go premium" label that free users see on top of a page; a tap opens the purchase screen.
 */
public class ProTextView extends AppCompatTextView {

    public ProTextView(final Context context) {
        super(context);
        setText(R.string.go_premium);
        setTypeface(NewArcTheme.getFont(context));
        setTextColor(Constants.getFontColor(context));
        setBackgroundColor(Constants.getBoldColor(context, 150));
        setGravity(Gravity.CENTER);
        // Horizontal padding is 3 percent of MainActivity.w and vertical padding 1 percent,
        // rounded down by integer division: with w at 1080 that is 32 and 10 pixels.
        setPadding(MainActivity.w * 3 / 100, MainActivity.w / 100, MainActivity.w * 3 / 100, MainActivity.w / 100);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ArcInAppPage.class));
            }
        });
    }
}
