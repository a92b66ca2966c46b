/*
 * Connects SpeakFragment to its inflated layout by looking up views in `source`, storing four of
 * them in the fragment's fields and attaching click listeners that forward to the fragment's
 * handler methods. `bind` must run before any of those fields or handlers are used. `unbind`
 * clears only the stored fields; the listeners stay on the views and keep a reference to the
 * fragment.
 */
package com.misavo.beitaihongzhi.dangjian.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.misavo.beitaihongzhi.R;
import com.misavo.beitaihongzhi.dangjian.view.CustomWebView;

/**
 * The bound type is any SpeakFragment subtype, so every field and method set here must be
 * reachable from this package: fragment members marked private would not compile here.
 */
public class SpeakFragment$$ViewBinder<T extends SpeakFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails if the id is absent from `source`, and the text names the field and
    // method in that error. A layout without `jyxx` therefore stops binding here, before any later
    // view is reached.
    view = finder.findRequiredView(source, R.id.jyxx, "field 'jyxx' and method 'jyxx'");
    target.jyxx = view;
    // Each view gets a DebouncingOnClickListener, which drops a second click that arrives before
    // the first is dispatched. `doClick` only forwards to the fragment method of the same name.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jyxx();
      }
    });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'search'");
    // `castView` turns the found View into the field's declared type (ImageView). `jyxx` above is
    // declared as a plain View, so it is assigned without a cast.
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = finder.findRequiredView(source, R.id.search1, "field 'search1' and method 'search1'");
    target.search1 = finder.castView(view, R.id.search1, "field 'search1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search1();
      }
    });
    // `mWebView` is only stored and gets no click listener. The fragment loads its page and sets
    // it up later.
    view = finder.findRequiredView(source, R.id.web, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web, "field 'mWebView'");
    // The ids and the method names do not always match: `dqhd` calls `dwgk`, `dqhd1` calls
    // `dwgk1`, and `djcyltv` below calls `dylt`.
    view = finder.findRequiredView(source, R.id.dqhd, "method 'dwgk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dwgk();
      }
    });
    view = finder.findRequiredView(source, R.id.dqhd1, "method 'dwgk1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dwgk1();
      }
    });
    view = finder.findRequiredView(source, R.id.exam, "method 'exam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exam();
      }
    });
    view = finder.findRequiredView(source, R.id.exam1, "method 'exam1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exam1();
      }
    });
    view = finder.findRequiredView(source, R.id.ryq, "method 'ryq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ryq();
      }
    });
    view = finder.findRequiredView(source, R.id.ryq1, "method 'ryq1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ryq1();
      }
    });
    view = finder.findRequiredView(source, R.id.jyxx1, "method 'jyxx1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jyxx1();
      }
    });
    view = finder.findRequiredView(source, R.id.ddbgzs, "method 'ddbgzs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ddbgzs();
      }
    });
    view = finder.findRequiredView(source, R.id.ddbgzs1, "method 'ddbgzs1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ddbgzs1();
      }
    });
    view = finder.findRequiredView(source, R.id.djcyltv, "method 'dylt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dylt();
      }
    });
    view = finder.findRequiredView(source, R.id.jfgl, "method 'jfgl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jfgl();
      }
    });
    view = finder.findRequiredView(source, R.id.jfgl1, "method 'jfgl1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jfgl1();
      }
    });
    view = finder.findRequiredView(source, R.id.jdgk, "method 'jdgk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jdgk();
      }
    });
    view = finder.findRequiredView(source, R.id.jdgk1, "method 'jdgk1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jdgk1();
      }
    });
    view = finder.findRequiredView(source, R.id.netE, "method 'netE'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.netE();
      }
    });
  }

  /**
   * Only the four stored fields are set to null. The views keep their listeners, and each listener
   * keeps its `target` reference until the views themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.jyxx = null;
    target.search = null;
    target.search1 = null;
    target.mWebView = null;
  }
}
