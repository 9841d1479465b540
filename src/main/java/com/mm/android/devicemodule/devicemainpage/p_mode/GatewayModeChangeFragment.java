/*
 * Lets the user pick a gateway scene mode (Home, Away, or Disarm/Mute depending on the model)
 * through a SceneModePresenter. initData hands the presenter the activity intent and records its
 * title as initialMode. Each mode tap highlights one button, sends the mode name via setTitleText
 * and enables confirm only when the choice differs from initialMode; confirm then calls
 * startSettings. The presenter answers through the SettingsContract callbacks: showLabel and
 * showTip open dialogs that call checkPassword, while showInfo, setSaving and setVerified update
 * the text and the chime icon. setVerified, setSaving and the chime click handler share
 * statusValue and statusLoaded.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.contract.SettingsContract;
import com.mm.android.devicemodule.apsettings.presenter.SceneModePresenter;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.dialog.LCAlertVerticalDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.ActionEvent;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.helper.DeviceHelper;

public class GatewayModeChangeFragment<T extends SettingsContract.Presenter> extends BaseMvpFragment<T>
        implements View.OnClickListener, SettingsContract.View2 {
    /**
     * Holds the last chime state as the name of EnableStatus.on or off and is written only by
     * setVerified. While it is null or empty, setSaving and a chime tap ask the presenter to
     * confirmSettings instead of using it.
     */
    private String statusValue;
    /**
     * Set to !saving inside setSaving, and only for models that pass the chime check there, so it
     * stays false for other devices. While it is false, a chime tap opens
     * GatewayModeConfigActivity instead of toggling the chime.
     */
    private boolean statusLoaded = false;
    private TextView nameText;
    private TextView descText;
    private ImageView modeIcon;
    private ImageView chimeIcon;
    protected TextView homeButton;
    protected TextView awayButton;
    protected TextView disarmButton;
    protected TextView confirmButton;
    protected ImageView pressedView;
    /**
     * Holds the mode title captured in initData. The mode click branches compare against it
     * case-insensitively so that confirm is enabled only for a change; for example, initialMode
     * "home" plus a Home tap leaves confirm disabled.
     */
    protected String initialMode;
    /**
     * Mirrors the press state of any of the three mode buttons onto the single pressedView
     * indicator: down presses it, and up, cancel or outside releases it.
     */
    protected View.OnTouchListener pressListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();
            if (id == R.id.mode_home || id == R.id.mode_away || id == R.id.mode_disarm) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressedView.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pressedView.setPressed(false);
                }
            }
            // Returning false leaves the event unconsumed, so each button's OnClickListener still
            // receives the click.
            return false;
        }

    };

    @Override
    public void showInfo(String mode, String config, String desc) {
        nameText.setText(config);
        descText.setText(Html.fromHtml(String.format(getString(R.string.mode_description_format), desc, config)));
        // The branches below overwrite the description set just above. Disarm or Mute with
        // getPassword false gets the short format holding only desc. Disarm with getPassword true
        // shows desc as plain text. Every other case, Mute with getPassword true included, uses
        // the HTML format with desc and config. Mode names match case-insensitively.
        if ((DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(mode) || DHDevice.SceneMode.Mute.name().equalsIgnoreCase(mode))
                && !presenter.getPassword()) {
            descText.setText(String.format(getString(R.string.mode_description_short_format), desc));
        } else {
            if (DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(mode)) {
                descText.setText(desc);
            } else {
                descText.setText(Html.fromHtml(String.format(getString(R.string.mode_description_format), desc, config)));
            }
        }

    }

    @Override
    public void showLabel(String mode, CharSequence label) {
        Resources resources;
        String modeName;
        // Only Home and Away have their own names, so any other mode string, Mute included, is
        // titled with the disarm name. showTip uses the same mapping.
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(mode)) {
            resources = getResources();
            modeName = resources.getString(R.string.mode_home_name);
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(mode)) {
            resources = getResources();
            modeName = resources.getString(R.string.mode_away_name);
        } else {
            resources = getResources();
            modeName = resources.getString(R.string.mode_disarm_name);
        }
        BaseDialogFragment dialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.mode_switch_to) + " " + modeName)
                .setTitleBold(true)
                .setMessage(label)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.mode_switch_to, new LCAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertDialog alertDialog, int which, boolean checked) {
                        // Confirming passes the same mode on to checkPassword; the cancel button
                        // has no listener attached.
                        presenter.checkPassword(mode);
                    }
                }).build();

        dialog.show(getActivity().getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void showTip(String mode, CharSequence label) {
        int titleNoticeId = R.string.mode_switch_confirm;
        Resources resources;
        String modeName;

        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(mode)) {
            resources = getResources();
            modeName = resources.getString(R.string.mode_home_name);
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(mode)) {
            resources = getResources();
            modeName = resources.getString(R.string.mode_away_name);
        } else {
            resources = getResources();
            modeName = resources.getString(R.string.mode_disarm_name);
        }

        BaseDialogFragment dialog = (new LCAlertVerticalDialog
                .Builder(getActivity()))
                .setTitle(getString(R.string.mode_switch_to) + " " + modeName)
                .setTitleBold(true)
                .setMessage(label)
                .setBottomButtonColor(R.color.dialog_button_color)
                .setTopButtonColor(R.color.dialog_button_color)
                .setBottomButton(R.string.mode_switch_cancel, null)
                .setTopButton(titleNoticeId, new LCAlertVerticalDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(LCAlertVerticalDialog verticalDialog, int which, boolean checked) {
                        presenter.checkPassword(mode);
                    }
                })
                .create();
        dialog.show(getActivity().getSupportFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void setLocked(boolean locked) {

        // Clearing all three buttons first keeps at most one mode button selected at full alpha,
        // and passing false leaves every button dimmed to 0.5. setEditing and setVisibleFlag do
        // the same for Away and Disarm.
        resetButtons();
        homeButton.setSelected(locked);
        homeButton.setAlpha(locked ? 1f : 0.5f);
    }

    @Override
    public void setEditing(boolean editing) {

        resetButtons();
        awayButton.setSelected(editing);
        awayButton.setAlpha(editing ? 1f : 0.5f);
    }

    @Override
    public void setVisibleFlag(boolean visibleFlag) {

        resetButtons();
        disarmButton.setSelected(visibleFlag);
        disarmButton.setAlpha(visibleFlag ? 1f : 0.5f);
    }

    @Override
    public void setStatus(int iconResId) {
        modeIcon.setImageResource(iconResId);
    }

    /**
     * Records the state so that setSaving and chime taps can reuse it, and shows the matching
     * chime icon right away.
     */
    @Override
    public void setVerified(boolean verify) {

        statusValue = verify ? LCConfiguration.EnableStatus.on.name() : LCConfiguration.EnableStatus.off.name();
        chimeIcon.setImageResource(verify ? R.drawable.chime_on : R.drawable.chime_off);
    }

    @Override
    public void setSaving(boolean saving) {
        // Chime-capable devices (the two named models, or any device with the ChimeSW ability)
        // swap the chime icon by state and track statusLoaded. Other devices show the icon only
        // while saving is true.
        if (DeviceHelper.isAy41trOrAm41tkModel(presenter.getDevice().getDeviceModel())
                || presenter.getDevice().hasAbility("ChimeSW")) {
            statusLoaded = !saving;
            if (saving) {
                chimeIcon.setImageResource(R.drawable.mode_config_entry);
            } else if (TextUtils.isEmpty(statusValue)) {
                // With no known state yet, a default icon is shown and the presenter is asked to
                // confirmSettings.
                chimeIcon.setImageResource(R.drawable.chime_default);
                presenter.confirmSettings();
            } else {
                chimeIcon.setImageResource(statusValue.equalsIgnoreCase(LCConfiguration.EnableStatus.on.name()) ? R.drawable.chime_on : R.drawable.chime_off);
            }
        } else {
            chimeIcon.setVisibility(saving ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setSwitchEnabled(boolean enable) {
        disarmButton.setText(enable ? R.string.mode_disarm_text_enabled : R.string.mode_disarm_text_disabled);
    }

    /**
     * This method is not part of the contract. It is called from initData and from the mode click
     * branches, and the lowered alpha shows the disabled state.
     */
    public void setConfirmEnabled(boolean enable) {

        confirmButton.setEnabled(enable);
        confirmButton.setAlpha(enable ? 1f : 0.5f);
    }

    @Override
    public void showStatusMessage(String message) {

    }

    @Override
    protected void initView(View view) {
        nameText = (TextView) view.findViewById(R.id.mode_name);
        descText = (TextView) view.findViewById(R.id.mode_description);
        modeIcon = (ImageView) view.findViewById(R.id.mode_icon);

        homeButton = (TextView) view.findViewById(R.id.mode_home);
        awayButton = (TextView) view.findViewById(R.id.mode_away);
        disarmButton = (TextView) view.findViewById(R.id.mode_disarm);

        confirmButton = (TextView) view.findViewById(R.id.mode_confirm);
        pressedView = (ImageView) view.findViewById(R.id.mode_pressed_indicator);
        chimeIcon = (ImageView) view.findViewById(R.id.mode_chime_icon);

        // Mode buttons get both listeners: the touch listener drives the shared pressed indicator,
        // and the click listener does the selection.
        homeButton.setOnTouchListener(pressListener);
        awayButton.setOnTouchListener(pressListener);
        disarmButton.setOnTouchListener(pressListener);

        homeButton.setOnClickListener(this);
        awayButton.setOnClickListener(this);
        disarmButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        chimeIcon.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The intent must reach the presenter before getTitle, since initialMode keeps whatever
        // title the presenter reports at that point. Confirm starts disabled until a different
        // mode is tapped.
        presenter.onNewIntent(getActivity().getIntent());
        initialMode = presenter.getTitle();
        setConfirmEnabled(false);
    }

    @Override
    public void initPresenter() {
        // The cast to T is unchecked. The presenter is this fragment's own SceneModePresenter,
        // built with this fragment as its view.
        presenter = (T) new SceneModePresenter<>(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A chime tap has three outcomes. Before the state is loaded, it opens the config screen
        // with the current title and device. Once loaded with a known state, it calls
        // setPasswordEnabled with whether that state is on, so "on" gives true. Loaded but with an
        // unknown state, it asks for confirmSettings.
        if (id == R.id.mode_chime_icon) {
            if (statusLoaded) {
                if (!TextUtils.isEmpty(statusValue)) {
                    presenter.setPasswordEnabled(statusValue.equalsIgnoreCase(LCConfiguration.EnableStatus.on.name()));
                } else {
                    presenter.confirmSettings();
                }
            } else {
                GatewayModeConfigActivity.launch(getActivity(), presenter.getTitle(), presenter.getDevice());
            }
        } else if (id == R.id.mode_home) {
            setLocked(true);
            presenter.setTitleText(DHDevice.SceneMode.Home.name());
            if (!DHDevice.SceneMode.Home.name().equalsIgnoreCase(initialMode)) {
                setConfirmEnabled(true);
            } else {
                setConfirmEnabled(false);
            }
        } else if (id == R.id.mode_away) {
            setEditing(true);
            presenter.setTitleText(DHDevice.SceneMode.Away.name());
            if (!DHDevice.SceneMode.Away.name().equalsIgnoreCase(initialMode)) {
                setConfirmEnabled(true);
            } else {
                setConfirmEnabled(false);
            }
        } else if (id == R.id.mode_disarm) {
            setVisibleFlag(true);
            // The Disarm button sends Mute on the two named models and Disarm otherwise. Confirm
            // stays off if the starting mode was either one, so tapping Disarm on a gateway that
            // started in Mute counts as no change.
            if (DeviceHelper.isAy41trOrAm41tkModel(presenter.getDevice().getDeviceModel())) {
                presenter.setTitleText(DHDevice.SceneMode.Mute.name());
            } else {
                presenter.setTitleText(DHDevice.SceneMode.Disarm.name());
            }
            if (!DHDevice.SceneMode.Mute.name().equalsIgnoreCase(initialMode)
                    && !DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(initialMode)) {
                setConfirmEnabled(true);
            } else {
                setConfirmEnabled(false);
            }
        } else if (id == R.id.mode_confirm) {
            // Confirm is enabled only after a mode tap that differs from initialMode, so
            // startSettings runs with the title set by that tap.
            presenter.startSettings();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_gateway_mode_change, container, false);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        String message = event.getText();
        if (event instanceof ActionEvent) {
            // A refresh for this gateway's id makes the presenter deleteSettings. The "" default
            // turns a missing id into a mismatch against any non-empty device id.
            if (ActionEvent.REFRESH_SINGLE_DEVICE_BY_ID_CACHE_ACTION.equals(message)) {
                Bundle bundle = ((ActionEvent) event).getBundle();
                String deviceId = bundle.getString("device_id", "");
                if (deviceId.equals(presenter.getDevice().getDeviceId())) {
                    presenter.deleteSettings(deviceId);
                }
            }
        }
    }

    /**
     * Returns all three mode buttons to unselected and half transparent; the mode setters call
     * this before highlighting one button.
     */
    protected void resetButtons() {

        homeButton.setSelected(false);
        awayButton.setSelected(false);
        disarmButton.setSelected(false);

        homeButton.setAlpha(0.5f);
        awayButton.setAlpha(0.5f);
        disarmButton.setAlpha(0.5f);
    }

}
