/*
 * Base for the per-category lists. Each getter here returns an empty default (null, 0, -1, false)
 * or does nothing, and each subclass overrides only the getters its category has. A caller holding
 * a DataList can therefore ask for any kind and gets null from a list of another kind. The getAll
 * helpers use only getSize and the positional getters, so they work for any subclass that
 * overrides those.
 */
package jkk.rememberme.Lists;

import java.util.TreeSet;

import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;

public class DataList {
    public MovieData getMovie(int position){
        return null;
    }

    public BookData getBook(int position){
        return null;
    }

    public GameData getGame(int position) {
        return null;
    }

    public RestaurantData getRestaurant(int position) {
        return null;
    }

    public MuseumData getMuseum(int position) {
        return null;
    }

    public int getSize(){
        return 0;
    }

    public MovieData getMovieById(long id){
        return null;
    }

    public BookData getBookById(long id){
        return null;
    }

    public GameData getGameById(long id) {
        return null;
    }

    public RestaurantData getRestaurantById(long id) {
        return null;
    }

    public MuseumData getMuseumById(long id){
        return null;
    }

    /**
     * These defaults feed the getAll helpers for categories that lack the field. A books list has
     * no platform getter, so getAllPlatforms adds "" once per book and returns just {""}.
     */
    public String getGenreAtPos(int position) {return null;}

    public String getPlatformAtPos(int position) {return null;}

    public int getYearAtPos(int position) {return -1;}

    public String getAuthorAtPos(int position){return null;}

    public String getCityAtPos(int position) {return null;}

    public TreeSet<String> getAllGenres(){
        // TreeSet sorts and removes duplicates. Null genres are stored as "", so however many
        // there are, they appear as one empty entry at the front.
        TreeSet<String> output = new TreeSet<>();
        for(int i =0;i<getSize();i++){
            if(getGenreAtPos(i)!=null)
                output.add(getGenreAtPos(i));
            else
                output.add("");
        }
        return output;
    }

    public TreeSet<String> getAllPlatforms(){
        TreeSet<String> output = new TreeSet<>();
        for(int i =0;i<getSize();i++){
            if(getPlatformAtPos(i)!=null)
                output.add(getPlatformAtPos(i));
            else
                output.add("");
        }
        return output;
    }

    public TreeSet<Integer> getAllYears(){
        TreeSet<Integer> output = new TreeSet<>();
        for(int i =0;i<getSize();i++){
            if(getYearAtPos(i)!=0)
                output.add(getYearAtPos(i));
        }
        return output;
    }

    public TreeSet<String> getAllYearsString(){
        // These are the same years as in getAllYears, but as text, so the order is by characters:
        // "999" sorts after "2015" because '9' > '2'.
        TreeSet<String> output = new TreeSet<>();
        for(int i =0;i<getSize();i++){
            if(getYearAtPos(i)!=0)
                output.add(Integer.toString(getYearAtPos(i)));
        }
        return output;
    }

    public TreeSet<String> getAllAuthors(){
        TreeSet<String> output = new TreeSet<>();
        for(int i =0;i<getSize();i++){
            if(getAuthorAtPos(i)!=null)
                output.add(getAuthorAtPos(i));
            else
                output.add("");
        }
        return output;
    }

    public TreeSet<String> getAllCities(){
        TreeSet<String> output = new TreeSet<>();
        for(int i =0;i<getSize();i++){
            if(getCityAtPos(i)!=null)
                output.add(getCityAtPos(i));
            else
                output.add("");
        }
        return output;
    }

    public boolean removeItem(DataFile item) {return false;}

    public void sortList() {}
}
