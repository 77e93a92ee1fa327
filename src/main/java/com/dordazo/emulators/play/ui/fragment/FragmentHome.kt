package com.dordazo.emulators.play.ui.fragment

/**
 * Boolean argument key; true opens the downloaded-games screen on its site tab.
 */
const val DATA_KEY = "data_value"
