/*
 * Shows ArrivedFragmentMessage's message screen unchanged except for the back to map button, which
 * swaps OnWayFragment into container_body.
 */
package ctlf.mediafirst.ro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import ctlf.mediafirst.ro.R;

/**
 * The message screen opened from On The Way: ArrivedFragmentMessage's screen, whose back to map
 * returns to OnWayFragment.
 */
public class MessageFragment extends ArrivedFragmentMessage {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after the superclass has built the view, this listener replaces any the superclass
        // gave linBackMap.
        view.findViewById(R.id.linBackMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // No back stack entry is added, so Back does not return to this screen.
                transaction.replace(R.id.container_body, new OnWayFragment());
                transaction.commit();
            }
        });
        return view;
    }
}
