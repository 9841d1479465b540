/*
 * Bundles the arguments of one Ptz request: an Operation, a Direction, and optional duration,
 * timeout, speeds, preset index and target string. The constructor sets only operation and
 * direction. Every other field keeps its default until a setter changes it: durationType is
 * Generral, forceStop is false, numbers are 0 and step is null. Three speed fields are public and
 * can be written directly as well as through their setters. Unlike the other entities here, it
 * does not extend DataInfo.
 */
package com.mm.android.mobilecommon.entity;

public class PtzReqParams {
    public enum Duration {

        /**
         * 连续操作
         */
        Forever,

        Long,

        /**
         * Default value of durationType.
         */
        Generral,

        Short
    }

    public enum Operation {

        /**
         * 移动
         */
        Move,

        /**
         * 定位
         */
        Locate,

        /**
         * 停止
         */
        Stop
    }

    public enum Direction {

        /**
         * 上
         */
        Up,

        /**
         * 下
         */
        Down,

        /**
         * 左
         */
        Left,

        /**
         * 右
         */
        Right,

        /**
         * 左上
         */
        Left_up,

        /**
         * 左下
         */
        Left_down,

        /**
         * 右上
         */
        Right_up,

        /**
         * 右下
         */
        Right_down,

        /**
         * Sits between the diagonal moves and the zoom values, so ordinal() gives 8 here, 9 for
         * ZoomIn and 10 for ZoomOut.
         */
        Unkown_Value,

        ZoomIn,

        ZoomOut
    }

    /**
     * Zero by default; set only through setPresetIndex, not by the constructor.
     */
    private int presetIndex;

    /**
     * Stores both arguments as given, with no null check, and leaves durationType at Generral and
     * all other fields at their defaults.
     */
    public PtzReqParams(Operation operation, Direction direction) {
        this.operation = operation;
        this.direction = direction;
    }

    /**
     * 角度目标模式
     */
    private String step;

    private Direction direction;

    /**
     * 非必填字段，持续时间（长，中，短）
     */
    private Duration durationType = Duration.Generral;

    /**
     * 非必填字段，持续移动时间
     */
    private long timeout;

    /**
     * Public, so it can be assigned directly as well as through setZoomSpeed; horizontalSpeed and
     * verticalSpeed are public in the same way.
     */
    public double zoomSpeed;

    /**
     * 非必填字段 Move、Stop操作对应不同参数或无参数
     */
    private Operation operation;

    /**
     * 非必填字段，是否强制停止
     */
    private boolean forceStop = false;

    /**
     * An int speed kept apart from the double horizontal, vertical and zoom speeds; nothing keeps
     * them matched.
     */
    private int speed;

    public double horizontalSpeed;

    public double verticalSpeed;

    public double getHorizontalSpeed() {
        return horizontalSpeed;
    }

    public double getVerticalSpeed() {
        return verticalSpeed;
    }

    public int getPresetIndex() {
        return presetIndex;
    }

    /**
     * Returns step; the accessor pair is named Target while the field is named step.
     */
    public String getTarget() {
        return step;
    }

    public Direction getDirection() {
        return direction;
    }

    public Duration getDurationType() {
        return durationType;
    }

    public long getTimeout() {
        return timeout;
    }

    public double getZoomSpeed() {
        return zoomSpeed;
    }

    public Operation getOperation() {
        return operation;
    }

    public boolean isForceStop() {
        return forceStop;
    }

    public int getSpeed() {
        return speed;
    }

    public void setPresetIndex(int presetIndex) {
        this.presetIndex = presetIndex;
    }

    public void setTarget(String target) {
        this.step = target;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setDurationType(Duration durationType) {
        this.durationType = durationType;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setZoomSpeed(double zoomSpeed) {
        this.zoomSpeed = zoomSpeed;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setHorizontalSpeed(double horizontalSpeed) {
        this.horizontalSpeed = horizontalSpeed;
    }

    public void setVerticalSpeed(double verticalSpeed) {
        this.verticalSpeed = verticalSpeed;
    }
}
