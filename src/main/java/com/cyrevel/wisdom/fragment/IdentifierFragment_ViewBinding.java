/*
 * Binds IdentifierFragment's view fields and click handling to an inflated view tree. The
 * constructor finds each required view by id, casts it to the field's type and stores it in the
 * target; four of those views also get a debouncing click listener that forwards to target.onClick
 * and are kept here so unbind can detach the listeners. unbind nulls every bound field and
 * listener and clears target, so it can succeed only once.
 */
package com.cyrevel.wisdom.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrevel.minxue.read.R;

public class IdentifierFragment_ViewBinding<T extends IdentifierFragment> implements Unbinder {
  protected T target;

  private View ivStudentView;

  private View ivTeacherView;

  private View identifierBtnView;

  private View identifierBackView;

  /**
   * Utils.findRequiredView fails with an error built from the description string when the id is
   * missing in source; fields are assigned directly on the target, so they are all set when this
   * constructor returns.
   */
  @UiThread
  public IdentifierFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_student, "field 'ivStudent' and method 'onClick'");
    target.ivStudent = Utils.castView(view, R.id.iv_student, "field 'ivStudent'", ImageView.class);
    ivStudentView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_teacher, "field 'ivTeacher' and method 'onClick'");
    target.ivTeacher = Utils.castView(view, R.id.iv_teacher, "field 'ivTeacher'", ImageView.class);
    ivTeacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.identifier_btn, "field 'identifierBtn' and method 'onClick'");
    target.identifierBtn = Utils.castView(view, R.id.identifier_btn, "field 'identifierBtn'", Button.class);
    identifierBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.identifier_back, "field 'identifierBack' and method 'onClick'");
    target.identifierBack = Utils.castView(view, R.id.identifier_back, "field 'identifierBack'", TextView.class);
    identifierBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views only fill fields and get no listener, so unbind has nothing to detach for
    // them.
    target.studentText = Utils.findRequiredViewAsType(source, R.id.iv_student_text, "field 'studentText'", TextView.class);
    target.teacherText = Utils.findRequiredViewAsType(source, R.id.iv_teacher_text, "field 'teacherText'", TextView.class);
    target.modifyPsdBg = Utils.findRequiredViewAsType(source, R.id.modify_psd_bg, "field 'modifyPsdBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivStudent = null;
    target.ivTeacher = null;
    target.identifierBtn = null;
    target.identifierBack = null;
    target.studentText = null;
    target.teacherText = null;
    target.modifyPsdBg = null;

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back at the fragment through them.
    ivStudentView.setOnClickListener(null);
    ivStudentView = null;
    ivTeacherView.setOnClickListener(null);
    ivTeacherView = null;
    identifierBtnView.setOnClickListener(null);
    identifierBtnView = null;
    identifierBackView.setOnClickListener(null);
    identifierBackView = null;

    this.target = null;
  }
}
