/*
 * Notified once by NetworkJudgeTask when a network becomes available.
 */
package com.ixronia.legend.util;

public abstract interface NetworkAvailableCallback
{
  public abstract void onNetworkAvailable();
}
