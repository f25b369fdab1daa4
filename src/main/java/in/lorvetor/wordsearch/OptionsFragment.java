/*
 * Shows the options panel and wires its buttons: game rules, sharing, rating, more apps, a volume
 * toggle and two ways to close. The volume flag is read from MainDbBackend when the view is built
 * and again in onResume. Every click sound is gated on that flag and uses the SoundPool and sound
 * id borrowed from MainActivity. Volume() changes the flag, the icon and the stored value
 * together. Closing removes the top back-stack entry right away.
 */
package in.lorvetor.wordsearch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class OptionsFragment extends Fragment {
    /**
     * Normally the pool borrowed from MainActivity; createSoundPool and its helpers replace it
     * with a newly built pool.
     */
    SoundPool sounds;
    int buttonSoundID;
    /**
     * True when click sounds should play. It is loaded from MainDbBackend.getVolume and flipped by
     * Volume().
     */
    boolean volumeON;
    MainActivity main;
    ImageView volume;
    RelativeLayout volume_button;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_options, container, false);
        // The sound pool, button sound id and fragment manager all come from MainActivity. If
        // another activity hosted this fragment, the cast would throw ClassCastException.
        main=(MainActivity)getActivity();
        Button game_rules = rootView.findViewById(R.id.game_rules);
        Button share_app = rootView.findViewById(R.id.share_app);
        Button rate_app = rootView.findViewById(R.id.rate_app);
        Button more_apps = rootView.findViewById(R.id.more_apps);
        volume  = rootView.findViewById(R.id.options_volume_image);
        volume_button = rootView.findViewById(R.id.volume);
        // The flag must be loaded and the volume image found before setVolume runs. setVolume only
        // picks the icon and writes nothing back.
        volumeON=new MainDbBackend(main).getVolume();
        setVolume();
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();
        Button options_close = rootView.findViewById(R.id.options_dialog_close);
        RelativeLayout options_dialog = rootView.findViewById(R.id.options_dialog);

        game_rules.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              if (volumeON) {
                                                  // Arguments are left and right volume at full,
                                                  // priority 0, loop 0 so the sound plays once, and
                                                  // normal playback rate.
                                                  sounds.play(buttonSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                                              }
                                              Fragment currentFragment = new GameRulesFragment();
                                              FragmentManager fragmentManager = main.getSupportFragmentManager();
                                              FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                              // The rules page replaces the fragment container and
                                              // is added to the back stack, so Back returns to
                                              // these options.
                                              fragmentTransaction.replace(R.id.fragment_container, currentFragment);
                                              fragmentTransaction.addToBackStack(null).commit();
                                          }
                                      }
        );
        share_app.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             if (volumeON) {
                                                 sounds.play(buttonSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                                             }
                                             Intent Shareintent = new Intent(Intent.ACTION_SEND);
                                             Shareintent.setType("text/plain");
                                             String shareBody = "Play word search game and learn new English words!  "+
                                                     "To download the app click this link : https://play.google.com/store/apps/details?id=in.lorvetor.wordsearch";
                                             Shareintent.putExtra(Intent.EXTRA_SUBJECT, "Word Search Game");
                                             Shareintent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                             // The chooser makes the system ask on each share
                                             // which app receives the plain-text subject and body.
                                             startActivity(Intent.createChooser(Shareintent, "Share via"));
                                         }
                                     }
        );
        rate_app.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (volumeON) {
                                                sounds.play(buttonSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                                            }
                                            Context context = main.getApplicationContext();
                                            // The market: URI is built from the context's package
                                            // name, so it always points at this installed app's
                                            // own listing.
                                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                            // NO_HISTORY lets the store screen finish once the
                                            // user leaves it. NEW_DOCUMENT with MULTIPLE_TASK
                                            // opens it in a separate task each time.
                                            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                            try {
                                                startActivity(myAppLinkToMarket);

                                            } catch (ActivityNotFoundException e) {
                                                // Reached when no app handles the market: scheme;
                                                // the same details page then opens as a web URL. A
                                                // second ActivityNotFoundException here is not
                                                // caught.
                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                                            }
                                        }


                                    }
        );
        more_apps.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             if (volumeON) {
                                                 sounds.play(buttonSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                                             }

                                             // The developer id comes from the dev_id string
                                             // resource. It is used both in this market: URI and
                                             // in the https fallback below.
                                             Uri uri = Uri.parse("market://dev?id=" + getResources().getString(R.string.dev_id));
                                             Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                             myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                                     Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                                     Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                             try {
                                                 startActivity(myAppLinkToMarket);

                                             } catch (ActivityNotFoundException e) {
                                                 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + getResources().getString(R.string.dev_id))));
                                             }
                                         }


                                     }
        );
        volume_button.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // The click plays only while the volume is off, just
                                                 // before Volume() turns it on. Turning sound off
                                                 // stays silent.
                                                 if (!(volumeON)) {
                                                     sounds.play(buttonSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                                                 }
                                                 Volume();
                                             }
                                         }
        );
        options_dialog.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Tapping the dialog area closes the panel without a
                                                  // click sound, unlike the close button below.
                                                  closeOptions();

                                              }
                                          }
        );
        options_close.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 if (volumeON) {
                                                     sounds.play(buttonSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                                                 }
                                                 closeOptions();


                                             }
                                         }
        );

        return  rootView;
    }
    /**
     * Shows the speaker image when volumeON is true and the mute image otherwise, without changing
     * the stored setting.
     */
    void setVolume(){
        if(volumeON){
            volume.setImageResource(R.drawable.speaker);
        }
        else{
            volume.setImageResource(R.drawable.mute);
        }
    }
    /**
     * Toggles sound and updates the icon to the new state. It stores 1 for on and 0 for off, so
     * the reread in onResume agrees with the in-memory flag.
     */
    public void Volume(){
        if(volumeON){
            volume.setImageResource(R.drawable.mute);
            new MainDbBackend(main).putVolume(0);
            volumeON=false;
        }else{
            volume.setImageResource(R.drawable.speaker);
            volumeON=true;
            new MainDbBackend(main).putVolume(1);
        }
    }
    public void closeOptions(){
        // The pop runs synchronously and removes the most recent back-stack entry. This closes the
        // panel when opening it was the last transaction pushed.
        main.getSupportFragmentManager().popBackStackImmediate();
    }
    /**
     * Uses SoundPool.Builder on API 21 and later and the older constructor below that; either way
     * the result replaces sounds.
     */
    protected void createSoundPool() {
        if (Build.VERSION.SDK_INT >= 21)
        {
            createNewSoundPool();
        }
        else
        {
            createOldSoundPool();
        }
    }
    @SuppressWarnings("deprecation")
    @RequiresApi(21)
    protected void createNewSoundPool() {
        // USAGE_GAME with CONTENT_TYPE_SONIFICATION marks the pool's output as short game effects
        // rather than music.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        sounds = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();
    }
    @SuppressWarnings("deprecation")
    protected void createOldSoundPool() {
        // Allows at most 5 simultaneous streams on the music stream; the last argument,
        // sample-rate converter quality, is 0.
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Rereads the stored flag on each resume, so a change saved on another screen while this
        // one was paused governs its clicks.
        volumeON=new MainDbBackend(getActivity()).getVolume();

    }


}
