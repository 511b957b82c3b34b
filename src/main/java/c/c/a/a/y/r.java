package c.c.a.a.y;

import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.syrotec.calculator.graphcalc.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * End icon delegate that toggles whether the password in the edit text is shown.
 */
public class r extends m {

  public final TextWatcher d =
      new c.c.a.a.q.j() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
          c_4.setChecked(!r.e(r.this));
        }
      };

  public final TextInputLayout.f e =
      new TextInputLayout.f() {
        @Override
        public void a(TextInputLayout textInputLayout) {
          EditText editText = textInputLayout.getEditText();
          textInputLayout.setEndIconVisible(true);
          textInputLayout.setEndIconCheckable(true);
          c_4.setChecked(!r.e(r.this));
          editText.removeTextChangedListener(d); // prevent duplicate listeners
          editText.addTextChangedListener(d);
        }
      };

  public final TextInputLayout.g f =
      new TextInputLayout.g() {
        @Override
        public void a(TextInputLayout layout, int oldEndIconMode) {
          EditText editText = layout.getEditText();
          if (editText != null && oldEndIconMode == 1) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editText.post(
                new Runnable() {
                  @Override
                  public void run() {
                    editText.removeTextChangedListener(d);
                  }
                });
          }
        }
      };

  public r(TextInputLayout endIconLayout) {
    super(endIconLayout);
  }

  public static boolean e(r endIconDelegate) {
    TextInputLayout textInputLayout = endIconDelegate.a_3;
    EditText editText = textInputLayout.getEditText();
    return editText != null
        && (editText.getTransformationMethod() instanceof PasswordTransformationMethod);
  }

  @Override
  public void a() {
    a_3.setEndIconDrawable(b.b.d.a.a.b(b_4, R.drawable.design_password_eye));
    a_3.setEndIconContentDescription(
        a_3.getResources().getText(R.string.password_toggle_content_description));
    a_3.setEndIconOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EditText editText = a_3.getEditText();
            if (editText == null) {
              return;
            }
            // backup the old selection to re-set it when the transformation method changed
            final int selectionEnd = editText.getSelectionEnd();

            // toggle the transformation
            if (r.e(r.this)) {
              editText.setTransformationMethod(null);
            } else {
              editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // re-set the selection after transformation changed to prevent from losing the selection
            if (selectionEnd >= 0) {
              editText.setSelection(selectionEnd);
            }
            a_3.o();
          }
        });
    a_3.a(e);
    a_3.g0.add(f);

    // do an initial change to the EditText to match against this delegate
    EditText editText = a_3.getEditText();
    boolean isNonDefaultApplied =
        editText != null
            && (editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD
                || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                || editText.getInputType() == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                || editText.getInputType() == InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    if (isNonDefaultApplied) {
      editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
  }
}
