/*
 * Implements ButterKnife's Unbinder for AcceptedBookingActivity. The constructor looks up each
 * view by its resource id inside a source view and writes it into the matching activity field.
 * Later, unbind sets those same fields back to null. The binding holds the activity between the
 * two calls, and unbind may run only once. The field lists in the constructor and in unbind must
 * stay in step with each other and with the layout's ids.
 */
package ctlf.mediafirst.ro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

public class AcceptedBookingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding filled. It is set by the constructor and cleared by
   * unbind, so a null here means the views have already been released.
   */
  private AcceptedBookingActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole window content. Call it only after the activity has set its layout, or the required
   * lookups below cannot find their views.
   */
  public AcceptedBookingActivity_ViewBinding(AcceptedBookingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required. A missing id, or a view that is not of the given class, makes
   * ButterKnife throw IllegalStateException with the quoted field description in the message.
   * Changing a layout id or widget type therefore means changing the matching line here in the
   * same step.
   */
  public AcceptedBookingActivity_ViewBinding(AcceptedBookingActivity target, View source) {
    this.target = target;

    target.extras_list_view = Utils.findRequiredViewAsType(source, R.id.extras_list_view, "field 'extras_list_view'", ListView.class);
    target.txt_payment_status = Utils.findRequiredViewAsType(source, R.id.txt_payment_status, "field 'txt_payment_status'", TextView.class);
    target.txtSourceAddress = Utils.findRequiredViewAsType(source, R.id.txtSourceAddress, "field 'txtSourceAddress'", TextView.class);
    target.txtDestAddress = Utils.findRequiredViewAsType(source, R.id.txtDestAddress, "field 'txtDestAddress'", TextView.class);
    target.txtJourneyPrice = Utils.findRequiredViewAsType(source, R.id.txtJourneyPrice, "field 'txtJourneyPrice'", TextView.class);
    target.txtLeadPassengerName = Utils.findRequiredViewAsType(source, R.id.txtLeadPassengerName, "field 'txtLeadPassengerName'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    target.txtCarType = Utils.findRequiredViewAsType(source, R.id.txtCarType, "field 'txtCarType'", TextView.class);
    target.txtPassengers = Utils.findRequiredViewAsType(source, R.id.txtPassengers, "field 'txtPassengers'", TextView.class);
    target.txtCheckIn = Utils.findRequiredViewAsType(source, R.id.txtCheckIn, "field 'txtCheckIn'", TextView.class);
    target.txtCarryOn = Utils.findRequiredViewAsType(source, R.id.txtCarryOn, "field 'txtCarryOn'", TextView.class);
    target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txtDateTime, "field 'txtDateTime'", TextView.class);
    target.txtEstTime = Utils.findRequiredViewAsType(source, R.id.txtEstTime, "field 'txtEstTime'", TextView.class);
    target.txtCreditCard = Utils.findRequiredViewAsType(source, R.id.txtCreditCard, "field 'txtCreditCard'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txt_booking = Utils.findRequiredViewAsType(source, R.id.txt_booking, "field 'txt_booking'", TextView.class);
    target.txt_wait = Utils.findRequiredViewAsType(source, R.id.txt_wait, "field 'txt_wait'", TextView.class);
    target.txtViasAddress = Utils.findRequiredViewAsType(source, R.id.txtViasAddress, "field 'txtViasAddress'", TextView.class);
    target.txtVia = Utils.findRequiredViewAsType(source, R.id.txtVia, "field 'txtVia'", TextView.class);
    target.txt_flight = Utils.findRequiredViewAsType(source, R.id.txt_flight, "field 'txt_flight'", TextView.class);
    target.txt_AFTER = Utils.findRequiredViewAsType(source, R.id.txt_AFTER, "field 'txt_AFTER'", TextView.class);
    target.txt_fr = Utils.findRequiredViewAsType(source, R.id.txt_fr, "field 'txt_fr'", TextView.class);
    target.txt_note = Utils.findRequiredViewAsType(source, R.id.txt_note, "field 'txt_note'", TextView.class);
    target.txtSourceCode = Utils.findRequiredViewAsType(source, R.id.txtSourceCode, "field 'txtSourceCode'", TextView.class);
    target.txtDestCode = Utils.findRequiredViewAsType(source, R.id.txtDestCode, "field 'txtDestCode'", TextView.class);
    target.txtStartJob = Utils.findRequiredViewAsType(source, R.id.txtStartJob, "field 'txtStartJob'", TextView.class);
    target.txtDeallocate = Utils.findRequiredViewAsType(source, R.id.txtDeallocate, "field 'txtDeallocate'", TextView.class);
    target.pondsign = Utils.findRequiredViewAsType(source, R.id.pondsign, "field 'pondsign'", TextView.class);
    target.txtPhoneNos = Utils.findRequiredViewAsType(source, R.id.txtPhoneNos, "field 'txtPhoneNos'", TextView.class);
    target.txtPhoneNo = Utils.findRequiredViewAsType(source, R.id.txtPhoneNo, "field 'txtPhoneNo'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    // The field txt_extra receives the view whose id is txt_extras, and the description string
    // names the field rather than the id. A rename on either side must keep this pairing by hand.
    target.txt_extra = Utils.findRequiredViewAsType(source, R.id.txt_extras, "field 'txt_extra'", TextView.class);
    target.txtCards = Utils.findRequiredViewAsType(source, R.id.txtCards, "field 'txtCards'", TextView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    // The widget class passed in each call must match the class the layout declares for that id
    // (or a subclass of it). The cast is checked at lookup time, not when the field is first used.
    target.img_flight = Utils.findRequiredViewAsType(source, R.id.img_flight, "field 'img_flight'", ImageView.class);
    target.img_extras_plus = Utils.findRequiredViewAsType(source, R.id.img_extras_plus, "field 'img_extras_plus'", ImageView.class);
    target.img_extras_nagative = Utils.findRequiredViewAsType(source, R.id.img_extras_nagative, "field 'img_extras_nagative'", ImageView.class);
    target.flight_info = Utils.findRequiredViewAsType(source, R.id.flight_info, "field 'flight_info'", LinearLayout.class);
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", LinearLayout.class);
    target.rlt_extras = Utils.findRequiredViewAsType(source, R.id.rlt_extras, "field 'rlt_extras'", LinearLayout.class);
    // img_extras is bound as a LinearLayout, so the layout must declare that id on a LinearLayout
    // even though its name reads like an image.
    target.img_extras = Utils.findRequiredViewAsType(source, R.id.img_extras, "field 'img_extras'", LinearLayout.class);
    target.relViasAddress = Utils.findRequiredViewAsType(source, R.id.relViasAddress, "field 'relViasAddress'", RelativeLayout.class);
    target.lay_header = Utils.findRequiredViewAsType(source, R.id.lay_header, "field 'lay_header'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field into a local first, so the field can be cleared before the views are
    // released while the local still reaches the activity.
    AcceptedBookingActivity target = this.target;
    // A second call finds the field already null and throws, which makes double unbinding an error
    // rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the binding's reference to the activity before the views are cleared. This is what
    // makes any later call hit the check above.
    this.target = null;

    // Nulling each field lets the activity's views be collected after destruction. This list must
    // name every field the constructor assigned, or the missed views stay referenced.
    target.extras_list_view = null;
    target.txt_payment_status = null;
    target.txtSourceAddress = null;
    target.txtDestAddress = null;
    target.txtJourneyPrice = null;
    target.txtLeadPassengerName = null;
    target.txtDistance = null;
    target.txtCarType = null;
    target.txtPassengers = null;
    target.txtCheckIn = null;
    target.txtCarryOn = null;
    target.txtDateTime = null;
    target.txtEstTime = null;
    target.txtCreditCard = null;
    target.txtTime = null;
    target.txt_booking = null;
    target.txt_wait = null;
    target.txtViasAddress = null;
    target.txtVia = null;
    target.txt_flight = null;
    target.txt_AFTER = null;
    target.txt_fr = null;
    target.txt_note = null;
    target.txtSourceCode = null;
    target.txtDestCode = null;
    target.txtStartJob = null;
    target.txtDeallocate = null;
    target.pondsign = null;
    target.txtPhoneNos = null;
    target.txtPhoneNo = null;
    target.tv_tip = null;
    target.txt_extra = null;
    target.txtCards = null;
    target.tv_note = null;
    target.img_flight = null;
    target.img_extras_plus = null;
    target.img_extras_nagative = null;
    target.flight_info = null;
    target.go_back = null;
    target.rlt_extras = null;
    target.img_extras = null;
    target.relViasAddress = null;
    target.lay_header = null;
  }
}
