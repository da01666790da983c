/*
 * Adapts a list of ViasItem for a ListView, showing each stop's address in a row_vias row. The
 * ViewHolder is stored in each row's tag, so a recycled view reuses the TextView it already looked
 * up.
 */
package ctlf.mediafirst.ro.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ViasItem;

import java.util.List;

public class SocketViasAdapter extends BaseAdapter {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    public Activity context;
    public List<ViasItem> values;
    public Dialog dialog;


    public SocketViasAdapter(Activity context, List<ViasItem> values) {
        this.context = context;
        this.values = values;
        // Logs the count; a null list throws NullPointerException here.
        System.out.println("carsList**** " + values.size() + " AdapterList");
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The ListView passes a null convertView only when it has no row to recycle.
        if (convertView == null) {
            // The item is read here when a new row is inflated; the address is set again below for every row.
            ViasItem item = values.get(position);
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.row_vias, parent, false);

            holder.txtViasAddress = (TextView) convertView.findViewById(R.id.txtViasAddress);
            holder.txtViasAddress.setText(item.getAddress());
            // Logs each newly inflated row's address at error level.
            Log.e("ADDRESS-----",item.getAddress());
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in its tag.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtViasAddress.setText(values.get(position).getAddress());
        return convertView;
    }

    class ViewHolder {

        TextView txtViasAddress;

    }

}
