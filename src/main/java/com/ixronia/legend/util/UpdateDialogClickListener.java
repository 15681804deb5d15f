/*
 * Positive-button action of the update dialog. It shows a short toast with the quoted app name
 * followed by the text UpdateHandler stored in the remind's updateUrl field, then starts
 * UpdateService with the app name and download link as extras. UpdateHandler sets that field to a
 * localized download message before it builds the dialog, so that step must come first.
 */
package com.ixronia.legend.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.ixronia.legend.controller.service.UpdateService;
import com.ixronia.legend.model.obj.UpdateInfo;

final class UpdateDialogClickListener
  implements DialogInterface.OnClickListener
{
  UpdateDialogClickListener(UpdateHandler paramUpdateHandler, UpdateInfo paramUpdateInfo)
  {
    this.handler = paramUpdateHandler;
    this.updateInfo = paramUpdateInfo;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Toast.makeText(this.handler.updateRemind.activity, "\"" + this.updateInfo.appName + "\"" + this.handler.updateRemind.updateUrl, 0).show();
    Intent localIntent = new Intent(this.handler.updateRemind.activity, UpdateService.class);
    localIntent.putExtra("mogo_title", this.updateInfo.appName);
    localIntent.putExtra("mogo_link", this.updateInfo.download_url);
    this.handler.updateRemind.activity.startService(localIntent);
  }

  private UpdateHandler handler;
  private UpdateInfo updateInfo;
}
