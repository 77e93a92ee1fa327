/*
 * Shared string keys for paywall variants and for the placements where a paywall may be requested;
 * JvmName fixes the generated Java class name as BaseActivityKt.
 */
@file:JvmName("BaseActivityKt")

package com.dordazo.emulators.play.ui.activity

public const val RC_PAYWALL = "rc_paywall"
public const val NEW_DESIGN_IN_APP_PAYWALL = "new_paywall"

public const val PLACEMENT_FIRST_LOGIN = "first_login"
public const val PLACEMENT_FOLLOWING_LOGIN = "following_login"
public const val PLACEMENT_GAME_START = "game_start"
public const val PLACEMENT_GAME_INTERRUPTION = "game_interruption"
public const val PLACEMENT_PREMIUM_PAGE_IN_BAR = "premium_page_in_bar"
public const val PLACEMENT_GAME_AUTOSAVE_SWITCH = "game_autosave_switch"
