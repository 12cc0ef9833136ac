package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model;

/**
 * One promoted app: its name, image URL and store URL, filled from ads.json.
 */
public class AdsModel {
    String name;
    String imgurl;
    String playurl;

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getPlayurl() {
        return playurl;
    }
}
