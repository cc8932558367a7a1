package com.norvatro.util.command.dos;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;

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

    // The error stream is read on its own thread while standard output is read here, so a command
    // that fills one pipe before it writes the other cannot block. Each line is kept with a
    // trailing newline, so a silent command leaves both strings empty.
    ErrorReader errorReader = new ErrorReader(p);
    errorReader.start();

    BufferedReader br = new BufferedReader(new InputStreamReader((p.getInputStream())));
    String line = null;
    while ((line = br.readLine()) != null) {
      output += line + "\n";
    }
    br.close();
    try {
      error = errorReader.finish(p);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      throw new InterruptedIOException("Interrupted while waiting for the command");
    }
  }

  /**
   * Reads a process's error stream to its end, keeping each line with a trailing newline.
   */
  private static class ErrorReader extends Thread {
    private final BufferedReader br;
    private final StringBuffer text = new StringBuffer();
    private IOException failure;

    ErrorReader(Process p) {
      br = new BufferedReader(new InputStreamReader((p.getErrorStream())));
    }

    public void run() {
      try {
        String line = null;
        while ((line = br.readLine()) != null) {
          text.append(line).append("\n");
        }
        br.close();
      } catch (IOException e) {
        failure = e;
      }
    }

    /**
     * Waits for the error stream's end and for the process, and returns the error text.
     */
    String finish(Process p) throws IOException, InterruptedException {
      join();
      p.waitFor();
      if (failure != null) {
        throw failure;
      }
      return text.toString();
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
    // Standard output is read to its end one character at a time while the error output is read
    // on its own thread, so neither pipe can fill and block the command. Neither is kept.
    ErrorReader errorReader = new ErrorReader(p);
    errorReader.start();
    InputStreamReader isr = new InputStreamReader(p.getInputStream());
    char[] cbuf = new char[1];

    while (isr.read(cbuf) > 0) {
      log.append(cbuf);
    }
    isr.close();

    // Returns only after the process exits. The exit code is not checked.
    errorReader.finish(p);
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
