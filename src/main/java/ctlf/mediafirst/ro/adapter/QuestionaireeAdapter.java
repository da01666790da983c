/*
 * Shows QuestionsItem entries as row_questions rows, each with the question name and a checked or
 * unchecked look chosen from isAnswer_bool. A tap on a row goes to OnClickItem.showDetail with the
 * bound position and item. The adapter never changes the answer flag itself, so the look changes
 * only after the caller updates the item and has the row rebound.
 */
package ctlf.mediafirst.ro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ctlf.mediafirst.ro.R;
import ctlf.mediafirst.ro.model.questions.QuestionsItem;

import java.util.Collections;
import java.util.List;

public class QuestionaireeAdapter extends RecyclerView.Adapter<QuestionaireeAdapter.MyViewHolder>  {
    /**
     * Each instance uses the listener passed to its own constructor.
     */
    public OnClickItem mListener;
    /**
     * Replaced by the constructor with the caller's list, held by reference.
     */
    List<QuestionsItem> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten on each bind with the most recently bound holder.
     */
    MyViewHolder holders;
    public QuestionaireeAdapter(Context context, List<QuestionsItem> data, OnClickItem mListener ){
        this.context         = context;
        inflater        = LayoutInflater.from(context);
        this.data       = data;
        this.mListener = mListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_questions, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holders, final int position) {
            this.holders = holders;
            final QuestionsItem mQuestionsItem = data.get(position);
            holders.tv_question.setText(mQuestionsItem.getName());
            // Both branches set both backgrounds, so a recycled row never keeps the selection look
            // of the question it showed before.
            if (mQuestionsItem.isAnswer_bool())
            {
                holders.iv_check.setBackground(context.getResources().getDrawable(R.drawable.check_pink));
                holders.lay_item.setBackground(context.getResources().getDrawable(R.drawable.selectques));
            }
            else
            {
                holders.iv_check.setBackground(context.getResources().getDrawable(R.drawable.uncheck));
                holders.lay_item.setBackground(context.getResources().getDrawable(R.drawable.unselectques));
            }

            // The listener captures this bind's position and item. A later rebind replaces it with
            // current values.
            holders.lay_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.showDetail(position,mQuestionsItem);
                }
            });


    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the name text, row layout and check image for each inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_question;
        private LinearLayout lay_item;
        private ImageView iv_check;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_question   = (TextView) itemView.findViewById(R.id.tv_question);
            lay_item   = (LinearLayout) itemView.findViewById(R.id.lay_item);
            iv_check   = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
    /**
     * Callback for row taps, given the position and item from the last bind.
     */
    public interface OnClickItem {
        void showDetail(int position,QuestionsItem mQuestionsItem);
    }
}
