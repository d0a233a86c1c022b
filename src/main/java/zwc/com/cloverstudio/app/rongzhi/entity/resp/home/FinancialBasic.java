/*
 * Holds one record's 31 fields as plain mutable state, with a getter and a setter for each field.
 * Nothing here is computed or validated, and no field is checked against another. Whatever code
 * fills the object decides which values it holds. Fields left unset keep Java defaults: null for
 * Strings and 0 for the int and double fields.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

public class FinancialBasic {

    private String approvalComment;

    private String CONTACT;

    /**
     * Primitive int and double fields read 0 when their key is absent, so a zero cannot be told
     * apart from a missing value. String fields stay null instead.
     */
    private int completeNum;

    /**
     * Stored as sent, not derived from completeNum and applyNum. Nothing in this class keeps the
     * three consistent.
     */
    private double completeRate;

    private String wxlogo;

    private String method;

    private String PRODUCT_ID;

    private String APPLYMATERIAL;

    private String APPLYCONDITION;

    private String FINAME;

    private String logopath;

    private String GUARANTYTYPE;

    /**
     * Pairs with DURATIONUPPER. No setter checks that this value stays at or below the upper one,
     * so readers must not assume the order holds.
     */
    private int DURATIONLOWER;

    private String logoname;

    private String PRODUCTNAME;

    /**
     * A double, unlike the int LOWER/UPPER pairs, so it can keep fractions. RATELOWER is its
     * counterpart, and the two are never compared here.
     */
    private double RATEUPPER;

    private String TARGETOBLIGOR;

    private String pclass;

    private String PRODUCTFEATURE;

    private String flow;

    /**
     * An int, so the value must be a whole number no larger than 2147483647. When read by Gson, a
     * fractional value such as 1.5 fails to parse rather than being rounded.
     */
    private int LOANAMOUNTUPPER;

    private String loanType;

    private String FIID;

    /**
     * Also an int, under the same whole-number and range limits as the loan amount fields.
     */
    private int TOTALCREDITAMOUNT;

    private String PRODUCTTYPE;

    private double RATELOWER;

    /**
     * Counterpart of LOANAMOUNTUPPER. Like the duration pair, it is not checked against its upper
     * value.
     */
    private int LOANAMOUNTLOWER;

    private String PRODUCTDEC;

    private int DURATIONUPPER;

    private int applyNum;

    /**
     * Held as free text. No set of allowed values is defined or enforced here.
     */
    private String status;

    /**
     * Accessor names follow each field's own casing, as in getCONTACT and getPRODUCT_ID, and they
     * are not in field order. Each getter returns its field as is, and each setter overwrites it
     * with no check.
     */
    public String getCONTACT() {
        return CONTACT;
    }

    public void setCONTACT(String CONTACT) {
        this.CONTACT = CONTACT;
    }

    public String getLoanType() {
        return loanType;
    }

    public void setLoanType(String loanType) {
        this.loanType = loanType;
    }

    public int getTOTALCREDITAMOUNT() {
        return TOTALCREDITAMOUNT;
    }

    public void setTOTALCREDITAMOUNT(int TOTALCREDITAMOUNT) {
        this.TOTALCREDITAMOUNT = TOTALCREDITAMOUNT;
    }

    public int getLOANAMOUNTLOWER() {
        return LOANAMOUNTLOWER;
    }

    public void setLOANAMOUNTLOWER(int LOANAMOUNTLOWER) {
        this.LOANAMOUNTLOWER = LOANAMOUNTLOWER;
    }

    public String getPclass() {
        return pclass;
    }

    public void setPclass(String pclass) {
        this.pclass = pclass;
    }

    public String getFINAME() {
        return FINAME;
    }

    public void setFINAME(String FINAME) {
        this.FINAME = FINAME;
    }

    public String getWxlogo() {
        return wxlogo;
    }

    public void setWxlogo(String wxlogo) {
        this.wxlogo = wxlogo;
    }

    public String getPRODUCTFEATURE() {
        return PRODUCTFEATURE;
    }

    public void setPRODUCTFEATURE(String PRODUCTFEATURE) {
        this.PRODUCTFEATURE = PRODUCTFEATURE;
    }

    public String getLogoname() {
        return logoname;
    }

    public void setLogoname(String logoname) {
        this.logoname = logoname;
    }

    public String getPRODUCTDEC() {
        return PRODUCTDEC;
    }

    public void setPRODUCTDEC(String PRODUCTDEC) {
        this.PRODUCTDEC = PRODUCTDEC;
    }

    public double getRATEUPPER() {
        return RATEUPPER;
    }

    public void setRATEUPPER(double RATEUPPER) {
        this.RATEUPPER = RATEUPPER;
    }

    public int getDURATIONLOWER() {
        return DURATIONLOWER;
    }

    public void setDURATIONLOWER(int DURATIONLOWER) {
        this.DURATIONLOWER = DURATIONLOWER;
    }

    public String getAPPLYCONDITION() {
        return APPLYCONDITION;
    }

    public void setAPPLYCONDITION(String APPLYCONDITION) {
        this.APPLYCONDITION = APPLYCONDITION;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getTARGETOBLIGOR() {
        return TARGETOBLIGOR;
    }

    public void setTARGETOBLIGOR(String TARGETOBLIGOR) {
        this.TARGETOBLIGOR = TARGETOBLIGOR;
    }

    public String getAPPLYMATERIAL() {
        return APPLYMATERIAL;
    }

    public void setAPPLYMATERIAL(String APPLYMATERIAL) {
        this.APPLYMATERIAL = APPLYMATERIAL;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPRODUCT_ID() {
        return PRODUCT_ID;
    }

    public void setPRODUCT_ID(String PRODUCT_ID) {
        this.PRODUCT_ID = PRODUCT_ID;
    }

    public String getPRODUCTNAME() {
        return PRODUCTNAME;
    }

    public void setPRODUCTNAME(String PRODUCTNAME) {
        this.PRODUCTNAME = PRODUCTNAME;
    }

    public int getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(int applyNum) {
        this.applyNum = applyNum;
    }

    public int getLOANAMOUNTUPPER() {
        return LOANAMOUNTUPPER;
    }

    public void setLOANAMOUNTUPPER(int LOANAMOUNTUPPER) {
        this.LOANAMOUNTUPPER = LOANAMOUNTUPPER;
    }

    public String getPRODUCTTYPE() {
        return PRODUCTTYPE;
    }

    public void setPRODUCTTYPE(String PRODUCTTYPE) {
        this.PRODUCTTYPE = PRODUCTTYPE;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public double getRATELOWER() {
        return RATELOWER;
    }

    public void setRATELOWER(double RATELOWER) {
        this.RATELOWER = RATELOWER;
    }

    public String getApprovalComment() {
        return approvalComment;
    }

    public void setApprovalComment(String approvalComment) {
        this.approvalComment = approvalComment;
    }

    public String getLogopath() {
        return logopath;
    }

    public void setLogopath(String logopath) {
        this.logopath = logopath;
    }

    public String getGUARANTYTYPE() {
        return GUARANTYTYPE;
    }

    public void setGUARANTYTYPE(String GUARANTYTYPE) {
        this.GUARANTYTYPE = GUARANTYTYPE;
    }

    public double getCompleteRate() {
        return completeRate;
    }

    public void setCompleteRate(double completeRate) {
        this.completeRate = completeRate;
    }

    public int getDURATIONUPPER() {
        return DURATIONUPPER;
    }

    public void setDURATIONUPPER(int DURATIONUPPER) {
        this.DURATIONUPPER = DURATIONUPPER;
    }

    public String getFIID() {
        return FIID;
    }

    public void setFIID(String FIID) {
        this.FIID = FIID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
