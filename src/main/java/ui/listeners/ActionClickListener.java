/*
 * Click handler that picks its behaviour from the int action and casts target to match. Action 0
 * closes a SettingsActivity, 2 clears a ClearTextHelper's input field, and any other value toggles
 * a PasswordToggleHelper's field between masked and plain text. A target of the wrong type for its
 * action throws ClassCastException on click.
 */
package ui.listeners;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.zalratia.pet.ui.SettingsActivity;

import inputs.ClearTextHelper;
import inputs.PasswordToggleHelper;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                ((SettingsActivity) target).finish();
                break;
            default:
                PasswordToggleHelper toggle = (PasswordToggleHelper) target;
                if (toggle.passwordField != null) {
                    // The cursor position is read before the transformation method changes and set
                    // back afterwards, so the cursor stays where the user left it; a negative
                    // value means there is no selection to restore.
                    int selectionEnd = toggle.passwordField.getSelectionEnd();
                    // The text counts as hidden when a PasswordTransformationMethod is set; null
                    // then shows plain text, and any other method gets the field masked.
                    boolean isPasswordHidden = (toggle.passwordField != null && toggle.passwordField.getTransformationMethod() instanceof PasswordTransformationMethod);
                    toggle.passwordField.setTransformationMethod(
                            isPasswordHidden ? null : PasswordTransformationMethod.getInstance());
                    if (selectionEnd >= 0) {
                        toggle.passwordField.setSelection(selectionEnd);
                    }
                    toggle.updateToggleState();
                    break;
                }
                break;
            // Even though it comes after default, this case still matches exactly the value 2.
            case 2:
                ClearTextHelper clearHelper = (ClearTextHelper) target;
                if (clearHelper.inputField != null) {
                    Editable text = clearHelper.inputField.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearHelper.updateClearState();
                    break;
                }
                break;
        }
    }
}
