package inputs;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * A password field with the view that toggles it; ActionClickListener switches the field between
 * hidden and shown.
 */
public final class PasswordToggleHelper {
    public final EditText passwordField;
    public final View toggleView;

    public PasswordToggleHelper(EditText passwordField, View toggleView) {
        this.passwordField = passwordField;
        this.toggleView = toggleView;
    }

    /**
     * The toggle is selected while the password shows.
     */
    public void updateToggleState() {
        toggleView.setSelected(!(passwordField.getTransformationMethod() instanceof PasswordTransformationMethod));
    }
}
