/*
 * Describes the intelligent detection settings page. Rules are addressed by String name
 * throughout. The presenter selects, enables, targets and deletes rules and sets region,
 * sensitivity, alarm delay, human, face, SMD and motion switches. It then saves, resets, starts or
 * stops detection. The view renders each of these states. It also answers boolean queries
 * (isRemindItemVisible, hasDetectData, isRuleValid, isDetectEnabled, isRuleChecked), so some state
 * is read back from the screen side.
 */
package com.mm.android.devicemodule.contract2;

import com.mm.android.mobilecommon.base.mvp.BaseView;
import com.mm.android.mobilecommon.base.mvp.PresenterContract;
import com.mm.android.mobilecommon.entity.AiDetectionInfo;
import com.mm.android.mobilecommon.entity.SmdDetectionInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

public interface IntelligentDetectionContract {
    /**
     * 智能侦测-视图
     */
    interface IntelligentDetectionView extends BaseView {
        /**
         * 显示当前智能侦测规则
         */
        void showRuleList(List<String> ruleList, boolean enabled);

        /**
         * 显示智能侦测开关
         */
        void showEnableState(boolean enabled);

        /**
         * 显示智能侦测规则名称
         */
        void showRuleName(String ruleName);

        /**
         * Shows the PIR switch state as a single boolean.
         */
        void showPirState(boolean state);

        /**
         * Shows the motion switch; the presenter takes changes to it through setMotionEnabled.
         */
        void showMotionState(boolean state);

        /**
         * A rule switch failed; type names the rule.
         */
        void showRuleError(String type);

        /**
         * Takes only a support flag, while showSmdDetection below takes the full SmdDetectionInfo
         * object.
         */
        void showSmdState(boolean smdSupport);

        /**
         * Receives the whole AiDetectionInfo rather than single flags, so the view picks out the
         * fields it shows.
         */
        void showAiDetection(AiDetectionInfo aiDetectionInfo);

        /**
         * Receives the whole SmdDetectionInfo object, as showAiDetection does for AI detection.
         */
        void showSmdDetection(SmdDetectionInfo smdSupport);


        /**
         * 当前界面是否还存在
         *
         * @return true，存在；否则，不存在
         */
        boolean isRemindItemVisible();

        /**
         * Takes no arguments, so the tip's content is chosen by the view.
         */
        void showNoDataTip();

        boolean hasDetectData();

        /**
         * 显示等待框
         */
        void showDetectProgress();

        /**
         * 隐藏等待框
         */
        void hideDetectProgress();

        /**
         * 设置规则是否可以点击
         */
        void showRuleEnabled(String ruleName, boolean enable);

        /**
         * 设置视区开关
         */
        void showRegionState(String ruleName, boolean detectState);

        /**
         * 设置侦测目标
         */
        void showRuleTarget(String ruleName, boolean detectState);

        /**
         * 获取规则是否可以设置视区
         */
        boolean isRuleValid(String ruleName);

        /**
         * 设置报警
         */
        void showRuleState(String ruleName, boolean enable);

        /**
         * 显示全局报警开关
         */
        void showAlarmState(boolean enable);

        /**
         * 显示录像开关
         */
        void showRecordState(boolean enable);

        /**
         * A view-side query, separate from the presenter's isDetectRunning; the two are different
         * calls and need not agree.
         */
        boolean isDetectEnabled();

        /**
         * Takes the delay as an int; the presenter receives new values through setAlarmDelay,
         * whose argument is named progress.
         */
        void showAlarmDelay(int delay);

        /**
         * Also takes a single int delay value, separate from showAlarmDelay.
         */
        void showDelayState(int delaySecond);

        /**
         * The count is passed beside the list rather than taken from the list's size.
         */
        void showTargetList(List<String> targetList, int count);

        /**
         * Takes an int level; the presenter side sets it through setSensitivity.
         */
        void showSensitivity(int level);

        boolean isRuleChecked(String newValue);

        /**
         * Shows a single checked state for a switch, without a rule name.
         */
        void showSwitchState(boolean checked);

        /**
         * Region count as an int, matching the argument of setDetectRegion on the presenter.
         */
        void showDetectRegion(int allDetectRegion);

        /**
         * Per-rule level, keyed by the same rule-name string used by the other per-rule calls.
         */
        void showRuleLevel(String ruleKey, int level);

        /**
         * Enables or disables the region control as a whole, unlike showRegionState, which is per
         * rule.
         */
        void showRegionEnabled(boolean b);

        /**
         * 关联报警
         */
        void showChannelState(DHChannel channel, boolean checked);


        /**
         * Takes no arguments; exitDetect and stopDetect on the presenter are separate calls.
         */
        void finishDetect();

        /**
         * A second int-level call beside showSensitivity; both take the same type.
         */
        void showSensitivityLevel(int level);

        /**
         * A single flag for the target control, without a rule name, unlike showRuleTarget.
         */
        void showTargetState(boolean b);

        /**
         * 显示人形侦测开关
         */
        void showHumanState(boolean checked);

        /**
         * 显示人脸侦测开关
         */
        void showFaceState(boolean checked);

        /**
         * By name it pairs with the presenter's isAiSupported query.
         */
        void showAiState(boolean aiSupport);


        /**
         * 显示滤波配置列表
         */
        void showFilterList(List<String> filterList, boolean newSupport);


        /**
         * showSaveSuccess and showDetectDialog take no data; only showDetectError carries content.
         */
        void showSaveSuccess();

        /**
         * Takes no arguments, so the dialog's content is decided by the view.
         */
        void showDetectDialog();

        /**
         * Takes the error text itself, not a resource id.
         */
        void showDetectError(String error);
    }

    /**
     * 智能侦测-业务
     */
    interface IntelligentDetectionPresenter extends PresenterContract {
        /**
         * 加载智能侦测数据
         */
        void loadDetectConfig();


        /**
         * 退出智能侦测
         */
        void exitDetect();

        /**
         * 获取智能侦测数据
         */
        void queryDetectState();

        /**
         * 选择智能侦测规则
         */
        void selectRule(String newValue);

        /**
         * 设置智能侦测规则的侦测目标
         */
        void setRuleTarget(String rule, boolean setTarget);

        /**
         * 设置智能侦测规则是否可用
         */
        void setRuleEnabled(String newValue, boolean enable);

        /**
         * 刷新智能侦测状态
         */
        void refreshDetectState();

        /**
         * 保存智能侦测配置
         */
        void saveDetectConfig();

        /**
         * 设置侦测区域
         */
        void setDetectRegion(int allDetectRegion);

        /**
         * Takes no arguments, like saveDetectConfig and clearDetectRules; what each changes is
         * left to implementations.
         */
        void resetDetectConfig();

        /**
         * Boolean setter whose state the view shows through showHumanState.
         */
        void setHumanDetect(boolean b);

        /**
         * Boolean setter whose state the view shows through showFaceState.
         */
        void setFaceDetect(boolean b);

        void setSmdEnabled(boolean b);

        /**
         * Setter for the motion switch that the view shows through showMotionState.
         */
        void setMotionEnabled(boolean b);

        /**
         * Takes the level as an int, the same type showSensitivity displays.
         */
        void setSensitivity(int i);

        void setAlarmEnabled(boolean b);

        /**
         * Carries a newSupport flag alongside the list, as the view's showFilterList does.
         */
        void setTargetList(List<String> targetList, boolean newSupport);

        /**
         * Read-only queries such as this one, isFaceDetectEnabled, isDetectRunning and
         * isAiSupported let callers check presenter state without changing it.
         */
        boolean isSmdEnabled();

        /**
         * Returns the DHChannel the detection settings apply to.
         */
        DHChannel getChannel();

        boolean isFaceDetectEnabled();

        boolean isDetectRunning();

        /**
         * 设置报警延时
         */
        void setAlarmDelay(int progress);

        /**
         * startDetect and stopDetect take no arguments, so the channel they act on is not passed
         * in.
         */
        void startDetect();

        /**
         * Removes one rule by name; clearDetectRules takes no name.
         */
        void deleteRule(String rule);

        void stopDetect();

        void clearDetectRules();

        boolean isAiSupported();

    }
}
