/*
 * Describes one key press passed through the SDK: an integer key code plus a type that tells a
 * click from a long click. Key codes are plain ints, so any value fits, and the named constants
 * exist for callers to compare against. fastjson maps the type property to and from the JSON key
 * "type" through the annotated getter and setter.
 */
package com.renvivex.sdk.model;

import com.alibaba.fastjson.annotation.JSONField;

import com.renvivex.sdk.internal.model.SDKParsable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SDKKeyEvent implements SDKParsable {
  /**
   * These are compile-time int constants that are inlined into callers' bytecode, so changing a
   * value needs every user of it recompiled.
   */
  public static final int KEYCODE_CVT_ONEKEY_BLACK = 4301;
  public static final int KEYCODE_CVT_ONEKEY_NOTE = 4302;
  public static final int KEYCODE_CVT_POWER = 4303; // 待机
  public static final int KEYCODE_CVT_PC_WINDOWS = 4303;
  public static final int KEYCODE_CVT_PC_SPACE = 4304;
  public static final int KEYCODE_CVT_PC_VGA = 4304;
  public static final int KEYCODE_CVT_PC_ALTTAB = 4305;
  public static final int KEYCODE_CVT_PC_ALTF4 = 4306;
  public static final int KEYCODE_BENQ_IR_MOUSE = 4307;
  public static final int KEYCODE_CVT_FAC_BURN = 4308;
  public static final int KEYCODE_CVT_FAC_RED = 4309;
  public static final int KEYCODE_CVT_FAC_GREEN = 4310;
  public static final int KEYCODE_CVT_FAC_YELLOW = 4311;
  public static final int KEYCODE_CVT_FAC_BLUE = 4312;
  public static final int KEYCODE_CVT_FAC_F1 = 4313;
  public static final int KEYCODE_CVT_FAC_F2 = 4314;
  public static final int KEYCODE_CVT_FAC_F3 = 4319;
  public static final int KEYCODE_CVT_FAC_VERSION = 4317;
  public static final int KEYCODE_CVT_FAC_RESET = 4318;
  public static final int KEYCODE_CVT_FAC_DELIVER = 4;
  public static final int KEYCODE_CVT_FAC_CHANNEL_SERACH = 4316;
  /**
   * Further codes follow in the 20xx, 31xx and 50xx ranges, and they are not listed in order of
   * value.
   */
  public static final int KEYCODE_SMODE = 2004;
  public static final int KEYCODE_FAC_DOT = 3101;
  public static final int KEYCODE_FAC_AUTO = 3103;
  public static final int KEYCODE_FAC_MENU = 3104;                // 按电视遥控器的MENU键
  public static final int KEYCODE_FAC_SETUP = 3107;
  public static final int KEYCODE_FAC_DTV = 3106;
  public static final int KEYCODE_FAC_INPUT = 3108;
  public static final int KEYCODE_FAC_MEDIA = 3109;
  public static final int KEYCODE_FAC_TEXT = 3111;
  public static final int KEYCODE_FAC_ZOOM = 3112;
  public static final int KEYCODE_FAC_JIAOZHENG_1 = 3113;
  public static final int KEYCODE_FAC_PVR = 3114;
  public static final int KEYCODE_FAC_EPG = 3115;
  public static final int KEYCODE_FAC_PINGCAN_1 = 3118;
  public static final int KEYCODE_FAC_PINGCAN_2 = 3119;
  public static final int KEYCODE_FAC_RESET = 3121;
  public static final int KEYCODE_FAC_VERSION = 3122;
  public static final int KEYCODE_FAC_F_1 = 3123;
  public static final int KEYCODE_FAC_F_2 = 3124;
  public static final int KEYCODE_FAC_F_3 = 3125;
  public static final int KEYCODE_FAC_F_4 = 3126;
  public static final int KEYCODE_FAC_F_5 = 3127;
  public static final int KEYCODE_FAC_F_6 = 3128;
  public static final int KEYCODE_FAC_F_7 = 3129;
  public static final int KEYCODE_FAC_NICAM = 2027;                // 伴音
  public static final int KEYCODE_RENVIVEX_POWER = 5000;
  public static final int KEYCODE_EASI_RECORDER = 5001;            // 易教
  public static final int KEYCODE_VS_MOUSE_RIGHT = 5002;            // 鼠标右键
  /**
   * The raw key code, which getKeyCode returns unchanged, so codes outside the constants pass
   * through as they are.
   */
  private int mKeyCode;
  /**
   * Meant to hold CLICKED or LONG_CLICKED, but the annotation is only a marker, and nothing
   * rejects other ints.
   */
  @SDKKeyEventType private int mKeyEventType;

  /**
   * Because this is private, outside code must supply both values through the two-argument
   * constructor.
   */
  private SDKKeyEvent() {
  }

  public SDKKeyEvent(int keyCode, @SDKKeyEventType int keyEventType) {
    mKeyCode = keyCode;
    mKeyEventType = keyEventType;
  }

  public int getKeyCode() {
    return mKeyCode;
  }

  /**
   * Serialized under the JSON name "type" instead of the default property name keyEventType.
   */
  @JSONField(name = "type")
  public int getKeyEventType() {
    return mKeyEventType;
  }

  public void setKeyCode(final int keyCode) {
    mKeyCode = keyCode;
  }

  /**
   * Carries the same JSON name as the getter, so a value written as "type" reads back into this
   * field.
   */
  @JSONField(name = "type")
  public void setKeyEventType(@SDKKeyEventType final int keyEventType) {
    mKeyEventType = keyEventType;
  }

  /**
   * CLASS retention keeps the annotation in class files but not at runtime, so reflection cannot
   * see it and no check happens while the program runs.
   */
  @Retention(RetentionPolicy.CLASS)
  public @interface SDKKeyEventType {
    int CLICKED = 0;
    int LONG_CLICKED = 1;
  }
}
