/*
 * Declares no members and carries no state of its own.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.ui;

public class CustomData {
}
