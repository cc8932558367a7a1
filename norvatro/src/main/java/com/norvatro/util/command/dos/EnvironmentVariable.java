package com.norvatro.util.command.dos;

/**
 * One entry of a process environment.
 */
public class EnvironmentVariable {

  private final String name;
  private final String value;

  public EnvironmentVariable(String name, String value) {
    this.name = name;
    this.value = value;
  }

  /**
   * The form a process environment entry takes: NAME=value.
   */
  @Override
  public String toString() {
    return name + "=" + value;
  }
}
