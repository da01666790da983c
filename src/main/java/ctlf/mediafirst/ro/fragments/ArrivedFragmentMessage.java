/*
 * Lets the driver compose an SMS to the accepted client by handing the number and text to the
 * device's messaging app. The client number is read from shared preferences when the view is
 * created and shown in the phone field. The send button checks the number, then the message, and
 * starts a SENDTO intent if some app can handle it. Another button swaps this screen back to the
 * waiting fragment.
 */
package ctlf.mediafirst.ro.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.other.Utility;

public class ArrivedFragmentMessage extends Fragment {
    TextView buttonSend;
    EditText textPhoneNo;
    EditText textSMS;
    private TextView txtDeallocate;
    String s_client_mobile;
    private TextView linBackMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_arrived_fragment_message, container, false);
        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Empty string when no client number is stored, which makes the send button show the
        // contact-number toast.
        s_client_mobile =  AppsContants.sharedpreferences.getString("liveacceptedclientmobile", "");

        buttonSend = (TextView) view.findViewById(R.id.buttonSend);
        textPhoneNo = (EditText) view.findViewById(R.id.editTextPhoneNo);
        textSMS = (EditText) view.findViewById(R.id.editTextSMS);
        txtDeallocate = (TextView) view.findViewById(R.id.txtDeallocate);

        textPhoneNo.setText(s_client_mobile);

        linBackMap = (TextView)view.findViewById(R.id.linBackMap);

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recipient is the stored client number read in onCreateView, not the current
                // text of the phone field.
                String toPhoneNumber = s_client_mobile;
                String smsMessage = textSMS.getText().toString();
                try {
                    // Checks run in order, number first and then message, so a blank number is
                    // reported even when the message is also blank.
                    if(Utility.isStringNullOrBlank(toPhoneNumber)) {
                        Toast.makeText(getActivity(), "Please enter contact number..!", Toast.LENGTH_SHORT).show();
                    } else if(Utility.isStringNullOrBlank(smsMessage)) {
                        Toast.makeText(getActivity(), "Please enter message..!", Toast.LENGTH_SHORT).show();
                    }else{
                        // ACTION_SENDTO with an smsto: URI opens a messaging app prefilled with
                        // the number and the sms_body text; nothing is sent until the user
                        // confirms there.
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                        smsIntent.setData(Uri.parse("smsto:" + toPhoneNumber));
                        smsIntent.putExtra("sms_body", smsMessage);
                        // resolveActivity returns null when no installed app handles the intent,
                        // in which case startActivity would throw.
                        if (smsIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(smsIntent);
                        } else {
                            Toast.makeText(getActivity(), "Your Phone does not support to send SMS", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "SMS faild, please try again later!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        linBackMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever is in container_body with a new waiting fragment; the
                // transaction is not added to the back stack, so Back does not return here.
                Fragment fragment = new ArrivedWaitingFragment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.container_body, fragment);
                transaction.commit();

            }
        });
        return  view;
    }

}
