/*
 * Screen for reporting a comment or a media item. onCreate reads the target ids from the intent
 * extras, derives the report type, and wires a radio list of categories. It also wires a free-text
 * field shown only for the others choice and a send button. Pressing send shows the progress view,
 * maps the checked radio button to a category string kept in reportedFor, and starts
 * AsyncTaskRunner with the type and text. setProgressVisible swaps the form and the progress view
 * with a short fade.
 */
package com.dalvevex.obrazkowo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;

import app.network.ErrorHandlingCallback;

public class ReportActivity extends BaseActivity {

    /**
     * COMMENT, MEDIA or null; set only in onCreate from the extras.
     */
    public String reportType;
    /**
     * Category string of the last send; null when no radio button was checked.
     */
    public String reportedFor;
    public String internalId;
    /**
     * Bundle.getLong returns 0 when the key is absent, so 0 here means no comment was given.
     */
    public Long commentId;

    public RadioGroup radioGroup;
    public EditText contentEditText;
    public RadioButton othersRadioButton;
    public View progressView;
    public View bodyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        //getting parameters
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            internalId = extras.getString("internalId");
            commentId = extras.getLong("commentId");
            // A non-zero commentId wins over internalId: with both extras the report is about the
            // comment, and with neither, reportType stays null and send never starts the task.
            if(commentId != 0)
                this.reportType = "COMMENT";
            else if(internalId != null)
                this.reportType = "MEDIA";
        }

        //getting View elements
        radioGroup = findViewById(R.id.report_radio_list);
        contentEditText = findViewById(R.id.report_content);
        othersRadioButton = radioGroup.findViewById(R.id.report_others);

        ((RadioButton)findViewById(R.id.report_others)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Hiding the field also empties it, so text typed under the others choice is not sent
            // after switching to another category.
            if(isChecked) {
                contentEditText.setVisibility(View.VISIBLE);
            }else {
                contentEditText.setVisibility(View.GONE);
                contentEditText.setText("");
            }
        });

        Button reportButton = findViewById(R.id.report_button);
        reportButton.setOnClickListener(v -> {

            setProgressVisible(ReportActivity.this, true);
            String reportCategory = null;

            // With no button checked, getCheckedRadioButtonId returns -1, which matches no case,
            // so the category stays null.
            switch(radioGroup.getCheckedRadioButtonId()) {
                case R.id.report_obscene:
                    reportCategory = "OBSCENE";
                    break;
                case R.id.report_property:
                    reportCategory = "PROPERTY";
                    break;
                case R.id.report_religion:
                    reportCategory = "RELIGION";
                    break;
                case R.id.report_privacy:
                    reportCategory = "PRIVACY";
                    break;
                case R.id.report_others:
                    reportCategory = "OTHERS";
                    break;
            }

            // A null Editable becomes an empty string, so reportContent is never null after this
            // line.
            String reportContent = contentEditText.getText() != null ? contentEditText.getText().toString() : "";

            // onFinished hides the progress. The result dialogs are built on this activity, and
            // their button closes this screen.
            ErrorHandlingCallback reportCallback = new ErrorHandlingCallback(){
                @Override
                public void onFinished() {
                    setProgressVisible(ReportActivity.this,  false);
                }

                @Override
                public void onErrorCode(int responseCode) {
                    new AlertDialog.Builder(ReportActivity.this).setMessage(R.string.errorconnecting)
                            .setCancelable(false)
                            .setPositiveButton(R.string.ok,(dialog, which) -> { dialog.cancel(); finish(); }).create().show();
                }

                @Override
                public void handleSuccess(retrofit2.Response response) {
                    new AlertDialog.Builder(ReportActivity.this).setMessage(R.string.report_send)
                            .setCancelable(false).setPositiveButton(R.string.ok,
                            (dialog, which) -> { dialog.cancel(); finish(); }).create().show();
                }
            };

            // Only a missing report type stops the send; an empty text or a null category still
            // goes to the task.
            if(reportContent == null || reportType == null)
                return;
            // AsyncTaskRunner mode 1 sends the report (COMMENT or MEDIA) and shows its result.
            reportedFor = reportCategory;
            new AsyncTaskRunner(ReportActivity.this, reportType, reportContent).execute();
        });

        progressView = findViewById(R.id.report_progress);
        bodyView = findViewById(R.id.report_body);
    }

    /**
     * Shows the progress UI and hides the report form.
     */
    public static void setProgressVisible(final ReportActivity activity, final boolean show) {
        // The fade length is the platform's short animation time.
        int shortAnimTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);

        activity.bodyView.setVisibility(show ? View.GONE : View.VISIBLE);
        // Visibility changes at once while alpha animates; ViewAnimatorListener gets index 0 for
        // the body and 1 for the progress view.
        activity.bodyView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1).setListener(new ViewAnimatorListener(activity, show, 0));

        activity.progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0).setListener(new ViewAnimatorListener(activity, show, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return createOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button acts like the back button.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
