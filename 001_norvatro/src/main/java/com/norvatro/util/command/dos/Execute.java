package com.norvatro.util.command.dos;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class Execute {

  private String error = "";
  private String output = "";

  /**
   * Executes the given command and returns the results.
   * 
   * @param command
   *          the command to execute.
   * @return the results
   * @throws IOException
   *           if there is a problem executing the command.
   */
  public static Execute execute(String command) throws IOException {
    // Unlike Runtime.exec(String), the string is not split on spaces here; it becomes the only
    // element of the command array.
    return execute(new String[] { command });
  }

  /**
   * Executes the given command and returns the results.
   * 
   * @param commandArray
   *          the command to execute and its arguments.
   * @return the results
   * @throws IOException
   *           if there is a problem executing the command.
   */
  public static Execute execute(String[] commandArray) throws IOException {

    Execute e = new Execute();
    e.doExecute(commandArray);
    return e;
  }

  private void doExecute(String[] commandArray) throws IOException {
    Process p = Runtime.getRuntime().exec(commandArray);

    // All of the error stream is read before standard output. Each line is kept with a trailing
    // newline, so a silent command leaves both strings empty.
    BufferedReader br = new BufferedReader(new InputStreamReader((p.getErrorStream())));
    String line = null;
    while ((line = br.readLine()) != null) {
      error += line + "\n";
    }

    br = new BufferedReader(new InputStreamReader((p.getInputStream())));
    while ((line = br.readLine()) != null) {
      output += line + "\n";
    }
  }

  /**
   * Runs the given file through cmd.exe in the file's directory with the given environment variables and waits for
   * it to finish. The output of the command is read but not kept.
   */
  public void execute(File executeFile, EnvironmentVariable[] envVars) throws IOException,
      InterruptedException {

    // Each variable's toString() becomes one entry of the child's environment. A non-null array
    // replaces the parent's environment instead of adding to it.
    String[] envVarsArray = new String[envVars.length];
    for (int i = 0; i < envVars.length; i++) {
      envVarsArray[i] = envVars[i].toString();
    }

    StringBuffer command = new StringBuffer();
    command.append("cmd.exe /C \"");
    // executeFile must have a parent directory. That directory is also the working directory. For
    // C:\jobs\run.bat this builds cmd.exe /C "C:\jobs\run.bat".
    command.append(executeFile.getParentFile().getAbsolutePath());
    command.append("\\");
    command.append(executeFile.getName());
    command.append("\"");

    StringBuffer log = new StringBuffer();
    log.append("Executing DOS Command: ").append(command).append("\nWith environment variables: [");
    for (int i = 0; i < envVarsArray.length; i++) {
      if (i > 0) {
        log.append(", ");
      }
      log.append(envVarsArray[i]);
    }
    log.append("]");

    Process p = Runtime.getRuntime().exec(command.toString(), envVarsArray, executeFile.getParentFile());

    log = new StringBuffer();
    // Standard output and then error output are read to their ends, one character at a time,
    // before waiting. Neither is kept.
    InputStreamReader isr = new InputStreamReader(p.getInputStream());
    char[] cbuf = new char[1];

    while (isr.read(cbuf) > 0) {
      log.append(cbuf);
    }

    log = new StringBuffer();
    isr = new InputStreamReader(p.getErrorStream());
    cbuf = new char[1];

    while (isr.read(cbuf) > 0) {
      log.append(cbuf);
    }

    // Returns only after the process exits. The exit code is not checked.
    p.waitFor();
  }

  /**
   * Returns the error output of the command.
   * 
   * @return the error
   */
  public String getError() {
    return error;
  }

  /**
   * Returns the output of the command.
   * 
   * @return the output
   */
  public String getOutput() {
    return output;
  }
}
