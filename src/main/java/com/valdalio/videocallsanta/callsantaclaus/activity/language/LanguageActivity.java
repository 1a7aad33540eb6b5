/*
 * Lets the user switch the app language from inside the app, then returns to MainActivity.
 * onCreate hides the system bars and reads the current default locale's language. It builds a
 * fixed list of seven languages with English pre-checked, and setSelect moves the check to the
 * device language before the list goes to LanguageAdapter. A tap on any entry saves its code
 * through SystemUtil.saveLocale, records that a language was chosen, starts MainActivity and
 * finishes. Back also goes to MainActivity, but saves nothing.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.language;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.valdalio.videocallsanta.callsantaclaus.R;
import com.valdalio.videocallsanta.callsantaclaus.activity.language.adapter.LanguageAdapter;
import com.valdalio.videocallsanta.callsantaclaus.activity.language.model.LanguageModel;
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity;
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity;
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityLanguageBinding;
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener;
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils;
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends BaseActivity<ActivityLanguageBinding> {
    LanguageAdapter languageAdapter;
    /**
     * codeLang starts as "en" and is replaced first by setSelect, then by the tapped entry's code.
     */
    String langDevice = "en", codeLang = "en";
    List<LanguageModel> listLanguage;
    ActivityLanguageBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtil.setLocale(this);

        // Immersive sticky plus the hide flags keep the status and navigation bars hidden; a swipe
        // shows them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Inflates this class's own binding field and makes it the content view; the instance
        // setBinding returns is a separate one.
        binding = ActivityLanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Configuration config = new Configuration();
        Locale locale = Locale.getDefault();
        // Read before setLanguage and setSelect, because setSelect compares the list codes against
        // it.
        langDevice = locale.getLanguage();
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        Locale.setDefault(locale);
        config.locale = locale;

        setLanguage();
        setSelect();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        languageAdapter = new LanguageAdapter(listLanguage, new Listener() {
            @Override
            public void onClickLanguage(LanguageModel languageModel) {
                // Saving, marking the choice and then finishing means back from MainActivity does
                // not return to this list.
                codeLang = languageModel.getIsoLanguage();
                SystemUtil.saveLocale(getBaseContext(), codeLang);
                SharePrefUtils.setLanguageChosen(getBaseContext());
                Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, LanguageActivity.this);
        binding.rvLanguage.setLayoutManager(layoutManager);
        binding.rvLanguage.setAdapter(languageAdapter);
        binding.imgBack.setOnClickListener(v -> onBackPressed());

    }

    /**
     * English goes first and checked because setSelect starts at index 1 and unchecks index 0 only
     * when another entry matches.
     */
    private void setLanguage() {
        listLanguage = new ArrayList<>();
        listLanguage.add(new LanguageModel("English", "en", true, R.drawable.flag_en));
        listLanguage.add(new LanguageModel("Hindi", "hi", false, R.drawable.flag_hi));
        listLanguage.add(new LanguageModel("Spanish", "es", false, R.drawable.flag_es));
        listLanguage.add(new LanguageModel("French", "fr", false, R.drawable.flag_fr));
        listLanguage.add(new LanguageModel("Portuguese", "pt", false, R.drawable.flag_pt));
        listLanguage.add(new LanguageModel("Indonesian", "in", false, R.drawable.flag_in));
        listLanguage.add(new LanguageModel("German", "de", false, R.drawable.flag_de));
    }

    @Override
    public void onBackPressed() {
        // Back opens a new MainActivity instead of just finishing, like a language tap but without
        // saving a locale.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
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

    /**
     * Example: device language "fr" matches index 3, so French is checked, English unchecked and
     * codeLang becomes "fr". For "en", no entry from index 1 on matches, so English stays checked.
     */
    private void setSelect() {
        for (int i = 1; i < listLanguage.size(); i++) {
            if (listLanguage.get(i).isoLanguage.contains(langDevice)) {
                listLanguage.get(i).setCheck(true);
                listLanguage.get(0).setCheck(false);
                codeLang = listLanguage.get(i).getIsoLanguage();
            }
        }
    }

    @Override
    public ActivityLanguageBinding setBinding(LayoutInflater inflater) {
        return ActivityLanguageBinding.inflate(inflater);
    }
}
