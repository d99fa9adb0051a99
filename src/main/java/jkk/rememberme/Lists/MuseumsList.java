/*
 * Keeps the museums shown in one list and overrides the DataList getters museums have: museum,
 * city, lookup by id, removal and sorting. getCityAtPos feeds DataList.getAllCities. Museums have
 * no genre override, so getAllGenres gives {""} for a non-empty list. sortList reads its criteria
 * from MainActivity.sortAndFilter under the museums title and falls back to comparing names.
 */
package jkk.rememberme.Lists;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.R;

public class MuseumsList extends DataList {

    /**
     * The list constructor stores the caller's LinkedList, not a copy, so both sides see each
     * change.
     */
    private LinkedList<MuseumData> museums;
    private Context ctx;
    private String title;

    public MuseumsList(LinkedList<MuseumData> museums, Context ctx) {
        this.museums = museums;
        this.ctx = ctx;
        this.title = ctx.getResources().getString(R.string.res_string_titleMuseums);
    }

    public MuseumsList(MuseumData md, Context ctx) {
        this.museums = new LinkedList<>();
        museums.add(md);
        this.ctx = ctx;
        this.title = ctx.getResources().getString(R.string.res_string_titleMuseums);
    }

    public void setMuseumAtPosition(int position, MuseumData data){
        // This does no range check; LinkedList.set throws for a position outside the list.
        museums.set(position, data);
    }

    public void addMuseum(MuseumData data){
        museums.add(data);
    }

    public String toString(){
        // Each name is followed by "; ", so "Louvre" alone gives "Louvre; ".
        String output = "";
        for(MuseumData md : museums){
            output += md.getName() + "; ";
        }
        return output;
    }

    public int getSize(){
        return museums.size();
    }

    @Override
    public MuseumData getMuseum(int position) {
        // Only the upper bound is checked; a negative position makes LinkedList.get throw.
        return position<museums.size() ? museums.get(position) : null;
    }

    @Override
    public MuseumData getMuseumById(long id){
        // Linear scan: the first museum whose id matches is returned, and null means no match.
        for(MuseumData m : museums){
            if(m.getId()==id)
                return m;
        }
        return null;
    }

    public String getTitleAtPos(int position) {
        String output = null;
        if(position<museums.size()){
            MuseumData md = museums.get(position);
            output = md.getName();
        }
        return output;
    }

    @Override
    public String getCityAtPos(int position) {
        String output = null;
        if(position<museums.size()){
            MuseumData md = museums.get(position);
            output = md.getCity();
        }
        return output;
    }

    public int getRatingAtPos(int position) {
        // Past the end this gives -1, and isCompletedAtPos gives false.
        int output = -1;
        if(position<museums.size()){
            MuseumData md = museums.get(position);
            output = md.getRating();
        }
        return output;
    }

    public boolean isCompletedAtPos(int position) {
        boolean output = false;
        if(position<museums.size()){
            MuseumData md = museums.get(position);
            output = md.isCompleted();
        }
        return output;
    }

    @Override
    public boolean removeItem(DataFile item) {
        // Uses equals, removes at most one entry, and returns false if none matched.
        return museums.remove(item);
    }

    @Override
    public void sortList() {
        Collections.sort(museums, new Comparator<MuseumData>() {
            @Override
            public int compare(MuseumData lhs, MuseumData rhs) {
                // ties fall back to the second sort criterion, then to the name
                int res = customComparator(lhs, rhs, true);
                // A Title first criterion already compared names, so a tie there needs no further
                // fallback.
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

    private int customComparator(MuseumData lhs, MuseumData rhs, boolean first) {
        String sorter;
        if (first)
            sorter = MainActivity.sortAndFilter.getFirstSort(title);
        else
            sorter = MainActivity.sortAndFilter.getSecondSort(title);
        // City uses customCompareTo, so museums without a city come first. Rating is descending:
        // (2, 5) gives 5-2 = 3, so the 5 leads. An unrecognized criterion gives 0 and passes the
        // decision on.
        if (sorter.equals(ctx.getResources().getString(R.string.res_string_Title)))
            return customCompareTo(lhs.getName(), rhs.getName());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_City)))
            return customCompareTo(lhs.getCity(), rhs.getCity());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_addDate)))
            return lhs.getDate().compareTo(rhs.getDate());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_ratingComp))|| sorter.equals(ctx.getResources().getString(R.string.res_string_rating)))
            return rhs.getRating()-lhs.getRating();
        return 0;
    }

    /**
     * Nulls sort first and two nulls are equal; other pairs use case-sensitive String.compareTo.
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
