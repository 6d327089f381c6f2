package uk.co.valsaro.tmm.dialogs;

import app.ui.Container;

/**
 * Blank dialog.
 */
public final class BlankDialog extends Container {
}
