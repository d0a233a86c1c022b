/*
 * A mutable event sign-up form with seven String fields and an int status, each with a plain
 * getter and setter. No value is checked or trimmed; whatever a setter receives is stored as is.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.dto;

public class EventSignUpDTO {
    private String name;
    private String phone;
    private String code;
    private String businessName;
    private String post;
    private String email;
    private String remark;
    /**
     * An int, so an unset status reads as 0, while unset String fields read as null.
     */
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
