/*
 * Plain holder of the text and image url for a Sina Weibo share. Both fields stay null until their
 * setters are called.
 */
package io.galvafen.opensdk.bean;

/**
 * 分享到新浪微博的内容：一段文字和一张图片
 */
public class SinaWeiboShare {

    private String content;

    private String imageUrl;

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
}
