/*
 * Lists booking filter options in a RecyclerView, one row per GetBookingFilterBean with its status
 * text and a check image when the bean is selected. Each row's tap passes its position and bean to
 * the OnClickItem given to the constructor. The last row drops its divider and takes the toolbarbg
 * background. The holder keeps the layout's own background so that a recycled row can get it back.
 */
package ctlf.mediafirst.ro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.bookingfilter.GetBookingFilterBean;

import java.util.Collections;
import java.util.List;

public class GetBookingFilterAdapter extends RecyclerView.Adapter<GetBookingFilterAdapter.MyViewHolder> {
    /**
     * Each instance uses the listener passed to its own constructor.
     */
    public OnClickItem mListener;
    /**
     * Replaced by the constructor's list, so changes to that list appear only after the caller
     * notifies the adapter.
     */
    List<GetBookingFilterBean> data = Collections.emptyList();
    /**
     * Overwritten on each bind with the holder bound most recently.
     */
    MyViewHolder holders;
    private LayoutInflater inflater;
    private Context context;

    public GetBookingFilterAdapter(Context context, List<GetBookingFilterBean> data, OnClickItem mListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.mListener = mListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_get_booking_filter, parent, false);


        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder holders, final int position) {
        this.holders = holders;
        final GetBookingFilterBean dataItem = data.get(position);
        holders.tv_status.setText(dataItem.getStatus());
        // Both branches set the image, so a row recycled from a selected item loses its check.
        if (dataItem.isSelected()) {
            holders.iv_check.setBackground(context.getResources().getDrawable(R.drawable.right_black));
        } else {
            holders.iv_check.setBackground(null);
        }


        // The last row hides its divider and takes the toolbarbg background. Other rows have
        // their divider made visible again and their original background restored.
        if (position == data.size() - 1) {
            holders.lay_line.setVisibility(View.GONE);
            holders.lay_item_select.setBackground(context.getResources().getDrawable(R.drawable.toolbarbg));

        } else {
            holders.lay_line.setVisibility(View.VISIBLE);
            holders.lay_item_select.setBackground(holders.defaultItemBackground);
        }

        holders.lay_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position and bean captured when the row was bound.
                mListener.showDetail(position, dataItem);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnClickItem {
        void showDetail(int pos, GetBookingFilterBean item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_status;
        LinearLayout lay_item_select, lay_line;
        ImageView iv_check;
        Drawable defaultItemBackground;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            lay_item_select = (LinearLayout) itemView.findViewById(R.id.lay_item_select);
            lay_line = (LinearLayout) itemView.findViewById(R.id.lay_line);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
            // Captured when the holder is created, before any bind can change it, so this is the
            // row layout's own background. If the layout has none, it is null and restoring clears
            // the background.
            defaultItemBackground = lay_item_select.getBackground();
        }
    }

}
