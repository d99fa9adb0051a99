/*
 * Keeps the books shown in one list and answers lookups by position or by id, overriding the
 * DataList defaults for books, authors, genres, removal and sorting. sortList reads the first and
 * second sort criteria from the static MainActivity.sortAndFilter, keyed by the books title that
 * the constructor resolves. sortAndFilter must therefore be set up before any sort. Each
 * comparison goes through customComparator, which maps a criterion string to a field, and
 * customCompareTo, which puts null strings first.
 */
package jkk.rememberme.Lists;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.R;

public class BooksList extends DataList {

    /**
     * The first constructor keeps the caller's list itself, so adds, sets and removals made here
     * also show up in that list.
     */
    private LinkedList<BookData> books;
    private Context ctx;
    /**
     * Localized books title; it is used only as the key for this list's sort settings.
     */
    private String title;

    public BooksList(LinkedList<BookData> books, Context ctx) {
        this.books = books;
        this.ctx = ctx;
        this.title = ctx.getResources().getString(R.string.res_string_titleBooks);
    }

    public BooksList(BookData bd, Context ctx){
        books = new LinkedList<>();
        books.add(bd);
        this.ctx = ctx;
        this.title = ctx.getResources().getString(R.string.res_string_titleBooks);
    }

    public void setBookAtPos(int position, BookData bookData){
        // Unlike the getters, this has no range check, so LinkedList.set throws for a position
        // outside 0..size-1.
        books.set(position, bookData);
    }

    public void addBook(BookData bookData){
        books.add(bookData);
    }

    public String toString(){
        // Every name gets a trailing "; ", the last one included: books "A" and "B" give "A; B; ",
        // and an empty list gives "".
        String output = "";
        for(BookData bd : books){
            output += bd.getName() + "; ";
        }
        return output;
    }

    public int getSize(){
        return books.size();
    }

    @Override
    public BookData getBook(int position) {
        // Only the upper bound is checked: position 3 in a three-book list gives null, but a
        // negative position reaches LinkedList.get, which throws.
        return position<books.size() ? books.get(position) : null;
    }

    @Override
    public BookData getBookById(long id){
        for(BookData b : books){
            if(b.getId()==id)
                return b;
        }
        return null;
    }

    public String getTitleAtPos(int position) {
        String output = null;
        if(position<books.size()){
            BookData bd = books.get(position);
            output = bd.getName();
        }
        return output;
    }

    @Override
    public String getAuthorAtPos(int position) {
        String output = null;
        if(position<books.size()){
            BookData bd = books.get(position);
            output = bd.getAuthor();
        }
        return output;
    }

    @Override
    public String getGenreAtPos(int position) {
        String output = null;
        if(position<books.size()){
            BookData bd = books.get(position);
            output = bd.getGenre();
        }
        return output;
    }

    public int getRatingAtPos(int position) {
        int output = -1;
        if(position<books.size()){
            BookData bd = books.get(position);
            output = bd.getRating();
        }
        return output;
    }

    public boolean isCompletedAtPos(int position) {
        boolean output = false;
        if(position<books.size()){
            BookData bd = books.get(position);
            output = bd.isCompleted();
        }
        return output;
    }

    @Override
    public boolean removeItem(DataFile item) {
        // LinkedList.remove(Object) matches with equals, removes only the first match, and returns
        // false when nothing matches.
        return books.remove(item);
    }

    @Override
    public void sortList() {
        Collections.sort(books, new Comparator<BookData>() {
            @Override
            public int compare(BookData lhs, BookData rhs) {
                // ties fall back to the second sort criterion, then to the name
                int res = customComparator(lhs, rhs, true);
                // When the first criterion is Title, the names have already been compared, so a
                // tie means equal names and no fallback follows; the second check below works the
                // same way.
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

    private int customComparator(BookData lhs, BookData rhs, boolean first) {
        String sorter;
        if (first)
            sorter = MainActivity.sortAndFilter.getFirstSort(title);
        else
            sorter = MainActivity.sortAndFilter.getSecondSort(title);
        // The criterion strings are looked up in resources on every comparison. Rating sorts
        // descending: ratings 4 and 2 give 2-4 = -2, so the 4 comes first. Dates sort ascending in
        // getDate's natural order. A criterion that matches nothing returns 0, so the next
        // criterion decides.
        if (sorter.equals(ctx.getResources().getString(R.string.res_string_Title)))
            return customCompareTo(lhs.getName(), rhs.getName());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_Genre)))
            return customCompareTo(lhs.getGenre(), rhs.getGenre());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_Author)))
            return customCompareTo(lhs.getAuthor(), rhs.getAuthor());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_addDate)))
            return lhs.getDate().compareTo(rhs.getDate());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_ratingComp))|| sorter.equals(ctx.getResources().getString(R.string.res_string_rating)))
            return rhs.getRating()-lhs.getRating();
        return 0;
    }

    /**
     * Nulls come before any string: (null, "Tolkien") gives -1 and two nulls give 0. Non-null
     * pairs use String.compareTo, which is case-sensitive.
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
