/*
 * Immutable name and value pair for a request parameter; the int constructor stores the decimal
 * text, so 20 becomes "20".
 */
package com.vallevel.rbt.baseline.io.support;

/**
 * One query parameter of a store request.
 */
public class QueryOptions {

    private final String name;
    private final String value;

    public QueryOptions(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public QueryOptions(String name, int value) {
        this(name, String.valueOf(value));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
