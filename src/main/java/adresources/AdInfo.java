/*
 * Holds one wall entry: package, texts, store link and a drawable resource id, which
 * AdPackageLoader fills with the launcher icon.
 */
package adresources;

/**
 * One app of the more-apps wall.
 */
public class AdInfo {
    public String package_name;
    public String title;
    public String subtitle;
    public String link;
    public int resource;

    public AdInfo(String package_name, String title, String subtitle, String link, int resource) {
        this.package_name = package_name;
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
        this.resource = resource;
    }
}
