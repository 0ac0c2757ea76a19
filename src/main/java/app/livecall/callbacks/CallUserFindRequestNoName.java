package app.livecall.callbacks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;

import d.b.b.a_2;
import d.b.b.q;

import k.a.c_2;

import java.util.HashMap;
import java.util.Map;

public class CallUserFindRequestNoName extends d.b.b.w.h_2 {
  public final OppoCallUserFindActivity activity;

  public CallUserFindRequestNoName(OppoCallUserFindActivity activity, int method, String url, c_2 jsonRequest, q.b_2 listener, q.a_2 errorListener) {
    super(method, url, null, listener, errorListener);
    this.activity=activity;
  }

  @Override
  public Map<String, String> e() throws a_2 {
    Map<String, String> params = new HashMap<String, String>();
    SharedPreferences pref_user = PreferenceManager.getDefaultSharedPreferences(activity);
    params.put("uid",String.valueOf(pref_user.getInt("user_id",0)));
    return params;
  }
}
