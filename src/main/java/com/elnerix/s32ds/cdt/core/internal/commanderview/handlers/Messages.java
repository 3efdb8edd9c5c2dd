/*
 * Holds the handlers' localized strings. When the class loads, the static initializer fills each
 * public static String field from the same-named key in the messages bundle.
 */
package com.elnerix.s32ds.cdt.core.internal.commanderview.handlers;

import org.eclipse.osgi.util.NLS;

/**
  * Class for the catalog.
  */
public class Messages extends NLS {

   private static final String BUNDLE_NAME = "com.elnerix.s32ds.cdt.core.internal.commanderview.handlers.messages";
   public static String BaseLaunchConfigContextHandler_0;
   public static String CleanAllProjectHandler_0;
   public static String ImportExampleProjectHandler_0;
   public static String ImportProjectHandler_0;

   static { NLS.initializeMessages(BUNDLE_NAME, Messages.class); }

   /**
    * Private because only the static fields are ever used.
    */
   private Messages() {
   }
}
