/*
 * Records a short audio clip while the record button is held, slides a wave image and fills a
 * progress ring for up to ten seconds, lets the user replay the clip, and hands the bytes to the
 * presenter for upload. A finger down posts a message to messageHandler, which checks the
 * microphone permission and calls startRecording. A finger up posts another message that reaches
 * hideUploadProgress, which cancels the animator and either resets the screen or saves the clip to
 * a cache file. Captured chunks collect in audioChunks and are joined by getRecordedBytes for
 * saving, upload and the exit check. isG711Mode, set in initData, picks G.711A or AAC and with it
 * the file name and the player.
 */
package com.mm.android.devicemodule.devicemanager.p_alarmsound;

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
import androidx.fragment.app.Fragment;

import app.api.config.ServiceProviders;

import com.lorreno.common.AudioCapture;
import com.lorreno.common.AudioCaptureListener;
import com.lorreno.lcsdk.LCSDK_PlayListener;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.ralbera.R;
import com.mm.android.devicemodule.contract2.ImageUploadContract;
import com.mm.android.devicemodule.devicemanager.presenter.RingtoneUploadPresenter2;
import com.mm.android.devicemodule.devicemanager.views.RingtoneRecordButton;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.base.PermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ScreenUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuickRingRecordFragment<T extends ImageUploadContract.ImageUploadPresenter> extends BaseMvpFragment<T> implements ImageUploadContract.ImageUploadView, CommonTitle.OnTitleClickListener, View.OnClickListener {

    public static final String TAG = "QuickRingRecordFragment";

    /**
     * AUDIO_FORMAT_G711A equals AUDIO_FORMAT_BASE plus AUDIO_TYPE_G711A, 65536 + 14 = 65550, and
     * startRecording passes only that combined value.
     */
    public static final int AUDIO_FORMAT_BASE = 65536;
    // g711a格式
    public static final int AUDIO_FORMAT_G711A = 65550;
    public static final int AUDIO_TYPE_G711A = 14;

    private ImageView waveImage;

    private TextView hintText;

    private ImageView playButton;

    private RingtoneRecordButton recordButton;

    private ImageView resetButton;

    private CommonTitle titleBar;
    private PermissionHelper permissionHelper;

    /**
     * Width in pixels of the decoded wave bitmap, set in initView; startRecording subtracts the
     * screen width from it to get how far the wave image slides.
     */
    private float waveWidth;
    /**
     * Created by the first startRecording and reused after that. hideUploadProgress acts only
     * while it is non-null, so a release before any recording has started does nothing there.
     * While it runs, new finger-down events are ignored.
     */
    private ObjectAnimator progressAnimator;

    // 加载音频采集库
    static {
        // The native library is loaded once, when the class is first initialised, so it is in
        // place before any AudioCapture call.
        System.loadLibrary("AudioCapture");
    }

    /**
     * Byte arrays from the capture callback, in arrival order. resetUi and each recording start
     * replace it with a new empty list, so after initView getRecordedBytes returns an empty array
     * rather than null.
     */
    private List<byte[]> audioChunks;

    // 播放状态
    private boolean isPlaying = false;
    // 是否支持G711A编码录音和播放
    private boolean isG711Mode = false;
    /**
     * Player for G.711A mode, created on first play and reused; stopPlaying stops it but keeps the
     * instance.
     */
    private LCSDK_PlayWindow lcPlayer;

    //aac播放
    private MediaPlayer mediaPlayer = null;

    /**
     * Built with no looper argument, so it uses the looper of the thread that creates the
     * fragment. Touch events, the animator end and the G.711A finish callback post here instead of
     * changing recording state directly.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Posted by the G.711A player's finish callback; it sets the button back to the
                // play icon.
                case MSG_PLAY_DONE:
                    isPlaying = false;
                    updatePlayButton();
                    break;


                // Posted on finger up or cancel and when the animation ends; it ends the current
                // recording through hideUploadProgress.
                case MSG_START_RECORD:
                    hideUploadProgress();
                    break;
                // Posted on finger down. It starts a recording only when RECORD_AUDIO is already
                // granted and otherwise asks for the permission.
                case MSG_STOP_RECORD:
                    // 危险权限检测
                    if (permissionHelper.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                        startRecording();
                    } else {
                        permissionHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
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

    /**
     * handleMessage answers MSG_STOP_RECORD by starting a recording and MSG_START_RECORD by ending
     * one.
     */
    private final int MSG_STOP_RECORD = 1298;
    private final int MSG_START_RECORD = 1297;

    private final int MSG_PLAY_DONE = 0x300;

    public QuickRingRecordFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is kept, and openRenameFragment later adds keys to it and passes it on.
     */
    public static QuickRingRecordFragment newInstance(Bundle data) {
        QuickRingRecordFragment fragment = new QuickRingRecordFragment();
        fragment.setArguments(data);
        return fragment;
    }

    // 是否保存的dialog
    private void showExitDialog() {
        // Confirming finishes the host activity without uploading, and onDestroy then removes the
        // cache file; the left button only closes the dialog.
        BaseDialogFragment fragment = new LCAlertDialog.Builder(getActivity())
                .setTitleRes(R.string.ring_record_exit_tip)
                .setRightButton(R.string.ring_record_exit_confirm, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog dialog, int which, boolean checked) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }).setLeftButton(R.string.common_cancel, null).build();
        if (getActivity() != null) {
            fragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Plays the cache file written by saveRecordToFile, with the native player for G.711A and
     * MediaPlayer for AAC. onClick has already set isPlaying and refreshes the button afterwards.
     */
    private void startPlaying() {
        try {
            File file = new File(ServiceProviders.getAppProvider().getCachePath(), getRecordFileName());
            LogUtils.debug(TAG, "startPlaying file:" + file.toString());
            if (isG711Mode) {
                if (lcPlayer == null) {
                    // The listener is attached only when the player is created, so later plays
                    // reuse it; only onPlayFinished changes state, and the other callbacks just
                    // log or do nothing.
                    lcPlayer = new LCSDK_PlayWindow(getContext(), true);
                    lcPlayer.setPlayMethod(1000, 0, 2000, 0);
                    lcPlayer.setCacheMode(1);
                    lcPlayer.setListener(new LCSDK_PlayListener() {
                        @Override
                        public void onProgressStatus(int i, String s) {
                            LogUtils.debug(TAG, "startPlaying onProgressStatus:" + i + ",s:" + s);
                        }

                        @Override
                        public void onReceiveData(int i, int i1) {
                            LogUtils.debug(TAG, "startPlaying onReceiveData:" + i + ",i1:" + i1);
                        }

                        @Override
                        public void onPlayerTime(int i, long l) {
                            LogUtils.debug(TAG, "startPlaying onPlayerTime:" + i + ",l:" + l);
                        }

                        @Override
                        public void onNetworkDisconnected(int i) {

                        }

                        @Override
                        public void onRecordInfo(int i, int i1, String s) {

                        }

                        @Override
                        public void onIVSInfo(int i, String s, long l, long l1, long l2) {

                        }

                        @Override
                        public void onIVSRawInfo(int i, String s, long l, long l1, long l2) {

                        }

                        @Override
                        public void onPlayerResult(int i, String s, int i1) {
                            LogUtils.debug(TAG, "startPlaying onPlayerResult:" + i);
                        }

                        @Override
                        public void onPlayFinished(int i) {
                            LogUtils.debug(TAG, "startPlaying onPlayFinished:" + i);
                            // Stops the player and hands the UI update to messageHandler as
                            // MSG_PLAY_DONE.
                            lcPlayer.stop();
                            messageHandler.sendEmptyMessage(MSG_PLAY_DONE);
                        }

                        @Override
                        public void onResolutionChanged(int i, int i1, int i2) {
                        }

                        @Override
                        public void onStreamLogInfo(int i, String s) {
                        }

                        @Override
                        public void onFileTime(int i, long l, long l1) {
                            LogUtils.debug(TAG, "startPlaying onFileTime:" + i + ",l:" + l);
                        }

                        @Override
                        public void onPlayBegan(int i) {
                            LogUtils.debug(TAG, "startPlaying onPlayBegan:" + i);
                        }

                        @Override
                        public void onRecordStop(int i, int i1) {
                        }

                        @Override
                        public void onFrameLost(int i) {

                        }

                        @Override
                        public void onBadFile(int i) {
                            LogUtils.debug(TAG, "startPlaying onBadFile:" + i);
                        }
                    });
                }
                // The file is opened first, and audio is switched on half a second later from a
                // new Handler on the current thread.
                lcPlayer.playLocalFile(file.getAbsolutePath(), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "playAudio ret:" + lcPlayer.playAudio());
                    }
                }, 500);
            } else {
                // The player is built and prepared only when null. stopPlaying releases and clears
                // it, so each play after a stop prepares the file again, while a play after
                // natural completion restarts the same prepared player from the beginning.
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // The completion listener resets the flag and the icon directly, with
                            // no message.
                            isPlaying = false;
                            updatePlayButton();
                        }
                    });
                    mediaPlayer.setDataSource(file.getPath());
                    mediaPlayer.prepare();

                }
                mediaPlayer.start();
            }

        } catch (IOException e) {
        }
    }

    private String getRecordFileName() {
        // Save, play and delete all build the path in the app cache directory from this name, so
        // they point to the same file only while isG711Mode stays unchanged.
        return isG711Mode ? "g.g711a" : "a.aac";
    }

    private void stopPlaying() {
        // The G.711A player is only stopped and kept, while MediaPlayer is released and set to
        // null so that startPlaying creates a new one.
        if (isG711Mode) {
            if (lcPlayer != null) {
                lcPlayer.stop();
            }
        } else {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void openRenameFragment(String uuid) {
        // Reached from showUploadError with the presenter's string. Resetting first means that
        // returning from the rename screen shows an empty recorder.
        resetUi();
        Fragment fragment = new CustomRingRenameFragment();
        Bundle bundle = getArguments();
        // The value is stored as "url" and the mode as "SUPPORT_G711A" in this fragment's own
        // arguments bundle, which the rename fragment then receives.
        bundle.putString("url", uuid);
        bundle.putBoolean("SUPPORT_G711A", isG711Mode);
        fragment.setArguments(bundle);
        // Hides this fragment and adds the rename fragment on the back stack, so
        // onCommonTitleClick pops it on back.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void resetUi() {
        // Returns to the pre-recording state: the Done action is hidden, the wave is rewound and
        // the touch listener removed by hideUploadProgress is attached again. Playback stops, the
        // play button is disabled and the captured chunks are dropped.
        titleBar.setTitleRight(0);
        waveImage.setTranslationX(0.f);
        hintText.setText(R.string.ring_record_press_to_record);
        recordButton.setOnTouchListener(touchListener);
        recordButton.resetProgress();
        stopPlaying();
        isPlaying = false;
        updatePlayButton();
        // disable
        playButton.setEnabled(false);
        playButton.setImageResource(R.drawable.ring_play_disabled);
        resetButton.setImageResource(R.drawable.ring_reset_disabled);
        audioChunks = new ArrayList<>();
        // Swipe-back is turned on again here; hideUploadProgress turns it off once a clip exists.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).setSwipeEnabled(true);
        }
    }

    private void pausePlaying() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void updatePlayButton() {
        // Only swaps the icon; callers set isPlaying first.
        if (isPlaying) {
            playButton.setImageResource(R.drawable.ring_stop);
        } else {
            playButton.setImageResource(R.drawable.ring_play);
        }

    }

    /**
     * Reached through MSG_START_RECORD. Cancelling the animator makes Android call onAnimationEnd,
     * which stops the capture before the bytes are read here.
     */
    @Override
    public void hideUploadProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            byte[] recordedBytes = getRecordedBytes();
            // An empty recording, such as a quick tap, resets the screen.
            if (recordedBytes == null || recordedBytes.length <= 0) {
                resetUi();
            } else {
                // A non-empty clip is written to the cache file and the screen switches to review:
                // Done is shown, the record button stops taking touches, and play and reset are
                // enabled.
                saveRecordToFile();
                titleBar.setTitleRight(R.string.common_done);
                if (getActivity() instanceof BaseFragmentActivity) {
                    ((BaseFragmentActivity) getActivity()).setSwipeEnabled(false);
                }
                recordButton.resetFillColor();
                recordButton.setOnTouchListener(null);
                playButton.setEnabled(true);
                playButton.setImageResource(R.drawable.ring_play);
                resetButton.setImageResource(R.drawable.ring_reset);
            }
        }


    }

    /**
     * The presenter's error callback opens the rename screen and passes its string on as the uuid.
     */
    @Override
    public void showUploadError(String s) {
        openRenameFragment(s);
    }

    /**
     * 获取录音数据
     *
     * @return: 数据
     */
    public byte[] getRecordedBytes() {
        // Null only if the list was never created; an empty list gives a zero-length array, which
        // every caller treats like null.
        if (audioChunks == null) {
            return null;
        }

        // 计算音频总长度
        int totalLength = 0;
        for (byte[] chunk : audioChunks) {
            totalLength += chunk.length;
        }
        // 合并音频数据块
        byte[] combinedBytes = new byte[totalLength];
        int offset = 0;
        // Copies the chunks in list order: chunks of 320 and 160 bytes give 480 bytes, with the
        // second copied at offset 320.
        for (byte[] chunk : audioChunks) {
            System.arraycopy(chunk, 0, combinedBytes, offset, chunk.length);
            offset += chunk.length;
        }
        return combinedBytes;
    }

    /**
     * Replaces any earlier cache file for the current mode with the joined bytes; I/O errors are
     * only printed.
     */
    public void saveRecordToFile() {
        // 指定文件路径
        File outputFile = new File(ServiceProviders.getAppProvider().getCachePath(), getRecordFileName());
        BufferedOutputStream outputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
            fileOutputStream = new FileOutputStream(outputFile);
            outputStream = new BufferedOutputStream(fileOutputStream);
            outputStream.write(getRecordedBytes());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initData() {
        // The presenter reads the activity intent first. The title text comes from getImageCount,
        // and the mode from isUploading, so both are set before any recording or file name.
        presenter.onNewIntent(getActivity().getIntent());
        titleBar.setTitleTextCenter(presenter.getImageCount());
        isG711Mode = presenter.isUploading();
    }

    @Override
    public void initPresenter() {
        // The presenter is built with this fragment as its ImageUploadView.
        presenter = (T) new RingtoneUploadPresenter2<>(this);
    }

    @Override
    protected void initView(View rootView) {
        titleBar = rootView.findViewById(R.id.title);
        titleBar.initTitle(R.drawable.title_back, R.string.common_done, 0);
        titleBar.setOnTitleClickListener(this);
        playButton = rootView.findViewById(R.id.play_button);
        resetButton = rootView.findViewById(R.id.reset_button);
        recordButton = rootView.findViewById(R.id.record_button);
        hintText = rootView.findViewById(R.id.record_hint);
        playButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        waveImage = rootView.findViewById(R.id.record_wave);
        // The wave image's layout width is set to its bitmap's width, which startRecording uses to
        // work out the slide distance.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ring_record_wave);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) waveImage.getLayoutParams();
        layoutParams.width = bitmap.getWidth();
        waveImage.setLayoutParams(layoutParams);
        waveWidth = bitmap.getWidth();
        resetUi();
        // permissionHelper is used only in messageHandler on finger down, so creating it after
        // resetUi is enough.
        permissionHelper = new PermissionHelper(getActivity());
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The flag is toggled before the call so that updatePlayButton shows the new state.
        if (viewId == R.id.play_button) {
            // 播放
            if (isPlaying) {
                isPlaying = false;
                stopPlaying();
            } else {
                isPlaying = true;
                startPlaying();
            }
            updatePlayButton();
        } else if (viewId == R.id.reset_button) {
            // 重置
            resetUi();
        }
    }

    @Override
    public void onCommonTitleClick(int i) {
        if (i == CommonTitle.ID_LEFT) {
            // With more than one back stack entry, back pops the top entry instead of leaving the
            // screen.
            if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                byte[] recordedBytes = getRecordedBytes();
                // Without a clip the activity closes at once; with one, showExitDialog asks first.
                if (recordedBytes == null || recordedBytes.length <= 0) {
                    getActivity().finish();
                } else {
                    showExitDialog();
                }
            }
        } else if (i == CommonTitle.ID_RIGHT) {
            // 完成
            byte[] data = getRecordedBytes();
            // Done does nothing while no audio has been captured; otherwise playback stops and the
            // joined bytes go to presenter.uploadImage.
            if (data == null || data.length <= 0) {
                return;
            }
            stopPlaying();
            presenter.uploadImage(data);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quick_ring_record, container, false);
    }

    @Override
    public void onDestroy() {
        // Stops capture and playback, then deletes the current mode's cache file so the clip does
        // not outlive the screen.
        AudioCapture.stop();
        stopPlaying();
        File outputFile = new File(ServiceProviders.getAppProvider().getCachePath(), getRecordFileName());
        if (outputFile.exists()) {
            outputFile.delete();
        }
        super.onDestroy();
    }

    /**
     * ACTION_DOWN is ignored while the animator runs and otherwise starts a recording through
     * MSG_STOP_RECORD. ACTION_UP or ACTION_CANCEL ends it through MSG_START_RECORD. Removing a
     * pending message before each send keeps at most one of each in the queue, and returning true
     * claims the whole gesture.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if ((progressAnimator != null && progressAnimator.isRunning())) {
                    return true;
                }
                messageHandler.removeMessages(MSG_STOP_RECORD);
                messageHandler.sendEmptyMessage(MSG_STOP_RECORD);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                messageHandler.removeMessages(MSG_START_RECORD);
                messageHandler.sendEmptyMessage(MSG_START_RECORD);
                return true;
            }
            return true;
        }
    };

    @Override
    public void showProgressDialog(int i) {
        super.showProgressDialog(i);
    }

    @Override
    public void hideProgressDialog() {
        cancelProgressDialog();
    }

    public void startRecording() {
        int maxDuration = 10;
        int screenW = ScreenUtils.getScreenWidth(getActivity());
        // For a 3000 px wave on a 1080 px screen, maxTrans is 1920, so the wave slides from 0 to
        // -1920 over 10000 ms.
        float maxTrans = waveWidth - screenW;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        } else {
            // The animator is built only once, so its end value and the maxTrans used by its
            // update listener come from the first recording.
            progressAnimator = ObjectAnimator.ofFloat(waveImage, "translationX", 0.f, -maxTrans);
            progressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    AudioCapture.stop();
                    hintText.setText(R.string.ring_record_recording);
                    recordButton.resetFillColor();
                    messageHandler.removeMessages(MSG_START_RECORD);
                    messageHandler.sendEmptyMessage(MSG_START_RECORD);
                }
            });
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object value = animation.getAnimatedValue("translationX");
                    if (value != null) {
                        float transF = (float) value;
                        // Dividing the translation by -maxTrans maps 0 to -1920 onto 0 to 1, so
                        // -960 gives a progress of 0.5.
                        recordButton.setProgress(transF / -maxTrans);
                    }
                }
            });
            progressAnimator.setDuration(1000 * maxDuration);
        }
        progressAnimator.start();

        // A new list is created before capture starts, so the bytes of one recording never mix
        // with those of the last.
        audioChunks = new ArrayList<>();
        // 8000 and 16 are passed as given; the format is AUDIO_FORMAT_G711A in G.711A mode and 26
        // otherwise.
        AudioCapture.create(8000, 16, isG711Mode ? AUDIO_FORMAT_G711A : 26);
        AudioCapture.setListener(new AudioCaptureListener() {
            @Override
            public void onAudioCapture(byte[] data, int size) {
                // Each buffer is kept as delivered, and its size argument is not used.
                audioChunks.add(data);
            }
        });
        AudioCapture.start();
        hintText.setText(R.string.ring_record_recording);
    }
}
