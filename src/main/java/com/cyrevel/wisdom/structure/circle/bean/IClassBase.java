package com.cyrevel.wisdom.structure.circle.bean;

/**
 * An entry of the class selection dialog: the name shown, the scope it selects ("", "school",
 * "grade" or "class") and the id of that scope. The dialog's ExpandBean items wrap these.
 */
public interface IClassBase {
    String getName();

    String getScope();

    String getId();
}
