/*
 * Holds one museum entry and converts it to and from a semicolon-separated code string. getCode
 * writes the header "Mu" followed by name, city, address, website, comment and rating, each field
 * closed by ';'. The String constructor reads that same order back through createParamsFromCode,
 * so both sides must change together. Entries built from a code keep id 0, a null addDate and
 * completed false until the setters fill them. getDate turns the stored addDate text into a
 * Calendar for date comparisons.
 */
package jkk.rememberme.DataFiles;

import java.security.InvalidParameterException;
import java.util.Calendar;

import jkk.rememberme.Helper;

public class MuseumData extends DataFile {

    /**
     * Stays 0 for entries from every constructor except the full one, until setId assigns a value.
     */
    private long id;
    private String name, city, address, website, comments, addDate;
    private boolean completed;
    /**
     * Only createParamsFromCode forces this into 1 to 5; the constructors and setRating store any
     * int as given.
     */
    private int rating;


    /**
     * Leaves address, website, comments and addDate null, id 0 and completed false.
     */
    public MuseumData (String name, String city, int rating) {
        this(0, name, city, null, rating, null, null, null, false);
    }

    public MuseumData (String name, String city, String address, int rating, String website,
                   String comments, String addDate) {
        this(0, name, city, address, rating, website, comments, addDate, false);
    }

    public MuseumData (long id, String name, String city, String address, int rating, String website,
                   String comments, String addDate, boolean completed) {
        this.id = id;
        this.name = name;
        this.city = city;
        this.address = address;
        this.rating = rating;
        this.website = website;
        this.comments = comments;
        this.addDate = addDate;
        this.completed = completed;
    }

    /**
     * Fields the code carries no value for (id, addDate, completed) keep their defaults; a
     * malformed code makes createParamsFromCode throw InvalidParameterException.
     */
    public MuseumData (String code) {
        createParamsFromCode(code);
    }

    /* Getter */

    @Override public long getId() { return id; }
    @Override public String getName() { return name; }
    @Override public String getCity() { return city; }
    @Override public String getAddress() { return address; }
    @Override public int getRating() { return rating; }
    @Override public String getWebsite() { return website; }
    @Override public String getComments() { return comments; }
    @Override public String getAddDate() { return addDate; }
    @Override public boolean isCompleted() { return completed; }

    /**
     * addDate must be non-null, with the day in chars 0-1, the month in chars 3-4 and the year
     * from char 6 on, as in "DD.MM.YYYY". The time of day is cleared to midnight, so entries added
     * on the same day compare as equal.
     */
    @Override
    public Calendar getDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        int year = Integer.valueOf(this.addDate.substring(6));
        int month = Integer.valueOf(this.addDate.substring(3,5));
        int day = Integer.valueOf(this.addDate.substring(0, 2));
        // Calendar zählt Monate ab 0
        date.set(year, month - 1, day);
        return date;
    }

    @Override
    public String toString() {
        // Null fields appear as the text "null" through string concatenation.
        return name + " (" + address + ", " + city + ", " + rating + ", " + addDate + ")";
    }

    @Override
    public String getCode(boolean comments, boolean rating) {
        // Six placeholders, for name, city, address, website, comment and rating; the trailing ';'
        // closes the rating field so the parser counts exactly seven entries.
        String code = "Mu;%s;%s;%s;%s;%s;%s;";
        String com;
        if (comments)
            com = getComments();
        else
            com = "";
        // Without the rating the neutral value 3 is written, which is the same value the parser
        // uses for an empty or out-of-range rating.
        int ratingValue;
        if (rating) ratingValue = getRating();
        else ratingValue = 3;

        code = String.format(code, Helper.replace(getName(), ";"),
                Helper.replace(getCity(), ";"),
                Helper.replace(getAddress(), ";"),
                Helper.replace(getWebsite(), ";"),
                Helper.replace(com, ";"),
                ratingValue
        );
        return code;
    }
    /* Getter End */

    /* Setter */
    public void setName(String name) { this.name = name; }
    public void setCity(String city) { this.city = city; }
    public void setAddress(String address) { this.address = address; }
    @Override public void setRating(int rating) { this.rating = rating; }
    @Override public void setWebsite(String website) { this.website = website; }
    public void setComments(String comments) { this.comments = comments; }
    public void setAddDate(String addDate) { this.addDate = addDate; }
    @Override public void setCompleted(boolean completed) { this.completed = completed; }
    public void setId(long id) { this.id = id; }
    /* Setter End */

    /**
     * Importiert die Daten eines Codes in die Felder des Objekts. Folge
     * von Parametern, die durch ; getrennt sind, in folgender Reihenfolge:
     *
     * "Mu" (Museum), Name, Stadt, Adresse, Link, Kommentar, Bewertung
     * @param code String: Code, der importiert werden soll
     */
    private void createParamsFromCode(String code) {
        // Each entry is the text between the previous ';' and the next one; lastPos starts at -1
        // so the first entry begins at index 0, and text after the last ';' is never read.
        int nextPos = code.indexOf(';');
        int lastPos = -1;
        int entryNo = 0;


        while (nextPos >= 0) {
            String subString = code.substring(lastPos + 1, nextPos);

            // Entry numbers above 6 match no case and are skipped here, but they still raise
            // entryNo, so the count check after the loop rejects them.
            switch (entryNo) {
                case 0: // Header
                    if (!subString.equals("Mu"))
                        throw new InvalidParameterException();
                    break;
                case 1: // Name
                    if (subString.equals(""))
                        throw new InvalidParameterException();
                    this.name = subString;
                    break;
                case 2: // Stadt
                    if (subString.equals(""))
                        throw new InvalidParameterException();
                    this.city = subString;
                    break;
                case 3: // Adresse
                    this.address = subString;
                    break;
                case 4: // Link
                    this.website = subString;
                    break;
                case 5: // Kommentar
                    this.comments = subString;
                    break;
                case 6: // Bewertung
                    // Example: for "Mu;A;B;;;;7;" the rating entry "7" is parsed and then replaced
                    // by 3 because it lies outside 1 to 5; for "x" the parse fails and
                    // InvalidParameterException is thrown instead.
                    if (subString.equals("")) {
                        this.rating = 3;
                        break;
                    }
                    try {
                        this.rating = Integer.parseInt(subString);
                    } catch (Exception e) {
                        throw new InvalidParameterException();
                    }
                    if (rating < 1 || rating > 5) {
                        this.rating = 3;
                    }
                    break;
            }

            lastPos = nextPos;
            nextPos = code.indexOf(';', lastPos + 1);
            entryNo++;
        }

        // Exactly seven ';'-terminated entries are required: "Mu;A;B;" stops with entryNo 3 and is
        // rejected, as is any code with an eighth entry.
        if (entryNo != 7) {
            throw new InvalidParameterException();
        }

    }
}
