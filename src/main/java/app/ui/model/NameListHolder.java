/*
 * Holds a name with a list of strings; the list stays null until assigned.
 */
package app.ui.model;

import java.util.List;

public class NameListHolder {
    public List<String> items;
    public String name;

    public NameListHolder(String n) {
        name = n;
    }
}
