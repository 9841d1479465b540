/*
 * Holds a bundle key constant and a previewing flag that starts false, which nothing in this class
 * ever sets to true.
 */
package app.player.preview;

public class PreviewState {

  public static final String winCellKey = "PREVIEW_WINCELL";

  private boolean previewing = false;

  public boolean isPreviewing() {
    return previewing;
  }
}
