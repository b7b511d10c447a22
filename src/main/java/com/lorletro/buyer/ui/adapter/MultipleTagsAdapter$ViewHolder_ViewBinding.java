/*
 * Looks up the name and content views of a MultipleTagsAdapter.ViewHolder in a row view and clears
 * them again in unbind. A second unbind throws, because the first one sets target to null.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class MultipleTagsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MultipleTagsAdapter.ViewHolder target;

  @UiThread
  public MultipleTagsAdapter$ViewHolder_ViewBinding(MultipleTagsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once, and the error message names the
    // field.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleTagsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.content = null;
  }
}
