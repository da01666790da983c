/*
 * Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit), which no registry serves:
 * a plain indeterminate ProgressBar that layouts can name. The app only shows and hides it.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
