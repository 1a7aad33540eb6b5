/*
 * Shows the end-of-call screen for a FakeCall read from the launching intent. It picks the
 * background image by theme name, then shows the caller's name and avatar. The return button opens
 * MainActivity and finishes this screen. When the extra is missing or is not a FakeCall, a default
 * FakeCall() is used, so the rest of onCreate never sees null.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.endcall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import com.bumptech.glide.Glide
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.fakecall.FakeCall
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityEndCallBinding
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap

class EndCallActivity :
    BaseActivity<ActivityEndCallBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A TextView must be selected for marquee ellipsizing to scroll, if the layout sets it.
        binding.tvName.isSelected = true
        val data = intent.getSerializableExtra(SystemUtil.DATA_FAKE_CALL) as? FakeCall
            ?: FakeCall()

        // Only "Default" looks at the avatar. The four named brands always use themeBackground,
        // and any other name leaves imgBg as the layout set it.
        when (data.themeName) {
            "Default" -> {
                // With avatar "" the Default theme falls back to themeBackground. With any
                // non-empty avatar, that avatar becomes the background.
                if (data.avatar != "") {
                    Glide.with(
                        baseContext
                    )
                        .load(data.avatar)
                        .into(binding.imgBg)
                } else {
                    Glide.with(
                        baseContext
                    )
                        .load(data.themeBackground)
                        .into(binding.imgBg)
                }
            }

            "SAMSUNG" -> {
                Glide.with(baseContext).load(data.themeBackground)
                    .into(binding.imgBg)
            }

            "VIVO" -> {
                Glide.with(baseContext).load(data.themeBackground)
                    .into(binding.imgBg)
            }

            "OPPO" -> {
                Glide.with(baseContext).load(data.themeBackground)
                    .into(binding.imgBg)
            }

            "REALME" -> {
                Glide.with(baseContext).load(data.themeBackground)
                    .into(binding.imgBg)
            }

        }
        binding.tvName.text = data.name
        // An empty avatar skips the load, so imgAvatar keeps its layout image.
        if (data.avatar != "") {
            Glide.with(baseContext).load(data.avatar).into(binding.imgAvatar)
        }

        binding.btnReturn.tap {
            returnToMain()
        }
    }

    /**
     * Empty and without super, so the back action is ignored here.
     */
    override fun onBackPressed() {
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivityEndCallBinding {
        return  ActivityEndCallBinding.inflate(layoutInflater)
    }

    /**
     * Calling finish after starting MainActivity removes this screen from the back stack, so back
     * from MainActivity will not return here.
     */
    fun returnToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
