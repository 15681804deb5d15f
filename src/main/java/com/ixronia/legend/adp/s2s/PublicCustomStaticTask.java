/*
 * Runnable that calls the adapter's static downloadFile with the file path and URL captured at
 * construction, so the download runs on whichever thread executes the task.
 */
package com.ixronia.legend.adp.s2s;

final class PublicCustomStaticTask implements Runnable {

    private PublicCustomInterstitialAdapter adapter;
    private String filepath;
    private String urlStr;

    PublicCustomStaticTask(PublicCustomInterstitialAdapter adapter, String filepath, String urlStr) {
        super();
        this.filepath = "";
        this.urlStr = "";
        this.adapter = adapter;
        this.filepath = filepath;
        this.urlStr = urlStr;
    }

    public final void run() {
        PublicCustomInterstitialAdapter.downloadFile(this.filepath, this.urlStr);
    }
}
