/*
 * Mutable share payload of title, link, content, description and image URL that can travel in a
 * Parcel, for example inside an Intent; the setters return this so calls can be chained.
 */
package cn.dranorex.ldhealth.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {


    private String title ;
    private String url ;
    private String content;
    private String description ;
    private String imageUrl ;

    public ShareInfo() {
        //empty
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public ShareInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareInfo setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly, since strings are read back by
        // position; a new field has to be appended in both places.
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.imageUrl);
        dest.writeString(this.url);
        dest.writeString(this.description);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them: title, content, imageUrl, url,
     * description.
     */
    protected ShareInfo(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.url = in.readString();
        this.description = in.readString();
    }

    /**
     * Required by Parcelable so Android can rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
