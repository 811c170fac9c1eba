/*
 * Lists FAQ questions in a RecyclerView framed by a title row and a bottom row, and opens the
 * chosen question with its question and answer text. resetControls builds the adapter over
 * formData and starts updateInfo. The fetch handler stores formData, and updateData derives the
 * display list from it. A tap records mSelectedPosition and calls gotoNextForm.
 * prepareNextFormParams then reads formData as alternating question and answer items, with
 * question i at index 2i and its answer at 2i+1.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.adapter.BaseDividerItemDecoration;
import th.co.fenrano.smartGBOOK.launcher.adapter.OnItemClickListener;
import th.co.fenrano.smartGBOOK.launcher.adapter.RecylerViewBaseAdapter;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.AsyncTaskManager;
import th.co.fenrano.smartGBOOK.launcher.net.InformationConnector;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class FAQRenewalActivity extends AppBarBaseActivity
{
    private Adapter mAdapter;
    /**
     * Question index of the last tapped row, or null until a row is tapped.
     */
    private Integer mSelectedPosition;

    @Override
    protected void resetControls()
    {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
        // The adapter starts over the current formData, which may still be null before the fetch
        // completes.
        recyclerView.setAdapter(mAdapter = new Adapter(formData));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BaseDividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter.setItemOnClickListener(new OnItemClickListener() {

            @Override
            public void onClick(View view, int position)
            {
                // Taps before any data has loaded are ignored.
                if(formData == null)
                {
                    return;
                }

                // position 0 is the title row
                mSelectedPosition = position - 1 ;
                // The parameters for this form come from prepareNextFormParams, using
                // mSelectedPosition.
                gotoNextForm(new FormItem("faq-folding"));
            }
        });

        updateInfo();
    }
    @Override
    protected TextView customizeTitleBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // No up arrow is set; the screen closes through the close menu item instead.
        TextView titleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        return titleText;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.close_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The close action simply finishes the activity.
        if (item.getItemId() == R.id.action_close)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * update Information
     */
    private void updateInfo()
    {
        // new handler
        Handler handler = new Handler()
        {
            // Only what == 0 parses the response. "0000" stores the list, while error codes show a
            // dialog and return without rebuilding. Other what values rebuild from the existing
            // formData.
            @Override
            public void handleMessage(Message msg)
            {
                // if normal
                if (msg.what == 0)
                {
                    // read list
                    ArrayList<FormItem> newData = new ArrayList<FormItem>();
                    String returnMessage = InformationConnector.getInstance().receiveGetList(msg.obj.toString(), newData,
                                    "09-LT-014");
                    // return SUCCESS
                    if (returnMessage.equals("0000"))
                    {
                        formData = newData;
                    }
                    // 1001
                    else if (returnMessage.equals("1001"))
                    {
                        handleError(DialogFactory.MSG_NO_DATA);
                        return;
                    }
                    // connection error (codes 30 and 31)
                    else if (returnMessage.equals(Integer.toString(30)))
                    {
                        handleError(DialogFactory.MSG_CONNECTION_FAILED);
                        return;
                    } else if (returnMessage.equals(Integer.toString(31)))
                    {
                        handleError(DialogFactory.MSG_CONNECTION_FAILED);
                        return;
                    }
                    // error
                    else
                    {
                        Log4z.trace("FAQActivity.updateInfo List Get Error:" + returnMessage);
                        handleError(DialogFactory.MSG_SYSTEM_ERROR);
                        return;
                    }
                }

                updateData();
            }
        };
        AsyncTaskManager am = new AsyncTaskManager(this, "09-LT-014", handler, true, false);
        am.execute(); // start connect
    }

    @Override
    protected void updateData()
    {
        // The display list is rebuilt on each call. Only items of type 23 from formData are kept,
        // between one title row and one bottom row.
        if (formData != null)
        {
            List<FormItem> faqData = new ArrayList<FormItem>();
            // 16: title row, 23: question row, 13: bottom row
            faqData.add(new FormItem(16, null,
                                     getString(R.string.sgm_faq_list)));
            for (FormItem item : formData)
            {
               if (23 == item.getType())
               {
                   faqData.add(item);
               }
            }
            faqData.add(new FormItem(13, null, null));
            mAdapter.setDataList(faqData);
        }
    }

    @Override
    protected Bundle prepareNextFormParams(FormItem formItem)
    {
        Bundle nextFormParams = super.prepareNextFormParams(formItem);

        // Requires index 2i+1 to exist. For example, tapping adapter position 2 gives i = 1, and
        // with four items index 3 < 4 passes. Tapping position 3 gives i = 2, which needs more
        // than five items; otherwise the question and answer are not added.
        if (mSelectedPosition != null && formData.size() > (mSelectedPosition * 2 + 1))
        {
            FormItem question = formData.get((mSelectedPosition * 2));
            FormItem answer = formData.get((mSelectedPosition * 2 + 1));

            nextFormParams.putString("QUESTION_PARAMETER", question.getExtra2());
            nextFormParams.putString("ANSWER_PARAMETER", answer.getExtra2());
        }

        return nextFormParams;
    }

    private void handleError(int messageNumber)
    {
        // A null handler means nothing runs after the dialog is dismissed.
        DialogFactory.show(this, DialogFactory.DialogType.ERROR, messageNumber, null);
    }

    /**
     * Uses one layout for every row type and binds extra2 as the row text and extra as its index
     * label.
     */
    static class Adapter extends RecylerViewBaseAdapter<Adapter.ViewHolder>
    {
        static class ViewHolder extends RecylerViewBaseAdapter.ViewHolder
        {
            TextView  mQATextView;
            TextView  mIndexTextView;

            ViewHolder(View view)
            {
                super(view);
                mQATextView = (TextView)view.findViewById(R.id.itemQuestion);
                mIndexTextView = (TextView)view.findViewById(R.id.itemQuestionIndex);
            }
        }

        Adapter(List<FormItem> dataList)
        {
            setDataList(dataList);
        }

        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.formitem_faq_question_renewal, parent, false);
                return new ViewHolder(view);
        }

        @Override
        public void onBindView(ViewHolder holder, FormItem formItem)
        {
            holder.mQATextView.setText(formItem.getExtra2());
            holder.mIndexTextView.setText(formItem.getExtra());
        }
    }
}
