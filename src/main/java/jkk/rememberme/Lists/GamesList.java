/*
 * Keeps the games shown in one list and overrides the DataList getters that games have: game,
 * platform, genre, lookup by id, removal and sorting. getPlatformAtPos and getGenreAtPos feed
 * DataList's getAllPlatforms and getAllGenres. sortList orders the entries in place by the
 * criteria stored in MainActivity.sortAndFilter under the games title, so those settings must
 * exist before sorting. customComparator picks the field, and customCompareTo puts nulls first.
 */
package jkk.rememberme.Lists;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.R;

public class GamesList extends DataList{

    /**
     * When this comes from the list constructor, it is the caller's own LinkedList, so changes
     * here also reach that list.
     */
    private LinkedList<GameData> games;
    private Context ctx;
    /**
     * Resolved once from resources; it is the key under which sortAndFilter keeps the games sort
     * settings.
     */
    private String title;

    public GamesList(LinkedList<GameData> games, Context ctx) {
        this.games = games;
        this.ctx = ctx;
        this.title = ctx.getResources().getString(R.string.res_string_titleGames);
    }

    public GamesList(GameData gd, Context ctx) {
        this.games = new LinkedList<>();
        games.add(gd);
        this.ctx = ctx;
        this.title = ctx.getResources().getString(R.string.res_string_titleGames);
    }

    public void setGameAtPos(int position, GameData gameData){
        // No range check here: LinkedList.set throws if position is not in 0..size-1.
        games.set(position, gameData);
    }

    public void addGame(GameData gameData){
        games.add(gameData);
    }

    public String toString(){
        // Each name is followed by "; ", so two games "X" and "Y" give "X; Y; ".
        String output = "";
        for(GameData gd : games){
            output += gd.getName() + "; ";
        }
        return output;
    }

    public int getSize(){
        return games.size();
    }

    @Override
    public GameData getGame(int position) {
        // A position at or past the end gives null. Callers must pass a non-negative position,
        // because LinkedList.get throws on negatives.
        return position<games.size() ? games.get(position) : null;
    }

    @Override
    public GameData getGameById(long id){
        // The first game with a matching id is returned after a linear scan; null means none
        // matched.
        for(GameData g : games){
            if(g.getId()==id)
                return g;
        }
        return null;
    }

    public String getTitleAtPos(int position) {
        String output = null;
        if(position<games.size()){
            GameData gd = games.get(position);
            output = gd.getName();
        }
        return output;
    }

    @Override
    public String getPlatformAtPos(int position) {
        String output = null;
        if(position<games.size()){
            GameData gd = games.get(position);
            output = gd.getPlatform();
        }
        return output;
    }

    @Override
    public String getGenreAtPos(int position) {
        String output = null;
        if(position<games.size()){
            GameData gd = games.get(position);
            output = gd.getGenre();
        }
        return output;
    }

    public int getRatingAtPos(int position) {
        // A position past the end gives -1 here and false in isCompletedAtPos, just as the string
        // getters give null.
        int output = -1;
        if(position<games.size()){
            GameData gd = games.get(position);
            output = gd.getRating();
        }
        return output;
    }

    public boolean isCompletedAtPos(int position) {
        boolean output = false;
        if(position<games.size()){
            GameData gd = games.get(position);
            output = gd.isCompleted();
        }
        return output;
    }

    @Override
    public boolean removeItem(DataFile item) {
        // The match uses equals and removes at most one entry; the result tells whether anything
        // was removed.
        return games.remove(item);
    }

    @Override
    public void sortList() {
        Collections.sort(games, new Comparator<GameData>() {
            @Override
            public int compare(GameData lhs, GameData rhs) {
                // ties fall back to the second sort criterion, then to the name
                int res = customComparator(lhs, rhs, true);
                // With Title as the first criterion, a tie already means equal names, so the
                // fallbacks are skipped.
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

    private int customComparator(GameData lhs, GameData rhs, boolean first) {
        String sorter;
        if (first)
            sorter = MainActivity.sortAndFilter.getFirstSort(title);
        else
            sorter = MainActivity.sortAndFilter.getSecondSort(title);
        // An unmatched criterion returns 0 and defers to the next one. Platform and genre go
        // through customCompareTo, so a game without a platform sorts before "PC". Rating is
        // descending: (3, 5) gives 5-3 = 2, so the 5 comes first.
        if (sorter.equals(ctx.getResources().getString(R.string.res_string_Title)))
            return customCompareTo(lhs.getName(), rhs.getName());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_Genre)))
            return customCompareTo(lhs.getGenre(), rhs.getGenre());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_Platform)))
            return customCompareTo(lhs.getPlatform(), rhs.getPlatform());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_addDate)))
            return lhs.getDate().compareTo(rhs.getDate());
        else if (sorter.equals(ctx.getResources().getString(R.string.res_string_ratingComp))|| sorter.equals(ctx.getResources().getString(R.string.res_string_rating)))
            return rhs.getRating()-lhs.getRating();
        return 0;
    }

    /**
     * Null strings come first, two nulls are equal, and other pairs use case-sensitive
     * String.compareTo.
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
