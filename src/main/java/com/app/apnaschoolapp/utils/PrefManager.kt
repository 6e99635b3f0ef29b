/*
 * Wraps one private SharedPreferences file named by PREF_NAME, with typed get and set helpers for
 * Boolean, Int and String keys. The file and one shared editor are opened once in init, so every
 * setter goes through that same editor.
 */
package com.app.apnaschoolapp.utils

import android.content.Context
import android.content.SharedPreferences

class PrefManager(val context: Context) {
    var pref: SharedPreferences
    /**
     * Created once in init and reused by every setter; clearValue opens its own fresh editor.
     */
    var editor: SharedPreferences.Editor
    /**
     * Only this app can read the file.
     */
    var PRIVATE_MODE: Int = Context.MODE_PRIVATE
    var loginId:String?
        get() {
            // Returns "0", not null, when no login id has been stored yet.
            return pref.getString(LOGIN_ID, "0")
        }
        set(id) {
            // commit writes synchronously on the calling thread, so the value can be read back at
            // once.
            editor.putString(LOGIN_ID, id).commit()
        }
    fun isFirstTimeLaunch():Boolean{
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH,true)
    }
    fun setFirstTimeLaunch(isFirstTime:Boolean){
        editor.putBoolean(IS_FIRST_TIME_LAUNCH,isFirstTime).commit()
    }
    fun setvalue(key: String, value: Boolean) {
        editor.putBoolean(key, value).commit()
    }

    fun getvalue(key: String, defaultvalue: Boolean?): Boolean {
        // defaultvalue must be non-null, because the !! throws NullPointerException when it is
        // null.
        return pref.getBoolean(key, defaultvalue!!)
    }

    fun setvalue(key: String, value: Int) {
        editor.putInt(key, value).commit()
    }

    fun getvalue(key: String, defaultvalue: Int): Int {
        return pref.getInt(key, defaultvalue)
    }

    fun setvalue(key: String, value: String?) {
        editor.putString(key, value).commit()
    }
    /**
     * A missing key reads as "0" here, but as "" through getStringValue.
     */
    fun getvalue(key: String): String? {
        return pref.getString(key, "0")
    }
    fun getStringValue(key: String): String? {
        return pref.getString(key, "")
    }

    fun clearValue() {
        // Removes every key in the file, including the login id and the first-launch flag.
        pref.edit().clear().commit()
    }


    companion object {
        private const val PREF_NAME = "UserData"
        private const val IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch"
        private const val LOGIN_ID = "LOGIN"
    }

    init {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        editor = pref.edit()
    }

}
