package valrodex.arc.ArcUtilities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import valrodex.arc.MainActivity;

/**
 * Calendar card of the older utilities page (ArcUtilities, "ARC_CALENDAR"): the month of today's
 * date, which is shown selected.
 */
public class CalenderFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CalendarView calendarView = new CalendarView(getActivity());
        calendarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        calendarView.setPadding(0, MainActivity.w * 2 / 100, 0, 0);
        calendarView.setDate(System.currentTimeMillis());
        return calendarView;
    }
}
