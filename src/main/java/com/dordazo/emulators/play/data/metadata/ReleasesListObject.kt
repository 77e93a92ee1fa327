package com.dordazo.emulators.play.data.metadata

import com.dordazo.emulators.play.data.database.entity.Release

/**
 * releases.json: {"version": 1, "releases": [{"id": 1, "developer": "...", "titleName": "...", "romID": 1}]}.
 */
data class ReleasesListObject(
    val version: Int,
    val releases: List<Release>?
)
