/*
 * Shows one question's options from a shared question list and records taps as the chosen ids on
 * that question. ChangeQuestion must run before any row binds: it sets the current question and
 * parses its JSON option list, and until then the option list is empty, so nothing binds. Each
 * bind rebuilds the chosen set from the stored string, and each tap writes the string back and
 * redraws every row.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.model.OptionBean;
import com.misavo.beitaihongzhi.dangjian.model.QuestionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The options of the current question, labelled A, B, C…; one choice, or several for type "1".
 * The choice is kept on the question as option ids each followed by ",".
 */
public class AnswerExanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<QuestionBean> list;
    private Context mcontext;
    private QuestionBean question;
    /**
     * Starts empty so getItemCount is 0 before the first ChangeQuestion.
     */
    private List<OptionBean> options = new ArrayList<>();

    public AnswerExanAdapter(List<QuestionBean> list, Context context) {
        this.list = list;
        mcontext = context;
    }

    public void ChangeQuestion(int number) {
        question = list.get(number);
        options = JSON.parseArray(question.getOptionList(), OptionBean.class);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mcontext).inflate(R.layout.item_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OptionBean option = options.get(position);
        // An unset choice becomes the text "null" through String.valueOf; the list is built fresh
        // on each bind, so the click below edits a copy.
        final List<String> chosen = new ArrayList<>(Arrays.asList(String.valueOf(question.getChoosed_options()).split(",")));
        ((TextView) holder.itemView).setText("ABCDEFG".charAt(position) + "  " + option.getName());
        holder.itemView.setBackgroundColor(chosen.contains(option.getId()) ? Color.parseColor("#FFCDD2") : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a single choice, clearing first means that tapping the chosen option keeps
                // it chosen instead of toggling it off.
                if (!"1".equals(question.getType())) {
                    chosen.clear();
                }
                if (!chosen.remove(option.getId())) {
                    chosen.add(option.getId());
                }
                String choice = "";
                // The string is rebuilt in option order, so with options a and b, choosing b then
                // a stores "a,b,".
                for (OptionBean each : options) {
                    if (chosen.contains(each.getId())) {
                        choice = choice + each.getId() + ",";
                    }
                }
                question.setChoosed_options(choice);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
