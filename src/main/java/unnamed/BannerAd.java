/*
 * A plain mutable holder for one banner's fields. The name has only a setter, so only the link and
 * image URL are read back.
 */
package unnamed;

/**
 * One banner from the ads list: the link it opens, its name and the URL of its image.
 */
public class BannerAd {
    private String link;
    private String name;
    private String bannerUrl;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
