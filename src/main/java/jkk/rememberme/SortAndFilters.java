/*
 * Holds per-category sort choices, three filter lists per category, the tab visibility flags and
 * three on/off settings, and writes them to SharedPreferences or reads them back. The constructor
 * builds one map entry per category title read from resources, so every map shares those title
 * strings as keys. The getters, setters and string builders work on that in-memory state.
 * saveToFile turns it into flat preference keys made from a prefix, the title and, for filter
 * items, an index. loadSettings rebuilds the same state from those keys, using defaults for any
 * key that is absent.
 */
package jkk.rememberme;

import android.content.SharedPreferences;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.LinkedList;

public class SortAndFilters {

    /**
     * These values are the prefixes of stored preference keys; changing any of them stops
     * loadSettings from finding values saved under the old text.
     */
    private final static String KEY_FIRST_SORT = "firstSort";
    private final static String KEY_SECOND_SORT = "secondSort";
    private final static String KEY_FIRST_FILTER = "firstFiler";
    private final static String KEY_SECOND_FILTER = "secondFiler";
    private final static String KEY_THIRD_FILTER = "thirdFiler";
    private final static String KEY_NUMBER_FILTER1 = "noFirstFilter";
    private final static String KEY_NUMBER_FILTER2 = "noSecondFilter";
    private final static String KEY_NUMBER_FILTER3 = "noThirdFilter";

    private final static String KEY_BOOL_SCREEN = "boolScreen";
    private final static String KEY_BOOL_VIBRATOR = "boolVibrator";
    private final static String KEY_BOOL_ADDDATE = "boolAddDate";
    private final static String KEY_BOOL_TABS = "boolTabs";

    private final static String DEFAULT_SORT = "Title";
    private final static boolean DEFAULT_SCREEN = false;
    private final static boolean DEFAULT_VIBRATOR = true;
    private final static boolean DEFAULT_ADDDATE = true;
    private final static boolean DEFAULT_TABS = true;
    /**
     * Must equal the number of titles built in the constructor, since tabs[i] is saved and loaded
     * under titles[i].
     */
    private final static int NUM_DATA_TYPES = 5;

    private Resources res;

    /**
     * All five maps are keyed by the resource title text, so a lookup with any other string
     * returns null.
     */
    private HashMap<String, String>  firstSort = new HashMap<String,String>();
    private HashMap<String, String>  secondSort = new HashMap<String,String>();
    private HashMap<String, LinkedList<String>>  firstFilter = new HashMap<String, LinkedList<String>>();
    private HashMap<String, LinkedList<String>>  secondFilter = new HashMap<String, LinkedList<String>>();
    private HashMap<String, LinkedList<String>>  thirdFilter = new HashMap<String, LinkedList<String>>();

    private boolean screen;
    private boolean vibrator;
    private boolean addDate;
    /**
     * Parallel to titles: tabs[i] belongs to titles[i].
     */
    private boolean[] tabs;

    private String[] titles;

    /**
     * Until loadSettings runs, screen, vibrator and addDate hold Java's false, even though the
     * vibrator and add-date defaults are true.
     */
    public SortAndFilters(Resources res){
        this.res = res;
        this.tabs= new boolean[NUM_DATA_TYPES];
        for (int i = 0; i < tabs.length; i++){
            tabs[i] = DEFAULT_TABS;
        }
        // Saved keys embed this resource text, so stored values are only found again when the
        // titles resolve to the same strings.
        this.titles = new String[]{res.getString(R.string.res_string_titleMovies), res.getString(R.string.res_string_titleBooks), res.getString(R.string.res_string_titleGames), res.getString(R.string.res_string_titleRestaurants), res.getString(R.string.res_string_titleMuseums)};
        for (String s: titles){
            firstSort.put(s, DEFAULT_SORT);
            secondSort.put(s, DEFAULT_SORT);
            firstFilter.put(s, new LinkedList<String>());
            secondFilter.put(s, new LinkedList<String>());
            thirdFilter.put(s, new LinkedList<String>());
        }
    }

    public String getFirstSort(String type){
        return firstSort.get(type);
    }

    public String getSecondSort(String type){
        return secondSort.get(type);
    }

    /**
     * Joins the first sort of every category in titles order, ignoring type; on defaults with
     * separator "," this gives "Title, Title, Title, Title, Title".
     */
    public String getFirstSortString(String type, String seperator){
        //type not needed
        String output = "";
        for (int i = 0; i < titles.length; i++){
            output += getFirstSort(titles[i]);
            if (i+1 < titles.length){
                output += seperator+" ";
            }
        }
        return output;
    }

    /**
     * Same joining as getFirstSortString but over secondSort.
     */
    public String getSecondSortString(String type, String seperator){
        //type not needed
        String output = "";
        for (int i = 0; i < titles.length; i++){
            output += getSecondSort(titles[i]);
            if (i+1 < titles.length){
                output += seperator+" ";
            }
        }
        return output;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this state; a type not
     * among the titles gives null.
     */
    public LinkedList<String> getFirstFilter(String type){
        return firstFilter.get(type);
    }

    public LinkedList<String> getSecondFilter(String type){
        return secondFilter.get(type);
    }

    public LinkedList<String> getThirdFilter(String type){
        return thirdFilter.get(type);
    }

    /**
     * type must be a title key; a null list would make getFilterString throw on isEmpty.
     */
    public String getFirstFilterString(String type, String seperator){
         LinkedList<String> list = firstFilter.get(type);
         return getFilterString(list, seperator);
    }

    public String getSecondFilterString(String type, String seperator){
        LinkedList<String> list = secondFilter.get(type);
        return getFilterString(list, seperator);
    }

    public String getThirdFilterString(String type, String seperator){
        LinkedList<String> list = thirdFilter.get(type);
        return getFilterString(list, seperator);
    }

    /**
     * Joins items with the separator plus a space and shows an empty item as the res_string_empty
     * text; for ["a", "b"] and ";" the result is "a; b".
     */
    private String getFilterString(LinkedList<String> list, String seperator){
        String output = "";
        if (list.isEmpty()){
            return output;
        }
        for (int i = 0; i < list.size(); i++){
            if (list.get(i).equals("")){
                output += res.getString(R.string.res_string_empty);
            } else {
                output += list.get(i);
            }
            if (i+1 < list.size()){
                output += seperator+" ";
            }
        }
        return output;
    }

    /**
     * True when any category has at least one entry in any of its three filter lists.
     */
    public boolean getFilterActive(){
        return (getAllFilterSize() != 0);
    }

    /**
     * Adds the three list sizes for one category; a type that is not a title yields a null list
     * and size() throws.
     */
    public boolean getFilterActive (String type){
        LinkedList<String> firstList = firstFilter.get(type);
        LinkedList<String> secondList = secondFilter.get(type);
        LinkedList<String> thirdList = thirdFilter.get(type);

        return ((firstList.size()+secondList.size()+thirdList.size()) != 0);
    }

    private int getFirstFilterSize(){
        int output = 0;
        for (LinkedList<String> list: firstFilter.values()){
            output += list.size();
        }
        return output;
    }

    private int getSecondFilterSize(){
        int output = 0;
        for (LinkedList<String> list: secondFilter.values()){
            output += list.size();
        }
        return output;
    }

    private int getThirdFilterSize(){
        int output = 0;
        for (LinkedList<String> list: thirdFilter.values()){
            output += list.size();
        }
        return output;
    }

    private int getAllFilterSize(){
        return getFirstFilterSize()+getSecondFilterSize()+getThirdFilterSize();
    }

    /**
     * Hands out the internal array, so writes through it change the tabs directly; loadSettings
     * also fills this same array in place.
     */
    public boolean[] getTabs (){
        return this.tabs;
    }

    /**
     * Every value, including the last, is followed by "; ", so defaults give "true; true; true;
     * true; true; ".
     */
    public String getTabsString(){
        String output = "";
        for (boolean b: tabs) output += b + "; ";
        return output;
    }

    public boolean isScreen (){
        return this.screen;
    }

    public boolean isAddDate(){
        return this.addDate;
    }

    public boolean isVibrator (){
        return this.vibrator;
    }

    public void setFirstSort(String sort, String type){
        this.firstSort.put(type, sort);
    }

    public void setSecondSort(String sort, String type){
        this.secondSort.put(type, sort);
    }

    /**
     * Stores the caller's list by reference rather than copying it.
     */
    public void setFirstFilter(LinkedList<String> filterList, String type) {
        firstFilter.put(type, filterList);
    }

    public void setSecondFilter(LinkedList<String> filterList, String type){
        secondFilter.put(type, filterList);
    }

    public void setThirdFilter(LinkedList<String> filterList, String type){
        thirdFilter.put(type, filterList);
    }

    /**
     * An array of any other length is silently ignored; an accepted one is kept by reference.
     */
    public void setTabs(boolean[] tabs){
        //check correct size
        if (tabs.length == this.tabs.length){
            this.tabs = tabs;
        }
    }

    public void setScreen(boolean screen){
        this.screen = screen;
    }

    public void setAddDate (boolean addDate){
        this.addDate = addDate;
    }

    public void setVibrator(boolean vibrator){
        this.vibrator = vibrator;
    }


    /**
     * Filter lists are stored as one string per item plus a count key; for a "Books" title with
     * two first-filter items this writes firstFiler_Books_0, firstFiler_Books_1 and
     * noFirstFilter_Books = 2.
     */
    public boolean saveToFile(SharedPreferences.Editor editor){
        //save first and second sort
        for (String k: titles){
            String key1 = KEY_FIRST_SORT+"_"+k;
            String key2 = KEY_SECOND_SORT+"_"+k;
            editor.putString(key1, firstSort.get(k));
            editor.putString(key2, secondSort.get(k));
        }
        //save filters
        for (String t : titles){
            //first filter
            LinkedList<String> list = firstFilter.get(t);
            // Items left from an earlier, longer list stay in the preferences, but the count
            // written below stops loadSettings from reading them.
            for (int i = 0; i < list.size(); i++){
                String  key = KEY_FIRST_FILTER+"_"+t+"_"+Integer.toString(i);
                editor.putString(key, list.get(i));
            }
            String keyNumber = KEY_NUMBER_FILTER1+"_"+t;
            editor.putInt(keyNumber, list.size());

            //second filter
            LinkedList<String> list1 = secondFilter.get(t);
            for (int i = 0; i < list1.size(); i++){
                String  key = KEY_SECOND_FILTER+"_"+t+"_"+Integer.toString(i);
                editor.putString(key, list1.get(i));
            }
            keyNumber = KEY_NUMBER_FILTER2+"_"+t;
            editor.putInt(keyNumber, list1.size());

            //third filter
            LinkedList<String> list2 = thirdFilter.get(t);
            for (int i = 0; i< list2.size(); i++){
                String  key = KEY_THIRD_FILTER+"_"+t+"_"+Integer.toString(i);
                editor.putString(key, list2.get(i));
            }
            keyNumber = KEY_NUMBER_FILTER3+"_"+t;
            editor.putInt(keyNumber, list2.size());
        }

        //save bool settings
        editor.putBoolean(KEY_BOOL_SCREEN, this.screen);
        editor.putBoolean(KEY_BOOL_VIBRATOR, this.vibrator);
        editor.putBoolean(KEY_BOOL_ADDDATE, this.addDate);

        // Uses the array index so each flag is stored under the title at the same position.
        for (int i = 0; i< NUM_DATA_TYPES; i++){
            String key = KEY_BOOL_TABS+"_"+this.titles[i];
            editor.putBoolean(key, this.tabs[i]);
        }

        // commit writes synchronously and returns whether the write succeeded, which is passed
        // back to the caller.
        return editor.commit();
    }

    /**
     * Expected to read keys written by saveToFile; absent sort keys fall back to "Title" and
     * absent flags to their DEFAULT constants.
     */
    public void loadSettings(SharedPreferences preferences){
        for (String k: titles){
            String key1 = KEY_FIRST_SORT+"_"+k;
            String key2 = KEY_SECOND_SORT+"_"+k;
            String sort1 = preferences.getString(key1,DEFAULT_SORT);
            String sort2 = preferences.getString(key2,DEFAULT_SORT);
            firstSort.put(k,sort1);
            secondSort.put(k,sort2);
        }

        //filters
        for (String t: titles){
            //first filter
            String keyNumber = KEY_NUMBER_FILTER1+"_"+t;
            //default 0 shouldn't matter are filter list are empty by default
            int noFilter = preferences.getInt(keyNumber, 0);
            // A fresh list replaces the old one, so lists handed out earlier by getFirstFilter no
            // longer track this state.
            LinkedList<String> list = new LinkedList<String>();
            for (int i = 0; i < noFilter; i++){
                String key = KEY_FIRST_FILTER+"_"+t+"_"+Integer.toString(i);
                String value = preferences.getString(key, null);
                // An item key missing below the stored count is skipped, so the list can end up
                // shorter than that count.
                if (value != null) list.add(value);
            }
            firstFilter.put(t, list);
            //second filter
            keyNumber = KEY_NUMBER_FILTER2+"_"+t;
            noFilter = preferences.getInt(keyNumber,0);
            LinkedList<String> list1 = new LinkedList<String>();
            for (int i = 0; i < noFilter; i++){
                String key = KEY_SECOND_FILTER+"_"+t+"_"+Integer.toString(i);
                String value = preferences.getString(key, null);
                if (value != null) list1.add(value);
            }
            secondFilter.put(t, list1);
            //third filter
            keyNumber = KEY_NUMBER_FILTER3+"_"+t;
            noFilter = preferences.getInt(keyNumber, 0);
            LinkedList<String> list2 = new LinkedList<String>();
            for (int i = 0; i < noFilter; i++){
                String key = KEY_THIRD_FILTER+"_"+t+"_"+Integer.toString(i);
                String value = preferences.getString(key, null);
                if (value != null) list2.add(value);
            }
            thirdFilter.put(t, list2);
        }

        this.screen = preferences.getBoolean(KEY_BOOL_SCREEN, DEFAULT_SCREEN);
        this.vibrator = preferences.getBoolean(KEY_BOOL_VIBRATOR, DEFAULT_VIBRATOR);
        this.addDate = preferences.getBoolean(KEY_BOOL_ADDDATE, DEFAULT_ADDDATE );

        // Writes into the existing tabs array rather than replacing it, so an array obtained
        // earlier from getTabs sees the loaded values.
        for (int i = 0; i < NUM_DATA_TYPES; i++) {
            String key = KEY_BOOL_TABS+"_"+this.titles[i];
            tabs[i] = preferences.getBoolean(key, DEFAULT_TABS);
        }
    }

}
