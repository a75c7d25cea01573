/*
 * Shows the device call log as a scrollable list of recent calls, one row per distinct number,
 * after it has permission to read the call log and contacts. onCreateView builds the screen and
 * checks both permissions: if either is missing, it shows a tappable notice that requests both,
 * and onRequestPermissionsResult loads the list once both are granted. getLogsDetails reads the
 * call log into CallLogsDetails records and hands them to CallLogsAdapter. Each row can dial the
 * number or open ContactCallHistory, keyed by the cached name or else the number.
 */
package valrodex.arc.ArcUtilities.Dialer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.bumptech.glide.Glide;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.IoniconsIcons;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConRecent extends Fragment {
    RecyclerView recyclerView;
    /**
     * Reassigned by each getLogsDetails call and closed once its loop ends; it is not valid
     * outside that method.
     */
    Cursor cursor;
    /**
     * Fetched once in onCreateView and read later by every CallLogsViewHolder, so holders must be
     * created after onCreateView has run.
     */
    Typeface setTypeface;
    /**
     * Request code matched in onRequestPermissionsResult; the request it identifies asks for
     * READ_CALL_LOG first and READ_CONTACTS second.
     */
    public static final int REQUEST_PERMISSION_READ_CALL_LOG_PERMISSION_CONTACTS = 101;
    TextView permissionText;
    RelativeLayout mainLay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_con_recent, container, false);
        // Resolved before any view is styled, because permissionText and the row holders both
        // apply this typeface.
        setTypeface = NewArcTheme.getFont(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.call_logs_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(false);
        mainLay = (RelativeLayout) view.findViewById(R.id.mainLay);
        // Padding is a percentage of MainActivity.w in integer math; for example, w = 1080 gives a
        // top of 108 and a bottom of 86 (8640 / 100 truncated).
        mainLay.setPadding(0, MainActivity.w * 10 / 100, 0, MainActivity.w * 8 / 100);
        permissionText = (TextView) view.findViewById(R.id.permissionText);
        permissionText.setTypeface(setTypeface);
        permissionText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
        int primaryColor = Color.parseColor(MainActivity.getColors.getPrimaryColor());
        // Alpha 50 out of 255 leaves the primary colour at roughly 20% opacity behind the notice
        // text.
        int alphaPrimaryColor = ColorUtils.setAlphaComponent(primaryColor, 50);
        permissionText.setBackgroundColor(alphaPrimaryColor);
        // Hidden by default; the checks below show it only when a permission is missing.
        permissionText.setVisibility(View.GONE);
        permissionText.setTextColor(Color.parseColor("#fbfbfb"));
        // Without an attached activity neither check runs, the notice stays hidden and no list is
        // loaded.
        if (getActivity()!=null){
        // Both permissions must be granted before the log is read; a missing one shows the notice
        // instead of calling getLogsDetails.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            permissionText.setVisibility(View.VISIBLE);
        } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            permissionText.setVisibility(View.VISIBLE);
        } else {

            getLogsDetails();
        }}

        permissionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grant order here fixes the grantResults order that
                // onRequestPermissionsResult indexes as 0 and 1.
                requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_READ_CALL_LOG_PERMISSION_CONTACTS
                );

            }
        });
        return view;
    }

    /**
     * Builds the row list and installs a new adapter each time it is called, so calling it again
     * replaces the list rather than appending to it.
     */
    void getLogsDetails() {
        // Only READ_CALL_LOG is rechecked here; READ_CONTACTS is checked by the callers before
        // they get here.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Give Permission to read contacts details", Toast.LENGTH_SHORT).show();
        } else {
            // Null projection, selection and sort order: every column of every row, in the
            // provider's default order.
            cursor = getActivity().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
            ArrayList<CallLogsDetails> list = new ArrayList<CallLogsDetails>();
            ArrayList<String> name = new ArrayList<String>();
            if (cursor != null) {
                Log.e("xxxxxxxx", "" + cursor);
                cursor.moveToLast();
                // Counts the distinct numbers added minus one; it becomes 0 after the first entry
                // and ends the loop once it reaches 80.
                int j = -1;

                // Walk from the newest entry backwards, keeping one entry per number
                do {
                    // Defaults for each row; when a read below throws, the fields it had not
                    // reached yet keep these values and the row is still considered for the list.
                    String number = "";
                    String caller_name = "", duration = "", img = "", type = "", dateFormat = "";
                    int call_type = 0;
                    long datetime = 0;
                    // On API 23 and above the photo URI comes from the cached column; below that,
                    // a fixed resource URI string is used instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Log.e("23..and..above", "done");
                        try {
                            number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                            caller_name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                            duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                            // TYPE is read as a string and parsed; a non-numeric value throws
                            // here, so call_type stays 0 and DATE is not read for this row.
                            call_type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                            datetime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));

                        } catch (Exception e) {
                            Log.e("exception1", "" + e.getMessage());
                        }
                        try {
                            img = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_PHOTO_URI));
                            Log.e("imageURI",""+img);
                            // Medium date with short time in the default locale; if DATE was not
                            // read, datetime is 0 and the epoch is formatted.
                            dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(datetime));
                            // These labels are the ones the adapter compares against; "Missed
                            // Call" in particular turns the name red when the row is bound.
                            if (call_type == CallLog.Calls.INCOMING_TYPE) {
                                type = "Incoming";
                            } else if (call_type == CallLog.Calls.OUTGOING_TYPE) {
                                type = "Outgoing";
                            } else if (call_type == CallLog.Calls.MISSED_TYPE) {
                                type = "Missed Call";
                            } else if (call_type == CallLog.Calls.REJECTED_TYPE) {
                                type = "Rejected";
                            } else {
                                type = "";
                            }
                        } catch (Exception e) {
                        }

                    } else {
                        Log.e("23....less", "done");
                        try {

                            number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                            caller_name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                            duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                            call_type = Integer.parseInt(cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));
                            datetime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                            Log.e("xxxxxxxxxxx", number);
                            Log.e("xxxxxxxxxxx", caller_name);
                            Log.e("xxxxxxxxxxx", duration);
                            Log.e("xxxxxxxxxxx", call_type + "");
                            Log.e("xxxxxxxxxxx", datetime + "");

                        } catch (Exception e) {
                            Log.e("exception2", "" + e.getMessage());
                        }
                        try {
                            // Every row on these older versions gets the same URI string, so the
                            // adapter loads that resource for any row that has a cached name.
                            img="android.resource://com.example.hp_u.calllogs/drawable/ic_launcher_background.xml" + "";

                            Log.e("imageURI",""+img);

                            dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(datetime));
                            if (call_type == CallLog.Calls.INCOMING_TYPE) {
                                type = "Incoming";
                            } else if (call_type == CallLog.Calls.OUTGOING_TYPE) {
                                type = "Outgoing";
                            } else if (call_type == CallLog.Calls.MISSED_TYPE) {
                                type = "Missed Call";
                            } else if (call_type == CallLog.Calls.REJECTED_TYPE) {
                                type = "Rejected";
                            } else {
                                type = "";
                            }
                        } catch (Exception e) {
                            Log.e("xxxxxxxx2", e.getMessage());
                        }

                    }
                    // List.contains does exact string matching, so the same number written two
                    // ways counts as two entries; the first occurrence met walking backwards is
                    // the one kept.
                    if (!name.contains(number)) {
                        list.add(new CallLogsDetails(number, caller_name, img, duration, type, dateFormat, 0));
                        name.add(number);
                        j++;
                    }
                } while (cursor.moveToPrevious() && j < 80);
                cursor.close();
            }
            // When the cursor is null this still installs an adapter, backed by an empty list.
            CallLogsAdapter callLogsAdapter = new CallLogsAdapter(list);
            recyclerView.setAdapter(callLogsAdapter);
            // Hides the notice after a successful load, including a reload that follows a
            // permission grant.
            permissionText.setVisibility(View.GONE);

        }
    }

    /**
     * Asks only for READ_CALL_LOG, with request code 1; onRequestPermissionsResult acts only on
     * code 101, so a result for code 1 triggers no load. It returns true when the permission is
     * already held.
     */
    private boolean checkAndRequestPermissions() {
        int permissionCL = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALL_LOG);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionCL != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_READ_CALL_LOG_PERMISSION_CONTACTS) {
            if (grantResults.length > 0) {
                boolean readCallLog = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // The && short-circuits, so grantResults[1] is read only when the first permission
                // was granted.
                boolean readContact = readCallLog && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (readCallLog && readContact) {
                    getLogsDetails();
                }
            }
        }
    }

    /**
     * Binds only filterCallLogsDetails, which is a copy of the list it was given; callLogsDetails
     * keeps the original reference and is not read when binding.
     */
    class CallLogsAdapter extends RecyclerView.Adapter<CallLogsAdapter.CallLogsViewHolder> {

        ArrayList<CallLogsDetails> callLogsDetails;
        ArrayList<CallLogsDetails> filterCallLogsDetails;

        CallLogsAdapter(ArrayList<CallLogsDetails> callLogsDetails) {
            this.callLogsDetails = callLogsDetails;
            filterCallLogsDetails = new ArrayList<>();
            filterCallLogsDetails.addAll(callLogsDetails);
        }

        @Override
        public CallLogsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview, parent, false);

            return new CallLogsViewHolder(view);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(CallLogsViewHolder holder, int position) {
            // A null cached name puts the number in the name slot and "Unknown" in the number
            // slot. In that branch no photo is loaded, so the placeholder set in the holder stays.
            if (filterCallLogsDetails.get(position).getName() == null) {
                holder.nameTV.setText(filterCallLogsDetails.get(position).getNum());
                holder.numTV.setText("Unknown");
            } else {
                holder.nameTV.setText(filterCallLogsDetails.get(position).getName());
                holder.numTV.setText(filterCallLogsDetails.get(position).getNum());
                if (filterCallLogsDetails.get(position).getImg() != null) {
                    // Loads only for named rows that also have an image string; Glide resolves the
                    // parsed URI into the rounded view.
                    Glide.with(ConRecent.this.getContext()).load(Uri.parse(filterCallLogsDetails.get(position).getImg())).into(holder.user_profile);
                }
            }
            // Produces text such as "<date> Incoming : 42", where the duration is the raw DURATION
            // column value.
            holder.durationTV.setText(filterCallLogsDetails.get(position).getDate()+" "+filterCallLogsDetails.get(position).getType() + " :" + " " + filterCallLogsDetails.get(position).getDuration());
            // Matches the label set in getLogsDetails. The colour is set only here and never
            // reset, since each row is given its own view type below.
            if (filterCallLogsDetails.get(position).getType().equals("Missed Call")) {
                holder.nameTV.setTextColor(Color.RED);
            }

        }

        @Override
        public int getItemCount() {
            return filterCallLogsDetails != null ? filterCallLogsDetails.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions; they would only be used if stable ids were turned on.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position makes every row its own view type, so RecyclerView never
            // rebinds one row's holder for another position.
            return position;
        }

        class CallLogsViewHolder extends RecyclerView.ViewHolder {
            TextView nameTV;
            TextView numTV;
            TextView durationTV;
            RelativeLayout cardView;
            ImageView historyButton;
            /**
             * Starts with the anonymous placeholder set in the constructor and is only replaced
             * when onBindViewHolder loads a photo.
             */
            RoundedImageView user_profile;

            CallLogsViewHolder(View v) {
                super(v);
                nameTV = (TextView) v.findViewById(R.id.call_logs_cv_nameTV);
                numTV = (TextView) v.findViewById(R.id.call_logs_cv_numTV);
                durationTV = (TextView) v.findViewById(R.id.call_logs_cv_durationTV);
                cardView = (RelativeLayout) v.findViewById(R.id.call_logs_cv);
                historyButton = (ImageView) v.findViewById(R.id.call_logs_historyBtn);
                user_profile = (RoundedImageView) v.findViewById(R.id.call_logs_user_profile);
                user_profile.setCornerRadius(30);
                user_profile.setOval(true);
                // Size is 15% of MainActivity.w in both directions; for example, w = 1080 gives
                // 162. These LinearLayout params assume the photo's parent is a LinearLayout.
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams((MainActivity.w * 15) / 100, (MainActivity.w * 15) / 100);
                parms.setMargins(MainActivity.w * 2 / 100, 0, 0, 0);
                user_profile.setLayoutParams(parms);
                user_profile.setImageResource(R.drawable.anonymous_contact);
                nameTV.setPadding(MainActivity.w * 5 / 100, 0, 0, 0);
                numTV.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 1 / 100, 0, 0);
                nameTV.setTextColor(Color.parseColor("#fbfbfb"));
                numTV.setTextColor(Color.parseColor("#fbfbfb"));
                nameTV.setTypeface(setTypeface);
                numTV.setTypeface(setTypeface);
                // A 10% square pinned to the right edge and centred vertically; the RelativeLayout
                // params assume the history button sits in a RelativeLayout.
                RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams((MainActivity.w * 10) / 100, (MainActivity.w * 10) / 100);
                parm.setMargins(0, 0, MainActivity.w * 3 / 100, 0);
                parm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                parm.addRule(RelativeLayout.CENTER_VERTICAL);
                historyButton.setLayoutParams(parm);
                historyButton.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100);
                // Builds the arrow icon with getActivity(), so holders must be created while the
                // fragment is attached.
                Drawable d = new IconDrawable(getActivity(), IoniconsIcons.ion_ios_arrow_down).color(Color.parseColor("#fbfbfb"));
                historyButton.setImageDrawable(d);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time through getAdapterPosition(). Any
                        // exception, including no app handling the tel: URI, is swallowed, so the
                        // tap does nothing.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("tel:" + filterCallLogsDetails.get(getAdapterPosition()).getNum()));
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });
                historyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ContactCallHistory gets "argumentType" set to "name" or "number", plus
                        // "argument" holding the matching value. "imageUri" is sent only for rows
                        // with a cached name.
                        Intent intent = new Intent(getActivity(), ContactCallHistory.class);
                        if (filterCallLogsDetails.get(getAdapterPosition()).getName() != null) {
                            intent.putExtra("argumentType", "name");
                            intent.putExtra("argument", filterCallLogsDetails.get(getAdapterPosition()).getName());
                            intent.putExtra("imageUri", filterCallLogsDetails.get(getAdapterPosition()).getImg());
                        } else {
                            intent.putExtra("argumentType", "number");
                            intent.putExtra("argument", filterCallLogsDetails.get(getAdapterPosition()).getNum());
                        }
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * One call-log row as shown in the list; getLogsDetails always passes 0 for call_type_count.
     */
    class CallLogsDetails {
        /**
         * The date is kept as already formatted text and the type as a display label, not as raw
         * column values.
         */
        String num, name, img, duration, type,date;
        int call_type_count;

        CallLogsDetails(String num, String name, String img, String duration, String type,String date, int call_type_count) {
            this.num = num;
            this.name = name;
            this.img = img;
            this.duration = duration;
            this.type = type;
            this.date = date;
            this.call_type_count = call_type_count;
        }

        public int getCall_type_count() {
            return call_type_count;
        }

        public void setCall_type_count(int call_type_count) {
            this.call_type_count = call_type_count;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
