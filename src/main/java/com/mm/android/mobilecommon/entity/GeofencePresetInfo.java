/*
 * Holds a three-level tree: an outer object with a list of PresetItem entries, each item with a
 * list of PresetSegment entries, and each segment with a list of PresetOption entries. Every class
 * here is a plain mutable holder with no logic. Getters return the stored list references and
 * setters store the passed references, so a caller who edits a returned list changes the holder's
 * own state. No field is initialised, so every list and string reads as null and every boolean as
 * false until its setter runs.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

/**
 * Adds only the preset list to what DataInfo provides.
 */
public class GeofencePresetInfo extends DataInfo {

    /**
     * Null until setmPresetInfoList is called; the setter keeps the caller's list object rather
     * than a copy.
     */
    private List<PresetItem> mPresetInfoList;

    public List<PresetItem> getmPresetInfoList() {
        return mPresetInfoList;
    }

    public void setmPresetInfoList(List<PresetItem> presetInfoList) {
        mPresetInfoList = presetInfoList;
    }

    /**
     * One preset entry. Its strings, flag and segment list are set independently, and nothing here
     * ties one field to another.
     */
    public static class PresetItem {
        private String id;
        private String label;
        private String remark;
        private String path;
        private String type;
        private String image;
        private String description;
        /**
         * False unless setEnabled(true) is called; it is separate from the enabled flag on each
         * PresetOption.
         */
        private boolean enabled;
        private List<PresetSegment> segments;

        public List<PresetSegment> getSegments() {
            return segments;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getPath() {
            return path;
        }

        public String getRemark() {
            return remark;
        }

        public void setSegments(List<PresetSegment> segments) {
            this.segments = segments;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * A keyed segment of a preset. The selected flag, value and options list are stored
         * independently, and no code here keeps value matched to any entry in options.
         */
        public static class PresetSegment {
            private boolean selected;
            private String key;
            private String value;
            private List<PresetOption> options;

            public List<PresetOption> getOptions() {
                return options;
            }

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setOptions(List<PresetOption> options) {
                this.options = options;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Declared inside PresetItem rather than PresetSegment, yet a segment's options list uses
         * this type. Its enabled flag is separate from the one on PresetItem.
         */
        public static class PresetOption {
            private String name;
            private boolean enabled;

            public String getName() {
                return name;
            }

            public boolean isEnabled() {
                return enabled;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }
        }
    }
}
