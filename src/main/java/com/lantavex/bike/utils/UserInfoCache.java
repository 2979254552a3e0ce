/*
 * Writes profile fields to shared preferences under fixed keys, which the screens that read them
 * must use exactly.
 */
package com.lantavex.bike.utils;

import com.dralalia.xldutils.utils.SharedPreferencesUtils;
import com.lantavex.bike.home.model.UserInfo;

/**
 * Keeps the latest profile from the server in the preferences, for the screens that read it from
 * there (profile, wallet, credit ring).
 */
public class UserInfoCache {

    /**
     * Saves avatar, nickname, phone, balance (as text, as at login) and credit score.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        // userInfo must not be null, because its getters are called directly. Each field is
        // written by a separate put.
        SharedPreferencesUtils.putString("user_head_url", userInfo.getHeadPortraitUrl());
        SharedPreferencesUtils.putString("user_nickname", userInfo.getNickName());
        SharedPreferencesUtils.putString("user_phone", userInfo.getPhone());
        // Concatenating with "" stores the balance's string form, so readers must parse it back
        // into a number.
        SharedPreferencesUtils.putString("user_money", userInfo.getBalance() + "");
        SharedPreferencesUtils.putInt("user_credit_score", userInfo.getCreditScore());
    }
}
