/*
 * Forwards lifecycle events to the wrapped AppOpenManager, calling its onStart only for an
 * ON_START event when inlineMethodCalls is false; every other event is ignored.
 */
package com.obtenor.office.reader.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import unnamed.AppOpenManager;
import unnamed.cq5;
import unnamed.j55;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter { 
  public final AppOpenManager appOpenManager;

  public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
    this.appOpenManager = appOpenManager;
  }

  @Override
  public void a(j55 owner, Lifecycle.Event event, boolean inlineMethodCalls, 
      cq5 logger) {
    boolean hasLogger = logger != null;
    if (!inlineMethodCalls && event == Lifecycle.Event.ON_START) {
      // With a null logger, onStart always runs; otherwise it runs only when the logger's
      // a("onStart", 1) returns true.
      if (!hasLogger || logger.a("onStart", 1)) {
        appOpenManager.onStart();
      }
    }
  }
}
