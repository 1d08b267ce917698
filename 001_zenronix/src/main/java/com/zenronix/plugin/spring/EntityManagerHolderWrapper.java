/*
 * Builds a new holder around another holder's EntityManager. The superclass keeps the
 * transaction-active flag and the savepoint manager in private fields, so both are copied by
 * reflection. The overridden accessors only delegate to the superclass and are declared public
 * here.
 */
package com.zenronix.plugin.spring;

import java.lang.reflect.Field;

import javax.persistence.EntityManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.jpa.EntityManagerHolder;
import org.springframework.transaction.SavepointManager;

public class EntityManagerHolderWrapper extends EntityManagerHolder {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Same as the constructor; the holder must be non-null, because its EntityManager is read
     * first.
     */
    public static EntityManagerHolderWrapper of(EntityManagerHolder entityManagerHolder) {
        return new EntityManagerHolderWrapper(entityManagerHolder);
    }

    public EntityManagerHolderWrapper(EntityManagerHolder entityManagerHolder) {
        super(entityManagerHolder.getEntityManager());

        try {
            // The names must match the superclass's declared private fields. If a lookup or copy
            // fails, the error is only logged and construction still succeeds, so whatever was not
            // copied keeps its default value.
            Field transactionActive = EntityManagerHolder.class.getDeclaredField("transactionActive");
            transactionActive.setAccessible(true);
            transactionActive.setBoolean(this, transactionActive.getBoolean(entityManagerHolder));

            Field savepointManager = EntityManagerHolder.class.getDeclaredField("savepointManager");
            savepointManager.setAccessible(true);
            savepointManager.set(this, savepointManager.get(entityManagerHolder));
        } catch (Exception ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    @Override
    public EntityManager getEntityManager() {
        return super.getEntityManager();
    }

    @Override
    public void setTransactionActive(boolean transactionActive) {
        super.setTransactionActive(transactionActive);
    }

    @Override
    public boolean isTransactionActive() {
        return super.isTransactionActive();
    }

    @Override
    public void setSavepointManager(SavepointManager savepointManager) {
        super.setSavepointManager(savepointManager);
    }

    @Override
    public SavepointManager getSavepointManager() {
        return super.getSavepointManager();
    }

    @Override
    public void clear() {
        super.clear();
    }

}
