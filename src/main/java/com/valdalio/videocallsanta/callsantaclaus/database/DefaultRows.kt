/*
 * A Room callback that seeds two tables with raw ContentValues inserts, so each key here must
 * match the column name of its entity. Each character row gets a name, a preview drawable and both
 * reward flags false. Each letter row gets a theme name, a background drawable and the DEFAULT
 * type.
 */
package com.valdalio.videocallsanta.callsantaclaus.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valdalio.videocallsanta.callsantaclaus.R
import com.valdalio.videocallsanta.callsantaclaus.activity.letter.LetterType
import com.valdalio.videocallsanta.callsantaclaus.utils.Constant

/**
 * The app's own rows, written once when the database file is created: the chat characters (named
 * as ChatActivity expects, all still locked) and the ten letter papers.
 */
object DefaultRows : RoomDatabase.Callback() {

    private val characters = listOf(
        "Santa Claus" to R.drawable.img_santa_claus,
        "Mrs Claus" to R.drawable.img_mrs_clause,
        "Reindeer" to R.drawable.img_reindeer,
        "Snowman" to R.drawable.img_snow_man,
        "Snow Princess" to R.drawable.img_snow_princess
    )

    /**
     * Each pair is a theme name and its background drawable; themes 7 to 10 take bg_template
     * drawables, 1 to 6 take bg_theme.
     */
    private val letters = listOf(
        Constant.Theme.THEME_1 to R.drawable.bg_theme_1,
        Constant.Theme.THEME_2 to R.drawable.bg_theme_2,
        Constant.Theme.THEME_3 to R.drawable.bg_theme_3,
        Constant.Theme.THEME_4 to R.drawable.bg_theme_4,
        Constant.Theme.THEME_5 to R.drawable.bg_theme_5,
        Constant.Theme.THEME_6 to R.drawable.bg_theme_6,
        Constant.Theme.THEME_7 to R.drawable.bg_template_7,
        Constant.Theme.THEME_8 to R.drawable.bg_template_8,
        Constant.Theme.THEME_9 to R.drawable.bg_template_9,
        Constant.Theme.THEME_10 to R.drawable.bg_template_10
    )

    /**
     * Room runs this only when it creates the database file, not on later opens, so a change to
     * these lists reaches only a database created afterwards.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        for ((name, image) in characters) {
            val values = ContentValues()
            values.put("name", name)
            values.put("imgPreview", image)
            values.put("isAdsNative", false)
            values.put("isViewedReward", false)
            // The rows go in list order, one insert per character.
            db.insert("character_tb", SQLiteDatabase.CONFLICT_ABORT, values)
        }
        for ((nameTheme, image) in letters) {
            val values = ContentValues()
            values.put("nameTheme", nameTheme)
            values.put("image", image)
            // Stores the enum constant's name as text, here "DEFAULT".
            values.put("type", LetterType.DEFAULT.name)
            db.insert("LetterModel", SQLiteDatabase.CONFLICT_ABORT, values)
        }
    }
}
