/*
 * Shows message replies in a RecyclerView, one row_msg_reply row per MessagesItem, with its user,
 * its message text and its creation date reformatted to day-month-year. Tapping a row reports the
 * position captured at bind time and the item to the OnClickItem listener passed to the
 * constructor. The image view is hidden on the last row only.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.ticketdetail.MessagesItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MessageReplyAdapter extends RecyclerView.Adapter<MessageReplyAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each instance uses the listener passed to its own constructor.
     */
    public OnClickItem mListener;
    /**
     * This starts as an empty list until the constructor replaces it with the caller's list, which
     * is kept by reference; binding and getItemCount read it directly.
     */
    List<MessagesItem> data = Collections.emptyList();
    /**
     * This holds the holder bound most recently, since onBindViewHolder overwrites it on each
     * bind.
     */
    MyViewHolder holders;

    public MessageReplyAdapter(Context context, List<MessagesItem> data, OnClickItem mListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so it gets layout params, but it is not attached,
        // because RecyclerView attaches holders itself.
        View view = inflater.inflate(R.layout.row_msg_reply, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holders, final int position) {
        this.holders = holders;
        final MessagesItem current = data.get(position);

        if (data.size() > 0) {
            // Only the final item hides img_View, so the image appears on every row except the
            // last.
            if (data.size() - 1 == position) {
                holders.img_View.setVisibility(View.GONE);
            } else {
                holders.img_View.setVisibility(View.VISIBLE);
            }
        }
        try {
            // A date that fails to parse shows as an empty string and does not stop the rest of
            // the bind.
            String tmpDate = formatDate(current.getCreatedDate());
            holders.tv_created_date.setText(tmpDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holders.tv_user.setText(current.getUser());
        holders.tv_msg_reply.setText(current.getMessage());
        holders.lay_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, so it can lag behind the adapter if items are
                // inserted or removed without a rebind.
                mListener.showDetail(position, current);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_created_date, tv_user, tv_msg_reply;
        LinearLayout lay_item;
        ImageView img_View;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_created_date = (TextView) itemView.findViewById(R.id.tv_created_date);
            tv_user = (TextView) itemView.findViewById(R.id.tv_user);
            tv_msg_reply = (TextView) itemView.findViewById(R.id.tv_msg_reply);
            lay_item = (LinearLayout) itemView.findViewById(R.id.lay_item);
            img_View = (ImageView) itemView.findViewById(R.id.img_View);
        }
    }

    //On click Functionality
    public interface OnClickItem {
        /**
         * Receives the bound position and the item of the tapped row.
         */
        public void showDetail(int position, MessagesItem data);
    }

    /**
     * Drops the time of day, so input in "yyyy-MM-dd'T'HH:mm:ss" form comes back as "dd-MM-yyyy".
     * parse(String) need not consume the whole text, so trailing characters after the seconds
     * still parse.
     */
    public String formatDate(String date) throws ParseException {

        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date1;
        try {
            date1 = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = null;
        }
        // An unparseable date yields an empty string instead of formatting null
        if (date1 == null) {
            return "";
        }

        return outputFormat.format(date1);
    }
}
