/*
 * Groups string values for seven detection kinds: car, human, leave, lose, object placement,
 * object removal and animal. Each kind is paired with a count string. All values are Strings,
 * counts included, so any numeric use needs the caller to parse them. Getters return the stored
 * values unchanged. animalCount and leaveCount have getters but no setters, so apart from code in
 * this class, only reflection or field-level serialization can fill them.
 */
package com.mm.android.mobilecommon.entity;

public class Region extends DataInfo {

    private String car;
    private String carCount; // "车流量计数",
    private String human;
    private String humanCount; // 行人流量计数
    private String leave; // 离岗检测
    private String lose;
    private String loseCount;
    private String objectPlacement;
    private String objectPlacementCount;
    private String objectRemoval;
    private String objectRemovalCount;
    /**
     * animalCount, like leaveCount, has a getter but no setter here.
     */
    private String animal;
    private String animalCount;
    /**
     * Declared apart from leave, at the end of the field list.
     */
    private String leaveCount;

    public String getAnimal() {
        return animal;
    }

    public String getAnimalCount() {
        return animalCount;
    }

    public String getCar() {
        return car;
    }

    public String getCarCount() {
        return carCount;
    }

    public String getHuman() {
        return human;
    }

    public String getHumanCount() {
        return humanCount;
    }

    public String getLeave() {
        return leave;
    }

    public String getLeaveCount() {
        return leaveCount;
    }

    public String getLose() {
        return lose;
    }

    public String getLoseCount() {
        return loseCount;
    }

    public String getObjectPlacement() {
        return objectPlacement;
    }

    public String getObjectPlacementCount() {
        return objectPlacementCount;
    }

    public String getObjectRemoval() {
        return objectRemoval;
    }

    public String getObjectRemovalCount() {
        return objectRemovalCount;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setCarCount(String carCount) {
        this.carCount = carCount;
    }

    public void setHuman(String human) {
        this.human = human;
    }

    public void setHumanCount(String humanCount) {
        this.humanCount = humanCount;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    public void setLoseCount(String loseCount) {
        this.loseCount = loseCount;
    }

    public void setObjectPlacement(String objectPlacement) {
        this.objectPlacement = objectPlacement;
    }

    public void setObjectPlacementCount(String objectPlacementCount) {
        this.objectPlacementCount = objectPlacementCount;
    }

    public void setObjectRemoval(String objectRemoval) {
        this.objectRemoval = objectRemoval;
    }

    public void setObjectRemovalCount(String objectRemovalCount) {
        this.objectRemovalCount = objectRemovalCount;
    }
}
