/*
 * Connects the activity's five view fields to views found by id under a root view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as that root, so the
 * layout must already be set, as onCreate does before binding. A second unbind throws, because the
 * first one drops the target reference.
 */
package ctlf.mediafirst.ro.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and casts it to the field's type; the string names
    // the field in the error if it does not.
    target.edtUserName_value = Utils.findRequiredViewAsType(source, R.id.edtUserName_value, "field 'edtUserName_value'", EditText.class);
    target.button_reset = Utils.findRequiredViewAsType(source, R.id.button_reset, "field 'button_reset'", TextView.class);
    target.edtBrachname_value = Utils.findRequiredViewAsType(source, R.id.edtBrachname_value, "field 'edtBrachname_value'", TextView.class);
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", LinearLayout.class);
    target.view_progress = Utils.findRequiredViewAsType(source, R.id.view_progress, "field 'view_progress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtUserName_value = null;
    target.button_reset = null;
    target.edtBrachname_value = null;
    target.go_back = null;
    target.view_progress = null;
  }
}
