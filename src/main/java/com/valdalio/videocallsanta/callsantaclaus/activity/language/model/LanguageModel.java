/*
 * Only check has a setter, although every field is public; the two-argument constructor builds an
 * unchecked row with image 0.
 */
package com.valdalio.videocallsanta.callsantaclaus.activity.language.model;

/** One row of the language lists: its name, ISO code, flag and whether it is checked. */
public class LanguageModel {
    public String languageName;
    public String isoLanguage;
    public boolean check;
    public int image;

    public LanguageModel(String languageName, String isoLanguage, boolean check, int image) {
        this.languageName = languageName;
        this.isoLanguage = isoLanguage;
        this.check = check;
        this.image = image;
    }

    public LanguageModel(String languageName, String isoLanguage) {
        this(languageName, isoLanguage, false, 0);
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getIsoLanguage() {
        return isoLanguage;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
