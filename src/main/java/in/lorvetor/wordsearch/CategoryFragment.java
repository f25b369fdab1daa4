/*
 * Lists the categories of one track, loaded from MainDbBackend, and starts MainGameActivity when a
 * row that is not "Locked" is tapped. The track number and title arrive in the fragment arguments.
 * The Category array feeds a MySimpleArrayAdapter. updateView gives locked rows their locked look,
 * both after the list is built and on every scroll callback, because only attached rows can be
 * changed. Pausing or stopping sets RefreshFragment, and the next onResume rebuilds the list for
 * the track of the last played category. A tap stores the chosen category as last played before
 * the game activity starts.
 */
package in.lorvetor.wordsearch;

import android.annotation.TargetApi;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CategoryFragment extends Fragment implements AbsListView.OnScrollListener {

    /**
     * NoOfCategories comes from a resource and bounds every loop over values, so loadCategories
     * must return at least that many entries.
     */
    int track, NoOfCategories;
    Category [] values;
    ListView lv;
    TextView categoryTitle;
    MainActivity main;
    int Tracks;
    MainDbBackend mainDbBackend;
    SoundPool sounds;
    /**
     * RefreshFragment is set by onPause and onStop and is consumed and cleared by onResume.
     */
    boolean volumeON, RefreshFragment = false;
    MySimpleArrayAdapter adapter;
    /**
     * These track repeated taps on the same row; prevPosition -1 means no row is remembered.
     */
    int tapCount, prevPosition;
    long previousMil = 0;
    int buttonSoundID;

    @Override
    public View onCreateView(
            final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_category, container, false);

        main = (MainActivity)getActivity();
        NoOfCategories = main.getResources().getInteger(R.integer.categories);

        mainDbBackend = new MainDbBackend(main);

        volumeON = new MainDbBackend(main).getVolume();

        lv = root.findViewById(R.id.listViewCategory);

        sounds= main.getSounds();
        buttonSoundID = main.getButtonSoundID();

        Tracks = getResources().getInteger(R.integer.tracks);

        // The arguments must carry "track" and "track-name"; without any arguments, b is null and
        // getInt throws NullPointerException.
        Bundle b = this.getArguments();
        track = b.getInt("track");
        String trackName = b.getString("track-name");
        categoryTitle = root.findViewById(R.id.category_title);
        categoryTitle.setText(trackName);
        values = mainDbBackend.loadCategories(track);


        adapter = new MySimpleArrayAdapter(main, values);

        lv.setAdapter(adapter);

        lv.setOnScrollListener(this);
        // Only rows already attached to the ListView are changed here; onScroll handles the rest
        // as they appear.
        for (int i = 0; i < NoOfCategories; i++) {
            if (values[i].status.equals("Locked")) {
                updateView(i);
            }
        }
        tapCount = 0;
        previousMil = 0;
        prevPosition = -1;
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {

                    // A repeated tap on the same row never starts a game, it only counts. Example:
                    // taps on row 3 at 0 ms and 600 ms give tapCount 1 then 2, and the state is
                    // reset, so a tap at 900 ms starts the game. If the second tap comes after
                    // 1000 ms, no reset happens and tapCount keeps rising past 2; only a tap on
                    // another row sets it back to 1.
                    if(prevPosition == position) {
                        tapCount++;
                        if(tapCount == 2){
                            if (System.currentTimeMillis() - previousMil <= 1000) {
                                tapCount = 0;
                                previousMil = 0;
                                prevPosition = -1;
                            }
                        }
                    }
                    else {
                        prevPosition = position;
                        tapCount = 1;
                        previousMil = System.currentTimeMillis();

                        // A locked row gets the tap bookkeeping above but starts nothing.
                        if(!((Category)adapter.getItemAtPosition(position)).status.equals("Locked")){
                            if(volumeON)
                                sounds.play(buttonSoundID, 1, 1, 0, 0, 1);
                            String category = ((Category)adapter.getItemAtPosition(position)).category;
                            // The id is found from the track and category name; lastPlayed stores
                            // it before the game activity starts.
                            int categoryID = new MainDbBackend(main).FindID(track, category);
                            new MainDbBackend(main).lastPlayed(categoryID);
                            Intent intent = new Intent(main, MainGameActivity.class);
                            startActivity(intent);
                        }
                    }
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

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    public void onResume() {
        // The volume flag is re-read on every resume, whether or not the list is rebuilt.
        volumeON = new MainDbBackend(getActivity()).getVolume();
        // After a pause or stop, the list, adapter and title are rebuilt from the database, so
        // statuses read before the game are replaced with the current ones.
        if(RefreshFragment) {
            tapCount = 0;
            previousMil = 0;
            prevPosition = -1;
            // The id stored by lastPlayed leads back to the track it belongs to.
            int id = new MainDbBackend(main).getID();

            int lastTrack = new MainDbBackend(main).getTrackByID(id);
            String lastTrackStatus = new MainDbBackend(main).getTrackStatus(lastTrack);
            // If the last-played track is not "Open", fall back one track: lastTrack=3 gives track
            // 2. When lastTrack is 1, the current track is kept.
            if (lastTrackStatus.equals("Open"))
                track = lastTrack;
            else if ((lastTrack - 1) > 0)
                track = lastTrack - 1;

            values = new MainDbBackend(main).loadCategories(track);

            // A new adapter replaces the old one instead of updating the old one's data.
            adapter = new MySimpleArrayAdapter(main, values);
            lv.setAdapter(adapter);

            for (int i = 0; i < NoOfCategories; i++) {
                if (values[i].status.equals("Locked")) {
                    updateView(i);
                }
            }

            // The title is read again because track may have changed above.
            categoryTitle.setText(new MainDbBackend(main).getTrackName(track));
        }

        // The flag is cleared whether or not a reload ran.
        RefreshFragment = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        // Together with onPause, this marks the list for reload on the next onResume.
        RefreshFragment = true;
        super.onStop();
    }

    @Override
    public void onPause() {
        RefreshFragment = true;
        super.onPause();
    }

    /**
     * Maps a data index to an attached child by subtracting the first visible position; for
     * example, index 5 with first visible 3 is child 2. An index that is off screen gives null,
     * and the method returns. The label check skips a recycled row that now shows another
     * category.
     */
    private void updateView(int index){
        View v = lv.getChildAt(index - lv.getFirstVisiblePosition());

        if(v == null)
            return;

        String categoryName = values[index].category;
        String label = ((TextView) v.findViewById(R.id.label)).getText().toString();
        if(categoryName.equals(label)) {
            v.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            v.findViewById(R.id.best_layout_in_category).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        // Runs on every scroll callback and reapplies the locked look to each locked row now in
        // view.
        for(int i=0;i<NoOfCategories;i++){
            if(values[i].status.equals("Locked"))
                updateView(i);
        }
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
