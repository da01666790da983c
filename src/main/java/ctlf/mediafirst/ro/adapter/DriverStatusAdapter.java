/*
 * Lists driver status options in a RecyclerView, one row per DriverStatusBean with its status
 * text, a check image when the bean is selected, and a divider below every row but the last.
 * Selection is not changed here. Each row forwards its position and bean to the OnClickItem passed
 * to the constructor, which decides what a tap means.
 */
package ctlf.mediafirst.ro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.driverstatus.DriverStatusBean;

import java.util.Collections;
import java.util.List;

public class DriverStatusAdapter extends RecyclerView.Adapter<DriverStatusAdapter.MyViewHolder> {
    /**
     * Each instance uses the listener passed to its own constructor.
     */
    public OnClickItem mListener;
    /**
     * Replaced by the constructor's list and read directly, so changes to that list appear only
     * after the caller notifies the adapter.
     */
    List<DriverStatusBean> data = Collections.emptyList();
    /**
     * Overwritten on each bind, so it holds the holder bound most recently.
     */
    MyViewHolder holders;
    private LayoutInflater inflater;
    private Context context;

    public DriverStatusAdapter(Context context, List<DriverStatusBean> data, OnClickItem mListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.mListener = mListener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_driver_status, parent, false);


        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final MyViewHolder holders, final int position) {
        this.holders = holders;
        final DriverStatusBean dataItem = data.get(position);
        holders.tv_status.setText(dataItem.getStatus());
        // Both branches set the image because holders are recycled; without clearing it, a row
        // reused from a selected item would keep its check.
        if (dataItem.isSelected()) {
            holders.iv_check.setBackground(context.getResources().getDrawable(R.drawable.check));
        } else {
            holders.iv_check.setBackground(null);
        }


        // Only the final row hides its divider. Other rows set it visible again, which undoes a
        // GONE left on a recycled holder.
        if (position == data.size() - 1) {
            holders.lay_line.setVisibility(View.GONE);
        } else {
            holders.lay_line.setVisibility(View.VISIBLE);
        }

        holders.lay_item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reports the position and bean captured when this row was bound.
                mListener.showDetail(position, dataItem);
            }
        });
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnClickItem {
        void showDetail(int pos, DriverStatusBean item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_status;
        LinearLayout lay_item_select, lay_line;
        ImageView iv_check;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            lay_item_select = (LinearLayout) itemView.findViewById(R.id.lay_item_select);
            lay_line = (LinearLayout) itemView.findViewById(R.id.lay_line);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

}
