package com.umeng.socialize.media;

/**
 * Stand-in for the UMeng share SDK's UMWeb (a web page to share): {@code b(String)} sets the
 * title, {@code a(UMImage)} the thumbnail and {@code a(String)} the description.
 */
public class UMWeb {

    private final String url;

    private String title;

    private String description;

    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    /** setTitle */
    public void b(String title) {
        this.title = title;
    }

    /** setThumb */
    public void a(UMImage thumb) {
        this.thumb = thumb;
    }

    /** setDescription */
    public void a(String description) {
        this.description = description;
    }

    public String toUrl() {
        return url;
    }
}
