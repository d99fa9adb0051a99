/*
 * Keeps the movies shown in one list and overrides the DataList getters movies have: movie, genre,
 * year, lookup by id, removal and sorting. getPlatformAtPos returns the availability field, so
 * DataList.getAllPlatforms collects availability values for movies. sortList reorders the list in
 * place by the first and second criteria stored in MainActivity.sortAndFilter under the movies
 * title. A tie on both ends in a name comparison.
 */
package jkk.rememberme.Lists;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.R;

public class MovieList extends DataList{

    /**
     * The list constructor keeps the given LinkedList itself, so changes here also reach the
     * caller.
     */
    private LinkedList<MovieData> movies;
    private Context ctx;
    private String title;

    public MovieList(LinkedList<MovieData> list, Context ctx){
        movies = list;
        this.ctx = ctx;
        this.title = ctx.getResources().getString(R.string.res_string_titleMovies);
    }

    public MovieList(MovieData md, Context ctx){
        movies = new LinkedList<>();
        movies.add(md);
        this.ctx = ctx;
        this.title = ctx.getResources().getString(R.string.res_string_titleMovies);
    }

    public void setMovieAtPos(int position, MovieData md){
        // There is no bounds check, so LinkedList.set throws outside 0..size-1.
        movies.set(position, md);
    }

    public void addMovie(MovieData movieData){
        movies.add(movieData);
    }

    public String toString(){
        // Only names, each followed by "; "; allEntriesToString below uses each movie's full
        // toString instead.
        String output = "";
        for(MovieData md : movies){
            output += md.getName() + "; ";
        }
        return output;
    }

    public int getSize(){
        return movies.size();
    }

    @Override
    public MovieData getMovie(int position) {
        // A position past the end gives null; a negative position makes LinkedList.get throw.
        return position<movies.size() ? movies.get(position) : null;
    }

    @Override
    public MovieData getMovieById(long id){
        for(MovieData m : movies){
            if(m.getId()==id)
                return m;
        }
        return null;
    }

    public String getTitleAtPos(int position) {
        String output = null;
        if(position<movies.size()){
            MovieData md = movies.get(position);
            output = md.getName();
        }
        return output;
    }

    @Override
    public String getGenreAtPos(int position) {
        String output = null;
        if(position<movies.size()){
            MovieData md = movies.get(position);
            output = md.getGenre();
        }
        return output;
    }

    @Override
    public String getPlatformAtPos(int position) {
        String output = null;
        if(position<movies.size()){
            MovieData md = movies.get(position);
            // Availability stands in for platform, so any platform filter or list built through
            // DataList sees these values.
            output = md.getAvailable();
        }
        return output;
    }

    @Override
    public int getYearAtPos(int position) {
        // A position past the end gives -1; in range, the stored year is returned as it is.
        int output = -1;
        if(position<movies.size()){
            MovieData md = movies.get(position);
            output = md.getYear();
        }
        return output;
    }

    public int getRatingAtPos(int position) {
        int output = -1;
        if(position<movies.size()){
            MovieData md = movies.get(position);
            output = md.getRating();
        }
        return output;
    }

    public boolean isCompletedAtPos(int position) {
        boolean output = false;
        if(position<movies.size()){
            MovieData md = movies.get(position);
            output = md.isCompleted();
        }
        return output;
    }

    public String allEntriesToString() {
        // Empty list gives "", and otherwise every entry ends with "; ".
        String output = "";
        for(MovieData md : movies){
            output += md.toString() + "; ";
        }
        return output;
    }

    @Override
    public boolean removeItem(DataFile item) {
        // Removes the first entry equal to item and reports whether one was found.
        return movies.remove(item);
    }

    @Override
    public void sortList() {
        Collections.sort(movies, new Comparator<MovieData>() {
            @Override
            public int compare(MovieData lhs, MovieData rhs) {
                // ties fall back to the second sort criterion, then to the name
                int res = customComparator(lhs, rhs, true);
                // If Title is the first criterion, a tie means equal names, so the second
                // criterion and the name fallback are skipped.
                if (res == 0 && !MainActivity.sortAndFilter.getFirstSort(title).equals(ctx.getResources().getString(R.string.res_string_Title))) {
                    res = customComparator(lhs, rhs, false);
                    if (res == 0 && !MainActivity.sortAndFilter.getSecondSort(title).equals(ctx.getResources().getString(R.string.res_string_Title))) {
                        res = lhs.getName().compareTo(rhs.getName());
                    }
                }
                return res;
            }
        });
    }

    private int customComparator(MovieData lhs, MovieData rhs, boolean first) {
        String sorter;
        if (first)
            sorter = MainActivity.sortAndFilter.getFirstSort(title);
        else
            sorter = MainActivity.sortAndFilter.getSecondSort(title);
        // Year sorts ascending: 1999 vs 2005 gives -6, so the older movie comes first. Rating
        // sorts the other way: (4, 2) gives 2-4 = -2, so the higher rating leads. Availability
        // uses customCompareTo, so a missing value sorts first. An unmatched criterion gives 0 and
        // defers to the next one.
        if (sorter.equals(ctx.getResources().getString(R.string.res_string_Title)))
            return customCompareTo(lhs.getName(), rhs.getName());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_Genre)))
            return customCompareTo(lhs.getGenre(), rhs.getGenre());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_Year)))
            return lhs.getYear()-rhs.getYear();
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_available)))
            return customCompareTo(lhs.getAvailable(), rhs.getAvailable());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_addDate)))
            return lhs.getDate().compareTo(rhs.getDate());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_ratingComp))|| sorter.equals(ctx.getResources().getString(R.string.res_string_rating)))
            return rhs.getRating()-lhs.getRating();
        return 0;
    }

    /**
     * Null sorts before any string and equals another null; otherwise case-sensitive
     * String.compareTo decides.
     */
    private int customCompareTo(String lhs, String rhs){
        if(lhs == null && rhs == null){
            return 0;
        }else if(lhs == null){
            return -1;
        }else if(rhs == null){
            return 1;
        }else {
            return lhs.compareTo(rhs);
        }
    }
}
