/*
 * A full-screen dialer: keypad taps build a number in numberText, and the call button places it
 * through TelecomManager on the phone account that matches the SIM chosen in the SIM selector.
 * Once READ_CONTACTS is granted, LongOperation loads contacts on a background thread into three
 * shared lists. Its onPostExecute then attaches the speed-dial strip (ContactsAdapter over
 * speedDialList) and the searchable, letter-indexed all-contacts panel (SearchAdapter over
 * contactListFiltered), and wires up the search box. Each permission request carries its own
 * request code, and onRequestPermissionsResult resumes the matching step after a grant. Back
 * presses and outside taps close the activity only after closeAllowed turns true, 500 ms after
 * onCreate.
 */
package valrodex.arc.ArcUtilities;

import android.Manifest;
import android.animation.Animator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.Activity.BillingActivity;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcCustom.ContactsSingle;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;
import valrodex.arc.Themes.MyTheme;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import qw.greendroid.library.Toastest;

public class DialerActivity extends AppCompatActivity {
    /**
     * Request codes for the three permission flows below; onRequestPermissionsResult tells the
     * flows apart only by these values, so they must stay distinct.
     */
    private static final int CALL_PHONE_PERMISSION = 124;
    private static final int READ_CONTACTS = 123;
    private static final int READ_PHONE_STATE = 125;
    /**
     * closeAllowed starts false and a Handler in onCreate sets it true after 500 ms, so back or an
     * outside tap cannot close the screen during its opening fade. onCreate overwrites primeUser
     * from Constants.isUserPrime, and speed-dial taps check it at click time.
     */
    boolean closeAllowed = false, primeUser = true;
    DialerAdapter dialerAdapter;
    GetColors getColors;
    LinearLayout sim_lay;
    ImageView sim_1_img, sim_2_img;
    int primeColor;
    TextView numberText;
    Typeface typeface;
    RelativeLayout bottomLay, main_view, dialer_lay, main_dull;
    EditText search_contacts;
    IndexFastScrollRecyclerView allContactsRecylerview;
    LinearLayout allContactsLay, proLay;
    TextView proText;
    ImageView all_contact_image, lockImage;
    /**
     * Screen width and height in pixels; almost every size and margin is a percentage of these,
     * for example w = 1080 gives w * 16 / 100 = 172 px for a keypad key.
     */
    int w, h;
    RecyclerView dialer_recyler, leftRecy;
    /**
     * Twelve keypad labels in reading order; laid out by a 3-column grid, they form the rows
     * 1-2-3, 4-5-6, 7-8-9 and *-0-#.
     */
    ArrayList<String> dialerArrayList;
    /**
     * allContactsList keeps every loaded contact in query order. contactListFiltered holds the
     * same contacts sorted by name and backs the search panel and its section index. speedDialList
     * holds starred or frequently contacted ones, sorted by contact count.
     */
    ArrayList<ContactsSingle> allContactsList, speedDialList, contactListFiltered;
    SearchAdapter allContactsAdapter;
    ContactsAdapter contactsAdapter;
    ImageView remove_image, callImage;
    /**
     * ICC IDs of the active subscriptions, rewritten by both dualSimCalling and ifPhoneIsDualSim
     * and then matched as substrings of phone-account ids to find each SIM's handle.
     */
    String primarySimId;
    String secondarySimId;

    /**
     * The typed number is dialled only when CALL_PHONE is already held. Otherwise CALL_PHONE and
     * READ_PHONE_STATE are requested together and nothing is dialled yet; after a grant,
     * onRequestPermissionsResult calls this method again. An empty number does nothing.
     */
    void callFucn() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CALL_PHONE, android.Manifest.permission.READ_PHONE_STATE}, CALL_PHONE_PERMISSION);
        } else {
            String mob = numberText.getText().toString();
            if (mob.length() > 0) {
                dualSimCalling(mob);
            }
        }
    }

    /**
     * Finds the PhoneAccountHandle for each active SIM and places the call on the one picked in
     * the SIM selector. Without READ_PHONE_STATE it only requests that permission; the result
     * handler for it just refreshes the SIM selector, so the call button must be tapped again.
     */
    void dualSimCalling(String mobNumber) {
        SubscriptionManager sm = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
        } else {
            List<SubscriptionInfo> subInfoList = sm.getActiveSubscriptionInfoList();
            if (subInfoList != null) {
                // i counts subscriptions: index 0 fills primarySimId and every later one
                // overwrites secondarySimId, so with three active SIMs the third one's ID is kept.
                int i = -1;
                for (SubscriptionInfo si : subInfoList) {
                    i++;
                    if (i == 0) {
                        primarySimId = si.getIccId();
                    } else {
                        secondarySimId = si.getIccId();
                    }
                }
                TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
                List<PhoneAccountHandle> phoneAccountHandleList = telecomManager.getCallCapablePhoneAccounts();

                if (phoneAccountHandleList != null) {

                    PhoneAccountHandle defaultUserSelectedAccount = null;
                    PhoneAccountHandle secondaryuserAccount = null;
                    for (PhoneAccountHandle phoneAccountHandle : phoneAccountHandleList) {
                        // With two or more call-capable accounts, both SIM IDs are looked for;
                        // with a single account only the primary is matched, and
                        // secondaryuserAccount stays null.
                        if (phoneAccountHandleList.size() > 1) {
                            if (phoneAccountHandle.getId() != null
                                    && primarySimId != null &&
                                    phoneAccountHandle.getId().contains(primarySimId)) {
                                defaultUserSelectedAccount = phoneAccountHandle;   // this is first sim handle
                            }
                            if (phoneAccountHandle.getId() != null
                                    && secondarySimId != null &&
                                    phoneAccountHandle.getId().contains(secondarySimId)) {
                                secondaryuserAccount = phoneAccountHandle;   //this is 2nd sim handle
                            }
                        } else {

                            if (phoneAccountHandle.getId() != null
                                    && primarySimId != null &&
                                    phoneAccountHandle.getId().contains(primarySimId)) {
                                defaultUserSelectedAccount = phoneAccountHandle;   // this is first sim handle
                            }
                        }

                    }
                    // A stored choice of 1 uses the first SIM's handle; any other value uses the
                    // second. A handle that was not matched goes into the extras as null.
                    int selectedSim = Constants.getSelectedSim(this);

                    try {
                        if (selectedSim == 1) {
                            // Uri.fromParts encodes the number as the scheme-specific part, so
                            // keypad characters such as "#" are escaped instead of starting a URI
                            // fragment.
                            Uri uri = Uri.fromParts("tel", mobNumber, "");
                            Bundle extras = new Bundle();
                            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, defaultUserSelectedAccount);

                            telecomManager.placeCall(uri, extras);
                        } else {
                            Uri uri = Uri.fromParts("tel", mobNumber, "");
                            Bundle extras = new Bundle();
                            extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, secondaryuserAccount);

                            telecomManager.placeCall(uri, extras);
                        }
                    } catch (Exception e) {
                    }
                }

            }
        }

    }

    /**
     * Called on LongOperation's background thread. Reads one row per contact from the Contacts
     * table and appends to the three lists without clearing them, then sorts the name list and
     * collapses and sorts the speed-dial list. Any exception in the query or loop is printed, and
     * the sorting below still runs on whatever was added.
     */
    public void getContactList(Context mContext) {
        try {

            ContentResolver cr = mContext.getContentResolver();
            // Puts the user's own profile first and contacts with phone numbers next; this order
            // survives only in allContactsList, because the other two lists are sorted again
            // below.
            String sortOrder = "IS_USER_PROFILE DESC,HAS_PHONE_NUMBER DESC";
            Cursor baseCursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, sortOrder);


            // A null cursor returns before any sorting, leaving all three lists empty.
            if (baseCursor == null) {
                return;
            }

            int name_Colindex = baseCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int image_Colindex = baseCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
            int id_Colindex = baseCursor.getColumnIndex(ContactsContract.Contacts._ID);
            int starred_Colindex = baseCursor.getColumnIndex(ContactsContract.Contacts.STARRED);
            int timesCon_Colindex = baseCursor.getColumnIndex(ContactsContract.Contacts.TIMES_CONTACTED);


            while (baseCursor.moveToNext()) {
                ContactsSingle cs = new ContactsSingle();
                cs.setCONTACT_ID(baseCursor.getLong(id_Colindex));


                // A missing display name becomes "Unknown", so the name comparator and the
                // adapters' first-letter substring get a non-null string.
                if (baseCursor.getString(name_Colindex) == null) {
                    cs.setCONTACT_NAME("Unknown");
                } else {
                    cs.setCONTACT_NAME(baseCursor.getString(name_Colindex));
                }
                cs.setCONTACT_IMAGE(baseCursor.getString(image_Colindex));
                cs.setSTARRED(baseCursor.getInt(starred_Colindex));
                cs.setTIMES_CONTACTED(baseCursor.getInt(timesCon_Colindex));
                allContactsList.add(cs);
                contactListFiltered.add(cs);
                // The two tests are independent: a starred contact with a count of 5 is added to
                // speedDialList twice, once by each test.
                if (baseCursor.getInt(starred_Colindex) == 1) {
                    speedDialList.add(cs);
                }
                if (baseCursor.getInt(timesCon_Colindex) > 3) {
                    speedDialList.add(cs);
                }


            }
            baseCursor.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Case-insensitive alphabetical order, for example "alice", "Bob", "carl".
        // SearchAdapter.getSections relies on this order to find the first index of each initial.
        if (contactListFiltered != null) {
            Collections.sort(contactListFiltered, new Comparator<ContactsSingle>() {
                @Override
                public int compare(ContactsSingle contac1, ContactsSingle contac2) {
                    return contac1.getCONTACT_NAME().compareToIgnoreCase(contac2.getCONTACT_NAME());

                }
            });
        }


        if (speedDialList != null) {

            // drop duplicates of contacts that are both starred and frequently contacted
            HashSet<ContactsSingle> hs = new HashSet<ContactsSingle>(speedDialList);
            speedDialList.clear();
            speedDialList.addAll(hs);

            // The comparator compares the second contact's count to the first, which sorts in
            // descending order: counts 2, 9, 5 become 9, 5, 2.
            Collections.sort(speedDialList, new Comparator<ContactsSingle>() {
                @Override
                public int compare(ContactsSingle contac1, ContactsSingle contac2) {
                    Long i = ((long) contac1.getTIMES_CONTACTED());
                    return Long.valueOf(contac2.getTIMES_CONTACTED()).compareTo(i);

                }
            });


        }


    }

    /**
     * Walks the subscriptions the same way dualSimCalling does, which also refreshes both SIM IDs.
     * Returns true only when READ_PHONE_STATE is held and at least two subscriptions are active.
     * Without the permission it requests it and returns false; the READ_PHONE_STATE result then
     * calls this method again.
     */
    boolean ifPhoneIsDualSim() {
        SubscriptionManager sm = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE);
        } else {
            List<SubscriptionInfo> subInfoList = sm.getActiveSubscriptionInfoList();
            if (subInfoList != null) {
                int i = -1;
                for (SubscriptionInfo si : subInfoList) {
                    i++;
                    if (i == 0) {
                        primarySimId = si.getIccId();
                    } else {
                        secondarySimId = si.getIccId();
                    }
                }
                if (subInfoList.size() > 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * super.onBackPressed is never called. Back first hides an open contacts panel, and otherwise
     * finishes only once closeAllowed is true, so during the first 500 ms it only does the ad step
     * for non-prime users.
     */
    @Override
    public void onBackPressed() {
        if (!Constants.isUserPrime(this)) {
            Constants.utilitiesAd(this);
        }

        if (allContactsLay.getVisibility() == View.VISIBLE) {
            allContactsLay.setVisibility(View.GONE);
            // Clearing the search text fires the TextWatcher attached in searchContactsNow, which
            // shows the index bar again and filters back to the full list.
            search_contacts.setText("");
            getWindow().setNavigationBarColor(Color.parseColor("#99000000"));
            getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        } else if (closeAllowed) {
            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only schedules the activity to close, so the rest of onCreate still runs on a
        // device without telephony.
        if (!Constants.hasTelephony(this)){
            finish();
        }

        getColors = new GetColors();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        allContactsList = new ArrayList<>();
        speedDialList = new ArrayList<>();
        contactListFiltered = new ArrayList<ContactsSingle>();

        primeColor = Color.parseColor(getColors.getPrimaryColor(this));
        typeface = NewArcTheme.getFont(this);
        getWindow().setStatusBarColor(Color.parseColor("#99000000"));
        getWindow().setNavigationBarColor(Color.parseColor("#99000000"));
        setContentView(R.layout.dialer_activity);

        main_view = findViewById(R.id.main_view);
        // Top padding of 1% of height, for example h = 2000 gives 20 px.
        main_view.setPadding(0, h / 100, 0, 0);

        dialer_recyler = findViewById(R.id.dialer_recyler);
        dialerArrayList = new ArrayList<>();
        dialerArrayList.add("1");
        dialerArrayList.add("2");
        dialerArrayList.add("3");
        dialerArrayList.add("4");
        dialerArrayList.add("5");
        dialerArrayList.add("6");
        dialerArrayList.add("7");
        dialerArrayList.add("8");
        dialerArrayList.add("9");
        dialerArrayList.add("*");

        dialerArrayList.add("0");
        dialerArrayList.add("#");

        dialer_lay = findViewById(R.id.dialer_lay);

        search_contacts = findViewById(R.id.search_contacts);
        LinearLayout.LayoutParams searchParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding are 2% of width (21 px at w = 1080); the border stroke is w / 300 (3
        // px) and the corner radius is 3% of width (32 px).
        searchParams.setMargins(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        search_contacts.setLayoutParams(searchParams);
        search_contacts.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        search_contacts.setHint(getString(R.string.search_text));
        GradientDrawable searchBack = new GradientDrawable();
        searchBack.setStroke(w / 300, Color.parseColor(getColors.getPrimaryColor(this)));
        searchBack.setColor(Color.parseColor("#99000000"));

        searchBack.setCornerRadius(w * 3 / 100);
        search_contacts.setBackground(searchBack);

        sim_lay = findViewById(R.id.sim_lay);
        sim_1_img = findViewById(R.id.sim_1_img);
        sim_2_img = findViewById(R.id.sim_2_img);
        RelativeLayout.LayoutParams simLayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The SIM selector sits at the end of the parent with its bottom aligned to the dialer
        // panel. Each SIM image is 15% by 7% of width, which is 162 by 75 px at w = 1080.
        simLayParams.addRule(RelativeLayout.ALIGN_BOTTOM, dialer_lay.getId());
        simLayParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        simLayParams.setMargins(0, 0, 0, w * 5 / 100);
        sim_lay.setLayoutParams(simLayParams);
        LinearLayout.LayoutParams simLayImgParams =
                new LinearLayout.LayoutParams(w * 15 / 100, w * 7 / 100);
        simLayImgParams.setMargins(0, 0, w * 2 / 100, w * 2 / 100);
        sim_1_img.setLayoutParams(simLayImgParams);
        sim_2_img.setLayoutParams(simLayImgParams);
        sim_lay.setScaleX(0.8f);
        sim_lay.setScaleY(0.8f);
        // The selected SIM's image is tinted with the bold theme colour and the other with a
        // translucent near-white. The click listeners below and the READ_PHONE_STATE result repeat
        // this pattern.
        if (Constants.getSelectedSim(this) == 1) {
            sim_1_img.getDrawable().setColorFilter(Constants.getBoldColor(this, 255), PorterDuff.Mode.MULTIPLY);
            sim_2_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);

        } else {
            sim_2_img.getDrawable().setColorFilter(Constants.getBoldColor(this, 255), PorterDuff.Mode.MULTIPLY);
            sim_1_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);
        }
        // Each tap stores the choice through Constants.setSelectedSim, so the next dualSimCalling
        // uses that SIM, then swaps the tints and shows a toast.
        sim_1_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.setSelectedSim(DialerActivity.this, 1);
                sim_1_img.getDrawable().setColorFilter(Constants.getBoldColor(DialerActivity.this, 255), PorterDuff.Mode.MULTIPLY);
                sim_2_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);
                Toastest.Companion.makeToast(DialerActivity.this, "Sim 1 Selected", Toast.LENGTH_SHORT).show();
            }
        });
        sim_2_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.setSelectedSim(DialerActivity.this, 2);
                sim_2_img.getDrawable().setColorFilter(Constants.getBoldColor(DialerActivity.this, 255), PorterDuff.Mode.MULTIPLY);
                sim_1_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);

                Toastest.Companion.makeToast(DialerActivity.this, "Sim 2 Selected", Toast.LENGTH_SHORT).show();
            }
        });

        allContactsRecylerview = findViewById(R.id.all_contacts_recylerview);
        allContactsLay = findViewById(R.id.all_contacts_container);
        allContactsLay.setVisibility(View.GONE);
        allContactsLay.setPadding(0, 0, 0, 0);

        // The adapter wraps the same contactListFiltered object that getContactList fills later
        // on the background thread, so the list is given it only in onPostExecute, once loaded.
        allContactsAdapter = new SearchAdapter(this, contactListFiltered);

        dialerAdapter = new DialerAdapter(dialerArrayList);
        dialer_recyler.setAdapter(dialerAdapter);
        GridLayoutManager dialerLayout = new GridLayoutManager(this, 3);
        dialer_recyler.setLayoutManager(dialerLayout);
        dialer_recyler.setPadding(0, h * 5 / 100, 0, h * 3 / 100);
        numberText = findViewById(R.id.numberText);

        callImage = findViewById(R.id.call_image);
        remove_image = findViewById(R.id.remove_image);
        all_contact_image = findViewById(R.id.search_icon);
        leftRecy = findViewById(R.id.left_recyler_view);
        leftRecy.setVisibility(View.GONE);
        leftRecy.setScaleX(0.8f);
        leftRecy.setScaleY(0.8f);
        main_dull = findViewById(R.id.main_dull);
        // The dim overlay fades in over 500 ms, the same span as the closeAllowed delay below.
        YoYo.with(Techniques.FadeIn)
                .duration(500L)
                .playOn(main_dull);

        // Created on the UI thread, this Handler runs the runnable on the main looper, so
        // closeAllowed is written and read on one thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeAllowed = true;
            }
        }, 500L);


        // Contacts load and the SIM selector appears only with READ_CONTACTS. Without it, the
        // READ_CONTACTS branch of onRequestPermissionsResult does the same two steps after a
        // grant, and ifPhoneIsDualSim may request READ_PHONE_STATE in turn.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS);
        } else {
            new LongOperation().execute();

            if (ifPhoneIsDualSim()) {
                sim_lay.setVisibility(View.VISIBLE);
            } else {
                sim_lay.setVisibility(View.GONE);
            }
        }


        TurnLayoutManager turnLayoutManager = new TurnLayoutManager(this, Gravity.BOTTOM, 0, w, h * 10 / 100, false);

        leftRecy.setLayoutManager(turnLayoutManager);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        allContactsRecylerview.setLayoutManager(linearLayoutManager);
        // Index-bar letters at size 12, with a bar background transparency of 0.
        allContactsRecylerview.setIndexTextSize(12);
        allContactsRecylerview.setIndexBarTransparentValue((float) 0);

        // The speed-dial strip spans the full width and 25% of the height at the bottom of the
        // screen, for example 500 px when h = 2000.
        RelativeLayout.LayoutParams leftRecyParams = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h * 25 / 100);
        leftRecyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftRecy.setLayoutParams(leftRecyParams);


        // A square 16% of width, aligned to numberText's top, bottom and end, so the delete button
        // sits inside the right edge of the number field.
        RelativeLayout.LayoutParams removeImgParams = new RelativeLayout.LayoutParams(w * 16 / 100, w * 16 / 100);
        removeImgParams.addRule(RelativeLayout.ALIGN_BOTTOM, numberText.getId());
        removeImgParams.addRule(RelativeLayout.ALIGN_END, numberText.getId());
        removeImgParams.addRule(RelativeLayout.ALIGN_TOP, numberText.getId());
        remove_image.setLayoutParams(removeImgParams);

        // Small phones get a 15%-wide contacts button with 1% padding instead of 20% with 3%; the
        // call button's size and margins are the same in both branches.
        if (Constants.isSmallPhone(this)) {
            RelativeLayout.LayoutParams allContactImageParam = new
                    RelativeLayout.LayoutParams(w * 15 / 100, w * 15 / 100);
            allContactImageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            allContactImageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            all_contact_image.setLayoutParams(allContactImageParam);
            all_contact_image.setPadding(w / 100, w / 100, w / 100, w / 100);
            RelativeLayout.LayoutParams callAImageParam = new
                    RelativeLayout.LayoutParams(w * 16 / 100, w * 16 / 100);
            callAImageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            callAImageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            callAImageParam.setMargins(0, 0, 0, h * 2 / 100);
            callImage.setLayoutParams(callAImageParam);
            callImage.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        } else {
            RelativeLayout.LayoutParams allContactImageParam = new
                    RelativeLayout.LayoutParams(w * 20 / 100, w * 20 / 100);
            allContactImageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            allContactImageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            all_contact_image.setLayoutParams(allContactImageParam);
            all_contact_image.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
            RelativeLayout.LayoutParams callAImageParam = new
                    RelativeLayout.LayoutParams(w * 16 / 100, w * 16 / 100);
            callAImageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            callAImageParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            callAImageParam.setMargins(0, 0, 0, h * 2 / 100);
            callImage.setLayoutParams(callAImageParam);
            callImage.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
        }


        // Small phones use a dialer panel 65% of height tall, 5% from the top, scaled to 0.8.
        // Other phones use 60% tall, 15% down, scaled to 0.9. With h = 2000 that is 1300 px at 100
        // px versus 1200 px at 300 px, before scaling.
        if (Constants.isSmallPhone(this)) {
            RelativeLayout.LayoutParams numberLayParam = new RelativeLayout.LayoutParams(w * 80 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
            numberLayParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            numberLayParam.setMargins(0, 0, 0, 0);
            numberText.setLayoutParams(numberLayParam);
            numberText.setPadding(w * 5 / 100, w * 2 / 100, w * 5 / 100, w * 2 / 100);


            RelativeLayout.LayoutParams langLayParam = new RelativeLayout.LayoutParams(w * 80 / 100, h * 65 / 100);
            langLayParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            langLayParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            langLayParam.setMargins(0, h * 5 / 100, 0, 0);
            dialer_lay.setLayoutParams(langLayParam);
            dialer_lay.setPadding(w * 5 / 100, 0, w * 5 / 100, 0);
            dialer_lay.setScaleX(0.8f);
            dialer_lay.setScaleY(0.8f);

        } else {

            RelativeLayout.LayoutParams numberLayParam = new
                    RelativeLayout.LayoutParams(w * 80 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
            numberLayParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            numberLayParam.setMargins(0, h * 5 / 100, 0, 0);
            numberText.setLayoutParams(numberLayParam);
            numberText.setPadding(w * 5 / 100, w * 3 / 100, w * 5 / 100, w * 3 / 100);


            RelativeLayout.LayoutParams langLayParam = new
                    RelativeLayout.LayoutParams(w * 80 / 100, h * 60 / 100);
            langLayParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            langLayParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            langLayParam.setMargins(0, h * 15 / 100, 0, 0);
            dialer_lay.setLayoutParams(langLayParam);
            dialer_lay.setPadding(w * 5 / 100, 0, w * 5 / 100, 0);
            dialer_lay.setScaleX(0.9f);
            dialer_lay.setScaleY(0.9f);

        }
        numberText.setTypeface(typeface);

        // A tap shrinks the button to 90% and, 100 ms later, restores it and deletes one
        // character. A long press vibrates and clears the whole number.
        remove_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(1.f);
                        view.setScaleY(1.f);
                        remover();
                    }
                }, 100L);

            }
        });

        remove_image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Constants.vibratePhone(DialerActivity.this);
                numberText.setText("");
                return true;
            }
        });

        // The same 100 ms press effect, after which callFucn checks the permission and dials.
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setScaleX(1.f);
                        view.setScaleY(1.f);
                        callFucn();
                    }
                }, 100L);

            }
        });

        // Opens the contacts panel. The panel and the system bars take the bold theme colour
        // passed through manipulateColor with 0.1f (c and c1 are the same value), and the panel
        // slides up over 300 ms. onBackPressed restores the translucent bar colours.
        all_contact_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        int c = Constants.manipulateColor(Constants.getBoldColor(DialerActivity.this, 255), 0.1f);
                        int c1 = Constants.manipulateColor(Constants.getBoldColor(DialerActivity.this, 255), 0.1f);
                        allContactsLay.setBackgroundColor(c1);
                        getWindow().setNavigationBarColor(c);
                        getWindow().setStatusBarColor(c);
                        view.setScaleX(1.f);
                        view.setScaleY(1.f);
                        allContactsLay.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.SlideInUp)
                                .duration(300L)
                                .playOn(allContactsLay);

                    }
                }, 100L);

            }
        });
        // A tap on the backdrop only hides an open contacts panel, leaving the search text and bar
        // colours as they are. Otherwise, once closeAllowed is true, it zooms the whole view out
        // over 300 ms and finishes when the animation ends.
        main_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allContactsLay.getVisibility() == View.VISIBLE) {
                    allContactsLay.setVisibility(View.GONE);

                } else if (closeAllowed) {
                    YoYo.with(Techniques.ZoomOut)
                            .duration(300L)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // When the zoom-out starts, the dim overlay is hidden and both
                                    // bars go fully transparent, so the exit shows what lies
                                    // behind the activity.
                                    main_dull.setVisibility(View.GONE);
                                    getWindow().setNavigationBarColor(0);
                                    getWindow().setStatusBarColor(0);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    DialerActivity.this.finish();
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .playOn(main_view);

                }
            }
        });

        // The pro banner stays hidden until a non-prime user taps a speed-dial contact. Its sizes
        // come from MainActivity.w rather than this activity's w, and tapping it opens
        // BillingActivity and closes the dialer.
        proLay = findViewById(R.id.lockLay);
        proText = findViewById(R.id.pro_feature);
        lockImage = findViewById(R.id.lockImage);
        proLay.setVisibility(View.GONE);

        RelativeLayout.LayoutParams proLayParams = new
                RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        proLayParams.setMargins(MainActivity.w * 2 / 100, h * 5 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
        proLay.setLayoutParams(proLayParams);
        proLay.setPadding(0, 0, MainActivity.w / 100, 0);

        proText.setTypeface(NewArcTheme.getFont(this));

        LinearLayout.LayoutParams lockImgParams = new LinearLayout.LayoutParams(MainActivity.w * 4 / 100, MainActivity.w * 4 / 100);
        lockImgParams.setMargins(MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100, MainActivity.w / 100);
        lockImage.setLayoutParams(lockImgParams);

        GradientDrawable proBack = new GradientDrawable();
        proBack.setColor(Color.parseColor("#fbfbfb"));
        proBack.setCornerRadius(20);
        proLay.setBackground(proBack);
        proLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DialerActivity.this, BillingActivity.class));
                finish();

            }
        });
        proLay.setVisibility(View.GONE);

        // primeUser is fixed here for the activity's lifetime; ContactsAdapter reads it on each
        // tap.
        if (Constants.isUserPrime(this)) {
            primeUser = true;
        } else {
            primeUser = false;
        }
        Constants.addRateDialog(this);


        // Runs last because it sets drawables on views that are only looked up earlier in
        // onCreate.
        setImages();
    }


    /**
     * Each branch checks only grantResults[0]. For CALL_PHONE_PERMISSION that entry is CALL_PHONE,
     * the first permission in callFucn's request array, so the outcome of the READ_PHONE_STATE
     * request bundled with it is not checked here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If request is cancelled, the result arrays are empty.
        if (requestCode == READ_CONTACTS) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new LongOperation().execute();
                if (ifPhoneIsDualSim()) {
                    sim_lay.setVisibility(View.VISIBLE);
                } else {
                    sim_lay.setVisibility(View.GONE);
                }

            }
        }
        if (requestCode == CALL_PHONE_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callFucn();

            }
        }

        if (requestCode == READ_PHONE_STATE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ifPhoneIsDualSim()) {
                    sim_lay.setVisibility(View.VISIBLE);
                } else {
                    sim_lay.setVisibility(View.GONE);
                }

                // After READ_PHONE_STATE is granted, the SIM images are re-tinted from the stored
                // choice, as in onCreate.
                if (Constants.getSelectedSim(this) == 1) {
                    sim_1_img.getDrawable().setColorFilter(Constants.getBoldColor(this, 255), PorterDuff.Mode.MULTIPLY);
                    sim_2_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);

                } else {
                    sim_2_img.getDrawable().setColorFilter(Constants.getBoldColor(this, 255), PorterDuff.Mode.MULTIPLY);
                    sim_1_img.getDrawable().setColorFilter(Color.parseColor("#99fbfbfb"), PorterDuff.Mode.MULTIPLY);
                }
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Deletes the last character of the number, for example "123" becomes "12"; on empty text it
     * does nothing.
     */
    void remover() {
        String currentText = numberText.getText().toString();
        if (currentText.length() != 0) {
            String newText = currentText.substring(0, currentText.length() - 1);
            numberText.setText(newText);
        }
    }


    /**
     * Called from onPostExecute once the contacts are loaded. Each keystroke hides the index bar
     * while the query is non-empty and passes the query to SearchAdapter's filter, which works
     * asynchronously and publishes on the UI thread. Each call adds another listener, so it should
     * run once per load.
     */
    void searchContactsNow() {
        search_contacts.setTypeface(typeface);
        search_contacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 0) {
                    allContactsRecylerview.setIndexBarVisibility(true);

                } else {
                    allContactsRecylerview.setIndexBarVisibility(false);
                }

                allContactsAdapter.getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

    }


    /**
     * Gives the lock icon a dark grey Ionicons padlock and takes every other dialer drawable and
     * background from MyTheme, so a theme change only touches MyTheme.
     */
    void setImages() {
        IconDrawable iconDrawable = new IconDrawable(this, IoniconsIcons.ion_ios_locked)
                .color(Color.parseColor("#333333"));
        lockImage.setImageDrawable(iconDrawable);
        all_contact_image.setImageDrawable(MyTheme.getDialerContact(this));
        remove_image.setImageDrawable(MyTheme.getRemoveNumber(this));
        callImage.setImageDrawable(MyTheme.getCallImage(this));
        numberText.setBackground(MyTheme.getNumberBack(this));

        callImage.setBackground(MyTheme.getROundedBack(this));
        leftRecy.setBackground(MyTheme.getDialerBottomLine(this));
        dialer_lay.setBackground(MyTheme.getDialerBack(this));


    }


    /**
     * Appends a keypad character only while the current text is shorter than 25 characters: at 24
     * a tap brings it to 25, and from 25 on taps are ignored. The concatenated string is built
     * either way.
     */
    void setNUmbertocall(String number) {
        String futureLength = numberText.getText().toString() + number;
        if (numberText.length() < 25) {
            numberText.setText(futureLength);
        }

    }

    /**
     * Opens the system contact view for a contact ID appended to Contacts.CONTENT_URI. Any
     * exception, such as the ActivityNotFoundException thrown when no app handles the intent, is
     * dropped without feedback.
     */
    void showContactCard(String id) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id);
            intent.setData(uri);
            startActivity(intent);

        } catch (Exception e) {

        }
    }

    /**
     * doInBackground fills the contact lists off the UI thread. onPostExecute then runs on the UI
     * thread, where adapters may be attached and views touched. The String parameters and result
     * are unused, and the result is null.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            getContactList(DialerActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Built only now, with speedDialList already collapsed and sorted, so the strip shows
            // its final order from the first layout.
            contactsAdapter = new ContactsAdapter(DialerActivity.this, speedDialList);
            allContactsRecylerview.setAdapter(allContactsAdapter);
            leftRecy.setAdapter(contactsAdapter);
            leftRecy.setVisibility(View.VISIBLE);
            YoYo.with(Techniques.SlideInUp)
                    .duration(300L)
                    .playOn(leftRecy);
            searchContactsNow();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Binds the twelve keypad labels. A tap shrinks the key to 95%, and 30 ms later restores it
     * and appends the label through setNUmbertocall.
     */
    public class DialerAdapter extends RecyclerView.Adapter<DialerAdapter.MyViewHolder> {

        private List<String> dialerStr;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView dialerText;


            public MyViewHolder(View view) {
                super(view);

                dialerText = view.findViewById(R.id.dialerText);
                // Each key is a square 16% of width with 2% margins, for example 172 px keys with
                // 21 px margins at w = 1080.
                dialerText.setBackground(MyTheme.getROundedBack(DialerActivity.this));
                RelativeLayout.LayoutParams dialerImageParam = new RelativeLayout.LayoutParams(w * 16 / 100, w * 16 / 100);
                dialerImageParam.setMargins(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
                dialerText.setLayoutParams(dialerImageParam);
                dialerText.setTypeface(typeface);
            }
        }


        public DialerAdapter(List<String> dialerStr) {
            this.dialerStr = dialerStr;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.dialerText.setText(dialerStr.get(position));
            holder.dialerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setScaleX(0.95f);
                    view.setScaleY(0.95f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.f);
                            view.setScaleY(1.f);
                            // position is captured at bind time; that holds because the keypad
                            // list never changes after onCreate.
                            setNUmbertocall(dialerStr.get(position));
                        }
                    }, 30L);

                }
            });
        }

        /**
         * Returning the position makes each item its own view type, so a holder is only ever
         * reused at the position it was created for.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return dialerStr.size();
        }

        @Override
        public DialerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dialer_single, parent, false);

            return new DialerAdapter.MyViewHolder(itemView);
        }
    }

    /**
     * Backs the speed-dial strip. Each item shows the contact's initial in a round badge and its
     * name, and Glide loads the thumbnail into a circular image. A tap opens the contact card for
     * prime users and shows the pro banner for everyone else.
     */
    public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> {

        private List<ContactsSingle> contactsSingles;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView contactName;
            public ImageView contactImage;
            public RelativeLayout singleList, imgText_container;
            public TextView bigContactText;


            public MyViewHolder(View view) {
                super(view);

                contactName = view.findViewById(R.id.contact_name);
                contactImage = view.findViewById(R.id.contact_img);
                singleList = view.findViewById(R.id.singlelist);
                bigContactText = view.findViewById(R.id.contact_big_text);
                imgText_container = view.findViewById(R.id.imgText_container);
                RelativeLayout.LayoutParams contactImgParam = new RelativeLayout.LayoutParams(w * 15 / 100, w * 15 / 100);
                contactImgParam.setMargins(w / 100, w / 100, w / 100, w / 100);
                contactImgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contactImage.setLayoutParams(contactImgParam);

                RelativeLayout.LayoutParams contactTxtParam = new RelativeLayout.LayoutParams(w * 15 / 100, w * 15 / 100);
                contactTxtParam.setMargins(w / 100, w / 100, w / 100, w / 100);
                bigContactText.setLayoutParams(contactTxtParam);

                RelativeLayout.LayoutParams cnameParam = new RelativeLayout.LayoutParams(w * 18 / 100, RelativeLayout.LayoutParams.WRAP_CONTENT);
                cnameParam.addRule(RelativeLayout.BELOW, imgText_container.getId());
                cnameParam.setMargins(w / 100, w / 100, w / 100, w / 100);
                contactName.setLayoutParams(cnameParam);


                contactName.setTypeface(typeface);
                bigContactText.setTypeface(typeface);
                singleList.setPadding(w * 2 / 100, w * 2 / 100, w * 2 / 100, w * 2 / 100);
                contactName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                bigContactText.setBackground(MyTheme.getROundedBack(DialerActivity.this));


            }
        }


        public ContactsAdapter(Context context, List<ContactsSingle> contactsSingles) {
            this.contactsSingles = contactsSingles;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ContactsSingle mainList = contactsSingles.get(position);

            String path = mainList.getCONTACT_IMAGE();
            // The placeholder badge shows the first character of the name, for example "U" for
            // "Unknown".
            String fname = mainList.getCONTACT_NAME().substring(0, 1);

            holder.bigContactText.setText("" + fname);
            holder.bigContactText.setVisibility(View.VISIBLE);


            Glide.with(context)
                    .load(path)
                    .asBitmap()
                    .into(new BitmapImageViewTarget(holder.contactImage) {
                        @Override
                        protected void setResource(Bitmap resource) {

                            // The loaded bitmap is wrapped in a RoundedBitmapDrawable set to
                            // circular, cropping the thumbnail to a circle before it is shown.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.contactImage.setImageDrawable(circularBitmapDrawable);

                        }
                    });

            holder.contactName.setText(mainList.getCONTACT_NAME());

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            view.setScaleX(1.f);
                            view.setScaleY(1.f);

                            if (primeUser) {
                                showContactCard(String.valueOf(mainList.getCONTACT_ID()));

                            } else {
                                // The banner slides in only if it is not already visible, and a
                                // 5-second timer slides it out to the left.
                                if (proLay.getVisibility() != View.VISIBLE) {
                                    proLay.setVisibility(View.VISIBLE);
                                    YoYo.with(Techniques.SlideInLeft)
                                            .duration(300L)
                                            .playOn(proLay);
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (proLay != null && proLay.getVisibility() == View.VISIBLE) {
                                            YoYo.with(Techniques.SlideOutLeft)
                                                    .duration(300L)
                                                    .playOn(proLay);
                                        }
                                    }
                                }, 5000L);
                            }


                        }
                    }, 30L);

                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return contactsSingles.size();
        }

        @Override
        public ContactsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contact_single, parent, false);

            return new ContactsAdapter.MyViewHolder(itemView);
        }
    }

    /**
     * Backs the all-contacts panel with a name filter and the SectionIndexer used by the
     * fast-scroll index bar. contactsSingles holds the unfiltered source and mDisplayedValues what
     * is currently shown.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> implements SectionIndexer, Filterable {
        private Filter mFilter;


        private List<ContactsSingle> contactsSingles;
        private Context context;
        private ArrayList<Integer> mSectionPositions;
        private List<ContactsSingle> mDisplayedValues;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView contactName;
            public ImageView contactImage;
            public LinearLayout singleList;
            public TextView bigContactText;
            public RelativeLayout imgText_container;

            public MyViewHolder(View view) {
                super(view);

                contactName = view.findViewById(R.id.contact_name);
                contactImage = view.findViewById(R.id.contact_img);
                singleList = view.findViewById(R.id.singlelist);
                bigContactText = view.findViewById(R.id.contact_big_text);
                imgText_container = view.findViewById(R.id.imgText_container);
                RelativeLayout.LayoutParams contactImgParam = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
                contactImgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contactImage.setLayoutParams(contactImgParam);

                RelativeLayout.LayoutParams contactTxtParam = new RelativeLayout.LayoutParams(w * 12 / 100, w * 12 / 100);
                bigContactText.setLayoutParams(contactTxtParam);

                LinearLayout.LayoutParams cnameParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cnameParam.setMargins(w * 5 / 100, w / 100, w / 100, w / 100);
                contactName.setLayoutParams(cnameParam);
                contactName.setMaxLines(2);

                contactName.setTypeface(typeface);
                bigContactText.setTypeface(typeface);
                singleList.setPadding(w * 2 / 100, w * 3 / 100, w * 2 / 100, w * 3 / 100);
                contactName.setGravity(Gravity.CENTER);

                // The badge uses the number-field background from MyTheme, unlike the speed-dial
                // strip, which uses the rounded background.
                bigContactText.setBackground(MyTheme.getNumberBack(DialerActivity.this));

            }
        }


        public SearchAdapter(Context context, List<ContactsSingle> contactsSingles) {
            this.contactsSingles = contactsSingles;
            this.context = context;
            // Both fields start as the same list object; the filter later replaces only
            // mDisplayedValues.
            this.mDisplayedValues = contactsSingles;

        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            final ContactsSingle mainList = mDisplayedValues.get(position);
            String path = mainList.getCONTACT_IMAGE();
            String fname = mainList.getCONTACT_NAME().substring(0, 1);

            holder.bigContactText.setText(fname);
            holder.bigContactText.setVisibility(View.VISIBLE);


            Glide.with(context)
                    .load(path)
                    .asBitmap()
                    .into(new BitmapImageViewTarget(holder.contactImage) {
                        @Override
                        protected void setResource(Bitmap resource) {

                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.contactImage.setImageDrawable(circularBitmapDrawable);

                        }
                    });


            holder.contactName.setText(mainList.getCONTACT_NAME());

            holder.singleList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    view.setScaleX(0.9f);
                    view.setScaleY(0.9f);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setScaleX(1.f);
                            view.setScaleY(1.f);
                            // Unlike the speed-dial strip, a tap here opens the contact card
                            // whether or not the user is prime.
                            showContactCard(String.valueOf(mainList.getCONTACT_ID()));
                        }
                    }, 100L);

                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // The count follows the filtered list, so after a search only the matches are laid
            // out.
            return mDisplayedValues.size();
        }

        @Override
        public SearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.all_contact_single, parent, false);

            return new SearchAdapter.MyViewHolder(itemView);
        }

        /**
         * Reads mSectionPositions, which getSections builds, so getSections must run first. The
         * positions are indexes into the full sorted contactListFiltered, not into a filtered
         * result.
         */
        @Override
        public int getPositionForSection(int section) {
            return mSectionPositions.get(section);
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Filter getFilter() {
            // The filter is built once and cached, so every keystroke reuses the same instance.
            if (mFilter != null) return mFilter;
            mFilter = new Filter() {

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread. For an empty query results.values is contactsSingles
                    // itself, so the display returns to the original list object.
                    mDisplayedValues = (ArrayList<ContactsSingle>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<ContactsSingle> FilteredArrList = new ArrayList<ContactsSingle>();

                    // contactsSingles is set in the constructor, so this copy is taken only when
                    // the adapter was built with a null list.
                    if (contactsSingles == null) {
                        contactsSingles = new ArrayList<ContactsSingle>(mDisplayedValues); // saves the original data in contactsSingles
                    }


                    if (constraint == null || constraint.length() == 0) {
                        results.count = contactsSingles.size();
                        results.values = contactsSingles;
                    } else {
                        // The query is lowercased once and each name is lowercased per comparison.
                        // For example, "an" matches "Anna" but not "Joanne", while "ann" matches
                        // both.
                        constraint = constraint.toString().toLowerCase();
                        // short queries match name prefixes, longer ones match anywhere in the name
                        for (int i = 0; i < contactsSingles.size(); i++) {
                            String data = contactsSingles.get(i).getCONTACT_NAME();
                            if (constraint.length() < 3) {
                                if (data.toLowerCase().startsWith(constraint.toString())) {
                                    FilteredArrList.add(contactsSingles.get(i));
                                }
                            } else if (data.toLowerCase().contains(constraint.toString())) {
                                FilteredArrList.add(contactsSingles.get(i));
                            }
                        }
                        results.count = FilteredArrList.size();
                        results.values = FilteredArrList;
                    }
                    return results;
                }
            };
            return mFilter;
        }


        /**
         * Walks the full sorted list and records each new uppercased initial with the index of its
         * first contact. For example "adam", "Alice", "bob" give sections A, B at positions 0, 2.
         * An empty name adds "#" at its own index every time, and an empty list gives no sections.
         */
        @Override
        public Object[] getSections() {
            List<String> sections = new ArrayList<>(26);
            mSectionPositions = new ArrayList<>(26);

            if (contactListFiltered != null && contactListFiltered.size() > 0) {
                for (int i = 0, size = contactListFiltered.size(); i < size; i++) {
                    if (contactListFiltered.get(i).getCONTACT_NAME().length() > 0) {
                        String section = String.valueOf(contactListFiltered.get(i).getCONTACT_NAME().charAt(0)).toUpperCase();
                        if (!sections.contains(section)) {
                            sections.add(section);
                            mSectionPositions.add(i);
                        }
                    } else {
                        sections.add("#");
                        mSectionPositions.add(i);
                    }
                }
                return sections.toArray(new String[0]);
            } else {
                return new String[0];
            }
        }
    }
}
