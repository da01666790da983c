/*
 * Connects ProfileFragment's view fields to the views in an inflated layout and later releases
 * them. The constructor looks up each view by id in the source view, checks its type and assigns
 * it straight to the fragment's field, so the fields must not be private. unbind clears those same
 * fields to null and forgets the target. The constructor must run before unbind, and unbind may
 * run only once per binding object.
 */
package ctlf.mediafirst.ro.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while bindings are active. unbind sets it to null and uses that null as the
   * marker that bindings are gone.
   */
  private ProfileFragment target;

  /**
   * Must run on the UI thread after the profile layout is inflated into source.
   */
  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Every lookup in this constructor is required. If an id is missing, or its view is not the
    // requested class, Utils throws at once, and the quoted field name appears in the error. The
    // profile image must be a CircleImageView, not a plain ImageView.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", CircleImageView.class);
    // Contact details and expiry dates are plain TextViews that display values and do not take
    // input.
    target.driverTelephone = Utils.findRequiredViewAsType(source, R.id.driverTelephone, "field 'driverTelephone'", TextView.class);
    target.driverPCOExpiryDate = Utils.findRequiredViewAsType(source, R.id.driverPCOExpiryDate, "field 'driverPCOExpiryDate'", TextView.class);
    target.drivingLicenseExpiryDate = Utils.findRequiredViewAsType(source, R.id.drivingLicenseExpiryDate, "field 'drivingLicenseExpiryDate'", TextView.class);
    target.vehicleRegDate = Utils.findRequiredViewAsType(source, R.id.vehicleRegDate, "field 'vehicleRegDate'", TextView.class);
    target.expiryPHVDate = Utils.findRequiredViewAsType(source, R.id.expiryPHVDate, "field 'expiryPHVDate'", TextView.class);
    target.expiryMOTDate = Utils.findRequiredViewAsType(source, R.id.expiryMOTDate, "field 'expiryMOTDate'", TextView.class);
    target.expiryInsuranceDate = Utils.findRequiredViewAsType(source, R.id.expiryInsuranceDate, "field 'expiryInsuranceDate'", TextView.class);
    // The submit control is bound as a Button, so the layout must declare a Button, or a subclass
    // of one, at this id.
    target.submitUpdate = Utils.findRequiredViewAsType(source, R.id.submitUpdate, "field 'submitUpdate'", Button.class);
    target.driverEmailId = Utils.findRequiredViewAsType(source, R.id.driverEmailId, "field 'driverEmailId'", TextView.class);
    target.tv_first_name = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tv_first_name'", TextView.class);
    target.tv_last_name = Utils.findRequiredViewAsType(source, R.id.tv_last_name, "field 'tv_last_name'", TextView.class);
    // The document rows all follow one pattern: a lay_ field bound as an ImageView, a tv_ label,
    // and a tv_..._status TextView. Adding a document means adding a matching triple here, with
    // the same ids in the layout, and clearing it in unbind.
    target.lay_driving_licence = Utils.findRequiredViewAsType(source, R.id.lay_driving_licence, "field 'lay_driving_licence'", ImageView.class);
    target.tv_driving_licence = Utils.findRequiredViewAsType(source, R.id.tv_driving_licence, "field 'tv_driving_licence'", TextView.class);
    target.tv_driving_licence_status = Utils.findRequiredViewAsType(source, R.id.tv_driving_licence_status, "field 'tv_driving_licence_status'", TextView.class);
    target.lay_hack_licence = Utils.findRequiredViewAsType(source, R.id.lay_hack_licence, "field 'lay_hack_licence'", ImageView.class);
    target.tv_hack_licence = Utils.findRequiredViewAsType(source, R.id.tv_hack_licence, "field 'tv_hack_licence'", TextView.class);
    target.tv_hack_licence_status = Utils.findRequiredViewAsType(source, R.id.tv_hack_licence_status, "field 'tv_hack_licence_status'", TextView.class);
    target.lay_proof = Utils.findRequiredViewAsType(source, R.id.lay_proof, "field 'lay_proof'", ImageView.class);
    target.tv_proof = Utils.findRequiredViewAsType(source, R.id.tv_proof, "field 'tv_proof'", TextView.class);
    target.tv_proof_status = Utils.findRequiredViewAsType(source, R.id.tv_proof_status, "field 'tv_proof_status'", TextView.class);
    target.lay_dbs_criminal = Utils.findRequiredViewAsType(source, R.id.lay_dbs_criminal, "field 'lay_dbs_criminal'", ImageView.class);
    target.tv_dbs_criminal = Utils.findRequiredViewAsType(source, R.id.tv_dbs_criminal, "field 'tv_dbs_criminal'", TextView.class);
    target.tv_dbs_criminal_status = Utils.findRequiredViewAsType(source, R.id.tv_dbs_criminal_status, "field 'tv_dbs_criminal_status'", TextView.class);
    target.lay_driver_agreement = Utils.findRequiredViewAsType(source, R.id.lay_driver_agreement, "field 'lay_driver_agreement'", ImageView.class);
    target.tv_driver_agreement = Utils.findRequiredViewAsType(source, R.id.tv_driver_agreement, "field 'tv_driver_agreement'", TextView.class);
    target.tv_driver_agreement_status = Utils.findRequiredViewAsType(source, R.id.tv_driver_agreement_status, "field 'tv_driver_agreement_status'", TextView.class);
    target.lay_other_document = Utils.findRequiredViewAsType(source, R.id.lay_other_document, "field 'lay_other_document'", ImageView.class);
    target.tv_other_document = Utils.findRequiredViewAsType(source, R.id.tv_other_document, "field 'tv_other_document'", TextView.class);
    target.tv_other_document_status = Utils.findRequiredViewAsType(source, R.id.tv_other_document_status, "field 'tv_other_document_status'", TextView.class);
    target.lay_limo_license = Utils.findRequiredViewAsType(source, R.id.lay_limo_license, "field 'lay_limo_license'", ImageView.class);
    target.tv_limo_license = Utils.findRequiredViewAsType(source, R.id.tv_limo_license, "field 'tv_limo_license'", TextView.class);
    target.tv_limo_license_status = Utils.findRequiredViewAsType(source, R.id.tv_limo_license_status, "field 'tv_limo_license_status'", TextView.class);
    target.lay_car_registration = Utils.findRequiredViewAsType(source, R.id.lay_car_registration, "field 'lay_car_registration'", ImageView.class);
    target.tv_car_registration = Utils.findRequiredViewAsType(source, R.id.tv_car_registration, "field 'tv_car_registration'", TextView.class);
    target.tv_car_registration_status = Utils.findRequiredViewAsType(source, R.id.tv_car_registration_status, "field 'tv_car_registration_status'", TextView.class);
    target.lay_vehicle_inspection = Utils.findRequiredViewAsType(source, R.id.lay_vehicle_inspection, "field 'lay_vehicle_inspection'", ImageView.class);
    target.tv_vehicle_inspection = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_inspection, "field 'tv_vehicle_inspection'", TextView.class);
    target.tv_vehicle_inspection_status = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_inspection_status, "field 'tv_vehicle_inspection_status'", TextView.class);
    target.lay_vehicle_insurance = Utils.findRequiredViewAsType(source, R.id.lay_vehicle_insurance, "field 'lay_vehicle_insurance'", ImageView.class);
    target.tv_vehicle_insurance = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_insurance, "field 'tv_vehicle_insurance'", TextView.class);
    target.tv_vehicle_insurance_status = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_insurance_status, "field 'tv_vehicle_insurance_status'", TextView.class);
    // Second "other document" row. It uses its own ids, so it does not share views with the first
    // row.
    target.lay_other_document2 = Utils.findRequiredViewAsType(source, R.id.lay_other_document2, "field 'lay_other_document2'", ImageView.class);
    target.tv_other_document2 = Utils.findRequiredViewAsType(source, R.id.tv_other_document2, "field 'tv_other_document2'", TextView.class);
    target.tv_other_document2_status = Utils.findRequiredViewAsType(source, R.id.tv_other_document2_status, "field 'tv_other_document2_status'", TextView.class);
    // Both password fields are EditTexts so the driver can type in them. Every other text field in
    // this class is a TextView.
    target.driverChangePassword = Utils.findRequiredViewAsType(source, R.id.driverChangePassword, "field 'driverChangePassword'", EditText.class);
    target.driverConfirmPassword = Utils.findRequiredViewAsType(source, R.id.driverConfirmPassword, "field 'driverConfirmPassword'", EditText.class);
  }

  /**
   * Subclasses that override this must call super, or the fragment's fields stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second call finds the target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding is marked released before any field
    // is touched.
    this.target = null;

    // Clears every field the constructor set, in the same order. This drops the fragment's
    // references to the destroyed views, so nothing here keeps them alive after the view goes
    // away.
    target.profileImage = null;
    target.driverTelephone = null;
    target.driverPCOExpiryDate = null;
    target.drivingLicenseExpiryDate = null;
    target.vehicleRegDate = null;
    target.expiryPHVDate = null;
    target.expiryMOTDate = null;
    target.expiryInsuranceDate = null;
    target.submitUpdate = null;
    target.driverEmailId = null;
    target.tv_first_name = null;
    target.tv_last_name = null;
    target.lay_driving_licence = null;
    target.tv_driving_licence = null;
    target.tv_driving_licence_status = null;
    target.lay_hack_licence = null;
    target.tv_hack_licence = null;
    target.tv_hack_licence_status = null;
    target.lay_proof = null;
    target.tv_proof = null;
    target.tv_proof_status = null;
    target.lay_dbs_criminal = null;
    target.tv_dbs_criminal = null;
    target.tv_dbs_criminal_status = null;
    target.lay_driver_agreement = null;
    target.tv_driver_agreement = null;
    target.tv_driver_agreement_status = null;
    target.lay_other_document = null;
    target.tv_other_document = null;
    target.tv_other_document_status = null;
    target.lay_limo_license = null;
    target.tv_limo_license = null;
    target.tv_limo_license_status = null;
    target.lay_car_registration = null;
    target.tv_car_registration = null;
    target.tv_car_registration_status = null;
    target.lay_vehicle_inspection = null;
    target.tv_vehicle_inspection = null;
    target.tv_vehicle_inspection_status = null;
    target.lay_vehicle_insurance = null;
    target.tv_vehicle_insurance = null;
    target.tv_vehicle_insurance_status = null;
    target.lay_other_document2 = null;
    target.tv_other_document2 = null;
    target.tv_other_document2_status = null;
    target.driverChangePassword = null;
    // This list must match the constructor one for one. Any field left out here keeps pointing at
    // its old view.
    target.driverConfirmPassword = null;
  }
}
