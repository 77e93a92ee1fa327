/*
 * Release access takes every method from BasicDAO and declares none of its own.
 */
package com.dordazo.emulators.play.data.database.dao;

import com.dordazo.emulators.play.data.database.entity.Release;

public interface ReleaseDao extends BasicDAO<Release> {
}
