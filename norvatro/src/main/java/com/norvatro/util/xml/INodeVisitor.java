/*
 * Callback for a DOM Node, returning a boolean and possibly throwing VisitException.
 */
package com.norvatro.util.xml;

import org.w3c.dom.Node;

public interface INodeVisitor {

  public boolean visitNode(Node node) throws VisitException;
}
