/*
 * Wraps a reply carrying one PersonBasic record.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetPersonMessageResp extends BasicResp{


    private PersonBasic personMessage;

    /**
     * The accessors are named data while the field is personMessage.
     */
    public PersonBasic getData() {
        return personMessage;
    }

    public void setData(PersonBasic data) {
        this.personMessage = data;
    }


}
