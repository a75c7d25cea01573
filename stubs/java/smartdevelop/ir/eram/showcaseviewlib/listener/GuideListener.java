/* Stand-in for the showcaseview (GuideView) library (not served by the registry): dismiss callback,
   written from the project's calls. */
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    /** Called after the guide is removed, with the view it highlighted. */
    void onDismiss(View view);
}
