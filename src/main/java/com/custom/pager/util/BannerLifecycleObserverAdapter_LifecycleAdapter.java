/*
 * Relays lifecycle events to the wrapped observer: ON_START, ON_STOP and ON_DESTROY call onStart,
 * onStop and onDestroy, and any other event, or any call made with hasStateAccess true, does
 * nothing.
 */
package com.custom.pager.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import unnamed.BannerLifecycleObserverAdapter;
import unnamed.LifecycleOwner;
import unnamed.MethodCallsLogger;

public class BannerLifecycleObserverAdapter_LifecycleAdapter implements GeneratedAdapter {
  public final BannerLifecycleObserverAdapter observer;

  public BannerLifecycleObserverAdapter_LifecycleAdapter(BannerLifecycleObserverAdapter observer) {
    this.observer = observer;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean hasStateAccess,
      MethodCallsLogger lgr) {
    boolean hasLogger = lgr != null;

    if (!hasStateAccess) {
      if (event == Lifecycle.Event.ON_START) {
        // With a logger, a callback runs only if approveCall accepts its name; without one it
        // always runs.
        if (!hasLogger || lgr.approveCall("onStart", 1)) {
          observer.onStart();
          return;
        }
      }

      if (event == Lifecycle.Event.ON_STOP) {
        if (!hasLogger || lgr.approveCall("onStop", 1)) {
          observer.onStop();
          return;
        }
      }

      if (event == Lifecycle.Event.ON_DESTROY) {
        if (!hasLogger || lgr.approveCall("onDestroy", 1)) {
          observer.onDestroy();
          return;
        }
      }
    }
  }
}
