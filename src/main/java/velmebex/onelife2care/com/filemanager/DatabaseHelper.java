/*
 * Opens the SQLite database jai at schema version 2, holding one table, alex, with an integer id
 * and text columns for size, file name and file path. The names are public static fields so that
 * queries elsewhere can reuse them.
 */
package velmebex.onelife2care.com.filemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {


    public static String databasename="jai";
    public static String tablename="alex";
    public static String id="id";
  public static   String size="mysize";
    public static String filename="myfilename";
    public static String filepath="myfilepath";

    public DatabaseHelper(Context context) {

        super(context,databasename,null,2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

            String query="CREATE TABLE "+tablename+" ( "+id+" INTEGER PRIMARY KEY , "+size+" TEXT, "+filename+" TEXT, "+filepath+" TEXT )";
        db.execSQL(query);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and rebuilds it empty, so stored rows are lost.
        String query="DROP TABLE IF EXISTS "+tablename;
        db.execSQL(query);
        onCreate(db);

    }
}
