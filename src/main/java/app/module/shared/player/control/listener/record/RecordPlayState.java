/*
 * A plain mutable holder for record playback state. It keeps the list of record files, the index
 * of the one in use, progress, start date, camera index and play speed. The getters return the
 * stored list and Date objects themselves, so changes made through them alter this state. Nothing
 * is synchronized.
 */
package app.module.shared.player.control.listener.record;

import com.company.NetSDK.NET_RECORDFILE_INFO;

import java.util.Date;
import java.util.List;

public class RecordPlayState {

  private float progress = 0.0F;
  /**
   * Starts at -1, which is not a valid index into records.
   */
  private int recordIndex = -1;
  private List<NET_RECORDFILE_INFO> records;
  private Date startDate;
  /**
   * Starts at 1 rather than 0.
   */
  private int cameraIndex = 1;
  private float playSpeed = 1.0F;

  public float getProgress() {
    return this.progress;
  }

  public int getRecordIndex() {
    return this.recordIndex;
  }

  public List<NET_RECORDFILE_INFO> getRecords() {
    return this.records;
  }

  public Date getStartDate() {
    return this.startDate;
  }

  public float getPlaySpeed() {
    return this.playSpeed;
  }

  public int getCameraIndex() {
    return this.cameraIndex;
  }

  public void setProgress(float progress) {
    this.progress = progress;
  }

  public void setRecordIndex(int recordIndex) {
    this.recordIndex = recordIndex;
  }

  public void setRecords(List<NET_RECORDFILE_INFO> records) {
    this.records = records;
  }

  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }

  public void setPlaySpeed(float playSpeed) {
    this.playSpeed = playSpeed;
  }

  public void setCameraIndex(int cameraIndex) {
    this.cameraIndex = cameraIndex;
  }

}
