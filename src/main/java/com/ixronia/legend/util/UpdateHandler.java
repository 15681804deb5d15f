/*
 * Reacts to the two message codes sent by UpdateCheckTask, on the thread whose looper it was
 * created on. Code 1 shows an update dialog built from the UpdateInfo: its positive button starts
 * the download through UpdateDialogClickListener and its negative button just closes it. Code 2
 * passes the info to the remind's update listener instead. Other codes are ignored.
 */
package com.ixronia.legend.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.ixronia.legend.controller.CountryCodeHelper;
import com.ixronia.legend.model.obj.UpdateInfo;

final class UpdateHandler extends Handler
{
  UpdateHandler(LegendAppUpdateRemind update)
  {
    this.updateRemind = update;
  }

  public final void handleMessage(Message msg)
  {
    UpdateInfo info = (UpdateInfo)msg.obj;
    switch (msg.what)
    {
    case 1:
    {
      String versionTmp = "版本名称:";
      String dateTmp = "发布时间:";
      String titleTmp = "发现新版本应用";
      String okTmp = "立即更新";
      String cancelTmp = "以后再说";
      this.updateRemind.updateUrl = "开始下载";
      // Chinese text stays only when the country code is exactly cn. Any other code switches every
      // label to English, including the toast text kept in updateRemind.updateUrl.
      if (!CountryCodeHelper.getCountryCode(this.updateRemind.activity).equals("cn"))
      {
        versionTmp = "Version:";
        dateTmp = "Release Date:";
        titleTmp = "New Version";
        okTmp = "Update";
        this.updateRemind.updateUrl = "Downloading";
        cancelTmp = "Remind me later";
      }
      try
      {
        // Message layout: version line, date line, a blank line, then the description.
        String content = versionTmp + info.version + "\n" + dateTmp + info.date + "\n\n" + info.description;
        new AlertDialog.Builder(this.updateRemind.activity).setTitle(titleTmp).setMessage(content).setPositiveButton(okTmp, new UpdateDialogClickListener(this,info)).setNegativeButton(cancelTmp, null).show();
      }
      catch (Exception localException)
      {
        L.e("AdsMOGO SDK", "Show Update Dialog", localException);
      }
      break;
    }
    case 2:
      // A null info is logged and dropped; without a listener, the message is ignored.
      if (this.updateRemind.updateListener != null)
      {
        if (info != null)
        {
          updateRemind.updateListener.onAppUpdateRemindReturnedInfo(info);
          break;
        }
        L.e("AdsMOGO SDK", "update is null");
      }
      break;
    default:
      break;
    }
  }
  
	final LegendAppUpdateRemind updateRemind;
}
