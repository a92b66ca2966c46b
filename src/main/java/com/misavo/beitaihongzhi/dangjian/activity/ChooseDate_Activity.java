/*
 * Lets the user pick a month or a month range with number pickers and hands the choice back to the
 * caller through the result intent. The radio group decides both which pickers show and which
 * extras are sent; in month mode the start pickers serve as the single month. Years run from
 * FIRST_YEAR to the current year, and both ends start at the current month.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import com.misavo.beitaihongzhi.R;

import java.util.Calendar;

/**
 * Picks one month ("way" 1: "year", "mouth") or a range of months ("way" 0: "year_star",
 * "mouth_star", "year_over", "mouth_over") for the rankings, returned with RESULT_OK.
 */
public class ChooseDate_Activity extends BaseActivity {
    private static final int FIRST_YEAR = 2015;
    private NumberPicker year_star, mouth_star, year_over, mouth_over;
    private RadioGroup way;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        header("选择日期");
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        year_star = picker(R.id.year_star, FIRST_YEAR, year, year);
        // Calendar.MONTH counts from 0, so the +1 gives the 1–12 value the picker shows; in March
        // it is 2 + 1 = 3.
        mouth_star = picker(R.id.mouth_star, 1, 12, cal.get(Calendar.MONTH) + 1);
        year_over = picker(R.id.year_over, FIRST_YEAR, year, year);
        mouth_over = picker(R.id.mouth_over, 1, 12, cal.get(Calendar.MONTH) + 1);
        way = (RadioGroup) findViewById(R.id.way);
        way.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only range mode needs the end pickers and the "to" label; other modes hide them
                // with GONE so they take no space.
                int visibility = checkedId == R.id.by_range ? View.VISIBLE : View.GONE;
                findViewById(R.id.to).setVisibility(visibility);
                year_over.setVisibility(visibility);
                mouth_over.setVisibility(visibility);
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                if (way.getCheckedRadioButtonId() == R.id.by_range) {
                    data.putExtra("way", 0);
                    data.putExtra("year_star", year_star.getValue());
                    data.putExtra("mouth_star", mouth_star.getValue());
                    data.putExtra("year_over", year_over.getValue());
                    data.putExtra("mouth_over", mouth_over.getValue());
                } else {
                    data.putExtra("way", 1);
                    data.putExtra("year", year_star.getValue());
                    data.putExtra("mouth", mouth_star.getValue());
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private NumberPicker picker(int id, int min, int max, int value) {
        NumberPicker picker = (NumberPicker) findViewById(id);
        // The bounds are set before the value so that the initial value falls inside the range.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }
}
