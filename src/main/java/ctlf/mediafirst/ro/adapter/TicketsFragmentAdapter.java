/*
 * Binds support tickets to row_tickets rows in a RecyclerView. onBindViewHolder sets the booking
 * id, passes the status code to setStatus for label and colour, and sets the creation date from
 * formatDate. It then attaches a row click listener that sends the bound position and item to
 * OnClickItem.showOrderDetail.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.tickets.TicketsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TicketsFragmentAdapter extends RecyclerView.Adapter<TicketsFragmentAdapter.MyViewHolder> {
    /**
     * The listener passed to this adapter's constructor.
     */
    public OnClickItem mListener;
    /**
     * Set only by the constructor; a null list makes getItemCount throw.
     */
    List<TicketsItem> data;
    /**
     * Overwritten on each bind with the most recently bound holder.
     */
    MyViewHolder holders;
    private LayoutInflater inflater;
    private Context context;

    public TicketsFragmentAdapter(Context context, List<TicketsItem> data, OnClickItem mListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_tickets, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holders, final int position) {
        this.holders = holders;

        final TicketsItem dataItem = data.get(position);
        holders.tv_booking_id.setText(dataItem.getBooking());
        setStatus(dataItem.getStatus(), holders);
        try {
            // An unparseable date shows as empty text, because formatDate returns rather than
            // throwing.
            holders.tv_date.setText(formatDate(dataItem.getCreatedDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The listener captures this bind's position and item.
        holders.lay_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.showOrderDetail(position, dataItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The expected input is "yyyy-MM-dd'T'HH:mm:ss", where T is a literal. parse(String) only
     * needs a matching prefix, so trailing text such as fractional seconds is ignored. Returns
     * "dd-MM-yyyy", or an empty string when the input cannot be parsed, using the default time
     * zone on both sides.
     */
    public String formatDate(String strDate) throws ParseException {
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outspf = new SimpleDateFormat("dd-MM-yyyy");
        Date newDate = null;
        try
        {
            newDate = spf.parse(strDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return "";
        }
        return outspf.format(newDate);
    }

    /**
     * Maps status codes 0 to 5 to a label and colour; for example, 3 gives "Processing" in
     * yellow_. Any other code matches no case and leaves the view's current text and colour
     * untouched.
     */
    private void setStatus(int status, MyViewHolder holders) {
        switch (status) {

            case 1:
                holders.tvstatus.setText("New");
                holders.tvstatus.setTextColor(context.getResources().getColor(R.color.facebook_blue));
                break;
            case 2:

                holders.tvstatus.setText("Pending");
                holders.tvstatus.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case 3:

                holders.tvstatus.setText("Processing");
                holders.tvstatus.setTextColor(context.getResources().getColor(R.color.yellow_));
                break;
            case 4:
                holders.tvstatus.setText("Solved");
                holders.tvstatus.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 5:
                holders.tvstatus.setText("Unsolved");
                holders.tvstatus.setTextColor(context.getResources().getColor(R.color.red));
                break;
            // Closed uses the same green as Solved.
            case 0:
                holders.tvstatus.setText("Closed");
                holders.tvstatus.setTextColor(context.getResources().getColor(R.color.green));
                break;
        }
    }

    /**
     * Callback for ticket row taps, given the position and item from the last bind.
     */
    public interface OnClickItem {
        void showOrderDetail(int position, TicketsItem mDataList);
    }

    /**
     * Caches the booking id, date and status text views and the clickable row layout for each
     * inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_booking_id, tv_date, tvstatus;
        RelativeLayout lay_tickets;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_booking_id = (TextView) itemView.findViewById(R.id.tv_booking_id);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tvstatus = (TextView) itemView.findViewById(R.id.tvstatus);
            lay_tickets = (RelativeLayout) itemView.findViewById(R.id.lay_tickets);

        }
    }
}
