/*
 * Device model name strings; as interface fields they are public static final compile-time
 * constants. Outside the _ALT entries, each value is the constant's name with hyphens in place of
 * underscores.
 */
package com.mm.android.adddevices.addinterface;

public interface DeviceModelConstants {
  String IPC_C26E = "IPC-C26E";
  String IPC_L26 = "IPC-L26";
  String DB6I = "DB6I";
  String ADC2W = "ADC2W";
  String ACCHM1 = "ACCHM1";
  String DB_ACME = "DB-ACME";
  String LNW16XF = "LNW16XF";
  String LNWCM23X = "LNWCM23X";
  String LNWCM22Y = "LNWCM22Y";
  String LNWCM23XPM = "LNWCM23XPM";

  String AY41TR = "AY41TR";
  String AM41TK = "AM41TK";
  String AK41TK = "AK41TK";
  String H871T6 = "H871T6";
  /**
   * Each _ALT constant repeats the value of an earlier constant (ACCHM1, F461AQC, LNWDB1, DB-ACME,
   * B241AJC, B463AJ), so the pair compares equal, but editing one does not change the other.
   */
  String ACCHM1_ALT = "ACCHM1";
  String ACCHM2 = "ACCHM2";
  String B241AJC = "B241AJC";

  String B463AJ = "B463AJ";
  String F461AQC = "F461AQC";
  String W452AD = "W452AD";
  String F431 = "F431";
  String W281AAC = "W281AAC";
  String W282CA = "W282CA";
  String LNBW421B = "LNBW421B";
  String LNZW422B = "LNZW422B";
  String LNWDB1 = "LNWDB1";
  String W261AS = "W261AS";
  String W261AQ = "W261AQ";
  String V261LC = "V261LC";
  String L871T4 = "L871T4";
  String L871T8 = "L871T8";
  String W461AQC = "W461AQC";
  String W461ASC = "W461ASC";
  String W462AQC = "W462AQC";
  String F461AQC_ALT = "F461AQC";
  String W482CAD = "W482CAD";

  String IPC_C26EI = "IPC-C26EI";
  String IPC_HFW1435S_W = "IPC-HFW1435S-W";
  String SD22404T_GN_W = "SD22404T-GN-W";

    String LNWDB1_ALT = "LNWDB1";
    String DB_ACME_ALT = "DB-ACME";
    String DHI_DB11 = "DHI-DB11";
    String B451AJ = "B451AJ";
  String B241AJC_ALT = "B241AJC";
  String B463AJ_ALT = "B463AJ";

  String IPC_A22P_S2 = "IPC-A22P-S2";
  String IPC_C22P_S2 = "IPC-C22P-S2";
}
