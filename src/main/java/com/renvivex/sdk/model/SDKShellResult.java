/*
 * Pairs an int result code with a message string. Instances come only from the two-argument
 * constructor, and the setters can change both values afterwards.
 */
package com.renvivex.sdk.model;

public class SDKShellResult {
  private int result;
  private String message;

  private SDKShellResult() {
  }

  public SDKShellResult(int result, String message) {
    this();
    this.result = result;
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public int getResult() {
    return result;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setResult(int result) {
    this.result = result;
  }
}
