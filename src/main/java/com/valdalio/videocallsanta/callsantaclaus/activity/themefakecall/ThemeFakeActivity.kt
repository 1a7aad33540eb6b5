/*
 * Shows a two-column grid of call themes and lets the user pick one, then sends the chosen theme
 * back with a local broadcast. Model.load fills the shared list, and recycleView then builds the
 * adapter over that same list. A tap records positionSelect. A remote theme (item type 0) has both
 * of its images downloaded into Downloads/Santa and is stored in the database before Save is
 * re-enabled. The Save path reads list[positionSelect] after the interstitial, so it relies on a
 * tap having set that index first.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.amazic.library.Utils.EventTrackingHelper
import com.amazic.library.ads.callback.InterCallback
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.adapter.ThemeFakeAdapter
import com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.api.RetrofitClient
import com.valdalio.videocallsanta.callsantaclaus.activity.themefakecall.model.Model
import com.valdalio.videocallsanta.callsantaclaus.base.BaseActivity
import com.valdalio.videocallsanta.callsantaclaus.database.Database
import com.valdalio.videocallsanta.callsantaclaus.database.theme.ThemeFakeModel
import com.valdalio.videocallsanta.callsantaclaus.databinding.ActivityThemeFakeBinding
import com.valdalio.videocallsanta.callsantaclaus.dialog.DownFileDialog
import com.valdalio.videocallsanta.callsantaclaus.listener.Listener
import com.valdalio.videocallsanta.callsantaclaus.utils.SystemUtil
import com.valdalio.videocallsanta.callsantaclaus.utils.tap
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ThemeFakeActivity : BaseActivity<ActivityThemeFakeBinding>() {
    /**
     * Read from the TYPE_FAKE extra with a default of 0. Zero picks the video tracking event, and
     * any other value picks the audio one.
     */
    private var type = 0
    /**
     * Index into list of the last tapped theme, starting at -1. The save broadcast and the end of
     * a download both read it.
     */
    var positionSelect = -1
    var adapter: ThemeFakeAdapter? = null
    /**
     * Set on a tap so that further taps are ignored. It is cleared on a failed or finished
     * download, on a theme that needs no download, and in onResume.
     */
    var checkOnClick = false
    var theme = ""
    var dialog: DownFileDialog? = null
    /**
     * The adapter is given this same instance, so the fields rewritten after a download change
     * what the grid binds.
     */
    var list: MutableList<ThemeFakeModel> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInter()
        loadNative(binding.frAds,"native_setcall", R.layout.ads_native_large_button_above, R.layout.ads_shimmer_native_large, R.layout.ads_native_large_button_above)

        // A missing extra becomes an empty string, which is passed straight to Model.load.
        theme = intent.getStringExtra(SystemUtil.DATA_THEME_NAME) ?: ""
        type = intent.getIntExtra(SystemUtil.TYPE_FAKE, 0)

        dialog = DownFileDialog(this, object : Listener() {})

        Model.load(this, theme, object : Listener() {
            override fun loadDataSuccess(list: MutableList<ThemeFakeModel>) {
                super.loadDataSuccess(list)
                // The list is filled and the views are built on the main thread, whatever thread
                // delivered the callback.
                GlobalScope.launch(Dispatchers.Main) {
                    this@ThemeFakeActivity.list.addAll(list)
                    recycleView()
                    binding.progress.isVisible = false
                }
            }
        })

        binding.imgBack.tap {
            finish()
        }

        binding.btnSave.tap {
            showInter("inter_setcall", object : InterCallback() {
                override fun onNextAction() {
                    super.onNextAction()
                    // After a download, the theme and background sent here are the local file
                    // paths written into the list item. Otherwise they are the values Model.load
                    // supplied.
                    LocalBroadcastManager.getInstance(baseContext).sendBroadcast(
                        Intent(
                            SystemUtil.THEME
                        ).putExtra(
                            SystemUtil.DATA_THEME_NAME,
                            list[positionSelect].name
                        ).putExtra(
                            SystemUtil.DATA_THEME_THEME,
                            list[positionSelect].theme
                        ).putExtra(
                            SystemUtil.DATA_THEME_BACKGROUND,
                            list[positionSelect].background
                        )
                    )
                    // The activity closes only after the broadcast has been sent, and only from
                    // the interstitial's next-action callback.
                    finish()
                }
            }, false)
        }
    }

    private fun loadInter() {
        loadInter("inter_setcall")
    }

    fun recycleView() {
        adapter = ThemeFakeAdapter(this, object : Listener() {
            override fun onClick(position: Int) {
                super.onClick(position)
                // A second tap that arrives before the first selection settles does nothing.
                if (!checkOnClick) {
                    positionSelect = position
                    checkOnClick = true

                    if (type == 0) {
                        EventTrackingHelper.logEventWithAParam(
                            this@ThemeFakeActivity,
                            "add_fc_video_theme_choose",
                            "video_call_theme",
                            list[position].name
                        )
                        Log.d("zzzzz", "video value: ${list[position].name}")
                    } else {
                        EventTrackingHelper.logEventWithAParam(
                            this@ThemeFakeActivity,
                            "add_fc_audio_theme_choose",
                            "audio_call_theme",
                            list[position].name
                        )
                        Log.d("zzzzz", "audio value: ${list[position].name}")
                    }
                    // Item type 0 needs a download. Once it succeeds, the item's type becomes 1,
                    // so tapping it again goes straight to enableSave with no new download.
                    if (list[position].type == 0) {
                        dialog?.show(
                            supportFragmentManager, dialog?.tag
                        )
                        // Save stays disabled until downloadFileFromServer calls enableSave() after the
                        // database insert.
                        binding.btnSave.isEnabled = false
                        binding.btnSave.setBackgroundResource(R.drawable.bg_button_save_white)
                        downloadFileFromServer(list[position])
                    } else {
                        checkOnClick = false
                        enableSave()
                    }
                }
            }
        }, list)

        // Two columns per row.
        binding.rcvTheme.layoutManager = GridLayoutManager(this, 2)
        binding.rcvTheme.adapter = adapter
    }

    override fun setBinding(layoutInflater: LayoutInflater): ActivityThemeFakeBinding {
        return ActivityThemeFakeBinding.inflate(layoutInflater)
    }

    private var job: Job? = null
    private fun downloadFileFromServer(themeFakeModel: ThemeFakeModel) {
        // Only the latest job is kept for onDestroy to cancel. A second download, possible once
        // checkOnClick is reset, replaces the reference.
        job = CoroutineScope(Dispatchers.Main).launch {
            // With theme "themes/a.png", the URL is BASE_URL + "app/themes/a.png", and the file
            // lands at Downloads/Santa/a.png.
            val themeUrl = RetrofitClient.BASE_URL + "app/" + themeFakeModel.theme
            val themePath = createDownloadFile(themeFakeModel.theme)
            val backgroundURL = RetrofitClient.BASE_URL + "app/" + themeFakeModel.background
            val backgroundPath = createDownloadFile(themeFakeModel.background)
            // The two images download at the same time on the IO dispatcher.
            val themeDownload = async(Dispatchers.IO) {
                downloadImage(themeUrl, themePath)
            }
            val backgroundDownload = async(Dispatchers.IO) {
                downloadImage(backgroundURL, backgroundPath)
            }
            // Infix `and` on Booleans does not short-circuit. Both awaits have already run, and
            // the result is true only if both downloads succeeded.
            val downloaded = themeDownload.await() and backgroundDownload.await()
            withContext(Dispatchers.Main) {
                // A failed download stores nothing; the theme can be tapped again.
                if (!downloaded) {
                    checkOnClick = false
                    return@withContext
                }
                // Type 1 marks the stored copy as local. Id 0 is replaced by the row id that
                // insert returns.
                val model = ThemeFakeModel(0, backgroundPath, themePath, themeFakeModel.name, 1, false, false)
                val insert = Database.getInstance(baseContext)?.themeFakeDao()?.insert(model)
                // Falls back to 0 when the database or DAO reference is null.
                model.id = insert?.toInt() ?: 0
                // Copies the stored values into the existing list item in place rather than
                // replacing it, so the adapter's item now points at the downloaded files.
                list[positionSelect].id = model.id
                list[positionSelect].background = model.background
                list[positionSelect].theme = model.theme
                list[positionSelect].name = model.name
                list[positionSelect].type = model.type
                list[positionSelect].checkSelect = true
                adapter?.select(positionSelect)
                dialog?.dismiss()
                checkOnClick = false
                enableSave()
            }
        }
    }

    /**
     * Restores the red Save background that the download branch replaced with white.
     */
    fun enableSave() {
        binding.btnSave.isEnabled = true
        binding.btnSave.setBackgroundResource(R.drawable.bg_button_save_red)
    }

    /**
     * mkdir creates only the final Santa level, so it needs the public Downloads directory to
     * exist already.
     */
    private fun createDownloadDirectory() {
        val downloadDirectory =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Santa/")
        if (!downloadDirectory.exists()) {
            downloadDirectory.mkdir()
        }
    }

    /**
     * Keeps only the text after the last '/'. "x/y/c.png" gives "c.png", and a name with no slash
     * is used whole, because lastIndexOf returns -1. Any old file with that name is deleted so the
     * download writes it fresh. The file itself is not created here.
     */
    fun createDownloadFile(name: String): String {
        createDownloadDirectory()
        val downloadDirectory =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + "/Santa/")
        val lastSegmentOfUrl = name.substring(name.lastIndexOf('/') + 1)
        val file = File(downloadDirectory, "/$lastSegmentOfUrl")
        if (file.exists()) {
            file.delete()
        }
        val file2 = File(downloadDirectory, "/$lastSegmentOfUrl")
        if (!file2.exists()) {
            // Only the directory is created here. The file is created later by FileOutputStream in
            // downloadImage.
            downloadDirectory.mkdir();
        }
        return file2.absolutePath
    }

    /**
     * Returns false on any exception, including an error status that makes inputStream throw, and
     * dismisses the dialog in that case. Returns true once the whole body has been copied.
     */
    suspend fun downloadImage(url: String, destination: String): Boolean {
        try {
            withContext(Dispatchers.IO) {
                val urlObj = URL(url)
                val connection = urlObj.openConnection() as HttpURLConnection
                connection.connect()

                val input = connection.inputStream
                val output = FileOutputStream(destination)

                val buffer = ByteArray(1024)
                var bytesRead: Int
                // read returns -1 at end of stream, and `also` stores each count so that only the
                // bytes actually read get written.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                }

                output.close()
                input.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dialog?.dismiss()
            return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Lets taps work again when the screen returns to the foreground.
        checkOnClick = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a download still running when the activity is destroyed.
        job?.cancel()
    }
}
