/*
 * Holds one picker row. Name, number and photo URI are fixed at construction; the selected flag is
 * the only mutable state, starting false and changed by setSelected.
 */
package com.vallevel.rbt.baseline.contact_list;

/**
 * One phone number of a contact, as the contact picker lists it.
 */
public class ContactEntry {

    private final String name;
    private final String number;
    private final String photoUri;
    private boolean selected;

    public ContactEntry(String name, String number, String photoUri) {
        this.name = name;
        this.number = number;
        this.photoUri = photoUri;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
