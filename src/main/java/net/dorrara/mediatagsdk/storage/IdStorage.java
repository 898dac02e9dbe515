package net.dorrara.mediatagsdk.storage;

/**
 * The device ids GetInfoWorker reads, kept for the life of the process. Each starts empty, as an
 * id that cannot be read is stored.
 */
public class IdStorage {
    private static final IdStorage instance = new IdStorage();

    private String advertisingId = "";
    private String huaweiAdvertisingId = "";
    private String appSetId = "";

    public static IdStorage getInstance() {
        return instance;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public String getHuaweiAdvertisingId() {
        return huaweiAdvertisingId;
    }

    public void setHuaweiAdvertisingId(String huaweiAdvertisingId) {
        this.huaweiAdvertisingId = huaweiAdvertisingId;
    }

    public String getAppSetId() {
        return appSetId;
    }

    public void setAppSetId(String appSetId) {
        this.appSetId = appSetId;
    }
}
