/*
 * Copies a prebuilt SQLite question database from the app assets into the app's database
 * directory, then reads its rows into CauHoi objects. createDataBase probes the file with
 * checkDataBase and compares a caller-given version with curentdatabase to decide whether
 * copyDataBase should overwrite it. onCreate and onUpgrade do nothing, so the table must come from
 * the asset. Readers go through getReadableDatabase, while openDataBase keeps a separate read-only
 * handle in myDataBase that close releases.
 */
package ahihi.studiogamevn.datahelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class QuanlyCauHoi extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    /**
     * Must exist inside the asset file, since nothing here creates it.
     */
    private static final String TABLE_NAME_HAINAOHOINGU = "tb_dvhainaohoingu";

    //Database name
    private static String DB_NAME = "db_dovuisieuhainao.sqlite";
    //Database path
    private static String DB_PATH = "/data/data/ahihi.studiogamevn.hoingusieuhainao/databases/";


    /**
     * createDataBase copies when the caller's version is below this, and sets it to 1 after
     * copying over an existing file.
     */
    int curentdatabase = 2;


    Context myContext;
    private SQLiteDatabase myDataBase;


    public QuanlyCauHoi(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        // Static, so every instance shares the last directory written here; the trailing slash
        // lets DB_PATH + DB_NAME form the full file path.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    /**
     * Opening the database
     *
     * @throws SQLiteException
     */
    public void openDataBase() throws SQLiteException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;

        // Both branches open the same file read-only; on Android P and later, write-ahead logging
        // is also switched off on the handle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            myDataBase.disableWriteAheadLogging();
        } else {
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }
    }


    @Override
    public synchronized void close() {

        // myDataBase is set only by openDataBase, so it can still be null here.
        if (myDataBase != null)
            myDataBase.close();

        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns true only when the file opens read-only; a SQLiteException from a missing or
     * unreadable file is swallowed and yields false, and a successful probe handle is closed at
     * once.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
                checkDB.disableWriteAheadLogging();
            } else {
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
            }
        } catch (SQLiteException e) {
            //database does't exist yet.
        }

        if (checkDB != null) {
            checkDB.close();
        }

        return checkDB != null;
    }

    public void createDataBase(int curent_version) throws IOException {

        //If the database does not exist or is outdated, copy it from the assets.

        boolean mDataBaseExist = checkDataBase();

        if (mDataBaseExist) {

            // Example: with curentdatabase at 2, a call with 1 copies the asset over the existing
            // file, while a call with 2 keeps it.
            if (curent_version < curentdatabase) {
                // Opening through the helper creates the file and its directory if needed; closing
                // right after leaves no open handle while copyDataBase overwrites it.
                this.getReadableDatabase();
                this.close();
                try {

                    copyDataBase();

                } catch (IOException mIOException) {

                    //mostly happens on error copying file
                    throw new Error("Error copying database lan thu n");

                }
                // A second call on this instance now copies only for a version below 1.
                this.curentdatabase = 1;
            }

        } else {
            this.getReadableDatabase();
            this.close();
            try {

                copyDataBase();

            } catch (IOException mIOException) {

                //mostly happens on error copying file
                throw new Error("Error copying database");

            }
        }
    }

    /**
     * Streams the asset named DB_NAME in 1024-byte chunks over the target file; read returns -1 at
     * the end, which stops the loop, and any exception is rethrown wrapped in IOException.
     */
    private void copyDataBase() throws IOException {

        try {

            InputStream mInputStream = myContext.getAssets().open(DB_NAME);
            //open the empty db as the output stream
            String outFileName = DB_PATH + DB_NAME;
            OutputStream mOutputStream = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = mInputStream.read(buffer)) > 0) {

                mOutputStream.write(buffer, 0, length);

            }
            //at this point the byte data has been copied fully to output
            //befor closing them, flush any remaining contents
            mOutputStream.flush();

            //close the streams
            mOutputStream.close();
            mInputStream.close();


        } catch (Exception e) {
            //mostly happens on error copying file
            throw new IOException(e);
        }
    }

    /**
     * Reads every row and maps columns by position: column 0 is parsed as the int id, and columns
     * 1 to 11 fill the text fields. The table's column order must match these indexes. Any
     * exception is swallowed and the list built so far is returned, so a missing table gives an
     * empty list.
     */
    public List<CauHoi> layNCauHoiHN() {
        List<CauHoi> ds = new ArrayList<CauHoi>();

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.query(TABLE_NAME_HAINAOHOINGU, null, null, null, null, null, null, null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    CauHoi getcauhoi = new CauHoi();
                    getcauhoi._id = Integer.parseInt(cursor.getString(0));
                    getcauhoi.cauhoi = cursor.getString(1);
                    getcauhoi.a = cursor.getString(2);
                    getcauhoi.b = cursor.getString(3);
                    getcauhoi.c = cursor.getString(4);
                    getcauhoi.d = cursor.getString(5);
                    getcauhoi.dapandung = cursor.getString(6);
                    getcauhoi.gt_a = cursor.getString(7);
                    getcauhoi.gt_b = cursor.getString(8);
                    getcauhoi.gt_c = cursor.getString(9);
                    getcauhoi.gt_d = cursor.getString(10);
                    getcauhoi.nickname = cursor.getString(11);

                    // Adding question to list
                    ds.add(getcauhoi);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
        }
        return ds;
    }

    public List<CauHoi> layNCauHoiRandomHNHN() {
        List<CauHoi> ds = new ArrayList<CauHoi>();


        SQLiteDatabase db = this.getReadableDatabase();
        try {
            // Same mapping as layNCauHoiHN, but ordered by SQLite random(), so each call returns
            // all rows in a new order.
            Cursor cursor = db.query(TABLE_NAME_HAINAOHOINGU, null, null, null, null, null, "random()", null);

            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    CauHoi getcauhoi = new CauHoi();
                    getcauhoi._id = Integer.parseInt(cursor.getString(0));
                    getcauhoi.cauhoi = cursor.getString(1);
                    getcauhoi.a = cursor.getString(2);
                    getcauhoi.b = cursor.getString(3);
                    getcauhoi.c = cursor.getString(4);
                    getcauhoi.d = cursor.getString(5);
                    getcauhoi.dapandung = cursor.getString(6);
                    getcauhoi.gt_a = cursor.getString(7);
                    getcauhoi.gt_b = cursor.getString(8);
                    getcauhoi.gt_c = cursor.getString(9);
                    getcauhoi.gt_d = cursor.getString(10);
                    getcauhoi.nickname = cursor.getString(11);
                    // Adding question to list
                    ds.add(getcauhoi);
                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
        }
        return ds;
    }
}
