/*
 * Starts the app: builds one SoundPool with the click sound, which the fragments reach through
 * getSounds and getButtonSoundID. On a fresh start it puts HomeFragment in the container and,
 * while the database has not yet recorded the announcement, stacks the announcement over it.
 */
package in.lorvetor.wordsearch;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Launcher. Shows HomeFragment in fragment_container, and on the very first start the
 * announcement over it. Owns the click sound that the fragments play.
 */
public class MainActivity extends FragmentActivity {
    SoundPool sounds;
    int buttonSoundID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // SoundPool.Builder and AudioAttributes need API 21; older versions use the constructor
        // with at most 5 streams.
        if (Build.VERSION.SDK_INT >= 21) {
            sounds = new SoundPool.Builder()
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
        } else {
            sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        buttonSoundID = sounds.load(this, R.raw.button_click, 1);

        // A recreated activity gets its fragments back from the saved state, so adding them again
        // would stack copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new HomeFragment()).commit();
            if (!new MainDbBackend(this).getAnnouncementShown()) {
                // Recorded before the announcement shows, so leaving it any way still keeps it
                // from the next start.
                new MainDbBackend(this).putAnnouncementShown();
                // On the back stack, so its Okay (or Back) returns to Home.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, new AnnouncementFragment())
                        .addToBackStack(null).commit();
            }
        }
    }

    SoundPool getSounds() {
        return sounds;
    }

    int getButtonSoundID() {
        return buttonSoundID;
    }
}
