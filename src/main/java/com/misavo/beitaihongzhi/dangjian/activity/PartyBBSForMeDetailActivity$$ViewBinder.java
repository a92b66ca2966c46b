/*
 * Wires the detail screen's views to its fields and its back button to a method, and releases
 * those field references again. bind first lets the parent binder do its part, then looks up each
 * view by id in the given source, casts it to the field's declared type and stores it on the
 * target. unbind runs in the same order, parent first, then sets each bound field back to null.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.misavo.beitaihongzhi.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PartyBBSForMeDetailActivity$$ViewBinder<T extends PartyBBSForMeDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error that quotes the description string when the id is not
    // in the layout, so every id here must exist in the detail layout.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = finder.castView(view, R.id.photo, "field 'photo'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = finder.castView(view, R.id.date, "field 'date'");
    // The layout id detail is stored in the field named content; the id and the field name differ
    // on purpose, so a rename must change both strings.
    view = finder.findRequiredView(source, R.id.detail, "field 'content'");
    target.content = finder.castView(view, R.id.detail, "field 'content'");
    view = finder.findRequiredView(source, R.id.collect, "field 'collectNum'");
    target.collectNum = finder.castView(view, R.id.collect, "field 'collectNum'");
    view = finder.findRequiredView(source, R.id.comment, "field 'commentNum'");
    target.commentNum = finder.castView(view, R.id.comment, "field 'commentNum'");
    view = finder.findRequiredView(source, R.id.saygood, "field 'saygoodNum'");
    target.saygoodNum = finder.castView(view, R.id.saygood, "field 'saygoodNum'");
    view = finder.findRequiredView(source, R.id.img_collect, "field 'imgCollect'");
    target.imgCollect = finder.castView(view, R.id.img_collect, "field 'imgCollect'");
    view = finder.findRequiredView(source, R.id.img_saygood, "field 'imgSaygood'");
    target.imgSaygood = finder.castView(view, R.id.img_saygood, "field 'imgSaygood'");
    view = finder.findRequiredView(source, R.id.viewstub, "field 'viewStub'");
    target.viewStub = finder.castView(view, R.id.viewstub, "field 'viewStub'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    // No field is kept for the back button; its only effect is the click handler, and
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one has been
    // handled.
    view = finder.findRequiredView(source, R.id.toback, "method 'toBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toBack();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared, so views are not held after unbind; the parent clears
   * its own fields first.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.photo = null;
    target.name = null;
    target.date = null;
    target.content = null;
    target.collectNum = null;
    target.commentNum = null;
    target.saygoodNum = null;
    target.imgCollect = null;
    target.imgSaygood = null;
    target.viewStub = null;
    target.recyclerView = null;
  }
}
