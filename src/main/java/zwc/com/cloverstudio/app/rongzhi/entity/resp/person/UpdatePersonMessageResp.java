/*
 * Wraps the reply to a profile update, holding the PersonBasic record that comes back with it.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.person;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class UpdatePersonMessageResp extends BasicResp {

    private PersonBasic personMessage;

    public PersonBasic getPersonMessage() {
        return personMessage;
    }

    public void setPersonMessage(PersonBasic personMessage) {
        this.personMessage = personMessage;
    }

}
