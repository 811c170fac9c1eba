package th.co.fenrano.smartGBOOK.launcher.activity;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

/**
 * One FAQ entry, opened from the FAQ list ("faq-folding"). The list hands the question and its
 * answer over as QUESTION_PARAMETER and ANSWER_PARAMETER.
 */
public class FAQDetailActivity extends AppBarBaseActivity
{
    @Override
    protected TextView customizeTitleBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }

    @Override
    protected void resetControls()
    {
        super.resetControls();

        // Without parameters both fields stay empty.
        if (formParams != null)
        {
            ((TextView) findViewById(R.id.faq_detail_question)).setText(formParams.getString("QUESTION_PARAMETER"));
            ((TextView) findViewById(R.id.faq_detail_answer)).setText(formParams.getString("ANSWER_PARAMETER"));
        }
    }
}
