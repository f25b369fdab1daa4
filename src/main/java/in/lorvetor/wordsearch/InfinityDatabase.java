/*
 * Opens "infinity.db" through SQLiteAssetHelper, which copies the database from the app's assets
 * on first use; version 1, no cursor factory.
 */
package in.lorvetor.wordsearch;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class InfinityDatabase extends SQLiteAssetHelper{

    private static final String DATABASE_NAME = "infinity.db";
    private static final int DATABASE_VERSION = 1;
    Context mContext;


    public InfinityDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;

    }
}
