/*
 * Robolectric test of the dialog's builder calls: the content text set through them is shown, and
 * tapping the confirm button calls the listener with that button's view id and then closes the
 * dialog.
 */
package com.mm.android.common.customview;

import android.app.Activity;
import android.widget.TextView;

import com.mm.android.ralbera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LCDialogTest {

    @Test
    public void confirmButtonRunsItsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write back the value it received; it
        // starts at 0, so a listener that never ran fails the check below.
        int[] clicked = {0};
        LCDialog dialog = new LCDialog(activity, R.style.common_dialog_style)
                .setContent("Delete the device?")
                .setConfirmButton("OK", new LCDialog.DialogClickListener() {
                    @Override
                    public void onClick(LCDialog d, int which) {
                        // The which argument is the id of the tapped button, R.id.right_btn for
                        // the confirm button.
                        clicked[0] = which;
                    }
                })
                .show();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.lc_dialog_content);
        assertEquals("Delete the device?", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        assertEquals(R.id.right_btn, clicked[0]);
        // The dialog must close on its own after the listener runs, without any dismiss call from
        // the test.
        assertFalse(dialog.isShowing());
    }
}
