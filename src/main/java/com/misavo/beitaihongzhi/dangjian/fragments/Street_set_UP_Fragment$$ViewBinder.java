package com.misavo.beitaihongzhi.dangjian.fragments;

import butterknife.ButterKnife;

/**
 * ButterKnife binder for Street_set_UP_Fragment, which binds no view: it finds its views itself.
 */
public class Street_set_UP_Fragment$$ViewBinder<T extends Street_set_UP_Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override
  public void unbind(T target) {
  }
}
