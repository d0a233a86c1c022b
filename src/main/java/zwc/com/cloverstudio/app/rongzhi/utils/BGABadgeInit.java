/*
 * Declares an empty public class with no fields or methods.
 */
package zwc.com.cloverstudio.app.rongzhi.utils;

public class BGABadgeInit {
}
