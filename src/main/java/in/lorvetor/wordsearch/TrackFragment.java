/*
 * Lists the tracks loaded from MainDbBackend through MySimpleArrayAdapter and opens
 * CategoryFragment for any track that is not locked. The adapter leaves the icon and best area
 * untouched for non-open rows. So updateView shows the lock icon and hides the best area for
 * locked rows, after the adapter is set and on every scroll. onStop marks the list stale, and the
 * next onResume reloads the tracks and rebuilds the adapter, so status changes made on deeper
 * screens appear on return.
 */
package in.lorvetor.wordsearch;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class TrackFragment extends Fragment implements AbsListView.OnScrollListener {
    ListView lv;
    SoundPool sounds;
    int buttonSoundID;
    boolean volumeON;
    MainActivity main;
    MySimpleArrayAdapter adapter;
    Category [] values;
    /**
     * Read from the tracks integer resource. The lock loops index values up to this count, so
     * loadTracks must return at least that many entries.
     */
    int NoOfTracks;
    /**
     * Set in onStop and cleared in onResume. The list is therefore reloaded only when returning
     * after a stop, not on the first resume after onCreateView.
     */
    boolean RefreshFragment=false;
    MainDbBackend mainDbBackend;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_track, container, false);
        main=(MainActivity)getActivity();
        NoOfTracks=main.getResources().getInteger(R.integer.tracks);
        mainDbBackend=new MainDbBackend(main);
        lv=rootView.findViewById(R.id.listView);
        volumeON=new MainDbBackend(main).getVolume();
        sounds = main.getSounds();
        buttonSoundID = main.getButtonSoundID();
        values=mainDbBackend.loadTracks();
        adapter = new MySimpleArrayAdapter(main, values);
        lv.setAdapter(adapter);
        lv.setOnScrollListener(this);

        for(int i=0;i<NoOfTracks;i++){
            if(values[i].status.equals("Locked"))

                updateView(i);
        }

        lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Uses getItemAtPosition because the adapter's getItem returns only the position,
                // not the Category.
                String track_name=((Category)adapter.getItemAtPosition(position)).category;
                    // Taps on locked tracks do nothing, not even the click sound.
                    if(!(((Category)adapter.getItemAtPosition(position)).status.equals("Locked"))){
                        if (volumeON) {
                            sounds.play(buttonSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                    Fragment currentFragment = new CategoryFragment();
                    Bundle args = new Bundle();
                    // Tracks are passed 1-based: the first row, position 0, opens track 1.
                    args.putInt("track", position + 1);
                    args.putString("track-name", track_name);
                    currentFragment.setArguments(args);
                    FragmentManager fragmentManager = main.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // The "categoryFragment" tag lets the fragment manager find this fragment by
                    // tag later.
                    fragmentTransaction.replace(R.id.fragment_container, currentFragment,"categoryFragment");
                    fragmentTransaction.addToBackStack(null).commit();
            }}

        });


        return rootView;
    }
    /**
     * Uses SoundPool.Builder on API 21 and later and the older five-stream constructor below that;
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
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }
    @Override
    public void onResume() {
        super.onResume();
        volumeON=new MainDbBackend(getActivity()).getVolume();
        if(RefreshFragment){
            // Statuses may have changed while stopped, so a fresh array and adapter replace the
            // old ones before the lock pass reruns.
            values=new MainDbBackend(main).loadTracks();
            adapter = new MySimpleArrayAdapter(main, values);
            lv.setAdapter(adapter);
            for(int i=0;i<NoOfTracks;i++){
                if(values[i].status.equals("Locked"))
                    updateView(i);
            }

        }
        RefreshFragment=false;
    }

    @Override
    public void onStop() {
        super.onStop();
        RefreshFragment=true;
    }

    /**
     * Converts the adapter index offset to an index among the visible children; for example,
     * offset 7 with first visible position 5 is child 2. A row above the screen gives a negative
     * index, and a row not laid out gives null; both are skipped. The label check confirms that
     * the child really shows this track before its lock icon is shown and its best area hidden.
     */
    private void updateView(int offset) {
        int position = offset - lv.getFirstVisiblePosition();
        if (position >= 0) {
            View item_view = lv.getChildAt(position);
            if(item_view==null){
                return;
            }
            if(values[offset].category.equals(((TextView)item_view.findViewById(R.id.label)).getText().toString())){
                item_view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                item_view.findViewById(R.id.best_layout_in_category).setVisibility(View.INVISIBLE);

            }
        }

    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reapplies the lock state on every scroll. A recycled row may come from an open track
        // whose icon the adapter hid.
        for(int i=0;i<NoOfTracks;i++){
            if(values[i].status.equals("Locked"))
                updateView(i);
        }
    }


}
