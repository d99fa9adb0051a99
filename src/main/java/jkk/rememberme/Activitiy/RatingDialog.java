/*
 * Builds an alert dialog whose only content is a centred five-star rating bar, preset to a given
 * value and tinted with the app's star colours. The title changes with the completed flag. Callers
 * construct it, show it and read the user's choice back through getNewRating.
 */
package jkk.rememberme.Activitiy;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import jkk.rememberme.R;

class RatingDialog extends AlertDialog.Builder {

    private Context ctx;
    private float currentRating;
    private RatingBar rating;
    private boolean completed;

    /**
     * Stores the arguments before calling createDialog, because createDialog reads currentRating
     * and completed.
     */
    RatingDialog(final Context context, float rating, boolean completed, int theme){

        super(context, theme);

        ctx = context;

        currentRating = rating;

        this.completed = completed;

        createDialog();

    }

    /**
     * Returns the bar's live value. The bar is always created during construction, so this can be
     * called right after the constructor.
     */
    public float getNewRating() {
        return rating.getRating();
    }

    private void createDialog() {

        LinearLayout frame = new LinearLayout(ctx);

        rating = new RatingBar(ctx);

        // In a RatingBar's layered drawable, layer 0 is the background and layers 1 and 2 are the
        // secondary and primary progress. Filled stars get the activated colour and empty ones the
        // unactivated colour.
        LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(ctx.getResources().getColor(R.color.res_color_star_activated), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(ctx.getResources().getColor(R.color.res_color_star_activated), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(ctx.getResources().getColor(R.color.res_color_star_unactivated), PorterDuff.Mode.SRC_ATOP);
        frame.setBackgroundColor(ctx.getResources().getColor(R.color.background_floating_material_light));
        rating.setNumStars(5);
        rating.setStepSize(1);
        rating.setRating(currentRating);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        frame.setGravity(Gravity.CENTER);
        frame.addView(rating, params);
        setView(frame);

        // Completed items get the priority title; the rest get the rating title.
        if(completed) {
            setTitle(R.string.res_string_setCustomPriority);
        }else {
            setTitle(R.string.res_string_setCustomRating);
        }


    }

}
