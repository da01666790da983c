/*
 * Runs a questionnaire screen: it fetches questionnaires from the server, shows their true/false
 * questions one at a time, and posts each questionnaire's answers when its last question is
 * confirmed. onCreate reads the branch name and API key from shared preferences, then
 * getQuestionList parses the reply into beanResponse and setValue draws the current question.
 * position selects the questionnaire and question_position the question inside it; onClick moves
 * these indexes, records answers both in the parsed model and in mapRequest, and redraws. After
 * each successful post, position advances and question_position resets. Once the last
 * questionnaire is posted, an attendance flag is saved and MainActivity replaces the whole task.
 */
package ctlf.mediafirst.ro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.adapter.QuestionaireeAdapter;
import ctlf.mediafirst.ro.model.questions.QuestionsItem;
import ctlf.mediafirst.ro.model.questions.QuestionsResponse;
import ctlf.mediafirst.ro.other.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionairreActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null before it, so no view may be touched before
     * that call.
     */
    @BindView(R.id.tv_questionof)
    TextView tv_questionof;
    @BindView(R.id.tv_question)
    TextView tv_question;
    @BindView(R.id.tv_continue)
    TextView tv_continue;
    @BindView(R.id.go_back)
    LinearLayout go_back;
    @BindView(R.id.lay_bottom_btn)
    LinearLayout lay_bottom_btn;
    @BindView(R.id.lay_norecord)
    LinearLayout lay_norecord;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.tv_welcome)
    TextView tv_welcome;
    @BindView(R.id.tv_welcomeheading)
    TextView tv_welcomeheading;
    @BindView(R.id.rlView)
    RelativeLayout rlView;
    @BindView(R.id.rlStartQuestion)
    RelativeLayout rlStartQuestion;
    @BindView(R.id.lay_true_answer)
    LinearLayout lay_true_answer;
    @BindView(R.id.lay_false_answer)
    LinearLayout lay_false_answer;
    @BindView(R.id.iv_check_true)
    ImageView iv_check_true;
    @BindView(R.id.iv_check_fasle)
    ImageView iv_check_fasle;

    /**
     * Set only by getQuestionList on a status-200 reply. onClick and setValue read and change its
     * question items in place, so answers survive moving back and forth.
     */
    QuestionsResponse beanResponse;
    /**
     * The branch name (default "UK") picks the server host pair. The API key (default empty) is
     * sent as the apiKey header on both requests.
     */
    String bravchname, s_driver_api_key;
    /**
     * POST form body holding two entries per answered question, keyed by question id. For example,
     * id 7 answered true gives answers[7][question_id]=7 and answers[7][value]=1. Answering again
     * overwrites the same two keys. It is cleared after a successful post.
     */
    Map<String, String> mapRequest = new HashMap<String, String>();

    /**
     * Index into beanResponse.getData() of the current questionnaire. Only a successful post
     * advances it.
     */
    int position = 0;
    /**
     * Index of the shown question within the current questionnaire. go_back lowers it,
     * lay_bottom_btn raises it, and it returns to 0 after a post.
     */
    int question_position = 0;

    boolean isQuestinnairCompleted = false;
    /**
     * Blocks a second POST while one is in flight. Both onResponse and onError clear it, so a
     * failed post can be retried.
     */
    boolean isPosting = false;
    QuestionaireeAdapter adapterQuestions;
    ArrayList<QuestionsItem> QuestionsList = new ArrayList<>();

    /**
     * The API key must be read before getQuestionList runs, because the request header uses it.
     * All five clickable views share this activity's onClick.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionairre);
        ButterKnife.bind(this);

        // Stored in a static field shared with other code. setSharedPreferencesDevStatus uses it,
        // so it must be assigned here first.
        AppsContants.sharedpreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        bravchname = AppsContants.sharedpreferences.getString("branchname", "UK");
        s_driver_api_key = AppsContants.sharedpreferences.getString("driverapikey", "");

        go_back.setOnClickListener(this);
        tv_start.setOnClickListener(this);
        lay_bottom_btn.setOnClickListener(this);
        lay_false_answer.setOnClickListener(this);
        lay_true_answer.setOnClickListener(this);

        getQuestionList();

    }

    /**
     * Renders question question_position of questionnaire position. Neither index is
     * bounds-checked here, so callers must keep both inside the loaded lists. An empty question
     * list shows a toast, swaps the start screen for the no-questions message and returns before
     * the lookups below.
     */
    void setValue(QuestionsResponse response) {

        if (response.getStatus() == 200 && response.getData().size() > 0) {

            if (response.getData().get(position).getQuestions().size() > 0) {

                for (int i = 0; i < QuestionsList.size(); i++) {
                }
            } else {
                Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
                rlStartQuestion.setVisibility(View.GONE);
                setRecordUI(false);
                return;
            }
        }

        // The counter is 1-based: question_position 2 in a 5-question questionnaire shows
        // "Question 3 of 5".
        tv_questionof.setText("Question " + (question_position + 1) + " of " + response.getData().get(position).getQuestions().size());
        tv_question.setText(response.getData().get(position).getQuestions().get(question_position).getName());
        tv_welcome.setText(response.getData().get(position).getTitle());
        tv_welcomeheading.setText(response.getData().get(position).getDescription());

        // The last question gets the finish label. For example, index 4 of 5 gives 4 + 1 == 5.
        if ((question_position + 1) == response.getData().get(position).getQuestions().size())
            tv_continue.setText(getResources().getString(R.string.finish));
        else
            tv_continue.setText(getResources().getString(R.string.continue_txt));

        System.out.println("QUESTION IS SELECTED----" + response.getData().get(position).getQuestions().get(question_position).isAnswer_bool());

        // Redraws any stored choice when a question is revisited. An unanswered question clears
        // both options, so the previous question's highlight does not carry over.
        if (response.getData().get(position).getQuestions().get(question_position).getIsFilled()) {

            if (response.getData().get(position).getQuestions().get(question_position).isAnswer_bool()) {

                iv_check_fasle.setBackground(getResources().getDrawable(R.drawable.uncheck));
                lay_false_answer.setBackground(getResources().getDrawable(R.drawable.unselectques));

                iv_check_true.setBackground(getResources().getDrawable(R.drawable.check_pink));
                lay_true_answer.setBackground(getResources().getDrawable(R.drawable.selectques));

            } else {

                iv_check_fasle.setBackground(getResources().getDrawable(R.drawable.check_pink));
                lay_false_answer.setBackground(getResources().getDrawable(R.drawable.selectques));

                iv_check_true.setBackground(getResources().getDrawable(R.drawable.uncheck));
                lay_true_answer.setBackground(getResources().getDrawable(R.drawable.unselectques));

            }

        } else {
            iv_check_true.setBackground(getResources().getDrawable(R.drawable.uncheck));
            lay_true_answer.setBackground(getResources().getDrawable(R.drawable.unselectques));

            iv_check_fasle.setBackground(getResources().getDrawable(R.drawable.uncheck));
            lay_false_answer.setBackground(getResources().getDrawable(R.drawable.unselectques));
        }

    }

    /**
     * A single handler for back, start, continue and the two answer views, dispatched by view id.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.go_back:

                // On the first question, back leaves for MainActivity and closes this screen.
                // Otherwise it steps back one question and keeps the recorded answers.
                if (question_position > 0) {

                    question_position = question_position - 1;
                    setValue(beanResponse);

                } else {
                    startActivity(new Intent(QuestionairreActivity.this, MainActivity.class));
                    finish();
                }


                break;


            // Start swaps the intro panel for the question panel and hides back while the first
            // question is shown.
            case R.id.tv_start:

                rlView.setVisibility(View.VISIBLE);
                rlStartQuestion.setVisibility(View.GONE);
                go_back.setVisibility(View.GONE);
                break;

            case R.id.lay_bottom_btn:

                go_back.setVisibility(View.VISIBLE);
                System.out.println("QUESTION INDEX----" + question_position);
                System.out.println("QUESTION SIZE-----" + beanResponse.getData().get(position).getQuestions().size());


                // Continue needs the current question answered. Only the two answer cases set
                // isFilled, so otherwise a toast is shown and nothing moves.
                if (beanResponse.getData().get(position).getQuestions().get(question_position).getIsFilled()) {


                    if (position <= beanResponse.getData().size() - 1) {

                        // On the last index the map is posted instead of advancing. With 5
                        // questions, indices 0 to 3 move forward and index 4 posts.
                        if (question_position == beanResponse.getData().get(position).getQuestions().size() - 1) {
                            System.out.println("SELECTED MAP---- " + mapRequest);
                            postQuestionList();
                            System.out.println("QUESTION Status----1-" + question_position);

                        } else {
                            if (question_position >= 0 && question_position < beanResponse.getData().get(position).getQuestions().size()) {
                                question_position = question_position + 1;
                                setValue(beanResponse);
                                System.out.println("QUESTION Status----2-" + question_position);

                            } else {
                                System.out.println("QUESTION Status----3-" + question_position);

                                setSharedPreferencesDevStatus(Utility.DEV_MODE_STATUS);
                                startActivity(new Intent(QuestionairreActivity.this, MainActivity.class));
                                finishAffinity();

                            }
                        }

                    } else {

                        System.out.println("QUESTION Status----4-" + question_position);

                        setSharedPreferencesDevStatus(Utility.DEV_MODE_STATUS);
                        startActivity(new Intent(QuestionairreActivity.this, MainActivity.class));
                        finishAffinity();

                    }


                } else {
                    Toast.makeText(this, "Please choose one option", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.lay_true_answer:

                // The answer goes into the model so setValue can redraw it later, and into the map
                // as value "1" under this question's id.
                beanResponse.getData().get(position).getQuestions().get(question_position).setAnswer_bool(true);
                beanResponse.getData().get(position).getQuestions().get(question_position).setIsFilled(true);

                mapRequest.put("answers[" + beanResponse.getData().get(position).getQuestions().get(question_position).getId() + "][question_id]",
                        String.valueOf(beanResponse.getData().get(position).getQuestions().get(question_position).getId()));
                mapRequest.put("answers[" + beanResponse.getData().get(position).getQuestions().get(question_position).getId() + "][value]", "1");

                // The same highlight swap as setValue's filled-and-true branch, so both paths look
                // identical.
                iv_check_fasle.setBackground(getResources().getDrawable(R.drawable.uncheck));
                lay_false_answer.setBackground(getResources().getDrawable(R.drawable.unselectques));

                iv_check_true.setBackground(getResources().getDrawable(R.drawable.check_pink));
                lay_true_answer.setBackground(getResources().getDrawable(R.drawable.selectques));

                break;

            case R.id.lay_false_answer:

                // Same as the true case, except the map value is "0".
                beanResponse.getData().get(position).getQuestions().get(question_position).setAnswer_bool(false);
                beanResponse.getData().get(position).getQuestions().get(question_position).setIsFilled(true);

                mapRequest.put("answers[" + beanResponse.getData().get(position).getQuestions().get(question_position).getId() + "][question_id]",
                        String.valueOf(beanResponse.getData().get(position).getQuestions().get(question_position).getId()));
                mapRequest.put("answers[" + beanResponse.getData().get(position).getQuestions().get(question_position).getId() + "][value]", "0");

                iv_check_fasle.setBackground(getResources().getDrawable(R.drawable.check_pink));
                lay_false_answer.setBackground(getResources().getDrawable(R.drawable.selectques));

                iv_check_true.setBackground(getResources().getDrawable(R.drawable.uncheck));
                lay_true_answer.setBackground(getResources().getDrawable(R.drawable.unselectques));


                break;
        }

    }

    /**
     * true shows the intro panel and hides the empty message. false shows the no_question text.
     * Neither branch changes rlView.
     */
    private void setRecordUI(boolean shouldShow) {

        if (shouldShow) {

            go_back.setVisibility(View.VISIBLE);
            lay_norecord.setVisibility(View.GONE);
            rlStartQuestion.setVisibility(View.VISIBLE);

        } else {
            tv_msg.setText(getResources().getString(R.string.no_question));
            lay_norecord.setVisibility(View.VISIBLE);
            go_back.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches all questionnaires with a GET and shows either the intro panel or the empty-state
     * message.
     */
    private void getQuestionList() {

        showCustomLoadingView();
        String BASE_URL = "";
        // The branch only has to contain "UK" to use the first host pair. Utility.DEV_MODE_STATUS
        // then picks the dev or live host within the pair.
        if (bravchname.contains("UK")) {

            if (Utility.DEV_MODE_STATUS) {
                BASE_URL = "https://dev.company.example/";
            } else {
                BASE_URL = "https://www.company.example/";
            }

        } else {

            if (Utility.DEV_MODE_STATUS) {
                BASE_URL = "https://devus1.company.example/";
            } else {
                BASE_URL = "https://us1.company.example/";
            }

        }

        System.out.println("SELECTED URL***** " + BASE_URL);

        AndroidNetworking.get(BASE_URL + "api/driver/questionnaires")
                .setTag("TicketsList")
                .addHeaders("apiKey", s_driver_api_key)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The spinner is hidden first, so it clears on every reply, even when
                        // parsing later throws.
                        hideCustomLoadingView();

                        try {

                            System.out.println("Data:" + response);
                            String statusStr = response.getString("status");

                            // getString also returns a numeric status as text, so 200 compares
                            // equal to "200". A reply with any other status leaves the screen
                            // unchanged.
                            if (statusStr.equals("200")) {

                                Gson googleJson = new Gson();
                                beanResponse = googleJson.fromJson(response.toString(), QuestionsResponse.class);

                                // An empty questionnaire list shows the no-question message
                                // instead of the intro panel.
                                if (beanResponse.getData().size() > 0) {

                                    setRecordUI(true);
                                    setValue(beanResponse);

                                } else {
                                    setRecordUI(false);
                                }

                            }

                        } catch (Exception e) {
                            // JSON and parsing failures are only printed, and the screen stays as
                            // it was.
                            e.printStackTrace();

                        }
                    }

                    // A network failure only hides the spinner. No message is shown and the
                    // request is not retried.
                    @Override
                    public void onError(ANError error) {
                        hideCustomLoadingView();
                    }
                });


    }

    /**
     * Posts the current questionnaire's answers from mapRequest as form parameters, using the same
     * host rule as getQuestionList.
     */
    private void postQuestionList() {
        if (isPosting) return;
        isPosting = true;
        showCustomLoadingView();

        String BASE_URL = "";
        if (bravchname.contains("UK")) {

            if (Utility.DEV_MODE_STATUS) {
                BASE_URL = "https://dev.company.example/";
            } else {
                BASE_URL = "https://www.company.example/";
            }

        } else {

            if (Utility.DEV_MODE_STATUS) {
                BASE_URL = "https://devus1.company.example/";
            } else {
                BASE_URL = "https://us1.company.example/";
            }

        }

        AndroidNetworking.post(BASE_URL + "api/driver/questionnaires")
                .setTag("TicketsList")
                .addHeaders("apiKey", s_driver_api_key)
                .addBodyParameter(mapRequest)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The flag is reset before the reply is handled, so a later post can
                        // always start.
                        isPosting = false;
                        hideCustomLoadingView();

                        try {

                            System.out.println("Data:" + response);
                            String statusStr = response.getString("status");

                            if (statusStr.equals("200")) {

                                String messageStr = response.getString("message");

                                // Moves to the next questionnaire and returns to the intro panel,
                                // where setValue fills in its title and description. The map is
                                // cleared so the next post carries only that questionnaire's
                                // answers.
                                position = position + 1;

                                rlView.setVisibility(View.GONE);
                                rlStartQuestion.setVisibility(View.VISIBLE);
                                go_back.setVisibility(View.VISIBLE);

                                mapRequest.clear();

                                // With 2 questionnaires, the first post makes position 1, which is
                                // still valid, so that questionnaire's first question loads. The
                                // second post makes position 2, which takes the finishing path
                                // with the server's message.
                                if (position <= beanResponse.getData().size() - 1) {

                                    System.out.println("QUESTION Status----8-" + question_position);

                                    question_position = 0;
                                    setValue(beanResponse);

                                } else {

                                    Toast.makeText(QuestionairreActivity.this, messageStr, Toast.LENGTH_SHORT).show();
                                    // Records attendance, then finishAffinity clears the task so
                                    // back cannot return here.
                                    setSharedPreferencesDevStatus(Utility.DEV_MODE_STATUS);
                                    startActivity(new Intent(QuestionairreActivity.this, MainActivity.class));
                                    finishAffinity();
                                    System.out.println("QUESTION Status----7-" + question_position);


                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        isPosting = false;
                        hideCustomLoadingView();

                    }
                });

    }

    /**
     * Shows the overlay with the primary spinner and hides the secondary one. It does nothing when
     * the layout has no view_progress.
     */
    public void showCustomLoadingView() {

        View viewProgress = getCustomLoadingView();
        if (viewProgress != null) {
            viewProgress.setVisibility(View.VISIBLE);

            SpinKitView spinKit = (SpinKitView) findViewById(R.id.spin_kit);
            SpinKitView spinKitSecondary = (SpinKitView) findViewById(R.id.spin_kit_secondary);

            spinKit.setVisibility(View.VISIBLE);
            spinKitSecondary.setVisibility(View.GONE);
        }
    }

    public void hideCustomLoadingView() {

        View viewProgress = getCustomLoadingView();
        if (viewProgress != null) {
            // INVISIBLE hides the overlay but keeps its layout space.
            viewProgress.setVisibility(View.INVISIBLE);
        }
    }


    public View getCustomLoadingView() {

        return findViewById(R.id.view_progress);
    }

    /**
     * Writes "ATTEND" under a dev or live key, so the two modes are tracked separately. commit
     * writes synchronously, so the flag is stored before the caller starts MainActivity.
     */
    void setSharedPreferencesDevStatus(boolean DEV_MODE_STATUS) {
        SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
        if (DEV_MODE_STATUS) {
            editor.putString("QUESTIONS_ATTEND_DEV", "ATTEND");
        } else {
            editor.putString("QUESTIONS_ATTEND_LIVE", "ATTEND");
        }
        editor.commit();
    }


    void setValueOnContinue(QuestionsResponse response) {

        if (response.getStatus() == 200) {

            if (response.getData().get(position).getQuestions().size() > 0) {

                for (int i = 0; i < QuestionsList.size(); i++) {

                    mapRequest.put("answers[" + QuestionsList.get(i).getId() + "][question_id]", String.valueOf(QuestionsList.get(i).getId()));
                    mapRequest.put("answers[" + QuestionsList.get(i).getId() + "][value]", String.valueOf(0));
                }
            } else {
                Toast.makeText(this, "No data found", Toast.LENGTH_SHORT).show();
            }
        }

        // This counter counts questionnaires, not questions: position 0 with 3 questionnaires
        // shows "Question 1 of 3".
        tv_questionof.setText("Question " + (position + 1) + " of " + response.getData().size());
        tv_question.setText(response.getData().get(position).getQuestions().get(question_position).getName());
        tv_welcome.setText(response.getData().get(position).getTitle());
        tv_welcomeheading.setText(response.getData().get(position).getDescription());
    }


}
