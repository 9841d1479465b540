/*
 * Lets the user choose between the main stream and the first extra stream for a device's recording
 * plan, saving the choice through a RecordPlanPresenter. Callers set the device id and current
 * stream type, then call init to create the presenter bound to the activity as its TimeLineView.
 * setupViews then checks the matching radio button. Each radio click checks itself, saves "main"
 * or "extra1" and closes the window; cancel only closes it.
 */
package com.mm.android.ralbera.share.views.popwindow;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mm.android.ralbera.devices.setting.presenter.RecordPlanPresenter;
import com.mm.android.ralbera.devices.setting.view.contract.TimeLineView;
import com.mm.android.lorex.R;

public class StreamSelectPopWindow extends BasePopWindow{


    public StreamSelectPopWindow(View view, int width, int height) {
        super(view, width, height);
    }

    private RecordPlanPresenter streamController;
    private Activity activity;
    private String streamType;
    private String deviceId;

    @Override
    public void setupViews(final Activity activity) {
        View view = getContentView();
        final RadioButton main = (RadioButton) view.findViewById(R.id.main_stream_rb);
        final RadioButton sub = (RadioButton) view.findViewById(R.id.sub_stream_rb);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);

        // Only "main" and "extra1" are recognised. Any other value, including null, leaves the
        // buttons as the layout defines them.
        if("main".equals(streamType)){
            main.setChecked(true);
            sub.setChecked(false);

        }else if("extra1".equals(streamType)){
            main.setChecked(false);
            sub.setChecked(true);
        }

        main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main.setChecked(true);
                    streamController.saveRecordPlan("main");
                    dismiss();
                }
            });
        sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sub.setChecked(true);
                    streamController.saveRecordPlan("extra1");
                    dismiss();
                }
            });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * setDeviceId must come first, since the presenter takes the device id when it is created
     * here. The activity must implement TimeLineView, or the cast throws ClassCastException.
     * Clicks on either radio button need init to have run, because streamController is null until
     * then.
     */
    public void init(Activity activity){
        this.activity = activity;
        streamController = new RecordPlanPresenter(activity, deviceId);
        streamController.attachView(((TimeLineView) activity));
    }

    @Override
    public void onShowChanged(Activity activity, boolean isChannelSelecting) {

    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

}
