// Stand-in for Material's PasswordToggleEndIconDelegate (package-private there): the field whose
// password masking the end icon toggles. Java, so textView is a platform type that callers may
// null-check or use directly.
package endicon;

import android.widget.EditText;

public abstract class PasswordToggle {
    public EditText textView;

    /** Updates the icon after the masking changed. */
    public abstract void refresh();
}
