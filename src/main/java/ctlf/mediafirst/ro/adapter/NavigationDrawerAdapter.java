/*
 * Binds NavDrawerItem entries to nav_drawer_row rows in a RecyclerView drawer, setting each row's
 * title and icon tint. A click on a row's panel stores that row's position in click_pos and calls
 * notifyDataSetChanged. Every visible row is then rebound and recoloured: the clicked row and the
 * last row get red_, and all others get black. delete removes from the same list the caller passed
 * in, so that list must be mutable.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.NavDrawerItem;
import ctlf.mediafirst.ro.other.Utility;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder>  {
    /**
     * Starts empty, but the constructor replaces it with the caller's list, held by reference
     * rather than copied.
     */
    List<NavDrawerItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    int[] img_array;

    /**
     * Position of the last clicked row. Because -1 matches no position, before any click only the
     * last row is drawn red.
     */
    int click_pos=-1;

    /**
     * Overwritten on every bind, so it refers to whichever holder was bound most recently.
     */
    MyViewHolder holders;
    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data, int[] imgread ){

        this.context         = context;
        inflater        = LayoutInflater.from(context);
        this.data       = data;
        this.img_array      = imgread;

    }
    /**
     * Throws IndexOutOfBoundsException for a position outside the list. Later rows shift down by
     * one, and notifyItemRemoved lets RecyclerView animate just that removal instead of rebinding
     * everything.
     */
    public void delete(int position) { //removes the row
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are applied.
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holders, final int position) {
            this.holders = holders;
            // Prints a stored preference on every bind; it does not affect what is drawn.
            System.out.println("tryal**** "+Utility.getSharedPreferences(context, "possition"));

        NavDrawerItem current = data.get(position);
        holders.title.setText(current.getTitle());
        holders.title.setVisibility(View.VISIBLE);
            holders.drawer_img.setVisibility(View.VISIBLE);
        holders.parentPanel.setVisibility(View.VISIBLE);
            // The listener captures the position of this bind. The rebind triggered by
            // notifyDataSetChanged replaces it with the current one.
            holders.parentPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click_pos=position;
                    System.out.println("ctlf_click_pos**** " + position+" ctlf1");
                    System.out.println("ctlf_click_pos**** " + click_pos+" ctlf2");
                    // Rebinding all rows is what removes red from the previously clicked row and
                    // applies it to the new one.
                    notifyDataSetChanged();
                }
            });
            // Each branch sets both colours because holders are recycled and could still carry an
            // earlier row's tint. With 5 rows after a click on row 1, rows 1 and 4 are red and
            // rows 0, 2 and 3 are black.
            if(click_pos==position) {

                  holders.title.setTextColor(ContextCompat.getColor(context,R.color.red_));
                holders.drawer_img.setColorFilter(context.getResources().getColor(R.color.red_));
            }
            else if(position==data.size()-1)
            {
                holders.title.setTextColor(ContextCompat.getColor(context,R.color.red_));
                holders.drawer_img.setColorFilter(context.getResources().getColor(R.color.red_));
            }
            else {
                holders.title.setTextColor(ContextCompat.getColor(context,R.color.black));
                holders.drawer_img.setColorFilter(context.getResources().getColor(R.color.black));
            }
            }





    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the view tree
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        RelativeLayout parentPanel;
        private ImageView drawer_img;

        public MyViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            parentPanel = (RelativeLayout) itemView.findViewById(R.id.parentPanel);
            drawer_img = (ImageView) itemView.findViewById(R.id.drawer_img);
        }
    }
}
