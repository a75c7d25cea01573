/*
 * Shows the user's starred contacts in a grid and calls one of their numbers on tap. Without
 * READ_CONTACTS a button is shown that requests it; once granted, initList queries starred
 * contacts, copies each row into a map and hands the list to LazyAdapter. Tapping a cell queries
 * that contact's phone rows and collapses duplicate number/label pairs. A chooser dialog then
 * passes the picked number to makeACall, which places the call only if CALL_PHONE is already
 * granted.
 */
package valrodex.arc.ArcUtilities.Dialer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FavoriteContacts extends Fragment {

    private FavoriteContacts me = this;
    private LazyAdapter adapter;
    private GridView listView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fav_contacts, container, false);
        listView = (GridView) view.findViewById(R.id.list);
        // The field is declared further down. It stays visible until contacts can be read.
        requestPermissionbutton = view.findViewById(R.id.button4);
        requestPermissionbutton.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));

        // The permission state when the view is created decides whether the grid loads at once or
        // waits for the button.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionbutton.setVisibility(View.VISIBLE);
        } else {
            // Initialize content
            initList("");
            requestPermissionbutton.setVisibility(View.GONE);
        }

        requestPermissionbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the fragment's own requestPermissions, so the result comes back to this
                // fragment's onRequestPermissionsResult with code 112.
                requestPermissions(
                        new String[]{Manifest.permission.READ_CONTACTS},
                        READCONTACTS);
            }
        });

        return view;
    }

    Button requestPermissionbutton;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private static final int READCONTACTS = 112;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case READCONTACTS: {
                // An empty grantResults array, as after an interrupted request, is treated the
                // same as a denial.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestPermissionbutton.setVisibility(View.GONE);
                    initList("");
                } else {
                    Toast.makeText(getActivity(), " NOT Granted", Toast.LENGTH_SHORT).show();
                    requestPermissionbutton.setVisibility(View.VISIBLE);
                }

            }
            break;
        }
    }

    private void initList(final String filter) {
        String selection = ContactsContract.Contacts.STARRED + "=?";
        String[] selectionArgs = new String[]{"1"};
        // Starred contacts, sorted (descending) by:
        // 1. IS_USER_PROFILE
        // 2. STARRED
        // 3. HAS_PHONE_NUMBER
        // 4. TIMES_CONTACTED
        String tag = "IS_USER_PROFILE DESC, STARRED DESC, HAS_PHONE_NUMBER DESC, TIMES_CONTACTED DESC";
        // A null projection returns every column, including the name, thumbnail and _ID columns
        // that getDataFromCursor looks up.
        Cursor cr = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, selection,
                selectionArgs, tag);
        adapter = new LazyAdapter(getActivity(), getDataFromCursor(cr));
        // Set the adapter to populate the grid content, set the click handler
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(contactClickedHandler);
        // Safe to close here because getDataFromCursor has already copied every row into maps.
        cr.close();
    }

    private AdapterView.OnItemClickListener contactClickedHandler = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The item id is used as the contact _ID. Being numeric, it is placed into the
            // selection unquoted.
            String id = Long.toString(l);
            System.out.println(id);
            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                    null,
                    null);
            // The set holds HashMaps, which compare by content. Two rows with the same number and
            // label collapse into one, while the same number under different labels stays as two
            // entries.
            final Set<HashMap<String, String>> numbers = getContactPhoneNumbers(phones);
            phones.close();
            // One or more numbers open the chooser; a contact with no phone rows gets no response.
            if (numbers.size() > 1) {
                openDialog(numbers);
            } else if (numbers.size() == 1) {
                openDialog(numbers);
            }
        }

        private Set<HashMap<String, String>> getContactPhoneNumbers(Cursor phones) {
            int typePhone;
            int idxNormNumber = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);
            int idxNumber = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int idxType = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
            int idxLabel = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL);
            Set<HashMap<String, String>> normalizedNumbersAlreadyFound = new HashSet<HashMap<String, String>>();
            String label, number, normalizedNumber;
            while (phones.moveToNext()) {
                typePhone = phones.getInt(idxType);
                // Custom types use the user's own label. Types not listed, such as fax or pager,
                // become "OTHER".
                switch (typePhone) {
                    case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                        label = phones.getString(idxLabel);
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                        label = "HOME";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                        label = "MOBILE";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                        label = "WORK";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                        label = "MAIN";
                        break;
                    case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                        label = "CAR";
                        break;
                    default:
                        label = "OTHER";
                }
                normalizedNumber = phones.getString(idxNormNumber);
                // Prefers the normalised form and falls back to the raw number when it is null or
                // the literal "null". For example, "(555) 123-4567" stored with "+15551234567"
                // yields "+15551234567".
                number = (normalizedNumber == null || "null".equals(normalizedNumber)) ?
                        phones.getString(idxNumber) : normalizedNumber;
                HashMap<String, String> numbersMap = new HashMap<String, String>();
                numbersMap.put("number", number);
                numbersMap.put("label", label);
                normalizedNumbersAlreadyFound.add(numbersMap);
            }
            return normalizedNumbersAlreadyFound;
        }

        private void openDialog(final Set<HashMap<String, String>> numbersListUnique) {
            Iterator<HashMap<String, String>> it = numbersListUnique.iterator();
            // numbers and labels are parallel arrays filled in the same pass, so the dialog's
            // index picks the matching number. HashSet order is unspecified, so the entries may
            // appear in any order.
            final String[] numbers = new String[numbersListUnique.size()];
            String[] labels = new String[numbersListUnique.size()];
            for (int i = 0; it.hasNext(); ++i) {
                final HashMap<String, String> numbersMap = it.next();
                // The assignment inside the expression also fills numbers[i]. The label reads, for
                // example, "MOBILE:\t\t+15551234567".
                labels[i] = numbersMap.get("label") + ":\t\t" + (numbers[i] = numbersMap.get("number"));
            }
            new AlertDialog.Builder(getActivity())
                    .setTitle("Choose Number")
                    .setItems(labels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int index) {
                            makeACall(numbers[index]);
                        }
                    }).setCancelable(true)
                    .create().show();
        }
    };

    /**
     * ACTION_CALL dials straight away and needs CALL_PHONE; without it the method returns and
     * nothing happens. NEW_TASK is required because the activity is started from the application
     * context rather than from an activity.
     */
    public void makeACall(final String number) {
        Intent i = new Intent(Intent.ACTION_CALL);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse("tel:" + number));

        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        getActivity().getApplicationContext().startActivity(i);
    }

    //Get some necessary data out of the Contact Cursor
    public static final String DISPLAY_NAME = "DISPLAY_NAME";
    public static final String PHOTO_THUMBNAIL_URI = "PHOTO_THUMBNAIL_URI";
    public static final String NUMBER = "NUMBER";
    /**
     * Keys under which getDataFromCursor stores each contact. This one holds a Long, while the
     * other three hold Strings.
     */
    public static final String CONTACT_ID = "_ID";

    /**
     * Builds one map per cursor row in cursor order, which is the sort order initList asked for.
     */
    private ArrayList<HashMap<String, Object>> getDataFromCursor(final Cursor cursor) {
        final int columnIdxName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
        final int columnIdxPhotoUri = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI);
        final int columnIdxId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
        final ArrayList<HashMap<String, Object>> rv = new ArrayList<HashMap<String, Object>>();
        while (cursor.moveToNext()) {
            final HashMap<String, Object> data = new HashMap<String, Object>();
            data.put(DISPLAY_NAME, cursor.getString(columnIdxName));
            data.put(PHOTO_THUMBNAIL_URI, cursor.getString(columnIdxPhotoUri));
            data.put(NUMBER, getContactPrimaryNumber(cursor.getInt(columnIdxId)));
            data.put(CONTACT_ID, cursor.getLong(columnIdxId));
            rv.add(data);
        }
        return rv;
    }

    private String getContactPrimaryNumber(final int contactId) {
        return "";
    }
}
