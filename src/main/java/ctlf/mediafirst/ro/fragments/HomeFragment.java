package ctlf.mediafirst.ro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import ctlf.mediafirst.ro.R;

/**
 * The idle home screen MainActivity shows when no job is in progress. New offers arrive as their
 * own screens; this one only says the driver is waiting for them.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }
}
