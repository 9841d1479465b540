/*
 * Shared constants for playback mode, buffer and network settings, bundle keys, result codes,
 * media folders and alarm event names. Fields declared in the nested interfaces are implicitly
 * public static final. Because they are constant values, classes compiled against them hold
 * copies, so changing a value needs those classes rebuilt.
 */
package app.config2;

public class AppConfig {

  public static final int typeLive = 0; //正在直播
  public static final int typeRecord = 1; //正在回放

  /**
   * 5 * 1024 * 2 = 10240.
   */
  public static final int bufferSize = 5 * 1024 * 2;
  private static final int timeoutShort = 1000;
  public static final String pushServiceName = "C2DM";
  public static final int connectTimeout = 5000;
  public static final int readTimeout = 10000;
  public static final int maxRetry = 3;
  /**
   * Read once, when AppConfig is first initialized. It does not follow later changes in available
   * processors.
   */
  public static final int cpuCount = Runtime.getRuntime()
          .availableProcessors();

  public interface PlayParams {

    String keyWinCell = "winCell";
    String keyStartTime = "startTime";
    String keyFramePlay = "framePlay";
  }

  /**
   * Codes 1001 to 1007, one per event, with no two equal.
   */
  public interface ResultCode {

    int codeLogin = 1001;
    int codeLogout = 1002;
    int codeRecord = 1003;
    int codeSnapshot = 1004;
    int codePlay = 1005; //开始直播
    int codeStop = 1006; //结束直播
    int codeError = 1007;
  }

  // 媒体资源存放文件夹路径
  public interface MediaPath {

    String snapshotDir = "snapshot/";
    String videoDir = "video/";
  }

  /**
   * Event names stored as exact, case-sensitive strings.
   */
  public static interface AlarmType {

    String videoAbnormal = "VideoAbnormalDetection";
    String videoMotion = "VideoMotion";
    String videoBlind = "VideoBlind";
    String alarmLocal = "AlarmLocal";
    String crossLine = "CrossLineDetection";
    String crossRegion = "CrossRegionDetection";
    String leftObject = "LeftDetection";
    String takenAway = "TakenAwayDetection";
    String sceneChange = "SceneChange";
    String audioAnomaly = "AudioAnomaly";
    String faceDetection = "FaceDetection";
    String callNoAnswered = "CallNoAnswered";
    String noAnswerCall = "NoAnswerCall";
    String storageNotExist = "StorageNotExist";
    String storageLowSpace = "StorageLowSpace";
    String storageFailure = "StorageFailure";
    String profileAlarm = "ProfileAlarmTransmit";
    String videoUnFocus = "VideoUnFocus";
  }
}
