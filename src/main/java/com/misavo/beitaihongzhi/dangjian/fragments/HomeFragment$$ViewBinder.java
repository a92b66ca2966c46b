/*
 * Wires the view with id search1 inside a bound HomeFragment to that fragment's search1() method
 * through ButterKnife's debouncing click listener; findRequiredView throws if the layout lacks
 * that view, and unbind has nothing to release.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misavo.beitaihongzhi.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search1, "method 'search1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.search1();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
