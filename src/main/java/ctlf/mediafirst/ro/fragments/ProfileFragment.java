/*
 * Shows and edits a driver's profile. On creation it reads the driver's name, email, API key and
 * profile id from the "MyPrefs" shared preferences and fills the header fields. It then fetches
 * the driver record from the server and uses it to fill the phone, expiry dates, plate number,
 * profile picture and a coloured status label for each document. Tapping a document image opens
 * the image gallery; the picked file is stored in mapRequest under the form key held in
 * Request_Key_Doc. Submitting sends a new password, a multipart upload of the stored files, or the
 * password followed by the upload. Each server reply that carries the driver record redraws the
 * same status views. Request_Key_Doc must be set before the picker opens, because onActivityResult
 * reads it when the pick comes back.
 */
package ctlf.mediafirst.ro.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.model.profiledoc.ProfileDocResponse;
import ctlf.mediafirst.ro.other.Utility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One onClick method serves every view registered in setOnClick, and chooses its action by view
 * id.
 */
public class ProfileFragment extends Fragment implements  View.OnClickListener{
    /**
     * Every gallery launch uses this one request code, so onActivityResult cannot tell documents
     * apart by code; it relies on Request_Key_Doc instead.
     */
    private static int RESULT_LOAD_IMG =1;
    /**
     * Kept so that the loader helpers can look up the progress views with findViewById after
     * onCreateView has returned.
     */
    private View rootView;
    /**
     * ButterKnife.bind fills this and the other bound fields in onCreateView; they stay null until
     * that call, so nothing may touch them earlier.
     */
    @BindView(R.id.profileImage)
    CircleImageView profileImage;
    @BindView(R.id.tv_first_name)
    TextView tv_first_name;
    @BindView(R.id.tv_last_name)
    TextView tv_last_name;
    @BindView(R.id.driverEmailId)
    TextView driverEmailId;
    @BindView(R.id.driverTelephone)
    TextView driverTelephone;
    @BindView(R.id.driverPCOExpiryDate)
    TextView driverPCOExpiryDate;
    @BindView(R.id.drivingLicenseExpiryDate)
    TextView drivingLicenseExpiryDate;
    @BindView(R.id.vehicleRegDate)
    TextView vehicleRegDate;
    @BindView(R.id.expiryPHVDate)
    TextView expiryPHVDate;
    @BindView(R.id.expiryInsuranceDate)
    TextView expiryInsuranceDate;
    @BindView(R.id.expiryMOTDate)
    TextView expiryMOTDate;
    /**
     * Read by validatePassword and by the submit branch of onClick; updatePasswordAPI sends the
     * trimmed text of the confirm field.
     */
    @BindView(R.id.driverChangePassword)
    EditText driverChangePassword;
    @BindView(R.id.driverConfirmPassword)
    EditText driverConfirmPassword;
    @BindView(R.id.submitUpdate)
    Button submitUpdate;

    /**
     * Each lay_ image opens the gallery for one document, and each status TextView shows the
     * server's approval state for that same document.
     */
    @BindView(R.id.lay_driving_licence)
    ImageView lay_driving_licence;

    @BindView(R.id.tv_driving_licence_status)
    TextView tv_driving_licence_status;

    @BindView(R.id.tv_hack_licence_status)
    TextView tv_hack_licence_status;


    @BindView(R.id.tv_hack_licence)
    TextView tv_hack_licence;

    @BindView(R.id.lay_hack_licence)
    ImageView lay_hack_licence;


    @BindView(R.id.tv_proof)
    TextView tv_proof;

    @BindView(R.id.lay_proof)
    ImageView lay_proof;

    @BindView(R.id.tv_dbs_criminal)
    TextView tv_dbs_criminal;

    @BindView(R.id.lay_dbs_criminal)
    ImageView lay_dbs_criminal;

    @BindView(R.id.tv_driver_agreement)
    TextView tv_driver_agreement;

    @BindView(R.id.lay_driver_agreement)
    ImageView lay_driver_agreement;

    @BindView(R.id.tv_other_document)
    TextView tv_other_document;


    @BindView(R.id.lay_other_document)
    ImageView lay_other_document;


    @BindView(R.id.tv_limo_license)
    TextView tv_limo_license;


    @BindView(R.id.lay_limo_license)
    ImageView lay_limo_license;

    @BindView(R.id.tv_car_registration)
    TextView tv_car_registration;

    @BindView(R.id.lay_car_registration)
    ImageView lay_car_registration;

    @BindView(R.id.tv_vehicle_inspection)
    TextView tv_vehicle_inspection;

    @BindView(R.id.lay_vehicle_inspection)
    ImageView lay_vehicle_inspection;


    @BindView(R.id.tv_vehicle_insurance)
    TextView tv_vehicle_insurance;

    @BindView(R.id.lay_vehicle_insurance)
    ImageView lay_vehicle_insurance;

    @BindView(R.id.tv_other_document2)
    TextView tv_other_document2;

    @BindView(R.id.lay_other_document2)
    ImageView lay_other_document2;

    @BindView(R.id.tv_driving_licence)
    TextView tv_driving_licence;






    @BindView(R.id.tv_proof_status)
    TextView tv_proof_status;

    @BindView(R.id.tv_dbs_criminal_status)
    TextView tv_dbs_criminal_status;

    @BindView(R.id.tv_driver_agreement_status)
    TextView tv_driver_agreement_status;

    @BindView(R.id.tv_other_document_status)
    TextView tv_other_document_status;

    @BindView(R.id.tv_limo_license_status)
    TextView tv_limo_license_status;

    @BindView(R.id.tv_car_registration_status)
    TextView tv_car_registration_status;

    @BindView(R.id.tv_vehicle_inspection_status)
    TextView tv_vehicle_inspection_status;

    @BindView(R.id.tv_vehicle_insurance_status)
    TextView tv_vehicle_insurance_status;

    @BindView(R.id.tv_other_document2_status)
    TextView tv_other_document2_status;

    /**
     * Read from preferences with "UK" as the default; any value containing "UK" sends requests to
     * the UK hosts, and any other value sends them to the US hosts.
     */
    String bravchname;
    int FLAG = 0;
    /**
     * Keys are multipart field names such as change_request[NINO], and values are the picked
     * files. A HashMap allows one file per key, so picking again for the same document replaces
     * the earlier file. Entries stay until an upload answers with status "200".
     */
    Map<String, File> mapRequest = new HashMap<>();
    /**
     * Cached copies of preference values. s_profile_id is read again in onResume and
     * onActivityResult, so update URLs use the latest stored id.
     */
    private String s_firstname,s_lastname,s_email_id,s_driver_api_key,s_profile_id,Request_Key_Doc;
    /**
     * Set only in setValue. It decides both the label texts and which regional form key four of
     * the document taps send; false gives the UK keys.
     */
    boolean US_MODE=false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_profile,container,false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Writes the shared static field in AppsContants, so any other code reading that field
        // afterwards gets this preferences instance.
        AppsContants.sharedpreferences = getActivity().getSharedPreferences( "MyPrefs", Context.MODE_PRIVATE);
        bravchname = AppsContants.sharedpreferences.getString("branchname","UK");
        s_firstname = AppsContants.sharedpreferences.getString("firstnamekey", "");
        s_lastname = AppsContants.sharedpreferences.getString("lastnamekey", "");
        s_email_id  = AppsContants.sharedpreferences.getString("emailkey", "");
        // The API key goes into the apiKey header of every request this fragment sends; an empty
        // default still produces a request with an empty header.
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");
        s_profile_id  = AppsContants.sharedpreferences.getString("PROFILE_ID", "");

        // Must run before setValue and setOnClick, which dereference bound views and would throw a
        // NullPointerException if the fields were still null.
        ButterKnife.bind(this, rootView);
        // setValue sets US_MODE before any tap can read it; profileInformation then starts an
        // asynchronous fetch and shows the loader, which its callback hides again.
        setValue();
        setOnClick();
        profileInformation();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the profile id here means a value saved while the fragment was paused is the
        // one used in later update URLs.
        AppsContants.sharedpreferences = getActivity().getSharedPreferences( "MyPrefs", Context.MODE_PRIVATE);
        s_profile_id  = AppsContants.sharedpreferences.getString("PROFILE_ID", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled pick returns RESULT_CANCELED or null data and changes nothing, so any
            // file stored earlier for that key stays queued.
            if (requestCode == RESULT_LOAD_IMG && resultCode == Activity.RESULT_OK && null!=data) {
                AppsContants.sharedpreferences = getActivity().getSharedPreferences( "MyPrefs", Context.MODE_PRIVATE);
                s_profile_id  = AppsContants.sharedpreferences.getString("PROFILE_ID", "");
                // Request_Key_Doc holds the key of the last document tapped before the picker
                // opened.
                Log.w("UPLOAD KEY",Request_Key_Doc);
                Uri intentUri = data.getData();
                // Only a profile picture pick updates the profile image view.
                if ("change_request[PROFILE_PICTURE]".equals(Request_Key_Doc)) {
                    profileImage.setImageURI(intentUri);
                }
                // Trace with the map holding only DRIVING_LICENSE and a new key of NINO: the first
                // entry does not match, matchCount reaches 1, which equals the size, so NINO is
                // put and the size becomes 2. A matching key replaces its file instead. In both
                // cases the loop breaks at once, so the map is never changed while the iterator
                // keeps going.
                if (mapRequest.size()>0) {
                    // replace the file for an existing key, otherwise add it after the last entry
                    Iterator<Map.Entry<String, File>> entryIterator = mapRequest.entrySet().iterator();
                    int matchCount = 0;
                    while (entryIterator.hasNext()) {
                        Map.Entry<String, File> entry = entryIterator.next();
                        Log.w("UPLOAD KEY",entry.getKey());
                        matchCount = matchCount + 1;
                        if (Request_Key_Doc.equals(entry.getKey())) {
                            // replace keeps the key and swaps in the file from the new pick; the
                            // map size is unchanged.
                            mapRequest.replace(Request_Key_Doc, new File(getPath(intentUri)));
                            break;
                        } else if (matchCount == mapRequest.size()) {
                            mapRequest.put(Request_Key_Doc, new File(getPath(intentUri)));
                            break;
                        }
                    }
                } else {
                    // An empty map skips the loop, because with no entries neither branch inside
                    // it could ever run.
                    mapRequest.put(Request_Key_Doc, new File(getPath(intentUri)));
                }
            }
        }catch (Exception e){
            Toast.makeText(getActivity(), "Something went wrong"+e, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Turns a gallery content URI into a file-system path by asking MediaStore for the DATA column
     * and reading it from the first row. managedQuery is an Activity method, so the host activity
     * manages the cursor's lifecycle. The returned path becomes the File that is later sent as a
     * multipart part.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Fills the name and email fields from the cached preference values and sets the regional
     * labels. US_MODE follows the configured Utility URL for the current mode, not bravchname.
     */
    private void setValue(){
        tv_first_name.setText(s_firstname);
        tv_last_name.setText(s_lastname);
        driverEmailId.setText(s_email_id);
        // DEV_MODE_STATUS chooses whether the dev or the live UK URL is compared.
        if (Utility.DEV_MODE_STATUS) {
            // A case-insensitive match with the fixed UK dev address selects the UK labels and
            // keys.
            if (Utility.DEV_UK_URL.equalsIgnoreCase("https://dev.driverhub.example/")){
                US_MODE=false;
                tv_hack_licence.setText(getResources().getString(R.string.pco_license));
                tv_proof.setText(getResources().getString(R.string.nino_file));
                tv_limo_license.setText(getResources().getString(R.string.phv_license));
                tv_car_registration.setText(getResources().getString(R.string.v5_log_book));
                tv_vehicle_inspection.setText(getResources().getString(R.string.mot_check));
            }else{
                US_MODE=true;
                tv_hack_licence.setText(getResources().getString(R.string.hack_licens));
                tv_proof.setText(getResources().getString(R.string.proof_of_ri));
                tv_limo_license.setText(getResources().getString(R.string.limo_licens));
                tv_car_registration.setText(getResources().getString(R.string.car_registr));
                tv_vehicle_inspection.setText(getResources().getString(R.string.vehicle_ins));
            }
        } else {
            // Mirrors the dev branch, using the live UK URL and the live UK address.
            if (Utility.LIVE_UK_URL.equalsIgnoreCase("https://www.driverhub.example/")){
                US_MODE=false;
                tv_hack_licence.setText(getResources().getString(R.string.pco_license));
                tv_proof.setText(getResources().getString(R.string.nino_file));
                tv_limo_license.setText(getResources().getString(R.string.phv_license));
                tv_car_registration.setText(getResources().getString(R.string.v5_log_book));
                tv_vehicle_inspection.setText(getResources().getString(R.string.mot_check));
            }else{
                US_MODE=true;
                tv_hack_licence.setText(getResources().getString(R.string.hack_licens));
                tv_proof.setText(getResources().getString(R.string.proof_of_ri));
                tv_limo_license.setText(getResources().getString(R.string.limo_licens));
                tv_car_registration.setText(getResources().getString(R.string.car_registr));
                tv_vehicle_inspection.setText(getResources().getString(R.string.vehicle_ins));
            }
        }
    }
    /**
     * Registers this fragment for 24 views: the profile image, the submit button, eleven document
     * images and eleven status labels. Each of them has a case in onClick.
     */
    private void setOnClick(){
        profileImage.setOnClickListener(this);
        submitUpdate.setOnClickListener(this);
        lay_driving_licence.setOnClickListener(this);
        lay_hack_licence.setOnClickListener(this);
        lay_proof.setOnClickListener(this);
        lay_dbs_criminal.setOnClickListener(this);
        lay_driver_agreement.setOnClickListener(this);
        lay_other_document.setOnClickListener(this);
        lay_limo_license.setOnClickListener(this);
        lay_car_registration.setOnClickListener(this);
        lay_vehicle_inspection.setOnClickListener(this);
        lay_vehicle_insurance.setOnClickListener(this);
        lay_other_document2.setOnClickListener(this);
        tv_driving_licence_status.setOnClickListener(this);
        tv_hack_licence_status.setOnClickListener(this);
        tv_proof_status.setOnClickListener(this);
        tv_dbs_criminal_status.setOnClickListener(this);
        tv_driver_agreement_status.setOnClickListener(this);
        tv_other_document_status.setOnClickListener(this);
        tv_limo_license_status.setOnClickListener(this);
        tv_car_registration_status.setOnClickListener(this);
        tv_vehicle_inspection_status.setOnClickListener(this);
        tv_vehicle_insurance_status.setOnClickListener(this);
        tv_other_document2_status.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.profileImage: {
                // Set before the picker opens, so the result is filed under this key. If a second
                // picker is opened first, the later key wins.
                Request_Key_Doc = "change_request[PROFILE_PICTURE]";
                FLAG = 1;
                // ACTION_PICK on the external image content URI opens the gallery. If no app can
                // handle it, startActivityForResult throws and the catch shows a toast.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    startActivityForResult(photoPickerIntent, RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Valid matching passwords send the password first; that call then chains the file
            // upload if files are pending. An empty password field goes straight to the file
            // upload; a mismatch sends nothing.
            case R.id.submitUpdate:
                if (validatePassword()){
                    updatePasswordAPI();
                }else if (driverChangePassword.getText().toString().trim().isEmpty() || driverConfirmPassword.getText().toString().trim().isEmpty()) {
                    uploadFileAPI();
                }
                break;

            // The driving licence key is the same in both regions, so US_MODE is not checked here.
            case R.id.lay_driving_licence:

                Request_Key_Doc = "change_request[DRIVING_LICENSE]";
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                // The key depends on US_MODE as set in setValue; the hack licence key is sent in
                // US mode and the PCO key otherwise.
                case R.id.lay_hack_licence:
                    if (US_MODE) {
                        Request_Key_Doc = "change_request[HACK_LICENSE_FOR_HIRE]";
                    } else {
                        Request_Key_Doc = "change_request[PCO_LICENSE]";
                    }
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                // Proof of right to work in US mode and NINO otherwise, matching the label that
                // setValue gave tv_proof.
                case R.id.lay_proof:
                    if (US_MODE) {
                        Request_Key_Doc = "change_request[PROOF_OF_RIGHT_TO_WORK]";
                    } else {
                        Request_Key_Doc = "change_request[NINO]";
                    }
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                // These document keys have no regional variant and are the same whatever US_MODE
                // holds.
                case R.id.lay_dbs_criminal:
                    Request_Key_Doc = "change_request[DBS_CRIMINAL_CHECK]";
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                case R.id.lay_driver_agreement:
                    Request_Key_Doc = "change_request[DRIVER_AGREEMENT]";
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                case R.id.lay_other_document:
                    Request_Key_Doc = "change_request[OTHER_DOCUMENT]";
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                // The three vehicle documents below choose their key the same way, by US_MODE.
                case R.id.lay_limo_license:
                    if (US_MODE) {
                        Request_Key_Doc = "change_request[VEHICLE_LIMO_LICENSE_FOR_HIRE]";
                    } else {
                        Request_Key_Doc = "change_request[VEHICLE_PHV_LICENSE]";
                    }
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                case R.id.lay_car_registration:
                    if (US_MODE) {
                        Request_Key_Doc = "change_request[VEHICLE_CAR_REGISTRATION_CERTIFICATE]";
                    } else {
                        Request_Key_Doc = "change_request[VEHICLE_V5LOG_BOOK]";
                    }
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                case R.id.lay_vehicle_inspection:
                    if (US_MODE) {
                        Request_Key_Doc = "change_request[VEHICLE_INSPECTION_CERTIFICATE]";
                    } else {
                        Request_Key_Doc = "change_request[VEHICLE_MOT_CHECK]";
                    }
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                // Vehicle insurance and the second other-document slot use fixed keys, like the
                // driver documents without a regional variant.
                case R.id.lay_vehicle_insurance:
                    Request_Key_Doc = "change_request[VEHICLE_INSURANCE]";
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;

                case R.id.lay_other_document2:
                    Request_Key_Doc = "change_request[VEHICLE_OTHER_DOCUMENT]";
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMG);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "No File found", Toast.LENGTH_SHORT).show();
                }
                break;



            // Status-label taps only show a toast with the label's view name; they start no
            // request.
            case R.id.tv_driving_licence_status:
                Toast.makeText(getActivity(), "tv_driving_licence_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_hack_licence_status:
                Toast.makeText(getActivity(), "tv_hack_licence_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_proof_status:
                Toast.makeText(getActivity(), "tv_proof_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_dbs_criminal_status:
                Toast.makeText(getActivity(), "tv_dbs_criminal_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_driver_agreement_status:
                Toast.makeText(getActivity(), "tv_driver_agreement_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_other_document_status:
                Toast.makeText(getActivity(), "tv_other_document_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_limo_license_status:
                Toast.makeText(getActivity(), "tv_limo_license_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_car_registration_status:
                Toast.makeText(getActivity(), "tv_car_registration_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_vehicle_inspection_status:
                Toast.makeText(getActivity(), "tv_vehicle_inspection_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_vehicle_insurance_status:
                Toast.makeText(getActivity(), "tv_vehicle_insurance_status", Toast.LENGTH_SHORT).show();
                break;

            case R.id.tv_other_document2_status:
                Toast.makeText(getActivity(), "tv_other_document2_status", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    /**
     * Copies the driver record into the views. The phone number and dates come first, then the
     * profile picture, then eleven status labels. Each label shows the raw status text and is
     * coloured green for "APPROVED", yellow for "PENDING APPROVAL" and red for anything else.
     * Every call site wraps this in a try block, so a missing object in the chain throws, stops
     * the remaining updates, and leaves the views already set unchanged.
     */
    private void setStatus(ProfileDocResponse docResponse) {

        driverTelephone.setText(docResponse.getDriver().getPhone());
        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
        // Saves the car type under "cartypekey" for other readers of MyPrefs; apply writes the
        // value to disk asynchronously.
        editor.putString("cartypekey", docResponse.getDriver().getCar().getType());
        editor.apply();
        // Each setter expects an ISO-style date string and reformats it; an empty string is shown
        // as it is.
        setDate(docResponse.getDriver().getPublicCarriageOfficeExpiryDate());
        setLicenceExpDate(docResponse.getDriver().getLicenseExpireDate());
        // Bypassing both the network and memory caches makes a newly uploaded picture at the same
        // path load fresh instead of from a stale copy; the navi drawable shows while loading.
        Picasso.with(getActivity()).load(docResponse.getDriver().getDriverFiles().getPROFILEPICTURE().getPath()).networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).placeholder(R.drawable.navi).into(profileImage);
        // The plate number is written into the field bound as vehicleRegDate.
        vehicleRegDate.setText(docResponse.getDriver().getCar().getPlateNumber());
        setInsuranceExpDate(docResponse.getDriver().getCar().getInsuranceExpirationDate());
        setPHVExpDate(docResponse.getDriver().getCar().getPhvExpireDate());
        setMOTExpDate(docResponse.getDriver().getCar().getMotExpiryDate());

        tv_driving_licence_status.setText(docResponse.getDriver().getDriverFiles().getDRIVINGLICENSE().getStatus());
        // A switch on a String uses equals, so a null status throws here; the label text above has
        // already been set.
        switch(docResponse.getDriver().getDriverFiles().getDRIVINGLICENSE().getStatus()){
            case "APPROVED":
                tv_driving_licence_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_driving_licence_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_driving_licence_status.setTextColor(getResources().getColor(R.color.red));
        }
        // This label shows the PCO_LICENSE entry whatever US_MODE holds.
        tv_hack_licence_status.setText(docResponse.getDriver().getDriverFiles().getPCOLICENSE().getStatus());
        switch(docResponse.getDriver().getDriverFiles().getPCOLICENSE().getStatus()){
            case "APPROVED":
                tv_hack_licence_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_hack_licence_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_hack_licence_status.setTextColor(getResources().getColor(R.color.red));
        }
        // The proof label always reads the NINO entry from the response.
        tv_proof_status.setText(docResponse.getDriver().getDriverFiles().getNINO().getStatus());
        switch(docResponse.getDriver().getDriverFiles().getNINO().getStatus()){
            case "APPROVED":
                tv_proof_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_proof_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_proof_status.setTextColor(getResources().getColor(R.color.red));
        }
        tv_dbs_criminal_status.setText(docResponse.getDriver().getDriverFiles().getDBSCRIMINALCHECK().getStatus());
        switch(docResponse.getDriver().getDriverFiles().getDBSCRIMINALCHECK().getStatus()){
            case "APPROVED":
                tv_dbs_criminal_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_dbs_criminal_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_dbs_criminal_status.setTextColor(getResources().getColor(R.color.red));
        }
        tv_driver_agreement_status.setText(docResponse.getDriver().getDriverFiles().getDRIVERAGREEMENT().getStatus());

        switch(docResponse.getDriver().getDriverFiles().getDRIVERAGREEMENT().getStatus()){
            case "APPROVED":
                tv_driver_agreement_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_driver_agreement_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_driver_agreement_status.setTextColor(getResources().getColor(R.color.red));
        }
        tv_other_document_status.setText(docResponse.getDriver().getDriverFiles().getOTHERDOCUMENT().getStatus());

        switch(docResponse.getDriver().getDriverFiles().getOTHERDOCUMENT().getStatus()){
            case "APPROVED":
                tv_other_document_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_other_document_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_other_document_status.setTextColor(getResources().getColor(R.color.red));
        }
        // This is the only document checked for null. When the entry is absent, the limo label
        // keeps whatever text and colour it already had.
        if (docResponse.getDriver().getVehicleFiles().getVEHICLEPHVLICENSE() !=null){
        tv_limo_license_status.setText(docResponse.getDriver().getVehicleFiles().getVEHICLEPHVLICENSE().getStatus());
        switch(docResponse.getDriver().getVehicleFiles().getVEHICLEPHVLICENSE().getStatus()){
            case "APPROVED":
                tv_limo_license_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_limo_license_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_limo_license_status.setTextColor(getResources().getColor(R.color.red));
        }}
        // The car registration label reads the V5 logbook entry, and the inspection label further
        // down reads the MOT check entry.
        tv_car_registration_status.setText(docResponse.getDriver().getVehicleFiles().getVEHICLEV5LOGBOOK().getStatus());

        switch(docResponse.getDriver().getVehicleFiles().getVEHICLEV5LOGBOOK().getStatus()){
            case "APPROVED":
                tv_car_registration_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_car_registration_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_car_registration_status.setTextColor(getResources().getColor(R.color.red));
        }

        tv_vehicle_inspection_status.setText(docResponse.getDriver().getVehicleFiles().getVEHICLEMOTCHECK().getStatus());

        switch(docResponse.getDriver().getVehicleFiles().getVEHICLEMOTCHECK().getStatus()){
            case "APPROVED":
                tv_vehicle_inspection_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_vehicle_inspection_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_vehicle_inspection_status.setTextColor(getResources().getColor(R.color.red));
        }

        tv_vehicle_insurance_status.setText(docResponse.getDriver().getVehicleFiles().getVEHICLEINSURANCE().getStatus());

        switch(docResponse.getDriver().getVehicleFiles().getVEHICLEINSURANCE().getStatus()){
            case "APPROVED":
                tv_vehicle_insurance_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_vehicle_insurance_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_vehicle_insurance_status.setTextColor(getResources().getColor(R.color.red));
        }

        tv_other_document2_status.setText(docResponse.getDriver().getVehicleFiles().getVEHICLEOTHERDOCUMENT().getStatus());

        switch(docResponse.getDriver().getVehicleFiles().getVEHICLEOTHERDOCUMENT().getStatus()){
            case "APPROVED":
                tv_other_document2_status.setTextColor(getResources().getColor(R.color.green));
                break;
            case "PENDING APPROVAL":
                tv_other_document2_status.setTextColor(getResources().getColor(R.color.yellow_));
                break;
                default:tv_other_document2_status.setTextColor(getResources().getColor(R.color.red));
        }

    }

    /**
     * Returns true only when both trimmed fields are non-empty and exactly equal, including case.
     * "abc" and "ABC" fail and show a toast. If either field is empty the method returns false
     * without a toast, which the submit branch relies on to tell an empty field from a mismatch.
     */
    public boolean validatePassword(){
        boolean is_Validate =false;
        if (!driverChangePassword.getText().toString().trim().equalsIgnoreCase("") && !driverConfirmPassword.getText().toString().trim().equalsIgnoreCase("")) {
            if (!driverConfirmPassword.getText().toString().trim().equals(driverChangePassword.getText().toString().trim())) {
                Toast.makeText(getActivity(), "Confirm password and change password should be same", Toast.LENGTH_SHORT).show();
            }else{
                is_Validate=true;
            }
        }
        return is_Validate;
    }

    /**
     * Keeps the text before the first "T", parses it as yyyy-MM-dd, and writes it as dd/MM/yyyy,
     * so a value of the form yyyy-MM-ddThh:mm:ss is shown as day/month/year. If parsing fails, dt
     * stays null and format throws to the caller's catch, leaving the field unchanged. A null
     * input throws at equals.
     */
    void setDate(String date){
        if (!date.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dt = null;
            try {
                dt = sdf.parse(date.split("T")[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy");
            driverPCOExpiryDate.setText(sdfs.format(dt));

        }else{
            driverPCOExpiryDate.setText(date);
        }
    }
    /**
     * The same conversion as setDate, written to the driving licence expiry field.
     */
    void setLicenceExpDate(String date){
        if (!date.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dt = null;
            try {
                dt = sdf.parse(date.split("T")[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy");
            drivingLicenseExpiryDate.setText(sdfs.format(dt));

        }else{
            drivingLicenseExpiryDate.setText(date);
        }
    }
    /**
     * The same conversion, written to the insurance expiry field.
     */
    void setInsuranceExpDate(String date){
        if (!date.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dt = null;
            try {
                dt = sdf.parse(date.split("T")[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy");
            expiryInsuranceDate.setText(sdfs.format(dt));

        }else{
            expiryInsuranceDate.setText(date);
        }
    }

    /**
     * The same conversion, written to the PHV expiry field.
     */
    void setPHVExpDate(String date){
        if (!date.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dt = null;
            try {
                dt = sdf.parse(date.split("T")[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy");
            expiryPHVDate.setText(sdfs.format(dt));

        }else{
            expiryPHVDate.setText(date);
        }
    }

    /**
     * The same conversion, written to the MOT expiry field.
     */
    void setMOTExpDate(String date){
        if (!date.equals("")) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            java.util.Date dt = null;
            try {
                dt = sdf.parse(date.split("T")[0]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy");
            expiryMOTDate.setText(sdfs.format(dt));

        }else{
            expiryMOTDate.setText(date);
        }
    }
    /**
     * Posts the new password as a form parameter to the driver's update endpoint. The host is
     * picked from bravchname and DEV_MODE_STATUS using fixed addresses, unlike the other two
     * requests, which prefer the Utility URLs. On a "200" reply it either chains uploadFileAPI for
     * the queued files or refreshes the views from the reply.
     */
    private void updatePasswordAPI(){
        showCustomLoadingView();
        String path ="";
        // contains matches any branch name that includes "UK", such as the default "UK".
        if (bravchname.contains("UK")){
            if (Utility.DEV_MODE_STATUS)
                path = "https://dev.driverhub.example/";
            else
                path = "https://www.driverhub.example/";
        }else{
            if (Utility.DEV_MODE_STATUS)
                path = "https://devus1.driverhub.example/";
            else
                path = "https://us1.driverhub.example/";
        }
        System.out.println("SELECTED UPDATE PASSWORD***** "+path);
        System.out.println("SELECTED URL***** "+path);
        System.out.println("DEV_STATUS***** "+path+"api/driver/"+s_profile_id+"/update");
        // The profile id is placed in the path, so an empty id yields api/driver//update.
        AndroidNetworking.post(path+"api/driver/"+s_profile_id+"/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter("password", driverConfirmPassword.getText().toString().trim())
                .setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            String status = response.getString("status");
                            // org.json's getString turns a numeric status into text, so a JSON
                            // number 200 and a string "200" both match.
                            if (status.equals("200")) {
                                // With files queued, the upload starts only after the password
                                // change has succeeded, and that call shows the loader again and
                                // does the view refresh itself.
                                if (mapRequest.size()>0){
                                    uploadFileAPI();
                                }else {
                                    Toast.makeText(getActivity(), "Profile updated successfully.", Toast.LENGTH_SHORT).show();

                                    ProfileDocResponse docResponse = new Gson().fromJson(response.toString(),ProfileDocResponse.class);
                                    System.out.println("PROFILE UPLOAD STATUS***** "+docResponse.getStatus());
                                    final Gson gsonExpense = new Gson();
                                    Log.w("PROFILE UPLOAD RESPONSE",gsonExpense.toJson(response));
                                    // getStatus is compared as a number after Gson maps the reply
                                    // onto ProfileDocResponse.
                                    if (docResponse.getStatus()==200){
                                        setStatus(docResponse);
                                    }
                                }

                            } else {
                                Toast.makeText(getActivity(), "Network Error!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // A failed request leaves mapRequest and the password fields as they were, so
                    // tapping submit again resends the same data.
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        hideCustomLoadingView();
                        Toast.makeText(getActivity(), "Network Error!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends every entry of mapRequest as a multipart file part named by its key. The host comes
     * from the Utility URL for the branch and mode, falling back to a fixed address when that URL
     * is empty. A "200" reply empties the queue and refreshes the views; any other reply, or an
     * error, keeps the queue for another try.
     */
    private void uploadFileAPI() {
        showCustomLoadingView();
        String path ="";
        System.out.println("DEV_STATUS***** "+Utility.DEV_MODE_STATUS);
        if (bravchname.contains("UK")) {
            if (Utility.DEV_MODE_STATUS) {
                path = Utility.DEV_UK_URL;
                // An empty configured URL falls back to the fixed address; this check is repeated
                // in each of the four branch and mode cases.
                if (path.equalsIgnoreCase(""))
                    path = "https://dev.driverhub.example/";
            } else {
                path = Utility.LIVE_UK_URL;
                if (path.equalsIgnoreCase(""))
                    path = "https://www.driverhub.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                path = Utility.DEV_US_URL;
                if (path.equalsIgnoreCase(""))
                    path = "https://devus1.driverhub.example/";
            } else {
                path = Utility.LIVE_US_URL;
                if (path.equalsIgnoreCase(""))
                    path = "https://us1.driverhub.example/";
            }
        }
        System.out.println("SELECTED BRANCH***** "+bravchname);
        System.out.println("SELECTED URL***** "+path);
        // This loop only logs each key and file path; it does not change the map.
        Iterator iterator = mapRequest.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, File> mapElement = (Map.Entry<String, File>) iterator.next();
            String key = mapElement.getKey();
            File filePath = mapRequest.get(key);
            Log.w("UPLOAD KEY",key);
            Log.w("UPLOAD PATH",filePath.getPath());
        }
        System.out.println("DEV_STATUS***** "+path+"api/driver/"+s_profile_id+"/update");
        AndroidNetworking.upload(path + "api/driver/" + s_profile_id + "/update")
                .addHeaders("apiKey", s_driver_api_key)
                .addMultipartFile(mapRequest)
                .setTag("uploadTest")
                .setPriority(Priority.HIGH)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        // do anything with progress
                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            String status = response.getString("status");
                            Log.w("PROFILE UPLOAD MAPSIZE",""+mapRequest.size());
                            if (status.equals("200")) {
                                // Cleared before the reply is parsed, so even if parsing or
                                // setStatus throws later, the files already sent are not queued
                                // again.
                                mapRequest.clear();
                                Toast.makeText(getActivity(), "Profile updated successfully.", Toast.LENGTH_SHORT).show();
                                ProfileDocResponse docResponse = new Gson().fromJson(response.toString(), ProfileDocResponse.class);
                                final Gson gsonExpense = new Gson();
                                Log.w("PROFILE UPLOAD RESPONSE", gsonExpense.toJson(response));
                                System.out.println("PROFILE UPLOAD STATUS***** " + docResponse.getStatus());

                                if (docResponse.getStatus() == 200) {
                                    setStatus(docResponse);
                                }

                            } else {
                                Toast.makeText(getActivity(), "Network Error!", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // handle error
                        hideCustomLoadingView();
                        Toast.makeText(getActivity(), "Network Error!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Loads the driver record by API key alone; unlike the update calls, no profile id is in the
     * path. It uses the same host rules as uploadFileAPI and calls setStatus only when the reply
     * holds a driver object and its status is 200.
     */
    private void profileInformation() {
        showCustomLoadingView();
        String path ="";
        if (bravchname.contains("UK")){
            if (Utility.DEV_MODE_STATUS) {
                path = Utility.DEV_UK_URL;
                if (path.equalsIgnoreCase(""))
                    path = "https://dev.driverhub.example/";
            } else {
                path = Utility.LIVE_UK_URL;
                if (path.equalsIgnoreCase(""))
                    path = "https://www.driverhub.example/";
            }
        } else {
            if (Utility.DEV_MODE_STATUS) {
                path = Utility.DEV_US_URL;
                if (path.equalsIgnoreCase(""))
                    path = "https://devus1.driverhub.example/";
            } else {
                path = Utility.LIVE_US_URL;
                if (path.equalsIgnoreCase(""))
                    path = "https://us1.driverhub.example/";
            }
        }
        System.out.println("PROFILE UPLOAD STATUS***** "+path+"api/driver");
        AndroidNetworking.get(path+"api/driver")
                .addHeaders("apiKey",s_driver_api_key)
                .setTag("profileinformation")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("PROFILE UPLOAD STATUS***** "+response);
                        hideCustomLoadingView();
                        try {
                            String status = response.getString("status");
                            if (status.equals("200")) {
                                // throws when the response carries no driver object
                                response.getJSONObject("driver");
                                ProfileDocResponse docResponse = new Gson().fromJson(response.toString(),ProfileDocResponse.class);
                                if (docResponse.getStatus()==200){
                                    setStatus(docResponse);
                                }
                            }else{
                                Toast.makeText(getActivity(), "Network Error!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // On error the loader is hidden with no toast, so the fields keep their layout
                    // defaults.
                    @Override
                    public void onError(ANError error) {
                        // handle error
                        hideCustomLoadingView();
                    }
                });

    }

    /**
     * INVISIBLE hides the loader but keeps its layout space; nothing is done if the layout has no
     * view_progress.
     */
    public void hideCustomLoadingView() {
        View customloader = getCustomLoadingView();
        if (customloader!=null) {
            customloader.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Shows view_progress with the primary spinner and hides the secondary one. The spinner
     * lookups are only reached when view_progress exists, and both spinners must then be present
     * in the layout.
     */
    public void showCustomLoadingView() {
        View customloader = getCustomLoadingView();
        if (customloader!=null)
        {
            customloader.setVisibility(View.VISIBLE);

            SpinKitView spinKit = (SpinKitView) rootView.findViewById(R.id.spin_kit);
            SpinKitView spinKit2 = (SpinKitView) rootView.findViewById(R.id.spin_kit_secondary);

            spinKit.setVisibility(View.VISIBLE);
            spinKit2.setVisibility(View.GONE);
        }
    }

    /**
     * Looked up through rootView on every call, so it only works after onCreateView has stored the
     * inflated layout.
     */
    public View getCustomLoadingView() {
        return rootView.findViewById(R.id.view_progress);
    }
}
