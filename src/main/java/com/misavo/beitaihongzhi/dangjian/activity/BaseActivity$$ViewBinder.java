package com.misavo.beitaihongzhi.dangjian.activity;

import butterknife.ButterKnife;

/**
 * BaseActivity binds no view; the forum screens' binders call through here first.
 */
public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
  }

  @Override public void unbind(T target) {
  }
}
