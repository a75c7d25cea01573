package valrodex.arc.MainFragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;

/**
 * News tab of the utilities page: a row of news categories above BigNewsFragment, which lists the
 * headlines of the category in newsCat. Tapping a category stores it there and loads a fresh list.
 */
public class NewsFragment extends Fragment {

    /**
     * The category BigNewsFragment asks the news API for; "top-headlines" asks for no category.
     * Static, so the last choice is kept while the tab is rebuilt.
     */
    public static String newsCat = "top-headlines";

    // The values the news API takes as its category parameter, after the plain top headlines.
    static final String[] NEWS_CATEGORIES = {"top-headlines", "business", "entertainment", "health",
            "science", "sports", "technology"};

    Context context;
    LinearLayout newsCatLay;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_category_fragment, container, false);
        newsCatLay = view.findViewById(R.id.newsCatLay);
        newsCatLay.setPadding(0, MainActivity.w * 2 / 100, 0, MainActivity.w * 2 / 100);

        for (final String cat : NEWS_CATEGORIES) {
            TextView catText = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(MainActivity.w / 100, 0, MainActivity.w / 100, 0);
            catText.setLayoutParams(params);
            catText.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 2 / 100);
            // The API's own category word is shown, e.g. "top-headlines" as "Top headlines".
            String label = cat.replace("-", " ");
            catText.setText(label.substring(0, 1).toUpperCase() + label.substring(1));
            catText.setTypeface(NewArcTheme.getFont(context));
            catText.setTextColor(Constants.getFontColor(context));
            catText.setTag(cat);
            catText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newsCat = cat;
                    markSelected();
                    showNews();
                }
            });
            newsCatLay.addView(catText);
        }
        markSelected();
        showNews();
        return view;
    }

    /**
     * The chosen category gets a filled rounded background in the bold theme colour, the others an
     * outline of it.
     */
    void markSelected() {
        for (int i = 0; i < newsCatLay.getChildCount(); i++) {
            View catText = newsCatLay.getChildAt(i);
            GradientDrawable back = new GradientDrawable();
            back.setCornerRadius(MainActivity.w * 5 / 100);
            back.setStroke(MainActivity.w / 300, Constants.getBoldColor(context, 255));
            back.setColor(newsCat.equalsIgnoreCase((String) catText.getTag()) ? Constants.getBoldColor(context, 255) : Color.TRANSPARENT);
            catText.setBackground(back);
        }
    }

    /**
     * A new BigNewsFragment reads newsCat when its view is created, so replacing it fetches the
     * headlines of the chosen category.
     */
    void showNews() {
        if (isAdded()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.newsContainer, new BigNewsFragment())
                    .commitAllowingStateLoss();
        }
    }
}
