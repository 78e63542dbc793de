/*
 * Plain holder of what a WeChat share shows: a title, a text, an image url and a title url. Each
 * field stays null until its setter is called, and each getter returns the stored value as it is.
 */
package io.galvafen.opensdk.bean;

/**
 * 分享到微信好友或朋友圈的内容
 */
public class WechatShare {

    private String title;

    private String content;

    private String imageUrl;

    private String titleUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }
}
