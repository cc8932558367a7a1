/*
 * Hands out one TransformerFactory per thread, created by TransformerFactory.newInstance on that
 * thread's first getTransformerFactory call and reused afterwards.
 */
package com.norvatro.util.xml;

import javax.xml.transform.TransformerFactory;

public class XMLTransformer {

  private static final ThreadLocal<TransformerFactory> transformerFactories =
          new ThreadLocal<TransformerFactory>() {

            @Override
            protected TransformerFactory initialValue() {
              return TransformerFactory.newInstance();
            }
          };

  public static TransformerFactory getTransformerFactory() {
    return transformerFactories.get();
  }
}
