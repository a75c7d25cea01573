/*
 * Shows a centered dialog holding an ad container, a header and a skip label, all styled from
 * MainActivity's shared colors, font and screen width. While the dialog is open, a five-second
 * countdown updates the skip label every second. When it ends, the label becomes an "x" that
 * dismisses the dialog, and the dialog becomes cancelable. onStop sets a flag so that the next
 * onResume closes the dialog, so the ad does not come back after the user leaves and returns.
 */
package valrodex.arc.ArcCustom;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

public class AdFragment extends DialogFragment {
    RelativeLayout adLayout;
    ArcAd arcAd;
    LinearLayout mainLay;
    TextView header,skip;
    /**
     * Set by onStop and read by onResume; once it is true, every later resume dismisses the
     * dialog.
     */
    boolean closeAdFragment=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ad_fragment, container, false);
        adLayout = view.findViewById(R.id.ad_container);
        mainLay = view.findViewById(R.id.mainlay);
        header = view.findViewById(R.id.header_text);
        skip = view.findViewById(R.id.skip);

        arcAd = new ArcAd(getActivity());
        header.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        header.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        // Paddings are whole-number percentages of MainActivity.w; with w = 1080, w*2/100 gives 21
        // px.
        header.setPadding(0,MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100);

        skip.setTypeface(MainActivity.getColors.getTypeface(MainActivity.getColors.getFont()));
        skip.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        skip.setPadding(MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100);

        // Runs five seconds in total with one-second ticks; the callbacks check the view and the
        // dialog before touching them, because either may be gone by then.
        new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
                if(skip!=null) {
                    // Integer division truncates, so 4,999 ms left shows as 4.
                    skip.setText("Skip in " + millisUntilFinished / 1000);
                }
            }

            public void onFinish() {
                if(getDialog()!=null) {
                    // Only from here on can back presses or outside touches cancel the dialog,
                    // until the next onResume makes it uncancelable again.
                    getDialog().setCancelable(true);
                    skip.setText("x");
                    skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            }
        }.start();

        mainLay.setPadding(MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*2/100,MainActivity.w*1/100);
        return view;
    }

    @Override
    public void onResume() {

        // Width is 80% of MainActivity.w, for example 864 px for w = 1080; it is applied on
        // resume, when the dialog's window is set up.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = (MainActivity.w*80/100);
        params.height = (WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);


        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);
        // True only after an onStop, so returning to the app closes the ad instead of showing it
        // again.
        if(closeAdFragment){
            if(getDialog()!=null)
            getDialog().dismiss();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        closeAdFragment=true;
    }

    @Override
    public void onPause() {

        super.onPause();
    }
}
