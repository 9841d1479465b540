/*
 * Records a custom ringtone while the record button is held. Pressing posts a start message that,
 * once microphone permission is granted, slides the ring image through a fixed ten-second
 * animation and collects native AudioCapture buffers in memory. Releasing posts a stop message
 * that cancels the slide and keeps the buffers. The animation doubles as the recording timer: its
 * end listener stops capture and swaps the tip views for the operate buttons. A non-empty take is
 * written to a cached a.aac file, the play button uploads the joined bytes through the presenter,
 * and showMessage passes its string on as the url for the rename screen.
 */
package com.mm.android.ralbera.devices.setting.view.p_alarmsound;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.lorreno.common.AudioCapture;
import com.lorreno.common.AudioCaptureListener;
import com.mm.android.ralbera.contract.ProgressContract;
import com.mm.android.ralbera.devicealarm.UploadRingtonePresenter;
import com.mm.android.ralbera.share.views.RingtoneRecordButton;
import com.mm.android.lorex.R;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import core.internal.app.storage.StorageProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomRingRecordFragment<T extends ProgressContract.ProgressPresenter> extends BaseMvpFragment<T>
        implements ProgressContract.ProgressView, CommonTitle.OnTitleClickListener, View.OnClickListener {


    private ImageView playButton;
    private ImageView cancelButton;
    private Group operateGroup;
    private RingtoneRecordButton recordButton;
    private MediaPlayer mediaPlayer = null;
    /**
     * Touch events reach recording only through this handler, so start and stop run in the order
     * the messages were queued. The start case records only if RECORD_AUDIO is already granted;
     * otherwise it only asks for it, and the user must press again once it is granted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case stopRecordMsg:
                    onFinish();
                    break;
                case startRecordMsg:
                    if (permissionHelper.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                        showEmpty();
                    } else {
                        permissionHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                new PermissionCallback() {

                                    @Override
                                    public void onGranted() {
                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private ImageView ringImage;
    private ObjectAnimator slideAnimator;
    private float ringImageWidth;
    private PermissionHelper permissionHelper;
    private CommonTitle titleBar;
    private final int startRecordMsg = 0x512;
    private final int stopRecordMsg = 0x511;
    /**
     * Buffers from the current take in arrival order; replaced by a new list at each start and
     * null until the first one.
     */
    private List<byte[]> audioChunks;
    private TextView descriptionText;
    private Group tipGroup;
    /**
     * Every event is consumed. A press while the slide is still running is ignored, so a take
     * cannot restart mid-recording. Pending messages of the same kind are removed before sending,
     * so repeated events leave at most one queued start or stop.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (slideAnimator != null && slideAnimator.isRunning()) {
                    return true;
                }
                handler.removeMessages(startRecordMsg);
                handler.sendEmptyMessage(startRecordMsg);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                handler.removeMessages(stopRecordMsg);
                handler.sendEmptyMessage(stopRecordMsg);
                return true;
            }
            return true;
        }
    };

    static {
        // AudioCapture's native methods need this library loaded before the first create, start or
        // stop call.
        System.loadLibrary("AudioCapture");
    }

    /**
     * The UI is reset first, so the screen is fresh when the rename screen is popped. The url is
     * put into this fragment's own argument bundle, which then becomes the rename fragment's
     * arguments, so its device_id and TYPE entries carry over. This fragment is hidden rather than
     * replaced, so it stays on the back stack.
     */
    private void openRenameFragment(String url) {
        resetRecordUi();
        Fragment fragment = new CustomRingRenameFragment();
        Bundle args = getArguments();
        args.putString("url", url);
        fragment.setArguments(args);
        getFragmentManager()
                .beginTransaction()
                .hide(this)
                .add(R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Returns to the idle state: image back at its start, tips shown, operate buttons hidden, and
     * the touch listener reattached after onFinish removed it.
     */
    private void resetRecordUi() {
        ringImage.setTranslationX(0f);
        operateGroup.setVisibility(View.GONE);
        tipGroup.setVisibility(View.VISIBLE);
        recordButton.setOnTouchListener(touchListener);
        recordButton.setNormalColor();
    }

    public static CustomRingRecordFragment newInstance(Bundle args) {
        CustomRingRecordFragment fragment = new CustomRingRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses or creates the player and plays the same a.aac that saveRecordingToFile writes; an
     * IOException is swallowed and nothing plays.
     */
    private void playRecording() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            /** 播放a.aac文件 */
            File fileName = new File(StorageProvider.getInstance().getAudioCachePath(), "a.aac");
            mediaPlayer.setDataSource(fileName.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
        }
    }


    private void releaseMediaPlayer() {
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Acts only while the slide runs, that is, on release before the ten seconds end. Cancelling
     * also fires the end listener, which stops capture and shows the operate buttons. A non-empty
     * take is then kept and the button is locked; an empty one resets the screen.
     */
    @Override
    public void onFinish() {
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            byte[] audioBytes = getRecordedBytes();
            if (audioBytes != null && audioBytes.length > 0) {
                saveRecordingToFile();
                recordButton.setCompletedColor();
                recordButton.setOnTouchListener(null);
            } else {
                resetRecordUi();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        openRenameFragment(message);
    }

    /**
     * Returns null if nothing was ever recorded and an empty array if no buffer arrived. Otherwise
     * the chunks are concatenated in order: for chunks of 320 and 160 bytes the result has 480
     * bytes, and the second chunk starts at offset 320.
     */
    public byte[] getRecordedBytes() {
        if (audioChunks == null) {
            return null;
        }
        int total = 0;
        for (byte[] chunk : audioChunks) {
            total += chunk.length;
        }
        byte[] result = new byte[total];
        int offset = 0;
        for (byte[] chunk : audioChunks) {
            System.arraycopy(chunk, 0, result, offset, chunk.length);
            offset += chunk.length;
        }
        return result;
    }

    /**
     * Overwrites the cached a.aac with every chunk, each written as a whole array. I/O errors are
     * only printed, so a failed write leaves no file or a partial one.
     */
    public void saveRecordingToFile() {

        FileOutputStream fos = null;

        //创建缓冲输出流
        BufferedOutputStream bos = null;

        /**
         * 通过Byte数组，来生成录音文件
         */
        try {
            File fileName = new File(StorageProvider.getInstance().getAudioCachePath(), "a.aac");
            if (fileName.exists()) {
                fileName.delete();
            }
            fileName.createNewFile();
            fos = new FileOutputStream(fileName);
            bos = new BufferedOutputStream(fos);
            //逐个获取buffer然后写入文件里面去
            for (byte[] chunk : audioChunks) {
                //写入文件
                bos.write(chunk);
            }
            //刷新
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭所有流
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the title and description from the presenter after it parses the host activity's
     * intent.
     */
    @Override
    protected void initData() {
        presenter.parseIntent(getActivity().getIntent());
        titleBar.setTitleTextCenter(presenter.getTitle());
        descriptionText.setText(presenter.getDescription());
    }

    /**
     * The unchecked cast makes the presenter field of type T an UploadRingtonePresenter that
     * reports back to this fragment.
     */
    @Override
    public void initPresenter() {
        presenter = (T) new UploadRingtonePresenter(CustomRingRecordFragment.this);
    }

    @Override
    protected void initView(View view) {
        titleBar = view.findViewById(R.id.device_setting_title);
        titleBar.initView(R.drawable.common_title_back, 0, 0);
        titleBar.setOnTitleClickListener(this);
        operateGroup = (Group) view.findViewById(R.id.operate_btn);
        tipGroup = (Group) view.findViewById(R.id.group_tip);
        playButton = view.findViewById(R.id.play_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);
        recordButton = view.findViewById(R.id.record_btn);
        descriptionText = view.findViewById(R.id.description_record_ring);
        playButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        ringImage = view.findViewById(R.id.ring_img);
        // The image is sized to the bitmap's pixel width, and the same width is kept in
        // ringImageWidth, so the slide distance in showEmpty moves its right edge onto the
        // screen's right edge.
        Bitmap ringBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring_bg_gif);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ringImage.getLayoutParams();
        layoutParams.width = ringBitmap.getWidth();
        ringImage.setLayoutParams(layoutParams);
        ringImageWidth = ringBitmap.getWidth();
        resetRecordUi();
        permissionHelper = new PermissionHelper(getActivity());

    }

    /**
     * The play button does not play locally: it uploads the joined take, and only when that take
     * is non-empty. Cancel discards the take by resetting the UI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                byte[] audioBytes = getRecordedBytes();
                if (audioBytes == null || audioBytes.length <= 0) {
                    return;
                }
                presenter.uploadRecord(audioBytes);
                break;
            case R.id.cancel_btn:
                resetRecordUi();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommonTitleClick(int item) {
        switch (item) {
            case 0:
                // Pops the back stack when other entries remain on it, and otherwise closes the
                // whole activity.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().l1();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alarm_sound_record, container, false);
    }

    /**
     * Stops native capture so it does not keep running after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        AudioCapture.stop();
        super.onDestroy();
    }

    @Override
    public void showProgressDialog(int title) {
        super.showProgressDialog(title);
    }

    /**
     * Starts a take. The slide target is the bitmap width minus the screen width, negated: a 2000
     * px image on a 1080 px screen moves from 0 to -920. The animator and its listeners are built
     * once and reused, and each later take restarts it from 0.
     */
    @Override
    public void showEmpty() {
        int width = ScreenUtils.getScreenWidth(getActivity());
        final float fromX = 0;
        final float toX = -(ringImageWidth - width);
        if (slideAnimator != null) {
            slideAnimator.cancel();
        } else {
            slideAnimator = ObjectAnimator.ofFloat(ringImage, "translationX", fromX, toX);
            slideAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    AudioCapture.stop();
                    tipGroup.setVisibility(View.GONE);
                    operateGroup.setVisibility(View.VISIBLE);
                    recordButton.setCompletedColor();
                }
            });

            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Object value = valueAnimator.getAnimatedValue("translationX");
                    if (value != null) {
                        // Turns the offset into a progress fraction from 0 to 1: at -460 of -920
                        // the button shows 0.5.
                        float v = ((float) value) / (toX);
                        recordButton.setProgress(v);
                    }
                }
            });

            // The ten-second duration is also the longest possible take, since the end listener
            // stops capture.
            slideAnimator.setDuration(10000);
        }
        slideAnimator.start();
        // A new list discards any earlier take before capture begins.
        audioChunks = new ArrayList<>();
        AudioCapture.create(8000, 16, 26);
        AudioCapture.setListener(new AudioCaptureListener() {
            @Override
            public void onAudioCapture(byte[] data, int len) {
                // Each delivered array is stored as is; the len argument is not used to trim it.
                audioChunks.add(data);

            }
        });
        AudioCapture.start();
        operateGroup.setVisibility(View.GONE);
        tipGroup.setVisibility(View.GONE);


    }
}
