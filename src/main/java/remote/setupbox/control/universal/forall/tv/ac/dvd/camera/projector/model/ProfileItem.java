/*
 * Mutable holder for one profile row: title, subtitle, icon name and a selected flag, each set
 * through its own setter.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model;

public class ProfileItem {
    String title;
    String iconName;
    String subtitle;
    /**
     * Defaults to false until setSelected is called.
     */
    boolean selected;

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


}
