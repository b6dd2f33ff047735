/*
 * Plain holder pairing a book primary id with the text it is written for. Both fields can be
 * changed after construction, and toString prints them together on one line.
 */
package com.pelbenex.ramnaambook;

public class ModelBookWritten {

    private String bookWrittenFor;
    private int bookPrimaryId;

    /**
     * Package-private, so only code in this package can create instances.
     */
    ModelBookWritten(int bookPrimaryId, String bookWrittenFor) {
        this.bookPrimaryId = bookPrimaryId;
        this.bookWrittenFor = bookWrittenFor;
    }


    public void setBookWrittenFor(String bookWrittenFor) {
        this.bookWrittenFor = bookWrittenFor;
    }

    public String getBookWrittenFor() {
        return this.bookWrittenFor;
    }

    public void setBookPrimaryId(int bookPrimaryId) {
        this.bookPrimaryId = bookPrimaryId;
    }

    public int getBookPrimaryId() {
        return this.bookPrimaryId;
    }

    @Override
    public String toString() {
        return "ModelBookWritten{" +
                "bookWrittenFor = '" + bookWrittenFor + '\'' +
                ",bookPrimaryId = '" + bookPrimaryId + '\'' +
                "}";
    }
}
