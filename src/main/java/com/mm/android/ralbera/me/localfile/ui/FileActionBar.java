/*
 * Builds a bar of share, save and delete buttons for local files by inflating a layout into this
 * LinearLayout. The first attribute of its styleable sets the buttons' initial selected state. All
 * taps go through one onClick to an ActionListener set by the caller. Share and save are forwarded
 * directly, while delete first shows a confirmation dialog whose wording depends on the flag set
 * by setShareBtnState. The caller can change visibility per button and enabled state for all three
 * or for share alone, and dismissDeleteDialog closes a pending confirmation.
 */
package com.mm.android.ralbera.me.localfile.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.mm.android.common.customview.LCDialog;
import com.mm.android.lorex.R;

public class FileActionBar extends LinearLayout implements View.OnClickListener{

    // share icon
    private TextView shareText;
    // save icon
    private TextView saveText;
    // delete icon
    private  TextView deleteText;
    // default selected  state
    private  boolean selectedByDefault;
    // parent view
    private View contentView;
    /**
     * Receives the button callbacks; while it is null, every tap is ignored.
     */
    private ActionListener listener;
    /**
     * Holds the most recent delete confirmation so dismissDeleteDialog can close it; each delete
     * tap replaces it.
     */
    private LCDialog deleteDialog;
    private Context context = null;
    /**
     * Written only by setShareBtnState; true picks the single-file delete message, false the
     * multi-file one.
     */
    private boolean singleFile;

    /**
     * Codes accepted by setButtonVisibility; any other value changes nothing.
     */
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_SHARE = 0;
    public static final int TYPE_SAVE = 2;

    public FileActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FileActionBar);
        // Index 0 is the first attribute in the FileActionBar styleable and defaults to false when
        // absent; the array is recycled immediately after, as TypedArray requires.
        selectedByDefault = array.getBoolean(0,
                false);
        array.recycle();


        this.context = context;
        // Inflating with this view as the root attaches the layout's children to the bar, which is
        // why findViewById below finds them.
        contentView = LayoutInflater.from(context).inflate(R.layout.localfile_action_bar, this);

        shareText = (TextView) findViewById(R.id.tv_share);
        saveText = (TextView) findViewById(R.id.tv_save);
        deleteText = (TextView) findViewById(R.id.tv_delete);

        shareText.setSelected(selectedByDefault);
        deleteText.setSelected(selectedByDefault);
        saveText.setSelected(selectedByDefault);

        shareText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    /**
     * Does nothing when the popup is null or already hidden.
     */
    private void dismissPopup(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * Puts the popup's left edge at the horizontal centre of relativeView and its bottom at the
     * top of rootView, then adds the offsets. Example: view at x=100 with width 60, root top at
     * y=800, popup height 200, offsets 0 gives a position of (130, 600).
     */
    private void showPopupAbove(PopupWindow popupWindow,View relativeView, View rootView, int xOffset,int yOffset) {
        int[] relativeLocation = new int[2];
        int[] rootLocation = new int[2];
        relativeView.getLocationOnScreen(relativeLocation);
        rootView.getLocationOnScreen(rootLocation);
        relativeLocation[0] = relativeLocation[0] + relativeView.getWidth() / 2;
        relativeLocation[1] = rootLocation[1];
        popupWindow.showAtLocation(relativeView, Gravity.NO_GRAVITY,
                relativeLocation[0] + xOffset, relativeLocation[1]  - popupWindow.getHeight() + yOffset
        );
    }
    public void dismissDeleteDialog(){
        if(deleteDialog != null && deleteDialog.isShowing()){
            deleteDialog.dismiss();
        }
    }

    /**
     * Set button visibility
     * @param typeOfButton
     * @param visibility
     */
    public void setButtonVisibility(int typeOfButton , int visibility){
        // Each case ends in break, so exactly one button changes, and an unknown code falls
        // through to default.
        switch (typeOfButton){
            case TYPE_DELETE:{
                deleteText.setVisibility(visibility);
            }
            break;
            case TYPE_SHARE:{
                shareText.setVisibility(visibility);
            }
            break;
            case TYPE_SAVE:{
                saveText.setVisibility(visibility);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Sets the top drawable of each button and gives all three the same text colour; passing null
     * for the other sides clears any left, right or bottom drawables.
     */
    public void updateIcons() {
        Drawable deleteIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_manual_icon_snapshots_delete, null);
        deleteText.setCompoundDrawablesWithIntrinsicBounds(null, deleteIcon, null, null);
        deleteText.setTextColor(getResources().getColor(R.color.mobile_common_53555B));

        Drawable downloadIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_manual_icon_snapshots_downloaad, null);
        saveText.setTextColor(getResources().getColor(R.color.mobile_common_53555B));
        saveText.setCompoundDrawablesWithIntrinsicBounds(null, downloadIcon, null, null);

        Drawable shareIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_manual_icon_snapshots_report, null);
        shareText.setTextColor(getResources().getColor(R.color.mobile_common_53555B));
        shareText.setCompoundDrawablesWithIntrinsicBounds(null, shareIcon, null, null);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until setOnActionBarClickListener has supplied a listener.
        if(listener == null || v == null){
            return;
        }
        int id = v.getId();
        if(id == R.id.tv_share){
            listener.onShare();
        }else if (id == R.id.tv_save){
            listener.onSave();
        }else if (id == R.id.tv_delete){
            // A new dialog is built on every delete tap, and onDelete runs only from its confirm
            // button; cancel has no listener, so it just closes the dialog.
            deleteDialog = new LCDialog(context,R.style.my_dialog);
            deleteDialog.setContent(getResources().getString(singleFile ? R.string.common_msg_del_file_confirm :
                    R.string.common_msg_del_multfile_confirm)).setCancelable(true).setConfirmButton(
                    context.getString(R.string.common_delete), new LCDialog.DialogClickListener() {
                        @Override
                        public void onClick(LCDialog dialog, int which) {
                            listener.onDelete();
                        }
                    }).setCancelButton(context.getString(R.string.common_cancel), null).show();
        }

    }

    /**
     * Changes enabled state and alpha together for all three buttons.
     */
    public void setBtnState(boolean enable){
        deleteText.setEnabled(enable);
        saveText.setEnabled(enable);
        shareText.setEnabled(enable);
        deleteText.setAlpha(enable ? 255.0f : 33.0f);
        saveText.setAlpha(enable ? 255.0f : 33.0f);
        shareText.setAlpha(enable ? 255.0f : 33.0f);
    }

    public void setOnActionBarClickListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Besides enabling or disabling share, this stores the flag as singleFile, which later selects
     * the delete confirmation text.
     */
    public void setShareBtnState(boolean enable) {
        this.singleFile = enable;
        shareText.setEnabled(enable);
        shareText.setAlpha(enable ? 255.0f : 33.0f);
    }


    /**
     * Callbacks for the bar; onDelete arrives only after the user confirms in the dialog.
     */
    public interface ActionListener{

        void onShare();
        boolean canSave();
        void onDelete();
        void onSave();
    }
}
