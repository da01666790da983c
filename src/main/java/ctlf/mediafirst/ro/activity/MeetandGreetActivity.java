/*
 * Shows the string from the intent extra "name__" in nameTv and stays open until the view with ID
 * ll is clicked, because the back key is ignored.
 */
package ctlf.mediafirst.ro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ctlf.mediafirst.ro.R;

public class MeetandGreetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_greet);
        // If nameTv is missing or is not a TextView, the cast or the setText call throws; the
        // catch prints the trace and the screen still opens.
        try {
            String nameee = getIntent().getStringExtra("name__");
            TextView nameee_ = (TextView) findViewById(R.id.nameTv);
            nameee_.setText(nameee);

        } catch (Exception e) {
            e.printStackTrace();
        }
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
    }
}
