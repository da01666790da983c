/*
 * Connects CommonMessageActivity's two TextView fields to their layout views by id, looking them
 * up in the given view or, by default, the activity window's decor view. unbind clears both fields
 * and the held target, and a second call throws IllegalStateException.
 */
package ctlf.mediafirst.ro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

public class CommonMessageActivity_ViewBinding implements Unbinder {
  private CommonMessageActivity target;

  public CommonMessageActivity_ViewBinding(CommonMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CommonMessageActivity_ViewBinding(CommonMessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception if the id is missing or the view is not a
    // TextView, rather than leaving the field null.
    target.tv_Message = Utils.findRequiredViewAsType(source, R.id.tv_Message, "field 'tv_Message'", TextView.class);
    target.button_reset = Utils.findRequiredViewAsType(source, R.id.button_reset, "field 'button_reset'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_Message = null;
    target.button_reset = null;
  }
}
