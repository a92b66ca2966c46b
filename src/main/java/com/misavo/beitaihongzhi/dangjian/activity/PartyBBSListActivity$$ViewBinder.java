/*
 * Binds the forum list screen's RecyclerView field and routes taps on the back button to toBack.
 * bind runs after the parent binder's bind, and unbind calls the parent's unbind before clearing
 * the field.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misavo.beitaihongzhi.R;

public class PartyBBSListActivity$$ViewBinder<T extends PartyBBSListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The back button gets only a debounced click handler and no field, so unbind has nothing more
    // to clear for it.
    view = finder.findRequiredView(source, R.id.toback, "method 'toBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.toBack();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.recyclerView = null;
  }
}
