/*
 * Lists a booking's extras, each row showing the count and name with an information icon; tapping
 * the text opens a dialog with that extra's details. getView reuses recycled rows through a
 * ViewHolder kept as the view's tag and hides any row whose short name is "TIP". showDialog builds
 * a fresh non-cancelable dialog into the shared dialog field, which its close controls then
 * dismiss.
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

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.LiveExtrasData;

import java.util.ArrayList;
import java.util.List;

public class ExtraskArrayAdapter extends BaseAdapter {
    public Activity context;
    public List<LiveExtrasData> values;
    /**
     * Replaced on each showDialog call; the close listeners dismiss whatever dialog this field
     * holds at the moment they are tapped.
     */
    public Dialog dialog;

    public ExtraskArrayAdapter(Activity context, ArrayList<LiveExtrasData> values) {

        this.context = context;
        this.values = values;
        System.out.println("carsList**** " + values.size() + " AdapterList");
    }

    /**
     * Caches the row's text views so that a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        TextView txt_child, txt_value;
    }


    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int i) {

        return values.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and tagged with its holder; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.custom_extras_list_item, parent, false);
            holder.txt_child = (TextView) convertView.findViewById(R.id.txt_child);
            holder.txt_value = (TextView) convertView.findViewById(R.id.txt_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Any exception while binding is printed and the row is still returned, keeping whatever
        // text and visibility it held before.
        try {


            final LiveExtrasData liveExtrasData = values.get(i);

            // With value "2" and name "Child seat" this shows "2 X Child seat".
            holder.txt_child.setText(liveExtrasData.getValue() + " X " + liveExtrasData.getName());

            // Puts the information icon at the end of the text. The click listener is replaced on
            // every bind, so a recycled row shows the current item's details.
            holder.txt_child.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.information_symbol_, 0);
            holder.txt_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(context, liveExtrasData.getExtra_details(), liveExtrasData.getName());
                }
            });

            // A null short name is treated as not "TIP". The else branch makes a previously
            // hidden recycled row visible again.
            if ("TIP".equals(liveExtrasData.getShort_name())) {
                holder.txt_child.setVisibility(View.GONE);
            } else {
                holder.txt_child.setVisibility(View.VISIBLE);
            }


        } catch (NullPointerException npe) {

            npe.printStackTrace();
        } catch (Exception ie) {

            ie.printStackTrace();
        }

        return convertView;
    }

    public void showDialog(Context context, String details, String title) {
        try {


            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Outside taps and the back key do not close it; only the close image or the close
            // text dismiss it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_extras_details);
            // The font is loaded from the assets of the adapter's activity, not the passed
            // context. If it cannot be loaded, the exception is printed and the dialog is not
            // shown.
            Typeface type22 = Typeface.createFromAsset(this.context.getAssets(), "bold_normal.TTF");
            TextView extras_title_text = (TextView) dialog.findViewById(R.id.extras_title_text);
            TextView extras_details_text = (TextView) dialog.findViewById(R.id.extras_details_text);
            TextView extras_close_text = (TextView) dialog.findViewById(R.id.extras_close_text);
            ImageView close_img = (ImageView) dialog.findViewById(R.id.close_img);
            ImageView info_img = (ImageView) dialog.findViewById(R.id.info_img);

            // Colours are read through the application context of the adapter's activity.
            info_img.setColorFilter(this.context.getApplicationContext().getResources().getColor(R.color.incomming_color));
            close_img.setColorFilter(this.context.getApplicationContext().getResources().getColor(R.color.carbanblack));


            extras_close_text.setTextColor(this.context.getApplicationContext().getResources().getColor(R.color.carbanblack));

            extras_close_text.setTypeface(type22);
            extras_title_text.setTypeface(type22);
            extras_details_text.setTypeface(type22);

            extras_title_text.setText(title);
            extras_details_text.setText(details);

            close_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            extras_close_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        } catch (NullPointerException npe) {

            npe.printStackTrace();
        } catch (Exception ie) {

            ie.printStackTrace();
        }
    }

}
