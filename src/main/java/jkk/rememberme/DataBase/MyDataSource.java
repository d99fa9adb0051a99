/*
 * Maps five SQLite tables (movies, books, games, restaurants, museums) to their DataFile
 * subclasses and to the list wrappers the app displays. A caller constructs it with a Context,
 * calls open() to get the writable SQLiteDatabase held in the database field, then issues create,
 * update, delete, count and query calls, and finally calls close(). Writes turn an entry into
 * ContentValues, and updates and deletes find their row by its _id. Reads run a query, walk the
 * returned Cursor into typed entry objects, wrap them in a list type together with the context,
 * and close the cursor before returning. Filter queries build a WHERE clause and its argument
 * array side by side through addWhereClause and listToArray, so both must list their values in the
 * same order.
 */
package jkk.rememberme.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;

import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;
import jkk.rememberme.Lists.BooksList;
import jkk.rememberme.Lists.DataList;
import jkk.rememberme.Lists.GamesList;
import jkk.rememberme.Lists.MovieList;
import jkk.rememberme.Lists.MuseumsList;
import jkk.rememberme.Lists.RestaurantsList;
import jkk.rememberme.R;

/**
 * Data-access layer built around one database handle. The methods that read or write rows use the
 * database field, which only open() assigns, so open() must run before them or they throw
 * NullPointerException.
 */
public class MyDataSource {
    // Attribute
    private static final String LOG_TAG = MyDataSource.class.getSimpleName(); // fuer Logausgabe

    // SQLiteDatabase dient zur Verwaltung der DB
    private SQLiteDatabase database;
    // Verbindung zur DB-Verbindungsklasse
    private MyDBHelper dbHelper;

    // Kontext zum Zugriff auf Ressourcen
    private Context context;

    // Array, welches die Bruecke zwischen DB-Spalte und Java-Objekt baut
    // Spalten, die bei den Abfragen ausgelesen werden
    private String[] columns_movies = {"_id", "name", "genre", "rating",
            "year", "available", "website",
            "comments", "add_date", "completed"};

    /**
     * Column projections passed to database.query for each table. The read helpers look each
     * column up by name with getColumnIndex, so the order here does not matter. Each column a
     * getXAtCursor method reads must still be listed here, or its index comes back as -1.
     */
    private String[] columns_books = {"_id", "name", "author",
            "genre", "rating", "website",
            "comments", "add_date", "completed"};

    private String[] columns_games = {"_id", "name", "genre",
            "platform", "rating", "website",
            "comments", "add_date", "completed"};

    private String[] columns_restaurant = {"_id", "name", "genre",
            "city", "address", "rating", "website",
            "comments", "add_date", "completed" };

    private String[] columns_museums = {"_id", "name", "city",
            "address", "rating", "website", "comments",
            "add_date", "completed"};


    // Konstruktor
    public MyDataSource(Context context) {
        // Um auf DB arbeiten zu koennen, muss dbHelper erzeugt werden
        Log.d(LOG_TAG, "dbHelper wird erzeugt.");
        // Creating the helper does not open the database yet. The stored context is used later to
        // resolve the category title strings, and it is handed to every list wrapper built from a
        // cursor.
        dbHelper = new MyDBHelper(context);
        this.context = context;
    }

    /**
     * open-Methode um Referenz auf Datenbank zu bekommen.
     */
    public void open() {
        // Call this before any query or write, because the database field stays null until the
        // assignment below.
        Log.d(LOG_TAG, "Referenz auf Datenbank wird angefragt.");
        // mit getWritableDatabase bzw. getReadableDatabase bekommt dbHelper je nach Bedarf automatisch Referenz auf DB
        // DBHelper prueft automatisch, ob DB existiert und behandelt (onCreate bzw. onUpdate) dies.
        database = dbHelper.getWritableDatabase();
        Log.d(LOG_TAG, "Datenbankrefernz erhalten; Pfad zur Datenbank: " + database.getPath());
    }

    /** close-Methode um Verbindung zu schliessen
     */
    public void close() {
        // The helper owns the database it opened, so closing goes through the helper. After close,
        // call open() again before using this object for more queries or writes.
        dbHelper.close();
        Log.d(LOG_TAG, "Datenbank mit DBHelper geschlossen.");
    }

    /**
     * Uebernimmt die Datenhaltung in die DB
     * Je nach Datentyp werden unterschiedlich viele Stellen uebergeben (s. onCreate() in MyDBHelper)
     * @param movie Einzelner Eintrag als MovieData-Objekt
     * @return Werte des Eintrags fuer insert bzw. update
     */
    private ContentValues getContentValues(MovieData movie) {
        // Leaves out _id, so the same values fit both an insert and an update. In an update the
        // row is chosen by the id in the WHERE clause instead.
        ContentValues values = new ContentValues();
        values.put("name", movie.getName());
        values.put("genre", movie.getGenre());
        values.put("year", movie.getYear());
        values.put("available", movie.getAvailable());
        values.put("rating", movie.getRating());
        values.put("website", movie.getWebsite());
        values.put("comments", movie.getComments());
        values.put("add_date", movie.getAddDate());
        // The flag is stored from a Boolean. The status queries below compare completed against
        // "1" or "0", and the read helpers turn it back with getInt(...) != 0.
        values.put("completed", movie.isCompleted());

        return values;
    }

    /**
     * Same pattern for books: author takes the place of the movie-only year and available columns.
     */
    private ContentValues getContentValues(BookData book) {
        ContentValues values = new ContentValues();
        values.put("name", book.getName());
        values.put("author", book.getAuthor());
        values.put("genre", book.getGenre());
        values.put("rating", book.getRating());
        values.put("website", book.getWebsite());
        values.put("comments", book.getComments());
        values.put("add_date", book.getAddDate());
        values.put("completed", book.isCompleted());

        return values;
    }

    /**
     * Games have a platform column in place of year and available.
     */
    private ContentValues getContentValues(GameData game) {
        ContentValues values = new ContentValues();
        values.put("name", game.getName());
        values.put("genre", game.getGenre());
        values.put("platform", game.getPlatform());
        values.put("rating", game.getRating());
        values.put("website", game.getWebsite());
        values.put("comments", game.getComments());
        values.put("add_date", game.getAddDate());
        values.put("completed", game.isCompleted());

        return values;
    }

    /**
     * Restaurants add city and address to the shared columns and keep genre.
     */
    private ContentValues getContentValues(RestaurantData restaurant) {
        ContentValues values = new ContentValues();
        values.put("name", restaurant.getName());
        values.put("genre", restaurant.getGenre());
        values.put("city", restaurant.getCity());
        values.put("address", restaurant.getAddress());
        values.put("rating", restaurant.getRating());
        values.put("website", restaurant.getWebsite());
        values.put("comments", restaurant.getComments());
        values.put("add_date", restaurant.getAddDate());
        values.put("completed", restaurant.isCompleted());

        return values;
    }

    /**
     * Museums have city and address but no genre column, which matches columns_museums.
     */
    private ContentValues getContentValues(MuseumData museum) {
        ContentValues values = new ContentValues();
        values.put("name", museum.getName());
        values.put("city", museum.getCity());
        values.put("address", museum.getAddress());
        values.put("rating", museum.getRating());
        values.put("website", museum.getWebsite());
        values.put("comments", museum.getComments());
        values.put("add_date", museum.getAddDate());
        values.put("completed", museum.isCompleted());

        return values;
    }


    /**
     *
     * Methods for creating entries in the DB
     *
     */

    /** createEntry Methode
     * // database.insert(...) setzt die Werte in DB ein und liefert ID des Eintrags
     * @param movie
     * @return ID des neuen Eintrags
     */
    public long createEntry(MovieData movie) {
        // Only the movie variant reuses getContentValues. The other createEntry overloads build
        // the same value set inline.
        ContentValues values = getContentValues(movie);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails. That value
        // reaches the caller unchanged, so check for -1 before treating it as an id.
        long insertID = database.insert("movies", null, values);
        // Log-Ausgabe:
        Log.d(LOG_TAG, "Eintrag angelegt: " + movie.toString() + " (insert ID=" + insertID + ")");
        return insertID;
    }

    public long createEntry(BookData book) {
        // Same columns as getContentValues(BookData). A change to the books columns has to be made
        // in both places.
        ContentValues values = new ContentValues();
        values.put("name", book.getName());
        values.put("author", book.getAuthor());
        values.put("genre", book.getGenre());
        values.put("rating", book.getRating());
        values.put("website", book.getWebsite());
        values.put("comments", book.getComments());
        values.put("add_date", book.getAddDate());
        values.put("completed", book.isCompleted());

        long insertID = database.insert("books", null, values);
        Log.d(LOG_TAG, "Eintrag angelegt: " + book.toString() + " (insert ID=" + insertID + ")");
        return insertID;
    }

    public long createEntry(GameData game) {
        // Same columns as getContentValues(GameData). Keep the two in step when the games columns
        // change.
        ContentValues values = new ContentValues();
        values.put("name", game.getName());
        values.put("genre", game.getGenre());
        values.put("platform", game.getPlatform());
        values.put("rating", game.getRating());
        values.put("website", game.getWebsite());
        values.put("comments", game.getComments());
        values.put("add_date", game.getAddDate());
        values.put("completed", game.isCompleted());

        long insertID = database.insert("games", null, values);
        Log.d(LOG_TAG, "Eintrag angelegt: " + game.toString() + " (Insert-ID=" + insertID + ")");
        return insertID;
    }

    public long createEntry(RestaurantData restaurant) {
        // Same columns as getContentValues(RestaurantData). Keep the two in step when the
        // restaurants columns change.
        ContentValues values = new ContentValues();
        values.put("name", restaurant.getName());
        values.put("genre", restaurant.getGenre());
        values.put("city", restaurant.getCity());
        values.put("address", restaurant.getAddress());
        values.put("rating", restaurant.getRating());
        values.put("website", restaurant.getWebsite());
        values.put("comments", restaurant.getComments());
        values.put("add_date", restaurant.getAddDate());
        values.put("completed", restaurant.isCompleted());

        long insertID = database.insert("restaurants", null, values);
        Log.d(LOG_TAG, "Eintrag angelegt: " + restaurant.toString() + " (Insert-ID=" + insertID + ")");
        return insertID;
    }

    public long createEntry(MuseumData museum) {
        // Same columns as getContentValues(MuseumData). Keep the two in step when the museums
        // columns change.
        ContentValues values = new ContentValues();
        values.put("name", museum.getName());
        values.put("city", museum.getCity());
        values.put("address", museum.getAddress());
        values.put("rating", museum.getRating());
        values.put("website", museum.getWebsite());
        values.put("comments", museum.getComments());
        values.put("add_date", museum.getAddDate());
        values.put("completed", museum.isCompleted());

        long insertID = database.insert("museums", null, values);
        Log.d(LOG_TAG, "Eintrag angelegt: " + museum.toString() + " (Insert-ID=" + insertID + ")");
        return insertID;
    }


    /**
     * deleteEntry deletes a single entry
     * @param data
     */
    public void deleteEntry(DataFile data) {

        // Dispatches on the runtime type to the overload for the matching table. A DataFile of any
        // other subclass, or null, fails every instanceof test, and then nothing is deleted and no
        // error is raised.
        if(data instanceof MovieData) {
            deleteEntry((MovieData)data);
        } else if(data instanceof BookData) {
            deleteEntry((BookData)data);
        } else if (data instanceof GameData) {
            deleteEntry((GameData)data);
        } else if (data instanceof RestaurantData) {
            deleteEntry((RestaurantData)data);
        } else if (data instanceof MuseumData) {
            deleteEntry((MuseumData)data);
        }

    }

    /**
     * deleteEntry Methode loescht einen einzelnen Eintrag
     *
     * @param movie
     */
    public void deleteEntry(MovieData movie) {
        // Anhand der ID loeschen
        long id = movie.getId();

        Log.d(LOG_TAG, "Lösche movie mit ID " + id);
        // The id is a long, so the concatenated clause is a plain numeric comparison such as
        // _id=42. The value delete returns, the number of removed rows, is discarded.
        database.delete("movies", "_id=" + id, null);
    }

    public void deleteEntry(BookData book) {
        long bookID = book.getId();
        Log.d(LOG_TAG, "Lösche book mit ID" + bookID);
        // Removes the books row whose _id equals the entry's id. No row is touched when that id is
        // not in the table.
        database.delete("books", "_id=" + bookID, null);
    }

    public void deleteEntry(GameData game) {
        long id = game.getId();
        Log.d(LOG_TAG, "Lösche game mit ID " + id);
        // Removes the games row with this id. The row count returned by delete is not passed on.
        database.delete("games", "_id=" + id, null);
    }

    public void deleteEntry(RestaurantData restaurant) {
        long id = restaurant.getId();
        Log.d(LOG_TAG, "Lösche restaurant mit ID " + id);
        // Removes the restaurants row with this id. The row count returned by delete is not passed
        // on.
        database.delete("restaurants", "_id=" + id, null);
    }

    public void deleteEntry(MuseumData museum) {
        long id = museum.getId();
        Log.d(LOG_TAG, "Lösche museum mit ID " + id);
        // Removes the museums row with this id. The row count returned by delete is not passed on.
        database.delete("museums", "_id=" + id, null);
    }

    /** deleteTable loescht alle Eintraege einer Tabelle mit dem angegebenen Status
     * @param tableType --> Header der Tabelle, in der alles geloescht werden soll
     * @param completed --> Status der zu loeschenden Eintraege
     * @return --> Anzahl der geloeschten Zeilen
     */
    public int deleteTable(String tableType, boolean completed) {
        // Maps a displayed category title to a table name and deletes only the rows whose
        // completed flag matches. Example: the movies title with completed=true binds "1" and
        // removes every finished movie, and the return value is how many rows went.
        String tableName;
        String[] whereValues ={ completed? "1" : "0" };


        // Titles are compared with the localized strings from resources, so tableType must be
        // exactly one of those texts. Any string that matches none of the four earlier titles
        // selects museums. A null tableType throws at equals.
        if(tableType.equals(context.getResources().getString(R.string.res_string_titleMovies)))
            tableName = "movies";
        else if(tableType.equals(context.getResources().getString(R.string.res_string_titleBooks)))
            tableName = "books";
        else if (tableType.equals(context.getResources().getString(R.string.res_string_titleGames)))
            tableName = "games";
        else if (tableType.equals(context.getResources().getString(R.string.res_string_titleRestaurants)))
            tableName = "restaurants";
        else
            tableName = "museums";

        Log.d(LOG_TAG, "Lösche komplette Tabelle " + tableName);
        // The status flag is bound as an argument to the ? in the clause, not concatenated into
        // it.
        return database.delete(tableName, "completed=?", whereValues);
    }


    /**
     * updateEntry updatet einen einzelnen Eintrag
     * @param data
     * @return number of rows
     */
    public long updateEntry(DataFile data) {
        // Starts at 0, so an entry of an unhandled subtype, or null, reports that no row changed.
        long updateEntry = 0;

        if(data instanceof MovieData) {
            updateEntry = updateEntry((MovieData)data);
        } else if(data instanceof BookData) {
            updateEntry = updateEntry((BookData)data);
        } else if (data instanceof GameData) {
            updateEntry = updateEntry((GameData)data);
        } else if (data instanceof RestaurantData) {
            updateEntry = updateEntry((RestaurantData)data);
        } else if (data instanceof MuseumData) {
            updateEntry = updateEntry((MuseumData)data);
        }
        return updateEntry;
    }

    // Analog  zu deleteEntry
    public long updateEntry(MovieData movie) {
        // update returns the number of rows changed. That is 1 when movies has a row with the
        // entry's id and 0 when it does not, and updateID holds that count.
        ContentValues values = getContentValues(movie);
        // Anhand der ID aendern
        long updateID = database.update("movies", values, "_id=" + movie.getId(), null);
        Log.d(LOG_TAG, "Eintrag geändert mit ID " + movie.toString() + " (Update-Id: " + updateID + ")");
        return updateID;
    }

    public long updateEntry(BookData book) {
        // private ContentValues getContentValues(BookData book) gibt values an
        ContentValues values = getContentValues(book);

        // Same as the movie update for the books table. The result is the number of changed rows.
        long updateID = database.update("books", values, "_id=" + book.getId(), null);
        Log.d(LOG_TAG, "Eintrag geändert mit ID " + book.toString() + " (Update-ID: " + updateID + ")");
        return updateID;
    }

    public long updateEntry(GameData game) {
        ContentValues values = getContentValues(game);

        // Same as the movie update for the games table. The log line also prints the id the update
        // looked for.
        long updateID = database.update("games", values, "_id=" + game.getId(), null);
        Log.d(LOG_TAG, "Eintrag geändert mit ID " + game.getId() + ": " + game.toString() + " (Update-ID: " + updateID + ")");
        return updateID;
    }

    public long updateEntry(RestaurantData restaurant) {
        ContentValues values = getContentValues(restaurant);

        // Same as the movie update for the restaurants table. The result is the number of changed
        // rows.
        long updateID = database.update("restaurants", values, "_id=" + restaurant.getId(), null);
        Log.d(LOG_TAG, "Eintrag geändert mit ID " + restaurant.getId() + ": " + restaurant.toString() + " (Update-ID: " + updateID + ")");
        return updateID;
    }

    public long updateEntry(MuseumData museum) {
        ContentValues values = getContentValues(museum);

        // Same as the movie update for the museums table. The result is the number of changed
        // rows.
        long updateID = database.update("museums", values, "_id=" + museum.getId(), null);
        Log.d(LOG_TAG, "Eintrag geändert mit ID " + museum.getId() + ": " + museum.toString() + " (Update-ID: " + updateID + ")");
        return updateID;
    }


    public DataList getDataList(String tableType) {
        DataList dataList;

        // Same title-to-table mapping as deleteTable, but returns every row of the table
        // regardless of status. Unmatched titles also fall back to museums.
        if(tableType.equals(context.getResources().getString(R.string.res_string_titleMovies)))
            dataList = getCompleteMovieList();
        else if(tableType.equals(context.getResources().getString(R.string.res_string_titleBooks)))
            dataList = getCompleteBooksList();
        else if (tableType.equals(context.getResources().getString(R.string.res_string_titleGames)))
            dataList = getCompleteGameList();
        else if (tableType.equals(context.getResources().getString(R.string.res_string_titleRestaurants)))
            dataList = getCompleteRestaurantsList();
        else    // museums
            dataList = getCompleteMuseumsList();

        return dataList;
    }

    /**
     * Liefert alle Filme mit dem angegebenen Status, die den Filtern entsprechen
     * @param completed
     * @param filterGenre
     * @param filterPlatform
     * @param filterYear
     * @return
     */
    public MovieList getMovieByFilter(boolean completed, LinkedList<String> filterGenre, LinkedList<String> filterPlatform, LinkedList<String> filterYear) {

        // Filter queries follow one scheme. The completed flag is the first argument, followed by
        // each filter list's values in the same order as the addWhereClause calls below, because
        // SQLite binds ? placeholders by position. The filter lists must not be null, so pass an
        // empty list for "no filter".
        String[] whereValues = new String[1];
        whereValues[0] = (completed) ? "1" : "0"; // "1" = true, "0" = false

        // Example: completed=true, filterGenre=[Drama, ""], filterPlatform=[] and
        // filterYear=[2001] give stuffing [1, Drama, "", 2001].
        ArrayList<String> stuffing = new ArrayList<>();
        stuffing.add(whereValues[0]);
        stuffing.addAll(filterGenre);
        stuffing.addAll(filterPlatform);
        stuffing.addAll(filterYear);

        // For the example, listToArray drops the empty entry and leaves [1, Drama, 2001]. An empty
        // filter value becomes IS NULL in the clause and has no placeholder to bind.
        whereValues = listToArray(stuffing);
        String whereClause = "completed=?";
        whereClause += addWhereClause("genre", filterGenre);
        // The platform filter list is compared with the available column of the movies table.
        whereClause += addWhereClause("available", filterPlatform);
        whereClause += addWhereClause("year", filterYear);

        // For the example, whereClause is now completed=? AND (genre=? OR genre IS NULL) AND
        // (year=?). That is three placeholders for the three arguments, and the empty platform
        // list added nothing.
        Cursor cursor = database.query("movies", columns_movies, whereClause, whereValues, null, null, null);

        // The cursor is read completely into the list before it is closed, so the returned
        // MovieList does not depend on the cursor.
        MovieList movieList = getMovieList(cursor);

        // cursor.close() beendet dann eine Verbindung zur DB (nicht auf DB!)
        cursor.close();
        return movieList;
    }

    public MovieList getMovieByStatus(boolean completed) {
        // Equivalent to the filter query with every filter list empty: only the completed flag is
        // bound.
        String[] whereValues = {(completed)?"1":"0"};
        Cursor cursor = database.query("movies", columns_movies, "completed=?", whereValues, null, null, null);
        MovieList movieList = getMovieList(cursor);
        cursor.close();
        return movieList;
    }

    public MovieList getMovieByID(long id) {
        String longString = Long.toString(id);
        String[] whereValue = {longString};
        // Returns a list rather than a single entry. The list is empty when no movie row has this
        // _id.
        Cursor cursor = database.query("movies", columns_movies, "_id=" + "?", whereValue, null, null, null);
        MovieList movieList = getMovieList(cursor);
        cursor.close();
        return movieList;
    }

    /**
     * // Hole ALLE Eintraege aus der Datenbank ab
     * @return
     */
    public MovieList getCompleteMovieList() {
        // Query wird ohne where-Statement ausgefüehrt, dann müssen auch where-Werte nicht angegeben werden
        // db.query wird anstelle von db.rawQuery genommen: rawQuery fuehrt String als SQL-String aus, db.query die uebergebenen Einzelteile
        Cursor cursor = database.query("movies", columns_movies, null, null, null, null, null);
        // Unfiltered read of the whole movies table. There is no ORDER BY, so rows come in
        // whatever order SQLite returns them.
        MovieList movieList = getMovieList(cursor);
        cursor.close();
        return movieList;
    }

    /**
     * Ausgelesene Daten in einer Liste von MovieData speichern
     * @param cursor --> Aktuelle Version
     * @return Liste von MovieData-Objekten
     */
    private MovieList getMovieList(Cursor cursor) {
        LinkedList<MovieData> movieList = new LinkedList<>();

        // On an empty result moveToFirst fails and isAfterLast is already true. The loop body then
        // never runs, and an empty MovieList is returned.
        cursor.moveToFirst();
        // while-Schleife fuer cursor
        while (!cursor.isAfterLast()) {
            movieList.add(getMovieAtCursor(cursor));
            cursor.moveToNext();
        }

        // The stored context is passed along to the list wrapper.
        return new MovieList(movieList, context);
    }

    private MovieData getMovieAtCursor(Cursor cursor) {
        // Index der jeweiligen Spalte im Cursor ermitteln
        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("name");
        int genreIndex = cursor.getColumnIndex("genre");
        int ratingIndex = cursor.getColumnIndex("rating");
        int websiteIndex = cursor.getColumnIndex("website");
        int commentsIndex = cursor.getColumnIndex("comments");
        // Indices are looked up by name for every row, so they stay correct whatever the order of
        // columns_movies.
        int yearIndex = cursor.getColumnIndex("year");
        int availableIndex = cursor.getColumnIndex("available");
        int addDateIndex = cursor.getColumnIndex("add_date");
        int completedIndex = cursor.getColumnIndex("completed");

        // Alle Instanzvariablen aus DB auslesen:
        long id = cursor.getLong(idIndex);
        String name = cursor.getString(nameIndex);
        String genre = cursor.getString(genreIndex);
        int rating = cursor.getInt(ratingIndex);
        int year = cursor.getInt(yearIndex);
        String available = cursor.getString(availableIndex);
        String website = cursor.getString(websiteIndex);
        String comments = cursor.getString(commentsIndex);
        String addDate = cursor.getString(addDateIndex);
        // Any non-zero integer in completed counts as done, and 0 counts as open.
        boolean completed = (cursor.getInt(completedIndex) != 0);

        // Arguments follow the MovieData constructor order, in which rating comes before year and
        // available. This differs from the column order in columns_movies.
        MovieData output = new MovieData(id, name, genre, rating, year, available, website, comments, addDate, completed);
        Log.d(LOG_TAG, "Ausgelesen: ID: " + output.getId() + ", Inhalt: " + output.toString());
        return output;
    }

    /**
     * Filter & lists --> BOOK
     */

    public BooksList getBookByFilter(boolean completed, LinkedList<String> filterGenre, LinkedList<String> filterAuthor) {
        // Same scheme as getMovieByFilter, with genre values first and then author values.
        // Example: completed=false, genre [Fantasy] and author [] give arguments [0, Fantasy] and
        // the clause completed=? AND (genre=?).
        String[] whereValues = new String[1];
        whereValues[0] = (completed)?"1":"0";

        // legt verschiedene Werte in einer Liste ab, aus der listToArray die Auswahlwerte erzeugt
        ArrayList<String> stuffing = new ArrayList<>();
        stuffing.add(whereValues[0]);
        stuffing.addAll(filterGenre);
        stuffing.addAll(filterAuthor);

        whereValues = listToArray(stuffing);
        String whereClause = "completed=?";
        whereClause += addWhereClause("genre", filterGenre);
        whereClause += addWhereClause("author", filterAuthor);

        Cursor cursor = database.query("books", columns_books, whereClause, whereValues, null, null, null);
        BooksList booksList = getBookList(cursor);

        cursor.close();
        return booksList;
    }

    /**
     * Only the completed flag is bound, so every book with that status is returned.
     */
    public BooksList getBooksByStatus(boolean completed) {
        String[] whereValues = {(completed)?"1":"0"};
        Cursor cursor = database.query("books", columns_books, "completed=?", whereValues, null, null, null);
        BooksList bookList = getBookList(cursor);
        cursor.close();
        return bookList;
    }

    /**
     * Returns a list that is empty when no books row has this _id.
     */
    public BooksList getBookByID(long id) {
        String longString = Long.toString(id);
        String[] whereValue = {longString};
        Cursor cursor = database.query("books", columns_books, "_id=" + "?", whereValue, null, null, null);
        BooksList bookList = getBookList(cursor);
        cursor.close();
        return bookList;
    }

    /**
     * Every books row with no WHERE clause, in the order SQLite returns them.
     */
    public BooksList getCompleteBooksList() {
        Cursor cursor = database.query("books", columns_books, null, null, null, null, null);
        BooksList bookList = getBookList(cursor);
        cursor.close();
        return bookList;
    }

    /**
     * Ausgelesene Daten in einer Liste von BookData speichern
     * @param cursor --> Aktuelle Version
     * @return Liste von BookData-Objekten
     */
    private BooksList getBookList(Cursor cursor) {
        // Same cursor walk as getMovieList. An empty cursor yields an empty BooksList.
        LinkedList<BookData> bookList = new LinkedList<>();

        // Head of cursor:
        cursor.moveToFirst();
        // running through cursor:
        while (!cursor.isAfterLast()) {
            bookList.add(getBookAtCursor(cursor));
            cursor.moveToNext();
        }

        return new BooksList(bookList, context);
    }

    private BookData getBookAtCursor(Cursor cursor) {
        // Same to MovieList --> see there

        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("name");
        int authorIndex = cursor.getColumnIndex("author");
        int genreIndex = cursor.getColumnIndex("genre");
        int ratingIndex = cursor.getColumnIndex("rating");
        int websiteIndex = cursor.getColumnIndex("website");
        int commentsIndex = cursor.getColumnIndex("comments");
        int addDateIndex = cursor.getColumnIndex("add_date");
        int completedIndex = cursor.getColumnIndex("completed");

        // Alle Instanzvariablen aus DB auslesen:
        long id = cursor.getLong(idIndex);
        String name = cursor.getString(nameIndex);
        String author = cursor.getString(authorIndex);
        String genre = cursor.getString(genreIndex);
        int rating = cursor.getInt(ratingIndex);
        String website = cursor.getString(websiteIndex);
        String comments = cursor.getString(commentsIndex);
        String addDate = cursor.getString(addDateIndex);
        boolean completed = (cursor.getInt(completedIndex) != 0);

        // BookData takes author before genre, which matches the order of columns_books.
        BookData output = new BookData(id, name, author, genre, rating, website, comments, addDate, completed);
        Log.d(LOG_TAG, "Ausgelesen: ID: " + output.getId() + ", Inhalt: " + output.toString());
        return output;
    }

    /**
     * Filter & lists --> GAME
     */

    public GamesList getGameByFilter(boolean completed, LinkedList<String> filterGenre, LinkedList<String> filterPlatform) {
        String[] whereValues = new String[1];
        whereValues[0] = (completed)?"1":"0";

        ArrayList<String> stuffing = new ArrayList<>();
        stuffing.add(whereValues[0]);
        stuffing.addAll(filterGenre);
        stuffing.addAll(filterPlatform);

        whereValues = listToArray(stuffing);
        String whereClause = "completed=?";
        whereClause += addWhereClause("genre", filterGenre);
        // Example: completed=true, genre [] and platform [PC, ""] give arguments [1, PC] and the
        // clause completed=? AND (platform=? OR platform IS NULL).
        whereClause += addWhereClause("platform", filterPlatform);

        Cursor cursor = database.query("games", columns_games, whereClause, whereValues, null, null, null);
        GamesList gamesList = getGameList(cursor);

        cursor.close();
        return gamesList;
    }

    public GamesList getGameByStatus(boolean completed) {
        String[] whereValues = {(completed)?"1":"0"};
        Cursor cursor = database.query("games", columns_games, "completed=?", whereValues, null, null, null);
        GamesList gamesList = getGameList(cursor);
        cursor.close();
        return gamesList;
    }

    /**
     * Returns a list that is empty when no games row has this _id.
     */
    public GamesList getGameByID(long id) {
        String longString = Long.toString(id);
        String[] whereValue = {longString};
        Cursor cursor = database.query("games", columns_games, "_id=" + "?", whereValue, null, null, null);
        GamesList gamesList = getGameList(cursor);
        cursor.close();
        return gamesList;
    }

    public GamesList getCompleteGameList() {
        Cursor cursor = database.query("games", columns_games, null, null, null, null, null);
        GamesList gamesList = getGameList(cursor);
        cursor.close();
        return gamesList;
    }

    /**
     * Ausgelesene Daten in einer Liste von GameData speichern
     * @param cursor --> Aktuelle Version
     * @return Liste von GameData-Objekten
     */
    private GamesList getGameList(Cursor cursor) {
        // Same cursor walk as getMovieList. An empty cursor yields an empty GamesList.
        LinkedList<GameData> gamesList = new LinkedList<>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            gamesList.add(getGameAtCursor(cursor));
            cursor.moveToNext();
        }

        return new GamesList(gamesList, context);
    }

    private GameData getGameAtCursor(Cursor cursor) {
        // Same to MovieList --> see there

        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("name");
        int genreIndex = cursor.getColumnIndex("genre");
        int platformIndex = cursor.getColumnIndex("platform");
        int ratingIndex = cursor.getColumnIndex("rating");
        int websiteIndex = cursor.getColumnIndex("website");
        int commentsIndex = cursor.getColumnIndex("comments");
        int addDateIndex = cursor.getColumnIndex("add_date");
        int completedIndex = cursor.getColumnIndex("completed");

        // Alle Instanzvariablen aus DB auslesen:
        long id = cursor.getLong(idIndex);
        String name = cursor.getString(nameIndex);
        String platform = cursor.getString(platformIndex);
        String genre = cursor.getString(genreIndex);
        int rating = cursor.getInt(ratingIndex);
        String website = cursor.getString(websiteIndex);
        String comments = cursor.getString(commentsIndex);
        String addDate = cursor.getString(addDateIndex);
        boolean completed = (cursor.getInt(completedIndex) != 0);

        // The constructor order decides the argument order, so genre is passed before platform
        // even though platform was read first.
        GameData output = new GameData(id, name, genre, platform, rating, website, comments, addDate, completed);
        Log.d(LOG_TAG, "Ausgelesen: ID: " + output.getId() + ", Inhalt: " + output.toString());
        return output;
    }

    public RestaurantsList getRestaurantByFilter(boolean completed, LinkedList<String> filterGenre, LinkedList<String> filterCity) {
        String[] whereValues = new String[1];
        whereValues[0] = (completed)?"1":"0";

        ArrayList<String> stuffing = new ArrayList<>();
        stuffing.add(whereValues[0]);
        stuffing.addAll(filterGenre);
        stuffing.addAll(filterCity);

        whereValues = listToArray(stuffing);
        String whereClause = "completed=?";
        whereClause += addWhereClause("genre", filterGenre);
        // Genre values are bound before city values, matching the order in which they were added
        // to stuffing.
        whereClause += addWhereClause("city", filterCity);

        Cursor cursor = database.query("restaurants", columns_restaurant, whereClause, whereValues, null, null, null);
        RestaurantsList restaurantsList = getRestaurantList(cursor);

        cursor.close();
        return restaurantsList;
    }

    public RestaurantsList getRestaurantByStatus(boolean completed) {
        String[] whereValues = {(completed)?"1":"0"};
        Cursor cursor = database.query("restaurants", columns_restaurant, "completed=?", whereValues, null, null, null);
        RestaurantsList restaurantsList = getRestaurantList(cursor);
        cursor.close();
        return restaurantsList;
    }

    /**
     * Returns a list that is empty when no restaurants row has this _id.
     */
    public RestaurantsList getRestaurantsByID(long id) {
        String longString = Long.toString(id);
        String[] whereValue = {longString};
        Cursor cursor = database.query("restaurants", columns_restaurant, "_id=" + "?", whereValue, null, null, null);
        RestaurantsList restaurantsList = getRestaurantList(cursor);
        cursor.close();
        return restaurantsList;
    }

    public RestaurantsList getCompleteRestaurantsList() {
        Cursor cursor = database.query("restaurants", columns_restaurant, null, null, null, null, null);
        RestaurantsList restaurantsList = getRestaurantList(cursor);
        cursor.close();
        return restaurantsList;
    }

    /**
     * Ausgelesene Daten in einer Liste von RestaurantData speichern
     * @param cursor --> Aktuelle Version
     * @return Liste von RestaurantData-Objekten
     */
    private RestaurantsList getRestaurantList(Cursor cursor) {
        // Same cursor walk as getMovieList. An empty cursor yields an empty RestaurantsList.
        LinkedList<RestaurantData> restaurantList = new LinkedList<>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            restaurantList.add(getRestaurantAtCursor(cursor));
            cursor.moveToNext();
        }

        return new RestaurantsList(restaurantList, context);
    }

    private RestaurantData getRestaurantAtCursor(Cursor cursor) {
        // Same to MovieList --> see there

        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("name");
        int genreIndex = cursor.getColumnIndex("genre");
        int cityIndex = cursor.getColumnIndex("city");
        int addressIndex = cursor.getColumnIndex("address");
        int ratingIndex = cursor.getColumnIndex("rating");
        int websiteIndex = cursor.getColumnIndex("website");
        int commentsIndex = cursor.getColumnIndex("comments");
        int addDateIndex = cursor.getColumnIndex("add_date");
        int completedIndex = cursor.getColumnIndex("completed");

        // Alle Instanzvariablen aus DB auslesen:
        long id = cursor.getLong(idIndex);
        String name = cursor.getString(nameIndex);
        String genre = cursor.getString(genreIndex);
        String city = cursor.getString(cityIndex);
        String address = cursor.getString(addressIndex);
        int rating = cursor.getInt(ratingIndex);
        String website = cursor.getString(websiteIndex);
        String comments = cursor.getString(commentsIndex);
        String addDate = cursor.getString(addDateIndex);
        boolean completed = (cursor.getInt(completedIndex) != 0);

        // The RestaurantData constructor receives genre, city and address in the same order as
        // columns_restaurant.
        RestaurantData output = new RestaurantData(id, name, genre, city, address, rating, website, comments, addDate, completed);
        Log.d(LOG_TAG, "Ausgelesen: ID: " + output.getId() + ", Inhalt: " + output.toString());
        return output;
    }

    /**
     * Museums have no genre column, so city is the only filter list. Example: completed=true and
     * city [Berlin, ""] give arguments [1, Berlin] and the clause completed=? AND (city=? OR city
     * IS NULL).
     */
    public MuseumsList getMuseumByFilter(boolean completed, LinkedList<String> filterCity) {
        String[] whereValues = new String[1];
        whereValues[0] = ((completed)?"1":"0");

        ArrayList<String> stuffing = new ArrayList<>();
        stuffing.add(whereValues[0]);
        stuffing.addAll(filterCity);

        whereValues = listToArray(stuffing);
        String whereClause = "completed=?";
        whereClause += addWhereClause("city", filterCity);

        Cursor cursor = database.query("museums", columns_museums, whereClause, whereValues, null, null, null);
        MuseumsList museumList = getMuseumsList(cursor);

        cursor.close();
        return museumList;
    }

    public MuseumsList getMuseumByStatus(boolean completed) {
        String[] whereValues = {(completed)?"1":"0"};
        Cursor cursor = database.query("museums", columns_museums, "completed=?", whereValues, null, null, null);
        MuseumsList museumsList = getMuseumsList(cursor);
        cursor.close();
        return museumsList;
    }

    /**
     * Returns a list that is empty when no museums row has this _id.
     */
    public MuseumsList getMuseumsByID(long id) {
        String longString = Long.toString(id);
        String[] whereValue = {longString};
        Cursor cursor = database.query("museums", columns_museums, "_id=" + "?", whereValue, null, null, null);
        MuseumsList museumsList = getMuseumsList(cursor);
        cursor.close();
        return museumsList;
    }

    public MuseumsList getCompleteMuseumsList() {
        Cursor cursor = database.query("museums", columns_museums, null, null, null, null, null);
        MuseumsList museumsList = getMuseumsList(cursor);
        cursor.close();
        return museumsList;
    }

    /**
     * Same cursor walk as getMovieList. An empty cursor yields an empty MuseumsList.
     */
    private MuseumsList getMuseumsList(Cursor cursor) {
        LinkedList<MuseumData> museumList = new LinkedList<>();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            museumList.add(getMuseumAtCursor(cursor));
            cursor.moveToNext();
        }

        return new MuseumsList(museumList, context);
    }

    private MuseumData getMuseumAtCursor(Cursor cursor) {
        // Same to MovieList --> see there

        int idIndex = cursor.getColumnIndex("_id");
        int nameIndex = cursor.getColumnIndex("name");
        int cityIndex = cursor.getColumnIndex("city");
        int addressIndex = cursor.getColumnIndex("address");
        int ratingIndex = cursor.getColumnIndex("rating");
        int websiteIndex = cursor.getColumnIndex("website");
        int commentsIndex = cursor.getColumnIndex("comments");
        int addDateIndex = cursor.getColumnIndex("add_date");
        int completedIndex = cursor.getColumnIndex("completed");

        // Alle Instanzvariablen aus DB auslesen:
        long id = cursor.getLong(idIndex);
        String name = cursor.getString(nameIndex);
        String city = cursor.getString(cityIndex);
        String address = cursor.getString(addressIndex);
        int rating = cursor.getInt(ratingIndex);
        String website = cursor.getString(websiteIndex);
        String comments = cursor.getString(commentsIndex);
        String addDate = cursor.getString(addDateIndex);
        boolean completed = (cursor.getInt(completedIndex) != 0);

        // MuseumData gets no genre because the museums table has none.
        MuseumData museumData = new MuseumData(id, name, city, address, rating, website, comments, addDate, completed);
        Log.d(LOG_TAG, "Ausgelesen: ID: " + museumData.getId() + ", Inhalt: " + museumData.toString());
        return museumData;
    }

    /***
     *
     * Query procedures
     *
      */

    private Cursor createCursor(String tableName, String[] whereColumns, String[] whereValues) {

        // Builds a SELECT * with one equality test per column, joined by AND. Example: columns
        // [city, completed] and values [Berlin, 1] give SELECT * FROM museums WHERE city=? AND
        // completed=?. Lists of different lengths return null instead of a cursor.
        if (whereColumns.length != whereValues.length)
            return null;

        String myQuery = "SELECT * FROM " + tableName + " WHERE ";
        for (int i = 0; i < whereColumns.length; i++) {
            myQuery += whereColumns[i] + "=?";
            if (i < whereColumns.length-1) {
                myQuery += " AND ";
            }
        }
        // rawQuery binds whereValues to the ? placeholders in array order.
        return database.rawQuery(myQuery, whereValues);

    }

    private String addWhereClause(String columnName, LinkedList<String> filter) {

        // Returns a fragment to append after completed=?, with one parenthesised OR group per
        // column so that SQL precedence does not let the ORs mix with the surrounding ANDs.
        // Example: genre with [Drama, "", Crime] yields " AND (genre=? OR genre IS NULL OR
        // genre=?)".
        String output = "";

        if(filter.size()>0) {                       // an empty filter list leaves the WhereClause unchanged
            output += " AND (";

            // The 1-based counter lets i == filter.size() mark the last entry, which closes the
            // bracket instead of adding OR.
            for (int i = 1; i <= filter.size(); i++) {
                // Entries are tested with equals, so a null entry in a filter list throws
                // NullPointerException.
                if (filter.get(i - 1).equals(""))   // an empty filter entry matches NULL in the DB
                    output += columnName + " IS NULL";
                else
                    output += columnName + "=?";

                if (i == filter.size())
                    output += ")";
                else
                    output += " OR ";
            }

        }

        return output;

    }

    /**
     * Removes the empty strings so that the argument array lines up with the placeholders from
     * addWhereClause, which writes IS NULL without a ? for them. An input of only empty strings
     * gives a zero-length array.
     */
    private String[] listToArray(ArrayList<String> inputList) {

        // empty entries become "IS NULL" and get no argument
        int length = inputList.size();
        // The first pass counts the non-empty entries to size the array exactly.
        for (String entry : inputList) {
            if (entry.equals(""))
                length--;
        }
        String[] outputArray = new String[length];

        // k counts the empty entries seen so far and shifts later values left by that amount.
        // Example: for [1, "", PC], k becomes 1 at index 1, and PC is stored at 2-1=1, giving [1,
        // PC].
        int k = 0;
        for (int i = 0; i < inputList.size(); i++) {
            if(inputList.get(i).equals(""))
                k++;
            else
                outputArray[i - k] = inputList.get(i);
        }

        return outputArray;
    }

    /**
     * queries to find out how many entries have been saved to DB
     */
    public long[] countEntries(boolean completed) {

        // Each result index follows this order: 0 movies, 1 books, 2 games, 3 restaurants, 4
        // museums. Callers must read the counts by that position.
        String[] tableNames = new String[] {"movies", "books", "games", "restaurants", "museums"};
        long[] number = new long[tableNames.length];

        // One bound flag is shared by all five count queries, so every count refers to the same
        // status.
        String[] whereValues = {completed?"1":"0"};
        for (int i = 0; i < tableNames.length; i++) {
            // queryNumEntries counts the rows of each table that match completed=? with the bound
            // flag. A table with no matching rows gives 0.
            number[i] = DatabaseUtils.queryNumEntries(database, tableNames[i], "completed=?", whereValues);
        }

        return number;
    }

    /**
     *
     * returns the page size of the database
     *
     */
    public long getDBSize() {
        // Returns SQLiteDatabase.getPageSize(), the size in bytes of a single database page.
        return database.getPageSize();

    }


}
