package in.lorvetor.wordsearch;

import android.content.Context;
import android.database.Cursor;

/**
 * Settings, Tracks and Master access for the menus and the main mode, on the same infinity.db.
 * Like its parent, every method closes the connection before returning, so each call takes a new
 * instance.
 */
public class MainDbBackend extends InfinityDbBackend {

    public MainDbBackend(Context main) {
        super(main);
    }

    private int getSetting(String setting) {
        return Integer.parseInt(getFirst("select value from settings where setting = ?", setting, "0"));
    }

    private void putSetting(String setting, int value) {
        getWdbConnection().execSQL("update settings set value = ? where setting = ?", new Object[]{value, setting});
        closeDbConnection();
    }

    /**
     * First column of the first row, or fallback when no row matches.
     */
    private String getFirst(String sql, Object arg, String fallback) {
        Cursor data_cursor = getDbConnection().rawQuery(sql, new String[]{String.valueOf(arg)});
        if (data_cursor.moveToFirst())
            fallback = data_cursor.getString(0);
        data_cursor.close();
        closeDbConnection();
        return fallback;
    }

    /**
     * Sound is on while the stored value is 1.
     */
    boolean getVolume() {
        return getSetting("volume") == 1;
    }

    void putVolume(int volume) {
        putSetting("volume", volume);
    }

    boolean getAnnouncementShown() {
        return getSetting("announcement") == 1;
    }

    void putAnnouncementShown() {
        putSetting("announcement", 1);
    }

    /**
     * The Master id of the last played category, not the infinity game number.
     */
    @Override
    int getID() {
        return getSetting("lastplayed");
    }

    void lastPlayed(int id) {
        putSetting("lastplayed", id);
    }

    int getMainScore() {
        return getSetting("mainscore");
    }

    void putMainScore(int score) {
        putSetting("mainscore", score);
    }

    /**
     * One row a track; id is the track's number, so the adapter gives it the track background.
     */
    Category[] loadTracks() {
        Cursor data_cursor = getDbConnection().rawQuery("select * from Tracks order by id", null);
        Category[] tracks = new Category[data_cursor.getCount()];
        for (int i = 0; data_cursor.moveToNext(); i++) {
            tracks[i] = new Category(data_cursor.getString(data_cursor.getColumnIndexOrThrow("name")),
                    data_cursor.getString(data_cursor.getColumnIndexOrThrow("status")), "",
                    data_cursor.getString(data_cursor.getColumnIndexOrThrow("id")));
        }
        data_cursor.close();
        closeDbConnection();
        return tracks;
    }

    /**
     * The track's categories in order; id "null" gives them the category background and best.
     */
    Category[] loadCategories(int track) {
        Cursor data_cursor = getDbConnection().rawQuery("select * from Master where Track = ? order by id",
                new String[]{String.valueOf(track)});
        Category[] categories = new Category[data_cursor.getCount()];
        for (int i = 0; data_cursor.moveToNext(); i++) {
            categories[i] = new Category(data_cursor.getString(data_cursor.getColumnIndexOrThrow("Category")),
                    data_cursor.getString(data_cursor.getColumnIndexOrThrow("status")),
                    data_cursor.getString(data_cursor.getColumnIndexOrThrow("best")), "null");
        }
        data_cursor.close();
        closeDbConnection();
        return categories;
    }

    /**
     * The track of a Master row, or 0 when there is no such row.
     */
    int getTrackByID(int id) {
        return Integer.parseInt(getFirst("select Track from Master where id = ?", id, "0"));
    }

    String getTrackStatus(int track) {
        return getFirst("select status from Tracks where id = ?", track, "Locked");
    }

    String getTrackName(int track) {
        return getFirst("select name from Tracks where id = ?", track, "");
    }

    String getCategoryName(int id) {
        return getFirst("select Category from Master where id = ?", id, "");
    }

    /**
     * The 8 words of the category with this Master id.
     */
    @Override
    public String[] getWords(int id) {
        String[] words = new String[8];
        Cursor data_cursor = getDbConnection().rawQuery("select * from Master where id = ?",
                new String[]{String.valueOf(id)});
        if (data_cursor.moveToFirst()) {
            for (int i = 0; i < words.length; i++)
                words[i] = data_cursor.getString(data_cursor.getColumnIndexOrThrow("Word" + (i + 1)));
        }
        data_cursor.close();
        closeDbConnection();
        return words;
    }

    /**
     * Keeps the higher of the stored best and this score.
     */
    void updateBest(int id, int score) {
        getWdbConnection().execSQL("update Master set best = ? where id = ? and best < ?", new Object[]{score, id, score});
        closeDbConnection();
    }

    void openCategory(int id) {
        getWdbConnection().execSQL("update Master set status = ? where id = ?", new Object[]{"Open", id});
        closeDbConnection();
    }

    void openTrack(int track) {
        getWdbConnection().execSQL("update Tracks set status = ? where id = ?", new Object[]{"Open", track});
        closeDbConnection();
    }
}
