/*
 * Holds the views of one form field as mutable public fields: container, label, input, error and
 * hint.
 */
package app.article.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FormFieldViews {
	public LinearLayout container;
	public TextView labelView;
	public EditText inputField;
	public TextView errorView;
	public TextView hintView;
}
