/*
 * Shows a fixed rules text. It closes when its close button is tapped or when the game_rules
 * layout itself is tapped. The click sound is played from the SoundPool and sound ID held by
 * MainActivity. The volume flag is read only in onCreateView and onResume, not at tap time.
 * Closing pops the activity's back stack, so the fragment must be on top of that stack.
 */
package in.lorvetor.wordsearch;

import android.annotation.TargetApi;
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

public class GameRulesFragment extends Fragment {
    boolean volumeON;
    RelativeLayout gameRules;
    MainActivity main;
    SoundPool sounds;
    int buttonSoundID;


    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_game_rules, container, false);

        // The cast assumes the host is MainActivity; any other host throws ClassCastException.
        main = (MainActivity) getActivity();

        volumeON = new MainDbBackend(main).getVolume();

        sounds= main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        // gameRules is the tappable container that closes the screen without a click sound.
        gameRules = root.findViewById(R.id.game_rules);
        final Button close = root.findViewById(R.id.game_rules_dialog_close);

        TextView title = root.findViewById(R.id.game_rules_tv);
        title.setText("Each game is a word search puzzle with 8 hidden words in a 11x11 grid. "+
                "You can find the words in any one of 8 directions ie. Left to Right, Right to Left, "+
                "Top to Bottom, Bottom to Top and diagonally.\n\n"+


                "Two game modes are available in this app.\n "+
                "\"Infinity Game\" has 30,000+ words. "+
                "You can play word puzzles infinitely.\n\n"+

                "\"Main Game\" contains words in categories.\n\n"+

                "You can use \"Coins\" to get hints for unfound words.\n\n"+

                "Coins are common for both Main and Infinity games. "+

                "Coins will be awarded after completing every game and can be earned by watching video ads.");


        close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Uses the flag from onCreateView or the latest onResume; it is not re-read here.
                if(volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                closeOptions();
            }
        });

        gameRules.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                closeOptions();
            }
        });
        return root;
    }
    /**
     * The SoundPool.Builder path needs API 21; both paths replace the sounds field that was taken
     * from the activity.
     */
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= 21) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void createNewSoundPool(){
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();
    }

    /**
     * At most 5 streams at once, on the music stream.
     */
    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public void onResume() {
        // Refreshed each time the fragment returns to the foreground.
        volumeON = new MainDbBackend(getActivity()).getVolume();
        super.onResume();
    }

    public void closeOptions(){
        // Synchronously removes whatever transaction is on top of the back stack.
        main.getSupportFragmentManager().popBackStackImmediate();
    }
}
