package in.lorvetor.wordsearch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Each object has its own dbHelper. db holds whichever handle was opened last, which
 * closeDbConnection closes.
 */
public class InfinityDbObject {

    private InfinityDatabase dbHelper;
    private SQLiteDatabase db;


    public InfinityDbObject(Context c) {
        dbHelper = new InfinityDatabase(c);
        db = dbHelper.getReadableDatabase();
    }

    public SQLiteDatabase getDbConnection() {
        return db;
    }

    public SQLiteDatabase getWdbConnection() {
        db = dbHelper.getWritableDatabase();
        return db;
    }

    public void closeDbConnection() {
        if (db != null) db.close();
    }
}
