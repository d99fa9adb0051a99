/*
 * Base type for every item kind. Each getter returns null, 0 or false and each setter does
 * nothing, so code holding a DataFile can query any field and gets these defaults wherever the
 * concrete class does not override. Serializable lets instances pass through Java serialization.
 */
package jkk.rememberme.DataFiles;

import java.io.Serializable;
import java.util.Calendar;

public class DataFile implements Serializable {

    public String getName() {
        return null;
    }

    public String getGenre() {
        return null;
    }

    public String getAuthor() {
        return null;
    }

    public String getPlatform() {
        return null;
    }

    public int getRating() {
        return 0;
    }

    public int getYear() {
        return 0;
    }

    public String getCity() {
        return null;
    }

    public String getAddress() {
        return null;
    }

    public long getId() {
        return 0;
    }

    public String getCode(boolean comments, boolean rating) {
        return null;
    }

    public String getAddDate() {
        return null;
    }

    public String getAvailable() {
        return null;
    }

    public String getWebsite() {
        return null;
    }

    public String getComments() {
        return null;
    }

    public boolean isCompleted() {
        return false;
    }

    public Calendar getDate() {
        return null;
    }


    /**
     * Only these three setters exist on the base type; any other field can be changed only through
     * the concrete subclass.
     */
    public void setCompleted(boolean completed) { }

    public void setRating(int rating) { }

    public void setWebsite(String website) { }
}
