/*
 * Renders paid queue entries as row_paid_queue rows and forwards taps on each row's action text to
 * an OnClickItem callback. onBindViewHolder picks a layout from the item's status, compared
 * ignoring case. "available" shows JOIN QUEUE and a driver count. "JOINED" shows LEAVE QUEUE with
 * the join date, time and list position. Any other status shows QUEUE FULL with the driver count
 * and an estimated vacancy. formatDate and formatTime each parse the same "yyyy-MM-dd HH:mm:ss"
 * timestamp and return its date part and time part.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.paidqueue.DataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PaidQueueAdapter extends RecyclerView.Adapter<PaidQueueAdapter.MyViewHolder> {
    /**
     * Each instance uses the listener passed to its own constructor.
     */
    public OnClickItem mListener;
    /**
     * Replaced by the constructor with the caller's list, held by reference.
     */
    List<DataItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten on each bind with the holder just bound.
     */
    MyViewHolder holders;
    public PaidQueueAdapter(Context context, List<DataItem> data, OnClickItem mListener){

        this.context         = context;
        inflater        = LayoutInflater.from(context);
        this.data       = data;
        this.mListener = mListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_paid_queue, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holders, final int position) {
            this.holders = holders;
            final DataItem mDataList = data.get(position);
            holders.titleLocationTv.setText(mDataList.getName());
            // Both secondary lines are reset to VISIBLE first, because a recycled holder may still
            // be GONE from another row; the branches below only ever hide.
            holders.text_view_two.setVisibility(View.VISIBLE);
            holders.text_view_three.setVisibility(View.VISIBLE);
            // A null status throws NullPointerException here, and the same holds for each string
            // getter tested with equalsIgnoreCase below. An empty string is the "no value" case.
            if(mDataList.getStatus().equalsIgnoreCase("available"))
            {
                holders.tvQueueClick.setText("JOIN QUEUE");
                holders.tvQueueClick.setBackground(context.getResources().getDrawable(R.drawable.rounded_green_rectangle));
                // An available queue never shows the third line.
                holders.text_view_three.setVisibility(View.GONE);
                if (!mDataList.getDrivers_in_queue().equalsIgnoreCase("") )
                {
                    // The count is shown as given; for example, "3" gives "3 drivers in queue".
                    holders.text_view_two.setText(mDataList.getDrivers_in_queue() + " drivers in queue");
                }
                else
                {
                    holders.text_view_two.setVisibility(View.GONE);
                }
            }else if(mDataList.getStatus().equalsIgnoreCase("JOINED"))
            {
                holders.tvQueueClick.setText("LEAVE QUEUE");
                holders.tvQueueClick.setBackground(context.getResources().getDrawable(R.drawable.rounded_red_rectangle));
                if (!mDataList.getJoined_at().equalsIgnoreCase("") )
                {
                    try
                    {
                        // formatTime uses hh, the 12-hour clock with no AM/PM marker, so a time
                        // part of 14:05:00 is shown as 02:05.
                        holders.text_view_two.setText("Joined " + formatDate(mDataList.getJoined_at()) + " @ " + formatTime(mDataList.getJoined_at()));
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                        // A timestamp that fails to parse hides the line instead of showing
                        // partial text.
                        holders.text_view_two.setVisibility(View.GONE);
                    }
                }
                else
                {
                    holders.text_view_two.setVisibility(View.GONE);
                }

                // Position is the item's place in the queue, shown as "Position " plus the raw
                // value.
                if (!mDataList.getNumber_in_list().equalsIgnoreCase("") )
                {
                    holders.text_view_three.setText("Position " + mDataList.getNumber_in_list());
                }
                else
                {
                    holders.text_view_three.setVisibility(View.GONE);
                }
            }
            else
            {
                // Reached for every status other than the two above, including an empty one.
                holders.tvQueueClick.setText("QUEUE FULL");
                holders.tvQueueClick.setBackground(context.getResources().getDrawable(R.drawable.rounded_grey_rectangle));

                if (!mDataList.getDrivers_in_queue().equalsIgnoreCase("") )
                {
                    holders.text_view_two.setText(mDataList.getDrivers_in_queue() + " drivers in queue");
                }
                else
                {
                    holders.text_view_two.setVisibility(View.GONE);
                }

                if (!mDataList.getWill_be_available_in().equalsIgnoreCase("") )
                {
                    // Minutes are appended with "m"; for example, "5" gives "Estimated vacancy
                    // 5m".
                    holders.text_view_three.setText("Estimated vacancy " + mDataList.getWill_be_available_in() + "m");
                }
                else
                {
                    holders.text_view_three.setVisibility(View.GONE);
                }
            }
        // Set on every bind so the listener holds this row's position and item. mListener must be
        // non-null when the text is tapped.
        holders.tvQueueClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.showOrderDetail(position,mDataList);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleLocationTv, text_view_two, text_view_three,tvQueueClick;
        public MyViewHolder(View itemView) {
            super(itemView);
            titleLocationTv   = (TextView) itemView.findViewById(R.id.titleLocationTv);
            text_view_two   = (TextView) itemView.findViewById(R.id.text_view_two);
            text_view_three   = (TextView) itemView.findViewById(R.id.text_view_three);
            tvQueueClick   = (TextView) itemView.findViewById(R.id.tvQueueClick);
        }
    }

    /**
     * Parsing and formatting both use the default time zone, so the date is not shifted. A
     * ParseException is logged and rethrown so the caller can hide the line. The input only needs
     * to start with the pattern; trailing text is ignored.
     */
    public String formatDate(String strDate) throws ParseException {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outspf = new SimpleDateFormat("dd-MM-yyyy");
        Date newDate = null;
        try
        {
            newDate = spf.parse(strDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            throw e;
        }
        return outspf.format(newDate);
    }

    /**
     * Works like formatDate but keeps only the hour and minute, as hh:mm.
     */
    public String formatTime(String strDate) throws ParseException {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outspf = new SimpleDateFormat("hh:mm");
        Date newDate = null;
        try
        {
            newDate = spf.parse(strDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            throw e;
        }
        return outspf.format(newDate);
    }



    /**
     * Implemented by the screen that owns the list. It receives the position from the last bind
     * and the item shown there.
     */
    public interface OnClickItem {
        void showOrderDetail(int position, DataItem mData);
    }
}
