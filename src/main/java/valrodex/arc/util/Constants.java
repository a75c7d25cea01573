/*
 * Holds string labels as public static fields, grouped so that event_ names mark an area of the
 * app (splash, randomization, ads, widgets, tutorial, wallpaper and so on) and type_ names mark an
 * action within an area. The fields are not final, so they are not compile-time constants. Each
 * read fetches the current value at run time, and any class can reassign a field, which changes
 * the label for every later reader.
 */
package valrodex.arc.util;

public class Constants {
    public static String event_splash_activity = "splash_activity";

    //randomization event
    public static String event_randomization = "randomization";
    public static String type_randomization_show = "randomization_show";
    public static String type_randomization_done = "randomization_done";
    public static String type_random_clicked = "random_button_click";
    /**
     * These two fields carry neither the event_ nor the type_ prefix, yet they sit in the
     * randomization group, and their values match their field names.
     */
    public static String start_clicked = "start_clicked";
    public static String start_type = "start_type";

    //quick settings
    public static String event_quick_settings = "quick_settings";
    /**
     * The value differs from event_quick_settings only by the _open suffix, which keeps the event
     * label and the action label distinct.
     */
    public static String type_quick_settings = "quick_settings_open";


    //ads showing
    public static String event_ads = "advertisment";
    public static String type_ad_show = "advertisment_show";
    public static String type_ad_closed = "advertisment_close";

    //diy
    public static String event_diy="event_diy";
    public static String type_diy_show="diy_show";
    public static String type_add_widget="add_widget_clicked";
    /**
     * The field name and its value differ: the stored string is just apply_button, so code
     * matching on the string must use that form.
     */
    public static String type_apply_button_cicked="apply_button";
    public static String type_folder_added="new_folder_added";

    //rate
    public static String event_rate_dialog = "rate_dialog";
    public static String type_rate_show = "rate_dialog_show";
    public static String type_rate_now = "rate_now";
    public static String type_rate_later = "later_clicked";

    //main activity
    public static String event_main_activity = "main_activity";
    public static String type_main_activity = "successfully_launched";

    //home circle
    public static String event_home_circle = "home_circle";

    //widget
    public static String event_widgets="widgets_page";
    public static String type_single_click="single_click";
    public static String type_double_click="double_click";
    public static String type_long_press="long_press";


   //language selection
    public static String event_language = "langauge_select";
   //in app page observer
    public static String event_inapp = "inapp";
    public static String type_inapp_show = "inapp_page_show";
    public static String type_purchase_clicked = "inapp_purchase_clicked";
    public static String type_remove_ad = "remove_ad_clicked";

    public static String event_tutorial = "tutorial";
    /**
     * The value starts with the same new_tutorial_finish text as event_tutorial_finish further
     * down, though this field sits in the tutorial group.
     */
    public static String type_tutorial_type = "new_tutorial_finish_type";
    public static String type_tutorial_removed = "tutorial_removed";
    public static String type_tutorial_complete = "tutorial_complete";

    /**
     * These two type values follow the tutorial group, but their strings name a power saver tap
     * and a premium settings update rather than tutorial steps.
     */
    public static String type_power_saver_tap = "power_saved_tapped";
    public static String type_remove_ad_settings = "settings_update_premium";

    public static String event_boost_memory = "boost_memory";
    public static String event_voice = "voice_assistant";
    //arc unlock things
    public static String event_arc_unlock = "arc_reactor_unlock";
    public static String type_arc_unlock = "arc_reactor_type";
    public static String event_prime_box = "prime_box";
    public static String type_arc_premium_box = "prime_box_type";
    public static String type_arc_bola = "arc_bola";


    /**
     * These types sit after the arc unlock group, but their strings name the boost memory and
     * voice assistant actions whose event fields are declared further up.
     */
    public static String type_boost_memory = "boost_memory_done";
    public static String type_voice_open = "voice_show";
    public static String type_voice_dismiss = "voice_close";

    //choose widget
    public static String event_choose_widget = "choose_widget";
    public static String type_choose_widgettype = "choose_widget_inside";

    //tutorial finish
    public  static String event_tutorial_finish = "new_tutorial_finish";

    //wallpaper
    public static String event_wallpaper = "event_wallpaper";
    public static String type_wallpaper_set = "wallpaper_set";

    //style changes
    public static String type_style_change = "style_change";

    //permissions
    public static String type_permission_contact = "contact_permission";
    /**
     * No event_ field for permissions is declared here, so these two types stand without a paired
     * event.
     */
    public static String type_permission_media = "media_permission";
}
