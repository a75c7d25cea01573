package valrodex.arc.ArcUtilities.News;

import valrodex.arc.MainFragments.NewsFragment;

/**
 * News card of the older utilities page (ArcUtilities, "ARC_NEWS"). It is the news tab of the
 * current utilities page, NewsFragment: the category row above the headlines of the chosen
 * category.
 */
public class NewsViewPagerFragment extends NewsFragment {
}
