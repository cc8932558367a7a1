/*
 * Prints a tree of a JNDI naming context to a PrintStream, one line per entry, descending into
 * every subcontext. The constructors resolve the starting context once. listNames then classifies
 * entries by their reported class name, while listBindings classifies them by the bound object and
 * prints its toString. Paths are built by appending "/" and the entry name, so "comp" under
 * "java:" prints as "java:/comp".
 */
package com.norvatro.util.naming;

import java.io.PrintStream;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameClassPair;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

public class ContextDumper {
    private Context startContext;
    private String baseName;

    public ContextDumper() throws NamingException {
        this("java:");
    }

    public ContextDumper(String contextName) throws NamingException {
        // A cast failure raises ClassCastException if the bound object is not a Context.
        this.startContext = (Context) new InitialContext().lookup(contextName);
        this.baseName = contextName;
    }

    public void listNames(PrintStream stream) throws NamingException {
        listNames(stream, baseName, startContext);
    }

    private void listNames(PrintStream stream, String baseName, Context context) throws NamingException {
        NamingEnumeration<NameClassPair> classpairs = context.list("");
        // hasMoreElements only peeks, so choosing the "<empty>" header does not consume the first
        // entry.
        if (classpairs.hasMoreElements())
            stream.println("Context @ " + baseName);
        else
            stream.println("Context @ " + baseName + " <empty>");

        while (classpairs.hasMoreElements()) {
            NameClassPair classpair = classpairs.nextElement();
            try {
                // Loads the reported class name through this class's loader; a Context type is
                // looked up and walked recursively, anything else prints one Object line.
                if (Context.class.isAssignableFrom(getClass().getClassLoader().loadClass(classpair.getClassName()))) {
                    listNames(stream, baseName + "/" + classpair.getName(),
                            (Context) context.lookup(classpair.getName()));
                } else
                    stream.println(" Object @ " + baseName + "/" + classpair.getName() + ": "
                            + classpair.getClassName());
            } catch (ClassNotFoundException e) {
                // A class this loader cannot load is reported as Unknown, and the walk continues.
                stream
                        .println("Unknown @ " + baseName + "/" + classpair.getName() + ": "
                                + classpair.getClassName());
            }
        }
    }

    public void listBindings(PrintStream stream) throws NamingException {
        listBindings(stream, baseName, startContext);
    }

    private void listBindings(PrintStream stream, String baseName, Context context) throws NamingException {
        NamingEnumeration<Binding> bindings = context.listBindings("");
        if (bindings.hasMoreElements())
            stream.println("Context @ " + baseName);
        else
            stream.println("Context @ " + baseName + " <empty>");

        while (bindings.hasMoreElements()) {
            Binding binding = bindings.nextElement();
            // Subcontexts are looked up again by name before recursing, even though the binding
            // already holds the object.
            if (binding.getObject() instanceof Context)
                listBindings(stream, baseName + "/" + binding.getName(),
                        (Context) context.lookup(binding.getName()));
            else
                stream.println(" Object @ " + baseName + "/" + binding.getName() + ": "
                        + getStringRepr(binding.getObject()));
        }
    }

    /**
     * Null becomes "<null>", and newlines become spaces, so each object stays on one output line.
     */
    private String getStringRepr(Object object) {
        if (object == null)
            return "<null>";
        else
            return object.toString().replace('\n', ' ');
    }

}
