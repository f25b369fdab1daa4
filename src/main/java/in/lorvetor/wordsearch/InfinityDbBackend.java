/*
 * Reads and writes the game's SQLite data through the handles supplied by InfinityDbObject. It
 * covers eight-word batches from the words table, which carries a played flag, and single-value
 * rows of a settings table keyed by setting name. It also reads row ids from Master and per-track
 * reward columns in Tracks. Each method closes the connection at its end. Read methods use the
 * handle held in db without reopening it, while writes first open a writable one, and the fragment
 * shown builds a new backend for every call. Getters return 0 when no matching row exists.
 */
package in.lorvetor.wordsearch;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;

public class InfinityDbBackend extends InfinityDbObject {

    /**
     * Longest word length accepted, read from the grid_size integer resource when the object is
     * built.
     */
    int GRID_SIZE;


    public InfinityDbBackend(Context main) {
        super(main);
        GRID_SIZE = main.getResources().getInteger(R.integer.grid_size);
    }

    /**
     * Returns 8 unplayed words that fit in GRID_SIZE, in random order. The id argument is not
     * read. If fewer than 8 unplayed words fit even after a reset, all eight slots stay null.
     */
    public String[] getWords(int id) {
        String[] return_array = new String[8];
        // The bound value arrives as text. The cast makes the length test numeric, since SQLite
        // orders any number below any text and the test would otherwise always hold.
        String sql = "select word from words where played = 0 and length(word) <= cast(? as integer)";
        String[] args = {String.valueOf(GRID_SIZE)};
        Cursor data_cursor = getDbConnection().rawQuery(sql, args);
        // With fewer than 8 candidates, the table is rebuilt to reset the played flags. The copy
        // keeps only the word column, and re-adding played with default 0 marks every word
        // unplayed again. The first cursor is then closed and the query rerun against the rebuilt
        // table.
        if (data_cursor.getCount() < 8) {
            String temp_sql = "alter table words rename to tempWords";
            getWdbConnection().execSQL(temp_sql);
            temp_sql = "create table words (word VARCHAR NOT NULL PRIMARY KEY)";
            getWdbConnection().execSQL(temp_sql);
            temp_sql = "insert into words select word from tempWords";
            getWdbConnection().execSQL(temp_sql);
            temp_sql = "drop table tempWords;";
            getWdbConnection().execSQL(temp_sql);
            temp_sql = "Alter table words ADD column played INTEGER Default 0 NOT NULL";
            getWdbConnection().execSQL(temp_sql);
            data_cursor.close();
            data_cursor = getDbConnection().rawQuery(sql, args);
        }
        if (data_cursor.getCount() >= 8) {
            ArrayList<String> data_list = new ArrayList<>();
            if (data_cursor.moveToFirst()) {
                do {
                    String word = data_cursor.getString(data_cursor.getColumnIndex("word"));
                    if (word.length() <= GRID_SIZE) data_list.add(word);
                } while (data_cursor.moveToNext());
            }
            Collections.shuffle(data_list);
            // Taking the first 8 of the shuffled list gives a random pick. The list then has
            // exactly 8 items, so toArray fills return_array in place.
            data_list = new ArrayList<>(data_list.subList(0, 8));
            return_array = data_list.toArray(return_array);
        }
        data_cursor.close();
        closeDbConnection();
        return return_array;
    }

    /**
     * Returns the id of the Master row matching category and track, or 0 when none matches.
     * Category is bound as a parameter, while track is an int written straight into the SQL.
     */
    int FindID(int track, String category) {
        int return_value = 0;
        String f_id_sql = "select * from Master " +
                "where Category = ? " +
                "AND Track = " + track;
        Cursor update_level = getDbConnection().rawQuery(f_id_sql, new String[]{category});
        if (update_level.moveToFirst())
            return_value = update_level.getInt(update_level.getColumnIndexOrThrow("id"));
        update_level.close();
        closeDbConnection();
        return return_value;
    }

    /**
     * Stores id as the 'gamenumber' setting, which getID reads back and the fragment shows as
     * games played.
     */
    void putID(int id) {
        String sql = "update settings set value = " + id + " where setting = 'gamenumber'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    int getID() {
        int return_value = 0;
        String sql = "select * from settings where setting = 'gamenumber'";
        Cursor data_cursor = getDbConnection().rawQuery(sql, null);
        if (data_cursor.moveToFirst())
            return_value = data_cursor.getInt(data_cursor.getColumnIndex("value"));
        data_cursor.close();
        closeDbConnection();
        return return_value;
    }

    void updateDontShowHint() {
        String sql = "update settings set value = 1 where setting = 'dontshowhint'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    void updateDontShowRewardDialog() {
        String sql = "update settings set value = 1 where setting = 'dontshowreward'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    int getDontShowHint() {
        int return_value = 0;
        String sql = "select * from settings where setting = 'dontshowhint'";
        Cursor data_cursor = getDbConnection().rawQuery(sql, null);
        if (data_cursor.moveToFirst())
            return_value = data_cursor.getInt(data_cursor.getColumnIndex("value"));
        data_cursor.close();
        closeDbConnection();
        return return_value;
    }


    int getDontShowRewardDialog() {
        int return_value = 0;
        String sql = "select * from settings where setting = 'dontshowreward'";
        Cursor data_cursor = getDbConnection().rawQuery(sql, null);
        if (data_cursor.moveToFirst())
            return_value = data_cursor.getInt(data_cursor.getColumnIndex("value"));
        data_cursor.close();
        closeDbConnection();
        return return_value;
    }

    void updateRewardEarnedInGame(int count) {
        String sql = "update settings set value = " + count + " where setting = 'rewards_earned_in'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    int getRewardEarnedInGame() {
        int return_value = 0;
        String sql = "select * from settings where setting = 'rewards_earned_in'";
        Cursor data_cursor = getDbConnection().rawQuery(sql, null);
        if (data_cursor.moveToFirst())
            return_value = data_cursor.getInt(data_cursor.getColumnIndex("value"));
        data_cursor.close();
        closeDbConnection();
        return return_value;
    }

    /**
     * Writes score to the 'score' row and bonus to the 'coins' row, so bonus replaces the coin
     * total rather than adding to it.
     */
    void updateScores(int score, int bonus) {
        String sql = "update settings set value = " + score + " where setting = 'score'";
        getWdbConnection().execSQL(sql);
        String sql2 = "update settings set value = " + bonus + " where setting = 'coins'";
        getWdbConnection().execSQL(sql2);
        closeDbConnection();
    }

    /**
     * Marks the first 8 entries of words as played, so getWords skips them until the next reset.
     * The words array needs at least 8 elements.
     */
    void updateWords(String[] words) {
        for (int i = 0; i < 8; i++) {
            String sql = "update words set played = 1 where word = ?";
            getWdbConnection().execSQL(sql, new Object[]{words[i]});
        }
        closeDbConnection();
    }

    int getScore() {
        int return_value = 0;
        String sql = "select * from settings where setting = 'score'";
        Cursor data_cursor = getDbConnection().rawQuery(sql, null);
        if (data_cursor.moveToFirst())
            return_value = data_cursor.getInt(data_cursor.getColumnIndex("value"));
        data_cursor.close();
        closeDbConnection();
        return return_value;
    }

    void putCoins(int coins) {
        String sql = "update settings set value = " + coins + " where setting = 'coins'";
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }

    int getCoins() {
        int return_value = 0;
        String sql = "select * from settings where setting = 'coins'";
        Cursor data_cursor = getDbConnection().rawQuery(sql, null);
        if (data_cursor.moveToFirst())
            return_value = data_cursor.getInt(data_cursor.getColumnIndex("value"));
        data_cursor.close();
        closeDbConnection();
        return return_value;
    }

    /**
     * Returns true when the Tracks row for id holds 0 in column Reward<reward>. If no row matches,
     * the result falls back to reward itself, so it is true only for reward 0. For example, reward
     * 2 with no row gives 2 and so false.
     */
    boolean getReward(int id, int reward) {
        int return_value = reward;
        String sql = "select * from Tracks where id = " + id;
        Cursor data_cursor = getDbConnection().rawQuery(sql, null);
        if (data_cursor.moveToFirst())
            return_value = data_cursor.getInt(data_cursor.getColumnIndexOrThrow("Reward" + reward));
        data_cursor.close();
        closeDbConnection();
        if (return_value == 0)
            return true;
        else
            return false;
    }

    /**
     * Marks reward n as taken by writing n into column Reward<n>. Afterwards getReward(id, n)
     * returns false for any n other than 0.
     */
    void updateReward(int id, int reward) {
        String sql = "update Tracks set Reward" + reward + " = " + reward + " where id = " + id;
        getWdbConnection().execSQL(sql);
        closeDbConnection();
    }
}
