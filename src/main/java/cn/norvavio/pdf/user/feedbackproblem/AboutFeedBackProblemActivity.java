package cn.norvavio.pdf.user.feedbackproblem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import com.ixveno.pdf.editor.binding.FeedbackBinding;
import com.ixveno.pdf.editor.ui.main.dialog.comment.NewFeedbackViewModel;

import pdf.scanner.pro.R;

/**
 * The feedback form on its own page: category, description, contact and attachments, sent with
 * the mail app the user picks. The page that opened it gets RESULT_OK under request code 11 once
 * the mail is on its way.
 */
public class AboutFeedBackProblemActivity extends BaseFragmentActivity {

    public static final int REQUEST_CODE = 11;

    private static final String EXTRA_TITLE = "feedback_title";
    private static final String EXTRA_SOURCE = "feedback_source";

    private NewFeedbackViewModel viewModel;

    /**
     * @param title  the category to start with, or null for none.
     * @param source where the form was opened from, for the reports and the mail subject.
     */
    public static void start(Activity activity, String title, String source) {
        Intent intent = new Intent(activity, AboutFeedBackProblemActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SOURCE, source);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_new_comment_layout);
        binding.vRoot.setVisibility(View.GONE);
        binding.commentLayout.setVisibility(View.GONE);
        binding.feedbackLayout.setVisibility(View.VISIBLE);
        viewModel = new NewFeedbackViewModel(this, binding, getIntent().getStringExtra(EXTRA_TITLE));
        viewModel.setup(getIntent().getStringExtra(EXTRA_SOURCE));
        binding.suggestText.setOnClickListener(v -> viewModel.submitFeedback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        viewModel.onActivityResult(requestCode, resultCode, data);
    }
}
