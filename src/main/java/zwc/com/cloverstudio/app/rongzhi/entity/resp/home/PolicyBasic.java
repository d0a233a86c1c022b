/*
 * Entry with an int policyId, title, summary and img strings, and a long releaseDate.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

public class PolicyBasic {
    private int policyId;
    private String title;
    private String summary;
    private String img;
    private long releaseDate;

    public int getPolicyId() {
        return policyId;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImg() {
        return img;
    }

    /**
     * img is the only settable field, so callers can rewrite the image string after the entry is
     * read.
     */
    public void setImg(String img) {
        this.img = img;
    }

    public long getReleaseDate() {
        return releaseDate;
    }
}
