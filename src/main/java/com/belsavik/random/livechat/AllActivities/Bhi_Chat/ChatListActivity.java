/*
 * Shows the stored chats, newest first, with unread counts, and hosts one banner ad whose network
 * is chosen from Bhi_MainApplication.adConfig. loadChats reads the users table and each user's
 * message table into ChatUser objects, which ChatListAdapter turns into rows. It runs on every
 * onStart and whenever RefreshReceiver gets the CONNECTION_CHAT_REFRESH broadcast. Tapping a row
 * opens ChattingActivity, and a long press hands the row's user to ChatLongClickListener, whose
 * delete path calls loadChats again. The banner fields adView, fbAdView and ironSourceBanner are
 * shared between the ad callbacks and the lifecycle methods, which pause, resume and destroy
 * whichever of them exist.
 */
package com.belsavik.random.livechat.AllActivities.Bhi_Chat;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.belsavik.random.livechat.AppUtils;

import com.belsavik.random.livechat.Ads_Bhi.Bhi_MainApplication;
import com.belsavik.random.livechat.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import app.ads.nativead.ActionCallback;
import app.chat.core.common.messaging.storage.AppConfig;
import app.chat.core.common.messaging.storage.ChatDatabaseHelper;
import app.chat.core.common.messaging.storage.ChatUser;
import app.chat.core.common.scheduling.AdScheduler;
import countrypicker.Country;

import java.util.ArrayList;
import java.util.List;

public class ChatListActivity extends AppCompatActivity {
    /**
     * Broadcast action that makes RefreshReceiver reload the list; the receiver is registered for
     * it in onCreate and unregistered in onDestroy.
     */
    public static final String CONNECTION_CHAT_REFRESH = "CONNECTION_CHAT_REFRESH";

    /**
     * Created on the first loadChats call and reused after that, so later loads only swap its
     * list.
     */
    public ChatListAdapter chatAdapter;
    public ImageView profileButton;
    public RefreshReceiver refreshReceiver;
    public ListView chatList;
    public LinearLayout adContainer;
    public ImageView addChatButton;
    /**
     * Current Google banner, if any; the fallback paths and loadAdMobBanner replace it, and
     * onPause, onResume and onDestroy act on whichever instance is stored here at that moment.
     */
    public AdView adView;
    /**
     * Set only on the IRONSOURCE path; onDestroy passes it to IronSource.destroyBanner when it is
     * set.
     */
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * Audience Network banner, built only on the AUDIENCE_NETWORK path and destroyed in onDestroy.
     */
    public com.facebook.ads.AdView fbAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_list_activity);

        chatList = (ListView) findViewById(R.id.chatListview);
        addChatButton = (ImageView) findViewById(R.id.addchat);
        adContainer = (LinearLayout) findViewById(R.id.adap_container);
        profileButton = (ImageView) findViewById(R.id.chatprofile);

        Bhi_MainApplication.loadInterstitial(this);


        addChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The profile counts as created only when all three stored values, under the keys
                // "nm", "gndr" and "ctr", are non-empty; the null default means a missing key also
                // fails the check.
                String name = AppUtils.getPreference(ChatListActivity.this, "nm", null);
                String gender = AppUtils.getPreference(ChatListActivity.this, "gndr", null);
                String country = AppUtils.getPreference(ChatListActivity.this, "ctr", null);

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(gender) || TextUtils.isEmpty(country)) {
                    final Dialog dialog = new Dialog(ChatListActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Neither back nor an outside touch closes the dialog, so the Ok button is the
                    // only way out, and it always leads to OppoProfileChat.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.errordialog);

                    TextView titleTextView = (TextView) dialog.findViewById(R.id.title_txt);
                    TextView descriptionTextView = (TextView) dialog.findViewById(R.id.msg_txt);
                    Button okayButton = (Button) dialog.findViewById(R.id.btntext);

                    Window dialogWindow = dialog.getWindow();
                    dialogWindow.setGravity(Gravity.CENTER);

                    // Full width and as tall as its content, centered, with the screen behind
                    // dimmed to 70%.
                    dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    dialogWindow.setDimAmount(0.7f);

                    titleTextView.setText("Create Profile");
                    descriptionTextView.setText("Your profile is not created");
                    okayButton.setText("Ok");

                    okayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            Intent i = new Intent(ChatListActivity.this, OppoProfileChat.class);
                            startActivity(i);
                        }
                    });
                    dialog.show();
                } else {
                    // The search screen opens from the callback's onComplete rather than right
                    // away, so the interstitial step runs before navigation.
                    Bhi_MainApplication.showInterstitial(new ActionCallback() {
                        @Override
                        public void onComplete() {
                            Intent chatSearch = new Intent(ChatListActivity.this, OppoChatSearchActivity.class);
                            startActivity(chatSearch);
                        }
                    }, ChatListActivity.this);

                }


            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern: OppoProfileChat opens only from onComplete of the interstitial
                // callback.
                Bhi_MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent i = new Intent(ChatListActivity.this, OppoProfileChat.class);
                        startActivity(i);
                    }
                },ChatListActivity.this);

            }
        });

        refreshReceiver = new RefreshReceiver();

        // Registered here and unregistered only in onDestroy, so broadcasts refresh the list for
        // the whole life of the activity, including while it is paused.
        registerReceiver(refreshReceiver, new IntentFilter(CONNECTION_CHAT_REFRESH));



        // Posting to the container defers ad setup until after the current message; buildAdSize
        // then reads the container's width, falling back to the display width if it is still 0.
        adContainer.post(new Runnable() {
            @Override
            public void run() {

                // NONE shows no banner.
                switch (Bhi_MainApplication.adConfig.getAdNetwork()) {
                    // Loads with the primary banner id; if that fails, the listener replaces the
                    // banner with one using the backup id through loadAdMobBanner.
                    case AD_MANAGER:
                        adView = new AdView(ChatListActivity.this);
                        adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBannerId());
                        adContainer.removeAllViews();
                        adContainer.addView(adView);


                        AdSize adSize = buildAdSize();

                        adView.setAdSize(adSize);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);


                        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                loadAdMobBanner(ChatListActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());

                            }
                        });
                        break;
                    // Goes straight to the backup id without trying the primary one.
                    case ADMOB:
                        loadAdMobBanner(ChatListActivity.this, Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                        break;
                    case AUDIENCE_NETWORK:
                        Context context = ChatListActivity.this;
                        // The placement id comes from the app's package-named preferences under
                        // "WFAud_BANNER", with the fanbanid string resource as the default when
                        // that key is absent.
                        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
                        String banIdMed = sharedPreferences.getString("WFAud_BANNER", context.getResources().getString(R.string.fanbanid));

                        fbAdView = new com.facebook.ads.AdView(context, banIdMed, com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                        // The container is filled only on success; on error it instead gets a
                        // Google banner with the backup id, so only one of the two ends up in the
                        // container.
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                adView = new AdView(ChatListActivity.this);
                                adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                adContainer.removeAllViews();
                                adContainer.addView(adView);


                                AdSize adSize = buildAdSize();
                                adView.setAdSize(adSize);
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Clears the container and makes it visible before adding the
                                // loaded banner.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fbAdView);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {


                            }
                        };

                        fbAdView.loadAd(
                                fbAdView.buildLoadAdConfig()
                                        .withAdListener(adListener)
                                        .build());

                        break;
                    case IRONSOURCE:


                        // Initializes the SDK for the banner unit with the configured app key
                        // before any banner is created.
                        IronSource.init(ChatListActivity.this, Bhi_MainApplication.adConfig.getIronSourceAppKey(), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(ChatListActivity.this, ISBannerSize.BANNER);
                        LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Inserted at index 0 at full width, without clearing the container first.
                        adContainer.addView(ironSourceBanner, 0, mlp);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void onBannerAdLoaded() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError error) {
                                // fall back to an AdMob banner
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread whichever thread delivered the
                                        // failure, since it replaces views in the container.
                                        adView = new AdView(ChatListActivity.this);
                                        adView.setAdUnitId(Bhi_MainApplication.adConfig.getAdmobBackupBannerId());
                                        adContainer.removeAllViews();
                                        adContainer.addView(adView);


                                        AdSize adSize = buildAdSize();
                                        adView.setAdSize(adSize);
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        adView.loadAd(adRequest);
                                    }

                                });
                            }


                            @Override
                            public void onBannerAdClicked() {
                            }

                            @Override
                            public void onBannerAdScreenPresented() {
                            }

                            @Override
                            public void onBannerAdScreenDismissed() {
                            }

                            @Override
                            public void onBannerAdLeftApplication() {
                            }
                        });
                        // Loading starts only after the listener is set, so the failure callback
                        // is already in place when the request begins.
                        IronSource.loadBanner(ironSourceBanner);



                        break;
                }
            }
        });


    }

    /**
     * Returns an anchored adaptive size for the current orientation from the container width in
     * dp; for example, 1080 px at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392 dp.
     */
    public final AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = adContainer.getWidth();

        // A container not yet laid out reports width 0, so the full display width is used instead.
        if (widthPixels == 0) {
            widthPixels = outMetrics.widthPixels;
        }

        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Wraps a name in double quotes and doubles any quote inside it, so a table name built from a
     * uuid is read as one SQL identifier; for example, ab"c becomes "ab""c".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Static and handed the activity explicitly; the AD_MANAGER failure path and the ADMOB case
     * call it, both with the backup id.
     */
    public static void loadAdMobBanner(ChatListActivity chatListActivity, String adId) {

        // Destroys the previous banner before the field is overwritten, since otherwise the old
        // instance would lose its last reference here without being destroyed.
        if (chatListActivity.adView != null) {
            chatListActivity.adView.destroy();
        }
        chatListActivity.adView = new AdView(chatListActivity);
        chatListActivity.adView.setAdUnitId(adId);
        chatListActivity.adContainer.removeAllViews();
        chatListActivity.adContainer.addView(chatListActivity.adView);

        AdSize adSize = chatListActivity.buildAdSize();

        chatListActivity.adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        chatListActivity.adView.loadAd(adRequest);
    }


    /**
     * Releases all three banner kinds if present, then the broadcast receiver, then removes the
     * pending scheduled ad run and cancels the ad manager, as onPause also does.
     */
    @Override
    public void onDestroy() {
        BaseAdView admobAdView = adView;
        if (admobAdView != null) {
            admobAdView.destroy();
        }
        com.facebook.ads.AdView fanAdView = fbAdView;
        if (fanAdView != null) {
            fanAdView.destroy();
        }

        super.onDestroy();
        if (ironSourceBanner != null) {
            IronSource.destroyBanner(ironSourceBanner);
        }
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(refreshReceiver);
        // The handler and the runnable are statics on Bhi_MainApplication and may be null; the
        // pending run is removed only when both are set.
        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        AdScheduler.AdManager adManager = Bhi_MainApplication.adManager;
        if (adManager != null) {
            adManager.cancel();
        }
    }

    /**
     * Pauses the Google banner and the IronSource SDK and stops scheduled ad work; onResume does
     * not restart that scheduled work here.
     */
    @Override
    public void onPause() {
        BaseAdView aView = adView;
        if (aView != null) {
            aView.pause();
        }
        super.onPause();
        IronSource.onPause(this);

        if (Bhi_MainApplication.adHandler != null && Bhi_MainApplication.adRunnable != null) {
            Bhi_MainApplication.adHandler.removeCallbacks(Bhi_MainApplication.adRunnable);
        }
        AdScheduler.AdManager adManager = Bhi_MainApplication.adManager;
        if (adManager != null) {
            adManager.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        BaseAdView bwView = adView;
        if (bwView != null) {
            bwView.resume();
        }

        // Reconnects only when a network is available and ChatService.mqttClient is missing or
        // disconnected; any exception is printed and ignored, so resume still completes.
        if (AppUtils.isNetworkAvailable(ChatListActivity.this)) {
            if (ChatService.mqttClient == null || !ChatService.mqttClient.isConnected()) {
                try {
                    AppConfig.connectionManager.connect(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reloading on every start refreshes names, order and unread counts after the user returns
     * from another screen, such as a chat.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadChats();
    }

    /**
     * Builds the list in two passes over the database, first the users table and then one unread
     * count per user, and hands the result to the adapter.
     */
    public void loadChats() {
        List<ChatUser> chats = new ArrayList<ChatUser>();

        ChatDatabaseHelper chatDatabaseHelper = new ChatDatabaseHelper(ChatListActivity.this);
        SQLiteDatabase chatDatabase = chatDatabaseHelper.getWritableDatabase();
        Cursor cursor = chatDatabase.rawQuery("Select * from users ORDER BY time DESC", new String[]{});

        // An empty table skips the loop and leaves the list empty; column indexes are looked up
        // once rather than per row.
        if (cursor.moveToFirst()) {
            int uuidIndex = cursor.getColumnIndex("fuuid");
            int nameIndex = cursor.getColumnIndex("fname");
            int genderIndex = cursor.getColumnIndex("fgender");
            int countryIndex = cursor.getColumnIndex("fcountry");
            int timeIndex = cursor.getColumnIndex("time");
            int messageIndex = cursor.getColumnIndex("message");

            do {
                String uuid = cursor.getString(uuidIndex);
                String name = cursor.getString(nameIndex);
                String gender = cursor.getString(genderIndex);
                String country = cursor.getString(countryIndex);
                String time = cursor.getString(timeIndex);
                String message = cursor.getString(messageIndex);

                chats.add(new ChatUser(uuid, name, gender, country, time, message));
            } while (cursor.moveToNext());
        }
        cursor.close();
        chatDatabase.close();
        chatDatabaseHelper.close();

        String msgTableName = "user" + "user";
        chatDatabaseHelper = new ChatDatabaseHelper(this);
        chatDatabase = chatDatabaseHelper.getWritableDatabase();
        // For each user, counts rows with isread = 0 in that user's own table, named "user" plus
        // the uuid; for example, uuid abc gives table "userabc".
        for (ChatUser user : chats) {
            long chatCount = 0;
            try {
                msgTableName = "user" + user.uuid;
                // If the table does not exist, queryNumEntries throws, the exception is printed,
                // and the count stays 0.
                chatCount = DatabaseUtils.queryNumEntries(chatDatabase, quoteIdentifier(msgTableName), "isread = ?", new String[]{"0"});
            } catch (Exception e) {
                e.printStackTrace();
            }
            user.unreadCount = (int) chatCount;
        }
        chatDatabase.close();
        chatDatabaseHelper.close();

        // The adapter is bound to the ListView once; later calls replace its list and notify,
        // which keeps the same adapter on the view.
        if (chatAdapter == null) {
            chatAdapter = new ChatListAdapter(this, chats);
            chatList.setAdapter(chatAdapter);
        } else {
            chatAdapter.chats = chats;
            chatAdapter.notifyDataSetChanged();
        }

        try {
            // An empty list hides the ListView entirely.
            if (chats.size() > 0) {
                chatList.setVisibility(View.VISIBLE);
            } else {
                chatList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns each ChatUser into a row with name, last message, relative time, gender avatar, unread
     * badge and country flag, and wires the tap and long-press actions.
     */
    public class ChatListAdapter extends BaseAdapter {
        public List<ChatUser> chats = new ArrayList<>();
        public Context context;

        public ChatListAdapter(Context context, List<ChatUser> chats) {
            this.context = context;
            this.chats = chats;
        }

        /**
         * Lets the delete listener reach the enclosing activity so it can call loadChats.
         */
        public ChatListActivity getActivity() {
            return ChatListActivity.this;
        }

        @Override
        public int getCount() {
            return chats.size();
        }

        @Override
        public Object getItem(int position) {
            return chats.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids follow list order and change when a reload
            // reorders chats.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ChatItemHolder holder;
            // Inflates and caches the views only for a fresh row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ChatItemHolder();

                LayoutInflater inflater = LayoutInflater.from(context);

                view = inflater.inflate(R.layout.user_item, null);
                holder.titleText = (TextView) view.findViewById(R.id.title_txt);
                holder.descriptionText = (TextView) view.findViewById(R.id.description);
                holder.timeText = (TextView) view.findViewById(R.id.time);
                holder.unreadText = (TextView) view.findViewById(R.id.unread);
                holder.avatar = (ImageView) view.findViewById(R.id.dp);
                holder.countryFlag = (ImageView) view.findViewById(R.id.countryIMG);

                view.setTag(holder);
            } else {
                holder = (ChatItemHolder) convertView.getTag();
            }

            // Final so the click listener below can capture this row's user.
            final ChatUser userx = chats.get(position);

            holder.titleText.setText(userx.name);
            holder.descriptionText.setText(userx.message);
            // Stays empty when time is not a number, since parseLong throws and the catch keeps
            // "".
            String timeString = "";
            String messageTime = userx.time;
            try {
                long currentTime = System.currentTimeMillis();
                long messageTimeMillis = Long.parseLong(messageTime);
                long timeDiff = currentTime - messageTimeMillis;
                // A future timestamp, or any gap under 24 hours, shows "Today", and a gap under 48
                // hours shows "Yesterday"; beyond that, 3 days 5 hours gives "3 days ago" from the
                // whole-day count.
                if (timeDiff < 0 || timeDiff < 24 * 60 * 60 * 1000) {
                    timeString = "Today";
                } else if (timeDiff < 24 * 60 * 60 * 1000 * 2) {
                    timeString = "Yesterday";
                } else if (timeDiff / (1000 * 60 * 60 * 24) < 30) {
                    timeString = (int) (timeDiff / (1000 * 60 * 60 * 24)) + " days ago";
                } else if (timeDiff / (1000 * 60 * 60 * 24) < 365) {
                    if (timeDiff / (1000 * 60 * 60 * 24) / 30 == 1) {
                        timeString = (int) (timeDiff / (1000 * 60 * 60 * 24) / 30) + " month ago";
                    } else {
                        timeString = (int) (timeDiff / (1000 * 60 * 60 * 24) / 30) + " months ago";
                    }
                } else if (timeDiff / (1000 * 60 * 60 * 24) >= 365) {
                    if (timeDiff / (1000 * 60 * 60 * 24) / 365 == 1) {
                        timeString = (int) (timeDiff / (1000 * 60 * 60 * 24) / 365) + " year ago";
                    } else {
                        timeString = (int) (timeDiff / (1000 * 60 * 60 * 24) / 365) + " years ago";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            holder.timeText.setText(timeString);

            int genderDrawable;
            // Only the value "1" picks the man drawable; an empty, null or any other value picks
            // woman.
            if (TextUtils.isEmpty(userx.gender)) {
                genderDrawable = R.drawable.woman;
            } else if (userx.gender.equalsIgnoreCase("1")) {
                genderDrawable = R.drawable.man;
            } else {
                genderDrawable = R.drawable.woman;
            }
            holder.avatar.setImageResource(genderDrawable);

            // A new listener is set on every bind so a recycled row opens the user it now shows;
            // the extras carry uuid, name, country and gender under "uuid", "nm", "ctr" and
            // "gndr".
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ChattingActivity.class);
                    i.putExtra("uuid", userx.uuid);
                    i.putExtra("nm", userx.name);
                    i.putExtra("ctr", userx.country);
                    i.putExtra("gndr", userx.gender);
                    context.startActivity(i);
                }
            });

            // A long press leads to the delete dialog for this row's user.
            view.setOnLongClickListener(new ChatLongClickListener(ChatListAdapter.this, userx));
            try {
                // The badge is hidden with INVISIBLE rather than GONE, so it keeps its space in
                // the row.
                if (userx.unreadCount > 0) {
                    holder.unreadText.setVisibility(View.VISIBLE);
                    holder.unreadText.setText("" + userx.unreadCount);
                } else {
                    holder.unreadText.setVisibility(View.INVISIBLE);
                }
                // A recycled row drops the flag of the user it showed before.
                holder.countryFlag.setImageDrawable(null);
                if (!TextUtils.isEmpty(userx.country)) {
                    // Every entry whose code matches the country, ignoring case, sets the flag,
                    // so the last match wins.
                    for (Country entry : Country.getAllCountries()) {
                        if (userx.country.equalsIgnoreCase(entry.code)) {
                            holder.countryFlag.setImageResource(entry.flag);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

    }

    /**
     * Caches the six views of one row so rebinding a recycled row skips findViewById.
     */
    public static class ChatItemHolder {
        public TextView titleText;
        public TextView descriptionText;
        public TextView timeText;
        public TextView unreadText;
        public ImageView avatar;
        public ImageView countryFlag;
    }


    /**
     * Reloads the list on the CONNECTION_CHAT_REFRESH broadcast; registered without a handler, it
     * runs on the main thread.
     */
    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CONNECTION_CHAT_REFRESH)) {
                loadChats();
            }
        }
    }
}
