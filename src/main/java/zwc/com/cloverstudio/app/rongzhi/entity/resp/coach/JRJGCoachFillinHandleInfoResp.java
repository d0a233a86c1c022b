/*
 * Wraps a single report record and its handling step in a status response. The outer class extends
 * BasicStatusResp and adds one data field, DataBean carries the record, and DataBean's nested
 * ProcessBean carries one processing entry. A read goes through getData(), then a DataBean getter,
 * then getProcess() for the step, and each hop can yield null if that object was never set. All
 * three classes are plain getter and setter holders with no validation or derived values.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicStatusResp;

/**
 * Status fields come from BasicStatusResp; this subclass adds only the data payload.
 */
public class JRJGCoachFillinHandleInfoResp extends BasicStatusResp {

    /**
     * Null until setData runs, so callers must check it before reading any record field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * reportId and teamId are ints, so they read 0 when absent; the String ids below read null
         * instead.
         */
        private int reportId;
        private int teamId;
        private String userId;
        private String memberName;
        private String serviceObject;
        private String objectType;
        private String reportTypeL1;
        private String reportTypeL2;
        /**
         * The fields confirmId, reportTitle, confirmTime, confirmName, fileIds, modifyUser and
         * modifyTime are typed Object, so a reader must test the runtime type and cast before use,
         * and any of them may be null.
         */
        private Object confirmId;
        private Object reportTitle;
        /**
         * Typed Object while createTime is a long, so the two times cannot be compared directly
         * without converting this one first.
         */
        private Object confirmTime;
        private Object confirmName;
        private String confirmStatus;
        private String disposeStatus;
        private Object fileIds;
        private String createUser;
        private Object modifyUser;
        private long createTime;
        private Object modifyTime;
        /**
         * Holds a single ProcessBean, not a list, so only one handling step is carried per record;
         * it is null if none was set.
         */
        private ProcessBean process;

        /**
         * The getter and setter pairs below follow no field order and do no checks; each returns
         * or replaces exactly the stored reference or value.
         */
        public String getReportTypeL1() {
            return reportTypeL1;
        }

        public void setReportTypeL1(String reportTypeL1) {
            this.reportTypeL1 = reportTypeL1;
        }

        /**
         * Returns the nested step object itself, so changes made through it are seen by this
         * DataBean.
         */
        public ProcessBean getProcess() {
            return process;
        }

        public void setProcess(ProcessBean process) {
            this.process = process;
        }

        public int getReportId() {
            return reportId;
        }

        public void setReportId(int reportId) {
            this.reportId = reportId;
        }

        public String getReportTypeL2() {
            return reportTypeL2;
        }

        public void setReportTypeL2(String reportTypeL2) {
            this.reportTypeL2 = reportTypeL2;
        }

        public Object getConfirmId() {
            return confirmId;
        }

        public void setConfirmId(Object confirmId) {
            this.confirmId = confirmId;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public Object getReportTitle() {
            return reportTitle;
        }

        public void setReportTitle(Object reportTitle) {
            this.reportTitle = reportTitle;
        }

        public Object getConfirmTime() {
            return confirmTime;
        }

        public void setConfirmTime(Object confirmTime) {
            this.confirmTime = confirmTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getConfirmName() {
            return confirmName;
        }

        public void setConfirmName(Object confirmName) {
            this.confirmName = confirmName;
        }

        public String getObjectType() {
            return objectType;
        }

        public void setObjectType(String objectType) {
            this.objectType = objectType;
        }

        public String getServiceObject() {
            return serviceObject;
        }

        public void setServiceObject(String serviceObject) {
            this.serviceObject = serviceObject;
        }

        public Object getModifyUser() {
            return modifyUser;
        }

        public void setModifyUser(Object modifyUser) {
            this.modifyUser = modifyUser;
        }

        public Object getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(Object modifyTime) {
            this.modifyTime = modifyTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getDisposeStatus() {
            return disposeStatus;
        }

        public void setDisposeStatus(String disposeStatus) {
            this.disposeStatus = disposeStatus;
        }

        public Object getFileIds() {
            return fileIds;
        }

        public void setFileIds(Object fileIds) {
            this.fileIds = fileIds;
        }

        public int getTeamId() {
            return teamId;
        }

        public void setTeamId(int teamId) {
            this.teamId = teamId;
        }

        public String getConfirmStatus() {
            return confirmStatus;
        }

        public void setConfirmStatus(String confirmStatus) {
            this.confirmStatus = confirmStatus;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        /**
         * One processing entry for the record; its own reportId is stored separately from
         * DataBean's reportId, and nothing here checks that the two match.
         */
        public static class ProcessBean {

            /**
             * processId and reportId are ints and processDate and createTime are longs, so all
             * four read 0 when unset.
             */
            private int processId;
            private int reportId;
            private String processUserId;
            private String processUserName;
            private long processDate;
            private String processRemark;
            /**
             * Held as a String rather than a boolean, so callers compare its text; this class
             * gives no meaning to any value.
             */
            private String isUpgrate;
            private String higherFiId;
            /**
             * A String with no link to the outer confirmStatus or disposeStatus; setting one does
             * not update the others.
             */
            private String currentStatus;
            /**
             * Typed String here while the outer DataBean's fileIds is Object, so the two must be
             * read differently.
             */
            private String fileIds;
            private String createUser;
            private long createTime;

            public int getProcessId() {
                return processId;
            }

            public void setProcessId(int processId) {
                this.processId = processId;
            }

            public int getReportId() {
                return reportId;
            }

            public void setReportId(int reportId) {
                this.reportId = reportId;
            }

            public long getProcessDate() {
                return processDate;
            }

            public void setProcessDate(long processDate) {
                this.processDate = processDate;
            }

            public String getProcessUserId() {
                return processUserId;
            }

            public void setProcessUserId(String processUserId) {
                this.processUserId = processUserId;
            }

            public String getProcessUserName() {
                return processUserName;
            }

            public void setProcessUserName(String processUserName) {
                this.processUserName = processUserName;
            }

            public String getProcessRemark() {
                return processRemark;
            }

            public void setProcessRemark(String processRemark) {
                this.processRemark = processRemark;
            }

            public String getIsUpgrate() {
                return isUpgrate;
            }

            public void setIsUpgrate(String isUpgrate) {
                this.isUpgrate = isUpgrate;
            }

            public String getHigherFiId() {
                return higherFiId;
            }

            public void setHigherFiId(String higherFiId) {
                this.higherFiId = higherFiId;
            }

            public String getCurrentStatus() {
                return currentStatus;
            }

            public void setCurrentStatus(String currentStatus) {
                this.currentStatus = currentStatus;
            }

            public String getFileIds() {
                return fileIds;
            }

            public void setFileIds(String fileIds) {
                this.fileIds = fileIds;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
