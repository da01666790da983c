/*
 * Copies four views of MesageActivity's layout into its fields and sets them back to null on
 * unbind, in the ButterKnife Unbinder form. The one-argument constructor searches the activity's
 * whole window, so its content view must already be set; unbind may run once per binding.
 */
package ctlf.mediafirst.ro.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

public class MesageActivity_ViewBinding implements Unbinder {
  private MesageActivity target;

  @UiThread
  public MesageActivity_ViewBinding(MesageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MesageActivity_ViewBinding(MesageActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name in its message when the id is absent from
    // source or its view is of another type.
    target.lay_ok = Utils.findRequiredViewAsType(source, R.id.lay_ok, "field 'lay_ok'", LinearLayout.class);
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", LinearLayout.class);
    target.tv_Message = Utils.findRequiredViewAsType(source, R.id.tv_Message, "field 'tv_Message'", TextView.class);
    target.button_reset = Utils.findRequiredViewAsType(source, R.id.button_reset, "field 'button_reset'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MesageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lay_ok = null;
    target.go_back = null;
    target.tv_Message = null;
    target.button_reset = null;
  }
}
