/*
 * Declares no members, so parsing into it keeps no data.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.userserve;

public class UserAreaBasic {
}
