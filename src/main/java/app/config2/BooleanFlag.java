/*
 * Holds a mutable boolean for use across threads. The field is public and volatile, so it can be
 * read directly, while set and clear write it under the instance lock.
 */
package app.config2;

public class BooleanFlag {

  public volatile boolean value = false;

  public BooleanFlag(boolean value) {
    synchronized (this) {
      this.value = value;
    }
  }

  public void clear() {
    synchronized (this) {
      value = false;
    }
  }

  public void set() {
    synchronized (this) {
      value = true;
    }
  }
}
