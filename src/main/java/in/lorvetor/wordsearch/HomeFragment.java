/*
 * Builds the home menu. It picks a title image by screen width and wires three buttons. Each
 * button plays a click and replaces the contents of fragment_container with TrackFragment,
 * InfinityGameFragment or OptionsFragment. It adds each transaction to the back stack so Back
 * returns here. Unlike the fragments that play through the activity's pool, this one creates its
 * own SoundPool and loads the click sound in onCreateView. It releases that pool in onDestroyView,
 * so the pool and the sound ID are valid only while the view exists.
 */
package in.lorvetor.wordsearch;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class HomeFragment extends Fragment {
    boolean volumeON;
    MainActivity main;
    SoundPool sounds;
    int buttonSoundID;

    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);

        main = (MainActivity) getActivity();

        // getContext must be non-null here, which holds while the fragment is attached.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        // Width is in pixels, so the thresholds below compare pixel counts, not dp.
        int width = size.x;

        Button mainGame = root.findViewById(R.id.main_game);
        Button InfinityGame = root.findViewById(R.id.infinity_game);
        Button options = root.findViewById(R.id.options);

        volumeON = new MainDbBackend(main).getVolume();

        createSoundPool();
        // SoundPool.load is asynchronous, so a tap that comes before loading finishes plays no
        // sound.
        buttonSoundID = sounds.load(main, R.raw.button_click, 1);

        ImageView face = root.findViewById(R.id.word_search);
        // Example: width 720 picks the 580 image, 450 picks the 380 image, and anything under 300
        // picks the 180 image.
        if (width >= 600) {
            face.setImageResource(R.drawable.word_search_580);
        } else if (width >= 500 && width < 600) {
            face.setImageResource(R.drawable.word_search_480);
        } else if (width >= 400 && width < 500) {
            face.setImageResource(R.drawable.word_search_380);
        } else if (width >= 300 && width < 400) {
            face.setImageResource(R.drawable.word_search_280);
        } else {
            face.setImageResource(R.drawable.word_search_180);
        }

        mainGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Read again at tap time, so a change made in the options screen is honoured.
                volumeON = new MainDbBackend(main).getVolume();
                if(volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

                TrackFragment mainGameFragment = new TrackFragment();
                FragmentManager manager = main.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // replace removes the current fragment from the container. addToBackStack lets
                // Back undo the transaction and bring the home screen back.
                transaction.replace(R.id.fragment_container, mainGameFragment);
                transaction.addToBackStack(null).commit();
            }
        });
        InfinityGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                volumeON = new MainDbBackend(main).getVolume();
                if(volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

                // Same pattern as the other buttons: click sound, then replace the container and
                // add the transaction to the back stack.
                InfinityGameFragment infinityGameFragment = new InfinityGameFragment();
                FragmentManager manager = main.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, infinityGameFragment);
                transaction.addToBackStack(null).commit();
            }
        });
        options.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view){

                volumeON = new MainDbBackend(main).getVolume();
                if(volumeON)
                    sounds.play(buttonSoundID, 1, 1, 0, 0, 1);

                OptionsFragment optionsFragment = new OptionsFragment();
                FragmentManager manager = main.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.fragment_container, optionsFragment);
                transaction.addToBackStack(null).commit();
            }
        });
        return root;
    }
    /**
     * The SoundPool.Builder path needs API 21, so older devices take the deprecated constructor;
     * this must run before load in onCreateView.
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
        // At most 5 streams at once, on the music stream.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * The next onCreateView builds a new pool, so this one goes with its view.
     */
    @Override
    public void onDestroyView() {
        sounds.release();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Refreshes the volume flag on pause as well as on resume.
        volumeON = new MainDbBackend(main).getVolume();
        super.onPause();
    }

    @Override
    public void onResume() {
        volumeON = new MainDbBackend(main).getVolume();
        super.onResume();
    }
}
