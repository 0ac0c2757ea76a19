package app.livecall.callbacks;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;

import d.b.b.q;

import k.a.c_2;

public class NoOpResponseListener implements q.b_2 {
    public final OppoCallUserFindActivity activity;

    public NoOpResponseListener(OppoCallUserFindActivity activity){
    this.activity = activity;
    }
    @Override
    public void a(Object response) {
        c_2 jsonObject = (c_2) response;
    }
}
