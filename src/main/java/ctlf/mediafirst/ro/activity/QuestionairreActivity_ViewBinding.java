/*
 * Binds QuestionairreActivity's annotated view fields under ButterKnife's Unbinder contract. The
 * constructors look up each id in a root view and assign the matching field, and unbind sets every
 * field back to null.
 */
package ctlf.mediafirst.ro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ctlf.mediafirst.ro.R;

public class QuestionairreActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs. Null marks the bindings as already cleared.
     */
    private QuestionairreActivity target;

    /**
     * Uses the window's decor view as the root, so every view in the activity's content can be
     * found.
     */
    public QuestionairreActivity_ViewBinding(QuestionairreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Utils.findRequiredViewAsType fails when an id is missing or has the wrong type. The quoted
     * field name appears in that error, so a broken layout fails here rather than later when the
     * view is used.
     */
    public QuestionairreActivity_ViewBinding(QuestionairreActivity target, View source) {
        this.target = target;

        target.tv_questionof = Utils.findRequiredViewAsType(source, R.id.tv_questionof, "field 'tv_questionof'", TextView.class);
        target.tv_question = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
        target.tv_continue = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tv_continue'", TextView.class);
        target.go_back = Utils.findRequiredViewAsType(source, R.id.go_back, "field 'go_back'", LinearLayout.class);
        target.lay_bottom_btn = Utils.findRequiredViewAsType(source, R.id.lay_bottom_btn, "field 'lay_bottom_btn'", LinearLayout.class);
        target.lay_norecord = Utils.findRequiredViewAsType(source, R.id.lay_norecord, "field 'lay_norecord'", LinearLayout.class);
        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        target.tv_start = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tv_start'", TextView.class);
        target.tv_welcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tv_welcome'", TextView.class);
        target.tv_welcomeheading = Utils.findRequiredViewAsType(source, R.id.tv_welcomeheading, "field 'tv_welcomeheading'", TextView.class);
        target.rlView = Utils.findRequiredViewAsType(source, R.id.rlView, "field 'rlView'", RelativeLayout.class);
        target.rlStartQuestion = Utils.findRequiredViewAsType(source, R.id.rlStartQuestion, "field 'rlStartQuestion'", RelativeLayout.class);
        target.lay_true_answer = Utils.findRequiredViewAsType(source, R.id.lay_true_answer, "field 'lay_true_answer'", LinearLayout.class);
        target.lay_false_answer = Utils.findRequiredViewAsType(source, R.id.lay_false_answer, "field 'lay_false_answer'", LinearLayout.class);
        target.iv_check_true = Utils.findRequiredViewAsType(source, R.id.iv_check_true, "field 'iv_check_true'", ImageView.class);
        target.iv_check_fasle = Utils.findRequiredViewAsType(source, R.id.iv_check_fasle, "field 'iv_check_fasle'", ImageView.class);
    }

    /**
     * Clears every bound field so the activity holds no view references after unbinding.
     */
    @Override
    public void unbind() {
        QuestionairreActivity target = this.target;
        // A second unbind call throws here, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a repeat call fails at the check
        // above.
        this.target = null;

        target.tv_questionof = null;
        target.tv_question = null;
        target.tv_continue = null;
        target.go_back = null;
        target.lay_bottom_btn = null;
        target.lay_norecord = null;
        target.tv_msg = null;
        target.tv_start = null;
        target.tv_welcome = null;
        target.tv_welcomeheading = null;
        target.rlView = null;
        target.rlStartQuestion = null;
        target.lay_true_answer = null;
        target.lay_false_answer = null;
        target.iv_check_true = null;
        target.iv_check_fasle = null;
    }
}
