/*
 * Holds one selectable entry's name, label, position and selected flag in public mutable fields.
 */
package com.vallevel.rbt.baseline.model;

public class RbtItem {

    public String name;
    public boolean selected;
    public String label;
    public int position;

    /**
     * Stores category as the label and fixes position at 0.
     */
    public RbtItem(String name, String category, boolean selected) {
        this(name, 0, category, selected);
    }

    public RbtItem(String name, int pos, String label, boolean selected) {
        this.name = name;
        this.position = pos;
        this.label = label;
        this.selected = selected;
    }
}
