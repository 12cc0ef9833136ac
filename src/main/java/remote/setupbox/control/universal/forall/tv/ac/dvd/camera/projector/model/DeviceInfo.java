/*
 * Mutable holder for one device's brand, codeset, remote code, model name and count, filled field
 * by field through setters.
 */
package remote.setupbox.control.universal.forall.tv.ac.dvd.camera.projector.model;

public class DeviceInfo {
    String brand;
    String codeset;
    String remoteCode;
    String modelName;
    int count;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCodeset() {
        return codeset;
    }

    public void setCodeset(String codeset) {
        this.codeset = codeset;
    }

    public String getRemoteCode() {
        return remoteCode;
    }

    public void setRemoteCode(String remoteCode) {
        this.remoteCode = remoteCode;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count arrives as text and is parsed: "12" stores 12, while null or non-numeric text
     * throws NumberFormatException and leaves the old count.
     */
    public void setCount(String count) {
        this.count = Integer.parseInt(count);
    }
}
