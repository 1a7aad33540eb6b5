/*
 * First-run language picker that logs analytics events, shows seven languages and a native ad, and
 * moves on to IntroActivity once a language is saved. onCreate reads an open count from remote
 * config, works out a starting codeLang, builds the list in initData, and wires
 * LanguageStartAdapter and the done button. The done button stays hidden until a list tap, which
 * stores the tapped code in codeLang. Pressing it saves that code through SystemUtil.saveLocale,
 * marks a language as chosen and calls finishAffinity. Back also calls finishAffinity, so the
 * picker cannot be left for an earlier screen.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.language;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazic.library.Utils.EventTrackingHelper;
import com.amazic.library.Utils.RemoteConfigHelper;
import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.activity.intro.IntroActivity;
import com.valdalio.videocallsanta.callsantaclaus.activity.language.adapter.LanguageStartAdapter;
import com.valdalio.videocallsanta.callsantaclaus.activity.language.model.LanguageModel;
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity;
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityLanguageStartBinding;
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener;
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils;
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageStartActivity extends BaseActivity<ActivityLanguageStartBinding> {

    /**
     * Looked up with findViewById, while tvLabelDone and frAds are reached through binding.
     */
    RecyclerView recyclerView;
    ImageView btn_done;
    String langDevice = "", codeLang;
    List<LanguageModel> listLanguage;
    private final String TAG = "LanguageStartActivity";
    /**
     * Set on the first list tap; it lets the count-suffixed choose event be logged only once per
     * screen instance.
     */
    private boolean isChooseLanguage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SystemUtil.setLocale(this);
        super.onCreate(savedInstanceState);
        EventTrackingHelper.logEvent(this, "language_fo_open");
        // The count picks event names below: for 3 the plain "language_fo_open" and
        // "language_fo_open_3" are both logged, while for 11 only the plain event is.
        long countOpenSplash = RemoteConfigHelper.getInstance().get_config_long(this, "countOpenSplash");
        if (countOpenSplash <= 10){
            Log.d(TAG, "logEvent: " + countOpenSplash);
            EventTrackingHelper.logEvent(this, "language_fo_open_" + countOpenSplash);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        recyclerView = findViewById(R.id.recyclerView);
        btn_done = findViewById(R.id.btnDone);
        // Provisional value; initData replaces it with the system configuration's first locale.
        langDevice = Locale.getDefault().getLanguage();
        // preLanguage is kept only if it is one of these eleven codes; anything else falls back to
        // "en".
        String preLanguage = SystemUtil.getPreLanguage(this);
        List<String> list = Arrays.asList("fr", "pt", "es", "de", "hi", "in", "en","phi","ms","ja","ko");
        if (!list.contains(preLanguage)) {
            codeLang = "en";
        } else codeLang = preLanguage;
        // Must run after codeLang is set, because its not-yet-chosen branch overwrites codeLang.
        initData();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        LanguageStartAdapter languageAdapter = new LanguageStartAdapter(listLanguage, new Listener() {
            @Override
            public void onClickLanguage(LanguageModel languageModel) {
                // The plain choose event fires on every tap, the suffixed one only on the first
                // tap and only while the count is at most 10.
                EventTrackingHelper.logEvent(LanguageStartActivity.this, "language_fo_choose");
                if (!isChooseLanguage) {
                    if (countOpenSplash <= 10){
                        Log.d(TAG, "logEvent: " + countOpenSplash);
                        EventTrackingHelper.logEvent(LanguageStartActivity.this, "language_fo_choose_" + countOpenSplash);
                    }
                }
                isChooseLanguage = true;
                // The done button and its label appear only after a language is tapped.
                btn_done.setVisibility(View.VISIBLE);
                binding.tvLabelDone.setVisibility(View.VISIBLE);
                codeLang = languageModel.getIsoLanguage();
            }
        }, this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(languageAdapter);
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTrackingHelper.logEvent(LanguageStartActivity.this, "language_fo_save_click");
                if (countOpenSplash <= 10){
                    Log.d(TAG, "logEvent: " + countOpenSplash);
                    EventTrackingHelper.logEvent(LanguageStartActivity.this, "language_fo_save_click_" + countOpenSplash);
                }
                // The button can be clicked only after a tap makes it visible, so codeLang holds
                // the last tapped entry's code.
                SystemUtil.saveLocale(getBaseContext(), codeLang);
                SharePrefUtils.setLanguageChosen(getBaseContext());
                Intent intent = new Intent(LanguageStartActivity.this, IntroActivity.class);
                startActivity(intent);
                // finishAffinity clears this screen and those below it in the task, so back from
                // the intro does not return here.
                finishAffinity();

            }
        });

        // Fills frAds through BaseActivity's loadNative using the "native_language" key and the
        // given layouts.
        loadNative(binding.frAds, "native_language", R.layout.ads_native_large_button_above, R.layout.ads_shimmer_native_large, R.layout.ads_native_large_button_above);
        // Runs after initData, so the button starts hidden even when initData made it visible.
        btn_done.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        listLanguage = new ArrayList<>();
        listLanguage.add(new LanguageModel("French", "fr"));
        listLanguage.add(new LanguageModel("Hindi", "hi"));
        listLanguage.add(new LanguageModel("Portuguese", "pt"));
        listLanguage.add(new LanguageModel("Spanish", "es"));
        listLanguage.add(new LanguageModel("German", "de"));
        listLanguage.add(new LanguageModel("English", "en"));
        listLanguage.add(new LanguageModel("Indonesian", "in"));
        // True once setLanguageChosen has been called, either by the done button here or by
        // LanguageActivity.
        if (SharePrefUtils.isLanguageChosen(this)) {
            // Uses the system-wide configuration, not the app's default locale read in onCreate.
            langDevice = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
            boolean checkExist = false;
            int findPosition = 0;
            int i = 0;
            for (LanguageModel languageModel : listLanguage) {
                if (languageModel.getIsoLanguage().contains(langDevice.toLowerCase())) {
                    checkExist = true;
                    findPosition = i;
                    break;
                }
                i++;
            }
            if (findPosition > 0 && checkExist) {
                LanguageModel item = listLanguage.get(findPosition);
            }
            Log.e("initData", langDevice.toLowerCase());
            // Shows the done button if the saved language is among the list codes, but the
            // onCreate line that runs after initData hides it again.
            for (int index = 0; index < listLanguage.size(); index++) {
                if (listLanguage.get(index).getIsoLanguage().contains(SystemUtil.getPreLanguage(this))) {
                    btn_done.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            langDevice = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
            boolean checkExist = false;
            int findPosition = 0;
            int i = 0;
            for (LanguageModel languageModel : listLanguage) {
                if (languageModel.getIsoLanguage().contains(langDevice.toLowerCase())) {
                    checkExist = true;
                    findPosition = i;
                    break;
                }
                i++;
            }
            if (findPosition > 0 && checkExist) {
                LanguageModel item = listLanguage.get(findPosition);
            }
            // On a first run codeLang becomes the first entry, "fr", replacing the value onCreate
            // chose; a tap replaces it again.
            codeLang = listLanguage.get(0).getIsoLanguage();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied each time focus returns, so the bars are hidden again after dialogs or app
        // switches.
        if (hasFocus)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen and those below it in the task instead of returning to an
        // earlier screen.
        finishAffinity();
    }

    @Override
    public ActivityLanguageStartBinding setBinding(LayoutInflater inflater) {
        return ActivityLanguageStartBinding.inflate(inflater);
    }
}
