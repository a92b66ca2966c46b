/*
 * Shows two tappable rows that each open the same detail activity with a different title and id
 * extra. The views are looked up by id in onCreateView, and the other lifecycle hooks only call
 * the parent or do nothing.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.activity.Steeet_set_up_Activity;

public class Street_set_UP_Fragment extends BaseFragment {
    TextView botton_dgw, botton_bsc;
    RelativeLayout dqwlayout, jdblayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_street_setup, container, false);
        ButterKnife.bind(this, view);
        botton_dgw = (TextView) view.findViewById(R.id.botton_dgw);
        botton_bsc = (TextView) view.findViewById(R.id.botton_bsc);
        dqwlayout = (RelativeLayout) view.findViewById(R.id.dqwlayout);
        jdblayout = (RelativeLayout) view.findViewById(R.id.jdblayout);
        // Both rows start the same activity; only the "title" and "id" extras differ, and the id
        // strings are passed as written.
        dqwlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Steeet_set_up_Activity.class);
                intent.putExtra("title", "党工委");
                intent.putExtra("id", "4028818567de2f800167e43998540032");
                startActivity(intent);
            }
        });
        jdblayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Steeet_set_up_Activity.class);
                intent.putExtra("title", "办事处");
                intent.putExtra("id", "4028818567de2f800167e439d8310038");
                startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only calls the parent; this fragment keeps no state of its own across creation.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        // Only calls the parent; nothing is started or refreshed here.
        super.onStart();
    }


    /**
     * Overrides BaseFragment's hook with an empty body, since all setup happens in onCreateView.
     */
    @Override
    public void finishCreateView(Bundle state) {

    }
}
