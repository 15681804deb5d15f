/*
 * Performs the ad request for an LXmXMXoXbAPIAdapter. It fills the adapter's URL template with app
 * id, ration key, package, user id, format, user agent and banner size, fetches it with an Apache
 * HttpClient, and checks both the HTTP status and the "statuscode" field of the JSON body. On
 * success the adapter parses the body, and HTML built from the parsed adInfo is posted through the
 * config interface's handler as an HtmlLoadRunnable. Each failure branch reports
 * notifyResult(false, null), and the client's connection manager is shut down once the client
 * exists.
 */
package com.ixronia.legend.adp.s2s;

import android.os.Handler;
import android.text.TextUtils;

import com.ixronia.legend.model.obj.Ration;
import com.ixronia.legend.util.L;
import com.ixronia.legend.util.GetUserInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class LmMobRequestRunnable
  implements Runnable
{
  private LXmXMXoXbAPIAdapter adapter;
  private Ration ration;

  /**
   * sameAdapter is not stored; only the first adapter and the ration are kept.
   */
  public LmMobRequestRunnable(LXmXMXoXbAPIAdapter adapter, LXmXMXoXbAPIAdapter sameAdapter, Ration ration)
  {
    this.adapter = adapter;
    this.ration = ration;
  }

  /**
   * HTML-escapes values put into attributes and text, passing null through; String.format then
   * prints a null as the text "null".
   */
  private static String htmlText(String value)
  {
    return value == null ? null : TextUtils.htmlEncode(value);
  }

  @Override
  public final void run()
  {
    // Without an activity nothing is requested and no result is reported.
    if (this.adapter.activity == null)
    {
      L.e("Mediation SDK", "Request LmMob activity=null");
    }
    else
    {
      String requestUrl;
      try
      {
        String userAgent = LXmXMXoXbAPIAdapter.getUserAgent();
        String lmMobUid = GetUserInfo.getLmMobUID(this.adapter.activity);
        String packageName = GetUserInfo.getPackageName(this.adapter.activity);
        // Argument order must match the placeholders of adUrlTemplate; the fifth argument is
        // always 0.0.
        requestUrl = String.format(LXmXMXoXbAPIAdapter.adUrlTemplate, "YOUR_LMMOB_APP_ID", this.ration.key, packageName, lmMobUid, Double.valueOf(0.0D), Integer.valueOf(this.adapter.adFormat), userAgent, Integer.valueOf(this.adapter.heightDp), Integer.valueOf(this.adapter.widthDp));
      }
      catch (Exception e)
      {
        L.e("Mediation SDK", "LmMob parse JSON or Stringformat err :" + e);
        this.adapter.notifyResult(false, null);
        // A null URL makes the empty check below skip the HTTP call, so the failure reported here
        // is not reported a second time.
        requestUrl = null;
      }
      HttpClient client = null;
      try
      {
        BasicHttpParams params = new BasicHttpParams();
        // The same TIMEOUT_TIME bounds both connecting and waiting for data.
        HttpConnectionParams.setConnectionTimeout(params, LXmXMXoXbAPIAdapter.TIMEOUT_TIME);
        HttpConnectionParams.setSoTimeout(params, LXmXMXoXbAPIAdapter.TIMEOUT_TIME);
        client = new DefaultHttpClient(params);
        if (!TextUtils.isEmpty(requestUrl))
        {
          HttpResponse response = client.execute(new HttpGet(requestUrl));
          if (response.getStatusLine().getStatusCode() == 200)
          {
            String body = EntityUtils.toString(response.getEntity());
            // The body must be a JSON object with an integer "statuscode"; a non-JSON body or
            // missing field throws into the catch below, which reports failure.
            int statusCode = new JSONObject(body).getInt("statuscode");
            if (statusCode != 200)
            {
              L.e("Mediation SDK", "LmMob request statuscode:" + statusCode);
              this.adapter.notifyResult(false, null);
            }
            else
            {
              this.adapter.parseResponse(body);
              Handler handler = this.adapter.configInterface.getHandler();
              // If the handler or the parsed adInfo is null, nothing is posted and no result is
              // reported from this method.
              if ((handler != null) && (this.adapter.adInfo != null))
              {
                String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>";
                // Types 2 and 5 give a 320x50 image link, 3 a 320x50 centred text link and 8 an
                // image at 100% width and height; any other type posts only the meta and style
                // header.
                switch (this.adapter.adInfo.getType())
                {
                case 5:
                case 2:
                  html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>" + String.format("<a href='%s'><img width='320' height='50' src='%s'></img></a>", htmlText(this.adapter.adInfo.getClickurl()), htmlText(this.adapter.adInfo.getImgurl()));
                  break;
                case 3:
                  html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>" + String.format("<a href='%s'><div style='width:320px;height:50px;'><p style='line-height:50px;text-align:center'>%s</p></div></a>", htmlText(this.adapter.adInfo.getClickurl()), htmlText(this.adapter.adInfo.getTxt()));
                  break;
                case 8:
                  html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;} a:link{text-decoration:none;}</style>" + String.format("<a href='%s'><img width='%s' height='%s' src='%s'></img></a>", htmlText(this.adapter.adInfo.getClickurl()), "100%", "100%", htmlText(this.adapter.adInfo.getImgurl()));
                  break;
                default:
                  break;
                }
                handler.post(new HtmlLoadRunnable(this.adapter, html));
              }
            }
          }
          else
          {
            L.e("Mediation SDK", "LmMob request StatusCode:" + response.getStatusLine().getStatusCode());
            this.adapter.notifyResult(false, null);
          }
        }
      }
      catch (Exception e)
      {
        this.adapter.notifyResult(false, null);
        L.e("Mediation SDK", "LmMob request err:" + e);
      }
      finally
      {
        if (client != null)
        {
          // Runs whether the request succeeded, failed or threw, releasing the client's
          // connections.
          client.getConnectionManager().shutdown();
        }
      }
    }
  }
}
