/*
 * Two-row picker with a confirm button. Tapping a row shows its check mark, hides the other one
 * and records the mode; confirm then reports the recorded mode to SelectionListener and dismisses.
 * selectMode lets callers preset the choice, but it uses the check views that show looks up, so
 * show must run first.
 */
package com.mm.android.devicemodule.devicemanager.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.views.BasePopupWindow;

public class CoverSourcePopup extends BasePopupWindow {

    /**
     * Mode values passed to the listener: the first row maps to 2 and the second row to 1.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_SECOND = 1;
    private static final int MODE_FIRST = 2;

    private RelativeLayout first;
    private RelativeLayout second;

    private ImageView imgFirst;
    private ImageView imgSecond;

    /**
     * -1 means nothing has been chosen yet; confirm is ignored until a row is tapped or selectMode
     * is called.
     */
    private int check = -1;

    private SelectionListener listener;

    /**
     * Protected, so it is reachable from the factory in the same package.
     */
    protected CoverSourcePopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void show(Activity activity) {
        View view = getContentView();
        first = (RelativeLayout) view.findViewById(R.id.source_first_layout);
        second = (RelativeLayout) view.findViewById(R.id.source_second_layout);
        imgFirst = (ImageView) view.findViewById(R.id.source_first_check);
        imgSecond = (ImageView) view.findViewById(R.id.source_second_check);
        TextView enterButton = (TextView) view.findViewById(R.id.source_confirm);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgFirst.setVisibility(View.VISIBLE);
                imgSecond.setVisibility(View.INVISIBLE);
                check = MODE_FIRST;
            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSecond.setVisibility(View.VISIBLE);
                imgFirst.setVisibility(View.INVISIBLE);
                check = MODE_SECOND;
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a choice, the popup stays open.
                if (check == -1){
                    return;
                }
                if (listener != null){
                    listener.onSelected(check);
                }
                dismiss();
            }
        });
    }

    @Override
    public void updateLayout(Activity activity, boolean show) {

    }

    public void selectMode(int mode){
        // Any value is stored as given. selectMode(0) hides both marks, yet confirm then reports
        // 0, since only -1 blocks it.
        check = mode;
        imgFirst.setVisibility(View.INVISIBLE);
        imgSecond.setVisibility(View.INVISIBLE);
        switch(mode){
            case MODE_FIRST:
                imgFirst.setVisibility(View.VISIBLE);
                break;
            case MODE_SECOND:
                imgSecond.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener{
        void onSelected(int mode);
    }
}
