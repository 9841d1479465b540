package com.mm.android.saasmodule.mock;

import com.mm.android.mobilecommon.entity.ConfigurableData;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.Mode;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightConfig;
import com.mm.android.mobilecommon.entity.device.DeterrenceLightStripConfig;
import com.mm.android.mobilecommon.entity.device.LightStripModeInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the light-strip and deterrence-light settings in memory, so that SaasProvider can answer
 * those calls without a server while mock mode is on. Mock mode is off unless a test build turns
 * it on; then every set call is read back by the matching get call.
 */
public final class MockApiHelper {
    public static final MockApiHelper INSTANCE = new MockApiHelper();
    public static final MockApiHelper instance = INSTANCE;

    private boolean mockEnabled = false;
    private final Map<String, DeterrenceLightStripConfig> lightStripConfigs = new LinkedHashMap<>();
    private final Map<String, DeterrenceLightConfig> deterrenceLightConfigs = new LinkedHashMap<>();
    /** Light-strip modes by mode key, in the order they were first set. */
    private final Map<String, Mode> lightStripModes = new LinkedHashMap<>();
    private String lightStripMode;
    private String modeName;
    private LightStripModeInfo lightStripModeInfo;
    private final LightTimeSectionInfo lightTimeSection = new LightTimeSectionInfo();

    private MockApiHelper() {
    }

    public boolean isMockEnabled() {
        return mockEnabled;
    }

    /** Strip configs by type. */
    public Map<String, DeterrenceLightStripConfig> getLightStripConfigs() {
        return lightStripConfigs;
    }

    /** Each config replaces the one of its type. */
    public void setMockLightStripConfigs(List<DeterrenceLightStripConfig> configs) {
        for (DeterrenceLightStripConfig config : configs) {
            lightStripConfigs.put(config.getType(), config);
        }
    }

    /** Deterrence-light configs by type. */
    public Map<String, DeterrenceLightConfig> getDeterrenceLightConfigs() {
        return deterrenceLightConfigs;
    }

    /** Each config replaces the one of its type. */
    public void setDeterrenceLightConfigs(List<DeterrenceLightConfig> configs) {
        for (DeterrenceLightConfig config : configs) {
            deterrenceLightConfigs.put(config.getType(), config);
        }
    }

    /** Makes mode the configured light-strip mode. */
    public void setMockLightStripMode(String mode) {
        lightStripMode = mode;
        modeOf(mode);
    }

    /** Name given to the mode of the next setLightStripModeInfo. */
    public void setModeName(String name) {
        modeName = name;
    }

    public LightStripModeInfo getLightStripModeInfo() {
        return lightStripModeInfo;
    }

    /** Keeps the info and names its mode with the name of the last setModeName. */
    public void setLightStripModeInfo(LightStripModeInfo info) {
        lightStripModeInfo = info;
        if (info != null && info.getModeKey() != null) {
            modeOf(info.getModeKey()).setModeName(modeName);
        }
    }

    /** Every mode set so far, with the one of the last setMockLightStripMode as configured. */
    public ConfigurableData<Mode> getMockLightstripModes() {
        ConfigurableData<Mode> modes = new ConfigurableData<>();
        modes.setConfigurable(new ArrayList<>(lightStripModes.values()));
        modes.setConfigured(lightStripMode == null ? null : lightStripModes.get(lightStripMode));
        return modes;
    }

    public LightTimeSectionInfo getMockLightTimeSection() {
        return lightTimeSection;
    }

    private Mode modeOf(String key) {
        Mode mode = lightStripModes.get(key);
        if (mode == null) {
            mode = new Mode();
            mode.setModeKey(key);
            lightStripModes.put(key, mode);
        }
        return mode;
    }
}
