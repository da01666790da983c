/*
 * Fills the four @BindView fields of RateThisJourneyActivity with views found by id, and sets them
 * back to null on unbind.
 */
package ctlf.mediafirst.ro.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

public class RateThisJourneyActivity_ViewBinding implements Unbinder {
    private RateThisJourneyActivity target;

    public RateThisJourneyActivity_ViewBinding(RateThisJourneyActivity target) {
        // The window's decor view is the lookup root, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    public RateThisJourneyActivity_ViewBinding(RateThisJourneyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has the wrong view type, so the
        // layout must hold all four.
        target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", LinearLayout.class);
        target.tvSendReview = Utils.findRequiredViewAsType(source, R.id.tvSendReview, "field 'tvSendReview'", TextView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.reviewEditText = Utils.findRequiredViewAsType(source, R.id.reviewEditText, "field 'reviewEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        RateThisJourneyActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.go_back = null;
        target.tvSendReview = null;
        target.ratingBar = null;
        target.reviewEditText = null;
    }
}
