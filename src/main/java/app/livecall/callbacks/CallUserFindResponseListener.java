/*
 * Handles the user search reply by reading its "data" array. An empty array sets the activity's
 * shouldRequest flag. Otherwise only the first entry is used: if its uid differs from the stored
 * own id, VideoCallScreen is opened as an outgoing video call to that user. If the uid is the
 * user's own, a "User not Found" dialog is shown whose OK button runs ExitOnClickListener.
 */
package app.livecall.callbacks;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;
import com.belsavik.random.livechat.AllActivities.Bhi_Call.VideoCallScreen;
import com.belsavik.random.livechat.R;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

public class CallUserFindResponseListener implements Response.Listener {
    public final OppoCallUserFindActivity activity;

    public CallUserFindResponseListener(OppoCallUserFindActivity activity){
        this.activity=activity;
    }

    @Override
    public void onResponse(Object response) {
        // This cast sits outside the try, so a non-JSONObject response throws from onResponse.
        JSONObject jsonObject = (JSONObject) response;
        try{
            JSONArray array = jsonObject.getJSONArray("data");

            if (array.length() == 0) {
                activity.shouldRequest = true;
            } else {
                JSONObject user = array.getJSONObject(0);
                String uid = user.getString("uid");
                String uname = user.getString("uname");

                SharedPreferences pref_user = PreferenceManager.getDefaultSharedPreferences(activity);
                // The ids are compared as strings, ignoring case, with the own id defaulting to
                // "0" when none is stored.
                if(!uid.equalsIgnoreCase(String.valueOf(pref_user.getInt("user_id",0)))){
                    Intent i = new Intent(activity, VideoCallScreen.class);
                    i.putExtra(CipherClient.init(), true);
                    // A non-numeric uid throws NumberFormatException here; it is caught below and
                    // only printed.
                    i.putExtra(CipherClient.cuid(), Integer.parseInt(uid));
                    i.putExtra(CipherClient.cuname(), uname);
                    i.putExtra(CipherClient.cuimg(), "");
                    i.putExtra(CipherClient.ivcall(), true);
                    activity.startActivity(i);
                }else {
                    new AlertDialog.Builder(activity, R.style.AlertDialog).setTitle("User not Found")
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new ExitOnClickListener(activity)).show();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
