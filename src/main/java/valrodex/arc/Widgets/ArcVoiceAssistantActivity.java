package valrodex.arc.Widgets;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Opens the voice assistant from the launcher's own voice entry (MainActivity.ARC_VOICE_PNAME on
 * the home circle, in the drawer and in search): it shows VoiceFragment, which finishes this
 * activity when it closes.
 */
public class ArcVoiceAssistantActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        if (savedInstanceState == null) {
            new VoiceFragment().show(getSupportFragmentManager(), "voiceAssistant");
        }
    }
}
