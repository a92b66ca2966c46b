/*
 * Binds the forum activity's six views to its fields by resource id and gives the publish icon and
 * both tab layouts debounced click listeners that all forward to onViewClicked. Base-class fields
 * are bound first, and unbind clears this class's fields after the base unbind.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misavo.beitaihongzhi.R;

public class PartyBBSActivity$$ViewBinder<T extends PartyBBSActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared on BaseActivity are set before any of the
    // views below.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout has no view with this id; the string names the field
    // in that error message.
    view = finder.findRequiredView(source, R.id.home, "field 'iVhome'");
    target.iVhome = finder.castView(view, R.id.home, "field 'iVhome'");
    view = finder.findRequiredView(source, R.id.publish, "field 'iVpublish' and method 'onViewClicked'");
    target.iVpublish = finder.castView(view, R.id.publish, "field 'iVpublish'");
    // DebouncingOnClickListener drops a click that arrives right after another one. The activity
    // then tells the three clickable views apart by switching on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.me, "field 'iVme'");
    target.iVme = finder.castView(view, R.id.me, "field 'iVme'");
    // The tab click is taken on the whole layout, not on its icon, so the icon is bound here only
    // as a field.
    view = finder.findRequiredView(source, R.id.homelayout, "field 'homelayout' and method 'onViewClicked'");
    target.homelayout = finder.castView(view, R.id.homelayout, "field 'homelayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.melayout, "field 'melayout' and method 'onViewClicked'");
    target.melayout = finder.castView(view, R.id.melayout, "field 'melayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragmentcontains, "field 'fragmentContains'");
    target.fragmentContains = finder.castView(view, R.id.fragmentcontains, "field 'fragmentContains'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields after the base unbind means the activity no longer holds references to
    // these views.
    target.iVhome = null;
    target.iVpublish = null;
    target.iVme = null;
    target.homelayout = null;
    target.melayout = null;
    target.fragmentContains = null;
  }
}
