/*
 * Shows the call history for one contact. The launching intent supplies a name or number, an
 * optional photo URI, and an argumentType that picks which call-log column to match. onCreate
 * styles the header, checks READ_CALL_LOG, queries the call log and turns each row into a
 * HistoryData. That list goes to HistoryAdapater, which binds each row, formats the duration with
 * secToTime and dials the number on tap. Sizes, colours and preferences come from static state on
 * MainActivity, so MainActivity.w and MainActivity.getColors must be set before this activity
 * starts.
 */
package valrodex.arc.ArcUtilities.Dialer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.ColorUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ContactCallHistory extends AppCompatActivity {

    RoundedImageView roundedImageView;
    RoundedImageView profilePic;
    TextView profileName;
    /**
     * Shared by the header and by every HistoryViewHolder, so it must be loaded in onCreate before
     * the RecyclerView creates any holders.
     */
    Typeface setTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content,
        // otherwise the call throws. The bar is then hidden straight away.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_contact_call_history);

        setTypeface = NewArcTheme.getFont(this);
        // Rebuilds the shared static preferences when they are still null, so later readers of
        // MainActivity.sharedPreferences do not get null.
        if (MainActivity.sharedPreferences == null) {
            MainActivity.sharedPreferences = getSharedPreferences("MyPrefs", 0);
        }

        int mainColor = Color.parseColor(MainActivity.getColors.getPrimaryColor());
        // An alpha of 50 out of 255 is about 20% opacity. For example, a primary of #FF2196F3
        // becomes 0x322196F3.
        int tColor = ColorUtils.setAlphaComponent(mainColor, 50);

        roundedImageView = findViewById(R.id.roundedImage);
        roundedImageView.setCornerRadius(30);
        roundedImageView.setBackgroundColor(tColor);

        Intent intent = getIntent();
        // argument is either a contact name or a phone number, and argumentType says which.
        // imageUri may be absent.
        String argument = intent.getStringExtra("argument");
        String imageUri = intent.getStringExtra("imageUri");
        String argumentType = intent.getStringExtra("argumentType");

        RecyclerView recyclerView = findViewById(R.id.call_history_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        profilePic = findViewById(R.id.profilePic);
        profileName = findViewById(R.id.personName);

        // The photo is sized as a fraction of MainActivity.w. With w = 1080 it becomes a 216 px
        // square with a 54 px top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (MainActivity.w * 20 / 100, MainActivity.w * 20 / 100);
        layoutParams.setMargins(0, MainActivity.w * 5 / 100, 0, 0);
        profilePic.setLayoutParams(layoutParams);

        profileName.setPadding(0, MainActivity.w * 1 / 100, 0, MainActivity.w * 3 / 100);
        profileName.setTypeface(setTypeface);
        profileName.setTextColor(Color.parseColor("#fbfbfb"));

        profilePic.setOval(true);
        profilePic.setCornerRadius(30);
        profileName.setText(argument);
        // A photo is loaded only when a URI was passed; otherwise the view keeps its layout
        // default.
        if (imageUri != null) {
            Uri uri = Uri.parse(imageUri);
            Glide.with(this).load(uri).into(profilePic);
        }

        // Without call-log permission only a toast is shown, and the list stays empty.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Give Permission to read contacts details", Toast.LENGTH_SHORT).show();
        } else {
            Cursor cursor;
            // "name" matches CACHED_NAME exactly, and any other argumentType matches NUMBER
            // exactly. Equality is literal, so "+15551234567" does not match a row stored as
            // "5551234567".
            if (argumentType.equals("name")) {
                cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                                CallLog.Calls.DATE, CallLog.Calls.DURATION}, CallLog.Calls.CACHED_NAME + "=?",
                        new String[]{argument}, null);
            } else {
                cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                                CallLog.Calls.DATE, CallLog.Calls.DURATION}, CallLog.Calls.NUMBER + "=?",
                        new String[]{argument}, null);
            }

            // An empty result leaves the RecyclerView without an adapter.
            if (cursor.getCount() > 0) {
                ArrayList<HistoryData> historyDataList = new ArrayList<>();
                // Walks the cursor from its last row back to its first, so the list shows rows in
                // the reverse of the provider's order.
                cursor.moveToLast();
                do {
                    String phNum = cursor.getString(0);
                    // The codes follow the CallLog.Calls type constants: 1 incoming, 2 outgoing, 3
                    // missed, 5 rejected. Any other code, such as 4 for voicemail, keeps an empty
                    // label.
                    int callTypeCode = Integer.parseInt(cursor.getString(1));
                    long callDate = cursor.getLong(2);
                    String duration = cursor.getString(3);
                    // Formats in the device locale with a medium date and a short time.
                    String dateString = DateFormat.getDateTimeInstance(
                            DateFormat.MEDIUM,
                            DateFormat.SHORT).format(new Date(callDate));
                    String callTypeStr = "";

                    if (callTypeCode == 1) {
                        callTypeStr = "Incoming";
                    } else if (callTypeCode == 2) {
                        callTypeStr = "Outgoing";
                    } else if (callTypeCode == 3) {
                        callTypeStr = "Missed Call";
                    } else if (callTypeCode == 5) {
                        callTypeStr = "Rejected";
                    }

                    // Duration is stored as the raw seconds string from the call log and is parsed
                    // only when the row is bound.
                    historyDataList.add(new HistoryData(phNum, callTypeStr, dateString, duration));
                    HistoryAdapater historyAdapater = new HistoryAdapater(historyDataList);
                    recyclerView.setAdapter(historyAdapater);
                } while (cursor.moveToPrevious());
                cursor.close();
            }
        }
    }


    /**
     * Holds one row's display strings. callType must use the exact labels written in onCreate,
     * because the adapter compares against "Missed Call".
     */
    class HistoryData {
        String number;
        String callType;
        String time;
        String duration;

        HistoryData(String number, String callType, String time, String duration) {
            this.callType = callType;
            this.number = number;
            this.time = time;
            this.duration = duration;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCallType() {
            return callType;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }
    }

    /**
     * Keeps the list reference it is given, so getItemCount reflects that list's current size.
     */
    class HistoryAdapater extends RecyclerView.Adapter<HistoryAdapater.HistoryViewHolder> {

        ArrayList<HistoryData> callHistoryData;

        HistoryAdapater(ArrayList<HistoryData> callHistoryData) {
            this.callHistoryData = callHistoryData;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_call_history, parent, false);
            HistoryViewHolder historyViewHolder = new HistoryViewHolder(v);
            return historyViewHolder;
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, final int position) {

            holder.time.setText(callHistoryData.get(position).getTime());
            holder.num.setText(callHistoryData.get(position).getNumber());
            holder.callType.setText(callHistoryData.get(position).getCallType());

            // The duration column holds whole seconds. For example, "75" parses to 75 and
            // secToTime turns it into "00:01:15".
            int time = Integer.parseInt(callHistoryData.get(position).duration);
            String timeStr = secToTime(time);

            holder.durationText.setText(timeStr);


            // Missed calls are recognised by their label text. Changing "Missed Call" in onCreate
            // means changing it here too.
            if (callHistoryData.get(position).getCallType().equals("Missed Call")) {
                holder.time.setTextColor(Color.RED);
            } else {
                holder.time.setTextColor(Color.parseColor("#fbfbfb"));
            }

            // ACTION_VIEW on a tel: URI opens a dialer with the number filled in rather than
            // placing the call. Any exception from startActivity is caught and ignored.
            holder.mainLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent callIntent = new Intent(Intent.ACTION_VIEW);
                        String num = "tel:" + callHistoryData.get(position).getNumber();
                        callIntent.setData(Uri.parse(num));
                        startActivity(callIntent);
                    } catch (Exception i) {
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return callHistoryData.size();
        }

        /**
         * Styles its text views once, when the holder is created, so rebinding a recycled holder
         * keeps the font, colour and size.
         */
        class HistoryViewHolder extends RecyclerView.ViewHolder {

            TextView time;
            TextView num;
            TextView callType;
            TextView durationText;
            LinearLayout mainLay;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.call_history_timeTV);
                num = itemView.findViewById(R.id.call_history_numTV);
                callType = itemView.findViewById(R.id.call_history_call_typeTV);
                durationText = itemView.findViewById(R.id.durationText);
                mainLay = itemView.findViewById(R.id.mainLay);

                time.setTypeface(setTypeface);
                num.setTypeface(setTypeface);
                callType.setTypeface(setTypeface);
                durationText.setTypeface(setTypeface);


                time.setTextColor(Color.parseColor("#fbfbfb"));
                num.setTextColor(Color.parseColor("#fbfbfb"));
                callType.setTextColor(Color.parseColor("#fbfbfb"));
                durationText.setTextColor(Color.parseColor("#fbfbfb"));

                // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from
                // being scaled a second time.
                time.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                num.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                callType.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));
                durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_size));


            }
        }

    }

    /**
     * Splits seconds into days, hours, minutes and seconds, and shows days only from 24 hours up.
     * 75 becomes "00:01:15". 3725 gives 5 s, then 62 min, then 1 h 2 min, so "01:02:05". 90000
     * gives 0 s, 1500 min and 25 h, so "1 days 01:00:00".
     */
    String secToTime(int sec) {
        int seconds = sec % 60;
        sec /= 60;
        int minutes = sec;
        if (minutes >= 60) {
            int hours = minutes / 60;
            minutes %= 60;
            if (hours >= 24) {
                int days = hours / 24;
                return String.format("%d days %02d:%02d:%02d", days, hours % 24, minutes, seconds);
            }
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("00:%02d:%02d", minutes, seconds);
    }

    // This Activity Options Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item acts as back; every other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
