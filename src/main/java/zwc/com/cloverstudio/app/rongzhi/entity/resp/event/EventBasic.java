/*
 * Models one event entry and extends BasePullLoadListBean. Several attributes appear twice, once
 * in snake_case and once in camelCase, and each pair is two independent fields. A setter writes
 * only its own field and a getter reads only its own field, so nothing copies a value from one
 * spelling to the other. Code reading an entry must check whichever spelling was filled. Times are
 * held as long values, except activityTime, which is a String.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.event;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class EventBasic extends BasePullLoadListBean {

    //此处为适应服务器返回的数据格式，有多种格式
    private String activity_name;
    private String activityName;      //此处为适应服务器返回的数据，有两种格式
    private String activity_image;
    private String activityImage;     //此处为适应服务器返回的数据，有两种格式
    private long activity_endtime;
    private long activityEndtime;     //此处为适应服务器返回的数据，有两种格式
    private String activity_address;
    private String activityAddress;     //此处为适应服务器返回的数据，有两种格式
    private int activity_hits;
    private int activityHits;           //此处为适应服务器返回的数据，有两种格式
    /**
     * The enrollment end time and the creation time exist only in snake_case form, so there is no
     * camelCase twin to check for them.
     */
    private long activity_enroll_endtime;
    private long activity_createtime;
    /**
     * This is a String, unlike the long time fields around it. It holds whatever text was supplied
     * and is never derived from the start or end times.
     */
    private String activityTime;
    /**
     * Defaults to 0 when never set, as do status, the hit counts and the long times. The boolean
     * isEnd defaults to false and the String fields default to null.
     */
    private int id;
    private long activity_starttime;
    private long activityStarttime;     //此处为适应服务器返回的数据，有两种格式
    /**
     * Not computed from the end times. It reflects only what setIsEnd last stored, or false if it
     * was never set.
     */
    private boolean isEnd;
    private int status;

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public String getActivity_image() {
        return activity_image;
    }

    public void setActivity_image(String activity_image) {
        this.activity_image = activity_image;
    }

    public long getActivity_endtime() {
        return activity_endtime;
    }

    public void setActivity_endtime(long activity_endtime) {
        this.activity_endtime = activity_endtime;
    }

    public String getActivity_address() {
        return activity_address;
    }

    public void setActivity_address(String activity_address) {
        this.activity_address = activity_address;
    }

    public int getActivity_hits() {
        return activity_hits;
    }

    public void setActivity_hits(int activity_hits) {
        this.activity_hits = activity_hits;
    }

    public long getActivity_enroll_endtime() {
        return activity_enroll_endtime;
    }

    public void setActivity_enroll_endtime(long activity_enroll_endtime) {
        this.activity_enroll_endtime = activity_enroll_endtime;
    }

    public long getActivity_createtime() {
        return activity_createtime;
    }

    public void setActivity_createtime(long activity_createtime) {
        this.activity_createtime = activity_createtime;
    }

    public String getActivityTime() {
        return activityTime;
    }

    public void setActivityTime(String activityTime) {
        this.activityTime = activityTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getActivity_starttime() {
        return activity_starttime;
    }

    public void setActivity_starttime(long activity_starttime) {
        this.activity_starttime = activity_starttime;
    }

    /**
     * The accessor is named isIsEnd because the field itself is called isEnd, so callers must use
     * this exact name.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns only the camelCase field. If only activity_name was filled, this returns null, so
     * callers who want a name must also try getActivity_name.
     */
    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    /**
     * Returns 0 when only activity_starttime was filled, because the two start-time fields are
     * never reconciled.
     */
    public long getActivityStarttime() {
        return activityStarttime;
    }

    public void setActivityStarttime(long activityStarttime) {
        this.activityStarttime = activityStarttime;
    }

    public long getActivityEndtime() {
        return activityEndtime;
    }

    public void setActivityEndtime(long activityEndtime) {
        this.activityEndtime = activityEndtime;
    }

    /**
     * Like the other pairs, a value of 0 here does not mean zero hits if activity_hits holds the
     * count.
     */
    public int getActivityHits() {
        return activityHits;
    }

    public void setActivityHits(int activityHits) {
        this.activityHits = activityHits;
    }

    public String getActivityAddress() {
        return activityAddress;
    }

    public void setActivityAddress(String activityAddress) {
        this.activityAddress = activityAddress;
    }
}
