/*
 * Carries a single int adapter type with a getter and setter; a bean whose setter is never called
 * reports 0.
 */
package zwc.com.cloverstudio.app.rongzhi.entity;

public class BasePullLoadListBean {

    private int recycleViewAdapterType;

    public int getRecycleViewAdapterType() {
        return recycleViewAdapterType;
    }

    public void setRecycleViewAdapterType(int recycleViewAdapterType) {
        this.recycleViewAdapterType = recycleViewAdapterType;
    }
}
