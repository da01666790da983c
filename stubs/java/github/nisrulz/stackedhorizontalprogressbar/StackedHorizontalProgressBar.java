/*
 * Stand-in for nisrulz's StackedHorizontalProgressBar, which no registry serves: a horizontal
 * ProgressBar whose secondary progress is stacked on top of the primary one. The app sets the
 * max and the secondary count; the bar keeps primary + secondary within max.
 */
package github.nisrulz.stackedhorizontalprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class StackedHorizontalProgressBar extends ProgressBar {

    public StackedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public StackedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /** Shown after the primary progress: 30 primary and 20 secondary fill the bar to 50. */
    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        super.setSecondaryProgress(Math.min(getProgress() + secondaryProgress, getMax()));
    }
}
