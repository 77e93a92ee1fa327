package com.dordazo.emulators.play.data.metadata

import com.dordazo.emulators.play.data.database.entity.Cover

/**
 * covers.json: {"version": 1, "links": [{"id": 1, "url": "..."}]}.
 */
data class CoversListObject(
    val version: Int,
    val links: List<Cover>?
)
