/*
 * Holds one movie entry and converts it to and from a semicolon-separated code with eight fields:
 * M;name;genre;year;available;website;comments;rating;. getCode writes that order, and the String
 * constructor reads it back through createParamsFromCode, which also requires the year to parse as
 * an integer. The getters override DataFile's defaults so the fields are reachable through the
 * base type. getDate parses the addDate text into a Calendar.
 */
package jkk.rememberme.DataFiles;

import java.security.InvalidParameterException;
import java.util.Calendar;

import jkk.rememberme.Helper;

public class MovieData extends DataFile {

    private String name;
    private String genre;

    /**
     * Stays 0 unless set by the full constructor or setId.
     */
    private long id;
    private int rating;
    private int year;
    private String available;
    private String website;
    private String comments;
    private String addDate;
    private boolean completed;

    /**
     * Sets rating to 0, a value the code parser never produces, because the parser maps anything
     * outside 1 to 5 to 3.
     */
    public MovieData(String name, String genre, String addDate) {
        this.name = name;
        this.genre = genre;
        this.addDate = addDate;
        this.rating = 0;
        this.completed = false;
    }

    public MovieData(String name, String genre, int rating, String addDate) {
        this.name = name;
        this.genre = genre;
        this.rating = rating;
        this.addDate = addDate;
        this.completed = false;
    }

    public MovieData(String name, String genre, int rating, int year, String available, String website, String comments, String addDate) {
        this.name = name;
        this.genre = genre;
        this.rating = rating;
        this.year = year;
        this.available = available;
        this.website = website;
        this.comments = comments;
        this.addDate = addDate;
        this.completed = false;
    }

    /**
     * Only this constructor takes id and completed from the caller; the others leave id 0 and
     * completed false.
     */
    public MovieData(long id, String name, String genre, int rating, int year, String available, String website, String comments, String addDate, boolean completed) {
        this.id = id;
        this.name = name;
        this.genre = genre;
        this.rating = rating;
        this.year = year;
        this.available = available;
        this.website = website;
        this.comments = comments;
        this.addDate = addDate;
        this.completed = completed;
    }

    /**
     * Id, completed and addDate keep their defaults of 0, false and null, because the code carries
     * none of them.
     */
    public MovieData(String code) {
        createParamsFromCode(code);
    }
    @Override
    public String getName() {
        return this.name;
    }
    @Override
    public String getGenre() {
        return this.genre;
    }
    @Override
    public int getRating() {
        return this.rating;
    }
    @Override
    public int getYear() {
        return this.year;
    }
    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getAddDate() {
        return this.addDate;
    }

    @Override
    public String getAvailable() {
        return this.available;
    }
    @Override
    public String getWebsite() {
        return this.website;
    }
    @Override
    public String getComments() {
        return this.comments;
    }
    @Override
    public boolean isCompleted() {
        return this.completed;
    }


    @Override
    public Calendar getDate() {
        // addDate must hold the day at 0-1, the month at 3-4 and the year from 6 onward. The
        // separators at 2 and 5 are skipped unchecked. The time of day is cleared to midnight, so
        // entries added on the same day compare as equal.
        Calendar date = Calendar.getInstance();
        date.clear();
        // Non-digit parts throw NumberFormatException, and an addDate under six characters long
        // makes a substring call throw.
        int year = Integer.valueOf(this.addDate.substring(6));
        int month = Integer.valueOf(this.addDate.substring(3, 5));
        int day = Integer.valueOf(this.addDate.substring(0, 2));
        // Calendar months are zero-based
        date.set(year, month - 1, day);
        return date;
    }

    @Override
    public String toString() {
        return this.name + " (" + this.year + ", " + this.genre  + " - " + this.rating + ", " + this.available + ", " +  this.addDate + ")";
    }

    @Override
    public String getCode(boolean comments, boolean rating) {
        // Year is written as a number into the third field, so a movie with no year writes 0 and
        // reads back as 0. Comments are written only if comments is true, and the rating only if
        // rating is true, otherwise 3.
        String code = "M;%s;%s;%s;%s;%s;%s;%s;";
        String com;
        if (comments) com = getComments(); else com = "";
        int ratingValue;
        if (rating) ratingValue = getRating(); else ratingValue = 3;
        return String.format(code, Helper.replace(getName(), ";"), Helper.replace(getGenre(), ";"),
                getYear(), Helper.replace(getAvailable(), ";"),  Helper.replace(getWebsite(), ";"), Helper.replace(com, ";"), ratingValue);
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    @Override
    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    @Override
    public void setWebsite(String website) {
        this.website = website;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Uses the same field walk as the other item types: each field ends at a ';', text after the
     * last ';' is not read, and the count must come to eight. For example 'M;x;;12;;;;4;' gives
     * name x, year 12 and rating 4.
     */
    private void createParamsFromCode(String code) {
        int nextPos = code.indexOf(';');
        int lastPos = -1;
        int entryNo = 0;

        while (nextPos >= 0) {
            String subString = code.substring(lastPos + 1, nextPos);
            switch (entryNo) {
                case 0:
                    if (!subString.equals("M")) throw new InvalidParameterException();
                    break;
                case 1:
                    if (subString.equals("")) throw new InvalidParameterException(); else this.name = subString;
                    break;
                case 2:
                    this.genre = subString;
                    break;
                case 3:
                    // Unlike the other fields, the year cannot be empty. Integer.parseInt throws
                    // on empty or non-numeric text, and that is rethrown as
                    // InvalidParameterException. Negative numbers are accepted as they are.
                    try {
                        this.year = Integer.parseInt(subString);
                    }
                    catch(Exception ex) {
                        throw new InvalidParameterException();
                    }
                    break;
                case 4:
                    this.available = subString;
                    break;
                case 5:
                    this.website = subString;
                    break;
                case 6:
                    this.comments = subString;
                    break;
                // An empty rating gives 3, and an integer outside 1 to 5 is replaced by 3 (6 gives
                // 3). Any other text is rejected.
                case 7:
                    if (subString.equals("")) { this.rating = 3; }
                    else {
                        try {
                            this.rating = Integer.parseInt(subString);
                        }
                        catch(Exception ex) {
                            throw new InvalidParameterException();
                        }
                        if (this.rating < 1 || this.rating > 5) this.rating = 3;
                    }
                    break;
                default:
            }
            lastPos = nextPos;
            nextPos = code.indexOf(';', lastPos + 1);
            entryNo++;
        }

        // Any field count other than eight is rejected, including codes whose extra fields only
        // reached the default branch.
        if (entryNo != 8) throw new InvalidParameterException();
    }
}
