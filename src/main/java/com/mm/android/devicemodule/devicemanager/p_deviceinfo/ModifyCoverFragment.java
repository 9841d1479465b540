/*
 * Lets the user replace a channel's cover in two ways. The auto button saves at once with no
 * image; the custom button opens a CoverPopup, whose choice starts the camera or a content picker,
 * and the returned picture is written to a JPEG in the app cache before its path is saved. Every
 * save shows a progress dialog, cancels any callback still waiting and hands a new one to the
 * model; success closes the fragment. The channel comes from the arguments, and the model and
 * pending callback are released in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.model.DeviceManageModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceModelImpl;
import com.mm.android.devicemodule.devicemanager.views.popwindow.CoverPopup;
import com.mm.android.devicemodule.devicemanager.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.MessageCallback;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import app.api.config.ServiceProviders;

/**
 * Cover of one channel, opened from the device info page: the automatic snapshot, or a photo taken
 * with the camera or picked from the album. The choice is saved through the device model
 * (modifyDeviceCover), which updates the cache and posts MODIFY_DEVICE_INFO, so the info page shows
 * the new cover; the fragment then closes.
 */
public class ModifyCoverFragment extends BaseFragment implements View.OnClickListener,
        CoverPopup.CoverListener, CommonTitle.OnTitleClickListener {
    /**
     * Request codes of the camera and album pickers; onActivityResult returns early for any other
     * code.
     */
    private static final int REQUEST_CAMERA = 301;
    private static final int REQUEST_ALBUM = 302;

    private DHChannel channel;
    private DeviceManageModel model;
    /**
     * The save waiting for the model's reply, cancelled before each new save and in onDestroy.
     */
    private MessageCallback<ModifyCoverFragment> coverCallback;
    private ImageView coverImage;

    public static ModifyCoverFragment newInstance(DHChannel channel) {
        ModifyCoverFragment fragment = new ModifyCoverFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable under the key onCreate reads back.
        args.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the channel stays null and onClick ignores both buttons.
        if (getArguments() != null) {
            channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
        }
        // Each fragment gets its own model, which onDestroy un-initialises.
        model = new DeviceModelImpl();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_cover, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CommonTitle titleBar = view.findViewById(R.id.cover_title);
        titleBar.initView(R.drawable.common_title_back, 0, R.string.cover_setting_title);
        titleBar.setOnTitleClickListener(this);
        coverImage = view.findViewById(R.id.cover_image);
        view.findViewById(R.id.cover_auto).setOnClickListener(this);
        view.findViewById(R.id.cover_custom).setOnClickListener(this);
        if (channel != null) {
            // Shows the channel's current cover from its picture URL.
            ServiceProviders.getImageLoader().displayImage(channel.getPicUrl(), coverImage);
        }
    }

    @Override
    public void onCommonTitleClick(int id) {
        if (id == CommonTitle.ID_LEFT) {
            close();
        }
    }

    @Override
    public void onClick(View v) {
        if (channel == null) {
            return;
        }
        if (v.getId() == R.id.cover_auto) {
            // The automatic cover needs no picture, so its image path is null.
            saveCover(null, DHChannel.CoverMode.auto.name());
        } else if (v.getId() == R.id.cover_custom) {
            // The popup reports the user's choice through onCoverSelected, the listener set next.
            CoverPopup popup = (CoverPopup) new PopWindowFactory().showPopup(getActivity(), PopWindowFactory.PopWindowType.COVER, null);
            popup.setCoverListener(this);
        }
    }

    @Override
    public void onCoverSelected(DeviceConstant.CoverType type) {
        if (type == DeviceConstant.CoverType.PHOTOGRAPH) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (type == DeviceConstant.CoverType.PHOTOALBUM) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_ALBUM);
        } else {
            // Any other cover type saves the automatic cover, as the auto button does.
            saveCover(null, DHChannel.CoverMode.auto.name());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The info page also hands on every result it gets, this fragment's own under another code.
        if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) || resultCode != Activity.RESULT_OK || data == null || getContext() == null) {
            return;
        }
        // One file per device and channel: device A1, channel 0 writes cover_A1_0.jpg, replacing
        // the file a previous pick left.
        File file = new File(getContext().getCacheDir(), "cover_" + channel.getDeviceId() + "_" + channel.getChannelId() + ".jpg");
        boolean saved = false;
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // Without an output uri the camera returns its picture as a bitmap under "data".
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            // A missing bitmap or a failed write both leave saved false.
            saved = bitmap != null && writeBitmap(bitmap, file);
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            // The album branch copies the picked content into the cache file.
            saved = copyUri(data.getData(), file);
        }
        // Only a written file is sent; a camera or album result that produced nothing ends in
        // save_failed without reaching the model.
        if (saved) {
            saveCover(file.getAbsolutePath(), DHChannel.CoverMode.custom.name());
        } else {
            toast(R.string.save_failed);
        }
    }

    private boolean writeBitmap(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; compress returns false if it cannot write, which counts as a
            // failed save.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean copyUri(Uri uri, File file) {
        // Try-with-resources closes both streams on every path.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream from the resolver counts as failure.
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * imagePath is null for the automatic snapshot. The model posts MODIFY_DEVICE_INFO with the new
     * cover on success.
     */
    private void saveCover(String imagePath, String coverMode) {
        // A save started while another waits cancels the earlier callback first.
        if (coverCallback != null) {
            coverCallback.cancel();
        }
        showProgressDialog();
        coverCallback = new MessageCallback<ModifyCoverFragment>(new WeakReference<>(this)) {
            @Override
            protected void handleBusiness(Message msg) {
                // A reply arriving after the fragment is detached is dropped before any toast or
                // close.
                if (!isAdded()) {
                    return;
                }
                cancelProgressDialog();
                // Success is a msg.what of 1 with a non-null obj; any other reply keeps the
                // fragment open so the user can try again.
                if (msg.what == 1 && msg.obj != null) {
                    toast(R.string.save_success);
                    close();
                } else {
                    toast(R.string.save_failed);
                }
            }
        };
        model.modifyDeviceCover(channel.getDeviceId(), channel.getChannelId(), imagePath, coverMode, coverCallback);
    }

    private void close() {
        // Inside a back stack the fragment pops itself; otherwise, alone in its activity, it
        // finishes the activity.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both are set to null so the fragment keeps no reference to the cancelled callback or the
        // released model.
        if (coverCallback != null) {
            coverCallback.cancel();
            coverCallback = null;
        }
        if (model != null) {
            model.unInit();
            model = null;
        }
    }
}
