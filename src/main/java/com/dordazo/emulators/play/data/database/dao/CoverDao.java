/*
 * Cover DAO with only the basic insert, delete and update operations.
 */
package com.dordazo.emulators.play.data.database.dao;

import com.dordazo.emulators.play.data.database.entity.Cover;

public interface CoverDao extends BasicDAO<Cover> {
}
