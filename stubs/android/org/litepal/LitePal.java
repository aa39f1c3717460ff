// Stand-in for the LitePal ORM (org.litepal), which no registry serves: the application hands it
// its context once; the models are then kept in one SQLite database, a table a class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
        if (database != null) {
            database.close();
        }
        database = null;
    }

    /** The database the models live in, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
