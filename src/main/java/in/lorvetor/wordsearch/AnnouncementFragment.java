/*
 * Shows a fixed announcement text and closes itself when its Okay button is tapped. It does not
 * load its own click sound. It takes the SoundPool and button-sound ID from the hosting
 * MainActivity and reads the volume flag from MainDbBackend before playing it. Closing pops the
 * activity's back stack, so the fragment must sit on top of that stack for the pop to remove it.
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

public class AnnouncementFragment extends Fragment {
    boolean volumeON;
    RelativeLayout announcementDialog;
    MainActivity main;
    SoundPool sounds;
    int buttonSoundID;


    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_announcement, container, false);

        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        main = (MainActivity) getActivity();

        volumeON = new MainDbBackend(main).getVolume();

        // The pool and sound ID belong to the activity; this fragment only plays from them and
        // never releases them.
        sounds= main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        TextView title = root.findViewById(R.id.announcement_tv);
        title.setText("New game mode \"Infinity Game\" is added. \n\n"+

                "Previous game can be played/continued from \"Main Game\".\n\n"+

                "Hints system is added. You can use \"Coins\" to get hints for unfound words. "+
                "Earlier coins were used only to calculate score.\n\n"+

                "Best time, Time played and Track Score are removed. Best score is added. "+
                "No change to Game score & Total score.\n\n"+

                "Total score is separate for each game mode.\n\n"+

                "Coins are common for both Main and Infinity games. "+
                "Coins will be awarded after completing every game and can be earned by watching video ads.");

        Button close = root.findViewById(R.id.Okay);
        close.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Read again at tap time, so a volume change made after the view was built is
                // honoured.
                volumeON = new MainDbBackend(main).getVolume();
                // Left and right volume 1, priority 0, loop 0 (play once), rate 1 (normal speed).
                if(volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                closeOptions();
            }
        });
        return root;
    }
    /**
     * The SoundPool.Builder path needs API 21, so older devices take the deprecated constructor;
     * either path overwrites the sounds field that was taken from the activity.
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

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        // At most 5 streams play at once, on the music stream; the last argument is the
        // sample-rate quality.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public void onResume() {
        // Refreshed each time the fragment returns to the foreground.
        volumeON = new MainDbBackend(getActivity()).getVolume();
        super.onResume();
    }

    public void closeOptions(){
        // popBackStackImmediate runs synchronously and removes whatever transaction is on top of
        // the back stack.
        main.getSupportFragmentManager().popBackStackImmediate();
    }
}
