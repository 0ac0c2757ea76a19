/*
 * Reports the remote user of a video call once a reason is chosen, then hangs up. The report URL
 * is built by decrypting a stored base address with AesStringCodec and appending a path from
 * CipherClient. A GET request then carries the remote user id and the reason type in its headers.
 * Success shows a toast through the application instance, and errors go to NoOpErrorListener.
 */
package app.livecall.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;

import app.livechat.client.core.listeners.ReportReasonCallback;
import app.ads.nativead.AesStringCodec;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;
import com.android.volley.toolbox.JsonObjectRequest;

public class ReportUserListener implements ReportReasonCallback {
    public final VideoCallScreen screen;

    public ReportUserListener(VideoCallScreen screen){
        this.screen = screen;
    }

    public static void showReportSuccess(JSONObject res) {
        Toast.makeText(Bhi_MainApplication.instance, "User Reported Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReasonSelected(final int _reason) {
        try {
            Context context = screen;
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
            // Reads from preferences named after the package, falling back to CipherClient.ip()
            // when nothing is stored. A decrypt failure jumps to the catch, so no request is sent.
            String ip = AesStringCodec.decrypt(preferences.getString(CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ru2();

            AppUtils.getRequestQueue(screen).add(new JsonObjectRequest(Request.Method.GET, ip, null, ReportUserListener::showReportSuccess, NoOpErrorListener.INSTANCE) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("uuid", String.valueOf(screen.remoteUserId));
                    // Reasons 0 to 3 map to their own type. Any other value, such as 7, is sent as
                    // VCall_Sexual_Content, the same as reason 1.
                    switch (_reason) {
                        case 0:
                            params.put("type", "VCall_Incorrect_Info");
                            break;
                        case 1:
                            params.put("type", "VCall_Sexual_Content");
                            break;
                        case 2:
                            params.put("type", "VCall_Other");
                            break;
                        case 3:
                            params.put("type", "VCall_UnresnDemands");
                            break;
                        default:
                            params.put("type", "VCall_Sexual_Content");
                            break;
                    }
                    return params;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is outside the try, so the call is hung up whether or not the report was queued.
        screen.hangUpButton.performClick();
    }
}
