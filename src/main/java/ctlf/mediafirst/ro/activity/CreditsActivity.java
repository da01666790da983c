/*
 * Shows the credits layout with the screen kept on, and the go_back image simply finishes the
 * activity.
 */
package ctlf.mediafirst.ro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ctlf.mediafirst.ro.R;

public class CreditsActivity extends AppCompatActivity {

    private ImageView go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        go_back = findViewById(R.id.go_back);
        // The only control on this screen; tapping it returns to the previous activity.
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
