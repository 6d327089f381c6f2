package uk.co.valsaro.tmm.dialogs;

import ui.Container;

/**
 * Blank dialog.
 */
public final class BlankDialog extends Container {
}
