/*
 * Lets the user recommend one stored entry (a movie, book, game, restaurant or museum) to someone
 * else, either by e-mail or by copying the string returned by data.getCode. onCreate reads the
 * entry from the launching intent's "Data" extra into the data field, which every other method
 * reads, so it has to run before any click handler fires. The two checkboxes decide whether
 * comments and rating are included: setCodeTextView, codeCopy and createEMail each read their
 * current state, so the shown, copied and mailed code agree. onSendClick validates three inputs
 * and only then calls createEMail, which builds an HTML body through createMailText and
 * createTable and hands it to a share chooser.
 */
package jkk.rememberme.Activitiy;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import jkk.rememberme.DataFiles.BookData;
import jkk.rememberme.DataFiles.DataFile;
import jkk.rememberme.DataFiles.GameData;
import jkk.rememberme.DataFiles.MovieData;
import jkk.rememberme.DataFiles.MuseumData;
import jkk.rememberme.DataFiles.RestaurantData;
import jkk.rememberme.Helper;
import jkk.rememberme.R;

public class RecommendActivity extends AppCompatActivity {

    /**
     * Format for one two-column table row: a bold coloured label cell followed by a value cell;
     * String.format fills the label first, then the value.
     */
    private static final String TABLE_LINE = "<tr><td><font color=\"#125788\"><b>%s</b></font></td><td>%s</td></tr>";

    /**
     * Base64 PNG data URI put into the src of the table's image cell, so the picture is carried
     * inside the HTML text itself rather than as a separate file.
     */
    private static final String IMAGE_DATA = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAALsAAAC7CAYAAAA9kO9qAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAAR/gAAEf4Bk4/8wwAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAACAASURBVHic7J15mBxVuf8/76mqXqZnJplJhiQkISGEBJKwCgFENLjiRVS8grveG1xz3fDyk+tGAl69KKuKEbkSRb0qosiiAuISFRESCEsWDQRIIAswyUwymemt6pz390f1bMmsSc9kJvTnefqZ6eqq0+dUf+ut97znnLdEVRluREQ632n3fy+9VPY6oMLoZPFipduv2flGD4DwZDi+s1Pcpe9a0kXQa9cKnBf/37iub6EvGILKDQXLy1DGgjKUMRws7+fzhjmlH/0WmDu3U2xLFpf+j3/y4RD/kIm9m8Dbxd0u7HZRz5okNG+L/2+tF4CZMyHa3dSPdZ82JHUuD5vKWNbobadfU68bNpTeVDfFIqubpDyxLf6/YY52uwCWLNahFn5Zxd5N4O0uSVeBl8Q9s7VeoglNErXVisu3iB2bEZdvE2hAC63CeHCFXKms+o7ytZgdFS6OJKp6OalNPWyr72HbaG1r3D6TTCvbQZLVCo2YVEa9nW1qUrXqZ1rUf6FeN1Q3aYf4uwq/w/Upv/DLIvaerfgc6Srw6RlM1FYrYcoal68Sm2g0WkyJC9RomBRN54UwIRoVJRMFQjVoVBwVP/hgED/RccIP2va1QpsfqvgJJSiq5FIqQUFNKE4SefWKDc6kshrkPednWnRjG66b8OeuGxJrv99ij4Xeg8gbMDNb6yVfHZkwZY3d5YxNqrHkPfWrTZWvxuXVqKfGeRisL87kDM4TtZFACoIoLtN6ApDcz8YOPwXE8xUg37mpk1KDUqW3cbtHVys7muPZWEihr5CP222sGpd2eJEaixMrzqTEZSNxErU6j5T1CuK8McYFec+lWn23obpJacT1JPr9Ffw+i30va96DyAu0eBEpzwVqbKh+Gt9zFD2H7zk8L0HkKcZTg1GjRiMMvifqrOCM4FkJAFVvlFrAEBGj8X8lrNd5wj0rAEHpraqTznejCxGrIcTtM07FeEpkVXycOHHicIKzRXxrsNYQWUPC5oisF0hkQnE+eZuk1vYo+jJY+X0S+17WfDmGWZOE5wpmSheRWxJeOmV9Gzo/MmGgNuEHTn3nq+8cvu/U18B4qsbTyHoqGIwa3xlRzwlqBOckbqAR/H1p4gEgoiTyKH5vjHZ+YDpPuDqhvVGldoIfi35UtdXFbTJGEadijUbGKU6cKE58z4o4K6GzkZHIGCITSRQaicQrRr4LQi8wUS7vRR5F2y76za2+Y2rS8cQ2ZQEO2C8rP2ixdxN6F2s+PYPJ2YwXuqQXFSM/5ecCG6X9iLZEYLzAogkVE3howlkTeCKB8/DVqY/iG8RTnIdgUBEVDKqC55VEUUJ15Fp5ke4nU4xibcf2+AKwXXbwStYcemxr+/aRStf2dmmrKA5RRXGCsQ61CJEYiYwlsqqh8VxokaKoCz2kGDob+mSKnp+L8lE69BN+FJiCTXttdmMbricrP1jBD0rsewm9rtnwXMEc6jd5RUl7YbXzbc4Pkn4hiEgmAlzC+lHSOJN0TpLG14RzkjSQUDShIoFxEqjBV1UfMAb1UDUqRkAEcYLK3j/4SBTBnj8+FtQoaEnsorguYjce2tGOUlsZBRf3nhc1EIs7bquoU0ScQyzgRCQSR+SMhqIaClJ0UDRGCy6S+K9xBS/yCyGm6FMoFqJk6KWjMGg1UUJzdmtUb5madDTXuX0V/IDF3pPQpxe3ee3WPPRag2SrJqJUMuHbYtIaTRmXTFqN0kY05cSkjNOUCClVkmJIKXoUKjOAsUBNl1cG8AbaiNHG6044Yvu9jzw1/kDXYwixQBuwu8trJ6JPC/JPdeRFKKiSd0byRl3eqeQ98XPOFAqek3zkJQp+vlAsVEsxsNVhh5VPTLL7KvgBeYbdhL4cw6xmaRd6YXdbEAVhkCSVCIO2lKdRCk9SOKoUl/aQKidUGUiLSK2KHgscp8pRIOl9PZujmfqa9BgO4ouZuG0JoK7bVhUUcgj/VOExQR430KIiOU8lq7gsKjk8CYxGQRi4fCKXMQVajQuLITUZphe3sbEOWI6y5FLHElURkYEIvl+x7yX0Bsz04jbT1oZfDKIgmQ4SRpMJ0XxaCNJErko9r8qDjFUyiMuIyiTQsxVOREdpuKGMqKo50HU4gKSBE1BOUDREWSXwGxW3TdVr88RrU0cCa7NiAl9M3ktI0vi+mryNxOUJp7ONjQ04lsNgBN+n2PdyXRrWmemZaaatLesXg5YgEXrJYhAkPQpp1K8SiTJqTDXqqhVTbcQ1KPJG4HRGa0xtaBh5fviBIQBOAU4E+ZsRd5dTaQSXVGMSIs5HfU+kYIqSNInQSTFIQlst0zNV0UY2wdo5ypJLGYjgexV7zz46pq1tk18MkkEi9JKhZ1Oe1bSIl0FsNc7UYKhRxxgRfaPCa4mv5ApdUOWlbNl7IgAWKJwC+ntV7sIQ4IyPsZ6oZzxnJfScJEKPYtACbY1MzxBtTDQra+e4gQi+bzdmSWluS91WM714qBe7Lp1CN1arMC6jQg3W1BrRWpQJKnIBMHsITkqFg5s0cI6IzBLlRoQX1BkPzxkUMVYl9Cyx4JPQVmA629hY9zCsbS4Jnl4te48WpsOqAzTOFZ6bF8fQQ/ykukQYmKSnJi0mkUFMLcoYFeoUmaXw/6gIvT8qbkzfzFb4f4rMUqEOZQxiasUkMp6adBiYZFJdIgzxczbj8dw8Q+PcjhH97uslOunldtrVTyeOo+etHwWJIIy8pKfFtAgZTFgDrlbVjAU9GfQzQMMQnYCDiOFfMDMKaYj1pCfH+nK1mLBGhIynxXQYeckoSATFvPUP9Zs8GjCsnSPxqH7P53cvsYuIdLovzWZ6BlOUtBdFzk+SSnjGpcT5VeCqsaaL0PkIFf98QGjFsg+UNPCRDsFbUwuuWpxf5RmXSpJKRJHzi5L2pmcw1DUb1q4VllwqPVn3Hix7V/elELsv1c5PiiYi05aKMGkrUcY6qUG0FjgC+Leey6rQExWlDwpDrK8jEK3FSY2VKBNh0pFpSyVFE2G1K7kzhW7uTE8FddBp1WP3ZUp1ZIp569tcIYjQhGeClHGuCjXVGGqACaAfpmLRKwwt6ZLOJlhDDWqqjXNVnglSEZqwuUJQzFt/SnVkuroze1r3Paxxu1VfJ7TWS4EWz5Lwkr4f+IFJGtGUeF6VoNU4HaNwARUfvcLw0KBwAU7HCFotnldlRFN+YJJJ3w8sCa9Ai0drvXSuZe5u3TvE3nEVdLHqESkv5eeCCE1YZ5LWaZWFDJhqEXkjlahLheFldqw7U20hY51WWWeSEZqIdZryully3umey6G7Zl1wqe1r1qOAHAYmEMZoSlbQ4lxG0gXjAqEKF4ea1gjaIk4yopI3xUwGJRFTowbp3zWJBN7FrvPp/1iRpt+rplPWtVwysHyWtSlpUq0TIKLyRsvnp2ser3GVWOAhIK7xRxGZETZXVKG39KGm9YpBOWb/Dus+aVFrs3/m7G2g39ZfGWQCa6+JF0YEaGzo/MF5gXOyvO89Pg0winuuyH5SmeKsDF7/UWtRGqI3A2Xi7utJU8IEItUuZqqVybWdZgy6vwgjmdJBJzmiVEU0ZZ5KB8QIbOt8FasKUNTTXlfIRdXZUO6cLLAGWrxOmY2xT2tik+mLDQAJJ4ExSPUkZ1SrgbPZ5UlcpxQaKOgsuQm27ICPapzSI8cD4iFf6awyIARH2DtyVylSHqussU0tijwsEY0rlevHfXsurMAoIgLMF+V8nkhKrSYxLaDEMrGdC2+oi6tcZNuJYgrIkPqgkdoW15wuzXitTmtukLVk0aXyvGBT8QLzA+ZpQS0pEaxU5cd/qF1tedQ5sEQ3zuGIOLebQMI9GRaSYZULGMHF8PdtbsuwoehRT9ZiqMUiQRIzfRaRdyrQRGsVldryiAkQhEmYZV+WTcx65xFgkmUGCdFyeF5TKg9Egej/bSGQSkKplNNR3MJhcMzaoQvwBZ1c4UZRao7pbfE0YNYEEnh84vCjpzJS2Wtk8KyOs/b20rxTrMhHsPGheJ2EqY5xV48KiF7iE75xNON8kjZBSkWP2bT56F1EWc7j8blx2J65tJxMTBRacPI+Z06ZwxstP5ZT5JxMEAarKc889x1///iB3/nklf3mqkXxmEniJ2NIjsTWPimgxi8u1xGVmW5hW43jDK07m2DmzOe2Ukzly5kxaWlr43R+Ws27DRp55oZlVT29jix2PBKmSpYeRLSDlUNnFx//1Nfz0nvtYvStFVDV+FNS7N+I7cir3AieMc8ybOZbvPtqKVA9Y7IGKHiuwwzlJIi4hTn0l8CwtXpjyTJxt7ryOA0r38SXCAgzpeq+h2gvyfi7lR1GV+NRoRJ0xjFPlEISPAC8bfKMUjYq4QhuurRnb8iLa8iKvOW4611z+38yceUS/paxeu46vXPd97n0ONFULImhYQPO7sa1N2N0vcnjG8t63nsWnP7GIdLrv/vO255/nM5dezb3Phrh0PeL5w+bWnPeKOXrLff3ktexGfA6Pbl3Ffb+5BYDbf3M3N/7yHh5+wZKvnjSKXLK4LbVtWzh5Sor/eM+5vOqM07nvvr9x9iU34TfM6HLn7pdHUL4jwovOsUN8mjVid+T72VSUzje22pBck2UBjiVLSitmlsRHTp/QJDZhjfpqHJ7nHL4nNlA0IYYkcNTg26aoDXH5VlzLi0Q7nuUQu53LPnY+d/7ipwMSOsAxc+fws+9cwaLTJ5HMbUcLWVx2J9HOrUTbn+H48fCrHyzlc5/9z36FDjBp4kR++p2v85XzTuJQ90LcMT4AGY0HijpHQjuyz/CWs8/ijmXX8MvF7+d19U3UtGwCtSO0A14KHriI8W0befPEFn59xX/w8+uv5FVnxLEOYwSX3x33tQZe/6NKa5kTnkjgHL7D89RXYxPWTJ/QPWdopxsza5JEzW2iZCWNMQWsFzh8h++r0QD0SJDM4NoYd0S1kMW1NhE1byGTb+TGG67h1WeeOaii2vny5z7D4f93M5+/8S5aW1uJmjazYM6h3PJ/N1FTUzPo8j7yb+/hNa88jXMvupotMon2pAYjCgVchC9ur49OnX8SP5t/EhueeprLr7uRvzzxIjvSh4EXjAAXJ3ZVNCowJdrCgrlT+NwnFjNp0qQe93bZFlQdMvBpVmlFjlJhhzP4fqR+kchL5z0TkZWoWCvMyghsAxTTEV8HXL4lzr3oqUkYNXG2LvWNk6CUBWCQDXUQFXG5FmzLC9jmrbzvLa/bZ6G3s/A97+Dc4ycRNW1mxhjhh9+7fp+E3s7MGTP41LmvwMvvZGTG5BWcxeujXjOPmMH3rvkKf/vBV3nfbJiSfwot5gZrKctA6fypg0IrR4TP8B8vq+ZvP76Kb371kl6FDuCK2VKIeDBfpzOMk0BLCbcSGE89NS5Q4/ItcZbokr5Ll9B50LxN7NiMaJgU52EUz1OMh+KrwSdOdzGoNquzuGIW19aEbXmRl82cxOVf/cqgiumNK7/8RY6qM3z+M5/gkEMO2e/yPvi+d/Law7w4JDrStA6lsGz/FWtoaODar3yJ+39yLZ88ZSxHRk/jsruGYYyhfZxDkWwzx8izfOl107jvZ9/iy5//z4EZIxfty8U5Vg0+iq8ap1J0HkbDpNixmdJtLe6kmvZy5zIHl2+Ls+laX9SoUaxncB6IB9QOpgagYEM034ptbSId7ubyLy8mkUgMrpheyGQy3PHLn/He97y7LOUBXHPJZ5iqjYxItQ+yTplMhiUXX8h9N3+Hy86eybGyCWlrLFnOcoq+c3AwaHuB+cmtXPPuk/jTT5fy6UUfGtzv7fbpLlSjqnFGuch6atRgfdF0Xly+TWaW8v6jYNEng8Q4fF4AAAAASUVORK5CYII=";

    /**
     * Written verbatim into the img tag's width and height attributes in createTable.
     */
    private static final String IMAGE_WIDTH = "150dp";
    private static final String IMAGE_HEIGHT = "150dp";

    /**
     * Entry being recommended; assigned once in onCreate and read by every builder and handler, so
     * a missing "Data" extra leaves it null and the first data.getName() call in createToolbar
     * throws.
     */
    private DataFile  data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra must be a DataFile or subclass; any other serializable object makes this cast
        // throw ClassCastException.
        data = (DataFile) this.getIntent().getSerializableExtra("Data");

        // The layout has to be set before createToolbar and setCodeTextView, because both look up
        // views with findViewById, which finds nothing before a content view exists.
        setContentView(R.layout.activity_recommend);
        createToolbar();
        setCodeTextView();

        TextView txt_Code = findViewById(R.id.txt_Code);
        // A long press on the code text copies it, doing the same as the copy button handler
        // onClipboardCopy.
        txt_Code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                codeCopy();
                // Returning false reports the long click as not consumed, so the view can still
                // run its own default long-click handling after the copy.
                return false;
            }
        });

        // Initializes the ads SDK with the app id kept in MainActivity, then requests a banner for
        // the adView4 view in this layout.
        MobileAds.initialize(this, MainActivity.ADMOB_APP_ID);
        AdView myAdView = findViewById(R.id.adView4);
        AdRequest adRequest = new AdRequest.Builder().build();
        myAdView.loadAd(adRequest);
    }

    /**
     * Title is the resource prefix, one space, then the entry name, e.g. a prefix "Recommend" and
     * name "Alien" give "Recommend Alien"; the colour scheme of the toolbar and the two text
     * buttons follows the completed flag.
     */
    private void createToolbar() {
        String title = getResources().getString(R.string.res_string_mailTitle) + " ";
        title = title + data.getName();

        TextView buttonSend = findViewById(R.id.mailSend);
        TextView buttonCopy = findViewById(R.id.mailCopy);

        Toolbar tb = findViewById(R.id.recommend_toolbar);

        if (tb != null) {
            setSupportActionBar(tb);

            // After setSupportActionBar(tb) the support action bar is the toolbar, so these calls
            // set its title and show the up arrow that onOptionsItemSelected handles.
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Completed entries get the green toolbar and button text; all others get the blue scheme.
        if (data.isCompleted()) {
            tb.setBackgroundColor(getResources().getColor(R.color.colorTabBarGreen));
            buttonSend.setTextColor(getResources().getColor(R.color.colorPrimaryDarkGreen));
            buttonCopy.setTextColor(getResources().getColor(R.color.colorPrimaryDarkGreen));
        } else {
            tb.setBackgroundColor(getResources().getColor(R.color.colorTabBarBlue));
            buttonSend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            buttonCopy.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * The up arrow vibrates, closes this screen and returns true; any other item id is passed to
     * the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                Helper.vibrate(this.getApplicationContext(), true, false);
            this.finish();
            break;

            default:
                status = super.onOptionsItemSelected(item);

        }
        return status;
    }

    /**
     * Refreshes the shown code whenever a checkbox is tapped, so the text on screen always matches
     * both checkbox states.
     */
    public void onCheckBoxClick(View v) {
        setCodeTextView();
    }

    /**
     * Reads the recipient address, recipient name and sender name from the three input fields
     * before validating them.
     */
    public void onSendClick(View v) {
        EditText edit_mail = findViewById(R.id.receiverMail);
        String mail = edit_mail.getText().toString();

        EditText edit_receiver = findViewById(R.id.receiverName);
        String receiver = edit_receiver.getText().toString();

        EditText edit_sender = findViewById(R.id.senderName);
        String sender = edit_sender.getText().toString();

        TextInputLayout receiver_layout = findViewById(R.id.mailReceiverNameLayout);
        TextInputLayout sender_layout = findViewById(R.id.mailSenderNameLayout);
        TextInputLayout mail_layout = findViewById(R.id.mailInputLayout);

        // Clearing all three errors first means only the field failing on this click shows a
        // message, not one left from an earlier attempt.
        receiver_layout.setError(null);
        sender_layout.setError(null);
        mail_layout.setError(null);

        // The checks below treat a null result from Helper.checkStringNull the same as an empty
        // string.
        receiver = Helper.checkStringNull(receiver);
        sender = Helper.checkStringNull(sender);
        mail = Helper.checkStringNull(mail);

        // Fields are checked in the order address, recipient, sender and only the first failing
        // one gets an error, e.g. a bad address plus an empty sender name shows only the address
        // error; createEMail runs only when all three pass.
        if ((mail == null) || mail.equals("") || !Helper.checkIsMailAddress(mail)) {
            mail_layout.setError(getResources().getString(R.string.res_string_mailErrorMail));
        } else if ((receiver == null) || receiver.equals("")) {
            receiver_layout.setError(getResources().getString(R.string.res_string_mailErrorReceiver));
        } else if ((sender == null) || sender.equals("")) {
            sender_layout.setError(getResources().getString(R.string.res_string_mailErrorSender));
        } else {
            createEMail(sender, receiver, mail);
        }
    }

    public void onClipboardCopy(View v) {
        codeCopy();
    }

    /**
     * Reads both checkbox states, builds the subject by filling the subject resource with app
     * name, entry type and entry name in that order, and sends the HTML body through an
     * ACTION_SEND chooser.
     */
    private void createEMail(String sender, String receiver, String mail) {
        CheckBox check_comments = this.findViewById(R.id.mailCheckComments);
        boolean comments = check_comments.isChecked();

        CheckBox check_rating = this.findViewById(R.id.mailCheckRating);
        boolean rating = check_rating.isChecked();

        String subject = String.format(getResources().getString(R.string.res_string_mailSubject), getResources().getString(R.string.app_name), getType(), data.getName());

        String txt = createMailText(receiver, sender, comments, rating);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/html");
        // EXTRA_EMAIL takes an array of addresses, so the single validated address is wrapped in a
        // one-element array.
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, txt);

        // If no installed app can take the intent, startActivity throws ActivityNotFoundException
        // and the user sees the negative status toast instead of a crash.
        try {
            this.startActivity(Intent.createChooser(i, getResources().getString(R.string.res_string_mailStatusPositive)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, getResources().getString(R.string.res_string_mailStatusNegative), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds each HTML fragment separately, then fills the six placeholders of htmlCode in this
     * order: greeting, first sentence, table paragraph, last sentence, code paragraph and goodbye.
     */
    private String createMailText(String receiver_name, String sender_name, boolean comments, boolean rating) {
        String greeting = String.format(this.getResources().getString(R.string.res_string_mailGreet), receiver_name);
        // The entry type returned by getType is wrapped in bold tags before it goes into the first
        // sentence.
        String firstSentence = String.format(this.getResources().getString(R.string.res_string_mailFirstSentence), "<b>" + this.getType() + "</b>");

        String tableAbsatz = String.format("<p>%s </p>", createTable(comments, rating));

        // The download link resource is used both as the href and as the visible link text.
        String linkText = String.format("<a href=\"%s\">%s</a>", getResources().getString(R.string.res_string_downloadLink), getResources().getString(R.string.res_string_downloadLink));

        String lastSentence = String.format(getResources().getString(R.string.res_string_mailLastSentence), getResources().getString(R.string.app_name), linkText);
        // Uses the same getCode call with the same flags as the on-screen text and the clipboard
        // copy, so the mailed code matches what the user saw.
        String importCode = String.format("<p><font color=\"6c6c6c\">%s</font></p>", data.getCode(comments, rating));

        String goodbye = String.format("<p>%s<br><br>%s</p>", getResources().getString(R.string.res_string_mailBye), sender_name);

        // Styles the table with collapsed borders, padded cells and a grey background on every
        // even row.
        String htmlCode = "<!DOCTYPE html><html><head><style> table {font-family: arial, sans-serif; border-collapse: collapse;} td, th {border: 1px solid #dddddd; text-align: left; padding: 8px; } tr:nth-child(even) {background-color: #dddddd;}</style></head><body><p>%s<br><br>%s</p><hr>%s<hr><p>%s</p>%s %s</body></html>";
        return String.format(htmlCode, greeting, firstSentence, tableAbsatz, lastSentence, importCode, goodbye);
    }

    /**
     * The first row holds the image cell, which spans the rows after it, plus the title row; the
     * remaining rows are appended by entry type, each only when its value is set.
     */
    private String createTable(boolean comments, boolean rating) {
        String table = "<table>";
        Log.d("Debugging", getResources().getString(R.string.res_string_setYear));

        // The span comes from the entry type and the two flags alone, not from counting the rows
        // appended below.
        int rowspan = getRowSpan(comments, rating);

        // Placeholders in order: rowspan, image src, alt text, width, height, then the title label
        // and the entry name.
        String imageTableLine = "<tr><td rowspan=\"%s\"><img align=\"left\" src=\"%s\" alt=\"%s\" width=\"%s\" height=\"%s\"></img></td><td><font color=\"#125788\"><b>%s</b></font></td><td>%s</td></tr>";
        table = table + String.format(imageTableLine, Integer.toString(rowspan), IMAGE_DATA, getResources().getString(R.string.app_name), IMAGE_WIDTH, IMAGE_HEIGHT, getResources().getString(R.string.res_string_setTitle), data.getName());

        //Movie + Book + Game + Restaurant: Genre
        if (((data instanceof MovieData) || (data instanceof BookData) || (data instanceof GameData) || (data instanceof RestaurantData))) {
            // Genre applies to movies, books, games and restaurants, and is added only when it is
            // neither null nor empty.
            if ((data.getGenre() != null) && !data.getGenre().equals("")) {
                table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setGenre), data.getGenre());
            }
        }

        //Movie: Release Date
        if ((data instanceof MovieData) && (data.getYear() != 0)) {
            // A year of 0 counts as unset, so no year row is written for it.
            table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setYear), Integer.toString(data.getYear()));
        }

        //Book: Author
        if ((data instanceof BookData) && (data.getAuthor() != null) && (!data.getAuthor().equals(""))) {
            // Author row is only for books and only when an author text is present.
            table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setAuthor), data.getAuthor());
        }

        //Movie: Availability
        if ((data instanceof MovieData) && (data.getAvailable() != null) && (!data.getAvailable().equals(""))) {
            // Availability row is only for movies, using the same non-empty check.
            table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_available), data.getAvailable());
        }

        //Game: Platform
        if ((data instanceof GameData) && (data.getPlatform() != null) && (!data.getPlatform().equals(""))) {
            // Platform row is only for games with a non-empty platform.
            table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setPlatform), data.getPlatform());
        }

        //Restaurant + Museum: City
        if (((data instanceof RestaurantData) || (data instanceof MuseumData)) && (data.getCity() != null) && (!data.getCity().equals(""))) {
            // City and the address row below apply to both restaurants and museums, each added on
            // its own when non-empty.
            table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setCity), data.getCity());
        }

        //Restaurant + Museum:  Address
        if (((data instanceof RestaurantData) || (data instanceof MuseumData)) && (data.getAddress() != null) && (!data.getAddress().equals(""))) {
            table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setAddress), data.getAddress());
        }

        //Website
        if ((data.getWebsite() != null) && (!data.getWebsite().equals(""))) {
            // Website is the only detail row checked for every entry type.
            table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setWebsite), data.getWebsite());
        }

        //Rating
        if (rating) {
            // The rating is concatenated as returned with a fixed "/5" suffix, e.g. a rating of 4
            // gives "4/5".
            String ratingValue = data.getRating() + "/5";
            // Unlike comments, this row is added whenever the rating flag is set, with no check on
            // the value.
            table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setRatingComp), ratingValue);
        }

        //Comments
        if (comments) {
            // Needs both the checkbox flag and non-empty comment text; with the flag set but no
            // text, no comments row is added.
            if ((data.getComments() != null) && (!data.getComments().equals(""))) {
                table = table + String.format(TABLE_LINE, getResources().getString(R.string.res_string_setComments), data.getComments());
            }
        }

        // The table is closed here, after all optional rows, and returned as one HTML string.
        return table + "</table>";
    }

    /**
     * Checks the subclasses in a fixed order and returns the matching localized type name; an
     * entry of any other class gives an empty string.
     */
    private String getType() {
        return (data instanceof MovieData) ? getResources().getString(R.string.res_string_titleMovie) :
                (data instanceof BookData) ? getResources().getString(R.string.res_string_titleBook) :
                        (data instanceof GameData) ? getResources().getString(R.string.res_string_titleGame) :
                                (data instanceof RestaurantData) ? getResources().getString(R.string.res_string_titleRestaurant) :
                                        (data instanceof MuseumData) ? getResources().getString(R.string.res_string_titleMuseum) : "";
    }

    /**
     * Base span per type (movie 4, book 3, game 3, restaurant 4, museum 3, other 0) plus one for
     * each set flag, e.g. a movie with comments and rating gives 4 + 1 + 1 = 6 and a museum with
     * rating only gives 3 + 1 = 4.
     */
    private int getRowSpan(boolean comments, boolean rating) {
        int output = (data instanceof MovieData) ? 4 :
                (data instanceof BookData) ? 3 :
                        (data instanceof GameData) ? 3 :
                                (data instanceof RestaurantData) ? 4 :
                                        (data instanceof MuseumData) ? 3 : 0;

        if (comments) {
            output++;
        }

        if (rating) {
            output++;
        }

        return output;
    }

    /**
     * Shows the code for the current checkbox states; called from onCreate and again on every
     * checkbox click.
     */
    private void setCodeTextView() {
        CheckBox check_Comments = findViewById(R.id.mailCheckComments);
        CheckBox check_Rating = findViewById(R.id.mailCheckRating);

        TextView txt_code = findViewById(R.id.txt_Code);

        // The two flags are passed to getCode as comments then rating, the same order used in
        // codeCopy and createMailText.
        txt_code.setText(data.getCode(check_Comments.isChecked(), check_Rating.isChecked()));
    }

    /**
     * Copies the code for the current checkbox states to the clipboard and confirms with a short
     * toast.
     */
    private void codeCopy() {
        CheckBox check_comments = findViewById(R.id.mailCheckComments);
        boolean comments = check_comments.isChecked();

        CheckBox check_rating = findViewById(R.id.mailCheckRating);
        boolean rating = check_rating.isChecked();

        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "Text copied!" is only the clip's label; the clipboard content is the code string from
        // getCode.
        ClipData clip = ClipData.newPlainText("Text copied!", data.getCode(comments, rating));
        clipboard.setPrimaryClip(clip);

        // The confirmation text comes from the copy-success resource, not from the clip label
        // above.
        Toast toast = Toast.makeText(this, getResources().getString(R.string.res_string_copySuccess), Toast.LENGTH_SHORT);
        toast.show();
    }
}
