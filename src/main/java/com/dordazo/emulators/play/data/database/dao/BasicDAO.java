/*
 * Generic insert, delete and update contract that the entity DAO interfaces extend, with
 * single-entity and collection forms.
 */
package com.dordazo.emulators.play.data.database.dao;

import java.util.Collection;

interface BasicDAO<Entity> {
    long insert(Entity obj);

    void insertAll(Collection<Entity> objs);

    void delete(Entity obj);

    int delete(Collection<Entity> objs);

    int update(Entity obj);

    void update(Collection<Entity> objs);
}
