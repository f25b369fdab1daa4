/*
 * Shows a dialog-style screen with the stored games-played count and total score, and starts
 * InfinityGameActivity when play is pressed. The close button and taps on the background both pop
 * this fragment off the back stack. Button clicks play the activity's shared sound only while
 * volume is on. The stats and the volume flag are read again in onResume, so they reflect changes
 * made while another screen was showing.
 */
package in.lorvetor.wordsearch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class InfinityGameFragment extends Fragment {

    MainActivity main;
    TextView progress, score;
    SoundPool sounds;
    int buttonSoundID, gamesPlayed, TotalScore;
    boolean volumeON;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_infinity_game, container, false);
        main = (MainActivity) getActivity();
        Button play = root.findViewById(R.id.play);
        progress = root.findViewById(R.id.progress);
        score = root.findViewById(R.id.score);
        updateStats();
        // Volume is read here and again in onResume, so the click handlers see the current
        // setting.
        volumeON = new MainDbBackend(main).getVolume();
        // The pool and the button sound id belong to MainActivity; this fragment only plays them.
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();
        Button close = root.findViewById(R.id.dialog_close);
        RelativeLayout background = root.findViewById(R.id.infinity_game_dialog);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeON)
                    sounds.play(buttonSoundID, 1.0F, 1.0F, 0, 0, 1.0F);
                Intent infinity_game = new Intent(main, InfinityGameActivity.class);
                startActivity(infinity_game);
            }
        });
        // Tapping the dialog's background dismisses it like the close button, but without the
        // click sound.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOptions();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (volumeON)
                    sounds.play(buttonSoundID, 1.0F, 1.0F, 0, 0, 1.0F);
                closeOptions();
            }
        });
        return root;
    }

    public void closeOptions() {
        // Removes the top back-stack entry at once, which closes this screen when it was shown as
        // that entry.
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    @SuppressLint("NewApi")
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= 21) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @SuppressLint("NewApi")
    protected void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        volumeON = new MainDbBackend(getActivity()).getVolume();
        updateStats();
    }

    /**
     * Each value uses a new InfinityDbBackend, since every backend method closes its connection
     * when done. Games played is the stored 'gamenumber' setting.
     */
    void updateStats() {
        gamesPlayed = new InfinityDbBackend(main).getID();
        progress.setText("Games Played\n" + gamesPlayed);
        TotalScore = new InfinityDbBackend(main).getScore();
        score.setText("Score\n" + TotalScore);
    }
}
