/*
 * Adapts a list of contact maps to list rows and shows at most the first ten. getView builds or
 * reuses a contact_list_item row, sizes a round photo from MainActivity.w and loads the
 * PHOTO_THUMBNAIL_URI thumbnail, or falls back to a placeholder tinted with the theme's secondary
 * color. It then writes DISPLAY_NAME in the theme text color, while getItemId reads each entry's
 * _ID.
 */
package valrodex.arc.ArcUtilities.Dialer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrodex.arc.MainActivity;
import valrodex.arc.R;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Rows are maps keyed "_ID", "PHOTO_THUMBNAIL_URI" and "DISPLAY_NAME"; the list is kept as
     * passed in, not copied.
     */
    private ArrayList<HashMap<String, Object>> data;
    /**
     * The inflater belongs to this adapter and is taken from its activity.
     */
    private LayoutInflater inflater = null;
    public LazyAdapter(Activity a, ArrayList<HashMap<String, Object>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // Shows at most ten contacts.
    public int getCount() {
        // A null list yields no rows, and 25 entries yield 10, so positions past index 9 are never
        // requested.
        if(data!=null) {
            if (data.size() > 10) {
                return 10;
            } else {
                return data.size();
            }
        }else{
            return 0;
        }
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        // The "_ID" value must be a boxed Long, or the cast throws ClassCastException.
        long id= (long) data.get(position).get("_ID");
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row skips inflation, and every later line restyles it fully, so the previous
        // contact's photo or name never carries over.
        if(convertView==null)
            vi = inflater.inflate(R.layout.contact_list_item, null);

        RoundedImageView photo = (RoundedImageView) vi.findViewById(R.id.person_photo);
        TextView displayName = (TextView) vi.findViewById(R.id.person_name);
        photo.setCornerRadius(30.0f);
        photo.setOval(true);
        photo.mutateBackground(true);
        // The photo is a square 10% of the screen width, multiplied before dividing: w = 1080
        // gives 1080*10/100 = 108 px.
        photo.setLayoutParams(new LinearLayout.LayoutParams((MainActivity.w*10/100), (MainActivity.w*10/100)));
        String img= (String) data.get(position).get("PHOTO_THUMBNAIL_URI");

        // A missing thumbnail URI selects the anonymous placeholder, which is tinted with the
        // secondary color through MULTIPLY.
        if(img!=null)
            photo.setImageURI(Uri.parse(img));
        else{
            photo.setImageDrawable(((Activity) activity).getResources().getDrawable(R.drawable.anonymous_contact));
            photo.getDrawable().setColorFilter(Color.parseColor(MainActivity.getColors.getSecondaryColor()), PorterDuff.Mode.MULTIPLY);
        }
        displayName.setTextColor(Color.WHITE);
        displayName.setMaxLines(1);
        displayName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        displayName.setGravity(Gravity.CENTER);

        displayName.setText((String) data.get(position).get("DISPLAY_NAME"));
        displayName.setTextColor(Color.parseColor(MainActivity.getColors.getTextColor()));

        return vi;
    }
}
