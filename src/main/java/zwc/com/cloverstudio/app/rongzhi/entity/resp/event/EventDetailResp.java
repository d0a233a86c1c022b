/*
 * Models the reply for one event's details. It is a BasicStatusResp subtype whose single data
 * field holds a DataBean. The DataBean holds the event record, an nginxAddress string and an int
 * num. Reading the event means going from the response through getData to getFiActivityInfo, and
 * each step may yield null if that level was never set, since no field is initialised.
 * FiActivityInfoBasic uses only camelCase names, unlike EventBasic, and keeps every time as a
 * long, including separate enrollment start and end times.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.event;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class EventDetailResp extends BasicStatusResp {

    /**
     * Null until setData is called, so callers must check it before reaching into the nested
     * beans.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created without an enclosing EventDetailResp instance.
     */
    public static class DataBean {

        private FiActivityInfoBasic fiActivityInfo;
        private String nginxAddress;
        /**
         * A plain int that defaults to 0. Nothing in this class gives it a meaning or a range.
         */
        private int num;

        public String getNginxAddress() {
            return nginxAddress;
        }

        public void setNginxAddress(String nginxAddress) {
            this.nginxAddress = nginxAddress;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public FiActivityInfoBasic getFiActivityInfo() {
            return fiActivityInfo;
        }

        public void setFiActivityInfo(FiActivityInfoBasic fiActivityInfo) {
            this.fiActivityInfo = fiActivityInfo;
        }

        /**
         * Static nested class inside DataBean. All seventeen fields are independent values with
         * plain getters and setters and no checks, so rules such as a start time falling before
         * its end time are not enforced here.
         */
        public static class FiActivityInfoBasic {

            private int id;
            private String activityName;
            private String activityImage;
            private int activityHits;
            private long activityStarttime;
            private long activityEndtime;
            /**
             * The enrollment window fields are separate from the event's own start and end times,
             * and each one is 0 if it was not set.
             */
            private long activityEnrollStarttime;
            private long activityEnrollEndtime;
            private String activityAddress;
            private String activityCourseBackground;
            private String activityDirectUnits;
            private String activityUndertake;
            private String activityContent;
            private long activityCreatetime;
            private long activityUpdatetime;
            /**
             * A String, while status below is an int. Neither is checked against a fixed set of
             * values.
             */
            private String activityType;
            private int status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public int getActivityHits() {
                return activityHits;
            }

            public void setActivityHits(int activityHits) {
                this.activityHits = activityHits;
            }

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

            public long getActivityEnrollStarttime() {
                return activityEnrollStarttime;
            }

            public void setActivityEnrollStarttime(long activityEnrollStarttime) {
                this.activityEnrollStarttime = activityEnrollStarttime;
            }

            public long getActivityEnrollEndtime() {
                return activityEnrollEndtime;
            }

            public void setActivityEnrollEndtime(long activityEnrollEndtime) {
                this.activityEnrollEndtime = activityEnrollEndtime;
            }

            public String getActivityAddress() {
                return activityAddress;
            }

            public void setActivityAddress(String activityAddress) {
                this.activityAddress = activityAddress;
            }

            public String getActivityCourseBackground() {
                return activityCourseBackground;
            }

            public void setActivityCourseBackground(String activityCourseBackground) {
                this.activityCourseBackground = activityCourseBackground;
            }

            public String getActivityDirectUnits() {
                return activityDirectUnits;
            }

            public void setActivityDirectUnits(String activityDirectUnits) {
                this.activityDirectUnits = activityDirectUnits;
            }

            public String getActivityUndertake() {
                return activityUndertake;
            }

            public void setActivityUndertake(String activityUndertake) {
                this.activityUndertake = activityUndertake;
            }

            public String getActivityContent() {
                return activityContent;
            }

            public void setActivityContent(String activityContent) {
                this.activityContent = activityContent;
            }

            public long getActivityCreatetime() {
                return activityCreatetime;
            }

            public void setActivityCreatetime(long activityCreatetime) {
                this.activityCreatetime = activityCreatetime;
            }

            public long getActivityUpdatetime() {
                return activityUpdatetime;
            }

            public void setActivityUpdatetime(long activityUpdatetime) {
                this.activityUpdatetime = activityUpdatetime;
            }

            public String getActivityType() {
                return activityType;
            }

            public void setActivityType(String activityType) {
                this.activityType = activityType;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
