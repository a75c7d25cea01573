/*
 * Holds one music track's display data: its title, artist, artwork bitmap, duration text, numeric
 * id and a play string. The full constructor sets these values once and the getters read them
 * back. There are no setters, so an instance made with the empty constructor keeps null fields and
 * id 0.
 */
package valrodex.arc.search;

import android.graphics.Bitmap;

public class MusicList {

    private String current_Title;
    private Bitmap current_image;
    private long current_id;
    private String playString;
    private String curr_artist;
    private String current_duration;


    public MusicList()
    {

    }


    public MusicList(String current_Title, String curr_artist,Bitmap current_image,String current_duration, Long current_id, String playString) {
        this.curr_artist = curr_artist;
        this.current_Title = current_Title;
        this.current_image = current_image;
        this.current_id = current_id;
        this.current_duration = current_duration;
        this.playString = playString;

    }

    public String Getcurr_artist() {
        return curr_artist;
    }

    public String Getcurrent_Title() {
        return current_Title;
    }

    public String Getcurrent_Play() {
        return playString;
    }

    public Bitmap Getcurrent_Image()
    {
        return current_image;
    }

    public  String Getcurr_duration()
    {
        return current_duration;
    }

    /**
     * The stored primitive long is boxed on return, so this never returns null, even for an empty
     * instance.
     */
    public Long Getcurrent_Id()
    {
        return current_id;
    }



}
