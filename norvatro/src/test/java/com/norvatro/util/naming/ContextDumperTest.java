/*
 * Binds a small JNDI tree under "java:" and compares ContextDumper's name listing and binding
 * listing against expected lines. Both are compared as sets, so line order is not part of the
 * check. The tree has a nested context with an Integer, a String containing a newline, and an
 * empty context.
 */
package com.norvatro.util.naming;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.Test;

public class ContextDumperTest {

    private static Set<String> lines(String... lines) {
        return new HashSet<String>(Arrays.asList(lines));
    }

    /**
     * Splitting on "\r?\n" accepts either line ending, and the set ignores order.
     */
    private static Set<String> lines(ByteArrayOutputStream out) {
        return lines(out.toString().split("\\r?\\n"));
    }

    @Test
    public void printsNamesAndBindingsOfTheTree() throws Exception {
        Context java = new InitialContext().createSubcontext("java:");
        java.createSubcontext("comp").bind("answer", 42);
        java.bind("greeting", "hello\nworld");
        java.createSubcontext("empty");

        ByteArrayOutputStream names = new ByteArrayOutputStream();
        new ContextDumper().listNames(new PrintStream(names, true));
        // Names mode prints each object's class. Object lines are indented by one space, and an
        // empty context is marked "<empty>".
        assertEquals(lines("Context @ java:", "Context @ java:/comp", " Object @ java:/comp/answer: java.lang.Integer",
                " Object @ java:/greeting: java.lang.String", "Context @ java:/empty <empty>"), lines(names));

        ByteArrayOutputStream bindings = new ByteArrayOutputStream();
        new ContextDumper("java:").listBindings(new PrintStream(bindings, true));
        // Bindings mode prints values instead, with the newline in "hello\nworld" turned into a
        // space so each binding stays on one line.
        assertEquals(lines("Context @ java:", "Context @ java:/comp", " Object @ java:/comp/answer: 42",
                " Object @ java:/greeting: hello world", "Context @ java:/empty <empty>"), lines(bindings));
    }
}
