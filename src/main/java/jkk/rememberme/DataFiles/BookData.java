/*
 * Holds one book entry and converts it to and from a semicolon-separated text code. getCode writes
 * the fields in the order B;name;genre;author;website;comments;rating;. The String constructor
 * reads that same order back through createParamsFromCode, which throws InvalidParameterException
 * on a wrong tag, an empty name or author, a non-numeric rating, or a field count other than
 * seven. The getters override DataFile's defaults so code holding a DataFile can read book fields,
 * and getDate turns the addDate text into a Calendar.
 */
package jkk.rememberme.DataFiles;

import java.security.InvalidParameterException;
import java.util.Calendar;

import jkk.rememberme.Helper;

public class BookData extends DataFile {

    private String name;
    private String author;
    private String genre;

    /**
     * Stays 0 unless the full constructor or setId supplies it.
     */
    private long id;
    private int rating;
    private String website;
    private String comments;
    private String addDate;
    private boolean completed;

    /**
     * Genre, website and comments stay null, and a new entry starts out not completed.
     */
    public BookData(String name, String author, int rating, String addDate) {
        this.name = name;
        this.author = author;
        this.rating = rating;
        this.addDate = addDate;
        this.completed = false;
    }

    public BookData(String name, String author, String genre, int rating, String website, String comments, String addDate) {
        this.name = name;
        this.author = author;
        this.rating = rating;
        this.website = website;
        this.addDate = addDate;
        this.genre = genre;
        this.comments = comments;
        this.completed = false;
    }

    /**
     * Takes id and completed as given, unlike the other constructors, which leave id 0 and
     * completed false.
     */
    public BookData(long id, String name, String author, String genre, int rating, String website, String comments, String addDate, boolean completed) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.rating = rating;
        this.website = website;
        this.comments = comments;
        this.addDate = addDate;
        this.genre = genre;
        this.completed = completed;
    }

    /**
     * Only the fields the code carries are set. Id stays 0, completed stays false and addDate
     * stays null, and getDate needs addDate to be set.
     */
    public BookData(String code) {
        createParamsFromCode(code);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getAuthor() {
        return this.author;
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
    public long getId() {
        return this.id;
    }

    @Override
    public boolean isCompleted() {
        return this.completed;
    }


    @Override
    public Calendar getDate() {
        // addDate is read by position: day at 0-1, month at 3-4, year from 6 to the end.
        // Characters 2 and 5 are never checked. The time of day is cleared to midnight, so entries
        // added on the same day compare as equal.
        Calendar date = Calendar.getInstance();
        date.clear();
        // Integer.valueOf throws NumberFormatException if a part holds non-digits. The substring
        // calls throw StringIndexOutOfBoundsException if addDate is shorter than six characters.
        int year = Integer.valueOf(this.addDate.substring(6));
        int month = Integer.valueOf(this.addDate.substring(3, 5));
        int day = Integer.valueOf(this.addDate.substring(0, 2));
        // Calendar months are zero-based
        date.set(year, month - 1, day);
        return date;
    }

    @Override
    public String toString() {
        return this.name + " (" + this.author + ", " + this.genre + ", " + this.rating + ", " + this.addDate + ")";
    }

    /**
     * Comments are written only when comments is true, and an empty field is written otherwise.
     * The rating is written only when rating is true, and 3 otherwise. The parser assigns the same
     * 3 to an empty or out-of-range rating, so a code made with rating false reads back as rating
     * 3.
     */
    @Override
    public String getCode(boolean comments, boolean rating) {
        String code = "B;%s;%s;%s;%s;%s;%s;";
        String com;
        if (comments) com = getComments(); else com = "";
        int ratingValue;
        if (rating) ratingValue = getRating(); else ratingValue = 3;
        return String.format(code, Helper.replace(getName(), ";"), Helper.replace(getGenre(), ";"),
                Helper.replace(getAuthor(), ";"), Helper.replace(getWebsite(), ";"), Helper.replace(com, ";"), ratingValue);
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setGenre(String genre) {
        this.genre = genre;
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
     * Walks the code from one ';' to the next, taking each field as the text between two
     * separators. Every field, the last included, must therefore end with ';', and anything after
     * the final ';' is ignored. For example 'B;a;;b;;;4;' yields seven fields with name a, author
     * b and rating 4, while the same text without its trailing ';' yields six fields and is
     * rejected.
     */
    private void createParamsFromCode(String code) {
        int nextPos = code.indexOf(';');
        int lastPos = -1;
        int entryNo = 0;

        while (nextPos >= 0) {
            String subString = code.substring(lastPos + 1, nextPos);
            switch (entryNo) {
                case 0:
                    if (!subString.equals("B")) throw new InvalidParameterException();
                    break;
                case 1:
                    if (subString.equals("")) throw new InvalidParameterException(); else this.name = subString;
                    break;
                case 2:
                    this.genre = subString;
                    break;
                case 3:
                    if (subString.equals("")) throw new InvalidParameterException(); else this.author = subString;
                    break;
                case 4:
                    this.website = subString;
                    break;
                case 5:
                    this.comments = subString;
                    break;
                case 6:
                    // An empty rating becomes 3, and a number outside 1 to 5 is also reset to 3
                    // (for example 9 gives 3). Non-numeric text is rejected.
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

        // Codes with more than seven fields pass through the default branch and are rejected here
        // as well. Because the exception leaves the constructor, the partly filled object is never
        // returned.
        if (entryNo != 7) throw new InvalidParameterException();
    }
}
