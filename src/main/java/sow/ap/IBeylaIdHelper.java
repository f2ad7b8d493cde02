package sow.ap;

public class IBeylaIdHelper {
    public long ICloudConfigListener;
    public long IBeylaIdHelper;
    public long getBeylaId;

    public IBeylaIdHelper(long first, long second, long third) {
        this.ICloudConfigListener = first;
        this.IBeylaIdHelper = second;
        this.getBeylaId = third;
    }

    public void getBeylaId(long third) {
        this.getBeylaId = third;
    }

    public long IBeylaIdHelper() {
        return this.ICloudConfigListener;
    }

    public long forceInitBeylaId() {
        return this.IBeylaIdHelper;
    }

    public long ICloudConfigListener() {
        return this.getBeylaId;
    }
}
