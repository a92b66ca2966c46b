/*
 * Builds the topic list, receives simple-eventbus events while its view exists, and fetches topics
 * on creation and again on "partyForumHome". Replies arrive on OkHttp's thread and are parsed
 * there; the resulting list is handed to the main thread through a Handler before listNews and the
 * adapter change. Collect and like taps go through gate, which stores the row in pending. redo
 * later finds that row's holder, rebinds it and clicks its button again, so pending must still
 * point to the same row when the event arrives.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.adapter.PartyforumHomeAdapter;
import com.misavo.beitaihongzhi.dangjian.model.MessageEvent;
import com.misavo.beitaihongzhi.dangjian.model.PartyforumNews;
import com.misavo.beitaihongzhi.dangjian.util.HttpUtil;
import com.misavo.beitaihongzhi.dangjian.util.LogUtil;
import com.misavo.beitaihongzhi.dangjian.util.Util;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The forum's home tab: the topics of the category in the activity's "typeId". A collect or like
 * that the adapter hands here (its rows were bound signed out) asks for sign-in (103, 104);
 * PartyBBSActivity then posts "collect" or "saygood" and the waiting tap is done. Signed in by
 * now, it is done at once. "partyForumHome" (a new topic) reloads the list.
 */
public class PartyForumHomeFragment extends Fragment {
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private final ArrayList<PartyforumNews> listNews = new ArrayList<>();
    /**
     * Created with the constructing thread's looper, the main thread here, so posted work may
     * touch views.
     */
    private final Handler handler = new Handler();
    private PartyforumHomeAdapter adapter;
    private RecyclerView recyclerView;
    /** The row whose collect or like waits for sign-in. */
    private int pending;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_partyforum_home, container, false);
        // The title comes from the activity's "name" extra; without one, the layout's own title
        // text stays.
        String name = getActivity().getIntent().getStringExtra("name");
        if (name != null) {
            ((TextView) view.findViewById(R.id.title)).setText(name);
        }
        view.findViewById(R.id.toback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new PartyforumHomeAdapter(getActivity(), listNews);
        adapter.setOnCollectClick(new PartyforumHomeAdapter.OnCollectClickListener() {
            @Override
            public void onClick(View view, int position) {
                gate(position, 103, R.id.collectlayout);
            }
        });
        adapter.setOnSayGoodClick(new PartyforumHomeAdapter.OnSayGoodClickListener() {
            @Override
            public void onClick(View view, int position) {
                gate(position, 104, R.id.saygoodlayout);
            }
        });
        recyclerView.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while recyclerView and adapter exist.
        EventBus.getDefault().register(this);
        getTopics();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscriber
    public void onEvent(MessageEvent msg) {
        // Switching on a String calls its hashCode, so a null message throws here; other names
        // match no case and are ignored.
        switch (msg.getMessage()) {
            case "partyForumHome":
                getTopics();
                break;
            case "collect":
                redo(R.id.collectlayout);
                break;
            case "saygood":
                redo(R.id.saygoodlayout);
                break;
        }
    }

    /** Asks for sign-in before the row's tap (id), or does it when signed in by now. */
    private void gate(int position, int requestCode, int id) {
        pending = position;
        // When signed out, the tap is repeated only if a later "collect" or "saygood" event
        // arrives; without one, pending is simply overwritten by the next tap.
        if (App.me().getLoginUser() == null) {
            Util.checkLoginDialog(getActivity(), requestCode);
        } else {
            redo(id);
        }
    }

    /** Binds the waiting row again, for the signed-in user, and repeats its tap. */
    private void redo(int id) {
        // Returns null when the row is off screen or a layout is pending; the waiting tap is then
        // dropped.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pending);
        if (holder != null) {
            // Without this rebind, the click would reach the listener attached while signed out,
            // which hands the tap back to gate.
            adapter.bindViewHolder(holder, pending);
            holder.itemView.findViewById(id).performClick();
        }
    }

    private void getTopics() {
        // typeId comes from the activity's extras. Only page 1 with 50 rows is requested, so
        // topics past the fiftieth are never shown.
        String url = "https://www.forum-service.example/phonePartyForumController.do?topicList&typeId="
                + getActivity().getIntent().getStringExtra("typeId") + "&uuid=" + App.me().getUuid()
                + "&currentPage=1&pageRow=50";
        HttpUtil.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure the message is only logged, and the list keeps its previous contents.
                LogUtil.i(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // body().string() reads the whole body and closes it; it can be called only once
                // per response.
                String body = response.body().string();
                try {
                    JSONObject jsoObj = new JSONObject(body);
                    // Any state other than "0" leaves the list unchanged. A missing key throws
                    // JSONException, which is caught below.
                    if (jsoObj.getString("state").equals("0")) {
                        JSONArray ary = jsoObj.getJSONObject("result").getJSONArray("list");
                        final ArrayList<PartyforumNews> news = new ArrayList<>();
                        for (int i = 0; i < ary.length(); i++) {
                            // Each element is turned back into text and mapped by Gson onto
                            // PartyforumNews field names.
                            news.add(new Gson().fromJson(ary.getJSONObject(i).toString(), PartyforumNews.class));
                        }
                        // Parsing stays on the network thread; only the swap of contents is
                        // posted, so listNews is changed only on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listNews.clear();
                                listNews.addAll(news);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the list as it was; only a log line is written.
                    LogUtil.i("数据Json解析错误");
                }
            }
        });
    }
}
