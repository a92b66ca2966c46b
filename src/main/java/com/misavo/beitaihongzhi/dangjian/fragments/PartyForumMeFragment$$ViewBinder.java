/*
 * Binds the fragment's three views to its photo, name and duty fields, and sends taps on four
 * buttons to its onClick. Each button gets its own listener that debounces repeated taps, and
 * unbind clears the view fields again.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misavo.beitaihongzhi.R;

public class PartyForumMeFragment$$ViewBinder<T extends PartyForumMeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout has no view with that id,
    // and castView casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.img, "field 'photo'");
    target.photo = finder.castView(view, R.id.img, "field 'photo'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.position, "field 'duty'");
    target.duty = finder.castView(view, R.id.position, "field 'duty'");
    // All four buttons share one target method, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.mypublish, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mycollect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mycomment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mysaygood, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.photo = null;
    target.name = null;
    target.duty = null;
  }
}
