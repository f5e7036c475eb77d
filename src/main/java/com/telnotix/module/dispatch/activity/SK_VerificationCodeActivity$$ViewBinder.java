/*
 * Connects five fields of SK_VerificationCodeActivity to the views with matching ids, and hands
 * back an Unbinder that clears them again. bind fetches each view as required from source, casts
 * it to the field's type and assigns it. The returned FinderUnbinder holds the activity until
 * unbind sets all five fields to null.
 */
package com.telnotix.module.dispatch.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.VerificationCodeView;
import com.telnotix.express.R;

public class SK_VerificationCodeActivity$$ViewBinder<T extends SK_VerificationCodeActivity>
  implements ViewBinder<T>
{
  public Unbinder bind(Finder finder, T target, Object source)
  {
    FinderUnbinder unbinder = createUnbinder(target);
    // The quoted field name is what the finder reports when the id is missing from source or the
    // view is of another type.
    target.login_code_topview = ((TelnoTixTopView)finder.castView((View)finder.findRequiredView(source, R.id.login_code_topview, "field 'login_code_topview'"), R.id.login_code_topview, "field 'login_code_topview'"));
    target.verificationcodeview = ((VerificationCodeView)finder.castView((View)finder.findRequiredView(source, R.id.verificationcodeview, "field 'verificationcodeview'"), R.id.verificationcodeview, "field 'verificationcodeview'"));
    target.textView_is = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.text_is, "field 'textView_is'"), R.id.text_is, "field 'textView_is'"));
    target.tv_Resend_code = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_Resend_code, "field 'tv_Resend_code'"), R.id.tv_Resend_code, "field 'tv_Resend_code'"));
    target.verification_phone = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.verification_phone, "field 'verification_phone'"), R.id.verification_phone, "field 'verification_phone'"));
    return unbinder;
  }
  
  /**
   * Overridable hook, so a binder for a subclass can return an unbinder that also clears its own
   * fields.
   */
  protected FinderUnbinder<T> createUnbinder(T target)
  {
    return new FinderUnbinder(target);
  }
  
  protected static class FinderUnbinder<T extends SK_VerificationCodeActivity>
    implements Unbinder
  {
    private T target;
    
    protected FinderUnbinder(T target)
    {
      this.target = target;
    }
    
    public final void unbind()
    {
      // Unbinding twice throws, because the first call drops the target reference.
      if (this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(this.target);
      this.target = null;
    }
    
    protected void unbindViews(T target)
    {
      target.login_code_topview = null;
      target.verificationcodeview = null;
      target.textView_is = null;
      target.tv_Resend_code = null;
      target.verification_phone = null;
    }
  }
}
