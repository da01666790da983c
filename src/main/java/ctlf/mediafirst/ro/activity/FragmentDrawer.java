package ctlf.mediafirst.ro.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.NavigationDrawerAdapter;
import ctlf.mediafirst.ro.model.NavDrawerItem;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer of MainActivity: one row per screen, in the order of
 * MainActivity.displayView. A tap on a row reports its position, closes the drawer and stores
 * the position in Utility's "possition" preference. Opening and closing are reported through
 * FragmentOpenDrawer.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Row titles; the index is the position displayView handles.
     */
    private static final String[] TITLES = {"Home", "Live", "Incoming", "Chat", "Paid Queue",
            "Active Time", "Availability Schedule", "Add Goto", "Profile", "Tickets", "News",
            "Driver Referral", "Driver Application", "Notifications", "Logout"};

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View containerView;
    private FragmentDrawerListener drawerListener;
    private FragmentOpenDrawer openDrawer;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public interface FragmentOpenDrawer {
        void openStatus(boolean status);
    }

    public void setDrawerListener(FragmentDrawerListener listener, FragmentOpenDrawer openDrawer) {
        this.drawerListener = listener;
        this.openDrawer = openDrawer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        List<NavDrawerItem> data = new ArrayList<>();
        for (String title : TITLES) {
            data.add(new NavDrawerItem(false, title));
        }
        // The adapter does not draw icons, so it gets none.
        recyclerView.setAdapter(new NavigationDrawerAdapter(getActivity(), data, new int[0]));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The rows handle their own clicks (highlighting), so taps are seen here, before the row
        // gets them, and passed on.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    selectItem(child, rv.getChildAdapterPosition(child));
                }
                return false;
            }
        });
        return layout;
    }

    /**
     * Wires the drawer to the toolbar's navigation button. fragmentId is this fragment's view in
     * the drawer layout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.main_menu, R.string.main_menu) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                openDrawer.openStatus(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                openDrawer.openStatus(false);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    private void selectItem(View view, int position) {
        Utility.setSharedPreference(getActivity(), "possition", String.valueOf(position));
        mDrawerLayout.closeDrawer(containerView);
        drawerListener.onDrawerItemSelected(view, position);
    }
}
