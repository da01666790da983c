/*
 * Displays a message and a single button, both texts taken from the launching intent's "message"
 * and "btn_message" extras, with "no message" shown when the first is absent. Pressing the button
 * writes false under "rule" in MyPrefs and closes the screen.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import ctlf.mediafirst.ro.R;

public class CommonMessageActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.button_reset)
    TextView button_reset;
    @BindView(R.id.tv_Message)
    TextView tv_Message;
    String message = "";
    String btn_message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_message);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(CommonMessageActivity.this);

        message = getIntent().getStringExtra("message");
        btn_message = getIntent().getStringExtra("btn_message");
        if (message != null) {
            tv_Message.setText(message);
        } else {
            tv_Message.setText("no message");
        }

        button_reset.setText(btn_message);
        button_reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_reset) {
            AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
            editor.putBoolean("rule", false);
            // commit writes synchronously, so the "rule" value is stored before finish runs.
            editor.commit();
            finish();
        }
    }

}
