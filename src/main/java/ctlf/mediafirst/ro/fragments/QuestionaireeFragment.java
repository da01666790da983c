/*
 * Shows a view supplied by the caller instead of inflating a layout. onCreateView returns that
 * same view. With the no-argument constructor it returns null, so the fragment has no UI.
 */
package ctlf.mediafirst.ro.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class QuestionaireeFragment extends Fragment {
    private View currentView;
    public QuestionaireeFragment() {
    }

    public QuestionaireeFragment(View currentView) {
        this.currentView = currentView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return currentView;
    }

}
