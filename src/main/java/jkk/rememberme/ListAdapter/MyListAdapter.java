/*
 * Shows the entries of one DataList in a RecyclerView, with every row inflated from the same
 * movie_list_item layout. onBindViewHolder picks the typed getter by the list's runtime class and
 * calls the matching bindData overload. That overload fills the row, stores the entry and a short
 * type code ("M", "B", "G", "R", "Mu") in the holder, and sets a click listener that passes the
 * entry to OnItemClickListener. A long press builds a context menu from that stored entry and type
 * code, and every menu item hands itself and the entry to OnMenuItemClickListener, so bindData
 * must have run before the menu opens. The movie overload also reads the static
 * MainActivity.sortAndFilter to decide whether the added date is visible.
 */
package jkk.rememberme.ListAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.LinkedList;

import jkk.rememberme.Activitiy.MainActivity;
import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;
import jkk.rememberme.Lists.BooksList;
import jkk.rememberme.Lists.DataList;
import jkk.rememberme.Lists.GamesList;
import jkk.rememberme.Lists.MovieList;
import jkk.rememberme.Lists.MuseumsList;
import jkk.rememberme.Lists.RestaurantsList;
import jkk.rememberme.R;

// Adapter Datei für Liste mit den Einträgen
public class MyListAdapter extends RecyclerView.Adapter {

    /**
     * Receives every context-menu selection together with the entry the menu was opened for.
     */
    private final OnMenuItemClickListener onMenuItemClickListener;
    private final OnItemClickListener listener;
    /**
     * The reference passed in is kept, not copied, so size and entries are always read from the
     * caller's current list.
     */
    private DataList list;

    // Konstruktor: Nimmt die aktuelle und passende Liste
    public MyListAdapter (DataList list, OnItemClickListener listener, final OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        this.listener = listener;
        this.list = list;
    }

    // Erstellt den View Holder für einen Eintrag
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it can go to inflate
        // directly; attachToRoot is false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new MyViewHolder(view);
    }

    // Bestimmt, wie ein Eintrag angezeigt werden soll
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // If the list is of none of these five classes, nothing is bound and the holder keeps
        // whatever it showed before.
        if (list instanceof MovieList)
            ((MyViewHolder) holder).bindData(list.getMovie(position), listener);

        else if (list instanceof BooksList)
            ((MyViewHolder) holder).bindData(list.getBook(position), listener);

        else if (list instanceof GamesList)
            ((MyViewHolder) holder).bindData(list.getGame(position), listener);

        else if (list instanceof RestaurantsList)
            ((MyViewHolder) holder).bindData(list.getRestaurant(position), listener);

        else if (list instanceof MuseumsList)
            ((MyViewHolder) holder).bindData(list.getMuseum(position), listener);

    }

    // Gibt an, wie viele Eintraege es gibt
    @Override
    public int getItemCount() {
        return list.getSize();
    }

    // Gibt an, welche Ansicht für einen Eintrag verwendet werden soll
    @Override
    public int getItemViewType(int position) {
        // Every position returns the same layout id, so all rows share one view type and one pool
        // of recycled holders.
        return R.layout.movie_list_item;
    }

    // Entfernt einen Eintrag aus der Liste
    public boolean removeItem(DataFile item) { return list.removeItem(item); }

    /**
     * Called with the bound entry when a row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(DataFile item);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item, DataFile dataFile);
    }

    // Klasse für den View Holder
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView txtTitle;
        TextView txtSubTitle;
        TextView txtGenre;
        RatingBar rating;
        TextView added;
        ImageView imageList;
        /**
         * Set by each bindData overload and read by onCreateContextMenu, so a long press on a row
         * that was never bound would hit null.
         */
        DataFile data;
        /**
         * For restaurants and museums these codes equal the getCode headers "R" and "Mu";
         * onCreateContextMenu chooses items by them.
         */
        String type;

        MyViewHolder(View itemView) {
            super(itemView);
            txtTitle =  itemView.findViewById(R.id.title);
            txtSubTitle =  itemView.findViewById(R.id.subTitle);
            // The field named txtGenre is bound to R.id.year; bindData puts genre-style text into
            // it.
            txtGenre =  itemView.findViewById(R.id.year);
            rating =  itemView.findViewById(R.id.rating);
            added =  itemView.findViewById(R.id.added);
            imageList =  itemView.findViewById(R.id.imageList);

            // Lets this holder build the row's menu on a long press.
            itemView.setOnCreateContextMenuListener(this);
        }

        // Erstellt das Kontext-Menü, wenn man auf einen Eintrag lange klickt
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Collects the added items so getLast can enable or disable the one just added, and so
            // the loop at the end can attach a listener to each.
            LinkedList<MenuItem> itemsList = new LinkedList<>();
            String header = itemView.getResources().getString(R.string.res_string_ctxMenuAction) + " " + data.getName();
            menu.setHeaderTitle(header);

            // All items share the row's view id and use Menu.NONE for group and order, so the
            // receiver must tell them apart from the MenuItem itself rather than by id.
            itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                    R.string.res_string_ctxMenuView));
            // Completed entries offer open and rating, others offer completed and priority, so
            // each entry gets exactly two of these four.
            if (data.isCompleted()) {
                itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                        R.string.res_string_ctxMenuOpen));

                itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                        R.string.res_string_ctxMenuRating));

            } else {
                itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                        R.string.res_string_ctxMenuCompleted));

                itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                        R.string.res_string_ctxMenuPriority));
            }
            itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                    R.string.res_string_ctxMenuComments));
            // Disabled items still appear but cannot be chosen; null and "" both count as no
            // comment.
            if (data.getComments() == null || data.getComments().equals(""))
                itemsList.getLast().setEnabled(false);
            else
                itemsList.getLast().setEnabled(true);

            itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                    R.string.res_string_ctxMenuWebsite));
            if (data.getWebsite() == null || data.getWebsite().equals(""))
                itemsList.getLast().setEnabled(false);
            else
                itemsList.getLast().setEnabled(true);

            // Example: a completed movie with a comment and a website gets nine items: view, open,
            // rating, comments, website, IMDb, wiki, recommend and delete.
            if (type.equals("M")) {
                itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                        R.string.res_string_ctxImdb));
            }
            // Restaurants and museums get the maps item, enabled only when a city is set; every
            // other type gets the wiki item.
            if (!type.equals("R") && !type.equals("Mu"))
                itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                        R.string.res_string_ctxMenuWiki));
            else {
                itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                        R.string.res_string_ctxMenuMaps));
                if (data.getCity() == null || data.getCity().equals(""))
                    itemsList.getLast().setEnabled(false);
                else
                    itemsList.getLast().setEnabled(true);
            }

            itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                    R.string.res_string_ctxRecommend));

            itemsList.add(menu.add(Menu.NONE, v.getId(), Menu.NONE,
                    R.string.res_string_ctxMenuDelete));

            // Setzt den Listener für das Kontext-Menü
            for (MenuItem item : itemsList) {
                // Each listener reads the holder's data field at click time and forwards it with
                // the chosen item.
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        onMenuItemClickListener.onMenuItemClick(item,data);
                        // Returning false leaves the click unconsumed, so Android's further menu
                        // handling can still run after the callback.
                        return false;
                    }
                });
            }
        }

        // Wenn in der Liste eine Movie angezeigt werden soll
        public void bindData(final MovieData movie, final OnItemClickListener listener) {
            this.data = movie;
            this.type = "M";
            // The year, wrapped in parentheses, becomes the subtitle.
            String year = "(" + movie.getYear() + ")";
            txtTitle.setText(movie.getName());
            // Genre and availability are joined with " - "; if one of them is null, only the other
            // appears.
            txtGenre.setText(createConnectedString(movie.getGenre(), movie.getAvailable(), " - "));
            txtSubTitle.setText(year);
            rating.setRating(movie.getRating());
            added.setText(itemView.getResources().getString(R.string.res_string_added)
                    + " " + movie.getAddDate());
            imageList.setImageResource(R.drawable.res_image_movie);

            // Only the movie overload changes this visibility; the other overloads leave it as the
            // recycled view last had it. INVISIBLE keeps the space reserved.
            if (MainActivity.sortAndFilter.isAddDate()) {
                added.setVisibility(View.VISIBLE);
            } else {
                added.setVisibility(View.INVISIBLE);
            }

            // Listener, wenn man einen Eintrag anklickt
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(movie);
                }
            });
        }

        // Wenn in der Liste ein Buch angezeigt werden soll
        public void bindData(final BookData book, final OnItemClickListener listener) {
            this.data = book;
            this.type = "B";
            // The subtitle prefixes the author with the localized res_string_by text.
            String author = itemView.getResources().getString(R.string.res_string_by) + " " + book.getAuthor();
            txtTitle.setText(book.getName());
            txtGenre.setText(book.getGenre());
            txtSubTitle.setText(author);
            rating.setRating(book.getRating());
            added.setText(itemView.getResources().getString(R.string.res_string_added)
                    + " " + book.getAddDate());
            imageList.setImageResource(R.drawable.res_image_book);

            // Listener, wenn man einen Eintrag anklickt
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(book);
                }
            });
        }

        // Wenn in der Liste ein Spiel angezeigt werden soll
        public void bindData(final GameData game, final OnItemClickListener listener) {
            this.data = game;
            this.type = "G";
            txtTitle.setText(game.getName());
            txtGenre.setText(game.getGenre());
            // The platform takes the subtitle slot.
            txtSubTitle.setText(game.getPlatform());
            rating.setRating(game.getRating());
            imageList.setImageResource(R.drawable.res_image_games);
            added.setText(itemView.getResources().getString(R.string.res_string_added)
                    + " " + game.getAddDate());

            // Listener, wenn man einen Eintrag anklickt
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(game);
                }
            });
        }

        // Wenn in der Liste ein Restaurant angezeigt werden soll
        public void bindData(final RestaurantData restaurant, final OnItemClickListener listener) {
            this.data = restaurant;
            this.type = "R";
            txtTitle.setText(restaurant.getName());
            txtGenre.setText(restaurant.getGenre());
            txtSubTitle.setText(restaurant.getCity());
            rating.setRating(restaurant.getRating());
            imageList.setImageResource(R.drawable.res_image_restaurant);
            added.setText(itemView.getResources().getString(R.string.res_string_added)
                    + " " + restaurant.getAddDate());

            // Listener, wenn man einen Eintrag anklickt
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(restaurant);
                }
            });
        }

        // Wenn in der Liste ein Museum angezeigt werden soll
        public void bindData(final MuseumData museum, final OnItemClickListener listener) {
            this.data = museum;
            this.type = "Mu";
            txtTitle.setText(museum.getName());
            // The address takes the genre slot and the city takes the subtitle.
            txtGenre.setText(museum.getAddress());
            txtSubTitle.setText(museum.getCity());
            rating.setRating(museum.getRating());
            imageList.setImageResource(R.drawable.res_image_museum);
            added.setText(itemView.getResources().getString(R.string.res_string_added)
                    + " " + museum.getAddDate());

            // Listener, wenn man einen Eintrag anklickt
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(museum);
                }
            });
        }

        // Funktion, die zwei Strings mit einem bestimmten Zeichen verbindet
        // Wenn ein String null ist, wird nur der andere ausgegeben
        private String createConnectedString(String first, String second, String seperator) {
            String output;
            // Example: ("Drama", null, " - ") gives "Drama", ("Drama", "TV", " - ") gives "Drama -
            // TV", and two nulls give null.
            if (first == null)
                output = second;
            else if (second == null)
                output = first;
            else
                output = first + seperator + second;

            return output;
        }
    }


}
