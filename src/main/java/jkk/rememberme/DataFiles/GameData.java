/*
 * Holds one game entry and converts it to and from a semicolon-separated code in the order
 * G;name;genre;platform;website;comments;rating;. getCode builds that code, and the String
 * constructor parses it back through createParamsFromCode, which needs exactly seven fields and a
 * non-empty name. The overridden getters expose the fields through the DataFile type, and getDate
 * reads the addDate text as day, month and year.
 */
package jkk.rememberme.DataFiles;

import java.security.InvalidParameterException;
import java.util.Calendar;

import jkk.rememberme.Helper;

public class GameData extends DataFile {

    private String name;
    private String genre;
    private String platform;

    /**
     * Stays 0 unless given by the full constructor or setId.
     */
    private long id;
    private int rating;
    private String website;
    private String comments;
    private String addDate;
    private boolean completed;

    /**
     * Genre, platform, website and comments stay null.
     */
    public GameData(String name, int rating, String addDate) {
        this.name = name;
        this.rating = rating;
        this.addDate = addDate;
        this.completed = false;
    }

    public GameData(String name, String genre, String platform, int rating, String website, String comments, String addDate) {
        this.name = name;
        this.genre = genre;
        this.platform = platform;
        this.rating = rating;
        this.website = website;
        this.comments = comments;
        this.addDate = addDate;
        this.completed = false;
    }

    /**
     * This is the only constructor that takes id and completed from the caller.
     */
    public GameData(long id, String name, String genre, String platform, int rating, String website,
                    String comments, String addDate, boolean completed) {
        this.id = id;
        this.name = name;
        this.genre = genre;
        this.platform = platform;
        this.rating = rating;
        this.website = website;
        this.comments = comments;
        this.addDate = addDate;
        this.completed = completed;
    }

    /**
     * Id stays 0, completed false and addDate null, because the code carries none of them.
     */
    public GameData(String code) {
        createParamsFromCode(code);
    }
    @Override
    public long getId() {
        return this.id;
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
    public String getPlatform() {
        return this.platform;
    }
    @Override
    public int getRating() {
        return this.rating;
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
    public String getAddDate() {
        return this.addDate;
    }
    @Override
    public boolean isCompleted() {
        return this.completed;
    }

    @Override
    public Calendar getDate() {
        // Positions used: day 0-1, month 3-4, year from 6 on, with characters 2 and 5 unchecked. A
        // month of "11" becomes Calendar index 10. The time of day is cleared to midnight.
        Calendar date = Calendar.getInstance();
        date.clear();
        // A non-numeric part throws NumberFormatException, and an addDate shorter than six
        // characters makes a substring call throw.
        int year = Integer.valueOf(this.addDate.substring(6));
        int month = Integer.valueOf(this.addDate.substring(3, 5));
        int day = Integer.valueOf(this.addDate.substring(0, 2));
        // Calendar months are zero-based
        date.set(year, month - 1, day);
        return date;
    }

    @Override
    public String toString() {
        return this.name + " (" + this.genre + ", " + this.platform + ", " + this.rating + ", " + this.addDate + ")";
    }
    /**
     * Comments are written only if comments is true, and the rating only if rating is true,
     * otherwise 3, which is also what the parser assigns to a missing rating. The platform goes in
     * the third field, where BookData puts the author.
     */
    @Override
    public String getCode(boolean comments, boolean rating) {
        String code = "G;%s;%s;%s;%s;%s;%s;";
        String com;
        if (comments) com = getComments(); else com = "";
        int ratingValue;
        if (rating) ratingValue = getRating(); else ratingValue = 3;
        return String.format(code, Helper.replace(getName(), ";"), Helper.replace(getGenre(), ";"),
                Helper.replace(getPlatform(), ";"), Helper.replace(getWebsite(), ";"), Helper.replace(com, ";"), ratingValue);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public void setRating(int rating) {
        this.rating = rating;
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
     * Splits on ';' and handles each field by its index. The code must end with ';', because text
     * after the last separator is never read and the count check below needs exactly seven
     * separated fields. For example 'G;x;;pc;;;5;' gives name x, platform pc and rating 5.
     */
    private void createParamsFromCode(String code) {
        int nextPos = code.indexOf(';');
        int lastPos = -1;
        int entryNo = 0;

        while (nextPos >= 0) {
            String subString = code.substring(lastPos + 1, nextPos);
            switch (entryNo) {
                case 0:
                    if (!subString.equals("G")) throw new InvalidParameterException();
                    break;
                case 1:
                    // Name is the only required text field here, so an empty name fails the whole
                    // parse.
                    if (subString.equals("")) throw new InvalidParameterException(); else this.name = subString;
                    break;
                case 2:
                    this.genre = subString;
                    break;
                // Platform may be empty, unlike the author slot in book codes.
                case 3:
                    this.platform = subString;
                    break;
                case 4:
                    this.website = subString;
                    break;
                case 5:
                    this.comments = subString;
                    break;
                case 6:
                    // An empty rating means 3, and values outside 1 to 5, such as 0 or 7, are also
                    // set to 3. Text that is not an integer is rejected.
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

        // Fewer fields, or extra ones that passed through the default branch, end in
        // InvalidParameterException.
        if (entryNo != 7) throw new InvalidParameterException();
    }
}
