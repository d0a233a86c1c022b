/*
 * Holds one company record from a risk search, extending BasePullLoadListBean. Several facts come
 * in two fields each (legal person, founding date, registered capital, status), since a record may
 * fill either name. The four combined getters resolve each pair by preferring the first field and
 * falling back to the second, so display code can call one method whatever the record filled. The
 * plain getters and setters still expose each field on its own.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.risksearch;

import java.util.Optional;

import zwc.com.cloverstudio.app.rongzhi.entity.BasePullLoadListBean;

public class RiskSearchBasic extends BasePullLoadListBean {

    private String companycode;
    private String companyname;
    private String enttype;
    /**
     * Typed as Object, so any value type can be stored here and callers must check the runtime
     * type before casting.
     */
    private Object id;
    private String industrypath;
    private String faren;
    private String realId;
    private String status;
    private String legalPersonName;
    private String regcap;
    private String regCapital;
    private String regStatus;
    private String creditCode;
    private String esdate;
    private String foundDate;

    /**
     * Returns legalPersonName when it is non-null, otherwise faren, which may itself be null. Only
     * null triggers the fallback: an empty string in legalPersonName is returned as is, hiding a
     * filled faren. Example: legalPersonName null, faren "A" gives "A"; legalPersonName "" gives
     * "".
     */
    public String getLegalPersonNameOrFaren() {
        return Optional.ofNullable(legalPersonName).orElse(faren);
    }

    /**
     * Same null-only fallback as the legal person getter: esdate if non-null, else foundDate, else
     * null.
     */
    public String getEsdateOrFoundDate() {
        return Optional.ofNullable(esdate).orElse(foundDate);
    }

    /**
     * Prefers regcap and falls back to regCapital only when regcap is null; both are strings and
     * no parsing or unit handling is done.
     */
    public String getRegcapOrRegCapital() {
        return Optional.ofNullable(regcap).orElse(regCapital);
    }

    /**
     * Prefers status and falls back to regStatus only when status is null, so an empty status
     * still wins.
     */
    public String getStatusOrRegStatus() {
        return Optional.ofNullable(status).orElse(regStatus);
    }

    public String getEsdate() {
        return esdate;
    }

    public void setEsdate(String esdate) {
        this.esdate = esdate;
    }

    public String getFoundDate() {
        return foundDate;
    }

    public void setFoundDate(String foundDate) {
        this.foundDate = foundDate;
    }

    public String getCompanycode() {
        return companycode;
    }

    public void setCompanycode(String companycode) {
        this.companycode = companycode;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getEnttype() {
        return enttype;
    }

    public void setEnttype(String enttype) {
        this.enttype = enttype;
    }

    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public String getIndustrypath() {
        return industrypath;
    }

    public void setIndustrypath(String industrypath) {
        this.industrypath = industrypath;
    }

    public String getFaren() {
        return faren;
    }

    public void setFaren(String faren) {
        this.faren = faren;
    }

    public String getRealId() {
        return realId;
    }

    public void setRealId(String realId) {
        this.realId = realId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getRegcap() {
        return regcap;
    }

    public void setRegcap(String regcap) {
        this.regcap = regcap;
    }

    public String getRegCapital() {
        return regCapital;
    }

    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    public String getRegStatus() {
        return regStatus;
    }

    public void setRegStatus(String regStatus) {
        this.regStatus = regStatus;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }
}
