/*
 * RecyclerView adapter that lists daily active-time entries. Each row shows a date label,
 * "Yesterday", "Today" or the date in dd.MM.yyyy form, and the day's total time split at the colon
 * into hours and minutes. Two static helpers also turn a minute count into an hour string and a
 * zero-padded minute string.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.activetime.DataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ActiveTimeAdapter extends RecyclerView.Adapter<ActiveTimeAdapter.MyViewHolder> {

    /**
     * Replaced in the constructor by the caller's list reference itself, so later changes to that
     * list show after a notify call.
     */
    List<DataItem> data = Collections.emptyList();
    int counter = 1;
    int click_pos = -1;

    MyViewHolder currentHolder;

    int[] img_array;
    private Context context;

    private LayoutInflater inflater;

    public ActiveTimeAdapter(Context context, List<DataItem> data) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.data = data;
    }

    /**
     * Integer division truncates, for example 135 gives "2" and 59 gives "0"; the catch branch
     * repeats the same computation.
     */
    public static String formatHours(int minutes) {
        try {
            System.out.println("ACTIVE formatHours-------" +minutes);
            int hours = (minutes / 60);
            return "" + hours;
        } catch (Exception e) {
            return "" + (minutes / 60);
        }
    }

    /**
     * The remainder is padded to two digits: 135 gives "15", 65 gives "05". A negative count such
     * as -5 gives "-5", already two characters long, so it is not padded.
     */
    public static String formatMinutes(int minutes) {
        String mins = Integer.toString(minutes % 60);
        if (mins.length() == 1) {
            mins = "0" + mins;
        }
        System.out.println("ACTIVE formatMinutes 1-------" +minutes);
        System.out.println("ACTIVE formatMinutes 2-------" +mins);
        return mins;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_active_time, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        currentHolder = holder;
        DataItem list = data.get(position);

        System.out.println("ACTIVE TIME-------" +list.getDate());
        System.out.println("ACTIVE TIME-------" +list.getDailyTotal());

        // Compared as yyyy-MM-dd strings, so entry dates must use exactly that form to match;
        // yesterday is checked before today.
        if (yesterday().equalsIgnoreCase(list.getDate())) {
            holder.tv_date_and_day.setText("Yesterday");
        } else if (today().equalsIgnoreCase(list.getDate())) {
            holder.tv_date_and_day.setText("Today");
        } else {
            try {
                holder.tv_date_and_day.setText(formatDate(list.getDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The total is split at its first colon: "7:05" shows "7 hours 05 minutes". With no colon,
        // substringBefore returns the whole string and substringAfter returns "", so "7" shows as
        // "7 hours  minutes".
        holder.tv_time.setText(hours(list.getDailyTotal()) + " hours " + miniutes(list.getDailyTotal()) +" minutes");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_date_and_day;
        TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_date_and_day = itemView.findViewById(R.id.tv_date_and_day);
            tv_time = itemView.findViewById(R.id.tv_time);

        }
    }

    /**
     * Gives yesterday's date in the device's default time zone and locale, formatted yyyy-MM-dd.
     */
    private String yesterday() {
        // This steps back one calendar day, so a clock change does not shift the result.
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        final Date date = c.getTime();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String strDate = sdf.format(date);
        return strDate;
    }

    /**
     * Uses the same pattern as yesterday() so both compare directly with entry dates.
     */
    private String today() {
        final Calendar c = Calendar.getInstance();
        final Date date = c.getTime();
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String strDate = sdf.format(date);
        return strDate;
    }

    private String hours(String time){
        System.out.println("ACTIVE HOURS TIME-------" +time);
        System.out.println("ACTIVE HOURS NETHOD-------" +StringUtils.substringBefore(time,":"));
        return StringUtils.substringBefore(time,":");
    }
    private String miniutes(String time){
        System.out.println("ACTIVE MINUTES TIME-------" +time);
        System.out.println("ACTIVE MINUTES METHOD-------" +StringUtils.substringAfter(time,":"));
       return StringUtils.substringAfter(time,":");
    }
    /**
     * Reformats a yyyy-MM-dd string as dd.MM.yyyy using the default time zone.
     */
    public String formatDate(String inputDateStr) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd.MM.yyyy");

        // If parsing fails, data stays null and format(null) throws a NullPointerException that
        // propagates to the caller.
        Date data = null;
        try {
            data = inputFormat.parse(inputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputFormat.format(data);
    }
}
