/*
 * Shows a message dialog screen set up from three string intent extras. "message" supplies the
 * text, "positive" picks the red CANCEL or green OK styling of the button, and "isBack" controls
 * the back link and the text color. The button finishes the activity, and the back link follows
 * normal back handling.
 */
package ctlf.mediafirst.ro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ctlf.mediafirst.ro.R;

public class MesageActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.lay_ok)
    LinearLayout lay_ok;
    @BindView(R.id.go_back)
    LinearLayout go_back;
    @BindView(R.id.tv_Message)
    TextView tv_Message;
    @BindView(R.id.button_reset)
    TextView button_reset;
    /**
     * The empty defaults are replaced in onCreate by getStringExtra, which yields null for any
     * absent extra; each use below checks for null.
     */
    String message = "", type = "", isBack = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must come before any field use, since the @BindView fields stay null until binding.
        ButterKnife.bind(MesageActivity.this);
        message = getIntent().getStringExtra("message");
        type = getIntent().getStringExtra("positive");
        isBack = getIntent().getStringExtra("isBack");
        if (message != null) {
            tv_Message.setText(message);
        } else {
            tv_Message.setText("no message");
        }
        if (type != null) {
            // Only the exact value "no" gives the red CANCEL styling. Any other non-null value,
            // such as "yes", gives green OK, and a null extra leaves the layout's own background
            // and label.
            if (type.equals("no")) {
                lay_ok.setBackground(ContextCompat.getDrawable(MesageActivity.this, R.drawable.rect_roundshadow_red));
                button_reset.setText("CANCEL");
            } else {
                lay_ok.setBackground(ContextCompat.getDrawable(MesageActivity.this, R.drawable.rect_roundshadow_green));
                button_reset.setText("OK");
            }
        }
        if (isBack != null) {
            if (isBack.equals("no")) {
                // INVISIBLE keeps the link's space in the layout, so the message does not shift
                // when the link is hidden.
                go_back.setVisibility(View.INVISIBLE);
                tv_Message.setTextColor(getResources().getColor(R.color.line_black));
            } else {
                go_back.setVisibility(View.VISIBLE);
                tv_Message.setTextColor(getResources().getColor(R.color.colortextbottom));
            }

        }
        // Only button_reset and go_back get listeners; a tap on the surrounding lay_ok does
        // nothing.
        button_reset.setOnClickListener(MesageActivity.this);
        go_back.setOnClickListener(MesageActivity.this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_reset) {
            finish();
        } else if (view.getId() == R.id.go_back) {
            // Goes through onBackPressed, so back behavior overridden in this activity would also
            // apply to the go_back link.
            onBackPressed();
        }
    }
}
