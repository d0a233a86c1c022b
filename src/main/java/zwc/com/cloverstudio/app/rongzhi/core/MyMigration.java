/*
 * Declares an empty class with no fields or methods.
 */
package zwc.com.cloverstudio.app.rongzhi.core;

public class MyMigration {

}
