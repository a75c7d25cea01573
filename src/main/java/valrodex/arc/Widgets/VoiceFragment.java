/*
 * Builds its layout in code, starts listening at once, and passes the recognizer's answer from
 * onActivityResult to runCommand. Every result for this request, even a cancelled one, then
 * dismisses the dialog. promptSpeechInput is the only way into the recognizer; the first creation
 * and the microphone tap both call it. onDismiss closes the host only when it is
 * ArcVoiceAssistantActivity, so the hidden apps view stays open.
 */
package valrodex.arc.Widgets;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import valrodex.LaunchApp;
import valrodex.arc.ArcCustom.ArcVoiceCommands;
import valrodex.arc.ArcCustom.Constants;
import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.CustomLists.AppInfoModel;
import valrodex.arc.MainActivity;
import valrodex.arc.R;
import valrodex.arc.Settings.GetColors;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.SimpleLineIconsIcons;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The Arc voice assistant. It asks the platform's speech recognizer for one phrase and runs it:
 * "open <app>" starts the app of that name from MainActivity.myAppList (through LaunchApp, so a
 * locked app still asks for its pattern); any other phrase is searched on the web, as the search
 * screen's browser button does. Tapping the microphone listens again. Shown over the hidden apps
 * view, or by ArcVoiceAssistantActivity, which closes with it.
 */
public class VoiceFragment extends DialogFragment {

    /**
     * Marks the recognizer's reply in onActivityResult; the value only has to match between the
     * two calls.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    TextView spokenText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Color.parseColor("#000000"));
        // Multiplying before dividing keeps precision: with w = 1079, 1079 * 5 / 100 = 53, while
        // 1079 / 100 * 5 would give 50.
        linearLayout.setPadding(MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100, MainActivity.w * 5 / 100);

        ImageView mic = new ImageView(getActivity());
        mic.setLayoutParams(new LinearLayout.LayoutParams(MainActivity.w * 15 / 100, MainActivity.w * 15 / 100));
        mic.setImageDrawable(new IconDrawable(getActivity(), SimpleLineIconsIcons.icon_microphone)
                .color(Color.parseColor(new GetColors().getSecondaryColor(getActivity()))));
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the click sound, then listens again; the answer arrives through
                // onActivityResult like the first one.
                ArcVoiceCommands.playSoundOnClick(getActivity());
                promptSpeechInput();
            }
        });
        linearLayout.addView(mic);

        spokenText = new TextView(getActivity());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, MainActivity.w * 3 / 100, 0, 0);
        spokenText.setLayoutParams(textParams);
        spokenText.setText(R.string.voice_assistant);
        spokenText.setTextColor(Constants.getFontColor(getActivity()));
        spokenText.setTypeface(NewArcTheme.getFont(getActivity()));
        // getDimension already returns pixels, so the size is set in PX; a scaled unit would scale
        // it a second time.
        spokenText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_size));
        linearLayout.addView(spokenText);

        // Listens as soon as the assistant opens; not again when it is only recreated.
        if (savedInstanceState == null) {
            promptSpeechInput();
        }
        return linearLayout;
    }

    /**
     * With no speech recognizer installed, startActivityForResult throws
     * ActivityNotFoundException, and the assistant closes with a toast.
     */
    void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_assistant));
        try {
            // Started from the fragment, so the reply comes to this fragment's onActivityResult
            // and not only to the activity.
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            // Dismissing also finishes ArcVoiceAssistantActivity through onDismiss, so no empty
            // activity is left behind.
            dismiss();
        }
    }

    /**
     * The recognizer's best guess comes first in EXTRA_RESULTS. A cancelled or empty result only
     * closes the assistant.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies to other request codes pass through without closing the dialog.
        if (requestCode == REQ_CODE_SPEECH_INPUT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (result != null && result.size() > 0) {
                    runCommand(result.get(0));
                }
            }
            // Runs after the command too, so the dialog closes once the app or browser has been
            // started.
            dismiss();
        }
    }

    void runCommand(String spoken) {
        spokenText.setText(spoken);
        // Trimmed and lowercased only for matching: "  Open Camera " becomes "open camera".
        String command = spoken.trim().toLowerCase(Locale.getDefault());
        // The trailing space means "opener" or a bare "open" is not a command and goes to web
        // search.
        if (command.startsWith("open ")) {
            // Skips the five characters of "open " and any extra spaces, so "open   camera" gives
            // "camera".
            String name = command.substring(5).trim();
            // Linear scan; with two apps of the same name, the first in the list is started.
            for (AppInfoModel appInfoModel : MainActivity.myAppList) {
                if (appInfoModel.appname.equalsIgnoreCase(name)) {
                    LaunchApp.startActivity(getActivity(), appInfoModel.pname, appInfoModel.launch, appInfoModel.userHandle, null);
                    return;
                }
            }
            // No app name matched.
            Toast.makeText(getActivity(), R.string.you_dont_have_app, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Searches the phrase as spoken, not lowercased, encoded for the query: "weather
                // today" becomes "weather%20today".
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?q=" + Uri.encode(spoken))));
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Over the hidden apps view the host is another activity and must stay.
        if (getActivity() instanceof ArcVoiceAssistantActivity) {
            getActivity().finish();
        }
    }
}
