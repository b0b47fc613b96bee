/*
 * Sets by hand the Utils and BanglaKeypad statics that the keypad tests read or change back to the
 * values their declarations give. Without this, one test's language, settings, popup or shift
 * state would carry into the next test.
 */
package com.quadelix.bangla;

/** Puts the process-wide state back as a new process has it: Robolectric keeps statics between tests. */
class Fresh {
    static void state() {
        Utils.selectedThemeNo = 0;
        Utils.tmpthemeTextColor = Utils.themeTextColor.clone();
        Utils.tmppreviewTextColor = Utils.previewTextColor.clone();
        Utils.CurrentLang = 0;
        Utils.flg_lang_change = 0;
        Utils.DynamicKeyboardHeight = -1;
        Utils.DynamicKeyboardHeightLandScape = -1;
        Utils.progressDefault = 1;
        Utils.progressDefaultLand = 2;
        Utils.isCapsOn = true;
        Utils.isPreviewEnabled = true;
        Utils.isVibrateOn = false;
        Utils.isSoundOn = false;
        Utils.isSuggestionView = true;
        Utils.progress = 50;
        Utils.mFxVolume = 0.5f;
        Utils.suggestiontextsize = 15;
        Utils.savephoto = false;
        Utils.dictionaryisLoad = false;
        // The shared list is emptied in place rather than replaced. With dictionaryisLoad set to
        // false, each test starts with no dictionary words.
        Utils.SuggestionWords.clear();
        Utils.popup = null;
        Utils.deleteFlg = false;
        Utils.previewActivityisOpen = false;
        BanglaKeypad.caps = false;
        BanglaKeypad.capsonoffflg = true;
    }
}
