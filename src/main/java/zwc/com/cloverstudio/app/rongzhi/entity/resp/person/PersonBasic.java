/*
 * Profile record of plain String fields, each left null when its key is absent from the parsed
 * JSON.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

public class PersonBasic {
    private String account;
    private String userName;
    private String avatar;
    private String icon;
    /**
     * For display, a null or empty value can go through SystemUtils.getDataWithDefVal to get a
     * fallback text.
     */
    private String mobile;
    private String address;
    private String title;
    private String fiId;
    private String fiName;
    private String fiName1;
    private String fiName2;
    private String fiName3;

    public String getAccount() {
        return account;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIcon() {
        return icon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getTitle() {
        return title;
    }

    public String getFiId() {
        return fiId;
    }

    public String getFiName() {
        return fiName;
    }

    public String getFiName1() {
        return fiName1;
    }

    public String getFiName2() {
        return fiName2;
    }

    public String getFiName3() {
        return fiName3;
    }
}
