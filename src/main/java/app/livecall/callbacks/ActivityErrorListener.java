package app.livecall.callbacks;

import com.belsavik.random.livechat.AllActivities.Bhi_Call.OppoCallUserFindActivity;

import d.b.b.q;
import d.b.b.u;

public class ActivityErrorListener implements q.a_2 {
  public final OppoCallUserFindActivity activity;

  public ActivityErrorListener(OppoCallUserFindActivity activity){
    this.activity=activity;
  }

  @Override
  public void a(u error) {
  }
}
