/*
 * Only the generic BasicDAO operations, typed for SystemInfo rows.
 */
package com.dordazo.emulators.play.data.database.dao;

import com.dordazo.emulators.play.data.database.entity.SystemInfo;

public interface SystemInfoDao extends BasicDAO<SystemInfo> {
}
