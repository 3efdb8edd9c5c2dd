/* Stand-in for CDT's Build Settings property page: a plain page with the same id. */
package org.eclipse.cdt.internal.stub;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.dialogs.PropertyPage;

/** The Build Settings page of C projects. */
public class BuildSettingsPage extends PropertyPage {

	@Override
	protected Control createContents(Composite parent) {
		Label label = new Label(parent, SWT.WRAP);
		label.setText("The project is built by make with its Makefile."); //$NON-NLS-1$
		return label;
	}
}
