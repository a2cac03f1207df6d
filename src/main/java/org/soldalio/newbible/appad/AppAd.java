package org.soldalio.newbible.appad;

/**
 * One app-ad entry of assets/app_ads.json: shown after startCount starts of the app.
 */
public class AppAd {

    private long id;
    private String name;
    private String text;
    private String url;
    private int startCount;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getStartCount() {
        return startCount;
    }
}
