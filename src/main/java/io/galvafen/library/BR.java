/*
 * Holds one public int id for each bindable property name. _all is 0, and the other names are
 * numbered 1 to 108 in the character-code order of their names, so uppercase letters sort before
 * lowercase ones. Every member is a compile-time constant, so classes that use them hold copies of
 * the numbers and must be recompiled if a value changes.
 */
package io.galvafen.library;

/**
 * Holds only static fields, so it is used without creating an instance.
 */
public class BR {
  /**
   * Stands first at 0 even though '_' has a higher character code than any letter, so it sits
   * outside the name ordering the other ids follow.
   */
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int aerobicThreshold = 2;

  public static final int alertSrc = 3;

  public static final int anaerobicThreshold = 4;

  /**
   * Comes before arythmia because 'r' sorts before 'y'. The two spellings are separate ids, 5 and
   * 6.
   */
  public static final int arrhythmiaDetailDes = 5;

  public static final int arythmia = 6;

  public static final int arythmiaColor = 7;

  public static final int arythmiaDes = 8;

  public static final int arythmiaDesVisible = 9;

  public static final int avgHeartRate = 10;

  public static final int avgStatus = 11;

  public static final int avgStatusVisible = 12;

  public static final int background = 13;

  public static final int bottomLine = 14;

  public static final int breatheRate = 15;

  public static final int breatheStatus = 16;

  public static final int breatheStatusVisible = 17;

  public static final int checkContent = 18;

  public static final int checkTime = 19;

  /**
   * Follows checkContent and checkTime because uppercase 'C' and 'T' sort before lowercase 'e'.
   */
  public static final int checked = 20;

  public static final int content = 21;

  public static final int data = 22;

  public static final int dataAfterClickable = 23;

  public static final int dataBeforeClickable = 24;

  public static final int devName = 25;

  public static final int device = 26;

  public static final int doctorStatus = 27;

  public static final int drawableTop = 28;

  public static final int expirationRate = 29;

  public static final int gender = 30;

  public static final int heartRate = 31;

  public static final int height = 32;

  public static final int help = 33;

  public static final int hourLeft = 34;

  public static final int hourRight = 35;

  public static final int html = 36;

  public static final int icon = 37;

  public static final int inputType = 38;

  public static final int inspirationRate = 39;

  /**
   * The names starting with "is" form one run from 40 to 64, since they share the same two leading
   * letters.
   */
  public static final int isApplyVisible = 40;

  public static final int isCanUpdate = 41;

  public static final int isCheckable = 42;

  public static final int isChecked = 43;

  public static final int isCheckedVisible = 44;

  public static final int isEditable = 45;

  public static final int isExpanded = 46;

  public static final int isFinishVisible = 47;

  public static final int isHourVisible = 48;

  public static final int isNegativeShow = 49;

  public static final int isNewMsg = 50;

  public static final int isNews = 51;

  public static final int isPositiveShow = 52;

  public static final int isRead = 53;

  public static final int isShow = 54;

  public static final int isShowContent = 55;

  public static final int isShowHint = 56;

  public static final int isShowMainTag = 57;

  public static final int isShowRedDot = 58;

  public static final int isShowReportIcon = 59;

  public static final int isShowTheUrgentPoint = 60;

  public static final int isStatusVisible = 61;

  public static final int isUrgent = 62;

  public static final int isVisible = 63;

  public static final int isZoneChangeable = 64;

  public static final int listener = 65;

  public static final int maxHr = 66;

  public static final int minHr = 67;

  /**
   * The Left/Right pairs for hour, minute and second each sit side by side, because Left sorts
   * before Right.
   */
  public static final int minuteLeft = 68;

  public static final int minuteRight = 69;

  public static final int msg = 70;

  public static final int myocardialIschemia = 71;

  public static final int myocardialIschemiaColor = 72;

  public static final int myocardialIschemiaDes = 73;

  public static final int myocardialIschemiaDesVisibile = 74;

  public static final int name = 75;

  public static final int needInput = 76;

  public static final int negativeListener = 77;

  public static final int onClick = 78;

  public static final int placeHolder = 79;

  public static final int positiveListener = 80;

  public static final int respirationRate = 81;

  public static final int rhythm = 82;

  public static final int secondLeft = 83;

  public static final int secondRight = 84;

  public static final int selected = 85;

  public static final int seqName = 86;

  public static final int showAIIcon = 87;

  public static final int showContent = 88;

  public static final int showDoctorBtn = 89;

  public static final int showDoctorIcon = 90;

  public static final int showDraw = 91;

  public static final int showUpload = 92;

  public static final int src = 93;

  public static final int status = 94;

  public static final int statusColor = 95;

  public static final int statusContent = 96;

  public static final int textColor = 97;

  public static final int textColorDataAfter = 98;

  public static final int textColorDataBefore = 99;

  public static final int time = 100;

  public static final int timeTitle = 101;

  /**
   * Comes after timeTitle because 'T' sorts before 's'. Plain time, a prefix of both, comes first.
   */
  public static final int times = 102;

  public static final int title = 103;

  public static final int type = 104;

  public static final int vh = 105;

  public static final int visible = 106;

  public static final int waitTime = 107;

  /**
   * This is the last name in the order, so it has the highest value, 108. With _all there are 109
   * ids in total.
   */
  public static final int weight = 108;
}
