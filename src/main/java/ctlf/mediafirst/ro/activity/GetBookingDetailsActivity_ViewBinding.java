/*
 * Finds the views of the booking-details screen, stores them in fields of
 * GetBookingDetailsActivity, and clears those fields again on unbind. Construction needs the
 * activity's layout to be in place already, because every lookup must find a view of the expected
 * class or it fails. unbind() undoes the constructor's work and works only once: it drops its
 * target reference and then throws on any later call.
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

public class GetBookingDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind(); the null value is how a repeated unbind()
   * is detected.
   */
  private GetBookingDetailsActivity target;

  /**
   * Searches the window's decor view, so the whole window hierarchy is the root; the activity's
   * content view must already contain every ID bound below.
   */
  public GetBookingDetailsActivity_ViewBinding(GetBookingDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an explicit root view. ButterKnife's findRequiredViewAsType throws
   * IllegalStateException when an ID is not found under source or the view is not an instance of
   * the requested class, and the quoted field name appears only in that message. Nothing is rolled
   * back, so fields assigned before a failing lookup stay set on the activity.
   */
  public GetBookingDetailsActivity_ViewBinding(GetBookingDetailsActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.assign_bkng_text = Utils.findRequiredViewAsType(source, R.id.assign_bkng_text, "field 'assign_bkng_text'", TextView.class);
    target.cancel_bkng_text = Utils.findRequiredViewAsType(source, R.id.cancel_bkng_text, "field 'cancel_bkng_text'", TextView.class);
    // my_car_img is the only ImageView bound here, so the layout entry for this ID must remain an
    // ImageView or a subclass.
    target.my_car_img = Utils.findRequiredViewAsType(source, R.id.my_car_img, "field 'my_car_img'", ImageView.class);
    target.destination_postal_code = Utils.findRequiredViewAsType(source, R.id.destination_postal_code, "field 'destination_postal_code'", TextView.class);
    target.source_postal_code = Utils.findRequiredViewAsType(source, R.id.source_postal_code, "field 'source_postal_code'", TextView.class);
    target.journey_price_amount_text = Utils.findRequiredViewAsType(source, R.id.journey_price_amount_text, "field 'journey_price_amount_text'", TextView.class);
    target.lead_passngr_name_text = Utils.findRequiredViewAsType(source, R.id.lead_passngr_name_text, "field 'lead_passngr_name_text'", TextView.class);
    target.remain_time_text = Utils.findRequiredViewAsType(source, R.id.remain_time_text, "field 'remain_time_text'", TextView.class);
    target.date_text = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'date_text'", TextView.class);
    target.destination_post_code_linked = Utils.findRequiredViewAsType(source, R.id.destination_post_code_linked, "field 'destination_post_code_linked'", TextView.class);
    target.source_post_code_linked = Utils.findRequiredViewAsType(source, R.id.source_post_code_linked, "field 'source_post_code_linked'", TextView.class);
    // pink_linear_layout and go_back are requested as LinearLayout, so switching either to another
    // container type in the layout fails here at runtime, not at compile time.
    target.pink_linear_layout = Utils.findRequiredViewAsType(source, R.id.pink_linear_layout, "field 'pink_linear_layout'", LinearLayout.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.cat_type_tx = Utils.findRequiredViewAsType(source, R.id.cat_type_tx, "field 'cat_type_tx'", TextView.class);
    target.passenger_txt = Utils.findRequiredViewAsType(source, R.id.passenger_txt, "field 'passenger_txt'", TextView.class);
    target.check_in_txt = Utils.findRequiredViewAsType(source, R.id.check_in_txt, "field 'check_in_txt'", TextView.class);
    target.carry_on_text_ = Utils.findRequiredViewAsType(source, R.id.carry_on_text_, "field 'carry_on_text_'", TextView.class);
    target.pickup1 = Utils.findRequiredViewAsType(source, R.id.pickup1, "field 'pickup1'", TextView.class);
    target.destination_ = Utils.findRequiredViewAsType(source, R.id.destination_, "field 'destination_'", TextView.class);
    target.pickup1link = Utils.findRequiredViewAsType(source, R.id.pickup1link, "field 'pickup1link'", TextView.class);
    target.destination_link = Utils.findRequiredViewAsType(source, R.id.destination_link, "field 'destination_link'", TextView.class);
    target.date_textlink = Utils.findRequiredViewAsType(source, R.id.date_textlink, "field 'date_textlink'", TextView.class);
    target.journey_price_amount_textlink = Utils.findRequiredViewAsType(source, R.id.journey_price_amount_textlink, "field 'journey_price_amount_textlink'", TextView.class);
    target.lead_passngr_name_textlink = Utils.findRequiredViewAsType(source, R.id.lead_passngr_name_textlink, "field 'lead_passngr_name_textlink'", TextView.class);
    target.distancelink = Utils.findRequiredViewAsType(source, R.id.distancelink, "field 'distancelink'", TextView.class);
    target.cat_type_txlink = Utils.findRequiredViewAsType(source, R.id.cat_type_txlink, "field 'cat_type_txlink'", TextView.class);
    target.passenger_txtlink = Utils.findRequiredViewAsType(source, R.id.passenger_txtlink, "field 'passenger_txtlink'", TextView.class);
    target.check_in_txtlink = Utils.findRequiredViewAsType(source, R.id.check_in_txtlink, "field 'check_in_txtlink'", TextView.class);
    target.carry_on_text_link = Utils.findRequiredViewAsType(source, R.id.carry_on_text_link, "field 'carry_on_text_link'", TextView.class);
    // The field name differs from its layout ID, stacked, and the error text names only the field,
    // so search the layout for stacked when this lookup fails; the view must be the imported
    // library's StackedHorizontalProgressBar or a subclass.
    target.stackedHorizontalProgressBar = Utils.findRequiredViewAsType(source, R.id.stacked, "field 'stackedHorizontalProgressBar'", StackedHorizontalProgressBar.class);
    target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GetBookingDetailsActivity target = this.target;
    // Throws on a second call because target was set to null by the first, so each binding may be
    // unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call stops at the check
    // above.
    this.target = null;

    // Clears every field that the constructor assigned; a new field bound in the constructor needs
    // a matching line here, or the activity keeps that view after unbind.
    target.container = null;
    target.assign_bkng_text = null;
    target.cancel_bkng_text = null;
    target.my_car_img = null;
    target.destination_postal_code = null;
    target.source_postal_code = null;
    target.journey_price_amount_text = null;
    target.lead_passngr_name_text = null;
    target.remain_time_text = null;
    target.date_text = null;
    target.destination_post_code_linked = null;
    target.source_post_code_linked = null;
    target.pink_linear_layout = null;
    target.distance = null;
    target.cat_type_tx = null;
    target.passenger_txt = null;
    target.check_in_txt = null;
    target.carry_on_text_ = null;
    target.pickup1 = null;
    target.destination_ = null;
    target.pickup1link = null;
    target.destination_link = null;
    target.date_textlink = null;
    target.journey_price_amount_textlink = null;
    target.lead_passngr_name_textlink = null;
    target.distancelink = null;
    target.cat_type_txlink = null;
    target.passenger_txtlink = null;
    target.check_in_txtlink = null;
    target.carry_on_text_link = null;
    target.stackedHorizontalProgressBar = null;
    target.go_back = null;
  }
}
