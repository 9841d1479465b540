/*
 * Settings screen for a live-share image and text. Clicks on the title, the image row and the text
 * row go to a LiveShareConfigPresenter, which calls back through LiveShareConfigView to open a
 * photo-source pop window, show toasts or close. A picked or captured image comes back through
 * onActivityResult and is handed to CommonHelper.cropImage. The crop output URI is kept in
 * imageUri and shown once the crop result arrives. popWindow and imageUri are the state shared
 * between these steps.
 */
package com.mm.android.ralbera.me.liveshareconfig;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.ralbera.me.liveshareconfig.presenter.LiveShareConfigPresenter;
import com.mm.android.ralbera.me.liveshareconfig.view.LiveShareConfigView;
import com.mm.android.ralbera.share.AppConstant;
import com.mm.android.ralbera.share.helper.CommonHelper;
import com.mm.android.ralbera.share.views.popwindow.PhotoSourcePopWindow;
import com.mm.android.ralbera.share.views.popwindow.PopWindowFactory;
import com.mm.android.lorex.R;
import app.ui.inject.BindView;

public class LiveShareConfigActivity extends BaseActivity implements LiveShareConfigView{

    @BindView(R.id.live_share_thumbnail)
    private ImageView thumbnail;

    @BindView(R.id.live_share_image_config)
    private RelativeLayout imageConfigLayout;

    @BindView(R.id.live_share_img)
    private ImageView image;

    @BindView(R.id.live_share_copy_editor)
    private TextView copyEditorText;

    @BindView(R.id.me_live_share_title)
    private CommonTitle titleBar;

    LiveShareConfigPresenter presenter;

    /**
     * Holds the URI returned by cropImage from the start of a crop until its result arrives under
     * code 144. It is null until a crop has been started.
     */
    private Uri imageUri;

    /**
     * Kept so that the camera result (code 143) can read the photo URI the pop window captured. It
     * is null until showPopWindow has run.
     */
    private PhotoSourcePopWindow popWindow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns quietly, with no failure toast.
        if (resultCode == RESULT_CANCELED)
        {
            return;
        }
        switch (requestCode)
        {
            // image chosen from a picker
            case 142:
                if(data != null && data.getData() != null) {
                    // Starting the crop replaces imageUri. The image view is only updated later,
                    // when code 144 arrives.
                    imageUri = CommonHelper.cropImage(this, data.getData(), false, false);
                    return;
                }
                break;
            // photo taken through the pop window
            case 143:
                if(popWindow != null && popWindow.getPhotoUri() != null) {
                    // The captured photo's URI comes from the pop window created in showPopWindow,
                    // not from the result Intent.
                    imageUri = CommonHelper.cropImage(this, popWindow.getPhotoUri(), false, true);
                    return;
                }
                break;
            // result for the stored image
            case 144:
                if (imageUri != null) {
                    image.setImageURI(imageUri);
                    return;
                }
                break;
            // Unknown request codes return quietly, so the toast below only covers the three
            // handled codes.
            default:
                return;
        }

        // Reached only when one of the three handled codes came back without a usable URI.
        this.showToastInfo(getString(R.string.common_get_photo_failed));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_live_share_config);

        super.onCreate(savedInstanceState);

        init();
    }

    private void init()
    {
        // One presenter listens to the title, the thumbnail, the image row and the text row, and
        // tells them apart by view id.
        presenter = new LiveShareConfigPresenter(this, this);
        titleBar.setOnTitleClickListener(presenter);

        thumbnail.setOnClickListener(presenter);

        imageConfigLayout.setOnClickListener(presenter);

        copyEditorText.setOnClickListener(presenter);
    }

    @Override
    public void showPopWindow() {
        PopWindowFactory popWindowFactory = new PopWindowFactory();
        // The cast relies on the factory returning a PhotoSourcePopWindow for the LiveSharePop
        // type. The result is stored so that onActivityResult can read the photo URI.
        popWindow = (PhotoSourcePopWindow)popWindowFactory.createPopWindow(this,  true, AppConstant.PopWindowType.LiveSharePop, null);
    }

    @Override
    public void showToastInfo(String info) {
        showToast(info);
    }

    @Override
    public void viewFinish() {
        finish();
    }
}
