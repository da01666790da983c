/*
 * Lets a driver view and save day and night shift times for one calendar date. On creation and on
 * each calendar event, setMonthAndYear fills the month and year fields and scheduleDateList
 * fetches that month's saved shifts from a server chosen by branch. It marks those dates on the
 * calendar and fills the four time labels when the focus date has an entry, otherwise resetting
 * them to the n_a placeholder. Tapping a time label opens a 24-hour picker that writes HH:mm into
 * it. Submit checks that a date is shown and no label still holds the placeholder, then
 * scheduleDateAPI posts each time joined to the date and reloads the month around today.
 */
package ctlf.mediafirst.ro.fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.activity.AppsContants;
import ctlf.mediafirst.ro.other.Utility;
import ctlf.mediafirst.ro.other.calendar.CalendarListener;
import ctlf.mediafirst.ro.other.calendar.CustomCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks, so initView registers this fragment on the four time labels and the
 * submit button, and onClick dispatches on the view id.
 */
public class AvailabilityScheduleFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; the loading-view helpers search it, so they may only run
     * after inflation.
     */
    View v;
    TextView nightTimeEndPicker,dayTimeEndPicker,selectedDate,dayTimeStartPicker,nightTimeStartPicker;
    EditText driverSelectedLocation;
    Button submitUpdate;
    CustomCalendarView calendarView;

    /**
     * Captured once at creation and used as the focus date whenever the month changes or a save
     * succeeds.
     */
    Date todayDate;
    /**
     * Month is 1-based as produced by setMonthAndYear, and both values go straight into the list
     * request's query string.
     */
    int month = 0, year = 0;
    /**
     * Dates that have saved shifts in the fetched month; final so the same list is cleared and
     * refilled on each fetch before being handed to the calendar.
     */
    final ArrayList<Date> dateArrayList = new ArrayList<>();

    String driver_api_key_new;
    String bravchname;
    /**
     * Placeholder for an unset time, loaded from resources; the validator treats a label holding
     * exactly this text as not filled in.
     */
    String n_a = "";

    /**
     * Becomes true once a fetched row matches the focus date, which stops later non-matching rows
     * from wiping the labels just filled.
     */
    boolean foundData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_availability_schedule, container, false);
        // Adds keep-screen-on to the host activity's window; nothing here clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        driver_api_key_new = Utility.getSharedPreferences(getActivity(), "driver_api_key_new");
        n_a = getContext().getResources().getString(R.string.n_a);
        // Reads the static preferences object already held in AppsContants; a missing branch
        // defaults to "UK", which selects the UK server pair.
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        initView(v);
        todayDate = Calendar.getInstance().getTime();
        System.out.println("Current time => " + todayDate);
        setMonthAndYear(todayDate);
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = df.format(todayDate);

        // The first fetch runs before the calendar is configured, but its results are applied
        // asynchronously in the response callback.
        scheduleDateList(month, year, todayDate,"");

        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        calendarView.refreshCalendar(currentCalendar);
        // Reloads the MyPrefs preferences into the shared static field and re-reads the branch, so
        // later requests use the value stored there.
        AppsContants.sharedpreferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                // Selecting a day fetches that day's month and makes the selected day the focus
                // date, so its saved times fill the labels.
                setMonthAndYear(date);
                scheduleDateList(month, year, date,"");
            }

            @Override
            public void onMonthChanged(Date date) {
                // Clears the date label and times before the new month loads; the fetch then uses
                // today as the focus date, so labels fill only if today falls in the displayed
                // month's data.
                resetDate();
                SimpleDateFormat df = new SimpleDateFormat("MM-yyyy");
                setMonthAndYear(date);
                scheduleDateList(month, year, todayDate,"");
            }
        });

        return v;
    }

    private void initView(View view){
        selectedDate = (TextView) view.findViewById(R.id.selectedDate);
        driverSelectedLocation = (EditText) view.findViewById(R.id.driverSelectedLocation);
        dayTimeStartPicker = (TextView) view.findViewById(R.id.dayTimeStartPicker);
        dayTimeEndPicker = (TextView) view.findViewById(R.id.dayTimeEndPicker);
        nightTimeStartPicker = (TextView) view.findViewById(R.id.nightTimeStartPicker);
        nightTimeEndPicker = (TextView) view.findViewById(R.id.nightTimeEndPicker);
        submitUpdate = (Button) view.findViewById(R.id.submitUpdate);
        calendarView = (CustomCalendarView) view.findViewById(R.id.calendar_view);

        dayTimeStartPicker.setOnClickListener(this);
        dayTimeEndPicker.setOnClickListener(this);
        nightTimeStartPicker.setOnClickListener(this);
        nightTimeEndPicker.setOnClickListener(this);
        submitUpdate.setOnClickListener(this);
    }

    /**
     * The location field is not part of this check; only the date label and the four time labels
     * are.
     */
    private boolean checkFieldsForEmptyValues() {

        if (selectedDate.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please select the date first", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Each label starts as, or is reset to, n_a, so a match means that time was never picked
        // or loaded.
        if (dayTimeStartPicker.getText().toString().equals(n_a) || dayTimeEndPicker.getText().toString().equals(n_a) || nightTimeStartPicker.getText().toString().equals(n_a) || nightTimeEndPicker.getText().toString().equals(n_a)) {
            Toast.makeText(getActivity(), "Please fill all the details first.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Also clears the date label, which makes checkFieldsForEmptyValues reject a submit until a
     * fetch sets the label again.
     */
    private void resetDate() {
        selectedDate.setText("");
        dayTimeStartPicker.setText(n_a);
        dayTimeEndPicker.setText(n_a);
        nightTimeStartPicker.setText(n_a);
        nightTimeEndPicker.setText(n_a);
        driverSelectedLocation.getText().clear();
    }

    /**
     * Builds the save request from the current labels; it is reached from onClick only after
     * checkFieldsForEmptyValues passes.
     */
    public void scheduleDateAPI() {
        showCustomLoadingView();
        // The label is written with a leading space, so trimming is needed for the dd-MM-yyyy
        // parse in convertDate2 to match.
        String selectedDateAPI = selectedDate.getText().toString().trim();
        // Converts to yyyy-MM-dd; if parsing fails convertDate2 returns its input unchanged and
        // that text is sent instead.
        selectedDateAPI = convertDate2(selectedDateAPI);

        String currentUrl = "";

        // Any branch name containing "UK" uses the UK hosts, and every other branch uses the US
        // hosts; DEV_MODE_STATUS picks the development host within each pair.
        if(bravchname.contains("UK")) {
            if(Utility.DEV_MODE_STATUS)
                currentUrl = "https://dev.driverapp.example/";
            else
                currentUrl = "https://www.driverapp.example/";
        } else {
            if(Utility.DEV_MODE_STATUS)
                currentUrl = "https://devus1.driverapp.example/";
            else
                currentUrl = "https://us1.driverapp.example/";
        }

        System.out.println("SELECTED URL***** "+currentUrl);
        // Each shift time is sent as the date, a space and the HH:mm label, so a 09:00 start
        // becomes the converted date followed by " 09:00".
        AndroidNetworking.post(currentUrl+"api/driver/time-shifts")
                .addHeaders("apiKey", driver_api_key_new)
                .addBodyParameter("date", selectedDateAPI)
                .addBodyParameter("day_time_shift_start", selectedDateAPI + " " + dayTimeStartPicker.getText().toString())
                .addBodyParameter("day_time_shift_end", selectedDateAPI + " " + dayTimeEndPicker.getText().toString())
                .addBodyParameter("day_time_shift_location", driverSelectedLocation.getText().toString())
                .addBodyParameter("night_time_shift_start", selectedDateAPI + " " + nightTimeStartPicker.getText().toString())
                .addBodyParameter("night_time_shift_end", selectedDateAPI + " " + nightTimeEndPicker.getText().toString())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {
                            // org.json's getString returns a numeric status as text too, so both
                            // 200 and "200" reach the success branch.
                            if (response.getString("status").equals("200")) {
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();
                                // After a save the fields are cleared and the last fetched month
                                // is reloaded with today as focus, moving the selection back to
                                // today.
                                resetDate();
                                scheduleDateList(month, year, todayDate,"");
                            } else
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            hideCustomLoadingView();
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // The loader is hidden and a toast shown; the entered times stay in place
                        // so the driver can retry.
                        hideCustomLoadingView();
                        error.printStackTrace();
                        Toast.makeText(getActivity(), "Network Error! The shift times were not saved.", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * The fromTag argument is not read in this method.
     */
    public void scheduleDateList(int month, int year, Date myDate, String fromTag) {

        // Reset per fetch so a match from an earlier request cannot suppress resets in this one.
        foundData = false;

        showCustomLoadingView();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Cleared before the request is sent, so the calendar's marked list is empty until the
        // response arrives.
        dateArrayList.clear();

        String currentUrl = "";

        if(bravchname.contains("UK")) {
            if(Utility.DEV_MODE_STATUS)
                currentUrl = "https://dev.driverapp.example/";
            else
                currentUrl = "https://www.driverapp.example/";
        } else {
            if(Utility.DEV_MODE_STATUS)
                currentUrl = "https://devus1.driverapp.example/";
            else
                currentUrl = "https://us1.driverapp.example/";
        }

        System.out.println("SELECTED URL***** "+currentUrl);
        // Tagged request carrying the numeric month and year; the response's data array holds one
        // object per saved date.
        AndroidNetworking.get(currentUrl+"api/driver/time-shifts?month=" + month + "&year=" + year)
                .setTag("confirmation_api")
                .addHeaders("apiKey", driver_api_key_new)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        hideCustomLoadingView();
                        try {

                            if (response.getString("status").equals("200")) {
                                JSONArray dateJSONArray = response.getJSONArray("data");
                                if (dateJSONArray.length() > 0) {
                                    // Clears again because another response may have filled the
                                    // list since this request was sent.
                                    dateArrayList.clear();

                                    for (int i = 0; i < dateJSONArray.length(); i++) {
                                        JSONObject date_sub_api = dateJSONArray.getJSONObject(i);

                                        // convertDate turns the server's yyyy-MM-dd into
                                        // dd-MM-yyyy before parsing; a parse failure jumps to the
                                        // catch below, skipping the date label and calendar
                                        // marking.
                                        Date dateBuy = simpleDateFormat.parse(convertDate(date_sub_api.getString("date")));
                                        // Both sides are dd-MM-yyyy strings, so only a row for the
                                        // exact focus day fills the four time labels.
                                        if (simpleDateFormat.format(myDate).equalsIgnoreCase(convertDate(date_sub_api.getString("date")))) {
                                            foundData = true;
                                            dayTimeStartPicker.setText(getTimeFromStrng(date_sub_api.getString("day_time_shift_start")));
                                            dayTimeEndPicker.setText(getTimeFromStrng(date_sub_api.getString("day_time_shift_end")));
                                            nightTimeStartPicker.setText(getTimeFromStrng(date_sub_api.getString("night_time_shift_start")));
                                            nightTimeEndPicker.setText(getTimeFromStrng(date_sub_api.getString("night_time_shift_end")));
                                        } else {
                                            // Non-matching rows reset the fields only until a
                                            // match is found; a match later in the array still
                                            // overwrites the reset values.
                                            if(!foundData)
                                                resetDate();
                                        }
                                        // Every row's date is collected, matching or not, so the
                                        // calendar marks all saved days of the month.
                                        dateArrayList.add(dateBuy);
                                    }
                                } else {
                                    resetDate();
                                }

                                // The leading space is removed again by trim in scheduleDateAPI
                                // before the date is converted.
                                selectedDate.setText(" " + simpleDateFormat.format(myDate));
                                // Marks all saved days first, then the focus day, so the focus day
                                // gets the single-day selection as well.
                                calendarView.markDayAsSelectedDayList(dateArrayList);
                                calendarView.markDayAsSelectedDay(myDate);
                            } else
                                Toast.makeText(getActivity(), "Network Error!", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Unlike the save request, a failed fetch shows no message and leaves the
                        // labels unchanged.
                        hideCustomLoadingView();
                        error.printStackTrace();
                    }
                });
    }

    /**
     * Extracts the HH:mm part of a server timestamp in yyyy-MM-dd'T'HH:mm:ss form; a time part of
     * 21:30:00 yields 21:30.
     */
    public String getTimeFromStrng(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            Date date1 = dateFormat.parse(date);
            date = yearFormat.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
            // An unparseable or empty time falls back to the placeholder, so that shift counts as
            // unset when submitting.
            date = n_a;
        }
        return date;
    }

    /**
     * Reorders a yyyy-MM-dd date into dd-MM-yyyy to match the format used for the date label and
     * comparisons.
     */
    public String convertDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        try {
            Date date1 = dateFormat.parse(date);
            date = yearFormat.format(date1);
        } catch (Exception e) {

        }
        // On a parse failure the original string is returned untouched.
        return date;
    }

    /**
     * The inverse of convertDate, turning the label's dd-MM-yyyy form into the yyyy-MM-dd form the
     * save request sends.
     */
    public String convertDate2(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date date1 = dateFormat.parse(date);
            date = yearFormat.format(date1);
        } catch (Exception e) {

        }
        return date;
    }

    /* ================ Custom Loading Bar ================ */
    public void showCustomLoadingView() {
        // The lookup returns null when the layout has no progress view, in which case nothing is
        // shown.
        View loadingView = getCustomLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            // Shows the main spinner and hides the secondary one each time, whatever state they
            // were left in.
            SpinKitView spinkitMain = v.findViewById(R.id.spin_kit);
            SpinKitView spinkitSecondary = v.findViewById(R.id.spin_kit_secondary);
            spinkitMain.setVisibility(View.VISIBLE);
            spinkitSecondary.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the progress view to INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void hideCustomLoadingView() {
        View loadingView = getCustomLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    public View getCustomLoadingView() {
        return v.findViewById(R.id.view_progress);
    }
    /*----------------------------------------------------------------
                            setOnClickListener()
    -------------------------------------------------------------------*/
    @Override
    public void onClick(View view) {
        // Each time label opens its own picker whose listener writes only to that label; the
        // submit button validates before saving.
        switch (view.getId()) {
            case R.id.dayTimeEndPicker:/* OnClick */
                // The picker opens at the current hour and minute; the listener reuses this
                // captured Calendar to format the chosen time.
                final Calendar calendar_day = Calendar.getInstance();
                TimePickerDialog toTimeDayEnd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hours, int minutes) {
                        calendar_day.set(Calendar.HOUR_OF_DAY, hours);
                        calendar_day.set(Calendar.MINUTE, minutes);
                        String time_day = new SimpleDateFormat("HH:mm").format(calendar_day.getTime());
                        // The HH:mm result is what the validator compares against n_a and what
                        // scheduleDateAPI appends to the date.
                        time_day = time_day.replace(".", "").toUpperCase();
                        dayTimeEndPicker.setText(time_day);
                    }
                }, calendar_day.get(Calendar.HOUR_OF_DAY), calendar_day.get(Calendar.MINUTE), true); // Yes 24 hour time
                toTimeDayEnd.show();
                break;
            case R.id.dayTimeStartPicker:{/* OnClick */
                final Calendar calendar = Calendar.getInstance();
                TimePickerDialog toTimeDayStart = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hours, int minutes) {
                        calendar.set(Calendar.HOUR_OF_DAY, hours);
                        calendar.set(Calendar.MINUTE, minutes);
                        String time = new SimpleDateFormat("HH:mm").format(calendar.getTime());
                        time = time.replace(".", "").toUpperCase();
                        dayTimeStartPicker.setText(time);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true); // Yes 24 hour time
                toTimeDayStart.show();
                break;}
            case R.id.nightTimeEndPicker: {/* OnClick */
                final Calendar calendar_night_end = Calendar.getInstance();
                TimePickerDialog toTimeNightEnd = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hours, int minutes) {
                        calendar_night_end.set(Calendar.HOUR_OF_DAY, hours);
                        calendar_night_end.set(Calendar.MINUTE, minutes);
                        String time = new SimpleDateFormat("HH:mm").format(calendar_night_end.getTime());
                        time = time.replace(".", "").toUpperCase();
                        nightTimeEndPicker.setText(time);
                    }
                }, calendar_night_end.get(Calendar.HOUR_OF_DAY), calendar_night_end.get(Calendar.MINUTE), true); // Yes 24 hour time
                toTimeNightEnd.show();
                break;
            }
            case R.id.nightTimeStartPicker: {/* OnClick */
                final Calendar calendar_night = Calendar.getInstance();
                TimePickerDialog toTimeNight = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hours, int minutes) {
                        calendar_night.set(Calendar.HOUR_OF_DAY, hours);
                        calendar_night.set(Calendar.MINUTE, minutes);
                        String time = new SimpleDateFormat("HH:mm").format(calendar_night.getTime());
                        time = time.replace(".", "").toUpperCase();
                        nightTimeStartPicker.setText(time);
                    }
                }, calendar_night.get(Calendar.HOUR_OF_DAY), calendar_night.get(Calendar.MINUTE), true); // Yes 24 hour time
                toTimeNight.show();
                break;
            }
            // Nothing is sent unless a date is shown and all four times are set.
            case R.id.submitUpdate:
                if (checkFieldsForEmptyValues()) {
                    scheduleDateAPI();
                }
                break;

        }
    }

    /**
     * Sets the month and year fields that scheduleDateList sends, so call it before each fetch for
     * a new date.
     */
    void setMonthAndYear(Date date) {
        // Formatting with "MM" gives a 1-based month, so March yields 3, not the 0-based value of
        // Calendar.MONTH.
        month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
    }
}
