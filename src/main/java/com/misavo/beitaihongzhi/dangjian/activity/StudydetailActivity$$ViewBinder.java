/*
 * Butter Knife binder for StudydetailActivity. bind puts the required net_error view into
 * netErrorLayout and routes clicks on R.id.toBack to target.toBack(). unbind clears the field
 * again.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.misavo.beitaihongzhi.R;

// Generated code from Butter Knife. Do not modify!
public class StudydetailActivity$$ViewBinder<T extends com.misavo.beitaihongzhi.dangjian.activity.StudydetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks the id, and its message names the field
        // being bound.
        view = finder.findRequiredView(source, R.id.net_error, "field 'netErrorLayout'");
        target.netErrorLayout = finder.castView(view, R.id.net_error, "field 'netErrorLayout'");
        view = finder.findRequiredView(source, R.id.toBack, "method 'toBack'");
        // The debouncing listener ignores further clicks until it re-enables itself on the next
        // main-thread pass, so a double tap calls toBack once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.toBack();
            }
        });
    }

    @Override public void unbind(T target) {
        // Only the field is cleared; the click listener set in bind stays on the view.
        target.netErrorLayout = null;
    }
}
