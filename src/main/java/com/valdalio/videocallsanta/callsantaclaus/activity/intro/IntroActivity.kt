/*
 * Runs the onboarding pager. initView loads the interstitial and the small native ad, builds the
 * page list through initData, and wires up the adapter, the page callback and the next button. The
 * page list is kept in listIntroModel, and addBottomDots, the next button and the page callback
 * all read its size and last index from there. On the last page the next button either opens the
 * rate dialog or shows the interstitial, whose callback calls startNextScreen to leave onboarding.
 * As pages change, the page callback shows or hides the bottom controls, sets the button label and
 * redraws the dots.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.intro

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.Utils.RemoteConfigHelper
import com.amazic.library.ads.admob.Admob
import com.amazic.library.ads.app_open_ads.AppOpenManager
import com.amazic.library.ads.callback.InterCallback
import com.amazic.library.organic.TechManager
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.main.MainActivity
import com.valdalio.videocallsanta.callsantaclaus.activity.permission.PermissionActivity
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivityNew
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityIntroBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.RateDialog
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtils
import com.valdalio.videocallsanta.callsantaclaus.utils.SharePrefUtilsKotlin
import com.valdalio.videocallsanta.callsantaclaus.utils.gone
import com.valdalio.videocallsanta.callsantaclaus.utils.invisible
import com.valdalio.videocallsanta.callsantaclaus.utils.launchActivity
import com.valdalio.videocallsanta.callsantaclaus.utils.visible
import com.valdalio.videocallsanta.callsantaclaus.view_model.CommonVM
import com.google.android.play.core.review.ReviewManagerFactory

class IntroActivity : BaseActivityNew<ActivityIntroBinding, CommonVM>() {
    /**
     * Holds the pages built by initData and stays empty until that runs, so a size-based call made
     * earlier, such as addBottomDots, sees zero pages.
     */
    private var listIntroModel: List<IntroModel> = ArrayList()
    private val sharePre by lazy {
        SharePrefUtilsKotlin(this)
    }

    override fun setViewBinding(): ActivityIntroBinding {
        return ActivityIntroBinding.inflate(layoutInflater)
    }

    override fun initViewModel(): Class<CommonVM> {
        return CommonVM::class.java
    }

    override fun dataObserver() {}


    private fun loadInter() {
        loadInter("inter_intro")
    }

    override fun initView() {
        EventTrackingHelper.logEventWithMultipleParams(this, "onboard_open", Bundle())

        EventTrackingHelper.logEventWithMultipleParams(this, "onboarding_1_view", Bundle())
        // The value comes from remote config, and per-count events such as onboard_open_3 are
        // logged only for values up to 10.
        var countOpenSplash =
            RemoteConfigHelper.getInstance().get_config_long(
                this, "countOpenSplash")
        if (countOpenSplash <= 10) {
            EventTrackingHelper.logEvent(
                this, "onboard_open_${countOpenSplash}"
            )
        }

        // The interstitial is loaded on entry so it can be ready when the last page's next button
        // calls showInter with the same "inter_intro" key.
        loadInter()


        loadNative(
            binding.frAds,
            "native_intro",
            R.layout.ads_native_small_button_above,
            R.layout.shimmer_ads_native_small,
            R.layout.ads_native_small_button_above
        )
        // invisible keeps the ad frame's space in the layout; the page callback later shows it
        // again or hides it again for each page.
        if (TechManager.getInstance().isTech(this)) {
            binding.frAds.invisible()
        }
        val listData = initData()
        // Closing the full-screen ad page moves forward one page, the same as the next button does
        // on any page but the last.
        val introAdapter = IntroAdapter(this, listData, onClickCloseAds = {
            binding.viewPager2.currentItem = binding.viewPager2.currentItem + 1
        })
        binding.viewPager2.adapter = introAdapter
        binding.viewPager2.registerOnPageChangeCallback(myPageChangeCallback)
        // Dots are drawn again here because the call inside initData ran before listIntroModel was
        // assigned, so it drew none.
        addBottomDots(0)
        binding.tvNext.setOnClickListener {
            // The last index depends on whether the ad page was added: it is 4 on a five-page list
            // and 3 on a four-page list.
            if (binding.viewPager2.currentItem == listIntroModel.size - 1) {
                EventTrackingHelper.logEvent(this, "onboarding_next_click")
                if (countOpenSplash <= 10) {
                    EventTrackingHelper.logEvent(
                        this, "onboarding_next_click_${countOpenSplash}"
                    )
                }
                // The counter is read back right after this increment, so the first tap on the
                // last page compares 1, the next tap 2, and so on.
                SharePrefUtilsKotlin(this).countNextScreen++

                if (!SharePrefUtils.isRated(this)) {
                    // The rate dialog replaces the interstitial only for a user who has not rated,
                    // and only when the counter is 2, 5 or 9; counts 1 and 3 go to showInter and
                    // count 2 opens the dialog.
                    if (SharePrefUtilsKotlin(this).countNextScreen == 2 ||
                        SharePrefUtilsKotlin(this).countNextScreen == 5 ||
                        SharePrefUtilsKotlin(this).countNextScreen == 9) {
                        EventTrackingHelper.logEventWithAParam(
                            this,
                            "rate_show",
                            "position_setting",
                            SharePrefUtilsKotlin(this).countNextScreen.toLong().toString())
                        rate()
                    } else {
                        // In this handler startNextScreen is reached only through the
                        // interstitial's onNextAction callback, so navigation waits for that
                        // callback.
                        showInter("inter_intro", object : InterCallback() {
                            override fun onNextAction() {
                                super.onNextAction()
                                startNextScreen()
                            }
                        }, false)
                    }

                } else {
                    // A user who has already rated always takes the interstitial path.
                    showInter("inter_intro", object : InterCallback() {
                        override fun onNextAction() {
                            super.onNextAction()
                            startNextScreen()
                        }
                    }, false)
                }

            } else {
                binding.viewPager2.currentItem = binding.viewPager2.currentItem + 1

            }
        }
    }

    /**
     * Each positive dialog outcome marks the user rated: a rate tap, a successful review flow or a
     * star submission. That flag switches off the dialog branch at counts 2, 5 and 9.
     */
    fun rate() {
        RateDialog(this, object : Listener() {
            override fun rate() {
                super.rate()
                // The user is marked rated before the review request, so the flag is set even if
                // the Play review flow fails or is never shown.
                SharePrefUtils.forceRated(this@IntroActivity)
                val manager = ReviewManagerFactory.create(this@IntroActivity)
                val request = manager.requestReviewFlow()
                // The review flow is launched only when the request task succeeds; a failed
                // request is not retried.
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val reviewInfo = task.result
                        val flow = manager.launchReviewFlow(this@IntroActivity, reviewInfo)
                        flow.addOnSuccessListener { SharePrefUtils.forceRated(this@IntroActivity) }
                    }
                }
            }

            override fun notRate() {
                super.notRate()
                EventTrackingHelper.logEvent(this@IntroActivity, "rate_not_now")
            }



            override fun send(number: Int) {
                EventTrackingHelper.logEventWithAParam(this@IntroActivity, "rate_submit",
                    "rate_star_${number}",
                    "1")
                super.send(number)
                SharePrefUtils.forceRated(this@IntroActivity)
                Toast.makeText(baseContext, "Thank you for rating", Toast.LENGTH_SHORT).show()
                AppOpenManager.getInstance().disableAppResumeWithActivity(IntroActivity::class.java)
            }
        }).show(supportFragmentManager, "RateDialog")
    }

    /**
     * Builds four content pages and inserts the full-screen ad page at index 2 only when the
     * native_full condition holds, giving 4 or 5 pages. IntroAdapter refreshes index 2 on that
     * same layout.
     */
    private fun initData(): List<IntroModel> {
        addBottomDots(0)
        val listIntroModel = ArrayList<IntroModel>()
        listIntroModel.add(
            IntroModel(
                R.drawable.intro_1, R.string.title_1, R.string.content_1, IntroType.DEFAULT
            )
        )
        listIntroModel.add(
            IntroModel(
                R.drawable.intro_2, R.string.title_2, R.string.content_2, IntroType.DEFAULT
            )
        )
        if (Admob.getInstance().checkCondition(this, "native_full")) {
            listIntroModel.add(
                IntroModel(
                    R.drawable.ic_launcher_foreground,
                    R.string.app_name,
                    R.string.app_name,
                    IntroType.ADS
                )
            )
        }
        listIntroModel.add(
            IntroModel(
                R.drawable.intro_3, R.string.title_3, R.string.content_3, IntroType.DEFAULT
            )
        )
        listIntroModel.add(
            IntroModel(
                R.drawable.intro_4,
                R.string.make_christmas_magical,
                R.string.engage_kids_with_activities_that_blend_fun_and_meaningful_moments_this_christmas_season,
                IntroType.DEFAULT
            )
        )
        // The list is stored in the field so the dots, the next button and the page callback all
        // use the same size.
        this.listIntroModel = listIntroModel
        return listIntroModel
    }

    /**
     * isPassPermission is read before it is set, so the first call opens PermissionActivity and
     * later calls open MainActivity. finishAffinity finishes this task's activities, so back does
     * not return to onboarding.
     */
    fun startNextScreen() {
        launchActivity(if (sharePre.isPassPermission) MainActivity::class.java else PermissionActivity::class.java)
        sharePre.isPassPermission = true
        finishAffinity()
    }

    /**
     * Rebuilds the dot row from scratch on every call, one ImageView per page, with only
     * currentPage using the selected drawable. For example, currentPage 2 on five pages selects
     * the third dot and leaves four unselected.
     */
    private fun addBottomDots(currentPage: Int) {
        binding.dotIndicator.removeAllViews()
        val dots: Array<ImageView?>

        dots = arrayOfNulls(listIntroModel.size)

        for (i in dots.indices) {
            dots[i] = ImageView(this)
            if (i == currentPage) {
                dots[i]!!.setImageResource(R.drawable.ic_intro_selected)
            } else {
                dots[i]!!.setImageResource(R.drawable.ic_intro_not_selected)
            }
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // The margins are raw pixel values, not dp.
            params.setMargins(8, 0, 8, 0)

            binding.dotIndicator.addView(dots[i], params)
        }

    }

    /**
     * Lets the callback skip its first onPageSelected, because initView already logs
     * onboarding_1_view and draws the first set of dots.
     */
    var isFirst = true

    private val myPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            if (isFirst) {
                isFirst = false
                return
            }
            // The view event uses a 1-based number, so index 2 logs onboarding3_view.
            EventTrackingHelper.logEventWithMultipleParams(
                this@IntroActivity, "onboarding${binding.viewPager2.currentItem + 1}_view", Bundle())

            // the full-screen native ad page hides the bottom controls
            if (binding.viewPager2.currentItem == listIntroModel.size - 3 && Admob.getInstance().checkCondition(
                    this@IntroActivity, "native_full")) {
                // With five pages, size - 3 is 2, the index where initData places the ad page.
                for (item in listOf(
                    binding.dotIndicator,
                    binding.tvNext,
                    binding.frAds)) {
                    item.gone()
                }
            } else {
                // The controls are restored on the other pages; this also undoes the initial
                // invisible on frAds before the tech check below.
                for (item in listOf(
                    binding.dotIndicator,
                    binding.tvNext,
                    binding.frAds)) {
                    item.visible()
                }
            }
            if (binding.viewPager2.currentItem == listIntroModel.size - 1) {
                binding.tvNext.text = getString(R.string.get_started)
            } else {
                binding.tvNext.text = getString(R.string.next)

            }
            // For tech users the ad frame is hidden on the intro_1 and intro_3 pages. That is
            // indices 0 and 3 when the ad page shifts the later pages, and 0 and 2 otherwise.
            if (TechManager.getInstance().isTech(this@IntroActivity)) {
                if (Admob.getInstance().checkCondition(
                        this@IntroActivity, "native_full")) {
                    if (binding.viewPager2.currentItem == 0 || binding.viewPager2.currentItem == 3) {
                        binding.frAds.invisible()
                    }
                } else {
                    if (binding.viewPager2.currentItem == 0 || binding.viewPager2.currentItem == 2) {
                        binding.frAds.invisible()
                    }
                }
            }
            addBottomDots(position)
        }
    }


}
