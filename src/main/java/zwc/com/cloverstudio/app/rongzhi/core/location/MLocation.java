/*
 * Wraps an AMap location result together with a flag that says whether a result arrived.
 */
package zwc.com.cloverstudio.app.rongzhi.core.location;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果
 */
public class MLocation {

    private AMapLocation location;
    private boolean success;

    /**
     * @param location 高德定位结果，没有结果时为 null
     * @param success  是否拿到定位结果
     */
    public MLocation(AMapLocation location, boolean success) {
        this.location = location;
        this.success = success;
    }

    /**
     * 拿到定位结果且高德错误码为 0
     */
    public boolean isSuccess() {
        // Both conditions must hold. A result that arrived with a non-zero AMap error code still
        // counts as a failure.
        return success && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
    }

    public String getCity() {
        return location.getCity();
    }

    @Override
    public String toString() {
        // String.valueOf prints null instead of throwing when no result is stored.
        return String.valueOf(location);
    }
}
