/*
 * An immutable value of three strings, set once in the constructor. No field is checked, so any of
 * them may be null.
 */
package com.lantafen.meshrep.appmarket.ValueHolder;

/**
 * One link of the links page: its name, its URL and the name of the group it belongs to.
 */
public class LinkItem {
    private final String name;
    private final String url;
    private final String category;

    public LinkItem(String name, String url, String category) {
        this.name = name;
        this.url = url;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getCategory() {
        return category;
    }
}
