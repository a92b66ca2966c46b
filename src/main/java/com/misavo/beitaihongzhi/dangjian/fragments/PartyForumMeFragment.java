/*
 * Shows the logged-in user's name, area and picture, and opens the same list activity from four
 * buttons, each of which passes its own "type" extra. ButterKnife binds the views in onCreateView,
 * and onActivityCreated fills them later, once they exist.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.App;
import com.misavo.beitaihongzhi.dangjian.activity.PartyBBSForMeActivity;
import com.misavo.beitaihongzhi.dangjian.model.User;

/**
 * 我关于党建论坛的页面
 *
 */
public class PartyForumMeFragment extends Fragment {
    @Bind(R.id.img)
    ImageView photo;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.position)
    TextView duty;

    /**
     * Only these four ids reach this method, so every tap puts one of the four labels into the
     * intent before the activity starts.
     */
    @OnClick({R.id.mypublish, R.id.mycollect, R.id.mycomment, R.id.mysaygood})
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), PartyBBSForMeActivity.class);
        switch (v.getId()) {
            case R.id.mypublish:
                intent.putExtra("type", "我发表的");
                break;
            case R.id.mycollect:
                intent.putExtra("type", "我收藏的");
                break;
            case R.id.mycomment:
                intent.putExtra("type", "我评论的");
                break;
            case R.id.mysaygood:
                intent.putExtra("type", "我点赞的");
                break;
        }
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_partyforum_me, container, false);
        // Fills photo, name and duty, which onActivityCreated uses later.
        ButterKnife.bind(this,view);
        return view;
    }


    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        User user = App.me().getLoginUser();
        // With no logged-in user, the views keep their layout contents.
        if (user != null) {
            name.setText(user.getRealName());
            duty.setText(user.getAreaName());
            // A null or empty picture skips loading and keeps the layout's image; asBitmap decodes
            // the picture as a still bitmap.
            if (user.getPicture() != null && !user.getPicture().equals("")) {
                Glide.with(getContext())
                        .load(user.getPicture())
                        .asBitmap()
                        .into(photo);
            }
        }
    }
}
