// Stand-in for material-dialogs' com.afollestad.materialdialogs.DialogAction (the served
// material-dialogs needs support-library resources that clash with androidx ones here): which
// button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
