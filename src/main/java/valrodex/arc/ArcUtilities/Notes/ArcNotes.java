/*
 * Shows the user's saved notes in a list and lets them add, edit and delete notes, keeping every
 * note as a Gson-encoded JSON array under the "list" key of the "data" SharedPreferences file. New
 * notes are appended to the end of that array, so it is stored oldest first, while the screen
 * shows a reversed copy with the newest note on top. The fragment's create dialog writes the array
 * and then rebuilds the adapter. The adapter's edit dialog and trash icon change the adapter's own
 * list and write it back, translating positions between the two orders. On creation a short intro
 * text fades in and out before the main layout appears.
 */
package valrodex.arc.ArcUtilities.Notes;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Fragment screen whose views are built in onCreateView; the context field must already be set by
 * onAttach, because the font colours for the button and rows are read through it.
 */
public class ArcNotes extends Fragment {

    /**
     * Set in onAttach and passed to Constants.getFontColor for the create button, the submit
     * buttons and every row's text.
     */
    Context context;
    RecyclerView recyclerView;
    LinearLayout mainLay;
    TextView createnew;
    /**
     * Filled in by the submit handler just before a new note is built from them; they only carry
     * values from the dialog into the NotesGetSet constructor and are overwritten on every submit.
     */
    String tittle, time, description;
    GetColors getColors;
@Override
        public void onAttach(Context context) {
    super.onAttach(context);
        this.context = context;
        }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.arc_notes, container, false);
        getColors=new GetColors();
        mainLay = (LinearLayout) view.findViewById(R.id.mainLay);
        // Padding is 5% of MainActivity.w on each side, multiplied before dividing so integer
        // truncation happens once; for w = 1080 that is 5400 / 100 = 54 px, and for w = 1079 it is
        // 53.
        mainLay.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);
        recyclerView = view.findViewById(R.id.notes_rv);

        try {
            // Mode 0 is Context.MODE_PRIVATE; every read and write in this screen uses the same
            // "data" file and "list" key, so they all see one note array.
            SharedPreferences settings = getActivity().getSharedPreferences("data", 0);
            Gson gson = new Gson();
            // With no notes saved yet, the default "null" text makes Gson return null.
            // Collections.reverse then throws a NullPointerException, the empty catch swallows it,
            // and the RecyclerView is left with no adapter until the first note is submitted.
            String json = settings.getString("list", "null");
            // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // NotesGetSet objects instead of generic maps.
            Type type = new TypeToken<ArrayList<NotesGetSet>>() {
            }.getType();
            ArrayList<NotesGetSet> noteslist = gson.fromJson(json, type);
            // Reverses in place so position 0 is the last note appended; with stored [A, B, C] the
            // rows read C, B, A. The adapter relies on this order when it maps positions back to
            // the stored array.
            Collections.reverse(noteslist);
            NotesAdapter notesAdapter = new NotesAdapter(noteslist);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            // Tells the RecyclerView that changes to the adapter's content don't alter its own
            // size, so it can skip re-measuring itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(notesAdapter);
        } catch (Exception e) {
        }
        createnew = (TextView) view.findViewById(R.id.createnew);
        createnew.setText(R.string.create_new_note);
        createnew.setTypeface(NewArcTheme.getFont(getActivity()));
        // Reads the colour through the context field, which onAttach has already set.
        createnew.setTextColor(Constants.getFontColor(context));
        // Horizontal padding is 3% and vertical padding 2% of MainActivity.w; for w = 1080 that is
        // 3240 / 100 = 32 px and 2160 / 100 = 21 px after integer truncation.
        createnew.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, MainActivity.w * 2 / 100);
        // Opens a dialog for a new note; the note is saved only when the dialog's submit text is
        // tapped, and closing the dialog any other way stores nothing.
        createnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                SharedPreferences settings = getActivity().getSharedPreferences("data", 0);
                Gson gson = new Gson();

                String json = settings.getString("list", "null");
                Type type = new TypeToken<ArrayList<NotesGetSet>>() {
                }.getType();
                ArrayList<NotesGetSet> noteslist = gson.fromJson(json, type);
                if (noteslist == null) {
                    noteslist = new ArrayList<>();

                }

                ArcVoiceCommands.playSoundOnClick(getActivity());
                // A fresh Dialog is built on each tap, so nothing typed in an earlier dialog
                // carries over.
                final Dialog dialog = new Dialog(getActivity());
                dialog.setContentView(R.layout.add_notes);
                ColorDrawable dialogColor = new ColorDrawable(Color.parseColor("#000000"));
                dialog.getWindow().setBackgroundDrawable(dialogColor);

                LinearLayout mainLay = (LinearLayout) dialog.findViewById(R.id.mainLay);

                mainLay.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                final EditText etittle = (EditText) dialog.findViewById(R.id.tittle);
                final EditText edescription = (EditText) dialog.findViewById(R.id.description);
                RelativeLayout mainMahaLay=(RelativeLayout)dialog.findViewById(R.id.mainMaha);
                TextView submitTittle = (TextView) dialog.findViewById(R.id.submit_tittle);

                // The timestamp is taken here, when the dialog opens, and captured as
                // formattedDate, so a note submitted minutes later still carries the opening time.
                Calendar cal = Calendar.getInstance();
                // The pattern gives zero-padded 24-hour text in the default time zone and locale;
                // this string is what the rows show and what the edit dialog keeps.
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String formattedDate = simpleDateFormat.format(cal.getTime());
                // An alpha of 50 out of 255 is about 20% opacity; setAlphaComponent keeps the RGB
                // of the primary colour and replaces only its alpha byte.
                int alpha = 50;
                // Color.parseColor throws IllegalArgumentException if getPrimaryColor returns text
                // it cannot parse, and nothing here catches that.
                int colorWithAlpha = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(getActivity())), alpha);

                LayerDrawable layerDrawable = (LayerDrawable) getResources()
                        .getDrawable(R.drawable.bottom_rounded_lay_up);

                // MULTIPLY tints the rounded background by the translucent primary colour before
                // it is set on the dialog's outer layout.
                layerDrawable.setColorFilter(colorWithAlpha, PorterDuff.Mode.MULTIPLY);
                mainMahaLay.setBackground(layerDrawable);
                dialog.show();
                // Builds the note from the dialog's fields, appends it to the stored array, then
                // replaces the adapter with one built over the new array.
                submitTittle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        time = formattedDate;
                        // Only a zero-length title is replaced by the literal "untittle"; a title
                        // made only of spaces is stored as typed.
                        if (etittle.getText().toString().length() == 0) {
                            tittle = "untittle";
                        } else {
                            tittle = etittle.getText().toString();
                        }
                        description = edescription.getText().toString();
                        SharedPreferences settings = getActivity().getSharedPreferences("data", 0);

                        SharedPreferences.Editor editor;

                        Gson gson = new Gson();

                        // Here the default is "", which Gson also turns into null, so the null
                        // check below starts a new empty array for the first note.
                        String json = settings.getString("list", "");
                        Type type = new TypeToken<ArrayList<NotesGetSet>>() {
                        }.getType();
                        ArrayList<NotesGetSet> list = gson.fromJson(json, type);
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        try {
                            editor = settings.edit();
                            NotesGetSet notesGetSet = new NotesGetSet(tittle, time, description);

                            // Appending at the end is what keeps the stored array oldest first;
                            // the display code reverses a list, never the storage.
                            list.add(notesGetSet);
                            // Serialised while list is still oldest first; apply() updates the
                            // in-memory preferences at once and writes the file in the background,
                            // so the next read already sees the new note.
                            editor.putString("list", gson.toJson(list));
                            editor.apply();

                        } catch (Exception e) {
                        }
                        // A new layout manager is set on each submit, replacing the previous one
                        // along with the adapter below.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        recyclerView.setLayoutManager(layoutManager);
                        try {
                            SharedPreferences settings1 = getActivity().getSharedPreferences("data", 0);

                            Gson gson1 = new Gson();

                            String json1 = settings.getString("list", "");
                            Type type1 = new TypeToken<ArrayList<NotesGetSet>>() {
                            }.getType();
                            ArrayList<NotesGetSet> list1 = gson.fromJson(json, type);
                            // The reversal happens after the JSON was written, so storage keeps
                            // oldest first while this in-memory list, now newest first, becomes
                            // the new adapter's data; with [A, B] plus a new C the rows read C, B,
                            // A.
                            Collections.reverse(list);

                            NotesAdapter notesAdapter = new NotesAdapter(list);
                            recyclerView.setAdapter(notesAdapter);
                        } catch (Exception e) {
                        }

                        // Dismissed last, after the note is saved and the list rebuilt.
                        dialog.dismiss();
                    }
                });

                etittle.setTypeface(NewArcTheme.getFont(getActivity()));
                edescription.setTypeface(NewArcTheme.getFont(getActivity()));
                // Full-width, content-high parameters with 2% top and bottom margins for the
                // submit text.
                LinearLayout.LayoutParams sumbitparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                sumbitparams.setMargins(0, MainActivity.w * 2 / 100, 0, MainActivity.w * 2 / 100);
                submitTittle.setLayoutParams(sumbitparams);
                submitTittle.setText(getString(R.string.submit_text));
                submitTittle.setTypeface(NewArcTheme.getFont(getActivity()));
                submitTittle.setTextColor(Constants.getFontColor(context));
                submitTittle.setGravity(Gravity.CENTER);
                submitTittle.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, 0);
                LinearLayout.LayoutParams edes_params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                edescription.setLayoutParams(edes_params);
                edescription.setGravity(Gravity.TOP);
                // A top padding of 10% of MainActivity.w leaves more space above the description
                // than around the title.
                edescription.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 10 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                etittle.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                // Removing the backgrounds drops the default EditText underline, so the fields sit
                // directly on the tinted layout.
                edescription.setBackground(null);

                etittle.setBackground(null);


                // Called after show(); for MainActivity.w = 1080 the width is 864 px, and the
                // height is 65% of MainActivity.h.
                dialog.getWindow().setLayout(MainActivity.w * 80 / 100, MainActivity.h * 65 / 100);
            }
        });
        // The intro text and the main layout play a chained sequence: the intro fades in for 300
        // ms, fades out for 300 ms, is then removed, and main is shown and faded in, about 900 ms
        // in total.
        final TextView intoText= (TextView) view.findViewById(R.id.introText);
        final LinearLayout main= (LinearLayout) view.findViewById(R.id.main);
        intoText.setTypeface(NewArcTheme.getFont(getActivity()));
        // Each stage starts from the previous stage's onAnimationEnd, which is what sets their
        // order; the empty callbacks are needed because AnimatorListener is an interface with four
        // methods.
        YoYo.with(Techniques.FadeIn).duration(300).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                YoYo.with(Techniques.FadeOut).duration(300).withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // GONE rather than INVISIBLE gives up the intro text's space, so main can
                        // take its place.
                        intoText.setVisibility(View.GONE);
                        main.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).duration(300).playOn(main);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).playOn(intoText);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).playOn(intoText);
        return view;
    }

    /**
     * Adapter over the newest-first list. It keeps the very list it is handed, so removing or
     * replacing items here changes the fragment's list too, and each change is written back to
     * preferences with the order flipped.
     */
    class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder> {
        // holds the stored notes in reverse order (newest first)
        ArrayList<NotesGetSet> noteslist;

        /**
         * Stores the caller's list itself, not a copy.
         */
        NotesAdapter(ArrayList<NotesGetSet> noteslist) {
            this.noteslist = noteslist;

        }

        @Override
        public int getItemCount() {
            return noteslist.size();
        }

        @Override
        public void onBindViewHolder(final NotesAdapter.MyViewHolder holder, final int position) {
            // Rows show only the title and time; the description is read from the same list entry
            // when the row is tapped.
            holder.notTittle.setText(noteslist.get(position).getTittle());
            holder.notTime.setText(noteslist.get(position).getTime());

            // The listener captures the position passed to this bind; the removals call
            // notifyDataSetChanged, so rows are bound again with their new positions.
            holder.mainLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit dialog pre-filled from the tapped note, offering save and remove.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.shownotes);
                    ColorDrawable dialogColor = new ColorDrawable(Color.parseColor("#000000"));
                    dialog.getWindow().setBackgroundDrawable(dialogColor);
                    final EditText title = (EditText) dialog.findViewById(R.id.tittle);
                    final EditText descr = (EditText) dialog.findViewById(R.id.description);
                    Button remove = (Button) dialog.findViewById(R.id.remove);
                    TextView save_notes = (TextView) dialog.findViewById(R.id.save);
                    final TextView time = (TextView) dialog.findViewById(R.id.timeofnote);
                    RelativeLayout mahaLay=(RelativeLayout) dialog.findViewById(R.id.mahaMainLay);
                    LinearLayout mainLay = (LinearLayout) dialog.findViewById(R.id.mainLay);
                    title.setText(noteslist.get(position).getTittle());
                    descr.setText(noteslist.get(position).getDesc());
                    // The time is kept in a hidden view so that save can rebuild the note with its
                    // original timestamp instead of a new one.
                    time.setText(noteslist.get(position).getTime());
                    time.setVisibility(View.GONE);
                    title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            title.setFocusable(true);
                        }
                    });
                    descr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            descr.setFocusable(true);
                        }
                    });
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the tapped note from the adapter's list first, then writes a
                            // reversed copy back, replacing the whole stored array rather than
                            // deleting one entry from it.
                            noteslist.remove(noteslist.indexOf(noteslist.get(position)));
                            NotesAdapter.this.notifyDataSetChanged();
                            SharedPreferences settings = getActivity().getSharedPreferences("data", 0);

                            SharedPreferences.Editor editor;

                            Gson gson = new Gson();

                            String json = settings.getString("list", "null");
                            try {
                                editor = settings.edit();
                                NotesGetSet notesGetSet = new NotesGetSet(title.getText().toString(), time.getText().toString(), descr.getText().toString());

                                // store in the original (oldest first) order
                                ArrayList<NotesGetSet> stored = new ArrayList<>(noteslist);
                                // Reversing a copy leaves the adapter's newest-first list
                                // untouched; with rows C, B, A, removing B stores [A, C].
                                Collections.reverse(stored);
                                String json1 = gson.toJson(stored);
                                editor.putString("list", json1);
                                editor.apply();

                            } catch (Exception e) {
                            }
                           dialog.dismiss();
                        }
                    });
                    // Saves edits to the tapped note in both the stored array and the adapter's
                    // list, without changing the length of either.
                    save_notes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPreferences settings = getActivity().getSharedPreferences("data", 0);

                            SharedPreferences.Editor editor;

                            Gson gson = new Gson();

                            String json = settings.getString("list", "");
                            Type type = new TypeToken<ArrayList<NotesGetSet>>() {
                            }.getType();
                            // Read fresh from preferences; if nothing is stored, the list is empty
                            // and the set() below throws, which the empty catch ignores.
                            ArrayList<NotesGetSet> list = gson.fromJson(json, type);
                            if (list == null) {
                                list = new ArrayList<>();
                            }

                            try {
                                editor = settings.edit();
                                // The note is rebuilt from the dialog, keeping the hidden original
                                // time. Row position p maps to stored index size - 1 - p: with
                                // stored [A, B, C], row 0 shows C and 3 - 1 - 0 = 2 selects C,
                                // while row 2 gives index 0, which is A.
                                NotesGetSet notesGetSet = new NotesGetSet(title.getText().toString(), time.getText().toString(), descr.getText().toString());
                                // the stored list is in reverse order of the adapter
                                list.set(list.size() - 1 - position, notesGetSet);
                                // The same object replaces the adapter entry, so the row shows the
                                // new title without rereading preferences.
                                noteslist.set(position, notesGetSet);
                                editor.putString("list", gson.toJson(list));

                                editor.apply();
                                // Only this row is bound again, since editing doesn't move any
                                // other row.
                                notifyItemChanged(position);

                            } catch (Exception e) {
                            }

                            dialog.dismiss();
                        }

                    });

                    // Shown before sizing; the setLayout calls that follow give the window 80% of
                    // MainActivity.w by 65% of MainActivity.h.
                    dialog.show();


                    dialog.getWindow().setLayout(MainActivity.w * 80 / 100, MainActivity.h * 65 / 100);
                    // The remove button is a square 10% of MainActivity.w on a side with 3%
                    // margins; for w = 1080 that is 108 px with 32 px margins.
                    LinearLayout.LayoutParams paramsv = new LinearLayout.LayoutParams(MainActivity.w * 10 / 100, MainActivity.w * 10 / 100);
                    paramsv.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                    remove.setLayoutParams(paramsv);
                    remove.setBackgroundResource(R.drawable.ui_close);
                    LinearLayout.LayoutParams sumbitparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    sumbitparams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                    save_notes.setLayoutParams(sumbitparams);
                    title.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                    descr.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                    title.setTypeface(NewArcTheme.getFont(getActivity()));
                    descr.setTypeface(NewArcTheme.getFont(getActivity()));
                    LinearLayout.LayoutParams sumbitparams1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    sumbitparams1.setMargins(0, MainActivity.w * 2 / 100, 0, MainActivity.w * 2 / 100);
                    save_notes.setLayoutParams(sumbitparams1);
                    save_notes.setText(getString(R.string.submit_text));
                    save_notes.setTypeface(NewArcTheme.getFont(getActivity()));
                    save_notes.setTextColor(Constants.getFontColor(context));
                    save_notes.setGravity(Gravity.CENTER);
                    save_notes.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, 0);
                    LinearLayout.LayoutParams edes_params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    descr.setLayoutParams(edes_params);
                    descr.setGravity(Gravity.TOP);
                    descr.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 6 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                    title.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 5 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                    descr.setBackground(null);
                    title.setBackground(null);

                    int alpha = 50;
                    // Same translucent primary tint as the create dialog, so both dialogs share
                    // one look.
                    int colorWithAlpha = ColorUtils.setAlphaComponent(Color.parseColor(getColors.getPrimaryColor(getActivity())), alpha);

                    LayerDrawable layerDrawable = (LayerDrawable) getResources()
                            .getDrawable(R.drawable.bottom_rounded_lay_up);

                    layerDrawable.setColorFilter(colorWithAlpha, PorterDuff.Mode.MULTIPLY);
                    mahaLay.setBackground(layerDrawable);
                    dialog.getWindow().setLayout(MainActivity.w * 80 / 100, MainActivity.h * 65 / 100);
                }
            });


        }

        @Override
        public NotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row inflates notes_rv_row; styling happens once in the holder's constructor, so
            // recycled rows keep it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_rv_row, parent, false);


            return new MyViewHolder(view);
        }

        /**
         * Holds one row's views and styles them when the holder is created; the trash icon's click
         * handler lives here so that it can read the holder's current position.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView notTittle;
            TextView notTime;
            View line;
            LinearLayout mainLay;
            ImageView removeButton;

            MyViewHolder(View itemView) {
                super(itemView);
                mainLay = (LinearLayout) itemView.findViewById(R.id.mainLay);
                notTittle = (TextView) itemView.findViewById(R.id.rvTittle);
                notTime = (TextView) itemView.findViewById(R.id.rvTime);
                line = (View) itemView.findViewById(R.id.line);
                removeButton = (ImageView) itemView.findViewById(R.id.removeButton);
                // Uses the fragment's context field, so holders must be created while the fragment
                // is attached.
                notTittle.setTextColor(Constants.getFontColor(context));
                notTime.setTextColor(Constants.getFontColor(context));
                notTittle.setTypeface(NewArcTheme.getFont(getActivity()));
                notTime.setTypeface(NewArcTheme.getFont(getActivity()));
                notTime.setPadding(MainActivity.w * 2 / 100, MainActivity.w * 2 / 100, MainActivity.w * 3 / 100, 0);
                // MainActivity.w / 100 is 1% of it; for w = 1080 the vertical padding is 10 px.
                notTittle.setPadding(MainActivity.w * 2 / 100, MainActivity.w / 100, MainActivity.w * 3 / 100, MainActivity.w / 100);
                line.setPadding(MainActivity.w * 20 / 100, 0, MainActivity.w * 20 / 100, 0);
                mainLay.setPadding(0, MainActivity.w * 3 / 100, 0, 0);
                RelativeLayout.LayoutParams line_params = new RelativeLayout.LayoutParams(
                        MainActivity.w * 70 / 100, MainActivity.w / 500
                );
                line_params.setMargins(0, MainActivity.w * 3 / 100, 0, 0);
                // Places the divider under the time text by its id; the divider is 70% of
                // MainActivity.w wide, 756 px for w = 1080.
                line_params.addRule(RelativeLayout.BELOW, notTime.getId());
                line.setLayoutParams(line_params);
                line.setAlpha(0.5f);
                RelativeLayout.LayoutParams imageparams = new RelativeLayout.LayoutParams(
                        MainActivity.w * 12 / 100, MainActivity.w * 12 / 100
                );
                // Pinned to the right edge and centred vertically, a square 12% of MainActivity.w
                // on a side, 129 px for w = 1080.
                imageparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                imageparams.addRule(RelativeLayout.CENTER_VERTICAL);
                imageparams.setMargins(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                removeButton.setLayoutParams(imageparams);
                // A Font Awesome trash glyph drawn in the secondary colour; if getSecondaryColor
                // returns text Color.parseColor can't parse, it throws while the holder is being
                // built.
                IconDrawable iconDrawable = new IconDrawable(getContext(), FontAwesomeIcons.fa_trash)
                        .color(Color.parseColor(getColors.getSecondaryColor(getActivity())));
                removeButton.setImageDrawable(iconDrawable);
                removeButton.setPadding(MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100, MainActivity.w * 3 / 100);
                removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition gives the row's position at the time of the click
                        // rather than at bind time, so it reflects earlier removals.
                        noteslist.remove(noteslist.indexOf(noteslist.get(getAdapterPosition())));
                        // notifyDataSetChanged binds every row again, refreshing the positions
                        // captured by the row click listeners.
                        NotesAdapter.this.notifyDataSetChanged();
                        SharedPreferences settings = getActivity().getSharedPreferences("data", 0);

                        SharedPreferences.Editor editor;

                        Gson gson = new Gson();

                        String json = settings.getString("list", "null");
                        try {
                            editor = settings.edit();

                            // store in the original (oldest first) order
                            ArrayList<NotesGetSet> stored = new ArrayList<>(noteslist);
                            // Same reversal as the dialog's remove: the adapter list stays newest
                            // first and storage gets oldest first.
                            Collections.reverse(stored);
                            String json1 = gson.toJson(stored);
                            editor.putString("list", json1);
                            editor.apply();

                        } catch (Exception e) {
                        }
                    }
                });
            }
        }

    }


    /**
     * Only calls the superclass; nothing extra is torn down here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
