/*
 * Wraps a single suggested contact. The constructor builds the nested Contact from the given name
 * and number list, and getContact returns that same instance on every call; the list is stored as
 * passed, not copied.
 */
package com.vallevel.rbt.baseline.contactlinking.model;

import java.util.List;

/**
 * The contact the home screen suggests linking a tune to.
 */
public class ContactLinkInfo {

    private final Contact contact;

    public ContactLinkInfo(String name, List<String> numbers) {
        this.contact = new Contact(name, numbers);
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * A contact's name and numbers.
     */
    public static class Contact {
        private final String name;
        private final List<String> numbers;

        Contact(String name, List<String> numbers) {
            this.name = name;
            this.numbers = numbers;
        }

        public String getName() {
            return name;
        }

        public List<String> getNumbers() {
            return numbers;
        }
    }
}
