package com.freshchat.consumer.sdk.beans;

/** Stand-in for Freshchat's FAQ article: an id and a title. */
public class Article {
    private final String id;
    private final String title;

    public Article(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
