/*
 * Shows one personal push message, read from the fragment arguments, with its title, formatted
 * time and content. For two renewal message types it also adds a jump button that routes through
 * ARouter. The call order matters: onCreate reads the message, onCreateView sets up the jump
 * button (which needs that message), and onViewCreated fills the text views. The button keeps its
 * route path and Bundle as view tags, which onClick reads back.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.config.ServiceProviders;
import com.mm.android.ralbera.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;

public class PersonalMessageContentFragment extends BaseFragment implements View.OnClickListener {
    private UniUserPushMessageInfo messageInfo;
    /**
     * The same key is used by DetailActivity and PersonalMessageFragment to pass the message
     * through intent extras.
     */
    public static String USER_PUSH_MESSAGE_KEY = "userPushMessageInfo";
    private TextView contentView;
    private TextView timeView;
    private TextView titleView;
    /**
     * Resource ids are used as tag keys. The tag under channelButtonId holds the route path
     * string, and the tag under deviceButtonId holds the Bundle, for both button types.
     */
    private final int channelButtonId = R.id.tag_route_path;
    private final int deviceButtonId = R.id.tag_route_bundle;

    /**
     * Looks up the channel in the channel cache by device id and channel id. It returns null, with
     * a toast, when the channel is not found or the lookup throws BusinessException. It also
     * returns null without a toast when there is no message.
     */
    private Bundle buildChannelBundle(){
        if(messageInfo == null)
            return null;
        Bundle ret = new Bundle();
        String devSN = messageInfo.getDeviceId();
        String channelID = messageInfo.getChannelId();
        try {
            DataInfo channel = ServiceProviders.getChannelCacheProvider().findChannel(devSN, channelID);
            if(channel == null){
                toast(R.string.message_channel_not_found);
                return null;
            }
            // The channel id is parsed to an int here, for example "3" becomes 3. The device
            // bundle below stores it as a String under the same key.
            ret.putInt("CHANNEL_INDEX", Integer.valueOf(channelID));
            ret.putString("DEVICE_SNCODE", devSN);
            ret.putString("CHANNEL_UUID", channel.getUuid());
            return ret;
        } catch (BusinessException e) {
            e.printStackTrace();
            toast(R.string.message_channel_not_found);
        }
        return null;
    }

    /**
     * Needs no cache lookup, so it returns null only when there is no message.
     */
    private Bundle buildDeviceBundle(){
        if(messageInfo == null)
            return null;
        Bundle ret = new Bundle();
        String devSN = messageInfo.getDeviceId();
        String channelID = messageInfo.getChannelId();
        ret.putString("CHANNEL_INDEX", channelID);
        ret.putString("DEVICE_SNCODE", devSN);
        return ret;
    }

    private void findViews(View view){
        titleView = (TextView) view.findViewById(R.id.personal_message_title);
        timeView = (TextView) view.findViewById(R.id.personal_message_time);
        contentView = (TextView) view.findViewById(R.id.personal_message_content);
    }
    private void initViews(View view){
        findViews(view);
        setupJumpButton(view);
    }

    /**
     * The type is compared case-insensitively with the enum constant names. If the bundle built
     * here is null, the button still shows but onClick does nothing.
     */
    private void setupJumpButton(View view){
        if(messageInfo == null)
            return;
        String type = messageInfo.getType();
        View container = view.findViewById(R.id.jump_container);
        TextView btn = (TextView) view.findViewById(R.id.jump_button);
        if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(type)) {
            //cs套餐即将过期
            container.setVisibility(View.VISIBLE);
            btn.setText(Html.fromHtml(getString(R.string.message_renew_cloud_storage)));
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
            btn.setTag(channelButtonId, ServiceProviders.getAppProvider().getCloudStoragePath());
            btn.setTag(deviceButtonId, buildChannelBundle());
        } else if (UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(type)) {
            container.setVisibility(View.VISIBLE);
            btn.setText(Html.fromHtml(getString(R.string.message_renew_share)));
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
            btn.setTag(channelButtonId, ServiceProviders.getAppProvider().getSharePath());
            btn.setTag(deviceButtonId, buildDeviceBundle());
        } else {
            // Any other message type hides the whole jump container.
            container.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * With no arguments, messageInfo stays null. setupJumpButton and bindData then both return
     * early, leaving the layout as inflated.
     */
    private void readArguments() {
        if (getArguments() == null) {
            return;
        }
        messageInfo = (UniUserPushMessageInfo) getArguments()
                .getSerializable(USER_PUSH_MESSAGE_KEY);
    }

    private void bindData() {
        if (messageInfo == null) {
            return;
        }
        titleView.setText(messageInfo.getTitle());
        timeView.setText(DateUtils.formatTime(messageInfo.getTime(),
                "yyyy/MM/dd HH:mm:ss"));
        contentView.setText(messageInfo.getContent());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jump_button) {
            String action = (String)view.getTag(channelButtonId);
            Bundle bundle = (Bundle)view.getTag(deviceButtonId);
            // Navigation needs both a non-empty route path and a non-null bundle.
            if(!TextUtils.isEmpty(action) && bundle != null){
                ARouter.getInstance().build(action).with(bundle).navigation();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_personal_message_content,
                container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

}
