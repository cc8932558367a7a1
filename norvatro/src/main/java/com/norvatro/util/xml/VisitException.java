package com.norvatro.util.xml;

/**
 * Signals that an INodeVisitor failed on a node.
 */
public class VisitException extends Exception
{
}
