/*
 * Defines the SQLite schema of five item tables (movies, games, books, restaurants, museums) and
 * creates them when Android's SQLiteOpenHelper opens a database file that does not exist yet. The
 * table and column name constants are package-visible, so other classes in this package can build
 * queries against the same names. onCreate runs the five CREATE TABLE statements one at a time,
 * each in its own try block. onUpgrade leaves an existing database untouched.
 */
package jkk.rememberme.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database-Helper class should:
 *      create the database models (tables)
 *      init the db
 */

public class MyDBHelper extends SQLiteOpenHelper {

    /**
     * Tag for the Log calls below, taken from the class's simple name.
     */
    private static final String LOG_TAG = MyDBHelper.class.getSimpleName();

    // Datenbank
    private static final String DB_NAME = "rememberme.db"; // DB Name
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file. A higher value
     * makes it call onUpgrade on an existing file instead of onCreate.
     */
    private static final int DB_VERSION = 1; // DB Version

    // Tabellen der Datenbank
    static final String TABLE_MOVIES = "movies";
    /**
     * Table names are package-visible like the columns below, so other classes in the package use
     * exactly the names the CREATE statements use.
     */
    static final String TABLE_GAMES = "games";
    static final String TABLE_BOOKS = "books";
    static final String TABLE_RESTAURANTS = "restaurants";
    static final String TABLE_MUSEUMS = "museums";

    // Tabellenspalten (verwendet bei mehreren Tabellen)
    static final String COLUMN_ID = "_id";
    /**
     * Each column constant is reused by every table whose CREATE statement lists it, so renaming
     * one changes it in all of those tables at once.
     */
    static final String COLUMN_NAME = "name";
    static final String COLUMN_GENRE = "genre";
    static final String COLUMN_RATING = "rating";
    static final String COLUMN_ADDDATE = "add_date";
    static final String COLUMN_WEBSITE = "website";
    static final String COLUMN_COMMENTS = "comments";
    static final String COLUMN_COMPLETED = "completed";

    // spezifische Tabellenspalten der Filme-Datenbank
    static final String COLUMN_YEAR = "year";
    /**
     * Year and available appear only in the movies table, with available stored as TEXT and year
     * as INTEGER.
     */
    static final String COLUMN_AVAILABLE = "available";

    // spezifische Tabellenspalten der Spiele-Datenbank
    static final String COLUMN_PLATFORM = "platform";

    // spezifische Tabellenspalten der Bücher-Datenbank
    static final String COLUMN_AUTHOR = "author";

    // spezifische Tabellenspalten der Restaurants- und Museen-Datenbank
    static final String COLUMN_CITY = "city";

    // spezifische Tabellenspalten der Restaurants- und Museen-Datenbank
    static final String COLUMN_ADDRESS = "address";

    // Datenbank-Befehle
    private static final String SQL_CREATE_MOVIE =
            "CREATE TABLE " + TABLE_MOVIES + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME + " TEXT NOT NULL, " +
                    COLUMN_GENRE + " TEXT, " +
                    COLUMN_RATING + " INTEGER NOT NULL, " +
                    COLUMN_YEAR + " INTEGER, " +
                    COLUMN_AVAILABLE + " TEXT, " +
                    COLUMN_WEBSITE + " TEXT, " +
                    COLUMN_COMMENTS + " TEXT, " +
                    COLUMN_ADDDATE + " TEXT NOT NULL, " +
                    COLUMN_COMPLETED + " INTEGER NOT NULL);";

    /**
     * Every table keys on _id as INTEGER PRIMARY KEY AUTOINCREMENT, which in SQLite keeps the ids
     * of deleted rows from being handed out again. Name, rating, add_date and completed are NOT
     * NULL in all five tables.
     */
    private static final String SQL_CREATE_GAME =
            "CREATE TABLE " + TABLE_GAMES + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME + " TEXT NOT NULL, " +
                    COLUMN_GENRE + " TEXT, " +
                    COLUMN_PLATFORM + " TEXT, " +
                    COLUMN_RATING + " INTEGER NOT NULL, " +
                    COLUMN_WEBSITE + " TEXT, " +
                    COLUMN_COMMENTS + " TEXT, " +
                    COLUMN_ADDDATE + " TEXT NOT NULL, " +
                    COLUMN_COMPLETED + " INTEGER NOT NULL);";

    /**
     * Books are the only table that also requires author, so a book insert without an author fails
     * with a constraint error.
     */
    private static final String SQL_CREATE_BOOK =
            "CREATE TABLE " + TABLE_BOOKS + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME + " TEXT NOT NULL, " +
                    COLUMN_AUTHOR + " TEXT NOT NULL, " +
                    COLUMN_GENRE + " TEXT, " +
                    COLUMN_RATING + " INTEGER NOT NULL, " +
                    COLUMN_WEBSITE + " TEXT, " +
                    COLUMN_COMMENTS + " TEXT, " +
                    COLUMN_ADDDATE + " TEXT NOT NULL, " +
                    COLUMN_COMPLETED + " INTEGER NOT NULL);";

    /**
     * Restaurants store city and address as optional text, next to a genre column.
     */
    private static final String SQL_CREATE_RESTAURANT =
            "CREATE TABLE " + TABLE_RESTAURANTS + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME + " TEXT NOT NULL, " +
                    COLUMN_GENRE + " TEXT, " +
                    COLUMN_CITY + " TEXT, " +
                    COLUMN_ADDRESS + " TEXT, " +
                    COLUMN_RATING + " INTEGER NOT NULL, " +
                    COLUMN_WEBSITE + " TEXT, " +
                    COLUMN_COMMENTS + " TEXT, " +
                    COLUMN_ADDDATE + " TEXT NOT NULL, " +
                    COLUMN_COMPLETED + " INTEGER NOT NULL);";

    /**
     * Museums have no genre column and, unlike restaurants, require city.
     */
    private static final String SQL_CREATE_MUSEUM =
            "CREATE TABLE " + TABLE_MUSEUMS + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_NAME + " TEXT NOT NULL, " +
                    COLUMN_CITY + " TEXT NOT NULL, " +
                    COLUMN_ADDRESS + " TEXT, " +
                    COLUMN_RATING + " INTEGER NOT NULL, " +
                    COLUMN_WEBSITE + " TEXT, " +
                    COLUMN_COMMENTS + " TEXT, " +
                    COLUMN_ADDDATE + " TEXT NOT NULL, " +
                    COLUMN_COMPLETED + " INTEGER NOT NULL);";

    /**
     * Passing null as the factory selects the default cursor factory. SQLiteOpenHelper opens or
     * creates the file only on the first getReadableDatabase or getWritableDatabase call, and
     * onCreate runs at that point if the file is new.
     */
    MyDBHelper(Context context) {
        // Konstruktor der Eltern-Klasse aufrufen.
        super(context, DB_NAME, null, DB_VERSION);
        Log.d(LOG_TAG, "DBHelper hat die Datenbank " + getDatabaseName() + "erstellt!");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement has its own try block, so a failure on one table is logged and the
        // remaining tables are still created. Because the exception is swallowed, onCreate returns
        // normally and the helper records version 1, so onCreate is not run again for this file.
        try {
            Log.d(LOG_TAG, "Die Tabelle wird mit SQL-Befehl " + SQL_CREATE_MOVIE + " angelegt.");
            db.execSQL(SQL_CREATE_MOVIE);
        } catch (Exception ex) {
            Log.e(LOG_TAG,"Fehler beim Anlegen der Tabelle: " + ex.getMessage());
        }
        try {
            Log.d(LOG_TAG,  "Die Tabelle wird mit SQL-Befehl " + SQL_CREATE_BOOK + " angelegt.");
            db.execSQL(SQL_CREATE_BOOK);
        } catch (Exception ex) {
            Log.e(LOG_TAG,"Fehler beim Anlegen der Tabelle: " + ex.getMessage());
        }
        try {
            Log.d(LOG_TAG,  "Die Tabelle wird mit SQL-Befehl " + SQL_CREATE_GAME + " angelegt.");
            db.execSQL(SQL_CREATE_GAME);
        } catch (Exception ex) {
            Log.e(LOG_TAG,"Fehler beim Anlegen der Tabelle: " + ex.getMessage());
        }
        try {
            Log.d(LOG_TAG,  "Die Tabelle wird mit SQL-Befehl " + SQL_CREATE_RESTAURANT + " angelegt.");
            db.execSQL(SQL_CREATE_RESTAURANT);
        } catch (Exception ex) {
            Log.e(LOG_TAG,"Fehler beim Anlegen der Tabelle: " + ex.getMessage());
        }
        try {
            Log.d(LOG_TAG,  "Die Tabelle wird mit SQL-Befehl " + SQL_CREATE_MUSEUM + " angelegt.");
            db.execSQL(SQL_CREATE_MUSEUM);
        } catch (Exception ex) {
            Log.e(LOG_TAG,"Fehler beim Anlegen der Tabelle: " + ex.getMessage());
        }
    }
    /**
     * With an empty body, raising DB_VERSION only bumps the stored version and leaves the existing
     * tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
