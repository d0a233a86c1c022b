/*
 * Extends BasicResp rather than BasicStatusResp. Its single ServicePhone sits under servicePhone,
 * not data, and stays null until set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.home;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class ServicePhoneByAreaIdResp extends BasicResp{

    private ServicePhone servicePhone;

    public ServicePhone getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(ServicePhone servicePhone) {
        this.servicePhone = servicePhone;
    }
}
