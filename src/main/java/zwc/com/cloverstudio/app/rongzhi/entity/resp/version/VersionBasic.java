/*
 * Holds one version entry: a numeric id and versionsCode, plus string fields for the version
 * number, download url, type, update flag, creation time and remark. Only accessors and a toString
 * are defined; no field is parsed or validated here.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.version;

public class VersionBasic {

    private int id;
    private String versionsNum;
    private String url;
    private String type;
    /**
     * Kept as a raw string; this class does no boolean conversion, so callers must interpret the
     * value themselves.
     */
    private String mustUpdate;
    private String createTime;
    private String remark;
    /**
     * An int, unlike the string versionsNum, so it is the field that supports numeric comparison.
     */
    private int versionsCode;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getVersionsCode() {
        return versionsCode;
    }

    public void setVersionsCode(int versionsCode) {
        this.versionsCode = versionsCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersionsNum() {
        return versionsNum;
    }

    public void setVersionsNum(String versionsNum) {
        this.versionsNum = versionsNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(String mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Leaves out remark and versionsCode; null string fields print as 'null' in quotes.
        return "VersionBasic{" +
                "id=" + id +
                ", versionsNum='" + versionsNum + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", mustUpdate='" + mustUpdate + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
