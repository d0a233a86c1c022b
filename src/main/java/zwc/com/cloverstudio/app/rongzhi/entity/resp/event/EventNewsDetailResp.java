/*
 * Models the reply for one news item's details. It is a BasicStatusResp subtype whose data field
 * holds a DataBasic. The DataBasic holds the nginxAddress string, the item record in
 * FiActivityInfoBean and a list of FiActivityFileListBean file entries. Callers go from the
 * response through getData to getFiActivityInfo or getFiActivityFileList, and any level may be
 * null because nothing is initialised. Of the nested types, only the file entries extend
 * BasePullLoadListBean.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.event;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;
import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

public class EventNewsDetailResp extends BasicStatusResp {

    /**
     * Null until setData is called, so callers must check it before reading the item or its files.
     */
    private DataBasic data;

    public DataBasic getData() {
        return data;
    }

    public void setData(DataBasic data) {
        this.data = data;
    }

    public static class DataBasic {

        private String nginxAddress;
        private FiActivityInfoBean fiActivityInfo;
        /**
         * Stored and returned by reference. A null list and an empty list are both passed through
         * unchanged, so callers must handle each case.
         */
        private List<FiActivityFileListBean> fiActivityFileList;

        public String getNginxAddress() {
            return nginxAddress;
        }

        public void setNginxAddress(String nginxAddress) {
            this.nginxAddress = nginxAddress;
        }

        public FiActivityInfoBean getFiActivityInfo() {
            return fiActivityInfo;
        }

        public void setFiActivityInfo(FiActivityInfoBean fiActivityInfo) {
            this.fiActivityInfo = fiActivityInfo;
        }

        public List<FiActivityFileListBean> getFiActivityFileList() {
            return fiActivityFileList;
        }

        public void setFiActivityFileList(List<FiActivityFileListBean> fiActivityFileList) {
            this.fiActivityFileList = fiActivityFileList;
        }

        /**
         * Compared with EventNewsBasic, this record uses camelCase names and has no status or
         * update-time fields, but it adds infoContent and activityName.
         */
        public static class FiActivityInfoBean {

            private int id;
            private int activityId;
            private String infoName;
            private String infoImage;
            private String infoOutline;
            private String uploadId;
            private String infoContent;
            private int infoHits;
            private String activityName;
            private long infoCreatetime;

            public String getInfoName() {
                return infoName;
            }

            public void setInfoName(String infoName) {
                this.infoName = infoName;
            }

            public int getActivityId() {
                return activityId;
            }

            public void setActivityId(int activityId) {
                this.activityId = activityId;
            }

            public String getUploadId() {
                return uploadId;
            }

            public void setUploadId(String uploadId) {
                this.uploadId = uploadId;
            }

            public long getInfoCreatetime() {
                return infoCreatetime;
            }

            public void setInfoCreatetime(long infoCreatetime) {
                this.infoCreatetime = infoCreatetime;
            }

            public String getActivityName() {
                return activityName;
            }

            public void setActivityName(String activityName) {
                this.activityName = activityName;
            }

            public String getInfoContent() {
                return infoContent;
            }

            public void setInfoContent(String infoContent) {
                this.infoContent = infoContent;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getInfoHits() {
                return infoHits;
            }

            public void setInfoHits(int infoHits) {
                this.infoHits = infoHits;
            }

            public String getInfoImage() {
                return infoImage;
            }

            public void setInfoImage(String infoImage) {
                this.infoImage = infoImage;
            }

            public String getInfoOutline() {
                return infoOutline;
            }

            public void setInfoOutline(String infoOutline) {
                this.infoOutline = infoOutline;
            }
        }

        /**
         * Extends BasePullLoadListBean, so each file entry carries whatever that base class holds
         * on top of its own six fields.
         */
        public static class FiActivityFileListBean extends BasePullLoadListBean {

            private int id;
            private String fileName;
            /**
             * Typed Object, so any value can be stored here. Callers must check the runtime type
             * before use, for example before comparing it with the String upload_id of
             * EventNewsBasic.
             */
            private Object uploadId;
            private String fileAddress;
            /**
             * Also typed Object, unlike the int id fields elsewhere, so comparing it with those
             * needs a type check first.
             */
            private Object infoId;
            /**
             * A long that is 0 if never set.
             */
            private long fileCreatetime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public Object getUploadId() {
                return uploadId;
            }

            public void setUploadId(Object uploadId) {
                this.uploadId = uploadId;
            }

            public String getFileAddress() {
                return fileAddress;
            }

            public void setFileAddress(String fileAddress) {
                this.fileAddress = fileAddress;
            }

            public Object getInfoId() {
                return infoId;
            }

            public void setInfoId(Object infoId) {
                this.infoId = infoId;
            }

            public long getFileCreatetime() {
                return fileCreatetime;
            }

            public void setFileCreatetime(long fileCreatetime) {
                this.fileCreatetime = fileCreatetime;
            }
        }
    }
}
