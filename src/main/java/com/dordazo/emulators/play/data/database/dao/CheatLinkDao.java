/*
 * Adds a lookup of one cheat link by ROM id to the basic operations.
 */
package com.dordazo.emulators.play.data.database.dao;

import com.dordazo.emulators.play.data.database.entity.CheatLink;

public interface CheatLinkDao extends BasicDAO<CheatLink> {

    CheatLink getCheatLinkByRomId(int romId);

}
