/*
 * Models one news item and extends BasePullLoadListBean, using snake_case names for most fields.
 * activity_id holds an int, the same type as the id in EventBasic. Every getter and setter passes
 * a single field straight through, with no validation and no derived values.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.event;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class EventNewsBasic extends BasePullLoadListBean {

    private String info_outline;
    private int info_hits;
    /**
     * Kept as a String, whereas FiActivityFileListBean in the detail reply types its uploadId as
     * Object, so the two cannot be used interchangeably without a conversion.
     */
    private String upload_id;
    private String info_image;
    /**
     * Both this time and info_updatetime are long values, and each is 0 if never set.
     */
    private long info_createtime;
    private int activity_id;
    private long info_updatetime;
    /**
     * A camelCase String among snake_case fields. It is not derived from info_createtime or
     * info_updatetime.
     */
    private String activityTime;
    private String info_name;
    private int id;
    private int status;

    public String getInfo_outline() {
        return info_outline;
    }

    public void setInfo_outline(String info_outline) {
        this.info_outline = info_outline;
    }

    public int getInfo_hits() {
        return info_hits;
    }

    public void setInfo_hits(int info_hits) {
        this.info_hits = info_hits;
    }

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public String getInfo_image() {
        return info_image;
    }

    public void setInfo_image(String info_image) {
        this.info_image = info_image;
    }

    public long getInfo_createtime() {
        return info_createtime;
    }

    public void setInfo_createtime(long info_createtime) {
        this.info_createtime = info_createtime;
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public long getInfo_updatetime() {
        return info_updatetime;
    }

    public void setInfo_updatetime(long info_updatetime) {
        this.info_updatetime = info_updatetime;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public String getInfo_name() {
        return info_name;
    }

    public void setInfo_name(String info_name) {
        this.info_name = info_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
