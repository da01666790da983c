/*
 * Puts the activity's stacked horizontal progress bar into its property when the binding is built,
 * and sets the property back to null on unbind, so the activity should not use it after unbinding.
 */
package ctlf.mediafirst.ro.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

/**
 * Written in place of ButterKnife's generated binding, in the form of the checked-in ones: binds
 * SocketAvaliableRequestActivity's one @BindView (a Kotlin property, set through its setter).
 */
public class SocketAvaliableRequestActivity_ViewBinding implements Unbinder {
  private SocketAvaliableRequestActivity target;

  @UiThread
  public SocketAvaliableRequestActivity_ViewBinding(SocketAvaliableRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocketAvaliableRequestActivity_ViewBinding(SocketAvaliableRequestActivity target, View source) {
    this.target = target;

    // The lookup fails with the quoted field name when the id is absent or the view is not a
    // StackedHorizontalProgressBar.
    target.setStackedHorizontalProgressBar(Utils.findRequiredViewAsType(source, R.id.stackedhorizontalprogressbar, "field 'stackedHorizontalProgressBar'", StackedHorizontalProgressBar.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketAvaliableRequestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than touch the activity again.
    this.target = null;

    target.setStackedHorizontalProgressBar(null);
  }
}
