/*
 * Thread that shows a short toast using the crash handler's context. It prepares its own Looper
 * because a toast needs one on the posting thread, then loops so the toast can be shown.
 */
package com.ixronia.legend.util;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread
{
  CrashToastThread(CrashHandler paramCrashHandler)
  {
    this.crashHandler = paramCrashHandler;
  }

  public final void run()
  {
    Looper.prepare();
    Toast.makeText(this.crashHandler.context, "很抱歉,程序出现异常,即将退出", 0).show();
    Looper.loop();
  }

  private CrashHandler crashHandler;
}
