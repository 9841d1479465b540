/*
 * Keeps a single static tag string that is not final, so any code can reassign it for everyone.
 */
package app.message;

public class MessageTagHolder {

  public static String messageTag = "messageTag";
}
