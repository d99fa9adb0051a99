package jkk.rememberme.Lists;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.RestaurantData;
import jkk.rememberme.R;

/**
 * RestaurantsList extends DataList
 * Handles all the lists with restaurants reminders
 */
public class RestaurantsList extends DataList {

    // list with restaurant data class
    private LinkedList<RestaurantData> restaurants;
    // context for strings
    private Context ctx;
    // title of the list
    private String title;

    /**
     * Constructor
     *
     * @param restaurants -> list of already created data reminders
     */
    public RestaurantsList(LinkedList<RestaurantData> restaurants, Context context) {
        // The caller's list is kept as is, not copied, so later changes through either reference
        // are seen by both.
        this.restaurants = restaurants;
        this.ctx = context;
        // The title is read once here and is the key used to look up this list's sort choices in
        // MainActivity.sortAndFilter.
        title = ctx.getResources().getString(R.string.res_string_titleRestaurants);
    }

    /**
     * Constructor
     * Creates a new list containing the given restaurant
     */
    public RestaurantsList(RestaurantData restaurant, Context context) {
        this.restaurants = new LinkedList<>();
        this.restaurants.add(restaurant);
        this.ctx = context;
        title = ctx.getResources().getString(R.string.res_string_titleRestaurants);
    }

    /**
     * Method sets Data to a given position.
     *
     * @param position -> position of the list
     * @param restaurant -> new data to be placed in the list
     */
    public void setRestaurantAtPosition(int position, RestaurantData restaurant) {
        // LinkedList.set throws IndexOutOfBoundsException when the position is outside the list.
        this.restaurants.set(position, restaurant);
    }

    public void addRestaurant(RestaurantData restaurant) {
        this.restaurants.add(restaurant);
    }

    @Override
    public String toString() {
        // Every name is followed by "; ", including the last. Names A and B give "A; B; ", and an
        // empty list gives "".
        String output = "";
        for (RestaurantData data : restaurants) {
            output = output + data.getName() + "; ";
        }
        return output;
    }

    /**
     * Method which returns a size of the list.
     *
     * @return -> size of the list
     */
    @Override
    public int getSize() {
        return this.restaurants.size();
    }

    /**
     * Method returns a fully filled object of a restaurant
     *
     * @param position -> number in the list
     * @return -> full restaurant if exist, if not returns null
     */
    @Override
    public RestaurantData getRestaurant(int position) {
        // Only the upper bound is checked, so the position must be non-negative. The same rule
        // applies to the other AtPos getters.
        if (position < this.restaurants.size()) {
            return restaurants.get(position);
        }
        return null;
    }

    /**
     * Method returns a fully filled object of a restaurant
     *
     * @param id -> id retrieved from a database
     * @return -> full restaurant if exist, if not returns null
     */
    @Override
    public RestaurantData getRestaurantById(long id) {
        // The first restaurant with a matching id is returned. Null means no match was found.
        for (RestaurantData data : this.restaurants) {
            if (data.getId() == id) {
                return data;
            }
        }
        return null;
    }

    /**
     * Method returns the key information, in this case
     * it returns the restaurant name
     *
     * @param position -> position of the Reminder in the list
     * @return -> restaurant's name, if desn't exist returns a null
     */
    public String getTitleAtPos(int position) {
        if (position < this.restaurants.size()) {
            RestaurantData restaurant = restaurants.get(position);
            return restaurant.getName();
        }
        return null;
    }

    /**
     * Method returns a genre for a restaurant at a position in the list
     *
     * @param position -> position of a restaurant in the database
     * @return -> genre of type String
     */
    @Override
    public String getGenreAtPos(int position) {
        if (position < this.restaurants.size()) {
            RestaurantData restaurant = restaurants.get(position);
            return restaurant.getGenre();
        }
        return null;
    }

    /**
     * Method for getting the Restaurant's City where it is located
     *
     * @param position -> position of reminder
     * @return -> City of the restaurant
     */
    @Override
    public String getCityAtPos(int position) {
        if (position < this.restaurants.size()) {
            RestaurantData restaurant = restaurants.get(position);
            return restaurant.getCity();
        }
        return null;
    }

    /**
     * Method which returns a rating of a restaurant
     *
     * @param position -> position of a restaurant in the list
     * @return -> rating score, if data is insufficient returns -1
     */
    public int getRatingAtPos(int position) {
        if (position < this.restaurants.size()) {
            RestaurantData restaurant = restaurants.get(position);
            return restaurant.getRating();
        }
        // -1 is returned when the position is past the end of the list.
        return -1;
    }

    /**
     * Method which returns a boolean whetherthe reminder is completed or not
     *
     * @param position -> position of a restaurant in the list
     * @return -> boolean
     */
    public boolean isCompletedAtPos(int position) {
        if (position < this.restaurants.size()) {
            RestaurantData restaurant = restaurants.get(position);
            return restaurant.isCompleted();
        }
        // Out-of-range positions give false, which looks the same as a reminder that is not
        // completed.
        return false;
    }

    /**
     * Method removes certain instance form the list
     *
     * @param item -> data item to be removed from the list
     * @return -> true if the list was changed as a result of the call.
     */
    @Override
    public boolean removeItem(DataFile item) {
        // The first element equal to item is removed. Returns false when none matches.
        return this.restaurants.remove(item);
    }

    /**
     * Method which sorts the list
     */
    @Override
    public void sortList() {
        // Collections.sort is stable, so restaurants that still compare equal after every level
        // keep their current relative order.
        Collections.sort(restaurants, new Comparator<RestaurantData>() {
            @Override
            public int compare(RestaurantData lhs, RestaurantData rhs) {
                // The second level is only consulted when the first ties and the first choice is
                // not Title. The name fallback is only used when the second also ties and is not
                // Title. A Title level already compares names, so a tie there needs no further
                // step.
                int res = customComparator(lhs, rhs, true);
                if (res == 0 && !MainActivity.sortAndFilter.getFirstSort(title)
                        .equals(ctx.getResources().getString(R.string.res_string_Title))) {
                    res = customComparator(lhs, rhs, false);
                    if (res == 0 && !MainActivity.sortAndFilter.getSecondSort(title)
                            .equals(ctx.getResources().getString(R.string.res_string_Title))) {
                        res = lhs.getName().compareTo(rhs.getName());
                    }
                }
                return res;
            }
        });
    }

    /**
     * Method which handles customComparator for sorting
     *
     * @param lhs   -> left hand saied data
     * @param rhs   -> right hand saied data
     * @param first -> if the first(true) or second(false) sorting choice
     * @return -> int value for sorting comparator function
     */
    private int customComparator(RestaurantData lhs, RestaurantData rhs, boolean first) {
        String sorter;
        if (first) {
            sorter = MainActivity.sortAndFilter.getFirstSort(title);
        } else {
            sorter = MainActivity.sortAndFilter.getSecondSort(title);
        }

        if (sorter.equals(ctx.getResources().getString(R.string.res_string_Title))) {
            return customCompareTo(lhs.getName(), rhs.getName());

        } else if (sorter.equals(ctx.getResources().getString(R.string.res_string_Genre))) {
            return customCompareTo(lhs.getGenre(), rhs.getGenre());

        } else if (sorter.equals(ctx.getResources().getString(R.string.res_string_City))) {
            return customCompareTo(lhs.getCity(), rhs.getCity());

        } else if (sorter.equals(ctx.getResources().getString(R.string.res_string_addDate))) {
            return lhs.getDate().compareTo(rhs.getDate());

        } else if (sorter.equals(ctx.getResources().getString(R.string.res_string_ratingComp))
                || sorter.equals(ctx.getResources().getString(R.string.res_string_rating))) {
            // Reversed operands give descending order. For example, a rating of 5 against 3 gives
            // -2, so the higher rating comes first.
            return rhs.getRating() - lhs.getRating();

        } else {
            // An unrecognised choice makes this level a tie, which hands the decision to the next
            // level.
            return 0;
        }
    }

    /**
     * Method which helps in custom comparison between two strings
     *
     * @param lhs -> left hand saied data
     * @param rhs -> right hand saied data
     * @return comparison of two strings with a corner cases
     */
    private int customCompareTo(String lhs, String rhs) {
        // Null strings sort before any non-null string. For example, null against "A" gives -1,
        // and two nulls count as equal.
        if (lhs == null && rhs == null) {
            return 0;
        }
        if (lhs == null) {
            return -1;
        }
        if (rhs == null) {
            return 1;
        }
        return lhs.compareTo(rhs);
    }

}
