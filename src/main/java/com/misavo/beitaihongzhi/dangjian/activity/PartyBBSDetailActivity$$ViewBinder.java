/*
 * Connects a PartyBBSDetailActivity to its layout. bind finds each required view by resource id in
 * source, casts it to the field's declared type and stores it on target. It then hangs debounced
 * click listeners on four views, which call toBack or onClick. Both bind and unbind call the
 * BaseActivity binder first, and unbind sets the view fields back to null.
 */
package com.misavo.beitaihongzhi.dangjian.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.misavo.beitaihongzhi.R;

// Generated code from Butter Knife. Do not modify!
public class PartyBBSDetailActivity$$ViewBinder<T extends com.misavo.beitaihongzhi.dangjian.activity.PartyBBSDetailActivity> extends com.misavo.beitaihongzhi.dangjian.activity.BaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws when the id is absent from the inflated layout, and the quoted
        // text names the field in that error. castView then casts to the declared field type, such
        // as CircleImageView for photo.
        view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
        target.photo = finder.castView(view, R.id.photo, "field 'photo'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = finder.castView(view, R.id.date, "field 'date'");
        // Resource ids and field names differ here: detail fills content, and collect, comment and
        // saygood fill the three counter TextViews. Renaming either side must keep this pairing.
        view = finder.findRequiredView(source, R.id.detail, "field 'content'");
        target.content = finder.castView(view, R.id.detail, "field 'content'");
        view = finder.findRequiredView(source, R.id.collect, "field 'collectNum'");
        target.collectNum = finder.castView(view, R.id.collect, "field 'collectNum'");
        view = finder.findRequiredView(source, R.id.comment, "field 'commentNum'");
        target.commentNum = finder.castView(view, R.id.comment, "field 'commentNum'");
        view = finder.findRequiredView(source, R.id.saygood, "field 'saygoodNum'");
        target.saygoodNum = finder.castView(view, R.id.saygood, "field 'saygoodNum'");
        view = finder.findRequiredView(source, R.id.viewstub, "field 'viewStub'");
        target.viewStub = finder.castView(view, R.id.viewstub, "field 'viewStub'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.edit, "field 'editText'");
        target.editText = finder.castView(view, R.id.edit, "field 'editText'");
        view = finder.findRequiredView(source, R.id.img_collect, "field 'imgCollect'");
        target.imgCollect = finder.castView(view, R.id.img_collect, "field 'imgCollect'");
        view = finder.findRequiredView(source, R.id.img_saygood, "field 'imgSaygood'");
        target.imgSaygood = finder.castView(view, R.id.img_saygood, "field 'imgSaygood'");
        view = finder.findRequiredView(source, R.id.toback, "method 'toBack'");
        // Clicks are debounced, so a rapid second tap that arrives before Butter Knife re-enables
        // clicks is dropped and toBack runs once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.toBack();
            }
        });
        // All three layouts forward to the same onClick with the tapped view, and the activity
        // tells them apart by id.
        view = finder.findRequiredView(source, R.id.collectlayout, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.saygoodlayout, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.publish, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        // Only the twelve view fields are cleared; the listeners set in bind stay attached to
        // their views.
        super.unbind(target);

        target.photo = null;
        target.name = null;
        target.date = null;
        target.content = null;
        target.collectNum = null;
        target.commentNum = null;
        target.saygoodNum = null;
        target.viewStub = null;
        target.recyclerView = null;
        target.editText = null;
        target.imgCollect = null;
        target.imgSaygood = null;
    }
}
