/*
 * Fragment with a circular phone keypad: ten digit keys plus * and # append to a number display
 * holding at most 15 characters, the remove icon deletes the last character and a long press on it
 * clears everything. The call button checks CALL_PHONE, and for non-Pro users also a purchase
 * state, before starting ACTION_CALL with a tel: URI; the contacts icon launches the first app in
 * MainActivity.myAppList named "Contacts" or "Contact". All sizes are percentages of
 * MainActivity.w and colours come from MainActivity.getColors. settingVIews runs last in
 * onCreateView and reveals the views in stages: the number row and circle first, then the
 * star/hash row and contacts icon once the circle's zoom has ended.
 */
package valrodex.arc.ArcUtilities.Dialer;

import android.Manifest;
import android.animation.Animator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.Activity.Pro;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.IAP.ArcInAppPage;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import io.github.francoiscampbell.circlelayout.CircleLayout;

/**
 * The fragment is the shared click listener for the twelve keys and the remove icon; onClick maps
 * each view id to its action.
 */
public class ArcDialer extends Fragment implements View.OnClickListener {
    CircleLayout arcDialerCircleLay;
    TextView circleText0, circleText1, circleText2, circleText3, circleText4, circleText5, circleText6, circleText7, circleText8, circleText9;
    RelativeLayout starHasLay;
    TextView starText, hashText;
    TextView dialerNumberText;
    ImageView removeNumberImage, callBUtton,contactsImage;
    RelativeLayout dialerNumberVIew;
    LinearLayout centreView;
    /**
     * Built in onCreate only when Pro.isIt is false, so it stays null for Pro users.
     */
    BillingProcessor billingProcessor;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Pro.isIt(getActivity())) {
            billingProcessor = new BillingProcessor(getActivity(), "YOUR_LICENSE_KEY", null);
        }
        // The call button later reads MainActivity.sharedPreferences, so it is filled here when
        // still unset.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.arc_dialer, container, false);
        arcDialerCircleLay = (CircleLayout) rootview.findViewById(R.id.dialer_circle_layout);
        dialerNumberVIew=(RelativeLayout)rootview.findViewById(R.id.dialer_number_view);
        callBUtton = (ImageView) rootview.findViewById(R.id.callButton);
        contactsImage = (ImageView) rootview.findViewById(R.id.contactsImage);
        starHasLay=(RelativeLayout)rootview.findViewById(R.id.starHasLay);
        starText=(TextView)rootview.findViewById(R.id.startText);
        hashText=(TextView)rootview.findViewById(R.id.hashText);
        dialerNumberText=(TextView)rootview.findViewById(R.id.dialerNumberText);
        removeNumberImage=(ImageView)rootview.findViewById(R.id.removeImage);
        centreView=(LinearLayout) rootview.findViewById(R.id.centreView);

        // The number text is centred in its row, and the remove icon sits at the right as a square
        // 12% of w with 3% padding; with w = 1080 that is 129 px with 32 px padding.
        RelativeLayout.LayoutParams dialerNumberTextLayParmas=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialerNumberTextLayParmas.addRule(RelativeLayout.CENTER_IN_PARENT);
        dialerNumberText.setLayoutParams(dialerNumberTextLayParmas);
        dialerNumberText.setTypeface(NewArcTheme.getFont(getActivity()));
        RelativeLayout.LayoutParams removeImageLayParams=new RelativeLayout.LayoutParams(MainActivity.w*12/100,MainActivity.w*12/100);
        removeImageLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        removeImageLayParams.addRule(RelativeLayout.CENTER_VERTICAL);
        removeNumberImage.setLayoutParams(removeImageLayParams);
        removeNumberImage.setPadding(MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100,MainActivity.w*3/100);

        // The number row spans 90% of the width, centred, with a top margin of 10% of w.
        RelativeLayout.LayoutParams dialerNumbTopLayParmas=new RelativeLayout.LayoutParams(MainActivity.w*90/100,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialerNumbTopLayParmas.setMargins(0,MainActivity.w*10/100,0,0);
        dialerNumbTopLayParmas.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dialerNumberVIew.setLayoutParams(dialerNumbTopLayParmas);

        // The call button is a square 20% of w with 5% padding, e.g. 216 px and 54 px padding for
        // w = 1080.
        LinearLayout.LayoutParams callButtonLayParmas = new LinearLayout.LayoutParams(MainActivity.w * 20 / 100, MainActivity.w * 20 / 100);
        callBUtton.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        callBUtton.setLayoutParams(callButtonLayParmas);
        callBUtton.setImageDrawable(NewArcTheme.getDialerCallIcon(getActivity()));
        // Star sits at the left with a 10% left margin; the hash key below mirrors it on the right
        // with a 10% right margin, both 15% of w square.
        RelativeLayout.LayoutParams layoutParams0=new RelativeLayout.LayoutParams(MainActivity.w*15/100,MainActivity.w*15/100);
        layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams0.setMargins(MainActivity.w*10/100,0,0,0);
        starText.setLayoutParams(layoutParams0);

        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(MainActivity.w*15/100,MainActivity.w*15/100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0,0,MainActivity.w*10/100,0);
        hashText.setLayoutParams(layoutParams);

        circleText0 = (TextView) rootview.findViewById(R.id.circleText0);
        circleText1 = (TextView) rootview.findViewById(R.id.circleText1);
        circleText2 = (TextView) rootview.findViewById(R.id.circleText2);
        circleText3 = (TextView) rootview.findViewById(R.id.circleText3);
        circleText4 = (TextView) rootview.findViewById(R.id.circleText4);
        circleText5 = (TextView) rootview.findViewById(R.id.circleText5);
        circleText6 = (TextView) rootview.findViewById(R.id.circleText6);
        circleText7 = (TextView) rootview.findViewById(R.id.circleText7);
        circleText8 = (TextView) rootview.findViewById(R.id.circleText8);
        circleText9 = (TextView) rootview.findViewById(R.id.circleText9);
        circleText0.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText1.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText2.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText3.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText4.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText5.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText6.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText7.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText8.setTypeface(NewArcTheme.getFont(getActivity()));
        circleText9.setTypeface(NewArcTheme.getFont(getActivity()));
        starText.setTypeface(NewArcTheme.getFont(getActivity()));
        hashText.setTypeface(NewArcTheme.getFont(getActivity()));

        callBUtton.setBackground(NewArcTheme.arcAppBack(getActivity()));

        centreView.setGravity(Gravity.CENTER);
        // One LayoutParams object is shared by all ten digit views, so any later change to
        // circleTextParams resizes every digit at once; the CircleLayout places them around the
        // circle.
        ViewGroup.LayoutParams circleTextParams = new ViewGroup.LayoutParams(MainActivity.w * 15 / 100, MainActivity.w * 15 / 100);
        circleText0.setLayoutParams(circleTextParams);
        circleText1.setLayoutParams(circleTextParams);
        circleText2.setLayoutParams(circleTextParams);
        circleText3.setLayoutParams(circleTextParams);
        circleText4.setLayoutParams(circleTextParams);
        circleText5.setLayoutParams(circleTextParams);
        circleText6.setLayoutParams(circleTextParams);
        circleText7.setLayoutParams(circleTextParams);
        circleText8.setLayoutParams(circleTextParams);
        circleText9.setLayoutParams(circleTextParams);

        circleText0.setGravity(Gravity.CENTER);
        circleText1.setGravity(Gravity.CENTER);
        circleText2.setGravity(Gravity.CENTER);
        circleText3.setGravity(Gravity.CENTER);
        circleText4.setGravity(Gravity.CENTER);
        circleText5.setGravity(Gravity.CENTER);
        circleText6.setGravity(Gravity.CENTER);
        circleText7.setGravity(Gravity.CENTER);
        circleText8.setGravity(Gravity.CENTER);
        circleText9.setGravity(Gravity.CENTER);

        // Digits, star, hash and the remove icon all route to this fragment's onClick.
        circleText0.setOnClickListener(this);
        circleText1.setOnClickListener(this);
        circleText2.setOnClickListener(this);
        circleText3.setOnClickListener(this);
        circleText4.setOnClickListener(this);
        circleText5.setOnClickListener(this);
        circleText6.setOnClickListener(this);
        circleText7.setOnClickListener(this);
        circleText8.setOnClickListener(this);
        circleText9.setOnClickListener(this);
        starText.setOnClickListener(this);
        hashText.setOnClickListener(this);
        removeNumberImage.setOnClickListener(this);

        circleText0.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText1.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText2.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText3.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText4.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText5.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText6.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText7.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText8.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText9.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        starText.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        hashText.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));

        // The keypad circle is a centred square 80% of w, e.g. 864 px for w = 1080.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(MainActivity.w * 80 / 100, MainActivity.w * 80 / 100);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        arcDialerCircleLay.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams starhashLayParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        starhashLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        starhashLayParams.setMargins(0,0,0,MainActivity.w*15/100);
        starHasLay.setLayoutParams(starhashLayParams);
        RelativeLayout.LayoutParams dialerNumberViewLayParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialerNumberViewLayParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        dialerNumberViewLayParams.setMargins(MainActivity.w*3/100,MainActivity.w*1/100,MainActivity.w*3/100,MainActivity.w*3/100);

        dialerNumberVIew.setBackgroundResource(R.drawable.arc_top);
        // MULTIPLY blends the drawable with the theme's secondary colour, so the tint darkens
        // rather than replaces the artwork.
        dialerNumberVIew.getBackground().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);

        removeNumberImage.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        dialerNumberText.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));
        circleText0.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText1.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText2.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText3.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText4.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText5.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText6.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText7.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText8.setBackground(NewArcTheme.arcAppBack(getActivity()));
        circleText9.setBackground(NewArcTheme.arcAppBack(getActivity()));
        starText.setBackground(NewArcTheme.arcAppBack(getActivity()));
        hashText.setBackground(NewArcTheme.arcAppBack(getActivity()));


        // Long press empties the whole number; returning true consumes the event, so the
        // single-character delete in onClick does not also run.
        removeNumberImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                dialerNumberText.setText("");
                return true;
            }
        });

        callBUtton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-Pro users must pass the purchase check before calling; Pro users go straight
                // to the call path.
                if (!Pro.isIt(getActivity())) {
                    // If the billing processor is null or not yet initialized, a non-Pro tap does
                    // nothing at all.
                    if (MainActivity.billingProcessor != null && MainActivity.billingProcessor.isInitialized())
                        if (!MainActivity.billingProcessor.isPurchased("arc.adfree")) {

                            // Without the "arc.adfree" purchase the tap opens ArcInAppPage instead
                            // of calling, when the stored preference check passes.
                            if (MainActivity.sharedPreferences.getString("", "").equalsIgnoreCase(""))
                                startActivity(new Intent(getActivity(), ArcInAppPage.class));

                        } else {
                            ArcVoiceCommands.playSoundOnClick(getActivity());
                            // Without CALL_PHONE the first tap only asks for it with code 101;
                            // onRequestPermissionsResult just shows a toast, so the user must tap
                            // again to place the call.
                            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
                            } else if (dialerNumberText.getText().length()>0) {
                                // Any exception from building or starting the call intent is
                                // ignored, leaving the screen unchanged.
                                try {
                                    // A display of "12345" becomes the URI "tel:12345";
                                    // ACTION_CALL dials without further confirmation.
                                    String dial = "tel:" + dialerNumberText.getText().toString();
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse(dial));
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        }
                } else {
                    // Same call path as the purchased branch above: sound, permission check, then
                    // dial if the number is not empty.
                    ArcVoiceCommands.playSoundOnClick(getActivity());
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
                    } else if (dialerNumberText.getText().length()>0) {
                        try {
                            String dial = "tel:" + dialerNumberText.getText().toString();
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse(dial));
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });

        RelativeLayout.LayoutParams contactLayoutParams=new RelativeLayout.LayoutParams(MainActivity.w*15/100,MainActivity.w*15/100);
        contactLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contactLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contactLayoutParams.setMargins(0,0,0,MainActivity.w*10/100);
        contactsImage.setLayoutParams(contactLayoutParams);
        contactsImage.setImageDrawable(NewArcTheme.getDialerContactIcon(getActivity()));
        // Kept hidden until the circle's entry animation ends, when settingVIews reveals and zooms
        // it in.
        contactsImage.setVisibility(View.GONE);
        contactsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ArcVoiceCommands.playSoundOnClick(getActivity());
                // The icon grows by 10% and is reset after 100 ms, and the launch runs inside that
                // delayed step so the press is visible first.
                view.setScaleX(1.1f);
                view.setScaleY(1.1f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(1);
                        view.setScaleY(1);
                        try {
                            // Launch the first installed app named "Contacts" or "Contact"
                            for (int i=0;i<MainActivity.myAppList.size();i++){
                                // Names match ignoring case, and the first match in list order is
                                // launched because of the break; if no app matches, nothing
                                // happens. pname and launch are used as the package and activity
                                // class of the component.
                                String app= MainActivity.myAppList.get(i).appname;
                                if (app.equalsIgnoreCase("Contacts")||app.equalsIgnoreCase("Contact")){
                                    ComponentName name=new ComponentName(MainActivity.myAppList.get(i).pname,MainActivity.myAppList.get(i).launch);
                                    Intent i1 = new Intent(Intent.ACTION_MAIN);
                                    i1.addCategory(Intent.CATEGORY_LAUNCHER);
                                    // NEW_TASK starts the contacts app in its own task rather than
                                    // on this fragment's activity stack.
                                    i1.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED| Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i1.setComponent(name);
                                    startActivity(i1);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                },100);
            }
        });
        // Runs after every view is sized and styled, so the entry animations start from the final
        // layout.
        settingVIews();
        return rootview;
    }

    @Override
    public void onClick(View view) {
        // Every handled view plays the click sound and the scale pulse before its id selects the
        // action.
        ArcVoiceCommands.playSoundOnClick(getActivity());
        clickEffect(view);
        switch (view.getId()){
            // The star key's id is R.id.startText, matching the layout lookup above.
            case R.id.startText:setNUmbertocall("*");break;
            case R.id.hashText:setNUmbertocall("#");break;
            case R.id.circleText0:setNUmbertocall("0");break;
            case R.id.circleText1:setNUmbertocall("1");break;
            case R.id.circleText2:setNUmbertocall("2");break;
            case R.id.circleText3:setNUmbertocall("3");break;
            case R.id.circleText4:setNUmbertocall("4");break;
            case R.id.circleText5:setNUmbertocall("5");break;
            case R.id.circleText6:setNUmbertocall("6");break;
            case R.id.circleText7:setNUmbertocall("7");break;
            case R.id.circleText8:setNUmbertocall("8");break;
            case R.id.circleText9:setNUmbertocall("9");break;
            case R.id.removeImage:remover();break;
        }
    }

    /**
     * Appends only while the display holds fewer than 15 characters: at 14 the new key makes 15,
     * and from then on taps change nothing and no slide animation plays. Each key adds one
     * character, so the cap is exactly 15.
     */
    void setNUmbertocall(String number){
        String setNumber=dialerNumberText.getText().toString();
        String number1=setNumber+number;
        if (dialerNumberText.length()<15){
            dialerNumberText.setText(number1);
            YoYo.with(Techniques.SlideInRight).duration(200).playOn(dialerNumberText);
        }
    }
    /**
     * An empty display is left as is; otherwise the last character is dropped, e.g. "123" becomes
     * "12".
     */
    void remover(){
        String setNumber=dialerNumberText.getText().toString();
        if (setNumber.length()!=0){
            setNumber=setNumber.substring(0,setNumber.length()-1);
            dialerNumberText.setText(setNumber);
        }
    }
    /**
     * Enlarges the view by 10% and restores it 100 ms later through a Handler on the calling
     * thread's looper, giving a short pulse.
     */
    void clickEffect(final View view){
        view.setScaleX(1.1f);
        view.setScaleY(1.1f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScaleX(1);
                view.setScaleY(1);
            }
        },100);
    }
    /**
     * Only code 101 with a first result of granted shows granted_text; a denial, an empty result
     * array or any other request code shows not_granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), getString(R.string.granted_text), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.not_granted), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Hides all three groups, then shows the number row with a fade and zooms in the circle; the
     * star/hash row and contacts icon stay hidden until the circle's zoom finishes.
     */
    void settingVIews(){
        dialerNumberVIew.setVisibility(View.INVISIBLE);
        arcDialerCircleLay.setVisibility(View.INVISIBLE);
        starHasLay.setVisibility(View.INVISIBLE);
        dialerNumberVIew.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(300).playOn(dialerNumberVIew);
        arcDialerCircleLay.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.ZoomIn).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                starHasLay.setVisibility(View.VISIBLE);
                contactsImage.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.ZoomIn).duration(300).playOn(starHasLay);
                YoYo.with(Techniques.ZoomIn).duration(300).playOn(contactsImage);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(arcDialerCircleLay);
    }
}
