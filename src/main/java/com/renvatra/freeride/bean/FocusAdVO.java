package com.renvatra.freeride.bean;

/**
 * One banner ad: its picture, the page it opens and that page's title.
 */
public class FocusAdVO {

    private String img;
    private String url;
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
