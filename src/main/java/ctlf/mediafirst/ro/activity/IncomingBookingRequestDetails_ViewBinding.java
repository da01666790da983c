/*
 * Binds the views of the incoming booking request screen to fields of
 * IncomingBookingRequestDetails, and unbind() clears them again. The constructor pairs each field
 * with a layout ID and an expected class, and any lookup that finds no view or a view of another
 * type aborts the binding. The activity's layout must therefore be set before construction. The
 * target reference lives only until unbind(), which allows a single call.
 */
package ctlf.mediafirst.ro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

public class IncomingBookingRequestDetails_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind(), then null; a null value marks the binding
   * as already released.
   */
  private IncomingBookingRequestDetails target;

  /**
   * The decor view is the search root, so the whole window is searched and every ID below must be
   * present in it.
   */
  public IncomingBookingRequestDetails_ViewBinding(IncomingBookingRequestDetails target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife's findRequiredViewAsType throws IllegalStateException for a missing ID or a view
   * of the wrong class; the quoted field name is used only in that message, and earlier
   * assignments are not undone.
   */
  public IncomingBookingRequestDetails_ViewBinding(IncomingBookingRequestDetails target,
      View source) {
    this.target = target;

    // Field and ID names often differ: txt_fr comes from txt_flight_f, txt_AFTER from txt_after,
    // txt_wait from tv_notet, and img_extras from linear_extras. Look up the ID in the layout, not
    // the field name shown in an error.
    target.txtSourceAddress = Utils.findRequiredViewAsType(source, R.id.txt_source_address, "field 'txtSourceAddress'", TextView.class);
    target.txtDestAddress = Utils.findRequiredViewAsType(source, R.id.txt_dest_address, "field 'txtDestAddress'", TextView.class);
    target.txtDateTime = Utils.findRequiredViewAsType(source, R.id.txt_date_time, "field 'txtDateTime'", TextView.class);
    target.txtLeadPassengerName = Utils.findRequiredViewAsType(source, R.id.txt_lead_passenger_name, "field 'txtLeadPassengerName'", TextView.class);
    target.txtJourneyPrice = Utils.findRequiredViewAsType(source, R.id.txt_journey_price, "field 'txtJourneyPrice'", TextView.class);
    target.txtEstTime = Utils.findRequiredViewAsType(source, R.id.txt_est_time, "field 'txtEstTime'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.txtCreditCard = Utils.findRequiredViewAsType(source, R.id.txt_credit_card, "field 'txtCreditCard'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txt_distance, "field 'txtDistance'", TextView.class);
    target.txtCarType = Utils.findRequiredViewAsType(source, R.id.txt_car_type, "field 'txtCarType'", TextView.class);
    target.txtPassengers = Utils.findRequiredViewAsType(source, R.id.txt_passengers, "field 'txtPassengers'", TextView.class);
    target.txtCheckIn = Utils.findRequiredViewAsType(source, R.id.txt_check_in, "field 'txtCheckIn'", TextView.class);
    target.txtCarryOn = Utils.findRequiredViewAsType(source, R.id.txt_carry_on, "field 'txtCarryOn'", TextView.class);
    target.txtViasAddress = Utils.findRequiredViewAsType(source, R.id.txt_vias_address, "field 'txtViasAddress'", TextView.class);
    target.txtVia = Utils.findRequiredViewAsType(source, R.id.txt_vias, "field 'txtVia'", TextView.class);
    target.txt_adult = Utils.findRequiredViewAsType(source, R.id.txt_adult, "field 'txt_adult'", TextView.class);
    target.txt_flight = Utils.findRequiredViewAsType(source, R.id.txt_flight, "field 'txt_flight'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_note = Utils.findRequiredViewAsType(source, R.id.tv_note, "field 'tv_note'", TextView.class);
    target.txt_fr = Utils.findRequiredViewAsType(source, R.id.txt_flight_f, "field 'txt_fr'", TextView.class);
    target.txt_AFTER = Utils.findRequiredViewAsType(source, R.id.txt_after, "field 'txt_AFTER'", TextView.class);
    target.txt_note = Utils.findRequiredViewAsType(source, R.id.txt_note, "field 'txt_note'", TextView.class);
    target.txtSourceCode = Utils.findRequiredViewAsType(source, R.id.txt_source_code, "field 'txtSourceCode'", TextView.class);
    target.txtDestCode = Utils.findRequiredViewAsType(source, R.id.txt_dest_code, "field 'txtDestCode'", TextView.class);
    // img_flight, img_ext_nagative and img_ext_plus are the ImageView lookups; the rest of the
    // text fields require TextView or a subclass.
    target.img_flight = Utils.findRequiredViewAsType(source, R.id.img_flight, "field 'img_flight'", ImageView.class);
    target.txt_booking = Utils.findRequiredViewAsType(source, R.id.txt_booking, "field 'txt_booking'", TextView.class);
    target.txt_wait = Utils.findRequiredViewAsType(source, R.id.tv_notet, "field 'txt_wait'", TextView.class);
    // The view under stackedhorizontalprogressbar must be the imported
    // StackedHorizontalProgressBar or a subclass, or the type check throws.
    target.stackedHorizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.stackedhorizontalprogressbar, "field 'stackedHorizontalProgressBar'", StackedHorizontalProgressBar.class);
    // rel_accept_job and rel_decline are bound as TextView, so the layout must supply a TextView or a
    // subclass for each.
    target.relAcceptJob = Utils.findRequiredViewAsType(source, R.id.rel_accept_job, "field 'relAcceptJob'", TextView.class);
    target.relDecline = Utils.findRequiredViewAsType(source, R.id.rel_decline, "field 'relDecline'", TextView.class);
    target.img_extras_nagative = Utils.findRequiredViewAsType(source, R.id.img_ext_nagative, "field 'img_extras_nagative'", ImageView.class);
    target.img_extras_plus = Utils.findRequiredViewAsType(source, R.id.img_ext_plus, "field 'img_extras_plus'", ImageView.class);
    // img_extras is requested as a LinearLayout even though its name suggests an image, so
    // linear_extras must stay a LinearLayout in the layout.
    target.img_extras = Utils.findRequiredViewAsType(source, R.id.linear_extras, "field 'img_extras'", LinearLayout.class);
    // rel_vias and lay_header must be RelativeLayout, while go_back, rlt_extras and flight_info
    // below must be LinearLayout; a change of container class in the layout breaks the matching
    // line at runtime.
    target.relViasAddress = Utils.findRequiredViewAsType(source, R.id.rel_vias, "field 'relViasAddress'", RelativeLayout.class);
    target.lay_header = Utils.findRequiredViewAsType(source, R.id.lay_header, "field 'lay_header'", RelativeLayout.class);
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", LinearLayout.class);
    target.rlt_extras = Utils.findRequiredViewAsType(source, R.id.rlt_extras, "field 'rlt_extras'", LinearLayout.class);
    target.flight_info = Utils.findRequiredViewAsType(source, R.id.flight_info, "field 'flight_info'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    IncomingBookingRequestDetails target = this.target;
    // Throws if called again, because the first call left target null, so unbind must happen at
    // most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the fields, so the guard above rejects any later call.
    this.target = null;

    // Must mirror the constructor: a field bound there without a null assignment here keeps its
    // view referenced after unbind.
    target.txtSourceAddress = null;
    target.txtDestAddress = null;
    target.txtDateTime = null;
    target.txtLeadPassengerName = null;
    target.txtJourneyPrice = null;
    target.txtEstTime = null;
    target.txtTime = null;
    target.txtCreditCard = null;
    target.txtDistance = null;
    target.txtCarType = null;
    target.txtPassengers = null;
    target.txtCheckIn = null;
    target.txtCarryOn = null;
    target.txtViasAddress = null;
    target.txtVia = null;
    target.txt_adult = null;
    target.txt_flight = null;
    target.tv_tip = null;
    target.tv_note = null;
    target.txt_fr = null;
    target.txt_AFTER = null;
    target.txt_note = null;
    target.txtSourceCode = null;
    target.txtDestCode = null;
    target.img_flight = null;
    target.txt_booking = null;
    target.txt_wait = null;
    target.stackedHorizontalProgressBar = null;
    target.relAcceptJob = null;
    target.relDecline = null;
    target.img_extras_nagative = null;
    target.img_extras_plus = null;
    target.img_extras = null;
    target.relViasAddress = null;
    target.lay_header = null;
    target.go_back = null;
    target.rlt_extras = null;
    target.flight_info = null;
  }
}
