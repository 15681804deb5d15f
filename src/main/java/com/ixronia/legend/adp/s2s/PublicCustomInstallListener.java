/*
 * Dialog button listener for confirming a download of the promoted app. It starts the download
 * with the custom ad's link, name and cpa fields, then reports the click, counts the install for
 * the ration type and pauses the adapter.
 */
package com.ixronia.legend.adp.s2s;

import android.content.DialogInterface;

import com.ixronia.legend.util.LegendUtilTool;

final class PublicCustomInstallListener implements DialogInterface.OnClickListener {
  private PublicCustomAdapter adapter;
  
  PublicCustomInstallListener(PublicCustomAdapter adapter) {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    int promptInstall = adapter.custom.promptInstall;
    int type = adapter.getRation().type;
    String nid = adapter.custom.cid;
    String link = adapter.custom.link;
    String appName = adapter.custom.appName;
    // The download starts first, so the click and install are recorded only after
    // startUpdateDownload returns without throwing.
    LegendUtilTool.startUpdateDownload(promptInstall, link, appName,
        adapter.activity, adapter.custom.cpapkg, adapter.custom.cpaiurl,
        adapter.custom.cparurl, adapter.custom.cpadurl);
    adapter.reportClick();
    PublicCustomAdapter.countInstall(adapter, adapter.getRation().type);
    adapter.pause();
  }
}
