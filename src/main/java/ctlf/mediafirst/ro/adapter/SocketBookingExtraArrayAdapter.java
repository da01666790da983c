/*
 * Lists booking extras in a ListView, one custom_extras_list_item row each, with text of the form
 * "value X name". A row whose value is null is hidden entirely; a row whose extra has the short
 * name "TIP" keeps its layout but hides the text. Tapping the text calls showDialog. That method
 * builds a Dialog that cannot be cancelled, showing the extra's name and details in a typeface
 * loaded from assets. The dialog closes from either of two close controls, which dismiss the
 * instance held in the dialog field.
 */
package ctlf.mediafirst.ro.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.retrofit.api_response.bookingsocketdetails.ExtrasItem;

import java.util.List;

public class SocketBookingExtraArrayAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to load the asset font and colours in showDialog.
     */
    public Activity context;
    public List<ExtrasItem> values;
    /**
     * Holds the dialog from the latest showDialog call. The close listeners dismiss whatever this
     * field holds when they are tapped.
     */
    public Dialog dialog;


    public SocketBookingExtraArrayAdapter(Activity context, List<ExtrasItem> values) {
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
        // The id is just the position, so it does not follow an item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when the ListView has no view to recycle. Otherwise the holder is read
        // back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.custom_extras_list_item, parent, false);

            holder.txt_child = (TextView) convertView.findViewById(R.id.txt_child);
            holder.txt_value = (TextView) convertView.findViewById(R.id.txt_value);
            holder.main_layout = (ConstraintLayout) convertView.findViewById(R.id.main_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
            try {
                final ExtrasItem liveExtrasData = values.get(position);
                // A null value collapses the whole row. The other branch restores VISIBLE because
                // a recycled view may have been collapsed.
                if (liveExtrasData.getValue() != null) {
                    holder.main_layout.setVisibility(View.VISIBLE);
                    // A value of "2" gives "2 X " followed by the extra's name, with an info icon
                    // drawn at the end of the text.
                    holder.txt_child.setText(liveExtrasData.getValue()+" X " +liveExtrasData.getBookingExtra().getName());
                    holder.txt_child.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.information_symbol_, 0);
                    // The listener captures this row's item, so the dialog shows the details of
                    // the extra that was tapped.
                    holder.txt_child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(context,liveExtrasData.getBookingExtra().getExtraDetails(), liveExtrasData.getBookingExtra().getName());
                        }
                    });
                    // The comparison is case-sensitive. Putting the literal first means a null
                    // short name shows the text instead of throwing.
                    if("TIP".equals(liveExtrasData.getBookingExtra().getShortName()))
                        holder.txt_child.setVisibility(View.GONE);
                    else
                        holder.txt_child.setVisibility(View.VISIBLE);

                } else {
                    holder.main_layout.setVisibility(View.GONE);
                }


            } catch (NullPointerException e) {
                // An exception partway through, such as a null booking extra, leaves the row as
                // far as it was filled. The view is still returned.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        return convertView;
    }

    class ViewHolder {

        TextView txt_child,txt_value;
        ConstraintLayout main_layout;

    }

    /**
     * mComponentName is the dialog's context. The font and colours come from the context field,
     * and tittle and desc fill the title and body.
     */
    public void showDialog(Context mComponentName, String desc, String tittle) {
        try {
            dialog = new Dialog(mComponentName);
            // Window features must be requested before setContentView, so this call has to come
            // first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps do not close the dialog; only the close image and
            // close text do.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_extras_details);

            // The asset font is loaded again on each call. If it cannot be loaded, the exception
            // is caught below and no dialog is shown.
            Typeface typeface=Typeface.createFromAsset(context.getAssets(),"bold_normal.TTF");
            TextView tv_titleDialog = (TextView) dialog.findViewById(R.id.extras_title_text);
            TextView details_text = (TextView) dialog.findViewById(R.id.extras_details_text);
            TextView extras_close_text = (TextView) dialog.findViewById(R.id.extras_close_text);
            ImageView close_image = (ImageView) dialog.findViewById(R.id.close_img);
            ImageView info_image = (ImageView) dialog.findViewById(R.id.info_img);

            // Colours are read through the application context's resources.
            info_image.setColorFilter(context.getApplicationContext().getResources().getColor(R.color.incomming_color));
            close_image.setColorFilter(context.getApplicationContext().getResources().getColor(R.color.carbanblack));
            extras_close_text.setTextColor(context.getApplicationContext().getResources().getColor(R.color.carbanblack));

            extras_close_text.setTypeface(typeface);
            tv_titleDialog.setTypeface(typeface);
            details_text.setTypeface(typeface);

            tv_titleDialog.setText(tittle);
            details_text.setText(desc);

            close_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            extras_close_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Shown only after all views are styled and filled.
            dialog.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
