package com.cyrevel.wisdom.database;

/**
 * Cached book configuration, stored by the xUtils DbUtils layer in table "ShelfConfigDb": the
 * ImageBookConfigBean of one book as JSON, keyed by bookId.
 */
public class ShelfConfigDb {
    private int id;
    private String bookId;
    private String content;

    public ShelfConfigDb() {
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
