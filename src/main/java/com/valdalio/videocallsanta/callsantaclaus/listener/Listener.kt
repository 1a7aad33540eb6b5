/*
 * Provides a callback base whose methods all have empty bodies. A caller subclasses it and
 * overrides only the events it handles, and a call to any method left alone does nothing.
 */
package com.valdalio.videocallsanta.callsantaclaus.listener

import com.valdalio.videocallsanta.callsantaclaus.activity.language.model.LanguageModel
import com.valdalio.videocallsanta.callsantaclaus.activity.sound.model.SoundModel
import com.valdalio.videocallsanta.callsantaclaus.database.theme.ThemeFakeModel
import java.io.File

/**
 * As an open class rather than an interface, it can be passed as one anonymous object : Listener()
 * carrying just the needed overrides. Overloads such as onClick(position) and onClick(position,
 * position2) are separate methods, so overriding one leaves the other empty.
 */
open class Listener {
    open fun onChange(position: Int) {}
    open fun onDelete(position: Int) {}
    open fun onClick(position: Int) {}
    open fun onLongClick(position: Int) {}
    open fun onClick(position: Int, position2: Int) {}
    open fun show() {}
    open fun call(position: Int) {}
    open fun edit(position: Int) {}
    open fun delete() {}
    open fun cancel() {}
    open fun onClickByLong(position: Int) {}
    open fun send(number: Int) {}
    open fun checkSound(soundModel: SoundModel) {}
    open fun playSound(soundModel: SoundModel) {}
    open fun rename(position: Int) {}
    open fun rename(name: String) {}
    open fun delete(position: Int) {}
    open fun save() {}
    open fun playSound(soundModel: SoundModel, position: Int) {}
    open fun save(file: File) {}
    open fun loadDataSuccess(list: MutableList<ThemeFakeModel>) {}
    open fun onClickLanguage(language: LanguageModel) {}
    open fun soundClick(soundModel: SoundModel) {}
    open fun onSaveTime(time: Long) { }
    open fun pauseSound(soundModel: SoundModel) { }
    open fun resumeMusic() { }
    open fun resumeMusic(soundModel: SoundModel) { }
    open fun rate() { }
    open fun notRate() { }

}
