/*
 * Holds one promo card's six strings, set once by the constructor and read back only through
 * getters. No setter exists, and nothing here checks for null or validates the URLs.
 */
package com.pelrabex.android;

/**
 * A local promo card: texts, image URLs and the store link its button opens.
 */
public class AppModel {
    private String title;
    private String body;
    private String icon;
    private String cover;
    private String link;
    private String cta;

    /**
     * The arguments follow the field order title, body, icon, cover, link, cta; swapping two of
     * them still compiles.
     */
    public AppModel(String title, String body, String icon, String cover, String link, String cta) {
        this.title = title;
        this.body = body;
        this.icon = icon;
        this.cover = cover;
        this.link = link;
        this.cta = cta;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getIcon() {
        return icon;
    }

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public String getCta() {
        return cta;
    }
}
