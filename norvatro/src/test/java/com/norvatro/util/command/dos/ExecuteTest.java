/*
 * Runs shell commands through Execute and checks the captured output, the working directory and
 * environment of batch runs, and that heavy output does not stall a process. The commands use sh,
 * head, tr and /dev/zero, so they need a POSIX shell.
 */
package com.norvatro.util.command.dos;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExecuteTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void keepsOutputAndErrorApart() throws Exception {
    // The static form returns standard output and standard error as separate strings, with
    // trailing newlines kept.
    Execute result = Execute.execute(new String[] { "sh", "-c", "echo out; echo err >&2" });

    assertEquals("out\n", result.getOutput());
    assertEquals("err\n", result.getError());
  }

  @Test
  public void runsBatchFileInItsFolderWithTheGivenEnvironment() throws Exception {
    File batch = new File(folder.getRoot(), "run.bat");
    FileUtils.writeStringToFile(batch, "echo \"$GREETING\" > greeting.txt\n", "UTF-8");

    // The batch runs in its own folder, since the relative greeting.txt lands there. It sees the
    // given variable, and the quotes keep the space in its value.
    new Execute().execute(batch, new EnvironmentVariable[] { new EnvironmentVariable("GREETING", "hello there") });

    assertEquals("hello there\n", FileUtils.readFileToString(new File(folder.getRoot(), "greeting.txt"), "UTF-8"));
  }

  /**
   * 200000 bytes is more than a pipe buffer usually holds, so undrained streams would block the
   * child process. The timeout turns such a hang into a failure. The expected 200001 is the 200000
   * x's plus echo's newline.
   */
  @Test(timeout = 10000)
  public void moreOutputThanAPipeHoldsDoesNotBlock() throws Exception {
    Execute result = Execute.execute(new String[] { "sh", "-c", "head -c 200000 /dev/zero | tr '\\0' x; echo; echo err >&2" });
    assertEquals(200001, result.getOutput().length());
    assertEquals("err\n", result.getError());

    // The same check for a batch file flooding standard error: done.txt appears only if the script
    // ran to its end.
    File batch = new File(folder.getRoot(), "noisy.bat");
    FileUtils.writeStringToFile(batch, "head -c 200000 /dev/zero >&2\necho done > done.txt\n", "UTF-8");
    new Execute().execute(batch, new EnvironmentVariable[0]);
    assertEquals("done\n", FileUtils.readFileToString(new File(folder.getRoot(), "done.txt"), "UTF-8"));
  }
}
