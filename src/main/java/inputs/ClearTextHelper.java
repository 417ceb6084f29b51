package inputs;

import android.view.View;
import android.widget.EditText;

/**
 * A text field with its clear button; ActionClickListener empties the field.
 */
public final class ClearTextHelper {
    public final EditText inputField;
    public final View clearButton;

    public ClearTextHelper(EditText inputField, View clearButton) {
        this.inputField = inputField;
        this.clearButton = clearButton;
    }

    /**
     * The clear button shows only while there is text to clear.
     */
    public void updateClearState() {
        clearButton.setVisibility(inputField.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
