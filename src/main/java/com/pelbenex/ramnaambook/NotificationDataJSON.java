/*
 * Holds one notification's id, title, text, HTML text and image link in public mutable fields, set
 * through the single package-private constructor.
 */
package com.pelbenex.ramnaambook;

/**
 * One stored notification (trans_notification).
 */
public class NotificationDataJSON {
    public int id;
    public String title, text, htmltext, imagelink;

    NotificationDataJSON(int id, String title, String text, String htmltext, String imagelink) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.htmltext = htmltext;
        this.imagelink = imagelink;
    }
}
